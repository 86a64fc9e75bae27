/*
 * Holds a push message's payload: a message id, the push source, a type code, target ids for
 * content and channel, a title, a picture, and sharing text and images. Fields are bound by
 * fastjson from the annotated keys; getUsefulTitle is the one derived value, choosing between
 * title and shareTitle.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 推送消息内容：type 决定打开的页面
 */
public class XQInforBean implements Serializable {
    @JSONField(name = "msgId")
    private String msgId;
    /**
     * A byte, so the value must fit in -128 to 127; fastjson fills it from a JSON number under
     * "whichPushSDK".
     */
    @JSONField(name = "whichPushSDK")
    private byte whichPushSDK;
    /**
     * Defaults to 0 if the key is absent, so code that reads it must handle a zero type.
     */
    @JSONField(name = "type")
    private int type;
    /**
     * id and contentId are separate keys and both may be present; this class does not say which
     * one a given type uses.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;
    @JSONField(name = "picurl")
    private String picurl;
    /**
     * The share fields are read like the rest; shareTitle also serves as the fallback in
     * getUsefulTitle.
     */
    @JSONField(name = "shareTitle")
    private String shareTitle;
    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareImg")
    private String shareImg;
    @JSONField(name = "shareBigImg")
    private String shareBigImg;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public byte getWhichPushSDK() {
        return whichPushSDK;
    }

    public void setWhichPushSDK(byte whichPushSDK) {
        this.whichPushSDK = whichPushSDK;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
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

    /**
     * 展示用标题：有标题时用标题，否则用分享标题
     */
    public String getUsefulTitle() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so title "" with
        // shareTitle "Hi" returns "Hi"; a title of " " is not empty and is returned as is; if both
        // are null the result is null.
        return !TextUtils.isEmpty(title) ? title : shareTitle;
    }
}
