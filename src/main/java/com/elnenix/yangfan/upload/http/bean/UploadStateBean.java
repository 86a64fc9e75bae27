/*
 * Status of an upload reply, with rc read from JSON and a negative rc meaning failure.
 */
package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 上传接口的状态：rc 小于0为失败
 */
public class UploadStateBean {
    @JSONField(name = "rc")
    private int rc;

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

}
