/*
 * Wraps the rows array of banner ads as BraceAdBean items; it carries no count, and rows is null
 * when the key is absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 通栏广告列表
 */
public class PageBraceAdListBean implements Serializable {
    @JSONField(name = "rows")
    private List<BraceAdBean> rows;

    public List<BraceAdBean> getRows() {
        return rows;
    }

    public void setRows(List<BraceAdBean> rows) {
        this.rows = rows;
    }

}
