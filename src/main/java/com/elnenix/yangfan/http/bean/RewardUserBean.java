/*
 * Holds a rewarding user's uid and userPhoto strings, bound by fastjson to same-named keys; either
 * stays null when the key is missing from the response.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 打赏用户
 */
public class RewardUserBean implements Serializable {
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "userPhoto")
    private String userPhoto;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

}
