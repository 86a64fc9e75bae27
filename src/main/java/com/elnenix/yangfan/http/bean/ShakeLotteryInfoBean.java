/*
 * Carries the single int result code of a shake-to-win draw, read from the JSON key "code" and 0
 * when that key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 摇一摇抽奖结果码
 */
public class ShakeLotteryInfoBean implements Serializable {
    @JSONField(name = "code")
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
