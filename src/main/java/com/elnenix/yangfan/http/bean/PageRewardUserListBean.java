/*
 * Carries a decoded JSON reply with a list of RewardUserBean rows plus two counters, totalCount
 * and totalUser, each bound by @JSONField to the key of the same name; it only stores and returns
 * them.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageRewardUserListBean {
    /**
     * Both counters stay 0 when their keys are missing.
     */
    @JSONField(name = "totalCount")
    private int totalCount;
    @JSONField(name = "totalUser")
    private int totalUser;
    @JSONField(name = "rows")
    private List<RewardUserBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    public List<RewardUserBean> getRows() {
        return rows;
    }

    public void setRows(List<RewardUserBean> rows) {
        this.rows = rows;
    }
}
