/*
 * Wraps a pushed notice whose msgbody is a JSON string, and uses operatetype to choose which of
 * three payload types to parse it into. The private type checks split the codes into three groups.
 * Each public payload getter parses msgbody only when the code falls in its group and nothing is
 * cached yet, and it keeps the result in a field. getTitle reads through those getters, so it
 * triggers the parse on first use. The setters fill the payload fields directly and skip the code
 * check.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;

/**
 *  description :推送消息实体类
 */
public class H5NoticeMsgBean implements Serializable{

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "operatetype")
    private int operatetype;
    @JSONField(name = "msgbody")
    private String msgbody;
    @JSONField(name = "isactive")
    private String isactive;
    /**
     * Caches for the parsed payloads; each stays null until its getter parses msgbody or its
     * setter is called.
     */
    private H5InlineLinkBean inlineLinkBean;
    private H5ExterLinkBean exterLinkBean;
    private H5ProgramInfoBean programInfoBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOperatetype() {
        return operatetype;
    }

    public void setOperatetype(int operatetype) {
        this.operatetype = operatetype;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public String getIsactive() {
        return isactive;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    /**
     * 内链消息
     */
    private boolean isInlinkType() {
        // Codes in this list select the inline-link payload; any other value, including the int
        // default 0 when operatetype was never set, gives false.
        switch (getOperatetype()) {
            case 25:
            case 1:
            case 2:
            case 3:
            case 6:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                return true;
        }
        return false;
    }

    /**
     * 外链消息
     */
    private boolean isOutlinkType() {
        // This list and the other two share no value, so a given code lets at most one payload
        // getter parse msgbody; for example 4 parses only the external-link payload.
        switch (getOperatetype()) {
            case 4:
            case 5:
            case 7:
            case 22:
            case 23:
            case 24:
                return true;
        }
        return false;
    }

    /**
     * 程序包消息
     */
    private boolean isProgramInfoType() {
        switch (getOperatetype()) {
            case 8:
            case 9:
            case 10:
                return true;
        }
        return false;
    }


    /**
     * 获取内链的实体
     *
     * @return
     */
    public H5InlineLinkBean getInlineLinkBean() {
        // Parses only while the cache is empty, so the first successful result is reused and a
        // later setMsgbody does not refresh it.
        if (inlineLinkBean == null && isInlinkType()) {
            try {
                inlineLinkBean = JSON.parseObject(getMsgbody(), H5InlineLinkBean.class);
            } catch (Exception e) {
                // A failed parse is logged and leaves the cache null, so the next call tries the
                // parse again.
                KLog.e(e);
                inlineLinkBean = null;
            }
        }
        return inlineLinkBean;
    }

    /**
     * 获取外链的实体
     *
     * @return
     */
    public H5ExterLinkBean getExterLinkBean() {
        if (exterLinkBean == null && isOutlinkType()) {
            try {
                exterLinkBean = JSON.parseObject(getMsgbody(), H5ExterLinkBean.class);
            } catch (Exception e) {
                KLog.e(e);
                exterLinkBean = null;
            }
        }
        return exterLinkBean;
    }

    /**
     * 获取任务的实体
     *
     * @return
     */
    public H5ProgramInfoBean getProgramInfoBean() {
        if (programInfoBean == null && isProgramInfoType()) {
            try {
                programInfoBean = JSON.parseObject(getMsgbody(), H5ProgramInfoBean.class);
            } catch (Exception e) {
                KLog.e(e);
                programInfoBean = null;
            }
        }
        return programInfoBean;
    }

    public void setInlineLinkBean(H5InlineLinkBean linkBean) {
        this.inlineLinkBean = linkBean;
    }

    public void setProgramInfoBean(H5ProgramInfoBean programInfoBean) {
        this.programInfoBean = programInfoBean;
    }

    public void setExterLinkBean(H5ExterLinkBean exterLinkBean) {
        this.exterLinkBean = exterLinkBean;
    }

    /**
     * Calls each getter in turn, so a later non-null payload overwrites an earlier title; with
     * code 8 only the program-info title can be used. Returns an empty string when no payload is
     * available.
     */
    public String getTitle() {
        String msgTitle = "";
        if (getInlineLinkBean() != null) {
            msgTitle = inlineLinkBean.getMsgtitle();
        }
        if (getExterLinkBean() != null) {
            msgTitle = exterLinkBean.getMsgTitle();
        }
        if (getProgramInfoBean() != null) {
            msgTitle = programInfoBean.getMsgTitle();
        }
        return msgTitle;
    }
}
