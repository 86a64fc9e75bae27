/*
 * Holds the "rows" array of category entries, each a SubscribeCategoryBean; rows stays null when
 * the key is missing, so check it before iterating.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅分类列表
 */
public class SubscribeCategoryListBean implements Serializable {
    @JSONField(name = "rows")
    private List<SubscribeCategoryBean> rows;

    public List<SubscribeCategoryBean> getRows() {
        return rows;
    }

    public void setRows(List<SubscribeCategoryBean> rows) {
        this.rows = rows;
    }

}
