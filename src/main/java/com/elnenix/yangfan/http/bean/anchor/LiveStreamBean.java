/*
 * Holds only the id of a live stream, read from the JSON key "id" and null when the key is absent.
 */
package com.elnenix.yangfan.http.bean.anchor;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 直播推流信息
 */
public class LiveStreamBean implements Serializable {
    @JSONField(name = "id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
