/*
 * Carries the same four String fields and JSON keys as YouLIkeMediaBean, picUrl, content, broader
 * and time, for a news entry of the recommendations, with no logic beyond getters and setters.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 热门推荐实体bean
 */
public class YouLIkeNewsBean implements Serializable {

    /**
     * Every field starts null, so any key missing from the response makes its getter return null.
     */
    @JSONField(name = "picUrl")
    private String picUrl;

    @JSONField(name = "content")
    private String content;
    @JSONField(name = "broader")
    private String broader;
    @JSONField(name = "time")
    private String time;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBroader() {
        return broader;
    }

    public void setBroader(String broader) {
        this.broader = broader;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
