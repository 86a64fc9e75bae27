/*
 * Holds one system parameter as a name and value string pair; value is not converted here, so
 * numeric or boolean settings arrive as text.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 系统参数项
 */
public class ParamRowBean implements Serializable {
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "value")
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
