package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * 扫码结果
 */
public class CaptureBean implements Serializable {
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "clname")
    private String clname;
    @JSONField(name = "newsId")
    private String newsId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getClname() {
        return clname;
    }

    public void setClname(String clname) {
        this.clname = clname;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

}
