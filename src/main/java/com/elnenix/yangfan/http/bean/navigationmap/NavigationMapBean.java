package com.elnenix.yangfan.http.bean.navigationmap;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * App地图中的一个版块
 */
public class NavigationMapBean implements Serializable {
    @JSONField(name = "sectionId")
    private String sectionId;
    @JSONField(name = "sectionName")
    private String sectionName;
    /**
     * Typed int; a missing key reads as 0.
     */
    @JSONField(name = "sectionType")
    private int sectionType;
    /**
     * The two lists are filled independently from their own keys; either can be null or empty, and
     * nothing keeps their sizes in step.
     */
    @JSONField(name = "orderBeanList")
    private List<OrderBean> orderBeanList;
    @JSONField(name = "beanList")
    private List<NavigationMapModuleBean> beanList;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public List<OrderBean> getOrderBeanList() {
        return orderBeanList;
    }

    public void setOrderBeanList(List<OrderBean> orderBeanList) {
        this.orderBeanList = orderBeanList;
    }

    public List<NavigationMapModuleBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<NavigationMapModuleBean> beanList) {
        this.beanList = beanList;
    }

}
