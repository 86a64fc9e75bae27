/*
 * Describes one startup-screen entry parsed by fastjson. The entry says whether the screen shows
 * an H5 page or an image, how long it stays, whether it can be skipped, and what to open when
 * tapped. It also carries image URLs at several sizes and share data. Every field starts at its
 * Java default, so a missing int key reads as 0 and a missing string reads as null.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BootPicBean implements Serializable {
    @JSONField(name = "timestamp")
    private String timestamp;

    /**
     * A missing key leaves 0, the h5url type in the codes listed here, so the image in dispPicUrl
     * applies only when the value is 1.
     */
    @JSONField(name = "startUpType")
    private int startUpType;//启动页类型，0-h5url；1-图片
    @JSONField(name = "dispPicUrl")
    private String dispPicUrl;//图片地址
    @JSONField(name = "actionType")
    private int actionType;//对应于节目详情页的actionType
    @JSONField(name = "actionUrl")
    private String actionUrl;//对应于节目详情页的actionUrl
    @JSONField(name = "contentId")
    private String contentId;//对应于节目详情页的contentId
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "timeLength")
    private int timeLength;
    /**
     * The int default 0 matches the skippable default in the comment, so an entry whose JSON omits
     * isSkip stays skippable.
     */
    @JSONField(name = "isSkip")//是否可跳过，0-可跳过（默认）；1-不可跳过
    private int isSkip;
    /**
     * The five picurl fields hold image URLs keyed by a width_height pair in their JSON names; for
     * example, picurl768_1280 carries 768 and 1280.
     */
    @JSONField(name = "picurl768_1280")
    private String picurl768_1280;
    @JSONField(name = "picurl640_960")
    private String picurl640_960;
    @JSONField(name = "picurl1536_2048")
    private String picurl1536_2048;
    @JSONField(name = "picurl1440_2560")
    private String picurl1440_2560;
    @JSONField(name = "picurl800_1280")
    private String picurl800_1280;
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
    @JSONField(name = "h5Url")//启动页对应的页面地址
    private String h5Url;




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

    /**
     * The accessors are not in field order: the picurl1440_2560 getter and setter sit on either
     * side of the startUpType pair.
     */
    public String getPicurl1440_2560() {
        return picurl1440_2560;
    }

    /**
     * Returns the code unchecked: 0 for h5url, 1 for an image, and any other parsed value as it
     * came.
     */
    public int getStartUpType() {
        return startUpType;
    }

    public void setStartUpType(int startUpType) {
        this.startUpType = startUpType;
    }

    public void setPicurl1440_2560(String picurl1440_2560) {
        this.picurl1440_2560 = picurl1440_2560;
    }

    public String getPicurl640_960() {
        return picurl640_960;
    }

    public void setPicurl640_960(String picurl640_960) {
        this.picurl640_960 = picurl640_960;
    }

    public String getPicurl768_1280() {
        return picurl768_1280;
    }

    public void setPicurl768_1280(String picurl768_1280) {
        this.picurl768_1280 = picurl768_1280;
    }

    public String getPicurl800_1280() {
        return picurl800_1280;
    }

    public void setPicurl800_1280(String picurl800_1280) {
        this.picurl800_1280 = picurl800_1280;
    }

    public String getPicurl1536_2048() {
        return picurl1536_2048;
    }

    public void setPicurl1536_2048(String picurl1536_2048) {
        this.picurl1536_2048 = picurl1536_2048;
    }

    /**
     * Holds the startup page address; h5url is the kind that startUpType 0 names.
     */
    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    /**
     * Returns 0 for skippable or 1 for not skippable under the field's codes; the setter rejects
     * no other value.
     */
    public int getIsSkip() {
        return isSkip;
    }

    public void setIsSkip(int isSkip) {
        this.isSkip = isSkip;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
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

    /**
     * Holds the picture address that goes with startUpType 1, the image type.
     */
    public String getDispPicUrl() {
        return dispPicUrl;
    }

    public void setDispPicUrl(String dispPicUrl) {
        this.dispPicUrl = dispPicUrl;
    }
}
