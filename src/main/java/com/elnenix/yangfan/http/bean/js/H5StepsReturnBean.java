package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * 步数结果
 */
public class H5StepsReturnBean implements Serializable {
    @JSONField(name = "state")
    private int state;
    @JSONField(name = "totalSteps")
    private long totalSteps;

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

}
