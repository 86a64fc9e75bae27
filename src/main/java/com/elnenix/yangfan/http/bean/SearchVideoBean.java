/*
 * Holds one video hit from a search reply on top of the fields in SearchBaseBean, with fastjson
 * filling each field from the JSON key named in its @JSONField annotation. Most members are plain
 * accessors. Two of them derive a value: getBuildTime falls back between two timestamps, and
 * isCharge turns the integer charge flag into a boolean.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchVideoBean extends SearchBaseBean {
    @JSONField(name = "displayTime")
    private long displayTime;

    @JSONField(name = "pics")
    private String pics;

    @JSONField(name = "publishTime")
    private long publishTime;

    @JSONField(name = "updateDate")
    private long updateDate;

    @JSONField(name = "createDate")
    private long createDate;

    /**
     * Starts at -1 rather than 0, so when the reply has no viewCount key the value stays -1 and
     * can be told apart from a real count of zero.
     */
    @JSONField(name = "viewCount")
    private long viewCount = -1L;

    @JSONField(name = "summary")
    private String summary;

    @JSONField(name = "vLength")
    private int vLength;

    @JSONField(name = "buildTime")
    private long buildTime;

    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "isCharge")
    private int isCharge;


    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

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

    /**
     * Prefers displayTime whenever it is positive and only then falls back to the stored
     * buildTime. For example, displayTime 0 with buildTime 1500 returns 1500, while displayTime
     * 1200 returns 1200 whatever buildTime holds. So setBuildTime has no visible effect while
     * displayTime is above zero.
     */
    public long getBuildTime() {
        if (getDisplayTime() > 0) {
            return getDisplayTime();
        }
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

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    /**
     * True only when the flag is exactly 1; 0, 2, -1 or any other value give false, and
     * getIsCharge still exposes the raw integer.
     */
    public boolean isCharge() {
        return isCharge == 1;
    }
}
