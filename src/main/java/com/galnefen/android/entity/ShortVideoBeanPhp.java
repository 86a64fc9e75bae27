/*
 * Mirrors ShortVideoBean's JSON shape, with the same eighteen annotated keys and field types, but
 * only as a Serializable holder. It has no Parcel code, no isScreen field and no
 * content-conversion helper. fastjson binds each annotated field to the key of the same name and
 * builds the nested content and infos objects as ProgramBean and ShortVideoGoodsBean.
 */
package com.galnefen.android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Because the class is Serializable, Java serialization writes every field of an instance,
 * including the nested content and infos objects.
 */
public class ShortVideoBeanPhp implements Serializable {

    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "goodId")
    private String goodId;
    @JSONField(name = "couponId")
    private String couponId;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "specialId")
    private String specialId;
    /**
     * The key is matched with this exact spelling, "pulishTime", the same as in ShortVideoBean.
     */
    @JSONField(name = "pulishTime")
    private String pulishTime;
    @JSONField(name = "activityId")
    private String activityId;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "showImg")
    private String showImg;
    /**
     * isShop, isSmallVideo, orderNum, hsvsFlag, status and contentType are ints, so any of them
     * whose key is missing from the JSON stays at 0.
     */
    @JSONField(name = "isShop")
    private int isShop;
    @JSONField(name = "isSmallVideo")
    private int isSmallVideo;
    @JSONField(name = "orderNum")
    private int orderNum;
    @JSONField(name = "hsvsFlag")
    private int hsvsFlag;
    @JSONField(name = "status")
    private int status;
    /**
     * The nested JSON objects under "content" and "infos" are bound to typed beans, not kept as
     * raw maps.
     */
    @JSONField(name = "content")
    private ProgramBean content;
    @JSONField(name = "infos")
    private ShortVideoGoodsBean infos;
    /**
     * viewCount is a long, so counts beyond the int range still bind without overflow.
     */
    @JSONField(name = "viewCount")
    private long viewCount;
    @JSONField(name = "contentType")
    private int contentType;

    /**
     * The accessors return the stored values unchanged. A string whose key was absent from the
     * JSON reads back as null, with no defaulting.
     */
    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getPulishTime() {
        return pulishTime;
    }

    public void setPulishTime(String pulishTime) {
        this.pulishTime = pulishTime;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public int getIsShop() {
        return isShop;
    }

    public void setIsShop(int isShop) {
        this.isShop = isShop;
    }

    public int getIsSmallVideo() {
        return isSmallVideo;
    }

    public void setIsSmallVideo(int isSmallVideo) {
        this.isSmallVideo = isSmallVideo;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getHsvsFlag() {
        return hsvsFlag;
    }

    public void setHsvsFlag(int hsvsFlag) {
        this.hsvsFlag = hsvsFlag;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ProgramBean getContent() {
        return content;
    }

    public void setContent(ProgramBean content) {
        this.content = content;
    }

    public ShortVideoGoodsBean getInfos() {
        return infos;
    }

    public void setInfos(ShortVideoGoodsBean infos) {
        this.infos = infos;
    }


}
