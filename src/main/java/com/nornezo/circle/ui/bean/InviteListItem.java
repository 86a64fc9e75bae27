/*
 * Serializable holder of one invitable user, each private field with its getter and setter and no
 * logic.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;

/**
 * A user who can be invited to answer a question; invite_status 1 once invited.
 */
public class InviteListItem implements Serializable {
    /**
     * Unlike the String uid of the other beans, this one is an int, so comparing it with those ids
     * needs a conversion.
     */
    private int uid; // 用户ID
    private String nickname; // 昵称
    private String avatar_file; // 头像
    private int invite_status; // 邀请状态

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public int getInvite_status() {
        return invite_status;
    }

    public void setInvite_status(int invite_status) {
        this.invite_status = invite_status;
    }
}
