/*
 * Groups navigation entries under one module that has an id and a display name.
 */
package com.elnenix.yangfan.http.bean.navigationmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NavigationMapModuleBean implements Serializable {


    /**
     * Starts as an empty list, so the getter returns null only if the setter was given null.
     */
    private List<NavMapMenuBean> navigationMapModuleItemBeansList = new ArrayList<NavMapMenuBean>();

    private String moduleId;
    private String moduleName;

    public NavigationMapModuleBean(){

    }

    /**
     * Sets only the name; moduleId stays null.
     */
    public NavigationMapModuleBean(String title){
        this.moduleName = title;
    }

    public NavigationMapModuleBean(String moduleId, String moduleName){
        this.moduleId = moduleId;
        this.moduleName = moduleName;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this bean.
     */
    public List<NavMapMenuBean> getNavigationMapModuleItemBeansList() {
        return navigationMapModuleItemBeansList;
    }

    public void setNavigationMapModuleItemBeansList(List<NavMapMenuBean> navigationMapModuleItemBeansList) {
        this.navigationMapModuleItemBeansList = navigationMapModuleItemBeansList;
    }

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
}
