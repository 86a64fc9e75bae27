/*
 * Holds sender extras mapped from JSON: whether the message was sent through a channel, an
 * identity string and the sender's address. The getters and setters only read or write these
 * public fields.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AppExtraInfoBean implements Serializable {
    //是否频道发送消息
    @JSONField(name = "isChanelSend")
    public boolean isChanelSend;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    @JSONField(name = "identity")
    public String identity;

    public boolean isChanelSend() {
        return isChanelSend;
    }

    public void setChanelSend(boolean chanelSend) {
        isChanelSend = chanelSend;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    //发送者地址信息
    @JSONField(name = "address")
    public String address;

}
