/*
 * Pairs a column name with its id for JSON mapping. It has a no-argument constructor for
 * deserialization and a two-argument one for building entries in code.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 栏目排序项：名称和id
 */
public class ColumnOrderBean implements Serializable {
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "id")
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ColumnOrderBean() {
    }

    /**
     * Arguments are name first, then id. Swapping them compiles silently, because both are
     * Strings.
     */
    public ColumnOrderBean(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
