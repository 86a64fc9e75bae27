/*
 * Pairs a label's id with its display name, read by fastjson from labelId and labelName. Neither
 * string is checked, so either one is null when its key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 专辑标签
 */
public class AlbumLabelBean implements Serializable {
    @JSONField(name = "labelId")
    private String labelId;
    @JSONField(name = "labelName")
    private String labelName;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

}
