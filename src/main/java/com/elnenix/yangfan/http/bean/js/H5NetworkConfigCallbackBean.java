package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 网络类型回调
 */
public class H5NetworkConfigCallbackBean implements Serializable {
    @JSONField(name = "callbacktype")
    private String callbacktype;
    /**
     * Null when the JSON has no resultdata key.
     */
    @JSONField(name = "resultdata")
    private H5NetworkConfigResultDataBean resultdata;

    public String getCallbacktype() {
        return callbacktype;
    }

    public void setCallbacktype(String callbacktype) {
        this.callbacktype = callbacktype;
    }

    public H5NetworkConfigResultDataBean getResultdata() {
        return resultdata;
    }

    public void setResultdata(H5NetworkConfigResultDataBean resultdata) {
        this.resultdata = resultdata;
    }

}
