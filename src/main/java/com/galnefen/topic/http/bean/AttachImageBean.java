/*
 * Holds the thumbnail url list from an attachment setting, read from the JSON key "thumburls".
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 附件配置中的缩略图地址
 */
public class AttachImageBean implements Serializable {
    /**
     * Null when the key is absent.
     */
    @JSONField(name = "thumburls")
    public List<String> thumbUrls;

    public List<String> getThumbUrls() {
        return thumbUrls;
    }

    public void setThumbUrls(List<String> thumbUrls) {
        this.thumbUrls = thumbUrls;
    }
}
