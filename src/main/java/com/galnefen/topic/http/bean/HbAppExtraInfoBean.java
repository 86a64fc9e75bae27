/*
 * Holds the business payload of a red-packet message. a_stype names the kind, and a_data stays an
 * untyped JSONObject until a typed getter converts it. Each getter builds a new typed object from
 * the same a_data on every call, so the caller picks the getter that matches a_stype. The other
 * getter still returns an object, but fields whose keys are absent stay null. The two nested
 * classes map hb_id, plus either the greeting or the sender's uid and nickname.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 红包消息的业务数据(消息context)：{"a_stype":"send"|"get","a_data":{...}}。
 * a_data随a_stype而不同：发红包为ExtraInfoSendAData，领红包为ExtraInfoGetAData。
 */
public class HbAppExtraInfoBean implements Serializable {
    @JSONField(name = "a_stype")
    public String a_stype;
    @JSONField(name = "a_data")
    public JSONObject a_data;

    public String getA_stype() {
        return a_stype;
    }

    public void setA_stype(String a_stype) {
        this.a_stype = a_stype;
    }

    public JSONObject getA_data() {
        return a_data;
    }

    public void setA_data(JSONObject a_data) {
        this.a_data = a_data;
    }

    /**
     * 发红包数据；没有a_data时为null
     */
    public ExtraInfoSendAData getExtraInfoSendAData() {
        // toJavaObject maps keys by the @JSONField names: {"hb_id":"x","bb_content":"y"} gives
        // hb_id "x" and bb_content "y", and any other keys are ignored.
        return a_data == null ? null : a_data.toJavaObject(ExtraInfoSendAData.class);
    }

    /**
     * 领红包数据；没有a_data时为null
     */
    public ExtraInfoGetAData getExtraInfoGetAData() {
        // Reads only hb_id, sendhb_uid and sendhb_usernickname from a_data. A send-type payload
        // gives an object with only hb_id set.
        return a_data == null ? null : a_data.toJavaObject(ExtraInfoGetAData.class);
    }

    /**
     * 发红包：红包id和祝福语
     */
    public static class ExtraInfoSendAData implements Serializable {
        @JSONField(name = "hb_id")
        public String hb_id;
        @JSONField(name = "bb_content")
        public String bb_content;

        public String getHb_id() {
            return hb_id;
        }

        public void setHb_id(String hb_id) {
            this.hb_id = hb_id;
        }

        public String getBb_content() {
            return bb_content;
        }

        public void setBb_content(String bb_content) {
            this.bb_content = bb_content;
        }
    }

    /**
     * 领红包：红包id及发红包用户
     */
    public static class ExtraInfoGetAData implements Serializable {
        @JSONField(name = "hb_id")
        public String hb_id;
        @JSONField(name = "sendhb_uid")
        public String sendhb_uid;
        @JSONField(name = "sendhb_usernickname")
        public String sendhb_usernickname;

        public String getHb_id() {
            return hb_id;
        }

        public void setHb_id(String hb_id) {
            this.hb_id = hb_id;
        }

        public String getSendhb_uid() {
            return sendhb_uid;
        }

        public void setSendhb_uid(String sendhb_uid) {
            this.sendhb_uid = sendhb_uid;
        }

        public String getSendhb_usernickname() {
            return sendhb_usernickname;
        }

        public void setSendhb_usernickname(String sendhb_usernickname) {
            this.sendhb_usernickname = sendhb_usernickname;
        }
    }
}
