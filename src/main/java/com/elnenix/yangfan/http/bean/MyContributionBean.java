/*
 * Wraps a list of contribution entries that fastjson fills from the JSON key beanlist; the list
 * stays null when that key is absent from the response.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 我的投稿列表
 */
public class MyContributionBean implements Serializable {
    @JSONField(name = "beanlist")
    private List<ContributionBean> beanlist;

    public List<ContributionBean> getBeanlist() {
        return beanlist;
    }

    public void setBeanlist(List<ContributionBean> beanlist) {
        this.beanlist = beanlist;
    }

}
