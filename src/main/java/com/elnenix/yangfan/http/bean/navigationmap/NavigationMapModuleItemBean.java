/*
 * Holds one child item of a navigation module as a name and id string pair; both stay null until
 * their setters run.
 */
package com.elnenix.yangfan.http.bean.navigationmap;

import java.io.Serializable;

public class NavigationMapModuleItemBean implements Serializable{

    private String moduleChildName;
    private String moduleChildId;

    public String getModuleChildName() {
        return moduleChildName;
    }

    public void setModuleChildName(String moduleChildName) {
        this.moduleChildName = moduleChildName;
    }

    public String getModuleChildId() {
        return moduleChildId;
    }

    public void setModuleChildId(String moduleChildId) {
        this.moduleChildId = moduleChildId;
    }
}
