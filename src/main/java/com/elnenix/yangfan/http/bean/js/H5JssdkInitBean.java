/*
 * A serializable holder for two channel strings, which fastjson reads and writes under the
 * lowercase keys channelid and channelname named in the annotations.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5 JSSDK 初始化信息
 */
public class H5JssdkInitBean implements Serializable {
    /**
     * Stays null when the JSON has no channelid key.
     */
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "channelname")
    private String channelname;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

}
