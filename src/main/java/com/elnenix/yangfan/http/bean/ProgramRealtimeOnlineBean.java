/*
 * Carries one int onlineCount decoded from the same-named key; a missing key leaves it 0, which
 * looks the same as zero viewers.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 节目实时在线人数
 */
public class ProgramRealtimeOnlineBean implements Serializable {
    @JSONField(name = "onlineCount")
    private int onlineCount;

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

}
