/*
 * Maps one action row between a Cursor and ContentValues. The Cursor constructor copies each named
 * column into the fields, and toContentValue writes them back except id, returning null when the
 * action type is empty. Fields start as empty strings and id as -1, so an entity from the
 * no-argument constructor or from a cursor without data keeps those values.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * 用户行为记录（t_action）：行为类型、行为内容（JSON）、描述、创建时间、上报状态
 */
public class ActionEntity extends BaseEntity {

    /**
     * id stays -1 unless read from a row, and it has no setter.
     */
    private int id = -1;
    private String actiontype = "";
    private String actiontext = "";
    private String actiondesc = "";
    private String createtime = "";
    private int uploadstatus;
    /**
     * extinfo has no accessor; it is only carried from a read row into ContentValues.
     */
    private String extinfo = "";

    public ActionEntity() {
    }

    public ActionEntity(Cursor cursor) {
        if (!cursorHasData(cursor)) {
            return;
        }
        id = getInt(cursor, "id");
        actiontype = getString(cursor, "actiontype");
        actiontext = getString(cursor, "actiontext");
        actiondesc = getString(cursor, "actiondesc");
        createtime = getString(cursor, "createtime");
        uploadstatus = getInt(cursor, "uploadstatus");
        extinfo = getString(cursor, "extinfo");
    }

    public int getId() {
        return id;
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getActiontext() {
        return actiontext;
    }

    public void setActiontext(String actiontext) {
        this.actiontext = actiontext;
    }

    public String getActiondesc() {
        return actiondesc;
    }

    public void setActiondesc(String actiondesc) {
        this.actiondesc = actiondesc;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getUploadstatus() {
        return uploadstatus;
    }

    public void setUploadstatus(int uploadstatus) {
        this.uploadstatus = uploadstatus;
    }

    /**
     * 没有行为类型的记录视为空，不入库
     */
    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(actiontype);
    }

    /**
     * 不写id，由数据库自增
     */
    @Override
    public ContentValues toContentValue() {
        // Returning null here means an entity without an action type yields no values to store.
        if (isEmpty()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("actiontype", actiontype);
        values.put("actiontext", actiontext);
        values.put("actiondesc", actiondesc);
        values.put("createtime", createtime);
        values.put("uploadstatus", uploadstatus);
        values.put("extinfo", extinfo);
        return values;
    }
}
