/*
 * Carries one message record decoded by fastjson, each private field bound to the same-named JSON
 * key through @JSONField and exposed by a plain getter and setter pair. No method validates or
 * converts values, so callers get whatever the server sent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 我的消息
 */
public class MyNoticeBean implements Serializable {
    /**
     * The numeric id is kept apart from the string messageId; both are stored as sent, and the
     * class never links them.
     */
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "messageId")
    private String messageId;
    @JSONField(name = "messageType")
    private int messageType;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "userId")
    private String userId;
    /**
     * startTime and endTime stay raw strings; nothing here parses or compares them.
     */
    @JSONField(name = "startTime")
    private String startTime;
    @JSONField(name = "endTime")
    private String endTime;
    /**
     * hasRead and isNewArrival are ints, not booleans; a missing key leaves them 0, and the class
     * gives no value a meaning.
     */
    @JSONField(name = "hasRead")
    private int hasRead;
    @JSONField(name = "isNewArrival")
    private int isNewArrival;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public int getIsNewArrival() {
        return isNewArrival;
    }

    public void setIsNewArrival(int isNewArrival) {
        this.isNewArrival = isNewArrival;
    }

}
