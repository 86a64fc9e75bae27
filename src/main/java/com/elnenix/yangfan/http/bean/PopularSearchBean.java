/*
 * Wraps the rows array of popular search words; each element becomes a PopularSearchRowsBean that
 * holds just a keyword string.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 热门搜索词
 */
public class PopularSearchBean implements Serializable {
    @JSONField(name = "rows")
    private List<PopularSearchRowsBean> rows;

    public List<PopularSearchRowsBean> getRows() {
        return rows;
    }

    public void setRows(List<PopularSearchRowsBean> rows) {
        this.rows = rows;
    }

}
