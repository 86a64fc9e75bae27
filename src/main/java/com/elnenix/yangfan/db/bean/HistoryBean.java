/*
 * Holds one watch-history record as a plain mutable bean: each field has a getter and setter that
 * store and return the value unchanged, with no validation, defaults or derived values.
 */
package com.elnenix.yangfan.db.bean;

/**
 * 观看历史
 */
public class HistoryBean {
    /**
     * The int fields stay 0 until set, so a fresh bean reports id 0, historyType 0, channeltype 0
     * and hsvsFlag 0.
     */
    private int id;
    private int historyType;
    /**
     * Every String field starts as null rather than an empty string, so callers reading a partly
     * filled bean must expect null from these getters.
     */
    private String programId;
    private String liveName;
    private String stills;
    private String channelNo;
    private String channelName;
    private String channelLogo;
    private int channeltype;
    private String summary;
    /**
     * Start, end and creation times are kept as strings exactly as given; the bean neither parses
     * nor compares them.
     */
    private String startTime;
    private String endTime;
    private String createTime;
    /**
     * duration and playDuration are also strings, so any arithmetic on them needs the caller to
     * parse them first.
     */
    private String duration;
    private String playDuration;
    private int hsvsFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHistoryType() {
        return historyType;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public int getChanneltype() {
        return channeltype;
    }

    public void setChanneltype(int channeltype) {
        this.channeltype = channeltype;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public int getHsvsFlag() {
        return hsvsFlag;
    }

    public void setHsvsFlag(int hsvsFlag) {
        this.hsvsFlag = hsvsFlag;
    }

}
