package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * H5发起支付
 */
public class H5PayBean implements Serializable {
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "contentid")
    private String contentid;
    @JSONField(name = "contenttype")
    private int contenttype;

    public int getType() {
        return type;
    }

    public void setType(int type) {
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

    public int getContenttype() {
        return contenttype;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

}
