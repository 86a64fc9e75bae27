/*
 * Pairs a MsgBean with a TopicContentType and an error code string.
 */
package com.galnefen.topic.http.bean;

import com.galnefen.topic.constans.TopicContentType;

import java.io.Serializable;

public class ReformDataBean implements Serializable {
    public MsgBean msgBean;
    /**
     * Defaults to HASSDATA, which getReformDataBean leaves unchanged; errorCode stays null unless
     * it is set.
     */
    public TopicContentType contentType = TopicContentType.HASSDATA;
    public String errorCode;

    public MsgBean getMsgBean() {
        return msgBean;
    }

    public void setMsgBean(MsgBean msgBean) {
        this.msgBean = msgBean;
    }

    public TopicContentType getContentType() {
        return contentType;
    }

    public void setContentType(TopicContentType contentType) {
        this.contentType = contentType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Wraps MsgBean.getMsgBean, so the message has only status, content and msgtype filled in.
     */
    public static ReformDataBean getReformDataBean(int status, String content, String msgtype) {
        ReformDataBean reformDataBean = new ReformDataBean();
        reformDataBean.setMsgBean(MsgBean.getMsgBean(status, content, msgtype));
        return reformDataBean;
    }
}
