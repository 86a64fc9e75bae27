/*
 * Carries the heart count from the key heartCount as a long, which stays 0 when the key is
 * missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 点赞（加心）结果
 */
public class AddHeartBean implements Serializable {
    @JSONField(name = "heartCount")
    private long heartCount;

    public long getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(long heartCount) {
        this.heartCount = heartCount;
    }

}
