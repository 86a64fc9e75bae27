/*
 * Holds one live program or channel record as fastjson decodes it, with each field's JSON key
 * pinned by its @JSONField name, and carries it between Android components as a Parcelable. Most
 * members are plain accessors; three methods derive values: isFinallyPlayImage from liveMode,
 * liveVideo and liveImg, getLivingGoodId from shopUrl, and getBriefInfo, which picks a text field
 * by a content type code the caller passes in. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order with the same types, and CREATOR connects the first of
 * them to the Android framework.
 */
package com.galnefen.android.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 直播实体类
 */
public class ProgramBean implements Parcelable {

    /**
     * Starts at -1 instead of 0, so an object whose JSON lacked this key, or one built with the
     * no-arg constructor, keeps -1. A reader can therefore tell "never set" apart from a real
     * count of zero. The value also survives a Parcel round trip.
     */
    @JSONField(name = "subscriptionCount")
    private int subscriptionCount = -1;

    /**
     * A long starting at -1 for the same reason as subscriptionCount. It is parcelled with
     * writeLong and readLong, and those calls must stay paired with the long type.
     */
    @JSONField(name = "viewCount")
    private long viewCount = -1;
    /**
     * The field initializer makes comments default to on (1) when the JSON omits this key. The red
     * packet flag below defaults to off (0).
     */
    @JSONField(name = "commentFlag")
    private int commentFlag = 1; //弹幕开关
    @JSONField(name = "redpacketFlag")
    private int redpacketFlag = 0; //课程红包发放开关
    @JSONField(name = "id")
    private String id; //节目唯一标识
    @JSONField(name = "innerUrl")
    private String innerUrl; //节目简介
    @JSONField(name = "stills")
    private String stills; //节目剧照
    @JSONField(name = "channelVerticalUrl")
    private String channelVerticalUrl;
    @JSONField(name = "sharePageUrl")
    private String sharePageUrl; //分享页面路径
    @JSONField(name = "channelId")
    private String channelId; //频道ID
    @JSONField(name = "channelName")
    private String channelName; //频道名称
    @JSONField(name = "programName")
    private String programName; //直播节目名称
    @JSONField(name = "channelDescPageUrl")
    private String channelDescPageUrl; //频道详情页面路径
    @JSONField(name = "singlePageChannelUrl")
    private String singlePageChannelUrl; //频道播放链接-单页面
    @JSONField(name = "programDesc")
    private String programDesc; //节目描述
    @JSONField(name = "heartCount")
    private long heartCount; //点赞数
    @JSONField(name = "contentType")
    private int contentType; //内容类别:1-频道，2-点播，注：此处0-表示直播大厅，并无任何意义。
    @JSONField(name = "contentTitle")
    private int contentTitle;
    /**
     * The annotation fixes the JSON key as "vFlag", so the unusual accessor names getvFlag and
     * setvFlag do not affect how the key is mapped.
     */
    @JSONField(name = "vFlag")
    private int vFlag; //是否有视频
    @JSONField(name = "onlineCount")
    private int onlineCount; //在线人数
    @JSONField(name = "templateType")
    private int templateType; //直播模板类型
    @JSONField(name = "liveType")
    private int liveType; //直播类型：1-普通直播，2-录播，3-回看
    @JSONField(name = "isVr")
    private int isVr;


    /**
     * Codes are stored as received; nothing in this class checks that the value is 0, 1 or 2.
     */
    @JSONField(name = "isShop")
    private int isShop; // 0=无商品,1=vip商品,2=普通商品
    /**
     * getLivingGoodId parses this URL to extract a goods id, so the URL's "id=" layout matters to
     * that method.
     */
    @JSONField(name = "shopUrl")
    private String shopUrl; //直播商品URL

    @JSONField(name = "startTime")
    private String startTime; //开始时间
    @JSONField(name = "endTime")
    private String endTime; //结束时间
    @JSONField(name = "endStyle")
    private int endStyle;
    @JSONField(name = "interactive")
    private int interactive; //直播互动性：可否和主播连麦
    /**
     * 是否自动录制 00-不录制，01-录制
     */
    @JSONField(name = "autoRecord")
    private int autoRecord;
    @JSONField(name = "collection")
    private int collection;
    @JSONField(name = "praiseFlag")
    private int praiseFlag;
    @JSONField(name = "praiseCount")
    private int praiseCount;
    @JSONField(name = "mainPlayUrl")
    private String mainPlayUrl; //主直播播放链接
    @JSONField(name = "mainStreamUrl")
    private String mainStreamUrl; //频道正在直播时，显示正在直播的频道
    @JSONField(name = "channelIsSubscribed")
    private int channelIsSubscribed; //订阅状态
    @JSONField(name = "status")
    private int status;
    @JSONField(name = "isBook")
    private int isBook; //0-未预约，1-已预约
    @JSONField(name = "onlookersCount")
    private int onlookersCount; //旁观者数量
    @JSONField(name = "channelPraiseCount") //频道赞数量
    private int channelPraiseCount;
    @JSONField(name = "channelSummary")
    private String channelSummary;
    @JSONField(name = "channelLogo")
    private String channelLogo; //频道LOGO


