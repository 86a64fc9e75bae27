/*
 * One marked point in a video: an id, a label, and two time values kept as strings from the keys
 * dotTime and relativeTime.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 视频打点
 */
public class VideoDotBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    /**
     * Both times are text, so any arithmetic on them needs parsing first, and their unit or format
     * is whatever the server sends.
     */
    @JSONField(name = "dotTime")
    private String dotTime;
    @JSONField(name = "relativeTime")
    private String relativeTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDotTime() {
        return dotTime;
    }

    public void setDotTime(String dotTime) {
        this.dotTime = dotTime;
    }

    public String getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(String relativeTime) {
        this.relativeTime = relativeTime;
    }

}
