package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5弹出的表单或内容
 */
public class H5PopFormBean implements Serializable {
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "contentid")
    private String contentid;
    /**
     * Kept as a string; null when the request carries no callback key.
     */
    @JSONField(name = "callback")
    private String callback;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

}
