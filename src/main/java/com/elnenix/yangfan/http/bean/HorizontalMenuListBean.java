/*
 * Wraps the list of MenuBean entries found under the JSON key rows. With no rows key the list
 * stays null.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 横向菜单
 */
public class HorizontalMenuListBean implements Serializable {
    @JSONField(name = "rows")
    private List<MenuBean> rows;

    public List<MenuBean> getRows() {
        return rows;
    }

    public void setRows(List<MenuBean> rows) {
        this.rows = rows;
    }

}
