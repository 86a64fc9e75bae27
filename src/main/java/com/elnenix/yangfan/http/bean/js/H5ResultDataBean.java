/*
 * Wraps one int result code that fastjson binds to the key code; a missing key leaves it 0.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 回调结果码
 */
public class H5ResultDataBean implements Serializable {
    @JSONField(name = "code")
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
