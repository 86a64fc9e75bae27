/*
 * Decodes a list of columns as totalCount and ColumnBean rows; the count is taken as sent rather
 * than computed, and rows stays null if the key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目列表
 */
public class PageColumnListBean implements Serializable {
    @JSONField(name = "totalCount")
    private int totalCount;
    @JSONField(name = "rows")
    private List<ColumnBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ColumnBean> getRows() {
        return rows;
    }

    public void setRows(List<ColumnBean> rows) {
        this.rows = rows;
    }

}
