/*
 * Holds one int state that fastjson binds to the key state; a missing key reads as 0.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 步数分享结果
 */
public class H5StepsShareBean implements Serializable {
    @JSONField(name = "state")
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
