/*
 * Pairs a message title with a program id, both strings, which fastjson binds to the keys msgTitle
 * and programId.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 节目消息
 */
public class H5ProgramInfoBean implements Serializable {
    @JSONField(name = "msgTitle")
    private String msgTitle;
    /**
     * Stays null when the JSON has no programId key.
     */
    @JSONField(name = "programId")
    private String programId;

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

}
