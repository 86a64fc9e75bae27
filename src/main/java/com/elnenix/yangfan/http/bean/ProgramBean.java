/*
 * Holds one live or on-demand program as fastjson maps it from JSON, with its channel, sharing,
 * commerce and live-stream fields, and implements Serializable. Most members are plain field
 * accessors, and the logic sits in a few derived helpers. isFinallyPlayImage and
 * doInitLiveInfoForNewSetter both test liveMode, liveImg and liveVideo against LIVE_MODE_IMAGE.
 * doInitLiveInfoForNewSetter rewrites stills and videoList from those three fields, so it only
 * gives a meaningful result after they are filled. getLivingGoodId and judgeType both parse
 * shopUrl by splitting it at the text "Id=", and getBriefInfo picks between programDesc and
 * description by a numeric type code.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：直播，点播基类
 */
public class ProgramBean implements Serializable {
    //直播模式(类型)-1视频-2图片
    public static final int LIVE_MODE_VIDEO = 1;
    /**直播模式(类型)-1视频-2图片*/
    public static final int LIVE_MODE_IMAGE = 2;
    /**简介*/
    @JSONField(name = "programDesc")
    private String programDesc;
    /**
     * Plain description text that getBriefInfo returns for type codes 5 and 22; for code 2 it
     * returns programDesc instead.
     */
    @JSONField(name = "description")
    private String description;
    /**广告*/
    @JSONField(name = "adList")
    private AdBeanNew adList;
    /**频道Id*/
    @JSONField(name = "channelId")
    private String channelId;
    /**播放地址*/
    @JSONField(name = "playUrl")
    private String playUrl;
    /**节目ID*/
    @JSONField(name = "id")
    private String id;

    /**1图文，2,点播，3轮播，4直播列表, 5,专题, 6,连播状态节目单 9轮播，22 课程直播*/
    @JSONField(name = "contentType")
    private int contentType;
    /**名称*/
    @JSONField(name = "programName")
    private String programName;
    /**封面图*/
    @JSONField(name = "stills" )
    private String stills;
    /**路径*/
    @JSONField(name = "path" )
    private String path;
    /**个人精选*/
    @JSONField(name = "assortmentId")
    private String assortmentId;
    /**内容标题*/
    @JSONField(name = "contentTitle" )
    private int contentTitle;

    /**0-仅发布者-1全体人员*/
    @JSONField(name = "embodyFlag" )
    private int embodyFlag;
    /**0-未禁用 1-禁用*/
    @JSONField(name = "status")
    private int status ;
    /** 模板类型*/
    @JSONField(name = "templateType")
    private int templateType ;
    /**创建时间*/
    @JSONField(name = "createDate")
    private String createDate;
    /**创建用户名*/
    @JSONField(name = "userName")
    private String userName;

    /**主播头像*/
    @JSONField(name = "hostUserIcon" )
    private String hostUserIcon;
    /**
     * Starts at 1 when the object is built, so a response without an isBook key leaves it at 1
     * rather than the int default 0.
     */
    @JSONField(name = "isBook")
    private int isBook = 1;
    /**评论开关 1开 0关*/
    @JSONField(name = "commentFlag" )
    private int commentFlag = 1;

    /**是否红包内容*/
    @JSONField(name = "redpacketFlag" )
    private int redpacketFlag = 0;

    /**点播时长*/
    private int playDuration;
    /**是否屏*/
    private int isScreen;
    /**短视频跳过类型 -2短视频处理中 1短视频生成完毕 2短视频 -3短视频处理失败*/
    private int isSmallVideo;
    /**分享设置*/
    /**shareImgFlag-1默认小图-2大图*/
    @JSONField(name = "shareImgFlag")
    private int shareImgFlag;
    /**分享页面地址*/
    @JSONField(name = "shareUrl")
    private String shareUrl;
    /**分享内容*/
    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareTitle")
    private String shareTitle;
    /**分享图片*/
    @JSONField(name = "shareImg")
    private String shareImg;
    /**分享图片 大图*/
    @JSONField(name = "shareBigImg")
    private String shareBigImg;
    /**直播类型 1-点播 2-直播*/
    @JSONField(name = "liveType")
    private int  liveType ;
    /**是否3D视频 1-否 2-是*/
    @JSONField(name = "isVr")
    private int  isVr ;
    /**开始时间*/
    @JSONField(name = "startTime")
    private String  startTime;
    @JSONField(name = "liveRoomTopicid" )
    private String liveRoomTopicid;
    /**预告片节目播出ID*/
    private String sceneId;


