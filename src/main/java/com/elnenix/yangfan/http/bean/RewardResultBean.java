/*
 * Holds the reply to creating a reward order: a trade number, the amount, two id strings and a
 * beforePay flag, each bound to its own JSON key.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 打赏下单结果
 */
public class RewardResultBean implements Serializable {
    @JSONField(name = "outTradeNo")
    private String outTradeNo;
    /**
     * money is a String, so the amount is kept exactly as sent and must be parsed before any
     * arithmetic.
     */
    @JSONField(name = "money")
    private String money;
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "gameid")
    private String gameid;
    /**
     * beforePay is a primitive boolean read through isBeforePay(); an absent key gives false.
     */
    @JSONField(name = "beforePay")
    private boolean beforePay;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public boolean isBeforePay() {
        return beforePay;
    }

    public void setBeforePay(boolean beforePay) {
        this.beforePay = beforePay;
    }

}
