/*
 * Attachment record that fastjson fills from a message's JSON, either through the public fields or
 * through the setters. The JSON keys are fixed by the @JSONField names, which can differ from the
 * Java names.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 消息附件：图片、音频、视频或链接
 */
public class AccessoriesBean implements Serializable {
    @JSONField(name = "type")
    public String type;//附件类型，如picture2、audio2、videomessage2
    @JSONField(name = "url")
    public String url;//附件地址
    @JSONField(name = "filename")
    public String fileName;//文件名
    /**
     * Both durations are kept as strings, so callers must parse them and handle null or
     * non-numeric text.
     */
    @JSONField(name = "audiolen")
    public String audiolen;//音频时长(秒)
    /**
     * The JSON key is "vediolen", spelled as the annotation gives it.
     */
    @JSONField(name = "vediolen")
    public String vediolen;//视频时长
    /**
     * Null when the JSON has no thumburls key.
     */
    @JSONField(name = "thumburls")
    public List<String> thumbUrls;//缩略图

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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAudiolen() {
        return audiolen;
    }

    public void setAudiolen(String audiolen) {
        this.audiolen = audiolen;
    }

    public String getVediolen() {
        return vediolen;
    }

    public void setVediolen(String vediolen) {
        this.vediolen = vediolen;
    }

    public List<String> getThumbUrls() {
        return thumbUrls;
    }

    public void setThumbUrls(List<String> thumbUrls) {
        this.thumbUrls = thumbUrls;
    }
}
