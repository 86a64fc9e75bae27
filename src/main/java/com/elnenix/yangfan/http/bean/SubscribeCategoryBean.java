/*
 * Maps one subscription category object from JSON, with fastjson binding each field to the key
 * named in its annotation; it carries an id, a display name, a numeric type and a data URL.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 订阅分类
 */
public class SubscribeCategoryBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    /**
     * Kept as an int, so a response without "type" leaves it at 0.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "dataUrl")
    private String dataUrl;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

}
