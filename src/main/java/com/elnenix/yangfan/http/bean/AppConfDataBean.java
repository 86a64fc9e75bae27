/*
 * Wraps the mainParts list of SectionDataBean from the app configuration; the list is null when
 * the key is missing, so callers must check it before iterating.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * App配置：底部版块及其栏目
 */
public class AppConfDataBean implements Serializable {
    @JSONField(name = "mainParts")
    private List<SectionDataBean> mainParts;

    public List<SectionDataBean> getMainParts() {
        return mainParts;
    }

    public void setMainParts(List<SectionDataBean> mainParts) {
        this.mainParts = mainParts;
    }

}
