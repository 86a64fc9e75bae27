/*
 * Maps one watch-history entry from the server into a serializable bean of plain accessors. Only
 * contentType is numeric; the rest, including the date and both durations, are strings.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 服务器上的观看历史
 */
public class GetHistoryBean implements Serializable {
    @JSONField(name = "contentId")
    private String contentId;
    /**
     * contentType defaults to 0 when the key is missing, so 0 also stands for "absent".
     */
    @JSONField(name = "contentType")
    private int contentType;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "stills")
    private String stills;
    /**
     * createDate is kept as unparsed text, so any sorting or formatting by date must parse it
     * first.
     */
    @JSONField(name = "createDate")
    private String createDate;
    /**
     * duration and playDuration are strings with no unit fixed here. Comparing them, for example
     * to find how much of an item was watched, needs numeric parsing first, because as text "9"
     * sorts after "10".
     */
    @JSONField(name = "duration")
    private String duration;
    @JSONField(name = "playDuration")
    private String playDuration;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

}
