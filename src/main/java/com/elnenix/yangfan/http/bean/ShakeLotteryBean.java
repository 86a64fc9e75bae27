/*
 * Carries the server's answer to a shake lottery request, parsed by fastjson: a nested
 * ShakeLotteryInfoBean, a result code and message, the prize amount and type, display links and
 * the share title, text, picture and link. The numeric fields start at sentinel values, so a reply
 * that leaves them out can be told apart from one that sends 0. isCashLottery is the only derived
 * value; every other member just stores or returns a field.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 摇一摇结果
 */
public class ShakeLotteryBean implements Serializable{

    /**
     * Java serialization of this bean also writes this nested object, so it has to be null or of a
     * serializable type, or writing the bean fails with NotSerializableException.
     */
    @JSONField(name = "info")
    private ShakeLotteryInfoBean info;

    /**
     * Stays at this initial value when the reply carries no "code" key, so callers can compare
     * against it to notice that the code was missing.
     */
    @JSONField(name = "code")
    private int code = -9527;
    @JSONField(name = "msg")
    private String msg;
    /**
     * Both money and type start at -1 and keep that value when their keys are absent; with type
     * -1, isCashLottery returns false.
     */
    @JSONField(name = "money")
    private int money = -1;
    @JSONField(name = "type")
    private int type = -1;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "logo_url")
    private String logoUrl;
    /**
     * The JSON key sub_title is bound by the annotation rather than by the field name, so renaming
     * the field or its getSubName accessor does not change what fastjson reads.
     */
    @JSONField(name = "sub_title")
    private String subName;
    /**
     * These fields keep the snake_case spelling of their JSON keys, and their accessors follow it
     * (getWheel_title, getYfshare_url and so on).
     */
    @JSONField(name = "wheel_title")
    private String wheel_title;
    @JSONField(name = "yfid")
    private String yfid;
    @JSONField(name = "yfname")
    private String yfname;
    @JSONField(name = "yfshare_description")
    private String yfshare_description;
    @JSONField(name = "yfshare_pic")
    private String yfshare_pic;
    @JSONField(name = "yfshare_title")
    private String yfshare_title;
    @JSONField(name = "yfshare_url")
    private String yfshare_url;
    @JSONField(name = "action")
    private String action;

    public ShakeLotteryInfoBean getInfo() {
        return info;
    }

    public void setInfo(ShakeLotteryInfoBean info) {
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getWheel_title() {
        return wheel_title;
    }

    public void setWheel_title(String wheel_title) {
        this.wheel_title = wheel_title;
    }

    public String getYfid() {
        return yfid;
    }

    public void setYfid(String yfid) {
        this.yfid = yfid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * True only when type equals 2; the default -1 and every other type give false.
     */
    public boolean isCashLottery() {
        return type == 2;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getYfname() {
        return yfname;
    }

    public void setYfname(String yfname) {
        this.yfname = yfname;
    }

    public void setYfshare_description(String yfshare_description) {
        this.yfshare_description = yfshare_description;
    }

    public String getYfshare_description() {
        return yfshare_description;
    }

    public void setYfshare_pic(String yfshare_pic) {
        this.yfshare_pic = yfshare_pic;
    }

    public String getYfshare_pic() {
        return yfshare_pic;
    }

    public void setYfshare_title(String yfshare_title) {
        this.yfshare_title = yfshare_title;
    }

    public String getYfshare_title() {
        return yfshare_title;
    }

    public void setYfshare_url(String yfshare_url) {
        this.yfshare_url = yfshare_url;
    }

    public String getYfshare_url() {
        return yfshare_url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }



}
