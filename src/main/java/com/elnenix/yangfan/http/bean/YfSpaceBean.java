/*
 * Wraps the single YfInfoBean found under the JSON key "space", with a plain getter and setter.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class YfSpaceBean {
    @JSONField(name = "space")
    private YfInfoBean space;

    public YfInfoBean getSpace() {
        return space;
    }

    public void setSpace(YfInfoBean space) {
        this.space = space;
    }
}
