/*
 * Extends VideoBean with the extra data of a video's detail page: page links, the user's
 * favourite, like and dislike state with their counts, purchase and album information, menu
 * entries, an ad object and a list of RelativeBean items. Some fields VideoBean already has
 * (assortmentId, the four category and tag ids, shareImgFlag and playDuration) are declared again
 * here under the same JSON keys, and their accessors are overridden to use these new fields.
 * Through those getters and setters a VideoDetailBean therefore reads and writes only the subclass
 * copies, and the base class's private fields of the same names are not reached.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 视频详情
 */
public class VideoDetailBean extends VideoBean implements Serializable {

    @JSONField(name = "detailPageUrl")
    private String detailPageUrl; //单视频详情页url
    @JSONField(name = "singlePageChannelUrl")
    private String singlePageChannelUrl; //频道详情页url
    @JSONField(name = "collection")
    private int collection;// 是否已经收藏 1 已收藏 0 未收藏
    @JSONField(name = "praiseFlag")
    private int praiseFlag; // 该视频是否已经点赞 0 没有点赞 1 已点赞
    @JSONField(name = "praiseCount")
    private int praiseCount; // 点赞数
    /**
     * Left null when the response has no menus key, so code that iterates it needs a null check
     * first.
     */
    @JSONField(name = "menus")
    private List<VideoMenuBean> menus; // 附加信息
    @JSONField(name = "userHissStatus")
    private int userHissStatus; // 用户是否踩赞 0 未踩赞 1 已踩赞
    @JSONField(name = "hissCount")
    private int hissCount; // 踩的数量

    /**
     * Hides the private assortmentId of VideoBean; the overridden getAssortmentId below returns
     * this field.
     */
    @JSONField(name = "assortmentId")
    private String assortmentId;

    /**
     * By its comment 2 means bought and 0 not bought; no accessor turns this into a boolean, so
     * callers compare the int themselves.
     */
    @JSONField(name = "purchaseState")
    private int purchaseState; //状态 2：已购买 0：未购买

    @JSONField(name = "albumName")
    private String albumName;

    @JSONField(name = "albumCharges")
    private int albumCharges;

    /**
     * These four ids repeat those of VideoBean; the overriding accessors further down read and
     * write these fields, not the base ones.
     */
    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;

    @JSONField(name = "categoryId")
    private String categoryId;

    @JSONField(name = "tagId")
    private String tagId;

    @JSONField(name = "parentTagId")
    private String parentTagId;

    /**
     * Like the ids above, this replaces VideoBean's shareImgFlag for the overridden accessors at
     * the end of the class.
     */
    @JSONField(name = "shareImgFlag")
    private int shareImgFlag;

    /**
     * Same "0" default as the base field, so a detail response without playDuration still reports
     * "0".
     */
    @JSONField(name = "playDuration")
    private String playDuration = "0";//上次播放位置


    @Override
    public String getPlayDuration() {
        return playDuration;
    }

    @Override
    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public void setDetailPageUrl(String detailPageUrl) {
        this.detailPageUrl = detailPageUrl;
    }

    public String getDetailPageUrl() {
        return detailPageUrl;
    }

    public void setSinglePageChannelUrl(String singlePageChannelUrl) {
        this.singlePageChannelUrl = singlePageChannelUrl;
    }

    public String getSinglePageChannelUrl() {
        return singlePageChannelUrl;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getCollection() {
        return collection;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setUserHissStatus(int userHissStatus) {
        this.userHissStatus = userHissStatus;
    }

    public int getUserHissStatus() {
        return userHissStatus;
    }

    public void setHissCount(int hissCount) {
        this.hissCount = hissCount;
    }

    public int getHissCount() {
        return hissCount;
    }

    public void setMenus(List<VideoMenuBean> menus) {
        this.menus = menus;
    }

    public List<VideoMenuBean> getMenus() {
        return menus;
    }

    @Override
    public String getParentCategoryId() {
        return parentCategoryId;
    }

    @Override
    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getTagId() {
        return tagId;
    }

    @Override
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public String getParentTagId() {
        return parentTagId;
    }

    @Override
    public void setParentTagId(String parentTagId) {
        this.parentTagId = parentTagId;
    }


    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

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

    @Override
    public String getAssortmentId() {
        return assortmentId;
    }

    @Override
    public void setAssortmentId(String assortmentId) {
        this.assortmentId = assortmentId;
    }

    /**
     * Despite the list-like key, this holds a single AdBeanNew, so the adList value is bound as
     * one object.
     */
    @JSONField(name = "adList")
    private AdBeanNew adList;//广告

    /**
     * Null when goodList is absent from the response.
     */
    @JSONField(name = "goodList")
    private List<RelativeBean> goodList;

    @JSONField(name = "isShowGood")
    private int isShowGood;

    public AdBeanNew getAdList() {
        return adList;
    }

    public void setAdList(AdBeanNew adList) {
        this.adList = adList;
    }

    public List<RelativeBean> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<RelativeBean> goodList) {
        this.goodList = goodList;
    }

    public int getIsShowGood() {
        return isShowGood;
    }

    public void setIsShowGood(int isShowGood) {
        this.isShowGood = isShowGood;
    }

    @Override
    public int getShareImgFlag() {
        return shareImgFlag;
    }

    @Override
    public void setShareImgFlag(int shareImgFlag) {
        this.shareImgFlag = shareImgFlag;
    }
}
