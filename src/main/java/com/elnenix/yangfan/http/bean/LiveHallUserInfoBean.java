/*
 * Holds a user's standing in a live hall as sent: an identity string and a userSend integer, both
 * bound to JSON keys of the same names.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LiveHallUserInfoBean implements Serializable {

    @JSONField(name = "identity")
    private String identity;
    @JSONField(name = "userSend")
    private int userSend;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getUserSend() {
        return userSend;
    }

    public void setUserSend(int userSend) {
        this.userSend = userSend;
    }
}
