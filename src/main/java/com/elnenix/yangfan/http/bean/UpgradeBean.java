/*
 * Describes an available app version as the server sends it: version text, download URL, release
 * notes, a sha1 value and a force flag, all kept as strings.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class UpgradeBean implements Serializable {
    @JSONField(name = "version")
    private String version;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "content")
    private String content;
    /**
     * Stored exactly as received; nothing in this class checks or normalises it.
     */
    @JSONField(name = "sha1")
    private String sha1;
    /**
     * A String rather than a boolean, so callers compare its text; a missing key leaves it null,
     * not false.
     */
    @JSONField(name = "isForce")
    private String isForce;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

}
