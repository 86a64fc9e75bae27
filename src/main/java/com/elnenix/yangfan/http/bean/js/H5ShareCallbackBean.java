/*
 * Two strings, callbacktype and sharetarget, which fastjson fills from and writes to JSON keys
 * with the same all-lowercase names.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 分享结果回调
 */
public class H5ShareCallbackBean implements Serializable {
    /**
     * The getters and setters are camel case, but the annotation keeps the JSON key lowercase.
     */
    @JSONField(name = "callbacktype")
    private String callbacktype;
    @JSONField(name = "sharetarget")
    private String sharetarget;

    public String getCallbacktype() {
        return callbacktype;
    }

    public void setCallbacktype(String callbacktype) {
        this.callbacktype = callbacktype;
    }

    public String getSharetarget() {
        return sharetarget;
    }

    public void setSharetarget(String sharetarget) {
        this.sharetarget = sharetarget;
    }

}
