/*
 * Holds the trade number of a created order, which fastjson fills from the out_trade_no key; it
 * implements Serializable so it can be passed as one object.
 */
package com.elnenix.yangfan.payment.http;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 支付下单结果
 */
public class PayOrderBean implements Serializable {
    @JSONField(name = "out_trade_no")
    private String out_trade_no;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

}
