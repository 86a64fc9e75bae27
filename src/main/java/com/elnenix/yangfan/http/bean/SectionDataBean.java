/*
 * Holds one bottom section together with its module list, bound by fastjson through the @JSONField
 * key names. The id, name, icons, sort number and channel describe the section itself. The modules
 * list carries the nested ModuleDataBean entries that fastjson builds from the same response.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 底部版块及其栏目
 */
public class SectionDataBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "summary")
    private String summary;
    /**
     * Both type and category are primitive ints, so a missing key yields 0; the shown code gives
     * no meaning to any particular value.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "category")
    private int category;
    @JSONField(name = "icon")
    private String icon;
    /**
     * A second icon URL beside icon, kept as a separate String; either one may be null on its own.
     */
    @JSONField(name = "iconPress")
    private String iconPress;
    /**
     * Int used for ordering; fastjson does not sort by it, so any ordering is done by whoever
     * reads the list.
     */
    @JSONField(name = "orderNo")
    private int orderNo;
    @JSONField(name = "channelId")
    private String channelId;
    /**
     * Null when the key is absent; each element is built by fastjson as a ModuleDataBean.
     */
    @JSONField(name = "modules")
    private List<ModuleDataBean> modules;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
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

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public List<ModuleDataBean> getModules() {
        return modules;
    }

    public void setModules(List<ModuleDataBean> modules) {
        this.modules = modules;
    }

}
