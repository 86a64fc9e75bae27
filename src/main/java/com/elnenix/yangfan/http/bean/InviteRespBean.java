/*
 * Maps an invite reply into four plain fields with accessors: a success flag, a code, a
 * uniqueIdKey and a userName.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 邀请信息
 */
public class InviteRespBean implements Serializable {
    /**
     * success is a primitive boolean, so a reply without the key reads as false, the same as an
     * explicit failure. Its getter is named isSuccess, following the bean convention for booleans.
     */
    @JSONField(name = "success")
    private boolean success;
    @JSONField(name = "code")
    private String code;
    @JSONField(name = "uniqueIdKey")
    private String uniqueIdKey;
    @JSONField(name = "userName")
    private String userName;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUniqueIdKey() {
        return uniqueIdKey;
    }

    public void setUniqueIdKey(String uniqueIdKey) {
        this.uniqueIdKey = uniqueIdKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
