/*
 * Decodes a page of channels as totalCount plus ChannelBean rows; fastjson sets each from its own
 * key, so totalCount can differ from rows.size() and reads 0 when omitted.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 一页频道
 */
public class PageChannelListBean implements Serializable {
    @JSONField(name = "totalCount")
    private int totalCount;
    @JSONField(name = "rows")
    private List<ChannelBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ChannelBean> getRows() {
        return rows;
    }

    public void setRows(List<ChannelBean> rows) {
        this.rows = rows;
    }

}
