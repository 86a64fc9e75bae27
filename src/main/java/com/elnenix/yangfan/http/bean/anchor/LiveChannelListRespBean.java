package com.elnenix.yangfan.http.bean.anchor;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 可直播的频道列表
 */
public class LiveChannelListRespBean implements Serializable {
    @JSONField(name = "rows")
    private List<LiveChannelBean> rows;

    public List<LiveChannelBean> getRows() {
        return rows;
    }

    public void setRows(List<LiveChannelBean> rows) {
        this.rows = rows;
    }

}
