/*
 * Carries an int code and a string type, which fastjson maps to and from the JSON keys code and
 * type.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 网络类型结果
 */
public class H5NetworkConfigResultDataBean implements Serializable {
    /**
     * A primitive int, so a missing key reads as 0.
     */
    @JSONField(name = "code")
    private int code;
    @JSONField(name = "type")
    private String type;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
