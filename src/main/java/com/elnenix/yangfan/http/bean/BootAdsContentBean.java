/*
 * Holds one piece of boot ad content as plain strings and one int, all filled by fastjson. It
 * carries three picture or display links (dispPicUrl, displayUrl, bigPicUrl), an action made of
 * actionType, actionUrl and contentId, the target channel, and five share fields. There is no
 * logic here: each getter returns what was parsed or last set. Which picture to show and how to
 * run the action are left to the caller.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 开机广告的一条内容
 */
public class BootAdsContentBean implements Serializable {
    @JSONField(name = "title")
    private String title;
    /**
     * The three image and display links are kept side by side with no fallback between them; a
     * missing key leaves that one null.
     */
    @JSONField(name = "dispPicUrl")
    private String dispPicUrl;
    @JSONField(name = "displayUrl")
    private String displayUrl;
    @JSONField(name = "bigPicUrl")
    private String bigPicUrl;
    /**
     * The action is stored as an int code plus a URL and a content id. This class does not check
     * that the fields match the code.
     */
    @JSONField(name = "actionType")
    private int actionType;
    @JSONField(name = "actionUrl")
    private String actionUrl;
    @JSONField(name = "contentId")
    private String contentId;
    /**
     * Channel id and name are set only from the JSON here; unlike AdBeanNewItem, no shown method
     * fills them afterwards.
     */
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    /**
     * The share title, content, link and two images are independent strings, any of which may be
     * null.
     */
    @JSONField(name = "shareTitle")
    private String shareTitle;
    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareUrl")
    private String shareUrl;
    @JSONField(name = "shareImg")
    private String shareImg;
    @JSONField(name = "shareBigImg")
    private String shareBigImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDispPicUrl() {
        return dispPicUrl;
    }

    public void setDispPicUrl(String dispPicUrl) {
        this.dispPicUrl = dispPicUrl;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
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

    public String getShareBigImg() {
        return shareBigImg;
    }

    public void setShareBigImg(String shareBigImg) {
        this.shareBigImg = shareBigImg;
    }

}
