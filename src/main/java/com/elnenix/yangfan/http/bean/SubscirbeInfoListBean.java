/*
 * Holds the "rows" array of a subscription-channel response as a list of SubscirbeInfoBean; the
 * list is null until parsing or setRows fills it.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅频道列表
 */
public class SubscirbeInfoListBean implements Serializable {
    @JSONField(name = "rows")
    private List<SubscirbeInfoBean> rows;

    public List<SubscirbeInfoBean> getRows() {
        return rows;
    }

    public void setRows(List<SubscirbeInfoBean> rows) {
        this.rows = rows;
    }

}
