/*
 * Holds one goods entry decoded from JSON by fastjson, with each annotated field bound to the key
 * named in its @JSONField; the accessors only read and write the fields, with no checks or
 * conversion.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ProgramRealtimeGoodBean {
    @JSONField(name = "spuDescribe") // 商品描述
    private String spuDescribe;

    @JSONField(name = "spuName") // 商品名称
    private String spuName;

    @JSONField(name = "url") // 详情地址
    private String url;

    /**
     * Prices arrive as arrays of strings, not numbers; the getter returns the same array
     * reference, so a caller that edits it changes this bean.
     */
    @JSONField(name = "actPrice") // 活动价格
    private String[] actPrice;

    @JSONField(name = "bigImg") // 大图
    private String bigImg;

    @JSONField(name = "skuImage")
    private String skuImage;

    @JSONField(name = "actId") // 活动ID
    private String actId;

    /**
     * An int, so it reads 0 when the key is absent from the JSON.
     */
    @JSONField(name = "soldNum") // 销量
    private int soldNum;

    private String programId;

    /**
     * Same string-array form as actPrice, and null when the key is missing.
     */
    @JSONField(name = "marketPrice") // 市场价
    private String[] marketPrice;

    public String getSkuImage() {
        return skuImage;
    }

    public void setSkuImage(String skuImage) {
        this.skuImage = skuImage;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public void setSoldNum(int soldNum) {
        this.soldNum = soldNum;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getSpuName() {
        return spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public String getSpuDescribe() {
        return spuDescribe;
    }

    public void setSpuDescribe(String spuDescribe) {
        this.spuDescribe = spuDescribe;
    }

    public String[] getActPrice() {
        return actPrice;
    }

    public void setActPrice(String[] actPrice) {
        this.actPrice = actPrice;
    }

    public String[] getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String[] marketPrice) {
        this.marketPrice = marketPrice;
    }
}
