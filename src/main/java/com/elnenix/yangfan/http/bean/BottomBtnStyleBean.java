/*
 * Pairs a bottom button's column id with two icon strings. colId is the value callers match on.
 * icon is the normal image and iconPress the pressed one. Both icons may be null when missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 底部按钮样式：版块id与图标
 */
public class BottomBtnStyleBean implements Serializable {
    @JSONField(name = "colId")
    private String colId;
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "iconPress")
    private String iconPress;

    public String getColId() {
        return colId;
    }

    public void setColId(String colId) {
        this.colId = colId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconPress() {
        return iconPress;
    }

    public void setIconPress(String iconPress) {
        this.iconPress = iconPress;
    }

}
