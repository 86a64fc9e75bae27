/*
 * Holds the page addresses for a menu entry tied to a content channel: a client page URL, a manage
 * page URL and the channel id, each bound to the JSON key of the same name. It is Serializable, so
 * the whole entry can be passed by Java serialization.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MenuUrlBean implements Serializable {

    @JSONField(name = "clientPageUrl")
    private String clientPageUrl;
    @JSONField(name = "contentChannelId")
    private String contentChannelId;
    @JSONField(name = "managePageUrl")
    private String managePageUrl;

    public String getManagePageUrl() {
        return managePageUrl;
    }

    public void setManagePageUrl(String managePageUrl) {
        this.managePageUrl = managePageUrl;
    }

    public String getClientPageUrl() {
        return clientPageUrl;
    }

    public void setClientPageUrl(String clientPageUrl) {
        this.clientPageUrl = clientPageUrl;
    }

    public String getContentChannelId() {
        return contentChannelId;
    }

    public void setContentChannelId(String contentChannelId) {
        this.contentChannelId = contentChannelId;
    }
}
