package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5设置的某个分享目标的内容
 */
public class H5ShareTargetConfigBean implements Serializable {
    /**
     * Names the target this configuration applies to; nothing here limits it to a fixed set of
     * values.
     */
    @JSONField(name = "sharetarget")
    private String sharetarget;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "desc")
    private String desc;
    @JSONField(name = "link")
    private String link;
    @JSONField(name = "imgUrl")
    private String imgUrl;
    /**
     * Null when absent; this class only stores it and never invokes it.
     */
    @JSONField(name = "callback")
    private String callback;

    public String getSharetarget() {
        return sharetarget;
    }

    public void setSharetarget(String sharetarget) {
        this.sharetarget = sharetarget;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

}
