/*
 * Holds a user's nickname, status and is_channel value from snake_case JSON keys; all three are
 * strings.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户的扬帆号信息
 */
public class YfInfoBean implements Serializable {
    @JSONField(name = "user_nickname")
    private String user_nickname;
    @JSONField(name = "status")
    private String status;
    /**
     * is_channel is text rather than a boolean, so callers compare strings and get null when the
     * key is missing.
     */
    @JSONField(name = "is_channel")
    private String is_channel;

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_channel() {
        return is_channel;
    }

    public void setIs_channel(String is_channel) {
        this.is_channel = is_channel;
    }

}
