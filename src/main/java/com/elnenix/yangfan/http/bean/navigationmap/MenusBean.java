/*
 * Groups one navigation menu as an id, a list of menu entries and an optional parent id, which
 * matches the shape of each entry in the menus array of the sample response in NavMapBean.
 */
package com.elnenix.yangfan.http.bean.navigationmap;

import java.io.Serializable;
import java.util.List;

public class MenusBean implements Serializable {

    /**
     * id : 101
     * memu : [{"creater":"test","iconUrl":"","id":61,"title":"test","typeCode":"050000","typeType":"10","updateTime":"2018-06-04 15:41:55","url":"testest"},{"creater":"test","iconUrl":"","id":62,"title":"test","typeCode":"050000","typeType":"10","updateTime":"2018-06-04 15:41:55","url":"testest"}]
     */

    private String id;
    /**
     * creater : test
     * iconUrl :
     * id : 61
     * title : test
     * typeCode : 050000
     * typeType : 10
     * updateTime : 2018-06-04 15:41:55
     * url : testest
     */

    private List<NavMapMenuBean> memu;
    /**
     * Absent from the sample responses; it stays null unless setParentId is called.
     */
    private String parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessors are named menu while the field is spelled memu, so bean-property mappings such
     * as fastjson's see the key menu.
     */
    public List<NavMapMenuBean> getMenu() {
        return memu;
    }

    public void setMenu(List<NavMapMenuBean> memu) {
        this.memu = memu;
    }

    public  String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

}
