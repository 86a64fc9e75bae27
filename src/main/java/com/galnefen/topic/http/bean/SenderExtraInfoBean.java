/*
 * Maps the extra sender fields: a high-definition avatar, a user type, and an administrator name
 * and avatar. All four are plain strings with no defaults, so an absent key gives null.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 发送者扩展信息：高清头像，以及管理员(utype为"2")发送时的管理员名称和头像
 */
public class SenderExtraInfoBean implements Serializable {
    @JSONField(name = "hdurl")
    public String hdurl;
    /**
     * Held as a string, so comparisons must use the text "2", not the number 2; a missing utype is
     * null.
     */
    @JSONField(name = "utype")
    public String utype;
    @JSONField(name = "adminname")
    public String adminname;
    @JSONField(name = "adminhdurl")
    public String adminhdurl;

    public String getHdurl() {
        return hdurl;
    }

    public void setHdurl(String hdurl) {
        this.hdurl = hdurl;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getAdminname() {
        return adminname;
    }

    public void setAdminname(String adminname) {
        this.adminname = adminname;
    }

    public String getAdminhdurl() {
        return adminhdurl;
    }

    public void setAdminhdurl(String adminhdurl) {
        this.adminhdurl = adminhdurl;
    }
}
