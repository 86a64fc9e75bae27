/*
 * Serializable holder of a user's profile values, each private field with a getter and setter and
 * no logic; other beans embed it, so it is written along with them when they are serialized.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;

/**
 * A circle user as lists and details show the author: uid, names, avatar, signature.
 */
public class UserInfo implements Serializable {
    /**
     * A string id, while InviteListItem keeps its uid as an int.
     */
    private String uid; // 用户ID
    private String user_name; // 用户名
    private String nickname; // 昵称
    private String avatar_file; // 头像
    /**
     * Null when never set; nothing here substitutes a default.
     */
    private String signature; // 签名

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_file() {
        return avatar_file;
    }

    public void setAvatar_file(String avatar_file) {
        this.avatar_file = avatar_file;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
