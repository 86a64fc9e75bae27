/*
 * Result of the IM authorize call: one user signature read from the "usersig" key.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * IM授权：登录IM用的用户签名
 */
public class AuthorizeBean implements Serializable {
    @JSONField(name = "usersig")
    public String usersig;

    public String getUsersig() {
        return usersig;
    }

    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }
}
