/*
 * Result of a whole-file upload, which fastjson fills from the single JSON key filepath.
 */
package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 直接上传的结果：文件地址
 */
public class UploadDirectBean {
    @JSONField(name = "filepath")
    private String filepath;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

}
