/*
 * Maps the init parameters of the topic service: key and secret as strings and the IM app id as an
 * int.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 话题服务初始化参数(配置项newTopicInitParam的JSON)：签名用的appkey、secret和IM的AppId
 */
public class TopicInitParamBean implements Serializable {
    @JSONField(name = "key")
    public String key;
    @JSONField(name = "secret")
    public String secret;
    /**
     * An int, so a missing imAppId reads as 0 rather than null.
     */
    @JSONField(name = "imAppId")
    public int imAppId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getImAppId() {
        return imAppId;
    }

    public void setImAppId(int imAppId) {
        this.imAppId = imAppId;
    }
}
