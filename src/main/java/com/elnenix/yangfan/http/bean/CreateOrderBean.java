/*
 * Maps an order-creation reply: the result code rc and the order text msg, both kept as strings.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 下单结果：rc 为结果码，msg 为订单信息
 */
public class CreateOrderBean implements Serializable {
    /**
     * rc is a String, so result codes must be compared with equals.
     */
    @JSONField(name = "rc")
    private String rc;
    @JSONField(name = "msg")
    private String msg;

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
