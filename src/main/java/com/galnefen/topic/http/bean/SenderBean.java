/*
 * Maps the sender object of a message: uid, nickname, avatar URL and an extinfo string. extinfo is
 * not parsed here; a caller that needs its fields must parse the string itself. A missing key
 * leaves its field null.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 消息发送者
 */
public class SenderBean implements Serializable {
    @JSONField(name = "uid")
    public String uid;//用户id
    @JSONField(name = "nickname")
    public String nickname;//昵称
    @JSONField(name = "faceurl")
    public String faceurl;//头像
    /**
     * Null when the key is absent, so callers must check before parsing.
     */
    @JSONField(name = "extinfo")
    public String extinfo;//扩展信息，SenderExtraInfoBean的JSON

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

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }
}
