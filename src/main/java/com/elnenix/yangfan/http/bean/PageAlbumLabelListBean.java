/*
 * Wraps the rows array of album labels, one AlbumLabelBean per element; with no totalCount key,
 * the list length is the only count.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑标签列表
 */
public class PageAlbumLabelListBean implements Serializable {
    @JSONField(name = "rows")
    private List<AlbumLabelBean> rows;

    public List<AlbumLabelBean> getRows() {
        return rows;
    }

    public void setRows(List<AlbumLabelBean> rows) {
        this.rows = rows;
    }

}