    /**结束时间*/
    @JSONField(name = "endTime")
    private String  endTime;
    /**结束样式  1-结束直播 2-进入轮播*/
    @JSONField(name = "endStyle")
    private int endStyle;
    /**互动开关  1-不开启(需要让用户点击切换点播) 2-开启 3-暂停(在直播录制的点播中暂停互动)*/
    @JSONField(name = "interactive")
    private int interactive;
    /**录播开关 1-不录制 2-录制*/
    @JSONField(name = "autoRecord")
    private int autoRecord;
    /**收藏开关 1-不需要 2-需要*/
    @JSONField(name = "collection")
    private int collection;
    /**直播总PV*/
    @JSONField(name = "viewCount")
    private long viewCount = -1;
    /**
     * Program-level praise count, kept apart from channelPraiseCount, which holds the channel's
     * own figure.
     */
    @JSONField(name = "praiseCount")
    private int praiseCount;
    /**主播的推流地址*/
    @JSONField(name = "mainPlayUrl")
    private String  mainPlayUrl;
    /**中流拉流地址*/
    @JSONField(name = "mainStreamUrl")
    private String  mainStreamUrl;
    /**直播预约数*/
    @JSONField(name = "subscriptionCount")
    private int subscriptionCount = 0;
    /**上假在线人数*/
    @JSONField(name = "onlineCount")
    private int onlineCount;
    /**在线人数*/
    @JSONField(name = "onlookersCount")
    private int onlookersCount;
    /**顶/不顶*/
    @JSONField(name = "praiseFlag")
    private int praiseFlag;
    /** 1-非专题 2-专题*/
    @JSONField(name = "vFlag")
    private int vFlag;

