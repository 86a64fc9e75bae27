package com.elnenix.yangfan.http.bean.anchor;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可直播的频道列表
 */
public class LiveChannelListRespBean implements Serializable {
    /** Empty until set: the channel list adapter counts the rows of a new bean. */
    @JSONField(name = "rows")
    private List<LiveChannelBean> rows = new ArrayList<>();

    public List<LiveChannelBean> getRows() {
        return rows;
    }

    public void setRows(List<LiveChannelBean> rows) {
        this.rows = rows;
    }

}
