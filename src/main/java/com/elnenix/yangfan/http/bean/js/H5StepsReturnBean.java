package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 步数结果
 */
public class H5StepsReturnBean implements Serializable {
    @JSONField(name = "state")
    private int state;
    /**
     * A long, so totals beyond the int range still fit; absent, it reads as 0.
     */
    @JSONField(name = "totalSteps")
    private long totalSteps;
    @JSONField(name = "imei")
    private String imei;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(long totalSteps) {
        this.totalSteps = totalSteps;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

}
