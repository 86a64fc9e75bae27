/*
 * Holds one bottom-section record (t_section) and converts between a Cursor row, a SectionDataBean
 * from the server and ContentValues for storage. Every string field starts as "", so an entity
 * built from an empty cursor or a null bean is usable but empty; isEmpty judges that by id alone,
 * and toContentValue returns null for it.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.http.bean.SectionDataBean;

/**
 * 底部版块（t_section）：type 为版块类型（1 首页、2 列表/H5、4 商城、5 我的 ...）
 */
public class SectionEntity extends BaseEntity {

    private String id = "";
    private String name = "";
    private String summary = "";
    private int type;
    private int category;
    private String icon = "";
    private String iconPress = "";
    private int orderNo;

    /**
     * Leaves every field at its default, empty strings and zeros; there is no setter for id, so an
     * entity made this way stays empty and toContentValue returns null for it.
     */
    public SectionEntity() {
    }

    public SectionEntity(Cursor cursor) {
        if (!cursorHasData(cursor)) {
            return;
        }
        id = getString(cursor, "id");
        name = getString(cursor, "name");
        summary = getString(cursor, "summary");
        type = getInt(cursor, "type");
        category = getInt(cursor, "category");
        icon = getString(cursor, "icon");
        iconPress = getString(cursor, "iconPress");
        orderNo = getInt(cursor, "orderNo");
    }

    public SectionEntity(SectionDataBean bean) {
        if (bean == null) {
            return;
        }
        id = bean.getId();
        name = bean.getName();
        summary = bean.getSummary();
        type = bean.getType();
        category = bean.getCategory();
        icon = bean.getIcon();
        iconPress = bean.getIconPress();
        orderNo = bean.getOrderNo();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public int getType() {
        return type;
    }

    /**
     * type is the only field that can change after construction, and a changed type is what
     * toContentValue then writes.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getCategory() {
        return category;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconPress() {
        return iconPress;
    }

    public int getOrderNo() {
        return orderNo;
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(id);
    }

    @Override
    public ContentValues toContentValue() {
        if (isEmpty()) {
            return null;
        }
        ContentValues values = new ContentValues();
        // Each key is written under the same name the Cursor constructor reads, so a row written
        // here reads back field for field.
        values.put("id", id);
        values.put("name", name);
        values.put("summary", summary);
        values.put("type", type);
        values.put("category", category);
        values.put("icon", icon);
        values.put("iconPress", iconPress);
        values.put("orderNo", orderNo);
        return values;
    }
}
