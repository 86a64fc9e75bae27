/*
 * Decodes a page of OtherAlbumBean entries with a totalCount; each is bound to its own key, so an
 * absent totalCount reads 0 even when rows has elements.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 一页其它专辑
 */
public class PageOtherAlbumListBean implements Serializable {
    @JSONField(name = "totalCount")
    private int totalCount;
    @JSONField(name = "rows")
    private List<OtherAlbumBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<OtherAlbumBean> getRows() {
        return rows;
    }

    public void setRows(List<OtherAlbumBean> rows) {
        this.rows = rows;
    }

}
