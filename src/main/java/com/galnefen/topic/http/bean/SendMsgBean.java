/*
 * Maps the reply to a sent message. It keeps only the msgid the server assigned, read from the
 * "msgid" key.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 发送消息成功后服务器给出的消息id
 */
public class SendMsgBean implements Serializable {
    @JSONField(name = "msgid")
    public String msgid;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
