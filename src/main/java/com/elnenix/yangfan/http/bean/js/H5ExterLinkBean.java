/*
 * Holds an external-link message: its title, URL, content and channel ids, and a set of share
 * fields that are combined into a ShareDataBean.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.http.bean.ShareDataBean;

import java.io.Serializable;

/**
 * 外链消息
 */
public class H5ExterLinkBean implements Serializable {
    @JSONField(name = "msgTitle")
    private String msgTitle;
    /**
     * url and shareUrl are separate keys; only shareUrl goes into the share data.
     */
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    /**
     * The five share fields have setters but no getters; outside code reads them only through
     * getShareDataBean.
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

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareBigImg(String shareBigImg) {
        this.shareBigImg = shareBigImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * 由分享字段组成的分享数据
     */
    public ShareDataBean getShareDataBean() {
        // Makes a new ShareDataBean on each call from the current field values, so later setter
        // calls do not change beans already returned. Arguments follow the constructor order of
        // title, content, URL, image, big image, channel id and content id, which differs from the
        // field order above; swapping two String arguments would still compile but mix the values.
        return new ShareDataBean(shareTitle, shareContent, shareUrl, shareImg, shareBigImg, channelId, contentId);
    }
}
