/*
 * Gathers everything a share action needs: title, text, link, small and large images, channel and
 * content ids, mini program path and id, prices and attached share info, on top of the fields
 * inherited from CollectResourceBean. Several setters take two candidates and keep the first one
 * that TextUtils.isEmpty does not reject, so a caller can pass a preferred value and a fallback in
 * one call. The single-argument setText ignores empty input instead, so text keeps "" or its
 * earlier value. clone relies on the superclass clone and returns null if that throws.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.userbehavior.bean.CollectResourceBean;

import java.io.Serializable;

/**
 * 通用分享 bean
 */
public class ShareDataBean extends CollectResourceBean implements Serializable, Cloneable {
    private String title; //标题
    /**
     * Starts as "" instead of null, and the single-argument setText never stores an empty value.
     * getText therefore only returns null after setText(String, String) was called with two empty
     * candidates.
     */
    private String text = "";
    /**
     * -1 until a caller sets it, unlike the other int flags, which start at 0.
     */
    private int originalFlag = -1;
    private String titleurl; //访问地址
    private String imageUrl;//图片url
    private String bigImageUrl;//大图的url
    private String hostUserIcon;//头像
    private String channelId;
    private String channelName;
    private String contentId;
    private String channelStills;
    /**
     * Kept as text; the setTime(long) overload turns a number such as 1500 into "1500" before
     * storing it.
     */
    private String time;//时间
    /**
     * A String flag, unlike the int isShopShare below; nothing here converts between the two.
     */
    private String isShop;
    /**
     * 小程序地址
     */
    private String path;
    private String scene;
    /**
     * 小程序id
     */
    private String userName;
    private String hdImageData;
    private int shareImgFlag;
    /**
     * 是否是h5拼接地址
     */
    private int isHtml = 0;
    /**
     * 是否商品分享
     */
    private int isShopShare = 0;

    /**
     * = 1 竖屏=0横屏
     */
    private int isScreen = 0;
    /**
     * 内容类型
     */
    private int contentType;
    /**
     * 是否短视频
     */
    private int isSmallVideo;
    /**
     * No initializer, so it reads 0 until set.
     */
    private int hsvsFlag;

    private String oldPrice;
    private String price;
    //分享信息
    private String attachInfo;
    private String shareInfo;

    /**
     * Leaves every field at its default: text "", originalFlag -1, the int flags 0 and the other
     * references null.
     */
    public ShareDataBean() {

    }

    /**
     * Stores each argument as given, so an empty or null text is kept here even though setText
     * would reject it. Note that channelId comes before contentId in the parameter list, and every
     * field not listed keeps its default.
     */
    public ShareDataBean(String title, String text, String titleurl, String imageUrl, String bigImageUrl, String channelId, String contentId) {
        this.title = title;
        this.text = text;
        this.titleurl = titleurl;
        this.imageUrl = imageUrl;
        this.bigImageUrl = bigImageUrl;
        this.contentId = contentId;
        this.channelId = channelId;
    }

    public int getShareImgFlag() {
        return shareImgFlag;
    }

    public void setShareImgFlag(int shareImgFlag) {
        this.shareImgFlag = shareImgFlag;
    }

    public int getIsHtml() {
        return isHtml;
    }

    public void setIsHtml(int isHtml) {
        this.isHtml = isHtml;
    }

    public int getIsShopShare() {
        return isShopShare;
    }

    public void setIsShopShare(int isShopShare) {
        this.isShopShare = isShopShare;
    }

    public int getIsScreen() {
        return isScreen;
    }

    public void setIsScreen(int isScreen) {
        this.isScreen = isScreen;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getIsSmallVideo() {
        return isSmallVideo;
    }

    public void setIsSmallVideo(int isSmallVideo) {
        this.isSmallVideo = isSmallVideo;
    }

    public int getHsvsFlag() {
        return hsvsFlag;
    }

    public void setHsvsFlag(int hsvsFlag) {
        this.hsvsFlag = hsvsFlag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Overload for numeric times; String.valueOf turns 0 into "0", so this never stores null.
     */
    public void setTime(long time) {
        this.time = String.valueOf(time);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setContentId(String conntentId) {
        this.contentId = conntentId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContentId() {
        return contentId;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Picks title unless TextUtils.isEmpty rejects it, then takes title2 without checking it. ("",
     * "Fallback") stores "Fallback", ("Main", "x") stores "Main", and (null, null) stores null.
     */
    public void setTitle(String title, String title2) {
        if (TextUtils.isEmpty(title)) {
            this.title = title2;
        } else {
            this.title = title;
        }
    }

    public String getText() {
        return text;
    }


    /**
     * Null or "" is ignored, so setText("Hi") followed by setText("") still leaves "Hi".
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
        }
    }

    /**
     * Unlike the single-argument form, this one can store null or "" when both candidates are
     * empty, because text2 is taken unchecked.
     */
    public void setText(String text, String text2) {
        if (TextUtils.isEmpty(text)) {
            this.text = text2;
        } else {
            this.text = text;
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Same first-non-empty rule as setTitle(String, String), applied to the small image URL.
     */
    public void setImageUrl(String imageUrl1, String imageUrl2) {
        if (TextUtils.isEmpty(imageUrl1)) {
            this.imageUrl = imageUrl2;
        } else {
            this.imageUrl = imageUrl1;
        }
    }

    public String getTitleurl() {
        return titleurl;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    /**
     * Same first-non-empty rule, applied to the link.
     */
    public void setTitleurl(String titleurl1, String titleurl2) {
        if (TextUtils.isEmpty(titleurl1)) {
            this.titleurl = titleurl2;
        } else {
            this.titleurl = titleurl1;
        }
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    /**
     * Same first-non-empty rule, applied to the large image URL.
     */
    public void setBigImageUrl(String bigImageUrl1, String bigImageUrl2) {
        if (TextUtils.isEmpty(bigImageUrl1)) {
            this.bigImageUrl = bigImageUrl2;
        } else {
            this.bigImageUrl = bigImageUrl1;
        }
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public String getChannelStills() {
        return channelStills;
    }

    public void setChannelStills(String channelStills) {
        this.channelStills = channelStills;
    }

    public int getOriginalFlag() {
        return originalFlag;
    }

    public void setOriginalFlag(int originalFlag) {
        this.originalFlag = originalFlag;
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

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Casts the superclass clone to this type. If that throws CloneNotSupportedException, the
     * error is logged through KLog and null is returned, so callers must check the result before
     * using it.
     */
    @Override
    public ShareDataBean clone() {
        ShareDataBean shareDataBean = null;
        try {
            shareDataBean = (ShareDataBean) super.clone();
        } catch (CloneNotSupportedException e) {
            KLog.e(e);
        }
        return shareDataBean;
    }

    public String getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(String attachInfo) {
        this.attachInfo = attachInfo;
    }


    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

}
