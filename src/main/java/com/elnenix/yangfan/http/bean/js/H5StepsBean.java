/*
 * Holds a start time and an end time as plain strings, which fastjson binds to startTime and
 * endTime; no format is parsed or checked here.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5查询步数的时间段
 */
public class H5StepsBean implements Serializable {
    /**
     * Null when absent; nothing here checks that the start comes before the end.
     */
    @JSONField(name = "startTime")
    private String startTime;
    @JSONField(name = "endTime")
    private String endTime;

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

}
