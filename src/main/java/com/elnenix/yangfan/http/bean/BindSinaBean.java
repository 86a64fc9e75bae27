/*
 * Carries the two values fastjson maps from the user_sina and uid JSON keys, with a plain getter
 * and setter for each.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BindSinaBean {

    @JSONField(name = "user_sina")
    private String user_sina;
    @JSONField(name = "uid")
    private String uid;

    public String getUser_sina() {
        return user_sina;
    }

    public void setUser_sina(String user_sina) {
        this.user_sina = user_sina;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
