/*
 * Carries the three values fastjson maps from the user_weixin, uid and user_weixin_unionid JSON
 * keys, each with a plain getter and setter. The field and accessor names keep the underscores of
 * the JSON keys.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BindWXBean {
    @JSONField(name = "user_weixin")
    private String user_weixin;
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "user_weixin_unionid")
    private String user_weixin_unionid;

    public String getUser_weixin() {
        return user_weixin;
    }

    public void setUser_weixin(String user_weixin) {
        this.user_weixin = user_weixin;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_weixin_unionid() {
        return user_weixin_unionid;
    }

    public void setUser_weixin_unionid(String user_weixin_unionid) {
        this.user_weixin_unionid = user_weixin_unionid;
    }
}
