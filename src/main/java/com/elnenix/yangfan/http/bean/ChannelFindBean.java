/*
 * Holds one channel entry of a channel-find result as parsed by fastjson. It carries the channel's
 * id, name, logo, host icon, type and summary, plus a list of content items. Those items keep
 * their payloads as raw JSON text, which ChannelFindInnerBean parses later on request.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ChannelFindBean implements Serializable {
    /**
     * 频道ID
     */
    @JSONField(name = "channelId")
    private String channelId;
    /**
     * 频道名称
     */
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;
    /**
     * Null when the JSON has no contentArray key. Each element keeps its content as a JSON string
     * until getContentBean is called on that element.
     */
    @JSONField(name = "contentArray")
    private List<ChannelFindInnerBean> contentArray;
    @JSONField(name = "channelLogo")
    private String channelLogo;
    /**
     * An int code taken as sent. This class gives it no meaning and does no checking.
     */
    @JSONField(name = "channelType")
    private int channelType;
    @JSONField(name = "channelSummary")
    private String channelSummary;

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

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public List<ChannelFindInnerBean> getContentArray() {
        return contentArray;
    }

    public void setContentArray(List<ChannelFindInnerBean> contentArray) {
        this.contentArray = contentArray;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChannelSummary() {
        return channelSummary;
    }

    public void setChannelSummary(String channelSummary) {
        this.channelSummary = channelSummary;
    }
}
