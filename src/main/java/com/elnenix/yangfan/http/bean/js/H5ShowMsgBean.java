/*
 * A type string and a message string, which fastjson binds to the JSON keys type and msg; each
 * stays null when its key is absent.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5提示消息
 */
public class H5ShowMsgBean implements Serializable {
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "msg")
    private String msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
