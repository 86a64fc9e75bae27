/*
 * Holds a scan result as five strings from fastjson: the target type, its id, a URL, a channel
 * name and a news id. The class has no logic, so callers choose a destination from the type code.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 扫码结果：type 1 频道 2 节目 3 直播 5 图文 6 视频 7 专辑 8 专题
 */
public class CaptureBean implements Serializable {
    /**
     * The type codes are numbers sent as a String, so callers compare them with "1", "2" and so
     * on, not with ints. A missing key leaves null.
     */
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "url")
    private String url;
    /**
     * The key clname is kept as it stands, with the accessors getClname and setClname.
     */
    @JSONField(name = "clname")
    private String clname;
    @JSONField(name = "newsId")
    private String newsId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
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
