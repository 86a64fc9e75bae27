/*
 * Describes one option in the payment chooser. payModel names the channel, payMoney is an amount
 * kept as a string, and gray marks an option shown as unavailable. Neither constructor checks its
 * values.
 */
package com.elnenix.yangfan.redpacket.bean;

/**
 * 支付方式：alipay、wx、balance（余额，gray 为余额不足置灰）
 */
public class PayModelBean {
    private String payModel;
    private String payMoney;
    private boolean gray;

    public String getPayModel() {
        return payModel;
    }

    public void setPayModel(String payModel) {
        this.payModel = payModel;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public boolean isGray() {
        return gray;
    }

    public void setGray(boolean gray) {
        this.gray = gray;
    }

    /**
     * Leaves payMoney null and gray false, for channels that show no amount.
     */
    public PayModelBean(String payModel) {
        this.payModel = payModel;
    }

    public PayModelBean(String payModel, String payMoney, boolean gray) {
        this.payModel = payModel;
        this.payMoney = payMoney;
        this.gray = gray;
    }
}
