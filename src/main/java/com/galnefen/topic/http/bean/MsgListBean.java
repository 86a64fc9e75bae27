/*
 * Maps one page of messages from the "rows" array into MsgBean objects. rows stays null when the
 * reply has no rows key.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 一页消息
 */
public class MsgListBean implements Serializable {
    @JSONField(name = "rows")
    public List<MsgBean> rows;

    public List<MsgBean> getRows() {
        return rows;
    }

    public void setRows(List<MsgBean> rows) {
        this.rows = rows;
    }
}