    @JSONField(name = "channelPraiseFlag")
    private int channelPraiseFlag; //直播表情点赞开关
    @JSONField(name = "channelType")
    private int channelType; //频道类型，0：直播，1：预告直播
    @JSONField(name = "interactiveNumber")
    private String interactiveNumber; //互动电话
    @JSONField(name = "embodyFlag")
    private int embodyFlag; //0-不允许连麦，1-允许连麦


    @JSONField(name = "shareStills")
    private String shareStills;
    @JSONField(name = "createDate")
    private String createDate;
    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;

    private String currTime; //订购时间


    @JSONField(name = "parentCategoryId")
    private String parentCategoryId; //父分类
    @JSONField(name = "categoryId")
    private String categoryId; //子分类
    @JSONField(name = "tagId")
    private String tagId; //子子分类1
    @JSONField(name = "parentTagId")
    private String parentTagId; //父子分类2
    @JSONField(name = "hsvsFlag")
    private int hsvsFlag;


    @JSONField(name = "liveRoomTopicid")
    private String liveRoomTopicid;
    @JSONField(name = "channelTopicid")
    private String channelTopicid;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "description")
    private String description;

    @JSONField(name = "path")
    private String path;
    @JSONField(name = "userName")
    private String userName;


    @JSONField(name = "openLiveRoom")
    private int openLiveRoom;
    @JSONField(name = "topicid")
    private String topicid;


    @JSONField(name = "shareTitle")
    private String shareTitle;

    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareImg")
    private String shareImg;
    @JSONField(name = "shareBigImg")
    private String shareBigImg;
    @JSONField(name = "shareUrl")
    private String shareUrl;
    @JSONField(name = "assortmentId")
    private String assortmentId;

    /**
     * Parcelled with writeTypedList and createTypedArrayList, so each element depends on
     * ProgramLiveVideoBean being Parcelable with its own CREATOR. A null list is written as a
     * marker and comes back as null, not as an empty list.
     */
    @JSONField(name = "videoList")
    private List<ProgramLiveVideoBean> videoList;

    /**
     * Compared against LIVE_MODE_VIDEO and LIVE_MODE_IMAGE. The default of 0 matches neither, so
     * isFinallyPlayImage is false until a mode is set.
     */
    @JSONField(name = "liveMode")
    private int liveMode;

    @JSONField(name = "liveImg")
    private String liveImg;
    @JSONField(name = "liveVideo")
    private String liveVideo;

    /**
     * Values expected in liveMode. Only LIVE_MODE_IMAGE is tested inside this class.
     */
    public static final int LIVE_MODE_VIDEO = 1;
    public static final int LIVE_MODE_IMAGE = 2;

    public String getChannelTopicid() {
        return channelTopicid;
    }

    public void setChannelTopicid(String channelTopicid) {
        this.channelTopicid = channelTopicid;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public int getRedpacketFlag() {
        return redpacketFlag;
    }

    public void setRedpacketFlag(int redpacketFlag) {
        this.redpacketFlag = redpacketFlag;
    }

    /**
     * 是否最后播放图片
     */
    public boolean isFinallyPlayImage() {
        // True only when all three conditions hold. TextUtils.isEmpty treats null and "" alike, so
        // a missing key counts as empty. Example: liveMode 2, liveVideo null and liveImg "a.jpg"
        // gives true. The same object with liveVideo "v.mp4" gives false, and so does liveMode 1
        // whatever the URLs are.
        return liveMode == LIVE_MODE_IMAGE && TextUtils.isEmpty(liveVideo) && !TextUtils.isEmpty(liveImg);
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getChannelIsSubscribed() {
        return channelIsSubscribed;
    }

    public void setChannelIsSubscribed(int channelIsSubscribed) {
        this.channelIsSubscribed = channelIsSubscribed;
    }

    /**
     * Exact match on 2. The default 0 and any other code, including 1, return false.
     */
    public boolean isChannelSubscribed() {
        // 2-已订购，1-未订购
        return channelIsSubscribed == 2;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getIsVr() {
        return isVr;
    }

    public void setIsVr(int isVr) {
        this.isVr = isVr;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getEndStyle() {
        return endStyle;
    }

    public void setEndStyle(int endStyle) {
        this.endStyle = endStyle;
    }

    public int getInteractive() {
        return interactive;
    }

    public void setInteractive(int interactive) {
        this.interactive = interactive;
    }

    public int getAutoRecord() {
        return autoRecord;
    }

    public void setAutoRecord(int autoRecord) {
        this.autoRecord = autoRecord;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getMainPlayUrl() {
        return mainPlayUrl;
    }

    public void setMainPlayUrl(String mainPlayUrl) {
        this.mainPlayUrl = mainPlayUrl;
    }

    public String getMainStreamUrl() {
        return mainStreamUrl;
    }

    public void setMainStreamUrl(String mainStreamUrl) {
        this.mainStreamUrl = mainStreamUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSubscriptionCount() {
        return subscriptionCount;
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getIsBook() {
        return isBook;
    }

    public void setIsBook(int isBook) {
        this.isBook = isBook;
    }

    public int getvFlag() {
        return vFlag;
    }

    public void setvFlag(int vFlag) {
        this.vFlag = vFlag;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getOnlookersCount() {
        return onlookersCount;
    }

    public void setOnlookersCount(int onlookersCount) {
        this.onlookersCount = onlookersCount;
    }

    public List<ProgramLiveVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<ProgramLiveVideoBean> videoList) {
        this.videoList = videoList;
    }

    public String getInnerUrl() {
        return innerUrl;
    }

    public void setInnerUrl(String innerUrl) {
        this.innerUrl = innerUrl;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getChannelPraiseCount() {
        return channelPraiseCount;
    }

    public void setChannelPraiseCount(int channelPraiseCount) {
        this.channelPraiseCount = channelPraiseCount;
    }

    public String getChannelSummary() {
        return channelSummary;
    }

    public void setChannelSummary(String channelSummary) {
        this.channelSummary = channelSummary;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public int getChannelPraiseFlag() {
        return channelPraiseFlag;
    }

    public void setChannelPraiseFlag(int channelPraiseFlag) {
        this.channelPraiseFlag = channelPraiseFlag;
    }

    public String getInteractiveNumber() {
        return interactiveNumber;
    }

    public void setInteractiveNumber(String interactiveNumber) {
        this.interactiveNumber = interactiveNumber;
    }

    public void setEmbodyFlag(int embodyFlag) {
        this.embodyFlag = embodyFlag;
    }

    public int getEmbodyFlag() {
        return embodyFlag;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
    }

    public String getShareStills() {
        return shareStills;
    }

    public void setShareStills(String shareStills) {
        this.shareStills = shareStills;
    }

    public String getChannelVerticalUrl() {
        return channelVerticalUrl;
    }

    public void setChannelVerticalUrl(String channelVerticalUrl) {
        this.channelVerticalUrl = channelVerticalUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getChannelDescPageUrl() {
        return channelDescPageUrl;
    }

    public void setChannelDescPageUrl(String channelDescPageUrl) {
        this.channelDescPageUrl = channelDescPageUrl;
    }

    public String getSinglePageChannelUrl() {
        return singlePageChannelUrl;
    }

    public void setSinglePageChannelUrl(String singlePageChannelUrl) {
        this.singlePageChannelUrl = singlePageChannelUrl;
    }

    public String getProgramDesc() {
        return programDesc;
    }

    public void setProgramDesc(String programDesc) {
        this.programDesc = programDesc;
    }

    public long getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(long heartCount) {
        this.heartCount = heartCount;
    }

    public String getCurrTime() {
        return currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareBigImg() {
        return shareBigImg;
    }

    public void setShareBigImg(String shareBigImg) {
        this.shareBigImg = shareBigImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getParentTagId() {
        return parentTagId;
    }

    public void setParentTagId(String parentTagId) {
        this.parentTagId = parentTagId;
    }

    public int getHsvsFlag() {
        return hsvsFlag;
    }

    public void setHsvsFlag(int hsvsFlag) {
        this.hsvsFlag = hsvsFlag;
    }

    public String getLiveRoomTopicid() {
        return liveRoomTopicid;
    }

    public void setLiveRoomTopicid(String liveRoomTopicid) {
        this.liveRoomTopicid = liveRoomTopicid;
    }

    public int getIsShop() {
        return isShop;
    }

    public void setIsShop(int isShop) {
        this.isShop = isShop;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    /**
     * Returns the text after the one "id=" in shopUrl, or "" when shopUrl is null or empty, or
     * when the split does not give exactly two parts. It never returns null.
     */
    public String getLivingGoodId() {
        if (TextUtils.isEmpty(shopUrl)) {
            return "";
        }
        // split treats its argument as a regex, but "id=" has no special characters, so it matches
        // literally. Trailing empty strings are dropped. Examples: "a?id=5&t=1" gives ["a?",
        // "5&t=1"], so the result is "5&t=1", including any later parameters. "id=7" gives ["",
        // "7"], so the result is "7". "a?id=" gives ["a?"], length 1, so the result is "".
        String[] arr = shopUrl.split("id=");
        // Rejects URLs with more than one match. For example, "?pid=1&id=2" also matches inside
        // "pid=", splits into three parts, and returns "".
        if (arr.length != 2) {
            return "";
        }
        return arr[1];
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAssortmentId() {
        return assortmentId;
    }

    public void setAssortmentId(String assortmentId) {
        this.assortmentId = assortmentId;
    }

    public int getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(int contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getLiveImg() {
        return liveImg;
    }

    public void setLiveImg(String liveImg) {
        this.liveImg = liveImg;
    }

    public String getLiveVideo() {
        return liveVideo;
    }

    public void setLiveVideo(String liveVideo) {
        this.liveVideo = liveVideo;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public int getOpenLiveRoom() {
        return openLiveRoom;
    }

    public void setOpenLiveRoom(int openLiveRoom) {
        this.openLiveRoom = openLiveRoom;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Chooses the text by the contentType argument, not by this object's field. Codes 1 and 21
     * give "". Code 2 gives programDesc, and codes 5 and 22 give description; either can be null
     * if that field was never set. Any other code, such as 0 or 3, falls through the switch to the
     * final "".
     */
    public String getBriefInfo(int contentType) {
        switch (contentType) {
            case 1:
            case 21:
                return "";

            case 2:
                return programDesc;

            case 5:
            case 22:
                return description;
        }
        return "";
    }

    /**
     * Leaves every field at its initializer value. The two counts start at -1, commentFlag at 1,
     * and all other numbers at 0, with every reference null.
     */
    public ProgramBean() {
    }

    /**
     * Reads fields in exactly the order and with exactly the types writeToParcel writes them. This
     * order is not the declaration order; for example, subscriptionCount comes after contentTitle,
     * and viewCount comes after collection. Adding, removing or reordering a field on only one
     * side shifts every later read, so later fields get wrong values or the read fails.
     */
    protected ProgramBean(Parcel in) {
        id = in.readString();
        innerUrl = in.readString();
        stills = in.readString();
        channelVerticalUrl = in.readString();
        sharePageUrl = in.readString();
        channelId = in.readString();
        channelName = in.readString();
        programName = in.readString();
        channelDescPageUrl = in.readString();
        singlePageChannelUrl = in.readString();
        programDesc = in.readString();
        // A long read matching writeLong(heartCount). Reading it as an int would misalign every
        // field after it.
        heartCount = in.readLong();
        contentType = in.readInt();
        contentTitle = in.readInt();
        subscriptionCount = in.readInt();
        vFlag = in.readInt();
        onlineCount = in.readInt();
        templateType = in.readInt();
        liveType = in.readInt();
        isVr = in.readInt();
        isShop = in.readInt();
        shopUrl = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        endStyle = in.readInt();
        interactive = in.readInt();
        autoRecord = in.readInt();
        collection = in.readInt();
        // viewCount is read as a long at this point because writeToParcel writes it here with
        // writeLong, between collection and praiseFlag.
        viewCount = in.readLong();
        praiseFlag = in.readInt();
        praiseCount = in.readInt();
        mainPlayUrl = in.readString();
        mainStreamUrl = in.readString();
        channelIsSubscribed = in.readInt();
        status = in.readInt();
        isBook = in.readInt();
        onlookersCount = in.readInt();
        channelPraiseCount = in.readInt();
        channelSummary = in.readString();
        channelLogo = in.readString();
        channelPraiseFlag = in.readInt();
        channelType = in.readInt();
        interactiveNumber = in.readString();
        embodyFlag = in.readInt();
        shareStills = in.readString();
        createDate = in.readString();
        hostUserIcon = in.readString();
        currTime = in.readString();
        parentCategoryId = in.readString();
        categoryId = in.readString();
        tagId = in.readString();
        parentTagId = in.readString();
        hsvsFlag = in.readInt();
        liveRoomTopicid = in.readString();
        channelTopicid = in.readString();
        playUrl = in.readString();
        description = in.readString();
        path = in.readString();
        userName = in.readString();
        openLiveRoom = in.readInt();
        topicid = in.readString();
        // commentFlag and redpacketFlag are always read from the Parcel, so on this path their
        // initializer defaults are overwritten by whatever was written.
        commentFlag = in.readInt();
        redpacketFlag = in.readInt();
        shareTitle = in.readString();
        shareContent = in.readString();
        shareImg = in.readString();
        shareBigImg = in.readString();
        shareUrl = in.readString();
        assortmentId = in.readString();
        // Rebuilds the list through ProgramLiveVideoBean.CREATOR. The result is null when the
        // writer passed a null list.
        videoList = in.createTypedArrayList(ProgramLiveVideoBean.CREATOR);
        // The three fields for isFinallyPlayImage are last in both methods, so new fields added
        // here must be added at the matching position in writeToParcel.
        liveMode = in.readInt();
        liveImg = in.readString();
        liveVideo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the exact order the Parcel constructor reads. Any change here must be mirrored
        // there at the same position with the same type.
        dest.writeString(id);
        dest.writeString(innerUrl);
        dest.writeString(stills);
        dest.writeString(channelVerticalUrl);
        dest.writeString(sharePageUrl);
        dest.writeString(channelId);
        dest.writeString(channelName);
        dest.writeString(programName);
        dest.writeString(channelDescPageUrl);
        dest.writeString(singlePageChannelUrl);
        dest.writeString(programDesc);
        // heartCount and, further down, viewCount use writeLong; every other number is written
        // with writeInt.
        dest.writeLong(heartCount);
        dest.writeInt(contentType);
        dest.writeInt(contentTitle);
        dest.writeInt(subscriptionCount);
        dest.writeInt(vFlag);
        dest.writeInt(onlineCount);
        dest.writeInt(templateType);
        dest.writeInt(liveType);
        dest.writeInt(isVr);
        dest.writeInt(isShop);
        dest.writeString(shopUrl);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(endStyle);
        dest.writeInt(interactive);
        dest.writeInt(autoRecord);
        dest.writeInt(collection);
        dest.writeLong(viewCount);
        dest.writeInt(praiseFlag);
        dest.writeInt(praiseCount);
        dest.writeString(mainPlayUrl);
        dest.writeString(mainStreamUrl);
        dest.writeInt(channelIsSubscribed);
        dest.writeInt(status);
        dest.writeInt(isBook);
        dest.writeInt(onlookersCount);
        dest.writeInt(channelPraiseCount);
        dest.writeString(channelSummary);
        dest.writeString(channelLogo);
        dest.writeInt(channelPraiseFlag);
        dest.writeInt(channelType);
        dest.writeString(interactiveNumber);
        dest.writeInt(embodyFlag);
        dest.writeString(shareStills);
        dest.writeString(createDate);
        dest.writeString(hostUserIcon);
        dest.writeString(currTime);
        dest.writeString(parentCategoryId);
        dest.writeString(categoryId);
        dest.writeString(tagId);
        dest.writeString(parentTagId);
        dest.writeInt(hsvsFlag);
        dest.writeString(liveRoomTopicid);
        dest.writeString(channelTopicid);
        dest.writeString(playUrl);
        dest.writeString(description);
        dest.writeString(path);
        dest.writeString(userName);
        dest.writeInt(openLiveRoom);
        dest.writeString(topicid);
        dest.writeInt(commentFlag);
        dest.writeInt(redpacketFlag);
        dest.writeString(shareTitle);
        dest.writeString(shareContent);
        dest.writeString(shareImg);
        dest.writeString(shareBigImg);
        dest.writeString(shareUrl);
        dest.writeString(assortmentId);
        // Writes each element through its own writeToParcel, which the Parcel constructor reverses
        // with createTypedArrayList.
        dest.writeTypedList(videoList);
        dest.writeInt(liveMode);
        dest.writeString(liveImg);
        dest.writeString(liveVideo);
    }

    /**
     * Returns 0 because the written fields are only strings, numbers and a typed list, with no
     * file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR. It rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<ProgramBean> CREATOR = new Creator<ProgramBean>() {
        @Override
        public ProgramBean createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes fields in write order from
            // the Parcel's current position.
            return new ProgramBean(in);
        }

        @Override
        public ProgramBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as the Parcelable
            // contract expects for typed arrays.
            return new ProgramBean[size];
        }
    };
}
