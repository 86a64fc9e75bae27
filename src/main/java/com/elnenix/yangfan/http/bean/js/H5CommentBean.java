/*
 * Holds one comment passed to the web page as a numeric message type and a text body, under the
 * keys msgtype and msgbody.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 发给H5的评论
 */
public class H5CommentBean implements Serializable {
    /**
     * Defaults to 0 when not set.
     */
    @JSONField(name = "msgtype")
    private int msgtype;
    @JSONField(name = "msgbody")
    private String msgbody;

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

}
