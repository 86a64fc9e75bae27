package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5发起支付：type 支付方式，contentid 为内容（游戏）id，contenttype 为内容类型
 */
public class H5PayBean implements Serializable {
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "channelid")
    private String channelid;
    /**
     * Null when the key is missing; nothing in this class checks that contentid and contenttype
     * are set together.
     */
    @JSONField(name = "contentid")
    private String contentid;
    @JSONField(name = "contenttype")
    private String contenttype;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

}
