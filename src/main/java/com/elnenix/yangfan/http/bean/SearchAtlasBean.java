/*
 * Holds one photo-album hit from a search response as a plain bean. fastjson fills it by matching
 * each JSON key named in a @JSONField annotation to its field. Being Serializable lets an instance
 * travel inside Java serialization, for example in a Bundle or an Intent extra. No accessor
 * transforms or checks its value.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果中的图集
 */
public class SearchAtlasBean implements Serializable {
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "channelName")
    private String channelName;
    /**
     * Primitive long, so a response that omits displayTime leaves 0 rather than null; callers
     * cannot tell a missing time from a zero time.
     */
    @JSONField(name = "displayTime")
    private long displayTime;
    @JSONField(name = "modelurl")
    private String modelurl;
    /**
     * Stays null when the key is absent, so callers must null-check before iterating or reading a
     * size.
     */
    @JSONField(name = "images")
    private List<NewsImageBean> images;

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

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }

    public String getModelurl() {
        return modelurl;
    }

    public void setModelurl(String modelurl) {
        this.modelurl = modelurl;
    }

    public List<NewsImageBean> getImages() {
        return images;
    }

    public void setImages(List<NewsImageBean> images) {
        this.images = images;
    }

}
