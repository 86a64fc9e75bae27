/*
 * Maps one reply under a main message: its id, the parent id, text, a nested sender and the send
 * time. ipAddress differs from the other fields: it is private, has no @JSONField name, and
 * defaults to "".
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 子消息(跟帖)
 */
public class SubMsgBean implements Serializable {
    @JSONField(name = "msgid")
    public String msgid;
    @JSONField(name = "parentid")
    public String parentid;//主贴id
    @JSONField(name = "content")
    public String content;
    /**
     * Parsed as a nested SenderBean from the "sender" key; null when the key is missing.
     */
    @JSONField(name = "sender")
    public SenderBean sender;
    @JSONField(name = "timestamp")
    public long timestamp;//发送时间(毫秒)
    /**
     * Starts as "", and getIpAddress turns a later null from the setter back into "", so callers
     * get a string without a null check.
     */
    private String ipAddress = "";//IP属地

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public SenderBean getSender() {
        return sender;
    }

    public void setSender(SenderBean sender) {
        this.sender = sender;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getIpAddress() {
        return ipAddress == null ? "" : ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
