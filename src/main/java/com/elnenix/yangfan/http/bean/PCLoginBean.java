/*
 * Carries one int code from the JSON key code; an absent key leaves it 0, so 0 cannot be told
 * apart from a missing code.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 扫码登录结果
 */
public class PCLoginBean implements Serializable {
    @JSONField(name = "code")
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
