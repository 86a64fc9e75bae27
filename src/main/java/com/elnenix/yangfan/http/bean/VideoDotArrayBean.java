/*
 * Groups a video's marked points with the play URL and time-shift domain they belong to; the marks
 * come from the "rows" array as VideoDotBean items.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 视频打点（关键帧）列表
 */
public class VideoDotArrayBean implements Serializable {
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "timeShiftDomain")
    private String timeShiftDomain;
    /**
     * Null when the response has no "rows" key, since there is no initial empty list, so check it
     * before iterating.
     */
    @JSONField(name = "rows")
    private List<VideoDotBean> rows;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getTimeShiftDomain() {
        return timeShiftDomain;
    }

    public void setTimeShiftDomain(String timeShiftDomain) {
        this.timeShiftDomain = timeShiftDomain;
    }

    public List<VideoDotBean> getRows() {
        return rows;
    }

    public void setRows(List<VideoDotBean> rows) {
        this.rows = rows;
    }

}
