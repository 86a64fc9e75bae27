/*
 * Holds the content id, title and channel fields that search results share, filled by fastjson
 * through the @JSONField key names. Unlike the other search beans it does not implement
 * Serializable, so it cannot go into Java serialization as it stands.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 搜索结果内容的公共字段：内容id、标题、所属频道
 */
public class SearchBaseBean {
    /**
     * Every field is a String, so each is null when its key is missing from the response.
     */
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

}
