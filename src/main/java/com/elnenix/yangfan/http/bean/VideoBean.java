/*
 * Holds the data of one video item as a serializable bean that fastjson fills from a server
 * response, each annotated field bound to the JSON key named in its JSONField. The fields cover
 * category and tag ids, the source channel, media details such as size, length and cover, sharing
 * texts and links, and playback and payment state. Nearly every member is a plain getter or
 * setter; only getBuildTime and isCharge compute anything. VideoDetailBean extends this class and
 * overrides several accessors with its own fields, so on such an object those getters read the
 * subclass copies.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoBean implements Serializable {

    /**
     * VideoDetailBean declares these four ids again and overrides their accessors, so on a detail
     * object the getters never reach these base fields; on a plain VideoBean these are the only
     * copies.
     */
    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;
    @JSONField(name = "categoryId")
    private String categoryId;
    @JSONField(name = "tagId")
    private String tagId;
    @JSONField(name = "parentTagId")
    private String parentTagId;

    @JSONField(name = "id")
    private String id;//视频id
    @JSONField(name = "name")
    private String name;//视频标题
    @JSONField(name = "channelId")
    private String channelId;//频道id
    @JSONField(name = "channelName")
    private String channelName;//频道名

    @JSONField(name = "buildTime")
    private String buildTime;

    @JSONField(name = "channelType")
    private int channelType;
    @JSONField(name = "channelLogo")
    private String channelLogo;//该视频来源频道logo
    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;//该频道创始人icon
    @JSONField(name = "channelIsSubscribed")
    private int channelIsSubscribed;// 频道 是否已经订阅 1 已订阅 0 未订阅
    @JSONField(name = "channelSummary")
    private String channelSummary;// 频道简介

    /**
     * The size is held in a long and the length below in an int; this class does no unit
     * conversion on either.
     */
    @JSONField(name = "vSize")
    private long vSize;//视频大小
    @JSONField(name = "vLength")
    private int vLength;//视频时长
    @JSONField(name = "vFlag")
    private int vFlag;//类型(1 3D 2 普通)


    @JSONField(name = "stills")
    private String stills;//视频封面图
    /**
     * Starts at -1 rather than 0, so a response without viewCount leaves -1, which can be told
     * apart from a reported count of 0.
     */
    @JSONField(name = "viewCount")
    private long viewCount = -1;//浏览次数
    @JSONField(name = "shareTitle")
    private String shareTitle;
    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareImg")
    private String shareImg;

    @JSONField(name = "sharePageUrl")
    private String sharePageUrl;
    @JSONField(name = "shareUrl")
    private String shareUrl;
    @JSONField(name = "channelDescPageUrl")
    private String channelDescPageUrl;

    /**
     * Unlike its neighbours this field has no JSONField annotation; it starts at 0, which by its
     * comment means not an auto-playing list video.
     */
    private int isListPlay = 0; //是否是自动播放的在列表里的视频


    @JSONField(name = "shareImgFlag")
    private int shareImgFlag;//媒资图片展示比例 0 大图16:9 1竖图 3:4

    @JSONField(name = "channelTopicid")
    private String channelTopicid;//媒体专辑ID

    @JSONField(name = "topicid")
    private String topicId;//专辑ID

    @JSONField(name = "isSmallVideo")
    private int isSmallVideo;//是否是小视频(如果是小视频 不显示正文)

    @JSONField(name = "author")
    private String author;//作者

    /**
     * Defaults to 1, so a response that omits commentFlag keeps 1 instead of the int default 0.
     */
    @JSONField(name = "commentFlag")
    private int commentFlag = 1;

    @JSONField(name = "displayTime")
    private String displayTime;//展示时间，非空时优先于buildTime

    @JSONField(name = "isCharge")
    private int isCharge;//是否付费 0/1 非收费/收费

    /**
     * VideoDetailBean declares its own assortmentId under the same key and overrides both
     * accessors, so on a detail object getAssortmentId returns that copy and not this one.
     */
    @JSONField(name = "assortmentId")
    private String assortmentId; // 专辑ID

    /**
     * Kept as a String defaulting to "0", so a video with no stored position reads "0" rather than
     * null; VideoDetailBean overrides the accessors with its own field of the same default.
     */
    @JSONField(name = "playDuration")
    private String playDuration = "0";//上次播放位置

    /**
     * getBuildTime reads the display time through this getter; VideoDetailBean does not override
     * it.
     */
    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    /**
     * Overridden in VideoDetailBean, where a separate shareImgFlag field answers instead of this
     * one.
     */
    public int getShareImgFlag() {
        return shareImgFlag;
    }

    public void setShareImgFlag(int shareImgFlag) {
        this.shareImgFlag = shareImgFlag;
    }

    public String getChannelTopicid() {
        return channelTopicid;
    }

    public void setChannelTopicid(String channelTopicid) {
        this.channelTopicid = channelTopicid;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getAssortmentId() {
        return assortmentId;
    }

    public void setAssortmentId(String assortmentId) {
        this.assortmentId = assortmentId;
    }

    public int getIsListPlay() {
        return isListPlay;
    }

    public void setIsListPlay(int isListPlay) {
        this.isListPlay = isListPlay;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    @JSONField(name = "description")
    private String description;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getStills() {
        return stills;
    }

    @JSONField(name = "playUrl")
    private String playUrl;//视频地址

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getChannelIsSubscribed() {
        return channelIsSubscribed;
    }

    public void setChannelIsSubscribed(int channelIsSubscribed) {
        this.channelIsSubscribed = channelIsSubscribed;
    }

    public int getvFlag() {
        return vFlag;
    }

    public void setvFlag(int vFlag) {
        this.vFlag = vFlag;
    }

    public String getChannelDescPageUrl() {
        return channelDescPageUrl;
    }

    public void setChannelDescPageUrl(String channelDescPageUrl) {
        this.channelDescPageUrl = channelDescPageUrl;
    }


    public long getvSize() {
        return vSize;
    }

    public void setvSize(long vSize) {
        this.vSize = vSize;
    }

    public int getvLength() {
        return vLength;
    }

    public void setvLength(int vLength) {
        this.vLength = vLength;
    }

    /**
     * Returns the display time when it is non-empty and falls back to the raw buildTime otherwise;
     * TextUtils.isEmpty counts both null and "" as empty.
     */
    public String getBuildTime() {

        // Example: displayTime "T1" with buildTime "T0" gives "T1"; displayTime "" or null with
        // buildTime "T0" gives "T0"; both null gives null.
        return !TextUtils.isEmpty(getDisplayTime()) ? getDisplayTime() : buildTime;
    }

    /**
     * Stores only the raw value; while displayTime is non-empty, getBuildTime returns displayTime
     * and ignores what is set here.
     */
    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }


    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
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

    @JSONField(name = "shareBigImg")
    private String shareBigImg;//分享大图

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

    /**
     * Overridden in VideoDetailBean together with the other three id accessors below, where the
     * subclass fields are used instead.
     */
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

    public int getIsSmallVideo() {
        return isSmallVideo;
    }

    public void setIsSmallVideo(int isSmallVideo) {
        this.isSmallVideo = isSmallVideo;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    /**
     * The albumId field is declared just below these accessors; its position in the class has no
     * effect, the annotation alone ties it to the albumId key.
     */
    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    @JSONField(name = "albumId")
    private String albumId;//专辑ID

    /**
     * Returns the raw int exactly as received; isCharge at the end of the class reduces it to a
     * boolean.
     */
    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    /**
     * True only when the flag is exactly 1; 0, a missing key (which leaves 0) or any other value
     * such as 2 all give false.
     */
    public boolean isCharge() {
        return isCharge == 1;//付费视频
    }
}
