/*
 * Decodes a page of albums into totalCount and a list of AlbumBean rows; the two are set
 * independently, so nothing here keeps totalCount equal to rows.size().
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 一页专辑
 */
public class PageAlbumContentListBean implements Serializable {
    @JSONField(name = "totalCount")
    private int totalCount;
    @JSONField(name = "rows")
    private List<AlbumBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<AlbumBean> getRows() {
        return rows;
    }

    public void setRows(List<AlbumBean> rows) {
        this.rows = rows;
    }

}
