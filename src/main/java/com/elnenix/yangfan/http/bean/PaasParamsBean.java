/*
 * Holds two server-supplied address strings, one for uploading files and one for processing them,
 * bound by fastjson to the fileUploadUrl and fileProcessUrl keys.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * PaaS参数：文件上传与处理地址
 */
public class PaasParamsBean implements Serializable {
    /**
     * Neither address is checked or joined with anything here; a missing key leaves it null.
     */
    @JSONField(name = "fileUploadUrl")
    private String fileUploadUrl;
    @JSONField(name = "fileProcessUrl")
    private String fileProcessUrl;

    public String getFileUploadUrl() {
        return fileUploadUrl;
    }

    public void setFileUploadUrl(String fileUploadUrl) {
        this.fileUploadUrl = fileUploadUrl;
    }

    public String getFileProcessUrl() {
        return fileProcessUrl;
    }

    public void setFileProcessUrl(String fileProcessUrl) {
        this.fileProcessUrl = fileProcessUrl;
    }

}
