package com.elnenix.yangfan.http.bean.navigationmap;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * App地图中的一个栏目及其菜单
 */
public class OrModuleBean implements Serializable {
    @JSONField(name = "moduleId")
    private String moduleId;
    @JSONField(name = "moduleName")
    private String moduleName;
    /**
     * Null when the key is missing and empty when the array is empty, so readers of this list can
     * meet both cases.
     */
    @JSONField(name = "navMapMenuBeanList")
    private List<NavMapMenuBean> navMapMenuBeanList;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public List<NavMapMenuBean> getNavMapMenuBeanList() {
        return navMapMenuBeanList;
    }

    public void setNavMapMenuBeanList(List<NavMapMenuBean> navMapMenuBeanList) {
        this.navMapMenuBeanList = navMapMenuBeanList;
    }

}
