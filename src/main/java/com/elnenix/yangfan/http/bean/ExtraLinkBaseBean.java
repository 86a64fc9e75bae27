/*
 * Holds the extra link data attached to content: where an action leads (type and URL), which
 * channel and content it belongs to, and the fields used when sharing it. getShareDataBean copies
 * the share fields plus the channel and content ids into a new ShareDataBean. Sharing code
 * therefore works on its own object. Being Serializable, the bean can be passed whole through Java
 * serialization.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ExtraLinkBaseBean implements Serializable {
    @JSONField(name = "actionUrl")
    private String actionUrl;
    @JSONField(name = "contentChannelId")
    private String contentChannelId;
    @JSONField(name = "contentChannelName")
    private String contentChannelName;
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "shareTitle")
    private String shareTitle;
    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareImg")
    private String shareImg;
    @JSONField(name = "shareBigImg")
    private String shareBigImg;
    /**
     * Stays 0 when the JSON has no actionType key.
     */
    @JSONField(name = "actionType")
    private int actionType = 0;
    @JSONField(name = "shareUrl")
    private String shareUrl;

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

    /*
     * 映射为分享数据
     */
    public ShareDataBean getShareDataBean() {
        // A fresh ShareDataBean is built on each call. actionType, actionUrl and
        // contentChannelName are not carried over.
        ShareDataBean shareDataBean = new ShareDataBean();
        // shareTitle and shareContent become the share's title and text, and either may be null
        // when its key is absent.
        shareDataBean.setTitle(shareTitle);
        shareDataBean.setText(shareContent);
        // Small and big image URLs are copied separately, so the share bean receives both.
        shareDataBean.setImageUrl(shareImg);
        shareDataBean.setBigImageUrl(shareBigImg);
        // shareUrl is stored as the share bean's titleurl.
        shareDataBean.setTitleurl(shareUrl);
        // Channel and content ids are copied too, so the share bean carries the identity of this
        // content.
        shareDataBean.setChannelId(contentChannelId);
        shareDataBean.setContentId(contentId);
        return shareDataBean;
    }
}
