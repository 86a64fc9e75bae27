/*
 * Receives a JSON object through fastjson, whose @JSONField names bind the keys rows, more, style
 * and totalCount to the fields below. The rows hold ShortVideoBean items, and the class has no
 * logic beyond plain getters and setters.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.entity.ShortVideoBean;

import java.util.List;

public class PageColShortVideoListBean {
    @JSONField(name = "rows")
    private List<ShortVideoBean> rows;
    /**
     * Defaults to false if the response omits the key.
     */
    @JSONField(name = "more")
    private boolean more;
    @JSONField(name = "style")
    private int style;
    @JSONField(name = "totalCount")
    private int totalCount;

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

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

    public List<ShortVideoBean> getRows() {
        return rows;
    }

    public void setRows(List<ShortVideoBean> rows) {
        this.rows = rows;
    }
}