    /**
     * May be null after parsing. doInitLiveInfoForNewSetter creates it when it is null and, in
     * image mode, replaces its contents with a single entry.
     */
    @JSONField(name = "videoList")
    private List<ProgramLiveVideoBean> videoList;
    @JSONField(name = "innerUrl")
    private String innerUrl;
    //是否与用户订阅了
    @JSONField(name = "channelIsSubscribed")
    private int channelIsSubscribed;
    //频道名称
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "channelType")
    private int channelType;
    @JSONField(name = "menus")
    private List<ChannelMenuBean> menus;
    @JSONField(name = "channelPraiseCount")
    private int channelPraiseCount;
    @JSONField(name = "channelSummary")
    private String channelSummary;
    @JSONField(name = "channelLogo")
    private String channelLogo;
    @JSONField(name = "channelPraiseFlag")
    private int channelPraiseFlag;
    @JSONField(name = "interactiveNumber")
    private String interactiveNumber;

    @JSONField(name = "sharePageUrl")
    private String sharePageUrl;
    @JSONField(name = "shareStills")
    private String shareStills;
    @JSONField(name = "channelVerticalUrl")
    private String channelVerticalUrl;

    //单节目页接口路径
    @JSONField(name = "singlePageChannelUrl")
    private String singlePageChannelUrl;
    //频道简介页接口路径
    @JSONField(name = "channelDescPageUrl")
    private String channelDescPageUrl;

    //节目心跳传入数据，类似点播观看人数记录
    @JSONField(name = "heartCount")
    private long heartCount;
    //主播给的当前时间
    private String currTime;

    //分类ID
    @JSONField(name = "categoryId")
    private String categoryId;
    //父分类ID
    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;
    //标签ID
    @JSONField(name = "tagId")
    private String tagId;
    //父标签ID
    @JSONField(name = "parentTagId")
    private String parentTagId;
    //0--嗨视视频图文 1--融合视频图文
    @JSONField(name = "hsvsFlag")
    private int hsvsFlag;
    //是否直播商品
    @JSONField(name = "isShop" )
    private int isShop;
    //直播商品链接
    @JSONField(name = "shopUrl" )
    private String shopUrl;

    @JSONField(name = "goodList")
    private List<RelativeBean> goodList;

    //直播图片url
    @JSONField(name = "liveImg")
    private String liveImg;
    //直播视频url
    @JSONField(name = "liveVideo")
    private String liveVideo;
    //直播模式 1-视频 2-图片
    @JSONField(name = "liveMode")
    private int liveMode;


    /**模板路径*/
    @JSONField(name = "modelurl" )
    private String modelurl;
    /**PV*/
    @JSONField(name = "pv" )
    private int pv;
    /**打开直播间*/
    @JSONField(name = "openLiveRoom" )
    private int openLiveRoom;

    /**
     * Explicit no-argument constructor, so fastjson can create an empty bean and then fill the
     * fields named in the JSON.
     */
    public ProgramBean() {
    }
    /**
     * True only when all three conditions hold: liveMode is LIVE_MODE_IMAGE, liveVideo is null or
     * empty, and liveImg is non-empty (TextUtils.isEmpty treats null and "" alike). For example,
     * liveMode 2 with liveImg set and liveVideo empty gives true. The same values with a liveVideo
     * URL give false, which matches doInitLiveInfoForNewSetter, since that method puts liveVideo
     * into the entry's playUrl in that case.
     */
    public boolean isFinallyPlayImage(){
        return liveMode == LIVE_MODE_IMAGE && TextUtils.isEmpty(liveVideo) && !TextUtils.isEmpty(liveImg);
    }
    public void setCreateDate(String createDate){
        this.createDate = createDate;
    }
    public String getCreateDate(){
        return this.createDate;
    }
    /**
     * After doInitLiveInfoForNewSetter runs with a non-empty liveImg, this returns liveImg rather
     * than the stills value that was parsed.
     */
    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    /**按内容类型返回简介：2 取节目简介，5、22 取描述*/
    public String getBriefInfo(int briefType) {
        // Codes 5 and 22 share one branch through case fall-through. Any other code, including 0,
        // returns an empty string rather than null. Codes 2, 5 and 22 can still return null when
        // the chosen field was never set.
        switch (briefType) {
            case 2:
                return programDesc;
            case 5:
            case 22:
                return description;
            default:
                return "";
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AdBeanNew getAdList() {
        return adList;
    }

    public void setAdList(AdBeanNew adList) {
        this.adList = adList;
    }

    public String getChannelTopicid() {
        return channelTopicid;
    }

    public void setChannelTopicid(String channelTopicid) {
        this.channelTopicid = channelTopicid;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    @JSONField(name = "channelTopicid")
    private String channelTopicid;

    @JSONField(name = "topicid")
    private String topicid;

    public String getTopicid() {
        return topicid;
    }
    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    /**
     * Returns 1 when never set, because the field starts at 1. redpacketFlag starts at 0 instead.
     */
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

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public int getIsScreen() {
        return isScreen;
    }

    public void setIsScreen(int isScreen) {
        this.isScreen = isScreen;
    }

    public int getIsSmallVideo() {
        return isSmallVideo;
    }

    public void setIsSmallVideo(int isSmallVideo) {
        this.isSmallVideo = isSmallVideo;
    }

    /**
     * Copies liveImg, liveVideo and liveMode into stills and videoList. A non-empty liveImg
     * becomes stills in every mode. One ProgramLiveVideoBean is then built with this program's id
     * as programVideoId and liveImg as its stills. In image mode with a liveVideo, the entry also
     * gets playUrl set to liveVideo and isRecord set to 2. The entry is stored only in image mode,
     * where it replaces whatever videoList held. In video mode it is built and dropped, and
     * videoList is left as it was.
     */
    public void doInitLiveInfoForNewSetter() {
        if (!TextUtils.isEmpty(getLiveImg())) {
            setStills(getLiveImg());
        }

        ProgramLiveVideoBean videoBeanNew = new ProgramLiveVideoBean();
        // Repeats the liveImg check, so an empty liveImg leaves the new entry's stills unset
        // instead of copying an empty value.
        if (!TextUtils.isEmpty(getLiveImg())) {
            videoBeanNew.setStills(getLiveImg());
        }
        // The entry takes the program id even in video mode, where it is discarded afterwards.
        videoBeanNew.setProgramVideoId(getId());
        if(getLiveMode()==LIVE_MODE_IMAGE && !TextUtils.isEmpty(getLiveVideo())){
            videoBeanNew.setPlayUrl(getLiveVideo());
            videoBeanNew.setIsRecord(2);
        }
        // Calling this twice in image mode still leaves exactly one entry, because an existing
        // list is emptied before the add.
        if(liveMode == LIVE_MODE_IMAGE){
            if (videoList == null) {
                videoList = new ArrayList<>();
            }else{
                // clear() empties the existing list object in place. Any other holder of the same
                // list, such as a caller that passed it to setVideoList, sees it shrink to the one
                // new entry.
                videoList.clear();
            }
            videoList.add(videoBeanNew);
        }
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

    public List<ChannelMenuBean> getMenus() {
        return menus;
    }

    public void setMenus(List<ChannelMenuBean> menus) {
        this.menus = menus;
    }

    public int getChannelIsSubscribed() {
        return channelIsSubscribed;
    }

    public void setChannelIsSubscribed(int channelIsSubscribed) {
        this.channelIsSubscribed = channelIsSubscribed;
    }

    /**
     * Only the value 2 counts as subscribed; 0, 1 or any other value returns false.
     */
    public boolean isChannelSubscribed() {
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

    /**
     * Returns -1 when no value has been set since construction, because of the field's
     * initializer. Callers can tell this apart from a real count of 0.
     */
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

    /**
     * Returns the stored list itself, so changes made through it reach this bean.
     */
    public List<ProgramLiveVideoBean> getVideoList() {
        return videoList;
    }

    /**
     * Stores the given list by reference. A later doInitLiveInfoForNewSetter in image mode clears
     * that same list object.
     */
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
    public void  setEmbodyFlag(int embodyFlag){
        this.embodyFlag = embodyFlag;
    }
    public int getEmbodyFlag(){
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
     * Returns the text after "Id=" in shopUrl. It returns "" when shopUrl is null or empty or does
     * not split into exactly two parts. For example, "a/goodsId=42" splits into "a/goods" and "42"
     * and returns "42". A URL containing "Id=" twice gives three parts and returns "".
     * "a/goodsId=" also returns "", because split drops the trailing empty part and leaves one
     * element.
     */
    public String getLivingGoodId() {
        if (TextUtils.isEmpty(shopUrl))
            return "";
        // split takes a regular expression, but "Id=" has no special characters, so it matches
        // literally. The match is case-sensitive, so "id=" does not split.
        String[] live = shopUrl.split("Id=");
        if (live.length == 2) {
            return live[1];
        }
        return "";
    }

    /**
     * 1为专题，2为商品
     */
    public int judgeType() {
        // Uses the same split as getLivingGoodId and checks how the part before "Id=" ends:
        // "a/specialId=7" gives 1 and "a/goodsId=7" gives 2. It returns 0 in three cases: shopUrl
        // is null or empty, the split gives other than two parts, or the prefix has any other
        // ending. For example, "a/goodsId=" gives 0, because its split leaves only one part.
        if (TextUtils.isEmpty(shopUrl))
            return 0;
        String[] live = shopUrl.split("Id=");
        if (live.length == 2) {
            // A prefix can end with only one of "special" and "goods", so the order of these two
            // checks does not change the result.
            if (live[0].endsWith("special")) {
                return 1;
            } else if (live[0].endsWith("goods")) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * getLivingGoodId and judgeType parse shopUrl again on each call, so replacing it needs no
     * other field updated.
     */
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

    public List<RelativeBean> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<RelativeBean> goodList) {
        this.goodList = goodList;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getLiveImg() {
        return liveImg;
    }

    /**
     * Setting this alone does not update stills or videoList; that needs a later call to
     * doInitLiveInfoForNewSetter.
     */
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

    /**
     * isFinallyPlayImage reads the new mode at once, but videoList only follows it after
     * doInitLiveInfoForNewSetter runs.
     */
    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public String getModelurl() {
        return modelurl;
    }

    public void setModelurl(String modelurl) {
        this.modelurl = modelurl;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getOpenLiveRoom() {
        return openLiveRoom;
    }

    public void setOpenLiveRoom(int openLiveRoom) {
        this.openLiveRoom = openLiveRoom;
    }

    public int getShareImgFlag() {
        return shareImgFlag;
    }

    public void setShareImgFlag(int shareImgFlag) {
        this.shareImgFlag = shareImgFlag;
    }
}
