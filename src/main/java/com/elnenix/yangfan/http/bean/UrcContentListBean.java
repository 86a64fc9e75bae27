/*
 * Wraps the "rows" array of a fastjson-parsed reply as a list of UrcContentBean items, left null
 * when the key is absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UrcContentListBean {
    @JSONField(name = "rows")
    private List<UrcContentBean> rows;

    public List<UrcContentBean> getRows() {
        return rows;
    }

    public void setRows(List<UrcContentBean> rows) {
        this.rows = rows;
    }
}
