/*
 * Holds one column record and converts it in three ways: from a server ColumnBean, from a database
 * cursor row, and back to ContentValues or a ColumnBean. The sort order is stored as text shifted
 * up by 10000 and shifted back down on read, so both directions must change together. An entity
 * with an empty id counts as empty and converts to null in both output methods.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.http.bean.ColumnBean;

public class ColumnEntity extends BaseEntity {

    private String contentUrl;
    private String parentId;
    private String id = "";// 栏目编号
    private String name = "";// 栏目名称
    private String iconnormal;// 未选中图标
    private String iconpress;// 选中图标
    private int display = -1;// 是否展示
    private int serverstyle = -1;// 服务器定义的样式
    private int serversort = -1;// 服务器定义的排序
    private String extinfo;// 扩展字段
    private int isnew = 0;
    private int type;// 栏目类型

    public ColumnEntity() {

    }

    /**
     * A null bean leaves every field at its default, so id stays "" and the entity is empty;
     * extinfo is never copied from the bean and stays null.
     */
    public ColumnEntity(ColumnBean bean) {
        if (null == bean)
            return;
        id = bean.getId();
        parentId = bean.getParentId();
        contentUrl = bean.getContentUrl();
        name = bean.getName();
        display = bean.getDisplay();
        iconnormal = bean.getIcon();
        iconpress = bean.getIconPress();
        serversort = bean.getOrderNo();
        serverstyle = bean.getStyle();
        type = bean.getColumnType();
        isnew = 0;
    }

    /**
     * All reads share one try block, so if any step throws, the fields read before it keep their
     * values and the later fields keep their defaults.
     */
    public ColumnEntity(Cursor cursor) {
        if (!cursorHasData(cursor))
            return;
        try {
            id = getString(cursor, "id");
            parentId = getString(cursor, "parentId");
            contentUrl = getString(cursor, "contentUrl");
            name = getString(cursor, "name");
            iconnormal = getString(cursor, "iconnormal");
            iconpress = getString(cursor, "iconpress");
            display = getInt(cursor, "display");
            serverstyle = getInt(cursor, "serverstyle");
            // 排序值在库中以偏移 10000 的字符串保存
            serversort = Integer.parseInt(getString(cursor, "serversort")) - 10000;
            extinfo = getString(cursor, "extinfo");
            isnew = getInt(cursor, "isnew");
            type = getInt(cursor, "columnType");
        } catch (Exception e) {
        }
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }


    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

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

    public String getIconnormal() {
        return iconnormal;
    }

    public void setIconnormal(String iconnormal) {
        this.iconnormal = iconnormal;
    }

    public String getIconpress() {
        return iconpress;
    }

    public void setIconpress(String iconpress) {
        this.iconpress = iconpress;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getServerstyle() {
        return serverstyle;
    }

    public void setServerstyle(int serverstyle) {
        this.serverstyle = serverstyle;
    }

    public int getServersort() {
        return serversort;
    }

    public void setServersort(int serversort) {
        this.serversort = serversort;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }

    @Override
    public boolean isEmpty() {
        // Only the id decides emptiness, so a record with any other data but an empty id is never
        // written or converted.
        return TextUtils.isEmpty(id);
    }

    @Override
    public ContentValues toContentValue() {
        if (isEmpty())
            return null;
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("parentId", parentId);
        values.put("contentUrl", contentUrl);
        values.put("name", name);
        values.put("iconnormal", iconnormal);
        values.put("iconpress", iconpress);
        values.put("display", display);
        // Reverses the read in the cursor constructor, so 5 becomes "10005"; for values from 0 to
        // 89999 every stored string has five digits, which makes text order match numeric order.
        values.put("serversort", (serversort + 10000) + "");
        values.put("serverstyle", serverstyle);
        values.put("extinfo", extinfo);
        values.put("isnew", isnew);
        // The field is type but the key is columnType, the same name the cursor constructor reads.
        values.put("columnType", type);
        return values;
    }

    /**
     * Returns null for an empty id; extinfo is not carried over, while the stored isnew is, unlike
     * the ColumnBean constructor, which resets isnew to 0.
     */
    public ColumnBean toColumnBean() {
        if (isEmpty())
            return null;
        ColumnBean column = new ColumnBean();
        column.setId(this.id);
        column.setParentId(this.parentId);
        column.setContentUrl(this.contentUrl);
        column.setName(this.name);
        column.setDisplay(this.display);
        column.setIcon(this.iconnormal);
        column.setIconPress(this.iconpress);
        column.setOrderNo(this.serversort);
        column.setStyle(this.serverstyle);
        column.setColumnType(this.type);
        column.setIsnew(isnew);
        return column;
    }
}
