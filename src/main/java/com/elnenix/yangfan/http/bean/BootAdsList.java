/*
 * Wraps the rows array of boot ads parsed by fastjson; the list keeps the JSON order and is null
 * when the key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 开机广告列表
 */
public class BootAdsList implements Serializable {
    @JSONField(name = "rows")
    private List<BootAdsBean> rows;

    public List<BootAdsBean> getRows() {
        return rows;
    }

    public void setRows(List<BootAdsBean> rows) {
        this.rows = rows;
    }

}
