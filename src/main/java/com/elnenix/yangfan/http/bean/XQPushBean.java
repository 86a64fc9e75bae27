/*
 * Carries only the id of the item a push opens, read from the JSON key "id"; it is null when the
 * key is absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 推送打开的内容
 */
public class XQPushBean implements Serializable {
    @JSONField(name = "id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
