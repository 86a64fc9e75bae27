/*
 * JSON result of opening a chunked upload, which fastjson fills with a success flag, a host and a
 * cid; the upload records store host and cid under the same keys.
 */
package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 创建分片上传的结果：上传主机和文件id
 */
public class UploadCreateFileBean {
    @JSONField(name = "success")
    private boolean success;
    @JSONField(name = "host")
    private String host;
    @JSONField(name = "cid")
    private String cid;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

}
