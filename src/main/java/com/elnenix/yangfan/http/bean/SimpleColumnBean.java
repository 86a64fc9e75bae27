/*
 * Holds one column, its id and name, with the nested ModuleDataBean list that fastjson builds from
 * the "modules" array.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目及其子栏目
 */
public class SimpleColumnBean implements Serializable {
    @JSONField(name = "columnId")
    private String columnId;
    @JSONField(name = "columnName")
    private String columnName;
    /**
     * Null when the response has no modules key, so callers must check before they iterate.
     */
    @JSONField(name = "modules")
    private List<ModuleDataBean> modules;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public List<ModuleDataBean> getModules() {
        return modules;
    }

    public void setModules(List<ModuleDataBean> modules) {
        this.modules = modules;
    }

}
