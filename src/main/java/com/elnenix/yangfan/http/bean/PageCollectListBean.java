/*
 * Decodes a page of saved items as totalCount plus MyCollectionBean rows; both come straight from
 * their JSON keys, so totalCount is neither derived from nor checked against the list.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 一页收藏
 */
public class PageCollectListBean implements Serializable {
    @JSONField(name = "totalCount")
    private int totalCount;
    @JSONField(name = "rows")
    private List<MyCollectionBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MyCollectionBean> getRows() {
        return rows;
    }

    public void setRows(List<MyCollectionBean> rows) {
        this.rows = rows;
    }

}
