/*
 * Carries one int count from the JSON key count; it reads 0 when that key is absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 点赞结果：当前点赞数
 */
public class PraiseBean implements Serializable {
    @JSONField(name = "count")
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
