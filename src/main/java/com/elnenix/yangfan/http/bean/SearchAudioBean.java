/*
 * Extends SearchBaseBean with the fields of an audio search hit, each bound by fastjson to the key
 * named in its @JSONField. Times are kept as long values, counts as int or long, and text and
 * image fields as strings, and the accessors pass every value through with no conversion. The one
 * derived answer is isCharge(), which turns the integer charge code into a boolean.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchAudioBean extends SearchBaseBean {

    @JSONField(name = "pics")
    private String pics;

    /**
     * publishTime, updateDate, createDate, buildTime, displayTime and planPushTime are all long
     * and read 0 when their key is missing, so a 0 cannot be told apart from an absent time.
     */
    @JSONField(name = "publishTime")
    private long publishTime;

    @JSONField(name = "updateDate")
    private long updateDate;

    @JSONField(name = "createDate")
    private long createDate;

    /**
     * Starts at -1 rather than 0, so a missing viewCount can be told apart from a real count of
     * zero.
     */
    @JSONField(name = "viewCount")
    private long viewCount = -1;

    @JSONField(name = "summary")
    private String summary;

    @JSONField(name = "vLength")
    private int vLength;

    @JSONField(name = "buildTime")
    private long buildTime;

    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;

    @JSONField(name = "displayTime")
    private long displayTime;

    @JSONField(name = "planPushTime")
    private long planPushTime;

    @JSONField(name = "modelUrl")
    private String modelUrl;

    /**
     * The five share fields are independent strings; nothing here fills one from another, so any
     * of them can be null while the rest are set.
     */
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
    @JSONField(name = "comments")
    private int comments;

    /**
     * Has no initializer, but an int defaults to 0, so a missing key reads as not charged.
     */
    @JSONField(name = "isCharge")
    private int isCharge;

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getvLength() {
        return vLength;
    }

    public void setvLength(int vLength) {
        this.vLength = vLength;
    }

    public long getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(long buildTime) {
        this.buildTime = buildTime;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public long getPlanPushTime() {
        return planPushTime;
    }

    public void setPlanPushTime(long planPushTime) {
        this.planPushTime = planPushTime;
    }

    public String getModelUrl() {
        return modelUrl;
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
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

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    /**
     * True only when the code is exactly 1.
     */
    public boolean isCharge() {
        return isCharge == 1;
    }
}
