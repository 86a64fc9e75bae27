/*
 * Carries one single-chat message as read from JSON, with each field mapped from the lower-case
 * key named in its annotation. It only stores values: no field is checked, converted or derived
 * from another.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 *  description :单聊消息的实体类
 */

public class H5SingleMessageBean {
    /**
     * Kept as the raw string from the JSON; unlike H5NoticeMsgBean, this class has nothing that
     * parses it further.
     */
    @JSONField(name = "msgbody")
    private String msgbody;
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "businesstype")
    private String businesstype;
    @JSONField(name = "contentid")
    private String contentid;
    /**
     * The two type codes are ints, so a message without these keys reads as 0 rather than null; no
     * meaning for the values is fixed here.
     */
    @JSONField(name = "msgtype")
    private int msgtype;
    @JSONField(name = "roletype")
    private int roletype;
    /**
     * User id, nickname and picture are plain strings here, with no link to the stored settings
     * that H5UserBean reads.
     */
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "userpic")
    private String userpic;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "passthrough")
    private String passthrough;
    /**
     * The send time stays the string the JSON carried; nothing here parses it, so any formatting
     * or ordering by time is left to callers.
     */
    @JSONField(name = "sendtimestring")
    private String sendtimestring;
    /**
     * Content name and url sit beside contentid; nothing ties the three together or checks the
     * url.
     */
    @JSONField(name = "contentname")
    private String contentname;
    @JSONField(name = "contenturl")
    private String contenturl;

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public int getRoletype() {
        return roletype;
    }

    public void setRoletype(int roletype) {
        this.roletype = roletype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPassthrough() {
        return passthrough;
    }

    public void setPassthrough(String passthrough) {
        this.passthrough = passthrough;
    }

    public String getSendtimestring() {
        return sendtimestring;
    }

    public void setSendtimestring(String sendtimestring) {
        this.sendtimestring = sendtimestring;
    }

    public String getContentname() {
        return contentname;
    }

    public void setContentname(String contentname) {
        this.contentname = contentname;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }
}
