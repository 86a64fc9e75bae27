/*
 * Holds one topic message as fastjson maps it from the server's JSON: its text, type, sender,
 * attachments, counts, child messages and the users who praised or tipped it. Besides plain
 * accessors, a few helpers read derived data. needTransFile and getAddressTxt parse the free-form
 * context string as JSON on each call. isPraised compares the praise list against the current user
 * from CallbackUtil, and getUid falls back to an empty string when there is no sender. getMsgBean
 * builds a minimal local instance carrying only status, content and type.
 */
package com.galnefen.topic.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.topic.callback.CallbackUtil;

import java.io.Serializable;
import java.util.List;

public class MsgBean implements Serializable {

    /**
     * Not annotated, unlike the fields below; getMsgBean sets it on locally built messages.
     */
    private int status;
    @JSONField(name = "msgtype")
    public String msgtype;// 消息类型
    @JSONField(name = "businesstype")
    public String businesstype;
    @JSONField(name = "content")
    public String content;//消息内容
    @JSONField(name = "accessories")
    public List<AccessoriesBean> accessories;  //附件
    @JSONField(name = "sender")
    public SenderBean sender;    //发送者
    @JSONField(name = "context")
    public String context; //业务数据
    @JSONField(name = "source")
    public String source; //消息业务来源tag
    @JSONField(name = "msgid")
    public String msgid;//消息ID
    @JSONField(name = "topicid")
    public String topicid;//话题id
    @JSONField(name = "topicname")
    public String topicname;
    @JSONField(name = "time")
    public String time;//消息格式化时间
    @JSONField(name = "timestamp")
    public long timestamp;//消息时间（带毫秒）
    @JSONField(name = "praisecount")
    public int praisecount;//点赞数
    @JSONField(name = "catcallcount")
    public int catcallcount;//打赏数
    @JSONField(name = "subcount")
    public int subcount;//评论数（子消息数）
    @JSONField(name = "submsgs")
    public List<SubMsgBean> submsgs;//子消息
    @JSONField(name = "haschildren")
    public boolean haschildren;//是否有子消息
    @JSONField(name = "istop")
    public boolean istop;//是否置顶
    /**
     * Starts as an empty string and is not annotated. getIpAddress also maps a null passed to
     * setIpAddress back to "", so callers never get null from it.
     */
    private String ipAddress = "";//IP属地
    /**
     * Users who praised or tipped this message; isPraised scans only the first list.
     */
    @JSONField(name = "praiseSenders")
    private List<OperateUserInfo> praiseSenders;
    @JSONField(name = "catcallSenders")
    private List<OperateUserInfo> catcallSenders;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIpAddress() {
        return ipAddress == null ? "" : ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AccessoriesBean> getAccessories() {
        return accessories;
    }

    public void setAccessories(List<AccessoriesBean> accessories) {
        this.accessories = accessories;
    }

    public SenderBean getSender() {
        return sender;
    }

    public void setSender(SenderBean sender) {
        this.sender = sender;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getTopicname() {
        return topicname;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }

    public int getCatcallcount() {
        return catcallcount;
    }

    public void setCatcallcount(int catcallcount) {
        this.catcallcount = catcallcount;
    }

    public int getSubcount() {
        return subcount;
    }

    public void setSubcount(int subcount) {
        this.subcount = subcount;
    }

    public List<SubMsgBean> getSubmsgs() {
        return submsgs;
    }

    public void setSubmsgs(List<SubMsgBean> submsgs) {
        this.submsgs = submsgs;
    }

    public boolean isHaschildren() {
        return haschildren;
    }

    public void setHaschildren(boolean haschildren) {
        this.haschildren = haschildren;
    }

    public boolean isIstop() {
        return istop;
    }

    public void setIstop(boolean istop) {
        this.istop = istop;
    }

    public List<OperateUserInfo> getPraiseSenders() {
        return praiseSenders;
    }

    public void setPraiseSenders(List<OperateUserInfo> praiseSenders) {
        this.praiseSenders = praiseSenders;
    }

    public List<OperateUserInfo> getCatcallSenders() {
        return catcallSenders;
    }

    public void setCatcallSenders(List<OperateUserInfo> catcallSenders) {
        this.catcallSenders = catcallSenders;
    }

    /**
     * Parses context as JSON on every call. Returns true only when a "needtransfile" key exists
     * and its text is "true" ignoring case, e.g. {"needtransfile":true} or
     * {"needtransfile":"TRUE"}. An empty context, a missing key, any other value or a
     * JSONException all give false.
     */
    public boolean needTransFile() {

        boolean ret = false;
        if (!TextUtils.isEmpty(context)) {
            try {
                JSONObject json = JSONObject.parseObject(context);
                if (json != null) {
                    if (json.containsKey("needtransfile")) {
                        ret = Boolean.parseBoolean(json.getString("needtransfile"));
                    }
                }
            } catch (JSONException e) {

            }
        }
        return ret;
    }


    /**
     * Same parsing as needTransFile, but returns the "address" value from context. It returns ""
     * when context is empty, the key is missing or the JSON is malformed. A key that is present
     * with a null value yields null.
     */
    public String getAddressTxt() {

        String address = "";
        if (!TextUtils.isEmpty(context)) {
            try {
                JSONObject json = JSONObject.parseObject(context);
                if (json != null) {
                    if (json.containsKey("address")) {
                        address = json.getString("address");
                    }
                }
            } catch (JSONException e) {

            }
        }
        return address;
    }

    /**
     * True as soon as one entry's uid equals the current user id from CallbackUtil; an empty or
     * null list gives false. The id is looked up again for each entry.
     */
    public boolean isPraised() {
        if (praiseSenders != null && praiseSenders.size() > 0) {
            for (OperateUserInfo operateUserInfo : praiseSenders) {
                if (operateUserInfo.getUid().equals(new CallbackUtil().getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns "" rather than null when there is no sender object, so callers can compare the
     * result without a null check on sender.
     */
    public String getUid() {
        if (sender != null) {
            return sender.getUid();
        } else {
            return "";
        }
    }

    /**
     * Every other field keeps its default (null, 0 or false), and ipAddress stays "".
     */
    public static MsgBean getMsgBean(int status, String content, String msgtype) {
        MsgBean msgBean = new MsgBean();
        msgBean.setStatus(status);
        msgBean.setContent(content);
        msgBean.setMsgtype(msgtype);
        return msgBean;
    }


}
