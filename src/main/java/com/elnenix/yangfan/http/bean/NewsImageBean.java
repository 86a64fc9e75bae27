/*
 * Pairs an image string with its note, both bound by fastjson to same-named JSON keys; it is the
 * element type of SearchArticleBean's spacePics list.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 资讯图片及说明
 */
public class NewsImageBean implements Serializable {
    @JSONField(name = "image")
    private String image;
    @JSONField(name = "note")
    private String note;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
