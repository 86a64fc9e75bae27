/*
 * Holds one audio item read from a JSON response by fastjson, with each @JSONField naming the JSON
 * key its field maps to. Besides plain getters and setters, three boolean helpers turn integer
 * codes into flags: isCollected reads collection, isCharge reads isCharge, and hasPurchased reads
 * purchaseState. A few fields start at non-default values, so an item whose JSON lacks those keys
 * still has a known state. The class is Serializable and is extended by AudioDetailBean, which
 * adds detail fields and redeclares two of these.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 音频实体类，约定：
 * 1.默认状态：isCollected = false
 * 2.默认状态：viewCount = -1
 *
 */

public class AudioBean implements Serializable {
    /**
     * Starts as an empty string rather than null, so getId returns "" when the JSON has no id key.
     */
    @JSONField(name = "id")
    private String id="";
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "channelType")
    private int channelType;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "displayTime")
    private String displayTime;
    @JSONField(name = "modelUrl")
    private String modelUrl;
    /**
     * The -1 start value keeps "no count received" apart from a real count of 0.
     */
    @JSONField(name = "viewCount")//播放数（默认为-1）
    private long viewCount=-1;
    @JSONField(name = "comments")
    private int comments;
    /**
     * Starts at 1, which isCollected reads as false; only 2 makes isCollected true, so 0 or any
     * other code also reads as not collected.
     */
    @JSONField(name = "collection")//是否已经收藏（默认为不收藏，关注为收藏）
    private int collection = 1;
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
    @JSONField(name = "sharePageUrl")
    private String sharePageUrl;
    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;
    @JSONField(name = "categoryId")
    private String categoryId;
    @JSONField(name = "tagId")
    private String tagId;
    @JSONField(name = "parentTagId")
    private String parentTagId;
    /**
     * Read directly by hasPurchased, where only the value 1 counts as purchased.
     */
    @JSONField(name = "purchaseState")
    private int purchaseState;
    /**
     * Kept as an int code and exposed two ways: raw through getIsCharge and as a boolean through
     * isCharge.
     */
    @JSONField(name = "isCharge")
    private int isCharge;
    @JSONField(name = "buildTime")
    private String buildTime;
    @JSONField(name = "albumId")
    private String albumId;
    @JSONField(name = "vSize")
    private int vSize;
    @JSONField(name = "vLength")
    private int vLength;
    @JSONField(name = "commentFlag")
    private int commentFlag;//评论是否开启  1为开启 0为关闭
    @JSONField(name = "topicid")
    private String topicid;//话题id（默认为空）
    @JSONField(name = "channelTopicid")
    private String channelTopicid;//栏目话题id（默认为空）
    @JSONField(name = "channelLogo")
    private String channelLogo;//栏目logo（默认为空）
    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;
    @JSONField(name = "channelSummary")
    private String channelSummary;
    /**
     * AudioDetailBean declares its own field with the same name and JSON key, and its overriding
     * accessors read and write that field, not this one.
     */
    @JSONField(name = "shareImgFlag")
    private int shareImgFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getModelUrl() {
        return modelUrl;
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    /**
     * Returns -1 until a count is parsed or set, so a negative result means no count was given.
     */
    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getCollection() {
        return collection;
    }

    /**
     * Accepts any int; isCollected only checks whether the value equals 2.
     */
    public void setCollection(int collection) {
        this.collection = collection;
    }
    /**
     * True only when collection equals 2. For example, 2 gives true, while the default 1, or 0,
     * gives false.
     */
    public boolean isCollected() {
        return collection==2;//1:默认没收藏(未关注)  2:已收藏（关注）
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

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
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

    /**
     * AudioDetailBean overrides this getter to return its own purchaseState field.
     */
    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    /**
     * Compares the raw code to 1, so 1 gives true and 0 or any other value gives false;
     * getIsCharge returns the same code unconverted.
     */
    public boolean isCharge() {
        return isCharge == 1;//付费：isCharge==1 是付费资源，isCharge==0免费资源
    }

    /**
     * Reads this class's purchaseState field directly, not through getPurchaseState, and is true
     * only when that field is exactly 1; the default 0 gives false.
     */
    public boolean hasPurchased() {//是否已购买
        return purchaseState==1;
    }
    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * Raw int counterpart of the boolean isCharge(), which returns the same code converted to a
     * flag.
     */
    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    /**
     * The accessor names keep the field's lowercase v, so getvSize and setvSize pair with vSize,
     * and getvLength and setvLength pair with vLength.
     */
    public int getvSize() {
        return vSize;
    }

    public void setvSize(int vSize) {
        this.vSize = vSize;
    }

    public int getvLength() {
        return vLength;
    }

    public void setvLength(int vLength) {
        this.vLength = vLength;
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

    public String getChannelTopicid() {
        return channelTopicid;
    }

    public void setChannelTopicid(String channelTopicid) {
        this.channelTopicid = channelTopicid;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public String getChannelSummary() {
        return channelSummary;
    }

    public void setChannelSummary(String channelSummary) {
        this.channelSummary = channelSummary;
    }

    /**
     * Overridden in AudioDetailBean, so on a detail object this returns the subclass field.
     */
    public int getShareImgFlag() {
        return shareImgFlag;
    }

    public void setShareImgFlag(int shareImgFlag) {
        this.shareImgFlag = shareImgFlag;
    }
}
