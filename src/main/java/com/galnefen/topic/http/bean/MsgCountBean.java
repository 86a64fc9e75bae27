/*
 * Maps one entry of a message-count reply: the topic id and its count. A missing msgcount leaves
 * the count at 0.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 一个话题的留言数
 */
public class MsgCountBean implements Serializable {
    @JSONField(name = "topicid")
    public String topicid;
    /**
     * Stored as a long, so counts beyond the int range still fit.
     */
    @JSONField(name = "msgcount")
    public long msgcount;

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public long getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(long msgcount) {
        this.msgcount = msgcount;
    }
}
