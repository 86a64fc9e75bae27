/*
 * Wraps the rows array of a JSON response as a list of BootPicBean entries; the list stays null
 * until it is parsed or set.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BootListPic {
    @JSONField(name = "rows")
    private List<BootPicBean> rows;

    public List<BootPicBean> getRows() {
        return rows;
    }

    public void setRows(List<BootPicBean> rows) {
        this.rows = rows;
    }
}
