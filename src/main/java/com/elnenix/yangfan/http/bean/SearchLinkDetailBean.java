/*
 * Holds one link hit from a search response, bound by fastjson through the @JSONField key names.
 * Its date arrives as text and its cover type as an int code.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 搜索结果中的链接
 */
public class SearchLinkDetailBean implements Serializable {
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "channelName")
    private String channelName;
    /**
     * A String, unlike the long timestamps in the other search beans, so the text is shown or
     * parsed as it arrives.
     */
    @JSONField(name = "createDate")
    private String createDate;
    @JSONField(name = "linkCover")
    private String linkCover;
    /**
     * Primitive int, so a missing key reads as 0; the meaning of each code is decided by the code
     * that reads it.
     */
    @JSONField(name = "coverType")
    private int coverType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLinkCover() {
        return linkCover;
    }

    public void setLinkCover(String linkCover) {
        this.linkCover = linkCover;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

}
