/*
 * Holds a single keyword string for one popular search entry, taken from the JSON key keyword and
 * null if absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 一个热门搜索词
 */
public class PopularSearchRowsBean implements Serializable {
    @JSONField(name = "keyword")
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
