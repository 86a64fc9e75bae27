/*
 * Carries the single id string, mapped from the JSON key id, of a picture upload result.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 投稿图片上传结果
 */
public class ContributePictureBean implements Serializable {
    @JSONField(name = "id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
