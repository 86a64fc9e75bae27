/*
 * Holds a post author's uid, nickname and avatar string, bound by fastjson to same-named JSON
 * keys.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 帖子作者
 */
public class PostUserInforBean implements Serializable {
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "nickname")
    private String nickname;
    /**
     * The snake_case field name mirrors the avatar_file key, which also gives the accessors their
     * getAvatar_file and setAvatar_file names.
     */
    @JSONField(name = "avatar_file")
    private String avatar_file;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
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

}
