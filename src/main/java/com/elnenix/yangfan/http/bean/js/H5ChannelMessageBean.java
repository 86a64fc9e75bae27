/*
 * Wraps one channel message whose msgbody JSON text is parsed on demand into a detailed bean
 * chosen by msgtype: types 3, 4, 6 and 7 give an H5ExterMsgBean and type 5 an H5NoticeMsgBean. A
 * parsed bean is cached in its field, so later calls skip the parse, and either bean can also be
 * injected through its setter, which likewise skips parsing.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class H5ChannelMessageBean implements Serializable {

    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "isactive")
    private int isactive;
    /**
     * The JSON key is msgbody while the field is msgbean; the text stays raw until one of the bean
     * getters parses it.
     */
    @JSONField(name = "msgbody")
    private String msgbean;
    @JSONField(name = "msgtype")
    private int msgtype;
    @JSONField(name = "programid")
    private String programid;
    @JSONField(name = "uid")
    private String uid;
    private long timeoffset;

    private H5ExterMsgBean exterMsgBean;
    private H5NoticeMsgBean noticeMsgBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getProgramid() {
        return programid;
    }

    public void setProgramid(String programid) {
        this.programid = programid;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Type 5 counts as active whatever isactive holds; every other type needs isactive to be
     * exactly 1, so msgtype 3 with isactive 2 is inactive.
     */
    public boolean isActive() {
        return isNoticeMsgType() || isactive == 1;
    }

    public int getIsactive() {
        return isactive;
    }

    public void setIsactive(int isactive) {
        this.isactive = isactive;
    }

    public String getMsgbean() {
        return msgbean;
    }

    public void setMsgbean(String msgbean) {
        this.msgbean = msgbean;
    }

    public long getTimeoffset() {
        return timeoffset;
    }

    public void setTimeoffset(long timeoffset) {
        this.timeoffset = timeoffset;
    }

    public void setExterMsgBean(H5ExterMsgBean exterMsgBean) {
        this.exterMsgBean = exterMsgBean;
    }

    public void setNoticeMsgBean(H5NoticeMsgBean noticeMsgBean) {
        this.noticeMsgBean = noticeMsgBean;
    }

    /**
     * Every call stamps this message's id onto the result as msgid, even for a cached or injected
     * bean, so the outer id overrides any msgid from the payload. For types outside 3, 4, 6 and 7
     * with nothing set, this returns null.
     */
    public H5ExterMsgBean getExterMsgBean() {
        if (exterMsgBean == null && isExterMsgType()) {
            exterMsgBean = JSON.parseObject(getMsgbean(), H5ExterMsgBean.class);
        }
        if (exterMsgBean != null) {
            exterMsgBean.setMsgid(getId());
        }
        return exterMsgBean;
    }

    private boolean isExterMsgType() {
        int msgtype = getMsgtype();
        return msgtype == 3 || msgtype == 4 || msgtype == 6 || msgtype == 7;
    }

    /**
     * Type 6 is also an exter type, so a share message still yields an H5ExterMsgBean.
     */
    public boolean isShareMsgType() {
        int msgtype = getMsgtype();
        return msgtype == 6;
    }

    private boolean isNoticeMsgType() {
        int msgtype = getMsgtype();
        return msgtype == 5;
    }

    /**
     * Unlike the exter path, the id is set only right after a parse, so a bean injected through
     * the setter keeps its own id.
     */
    public H5NoticeMsgBean getNoticeMsgBean() {
        if (noticeMsgBean == null && isNoticeMsgType()) {
            noticeMsgBean = JSON.parseObject(getMsgbean(), H5NoticeMsgBean.class);
            if (noticeMsgBean != null) {
                noticeMsgBean.setId(getId());
            }
        }
        return noticeMsgBean;
    }
}
