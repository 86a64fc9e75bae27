/*
 * Has the same totalCount and ProgramBean rows shape as PageProgramListBean but is a separate
 * type, so code that expects one cannot receive the other without copying.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 相关节目
 */
public class RelatedProgramBean implements Serializable {
    @JSONField(name = "totalCount")
    private int totalCount;
    @JSONField(name = "rows")
    private List<ProgramBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ProgramBean> getRows() {
        return rows;
    }

    public void setRows(List<ProgramBean> rows) {
        this.rows = rows;
    }

}
