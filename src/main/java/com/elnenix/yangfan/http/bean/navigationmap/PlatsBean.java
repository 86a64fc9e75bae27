package com.elnenix.yangfan.http.bean.navigationmap;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * App地图版块
 */
public class PlatsBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    /**
     * Null when the JSON has no appMapModules array; an empty array gives an empty list.
     */
    @JSONField(name = "appMapModules")
    private List<AppMapModules> appMapModules;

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

    public List<AppMapModules> getAppMapModules() {
        return appMapModules;
    }

    public void setAppMapModules(List<AppMapModules> appMapModules) {
        this.appMapModules = appMapModules;
    }

}
