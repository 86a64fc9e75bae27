/*
 * Describes one article in search results as fastjson decodes it: ids, title, channel name, a
 * display time, a cover type with thumb and big image, a model url, an originality flag and a list
 * of NewsImageBean pictures. Most fields pass through plain accessors; the one derived value is
 * isCreateBySelf, computed from originalFlag.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果中的文章；originalFlag 1 为自己创作
 */
public class SearchArticleBean implements Serializable {
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "channelName")
    private String channelName;
    /**
     * displayTime is a long, not a string like the time fields of the other beans; nothing here
     * states or converts its unit.
     */
    @JSONField(name = "displayTime")
    private long displayTime;
    /**
     * coverType is a raw int that defaults to 0; the class does not tie it to which of thumb or
     * bigimage is set.
     */
    @JSONField(name = "coverType")
    private int coverType;
    @JSONField(name = "thumb")
    private String thumb;
    @JSONField(name = "bigimage")
    private String bigimage;
    @JSONField(name = "modelurl")
    private String modelurl;
    /**
     * originalFlag has a setter but no getter, so it is read only through isCreateBySelf.
     */
    @JSONField(name = "originalFlag")
    private int originalFlag;
    @JSONField(name = "spacePics")
    private List<NewsImageBean> spacePics;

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

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getBigimage() {
        return bigimage;
    }

    public void setBigimage(String bigimage) {
        this.bigimage = bigimage;
    }

    public String getModelurl() {
        return modelurl;
    }

    public void setModelurl(String modelurl) {
        this.modelurl = modelurl;
    }

    public void setOriginalFlag(int originalFlag) {
        this.originalFlag = originalFlag;
    }

    public List<NewsImageBean> getSpacePics() {
        return spacePics;
    }

    public void setSpacePics(List<NewsImageBean> spacePics) {
        this.spacePics = spacePics;
    }

    /**
     * Only the exact value 1 returns true: for example, 1 gives true, while 0 (the default when
     * the key is absent) or 2 gives false.
     */
    public boolean isCreateBySelf() {
        return originalFlag == 1;
    }
}
