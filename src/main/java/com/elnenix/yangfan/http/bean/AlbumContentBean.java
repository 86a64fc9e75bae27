/*
 * Holds one album content item as fastjson fills it from JSON, with each field bound to the key
 * named in its JSONField annotation. Nearly every accessor just reads or writes its own field,
 * with no checks. The exception is getBuildTime: it reads displayTime through getDisplayTime and
 * returns that value instead of buildTime whenever it is non-empty. So setting displayTime also
 * changes what callers see as the build time.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class AlbumContentBean {

    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "contentName")
    private String contentName;
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "createDate")
    private String createDate;
    @JSONField(name = "buildTime")
    private String buildTime;
    @JSONField(name = "videoSize")
    private long videoSize;
    @JSONField(name = "videoDuration")
    private int videoDuration;
    /**
     * Starts at -1, unlike the other numeric fields, which default to 0. A bean filled from JSON
     * that has no viewCount key keeps -1, so a missing count can be told apart from a real count
     * of zero.
     */
    @JSONField(name = "viewCount")
    private long viewCount = -1;
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "displayTime")
    private String displayTime;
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
    @JSONField(name = "shareImgFlag")
    private int shareImgFlag;//分享类型

    public int getShareImgFlag() {
        return shareImgFlag;
    }

    public void setShareImgFlag(int shareImgFlag) {
        this.shareImgFlag = shareImgFlag;
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so displayTime wins unless it is one of
     * those. For example, displayTime "" with buildTime "B" gives "B", while displayTime "D" gives
     * "D" whatever buildTime holds.
     */
    public String getBuildTime() {
        if (!TextUtils.isEmpty(getDisplayTime())) {
            return getDisplayTime();
        }
        // Reached only when displayTime is null or empty, and still null if buildTime was never
        // set.
        return buildTime;
    }

    /**
     * Sets the raw field, but getBuildTime keeps returning displayTime instead while that is
     * non-empty.
     */
    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    /**
     * A non-empty value set here also becomes the result of getBuildTime.
     */
    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }


    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentName() {
        return contentName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    /**
     * Takes any value, including -1, which then looks the same as the unset default.
     */
    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getStills() {
        return stills;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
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
}
