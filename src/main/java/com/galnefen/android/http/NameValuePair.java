/*
 * A parameter name with a value of any type, both fixed at construction; toString renders them as
 * name=value, e.g. page=2.
 */
package com.galnefen.android.http;

/**
 * 请求参数：参数名与参数值（字符串、数字、布尔、文件等）
 */
public class NameValuePair {

    private final String name;
    private final Object value;

    public NameValuePair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
