/*
 * Holds an inline link from page script: an id, an int type, a message title, a callback string
 * and an action URL, each mapped by @JSONField to the key of the same name. Values pass through
 * the accessors unchanged.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class H5InlineLinkBean implements Serializable {

    @JSONField(name = "id")
    private String id;
    /**
     * Defaults to 0 when the key is absent.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "msgtitle")
    private String msgtitle;
    /**
     * Kept only as text; nothing in this class invokes or checks it.
     */
    @JSONField(name = "callback")
    private String callback;
    @JSONField(name = "actionUrl")
    private String actionUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgtitle() {
        return msgtitle;
    }

    public void setMsgtitle(String msgtitle) {
        this.msgtitle = msgtitle;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
