/*
 * Decodes a page of column content: totalCount, a more flag, an int style and the
 * ColumnContentBean rows, each set from its own JSON key with no cross-checks.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 一页栏目内容
 */
public class PageColContentListBean implements Serializable {
    @JSONField(name = "totalCount")
    private int totalCount;
    /**
     * more is a primitive boolean exposed as isMore(); a missing key reads false and style reads
     * 0, and the class gives neither value a meaning.
     */
    @JSONField(name = "more")
    private boolean more;
    @JSONField(name = "style")
    private int style;
    @JSONField(name = "rows")
    private List<ColumnContentBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<ColumnContentBean> getRows() {
        return rows;
    }

    public void setRows(List<ColumnContentBean> rows) {
        this.rows = rows;
    }

}
