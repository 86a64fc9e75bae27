package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5点踩：operate 1 点踩 0 取消
 */
public class H5HissBean implements Serializable {
    /**
     * Typed int, so any number passes through; a missing key reads as 0, which is the same as the
     * cancel value.
     */
    @JSONField(name = "operate")
    private int operate;
    @JSONField(name = "count")
    private int count;
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "typeid")
    private String typeid;

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

}
