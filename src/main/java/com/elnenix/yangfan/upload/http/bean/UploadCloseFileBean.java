/*
 * JSON result of closing a chunked upload, which fastjson fills from the keys success and url,
 * with url holding the uploaded file's address.
 */
package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 结束分片上传的结果：文件地址
 */
public class UploadCloseFileBean {
    @JSONField(name = "success")
    private boolean success;
    @JSONField(name = "url")
    private String url;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
