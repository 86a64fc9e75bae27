/*
 * Holds one realtime channel message as a serializable bean that fastjson fills from JSON. Each
 * private field is bound to the JSON key of the same name by its @JSONField annotation and is
 * exposed through a plain getter and setter, with no checks between them. ChannelRealtimeMsgBean
 * carries a list of these in its beanlist field.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 频道实时消息（公告、弹窗等）
 */
public class ChannelMsgBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    /**
     * The numeric fields type, state and location are primitives that stay 0 when the JSON omits
     * them, so a stored 0 cannot be told apart from a missing key.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "state")
    private int state;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "picUrl")
    private String picUrl;
    @JSONField(name = "location")
    private int location;
    @JSONField(name = "clientPageUrl")
    private String clientPageUrl;
    @JSONField(name = "newClientPageUrl")
    private String newClientPageUrl;
    /**
     * Nothing here checks that startTime comes before endTime or fixes their unit; both stay 0
     * when absent.
     */
    @JSONField(name = "startTime")
    private long startTime;
    @JSONField(name = "endTime")
    private long endTime;
    /**
     * No unit is fixed by this class for duration or intervals, and no range is enforced; both
     * default to 0 when their keys are missing.
     */
    @JSONField(name = "duration")
    private int duration;// 播放时长
    @JSONField(name = "intervals")
    private int intervals;// 播放间隔
    /**
     * actionType is an int code kept alongside actionUrl, contentId, channelId and channelName.
     * This class does not tie which of those fields are filled to the code, so a reader must
     * handle any of them being null.
     */
    @JSONField(name = "actionType")
    private int actionType;
    @JSONField(name = "actionUrl")
    private String actionUrl;
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    /**
     * The five share fields are independent strings. Any of them may be null when the JSON omits
     * it, because no getter substitutes a default.
     */
    @JSONField(name = "shareTitle")
    private String shareTitle;
    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareImg")
    private String shareImg;
    @JSONField(name = "shareBigImg")
    private String shareBigImg;
    @JSONField(name = "shareUrl")
    private String shareUrl;

    /**
     * Each getter returns the stored value or reference as it is, so a field whose key was absent
     * yields null for strings and 0 for numbers.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getClientPageUrl() {
        return clientPageUrl;
    }

    public void setClientPageUrl(String clientPageUrl) {
        this.clientPageUrl = clientPageUrl;
    }

    public String getNewClientPageUrl() {
        return newClientPageUrl;
    }

    public void setNewClientPageUrl(String newClientPageUrl) {
        this.newClientPageUrl = newClientPageUrl;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIntervals() {
        return intervals;
    }

    public void setIntervals(int intervals) {
        this.intervals = intervals;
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

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareBigImg() {
        return shareBigImg;
    }

    public void setShareBigImg(String shareBigImg) {
        this.shareBigImg = shareBigImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

}
