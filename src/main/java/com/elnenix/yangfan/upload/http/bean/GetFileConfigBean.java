/*
 * Holds the parsed reply of a file-config request: a result carrying URLs, and a state whose rc
 * code decides success.
 */
package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GetFileConfigBean {

    @JSONField(name = "result")
    private GetFileResultBean result;
    @JSONField(name = "state")
    private UploadStateBean state;


    public UploadStateBean getState() {
        return state;
    }

    public void setState(UploadStateBean state) {
        this.state = state;
    }

    public GetFileResultBean getResult() {
        return result;
    }

    public void setResult(GetFileResultBean result) {
        this.result = result;
    }

    /**
     * A missing state counts as failure; any rc of zero or more counts as success.
     */
    public boolean isSuccess() {
        return state != null && state.getRc() >= 0;
    }

    /**
     * Null when the reply had no result object.
     */
    public String getFileUploadUrl() {
        return result != null ? result.getFileuploadurl() : null;
    }
}
