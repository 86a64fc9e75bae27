/*
 * Carries a like from the web page: a typeId string and a count.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5点赞（加心）
 */
public class H5AddHeartBean implements Serializable {
    @JSONField(name = "typeId")
    private String typeId;
    /**
     * A long, so totals beyond the int range still fit; a missing key leaves it at 0.
     */
    @JSONField(name = "count")
    private long count;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

}
