/*
 * Decodes a page of pushed messages as totalCount plus PushMessageBean rows; the count is taken
 * from its own key, so it may differ from rows.size() and reads 0 if omitted.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 推送消息列表
 */
public class PushMessageList implements Serializable {
    @JSONField(name = "totalCount")
    private int totalCount;
    @JSONField(name = "rows")
    private List<PushMessageBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<PushMessageBean> getRows() {
        return rows;
    }

    public void setRows(List<PushMessageBean> rows) {
        this.rows = rows;
    }

}
