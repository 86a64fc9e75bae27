/*
 * Groups two lists that fastjson reads from the keys menus and plates, mapping their elements to
 * MenusBean and PlatsBean.
 */
package com.elnenix.yangfan.http.bean.navigationmap;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * App地图内容：菜单和版块
 */
public class NavContentBean implements Serializable {
    /**
     * There is no default list: when the key is missing the getter returns null, so callers must
     * check before iterating.
     */
    @JSONField(name = "menus")
    private List<MenusBean> menus;
    @JSONField(name = "plates")
    private List<PlatsBean> plates;

    public List<MenusBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusBean> menus) {
        this.menus = menus;
    }

    public List<PlatsBean> getPlates() {
        return plates;
    }

    public void setPlates(List<PlatsBean> plates) {
        this.plates = plates;
    }

}
