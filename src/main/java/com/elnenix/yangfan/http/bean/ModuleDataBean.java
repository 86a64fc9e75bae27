/*
 * Maps one column's configuration: its identity and text, several int codes, id links to a parent,
 * plate and channel set, and a nested ExtraLinkBaseBean. The int codes cover type, data type,
 * column type, display, order and shop style. Every member is a plain accessor, so building a tree
 * from parentId or an order from orderNo is left to the code that uses these beans.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 栏目配置
 */
public class ModuleDataBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "summary")
    private String summary;
    /**
     * type, dataType, columnType, display and shopStyle are int codes whose values are not checked
     * here; a missing key leaves 0.
     */
    @JSONField(name = "type")
    private int type;
    /**
     * style is a String while the other codes are ints, so it must be compared with equals.
     */
    @JSONField(name = "style")
    private String style;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "dataType")
    private int dataType;
    @JSONField(name = "columnType")
    private int columnType;
    @JSONField(name = "display")
    private int display;
    /**
     * parentId is stored as an id string, not a reference, so finding the parent means matching it
     * against another bean's id.
     */
    @JSONField(name = "parentId")
    private String parentId;
    /**
     * orderNo defaults to 0, so columns without the key tie at 0 when sorted by it.
     */
    @JSONField(name = "orderNo")
    private int orderNo;
    @JSONField(name = "plateId")
    private String plateId;
    @JSONField(name = "channelSetId")
    private String channelSetId;
    @JSONField(name = "icon")
    private String icon;
    /**
     * contentNum is an int count that stays 0 when absent.
     */
    @JSONField(name = "contentNum")
    private int contentNum;
    @JSONField(name = "shopStyle")
    private int shopStyle;
    /**
     * The nested bean is filled from the object under the key extraLinkBaseBean; when that key is
     * absent the getter returns null.
     */
    @JSONField(name = "extraLinkBaseBean")
    private ExtraLinkBaseBean extraLinkBaseBean;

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

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getPlateId() {
        return plateId;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public String getChannelSetId() {
        return channelSetId;
    }

    public void setChannelSetId(String channelSetId) {
        this.channelSetId = channelSetId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getContentNum() {
        return contentNum;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public int getShopStyle() {
        return shopStyle;
    }

    public void setShopStyle(int shopStyle) {
        this.shopStyle = shopStyle;
    }

    public ExtraLinkBaseBean getExtraLinkBaseBean() {
        return extraLinkBaseBean;
    }

    public void setExtraLinkBaseBean(ExtraLinkBaseBean extraLinkBaseBean) {
        this.extraLinkBaseBean = extraLinkBaseBean;
    }

}
