/*
 * Plain holder for an image advertisement: an inner type, a show time, the image source, a link
 * URL and the channel and content ids it points to. It has no JSONField annotations, so any JSON
 * mapping goes by the setter property names, such as innertype and imageSrc.
 */
package com.elnenix.yangfan.http.bean;

public class ImageAdBean {

    private int innertype;

    /**
     * A whole number whose unit is not set by this class.
     */
    private int showtime;

    private String imageSrc;

    private String linkUrl;

    private String contentChannelId;

    private String contentId;

    public int getInnertype() {
        return innertype;
    }

    public void setInnertype(int innertype) {
        this.innertype = innertype;
    }

    public int getShowtime() {
        return showtime;
    }

    public void setShowtime(int showtime) {
        this.showtime = showtime;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getContentChannelId() {
        return contentChannelId;
    }

    public void setContentChannelId(String contentChannelId) {
        this.contentChannelId = contentChannelId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
