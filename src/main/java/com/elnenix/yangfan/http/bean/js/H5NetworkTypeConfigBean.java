/*
 * Holds a single callback string that fastjson binds to the JSON key callback; it stays null when
 * the key is absent.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5查询网络类型
 */
public class H5NetworkTypeConfigBean implements Serializable {
    @JSONField(name = "callback")
    private String callback;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

}
