/*
 * Maps one user who acted on a message. Only the uid from the "uid" key is kept.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 对消息做过操作(赞、嘘)的用户
 */
public class OperateUserInfo implements Serializable {
    @JSONField(name = "uid")
    public String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
