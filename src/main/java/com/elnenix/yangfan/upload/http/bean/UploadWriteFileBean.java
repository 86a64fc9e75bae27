/*
 * Result of writing one chunk; fastjson fills only the success flag, which stays false when the
 * key is absent.
 */
package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 写入一个分片的结果
 */
public class UploadWriteFileBean {
    @JSONField(name = "success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
