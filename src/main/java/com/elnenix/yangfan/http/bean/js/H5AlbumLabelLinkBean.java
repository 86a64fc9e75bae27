/*
 * Holds a web page's request to open content under an album label: a type code, an item id and an
 * album label id.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5打开专辑标签下的内容
 */
public class H5AlbumLabelLinkBean implements Serializable {
    /**
     * Defaults to 0 when absent; the codes it may take are not listed in this class.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "albumLabelId")
    private String albumLabelId;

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

    public String getAlbumLabelId() {
        return albumLabelId;
    }

    public void setAlbumLabelId(String albumLabelId) {
        this.albumLabelId = albumLabelId;
    }

}
