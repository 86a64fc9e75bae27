package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 通知H5加入的直播间
 */
public class H5JoinRoomBean implements Serializable {
    /**
     * A missing key leaves this field, and each of the other two, null.
     */
    @JSONField(name = "businesstype")
    private String businesstype;
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "contentid")
    private String contentid;

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

}
