/*
 * Maps one album from JSON through fastjson, mostly as strings and int status codes. The helper
 * methods at the end turn those codes into booleans for callers. Two fields start with defaults:
 * sortByASC is true and collection is 1, so an album whose JSON lacks those keys sorts ascending
 * and reads as not collected. isCharge has a setter but no int getter; it is read only through the
 * boolean isCharge().
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 专辑。约定：collection 1 未收藏 2 已收藏；isCharge 1 付费；purchaseState 1 已购买；commentFlag 1 开启评论；albumType 2 音频专辑
 */
public class AlbumBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "albumName")
    private String albumName;
    @JSONField(name = "albumCover")
    private String albumCover;
    @JSONField(name = "albumDesc")
    private String albumDesc;
    /**
     * isAudioAlbum is true only for 2; any other value, including 0 from a missing key, counts as
     * not audio.
     */
    @JSONField(name = "albumType")
    private int albumType;
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;
    /**
     * This subscription code has no boolean helper, so callers compare it with 2 directly; 0 and 1
     * both mean not subscribed.
     */
    @JSONField(name = "channelIsSubscribed")
    private int channelIsSubscribed;// 2 已订阅
    /**
     * The numeric count and the text form in contentCntStr are separate fields; setting one does
     * not update the other.
     */
    @JSONField(name = "contentCnt")
    private int contentCnt;
    @JSONField(name = "contentCntStr")
    private String contentCntStr;
    /**
     * Both dates are kept as unparsed strings, so any format checks fall on the code that reads
     * them.
     */
    @JSONField(name = "updateDate")
    private String updateDate;
    @JSONField(name = "displayTime")
    private String displayTime;
    @JSONField(name = "totalViewCount")
    private long totalViewCount;
    /**
     * Starts as true so ascending order holds when the key is missing; an explicit false in the
     * JSON overrides it.
     */
    @JSONField(name = "sortByASC")
    private boolean sortByASC = true;
    /**
     * Only a setter exists for the raw value; isCharge() returns true only for 1.
     */
    @JSONField(name = "isCharge")
    private int isCharge;
    /**
     * The price is an int number of fen, so 990 stands for 9.90 yuan; it says nothing on its own
     * about whether the album is paid.
     */
    @JSONField(name = "charges")
    private int charges;// 价格（分）
    /**
     * hasPurchased is true only for 1. The class does not tie this to isCharge, so callers check
     * both values.
     */
    @JSONField(name = "purchaseState")
    private int purchaseState;
    /**
     * Defaults to 1 so a missing key reads as not collected. isCollected treats only 2 as
     * collected, and 0 also reads as not collected.
     */
    @JSONField(name = "collection")
    private int collection = 1;
    /**
     * The praise flag counts 1 as praised while collection counts 2 as collected, so the two codes
     * must not be swapped. praiseCount is a separate field and setPraiseFlag does not change it.
     */
    @JSONField(name = "praiseFlag")
    private int praiseFlag;
    @JSONField(name = "praiseCount")
    private int praiseCount;
    @JSONField(name = "commentFlag")
    private int commentFlag;
    /**
     * The JSON key is lowercase "topicid", which the accessors follow as getTopicid and
     * setTopicid.
     */
    @JSONField(name = "topicid")
    private String topicid;
    /**
     * The category and tag ids are stored as parent and child pairs of strings, with no check that
     * a child belongs to its parent.
     */
    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;
    @JSONField(name = "categoryId")
    private String categoryId;
    @JSONField(name = "parentTagId")
    private String parentTagId;
    @JSONField(name = "tagId")
    private String tagId;
    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareTitle")
    private String shareTitle;
    @JSONField(name = "shareUrl")
    private String shareUrl;
    @JSONField(name = "shareImg")
    private String shareImg;
    @JSONField(name = "shareBigImg")
    private String shareBigImg;
    /**
     * The share image flag is kept as a raw int; this class gives it no meaning.
     */
    @JSONField(name = "shareImgFlag")
    private int shareImgFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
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

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public int getChannelIsSubscribed() {
        return channelIsSubscribed;
    }

    public void setChannelIsSubscribed(int channelIsSubscribed) {
        this.channelIsSubscribed = channelIsSubscribed;
    }

    public int getContentCnt() {
        return contentCnt;
    }

    public void setContentCnt(int contentCnt) {
        this.contentCnt = contentCnt;
    }

    public String getContentCntStr() {
        return contentCntStr;
    }

    public void setContentCntStr(String contentCntStr) {
        this.contentCntStr = contentCntStr;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public long getTotalViewCount() {
        return totalViewCount;
    }

    public void setTotalViewCount(long totalViewCount) {
        this.totalViewCount = totalViewCount;
    }

    public boolean isSortByASC() {
        return sortByASC;
    }

    public void setSortByASC(boolean sortByASC) {
        this.sortByASC = sortByASC;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getCharges() {
        return charges;
    }

    public void setCharges(int charges) {
        this.charges = charges;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public int getCollection() {
        return collection;
    }

    /**
     * isCollected reads only 2 as collected, so writing any other value shows the album as not
     * collected.
     */
    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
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

    public String getParentTagId() {
        return parentTagId;
    }

    public void setParentTagId(String parentTagId) {
        this.parentTagId = parentTagId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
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

    public int getShareImgFlag() {
        return shareImgFlag;
    }

    public void setShareImgFlag(int shareImgFlag) {
        this.shareImgFlag = shareImgFlag;
    }

    /**
     * isAudioAlbum and the helpers after it compare each raw code with a single value, so any
     * unexpected code yields false.
     */
    public boolean isAudioAlbum() {
        return albumType == 2;
    }

    /**
     * Reads the private int field that shares this method's name. For example, a value of 1 gives
     * true, and 0 or 2 give false.
     */
    public boolean isCharge() {
        return isCharge == 1;
    }

    public boolean hasPurchased() {
        return purchaseState == 1;
    }

    /**
     * True only for 2, unlike the other helpers, which test for 1.
     */
    public boolean isCollected() {
        return collection == 2;
    }

    public boolean isPraised() {
        return praiseFlag == 1;
    }

    public boolean enableComment() {
        return commentFlag == 1;
    }
}
