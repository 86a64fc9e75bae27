/*
 * Holds one long count under the JSON key count; fastjson leaves it at 0 when the key is missing.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5点赞数
 */
public class H5HeartBean implements Serializable {
    @JSONField(name = "count")
    private long count;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

}
