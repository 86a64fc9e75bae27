/*
 * Maps a JSON reply holding a totalCount, a nested paasParams object decoded into PaasParamsBean,
 * and a list of ParamRowBean rows; fastjson fills the three fields by their @JSONField key names
 * and callers read them back.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ParamListBean {
    @JSONField(name = "totalCount")
    private int totalCount;
    /**
     * Null if the reply has no paasParams key.
     */
    @JSONField(name = "paasParams")
    private PaasParamsBean paasParams;
    @JSONField(name = "rows")
    private List<ParamRowBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public PaasParamsBean getPaasParams() {
        return paasParams;
    }

    public void setPaasParams(PaasParamsBean paasParams) {
        this.paasParams = paasParams;
    }

    public List<ParamRowBean> getRows() {
        return rows;
    }

    public void setRows(List<ParamRowBean> rows) {
        this.rows = rows;
    }
}
