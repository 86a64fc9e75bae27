/*
 * An id and a name, both strings, which fastjson binds to the JSON keys id and name; each stays
 * null when its key is absent.
 */
package com.elnenix.yangfan.http.bean.navigationmap;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * App地图中的栏目
 */
public class AppMapModules implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
