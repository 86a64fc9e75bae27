/*
 * Wraps the rows array of a message list response; fastjson builds one MyNoticeBean per element
 * and leaves rows null when the key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 我的消息列表
 */
public class MyNoticeList implements Serializable {
    @JSONField(name = "rows")
    private List<MyNoticeBean> rows;

    public List<MyNoticeBean> getRows() {
        return rows;
    }

    public void setRows(List<MyNoticeBean> rows) {
        this.rows = rows;
    }

}
