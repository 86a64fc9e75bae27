/*
 * Wraps a list of SubscirbeInfoBean read from the JSON key "beanList" rather than "rows", so its
 * source key differs from SubscirbeInfoListBean.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅的频道
 */
public class SubscribeChannelBean implements Serializable {
    @JSONField(name = "beanList")
    private List<SubscirbeInfoBean> beanList;

    public List<SubscirbeInfoBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<SubscirbeInfoBean> beanList) {
        this.beanList = beanList;
    }

}
