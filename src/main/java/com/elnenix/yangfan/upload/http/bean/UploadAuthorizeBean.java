/*
 * Holds the parsed reply of an upload authorization request: a state that decides success and a
 * result that supplies the token.
 */
package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UploadAuthorizeBean {

    @JSONField(name = "result")
    private UploadResultBean result;
    @JSONField(name = "state")
    private UploadStateBean state;

    public UploadResultBean getResult() {
        return result;
    }

    public void setResult(UploadResultBean result) {
        this.result = result;
    }

    public UploadStateBean getState() {
        return state;
    }

    public void setState(UploadStateBean state) {
        this.state = state;
    }

    /**
     * A missing state counts as failure; an rc of zero or more counts as success, so only negative
     * codes fail.
     */
    public boolean isSuccess() {
        return state != null && state.getRc() >= 0;
    }

    public String getToken() {
        return result.getToken();
    }
}
