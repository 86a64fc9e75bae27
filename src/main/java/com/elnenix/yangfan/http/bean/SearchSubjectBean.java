/*
 * Extends SearchBaseBean with subject fields bound by fastjson to the keys in each @JSONField; the
 * only logic is in getCreateDate, which prefers displayTime over the stored creation time.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchSubjectBean extends SearchBaseBean {

    @JSONField(name = "displayTime")
    private long displayTime;

    @JSONField(name = "summary")
    private String summary;

    @JSONField(name = "pics")
    private String pics;

    @JSONField(name = "createDate")
    private long createDate;

    @JSONField(name = "updateDate")
    private long updateDate;

    /**
     * Starts at -1 so a missing viewCount stays apart from a real zero.
     */
    @JSONField(name = "viewCount")
    private long viewCount = -1;

    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;

    @JSONField(name = "headImg")
    private String headImg;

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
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
        // A positive displayTime wins: with displayTime 1500 and createDate 900 the result is
        // 1500, and with displayTime 0 it is 900. setCreateDate stores its value raw, so reading
        // back after a set may give displayTime instead, and a serializer that reads through
        // getters outputs that chosen value under createDate.
        if (getDisplayTime() > 0) return getDisplayTime();
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }
}
