/*
 * Holds infotype as an int and statuscode as a string, which fastjson binds to keys with the same
 * lowercase names.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 单频道信息：infotype 2 为频道；statuscode 10001 为正常
 */
public class H5SingleChannelBean implements Serializable {
    /**
     * An int, so a missing key reads as 0, which is neither of the values the class comment names.
     */
    @JSONField(name = "infotype")
    private int infotype;
    @JSONField(name = "statuscode")
    private String statuscode;

    public int getInfotype() {
        return infotype;
    }

    public void setInfotype(int infotype) {
        this.infotype = infotype;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

}
