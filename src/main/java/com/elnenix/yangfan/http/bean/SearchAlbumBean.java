/*
 * Extends SearchBaseBean with album fields that fastjson decodes from the keys named in each
 * @JSONField. Defaults let callers tell an absent key from a real value, and two boolean helpers
 * turn the integer codes albumType and isCharge into yes/no answers.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchAlbumBean extends SearchBaseBean {
    @JSONField(name = "createDate")
    private long createDate;

    @JSONField(name = "detailUrl")
    private String detailUrl;

    @JSONField(name = "displayTime")
    private long displayTime;

    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;

    @JSONField(name = "pics")
    private String pics;

    @JSONField(name = "summary")
    private String summary;

    @JSONField(name = "updateDate")
    private long updateDate;

    /**
     * Starts at -1 so a response without viewCount leaves a value that no real count can have,
     * unlike 0.
     */
    @JSONField(name = "viewCount")
    private long viewCount = -1;

    /**
     * With this default, an album whose JSON omits albumType never makes isAudioAlbum true.
     */
    @JSONField(name = "albumType")
    private int albumType = 1;  // 内容类型 1，视频 2，电台

    @JSONField(name = "contentCnt")
    private int contentCnt = 0; // 内容数量

    @JSONField(name = "isCharge")
    private int isCharge = 0; // 0：免费内容；1：付费内容

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    /**
     * True only when albumType is exactly 2; 1, 0 and every other code give false.
     */
    public boolean isAudioAlbum() {
        return this.albumType == 2;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    /**
     * True only when isCharge is 1; the default 0 and any other code read as not charged. This
     * method and getIsCharge read the same field, so setIsCharge changes both results.
     */
    public boolean isCharge() {
        return isCharge == 1;
    }

    public int getContentCnt() {
        return contentCnt;
    }

    public void setContentCnt(int contentCnt) {
        this.contentCnt = contentCnt;
    }
}
