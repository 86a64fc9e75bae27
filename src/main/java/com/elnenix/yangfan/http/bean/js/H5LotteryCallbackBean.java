package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 抽奖结果回调
 */
public class H5LotteryCallbackBean implements Serializable {
    @JSONField(name = "callbacktype")
    private String callbacktype;
    /**
     * Null when the JSON has no resultdata key.
     */
    @JSONField(name = "resultdata")
    private H5ResultDataBean resultdata;

    public String getCallbacktype() {
        return callbacktype;
    }

    public void setCallbacktype(String callbacktype) {
        this.callbacktype = callbacktype;
    }

    public H5ResultDataBean getResultdata() {
        return resultdata;
    }

    public void setResultdata(H5ResultDataBean resultdata) {
        this.resultdata = resultdata;
    }

}
