/*
 * Describes a live program the user started: an id, a program name, a still image, a vertical
 * channel URL and two integer settings, interactive and hsvsFlag.
 */
package com.elnenix.yangfan.http.bean.anchor;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 发起的直播节目
 */
public class LiveProgramBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "programName")
    private String programName;
    /**
     * stills and channelVerticalUrl are plain strings; nothing here checks that they hold valid
     * URLs.
     */
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "channelVerticalUrl")
    private String channelVerticalUrl;
    /**
     * Both int fields default to 0 when the response omits them, so a 0 cannot be told apart from
     * an absent key; the meaning of each value is not defined in this class.
     */
    @JSONField(name = "interactive")
    private int interactive;
    @JSONField(name = "hsvsFlag")
    private int hsvsFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getChannelVerticalUrl() {
        return channelVerticalUrl;
    }

    public void setChannelVerticalUrl(String channelVerticalUrl) {
        this.channelVerticalUrl = channelVerticalUrl;
    }

    public int getInteractive() {
        return interactive;
    }

    public void setInteractive(int interactive) {
        this.interactive = interactive;
    }

    public int getHsvsFlag() {
        return hsvsFlag;
    }

    public void setHsvsFlag(int hsvsFlag) {
        this.hsvsFlag = hsvsFlag;
    }

}
