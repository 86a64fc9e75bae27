/*
 * Holds the full detail of a link item as mapped from JSON: identity and channel, cover and
 * description, action target, location, dates, share data and tag membership. Most accessors
 * return the stored field unchanged. getCreateDate is the exception: it prefers displayTime over
 * createDate whenever displayTime is non-empty. linkContentId carries no JSONField annotation and
 * is kept alongside the mapped fields. Being Serializable, the whole bean can be passed between
 * components by Java serialization.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LinkDetailBean implements Serializable {
    /**
     * 详情页面需要的数据
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "title")
    private String title;
    /**
     * channelId and channelName name the link's own channel. contentChannelId and
     * contentChannelName further down come from separate keys and are read independently, so the
     * two pairs may differ.
     */
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;

    /**
     * An integer code for how the cover is shown. Its values are not interpreted in this class.
     */
    @JSONField(name = "coverType")
    private int coverType;
    @JSONField(name = "linkCover")
    private String linkCover;
    @JSONField(name = "linkDesc")
    private String linkDesc;
    /**
     * actionType and actionUrl together describe what opening the link does; this class only
     * stores them.
     */
    @JSONField(name = "actionType")
    private int actionType;
    @JSONField(name = "actionUrl")
    private String actionUrl;
    @JSONField(name = "contentChannelId")
    private String contentChannelId;
    @JSONField(name = "address")
    private String address;
    /**
     * Kept as the raw string sent, with no parsing into separate coordinates here.
     */
    @JSONField(name = "coordinate")
    private String coordinate;
    /**
     * Dates are kept as the strings received. None of them are parsed or compared in this class.
     */
    @JSONField(name = "createDate")
    private String createDate;
    @JSONField(name = "updateDate")
    private String updateDate;
    //上线时间
    @JSONField(name = "publishDate")
    private String publishDate;


    /**
     * 分享的数据
     */
    @JSONField(name = "shareTitle")
    private String shareTitle;
    /**
     * Share fields are only stored here, and no share object is built from them in this class.
     */
    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareImg")
    private String shareImg;
    @JSONField(name = "shareBigImg")
    private String shareBigImg;
    @JSONField(name = "shareUrl")
    private String shareUrl;

    /**
     * 标签归属的tagId
     */
    @JSONField(name = "tagId")
    private String tagId;
    /**
     * parentTagId comes from a separate key than tagId, and no relation between the two is
     * checked.
     */
    @JSONField(name = "parentTagId")
    private String parentTagId;
    @JSONField(name = "contentChannelName")
    private String contentChannelName;
    /**
     * id and contentId are read from separate keys and are not linked here.
     */
    @JSONField(name = "contentId")
    private String contentId;
    /**
     * Stored as sent and not used by any method in this class.
     */
    @JSONField(name = "icon")
    private String icon;

    /**
     * When non-empty, displayTime replaces createDate in getCreateDate.
     */
    @JSONField(name = "displayTime")
    private String displayTime;

    /**
     * 收藏时使用的linkContentId变量
     */
    private String linkContentId;

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getLinkContentId() {
        return linkContentId;
    }

    public void setLinkContentId(String linkContentId) {
        this.linkContentId = linkContentId;
    }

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

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getLinkCover() {
        return linkCover;
    }

    public void setLinkCover(String linkCover) {
        this.linkCover = linkCover;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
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

    public String getContentChannelId() {
        return contentChannelId;
    }

    public void setContentChannelId(String contentChannelId) {
        this.contentChannelId = contentChannelId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getCreateDate() {
        // TextUtils.isEmpty treats null and "" alike, so createDate is returned in both cases.
        // Example: displayTime "3 min ago" returns "3 min ago" whatever createDate holds, while a
        // null displayTime returns createDate.
        return TextUtils.isEmpty(getDisplayTime()) ? createDate : getDisplayTime();
    }

    /**
     * Stores createDate as given. getCreateDate may still return displayTime, so a value set here
     * is not always the one read back.
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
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

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getParentTagId() {
        return parentTagId;
    }

    public void setParentTagId(String parentTagId) {
        this.parentTagId = parentTagId;
    }

    public String getContentChannelName() {
        return contentChannelName;
    }

    public void setContentChannelName(String contentChannelName) {
        this.contentChannelName = contentChannelName;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
