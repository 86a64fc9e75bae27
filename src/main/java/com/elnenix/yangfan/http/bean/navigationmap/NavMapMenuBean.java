package com.elnenix.yangfan.http.bean.navigationmap;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * App地图菜单项
 */
public class NavMapMenuBean implements Serializable {
    @JSONField(name = "title")
    private String title;
    /**
     * An int with no constants in this class; a missing key reads as 0, so an absent value cannot
     * be told from a real 0.
     */
    @JSONField(name = "actionType")
    private int actionType;
    @JSONField(name = "actionUrl")
    private String actionUrl;
    @JSONField(name = "contentId")
    private String contentId;
    /**
     * The channelId and channelName fields are set independently, so either can be null without
     * the other.
     */
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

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

}
