/*
 * Extends AudioBean with the extra fields of an audio detail response, such as album, content,
 * subscription, praise and hiss data, each mapped from a JSON key by fastjson. It redeclares
 * purchaseState and shareImgFlag under the same JSON names and overrides their accessors. On a
 * detail object, those getters and setters use the subclass fields, while AudioBean code that
 * reads its own fields directly, such as hasPurchased, still sees the inherited ones.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 音频详情实体类，约定：
 * 1.默认状态：isCollected = false
 * 2.默认状态：viewCount = -1
 */

public class AudioDetailBean extends AudioBean implements Serializable{

    @JSONField(name = "albumName")
    private String albumName;
    @JSONField(name = "albumCharges")
    private int albumCharges;
    @JSONField(name = "content")
    private String content;
    /**
     * Hides AudioBean's private purchaseState of the same name; the overriding getPurchaseState
     * and setPurchaseState below touch only this field.
     */
    @JSONField(name = "purchaseState")
    private int purchaseState;

    @JSONField(name = "channelDescPageUrl")
    private String channelDescPageUrl;
    @JSONField(name = "singlePageChannelUrl")
    private String singlePageChannelUrl;
    @JSONField(name = "channelIsSubscribed")
    private int channelIsSubscribed;

    @JSONField(name = "praiseFlag")
    private int praiseFlag;
    @JSONField(name = "praiseCount")
    private int praiseCount;
    @JSONField(name = "userHissStatus")
    private int userHissStatus;
    @JSONField(name = "hissCount")
    private int hissCount;
    @JSONField(name = "isShowGood")
    private int isShowGood;
    /**
     * Hides the inherited shareImgFlag in the same way and is paired with the overriding accessors
     * at the end of the class.
     */
    @JSONField(name = "shareImgFlag")
    private int shareImgFlag;



    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getAlbumCharges() {
        return albumCharges;
    }

    public void setAlbumCharges(int albumCharges) {
        this.albumCharges = albumCharges;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Overrides the parent getter, so a call on a detail object returns this class's field, not
     * AudioBean's.
     */
    @Override
    public int getPurchaseState() {
        return purchaseState;
    }

    /**
     * Writes only the subclass field, so the inherited purchaseState that AudioBean.hasPurchased
     * reads is left unchanged.
     */
    @Override
    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getChannelDescPageUrl() {
        return channelDescPageUrl;
    }

    public void setChannelDescPageUrl(String channelDescPageUrl) {
        this.channelDescPageUrl = channelDescPageUrl;
    }

    public String getSinglePageChannelUrl() {
        return singlePageChannelUrl;
    }

    public void setSinglePageChannelUrl(String singlePageChannelUrl) {
        this.singlePageChannelUrl = singlePageChannelUrl;
    }

    public int getChannelIsSubscribed() {
        return channelIsSubscribed;
    }

    public void setChannelIsSubscribed(int channelIsSubscribed) {
        this.channelIsSubscribed = channelIsSubscribed;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getUserHissStatus() {
        return userHissStatus;
    }

    public void setUserHissStatus(int userHissStatus) {
        this.userHissStatus = userHissStatus;
    }

    public int getHissCount() {
        return hissCount;
    }

    public void setHissCount(int hissCount) {
        this.hissCount = hissCount;
    }

    public int getIsShowGood() {
        return isShowGood;
    }

    public void setIsShowGood(int isShowGood) {
        this.isShowGood = isShowGood;
    }

    /**
     * Overrides the parent getter, so calls on a detail object return this class's shareImgFlag,
     * not the inherited one.
     */
    @Override
    public int getShareImgFlag() {
        return shareImgFlag;
    }

    @Override
    public void setShareImgFlag(int shareImgFlag) {
        this.shareImgFlag = shareImgFlag;
    }
}
