/*
 * Holds the ids of contributions that could not be deleted, mapped from the JSON key rows. When
 * the key is absent the list stays null.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 删除投稿的结果：不能删除的投稿id
 */
public class DeleteContributionBean implements Serializable {
    @JSONField(name = "rows")
    private List<String> rows;

    public List<String> getRows() {
        return rows;
    }

    public void setRows(List<String> rows) {
        this.rows = rows;
    }

}
