/*
 * Wraps an invite response, taking the InviteRespBean from the JSON "data" key and keeping nothing
 * else.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class InviteBaseBean {
    @JSONField(name = "data")
    private InviteRespBean data;

    public InviteRespBean getData() {
        return data;
    }

    public void setData(InviteRespBean data) {
        this.data = data;
    }
}
