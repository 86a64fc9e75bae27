/*
 * Holds the url, newurl and callback strings passed when a web view is opened, each mapped from
 * the JSON key of the same name; a missing key leaves its field null.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 *  description :打开webview时传过来的参数的实体类
 */

public class H5PopDialogueConfigBean {
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "newurl")
    private String newurl;
    /**
     * Kept only as a string; nothing in this class checks or invokes it.
     */
    @JSONField(name = "callback")
    private String callback;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNewurl() {
        return newurl;
    }

    public void setNewurl(String newurl) {
        this.newurl = newurl;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
