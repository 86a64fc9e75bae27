/*
 * Holds a list of OrModuleBean items.
 */
package com.elnenix.yangfan.http.bean.navigationmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderBean implements Serializable {

    /**
     * Starts empty rather than null, and the getter hands back this same list, so callers can add
     * to it directly.
     */
    private List<OrModuleBean> orModuleBeanList = new ArrayList<OrModuleBean>();


    public List<OrModuleBean> getOrModuleBeanList() {
        return orModuleBeanList;
    }

    public void setOrModuleBeanList(List<OrModuleBean> orModuleBeanList) {
        this.orModuleBeanList = orModuleBeanList;
    }
}
