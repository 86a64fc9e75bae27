/*
 * Result of upload authorisation: a single token string that fastjson fills from the JSON key
 * token.
 */
package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 上传授权的结果：token
 */
public class UploadResultBean {
    @JSONField(name = "token")
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
