/*
 * Holds one pushed message as fastjson decodes it: an id, push and update times, title and sender
 * name, the action with its target content and channel, and the share text, link and image. Every
 * field is bound to the same-named JSON key and has a plain getter and setter with no checks or
 * conversion. Compared with NotifyNoticeBean it adds id, pushTime and updateDate but has no
 * startTime, createBy or channelName, so copying between the two leaves those fields unset.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 推送消息。PushMessageFragment / PushMessageListFragment 把它整个作为 NotifyNoticeBean 的内容保存，
 * 列表显示标题、推送者，点击按 actionType / actionUrl 打开内容
 */
public class PushMessageBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    /**
     * pushTime and updateDate are separate raw strings; the class never parses them or derives one
     * from the other.
     */
    @JSONField(name = "pushTime")
    private String pushTime;
    @JSONField(name = "updateDate")
    private String updateDate;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "pushUserName")
    private String pushUserName;
    /**
     * actionType is a primitive int, so an absent key reads 0; the class does not check that
     * actionUrl or contentId is present for a given type.
     */
    @JSONField(name = "actionType")
    private int actionType;
    @JSONField(name = "actionUrl")
    private String actionUrl;
    @JSONField(name = "contentId")
    private String contentId;
    /**
     * channelId has no matching channelName here, unlike infoChannelId, which comes with
     * infoChannelName.
     */
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "infoChannelId")
    private String infoChannelId;
    @JSONField(name = "infoChannelName")
    private String infoChannelName;
    /**
     * The four share fields are independent; any may be null, and none falls back to title or
     * another field.
     */
    @JSONField(name = "shareTitle")
    private String shareTitle;
    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareUrl")
    private String shareUrl;
    @JSONField(name = "shareImg")
    private String shareImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPushUserName() {
        return pushUserName;
    }

    public void setPushUserName(String pushUserName) {
        this.pushUserName = pushUserName;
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

    public String getInfoChannelId() {
        return infoChannelId;
    }

    public void setInfoChannelId(String infoChannelId) {
        this.infoChannelId = infoChannelId;
    }

    public String getInfoChannelName() {
        return infoChannelName;
    }

    public void setInfoChannelName(String infoChannelName) {
        this.infoChannelName = infoChannelName;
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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }
}
