/*
 * Carries the bound QQ value from the key user_qq. The field keeps the key's underscore name, so
 * the accessors are getUser_qq and setUser_qq.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * QQ绑定信息
 */
public class BindQQBean implements Serializable {
    @JSONField(name = "user_qq")
    private String user_qq;

    public String getUser_qq() {
        return user_qq;
    }

    public void setUser_qq(String user_qq) {
        this.user_qq = user_qq;
    }

}
