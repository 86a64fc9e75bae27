/*
 * Holds the title and thumb strings of one banner item, bound by fastjson to the JSON keys of the
 * same names; either stays null if absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 资讯轮播图
 */
public class NewsBannerBean implements Serializable {
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "thumb")
    private String thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

}
