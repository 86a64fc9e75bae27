/*
 * Holds the bound third-party accounts under the keys weixin, qq and sina, each as text that is
 * null when the key is absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 第三方账号绑定信息
 */
public class UserBindBean implements Serializable {
    /**
     * These keys are short, unlike the user_weixin style keys in UserBean, so the two beans do not
     * read the same JSON shape.
     */
    @JSONField(name = "weixin")
    private String weixin;
    @JSONField(name = "qq")
    private String qq;
    @JSONField(name = "sina")
    private String sina;

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSina() {
        return sina;
    }

    public void setSina(String sina) {
        this.sina = sina;
    }

}
