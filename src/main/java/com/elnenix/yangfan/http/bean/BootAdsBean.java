/*
 * Describes one boot ad entry with its run window, display settings and a list of content rows,
 * all filled by fastjson. Dates and the effective time are kept as raw strings. Flags such as
 * isDefault and isSkip stay as raw ints. The class validates nothing, so callers interpret the
 * window, type and duration.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 开机广告：投放时间段、展示时长、内容
 */
public class BootAdsBean implements Serializable {
    @JSONField(name = "isDefault")
    private int isDefault;
    /**
     * startDate, stopDate and effectiveTime are not parsed here; comparing them with the current
     * time falls on the caller.
     */
    @JSONField(name = "startDate")
    private String startDate;
    @JSONField(name = "stopDate")
    private String stopDate;
    @JSONField(name = "effectiveTime")
    private String effectiveTime;
    @JSONField(name = "type")
    private int type;
    /**
     * A missing key leaves 0 here; no minimum is applied.
     */
    @JSONField(name = "duration")
    private int duration;
    /**
     * Kept as an int rather than a boolean, so callers decide which value allows skipping.
     */
    @JSONField(name = "isSkip")
    private int isSkip;
    /**
     * Is null when the key is missing and may also be empty; each row is a BootAdsContentBean.
     */
    @JSONField(name = "contentRows")
    private List<BootAdsContentBean> contentRows;

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsSkip() {
        return isSkip;
    }

    public void setIsSkip(int isSkip) {
        this.isSkip = isSkip;
    }

    public List<BootAdsContentBean> getContentRows() {
        return contentRows;
    }

    public void setContentRows(List<BootAdsContentBean> contentRows) {
        this.contentRows = contentRows;
    }

}
