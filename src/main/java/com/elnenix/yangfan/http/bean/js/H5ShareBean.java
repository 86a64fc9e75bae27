package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5发起分享
 */
public class H5ShareBean implements Serializable {
    /**
     * Typed int, unlike the string contenttype in H5PayBean; absent, it reads as 0.
     */
    @JSONField(name = "contentType")
    private int contentType;
    @JSONField(name = "yangfanid")
    private String yangfanid;
    @JSONField(name = "yangfanname")
    private String yangfanname;
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "contentid")
    private String contentid;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "desc")
    private String desc;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "pic")
    private String pic;
    @JSONField(name = "bigpic")
    private String bigpic;
    /**
     * An int flag; the bean neither validates it nor links it to hdImageData or to the pic and
     * bigpic fields.
     */
    @JSONField(name = "shareImgFlag")
    private int shareImgFlag;
    /**
     * A string held exactly as set; the bean neither decodes nor measures it.
     */
    @JSONField(name = "hdImageData")
    private String hdImageData;
    /**
     * Typed String rather than boolean, so its values are text, not true or false.
     */
    @JSONField(name = "isShop")
    private String isShop;
    @JSONField(name = "path")
    private String path;
    @JSONField(name = "scene")
    private String scene;
    @JSONField(name = "userName")
    private String userName;
    /**
     * The price and oldPrice fields are strings, so no arithmetic, rounding or currency formatting
     * happens here; both are stored as given.
     */
    @JSONField(name = "price")
    private String price;
    @JSONField(name = "oldPrice")
    private String oldPrice;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getYangfanid() {
        return yangfanid;
    }

    public void setYangfanid(String yangfanid) {
        this.yangfanid = yangfanid;
    }

    public String getYangfanname() {
        return yangfanname;
    }

    public void setYangfanname(String yangfanname) {
        this.yangfanname = yangfanname;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    public int getShareImgFlag() {
        return shareImgFlag;
    }

    public void setShareImgFlag(int shareImgFlag) {
        this.shareImgFlag = shareImgFlag;
    }

    public String getHdImageData() {
        return hdImageData;
    }

    public void setHdImageData(String hdImageData) {
        this.hdImageData = hdImageData;
    }

    public String getIsShop() {
        return isShop;
    }

    public void setIsShop(String isShop) {
        this.isShop = isShop;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

}
