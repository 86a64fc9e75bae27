/*
 * Reply to a transcoding request, holding only a success flag that stays false unless the JSON
 * sets it.
 */
package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 转码请求的结果
 */
public class VodConvertBean {
    @JSONField(name = "success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
