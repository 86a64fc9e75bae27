/*
 * Holds one ad entry as flat fields that fastjson fills from the JSON keys named on each field.
 * The class has only getters and setters and no logic of its own. AdBeanNew is the shown code that
 * uses it: it reads linkType, outlinkContent and channelId, and writes outlinkContent, channelId
 * and channelName while it walks its ad lists. Int fields stay 0 and object fields stay null when
 * their key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 一条广告
 */
public class AdBeanNewItem implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "adType")
    private int adType;// 3 文字 4 图片
    @JSONField(name = "picUrl")
    private String picUrl;
    @JSONField(name = "videoUrl")
    private String videoUrl;
    @JSONField(name = "textContent")
    private String textContent;
    /**
     * Width and height are plain ints with no unit or range check, so an ad without them reports 0
     * rather than null.
     */
    @JSONField(name = "railWidth")
    private int railWidth;
    @JSONField(name = "railHeight")
    private int railHeight;
    /**
     * Stored exactly as received; nothing in this class reads or checks the position value.
     */
    @JSONField(name = "position")
    private int position;
    @JSONField(name = "displaySecond")
    private int displaySecond;// 展示秒数
    @JSONField(name = "allowSkip")
    private int allowSkip;// 1 可跳过
    /**
     * actionType, actionUrl and contentId are kept as received; this class does not interpret the
     * action code.
     */
    @JSONField(name = "actionType")
    private int actionType;
    @JSONField(name = "actionUrl")
    private String actionUrl;
    @JSONField(name = "contentId")
    private String contentId;
    /**
     * May arrive empty; AdBeanNew.setAttachInfo then fills it and channelName with the page's
     * channel, and leaves both untouched once this is non-empty.
     */
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    /**
     * The five share fields are per-ad strings, separate from the ad's own picture, video and link
     * fields.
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
    /**
     * AdBeanNew.doAddParamsAboutMiniProgram acts only where this equals 5; a missing key leaves 0,
     * which it skips.
     */
    @JSONField(name = "linkType")
    private int linkType;// 5 小程序
    @JSONField(name = "linkContent")
    private String linkContent;
    @JSONField(name = "linkContentType")
    private int linkContentType;// 4 外链
    /**
     * For linkType 5 this holds a page path that AdBeanNew may extend in place with a userId query
     * parameter. It may be null, which that method treats as an empty path.
     */
    @JSONField(name = "outlinkContent")
    private String outlinkContent;
    /**
     * Kept as a plain string beside the path; nothing in this class pairs or checks the two.
     */
    @JSONField(name = "wxMiniAppid")
    private String wxMiniAppid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public int getRailWidth() {
        return railWidth;
    }

    public void setRailWidth(int railWidth) {
        this.railWidth = railWidth;
    }

    public int getRailHeight() {
        return railHeight;
    }

    public void setRailHeight(int railHeight) {
        this.railHeight = railHeight;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDisplaySecond() {
        return displaySecond;
    }

    public void setDisplaySecond(int displaySecond) {
        this.displaySecond = displaySecond;
    }

    public int getAllowSkip() {
        return allowSkip;
    }

    public void setAllowSkip(int allowSkip) {
        this.allowSkip = allowSkip;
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

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public void setLinkContent(String linkContent) {
        this.linkContent = linkContent;
    }

    public int getLinkContentType() {
        return linkContentType;
    }

    public void setLinkContentType(int linkContentType) {
        this.linkContentType = linkContentType;
    }

    public String getOutlinkContent() {
        return outlinkContent;
    }

    /**
     * AdBeanNew writes the extended path back through here. Setting a path without "userId="
     * afterwards makes the next pass append the id again.
     */
    public void setOutlinkContent(String outlinkContent) {
        this.outlinkContent = outlinkContent;
    }

    public String getWxMiniAppid() {
        return wxMiniAppid;
    }

    public void setWxMiniAppid(String wxMiniAppid) {
        this.wxMiniAppid = wxMiniAppid;
    }

}
