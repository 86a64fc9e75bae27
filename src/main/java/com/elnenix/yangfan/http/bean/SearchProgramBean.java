/*
 * Extends SearchBaseBean with program fields bound by fastjson to the keys in each @JSONField, and
 * the accessors pass values through. Dates come in two forms: createDate and updateDate are
 * strings, while startTime and endTime are longs, so the two kinds cannot be compared without
 * conversion.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchProgramBean extends SearchBaseBean {

    @JSONField(name = "pics")
    private String pics;

    /**
     * Unlike the album, audio and subject beans, createDate is a String here, so its text is kept
     * as sent and any parsing is left to the caller.
     */
    @JSONField(name = "createDate")
    private String createDate;

    @JSONField(name = "endTime")
    private long endTime;

    @JSONField(name = "startTime")
    private long startTime;

    @JSONField(name = "updateDate")
    private String updateDate;

    /**
     * status, hsvsFlag and channelType are raw integer codes with no helper that interprets them,
     * and each reads 0 when its key is missing.
     */
    @JSONField(name = "hsvsFlag")
    private int hsvsFlag;

    @JSONField(name = "status")
    private int status;

    @JSONField(name = "channelType")
    private int channelType;
    /**
     * channelLogo is kept apart from pics and hostUserIcon; nothing here falls back from one image
     * to another.
     */
    @JSONField(name = "channelLogo")
    private String channelLogo;

    /**
     * viewCount (long) and onlineCount (int) start at -1, so a missing key leaves a value that
     * stands apart from a real zero.
     */
    @JSONField(name = "viewCount")
    private long viewCount = -1;

    @JSONField(name = "onlineCount")
    private int onlineCount = -1;

    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getHsvsFlag() {
        return hsvsFlag;
    }

    public void setHsvsFlag(int hsvsFlag) {
        this.hsvsFlag = hsvsFlag;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }
}
