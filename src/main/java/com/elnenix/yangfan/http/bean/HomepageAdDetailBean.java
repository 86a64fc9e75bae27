/*
 * Maps one homepage ad from JSON: its display kind, image, click action with target content, and
 * auto-close settings. Each is a plain field with a getter and setter and no logic.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 首页弹窗广告
 */
public class HomepageAdDetailBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    /**
     * Values other than 1 and 2 are stored as given, including the default 0 when the key is
     * absent; nothing here rejects them.
     */
    @JSONField(name = "type")
    private int type;// 1 弹窗广告 2 悬浮广告
    @JSONField(name = "sign")
    private String sign;
    @JSONField(name = "picUrl")
    private String picUrl;
    /**
     * actionType, actionUrl, contentId, contentChannelId and channelName travel together. This
     * class does not check that the fields a given action needs are filled.
     */
    @JSONField(name = "actionType")
    private int actionType;
    @JSONField(name = "actionUrl")
    private String actionUrl;
    @JSONField(name = "contentId")
    private String contentId;
    /**
     * The key here is contentChannelId, unlike channelId in MenuBean and ChannelMsgBean. Code that
     * copies between these beans must map it by hand.
     */
    @JSONField(name = "contentChannelId")
    private String contentChannelId;
    @JSONField(name = "channelName")
    private String channelName;
    /**
     * autoCloseFlag is an int flag and closeSeconds a count. Nothing here links the two, and both
     * stay 0 when their keys are absent.
     */
    @JSONField(name = "autoCloseFlag")
    private int autoCloseFlag;
    @JSONField(name = "closeSeconds")
    private int closeSeconds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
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

    public String getContentChannelId() {
        return contentChannelId;
    }

    public void setContentChannelId(String contentChannelId) {
        this.contentChannelId = contentChannelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getAutoCloseFlag() {
        return autoCloseFlag;
    }

    public void setAutoCloseFlag(int autoCloseFlag) {
        this.autoCloseFlag = autoCloseFlag;
    }

    public int getCloseSeconds() {
        return closeSeconds;
    }

    public void setCloseSeconds(int closeSeconds) {
        this.closeSeconds = closeSeconds;
    }

}
