/*
 * Converts one listen-list row between a Cursor and ContentValues and turns it into a
 * ColumnContentBean for display. The fields are set through setters or the Cursor constructor and
 * have no getters, so they are read back only through isEmpty, getListenBean and toContentValue.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.http.bean.ColumnContentBean;

/**
 * 听单记录（t_listen）：内容id、内容类型、内容JSON、状态（0 未听 1 已听）、创建时间（毫秒）
 */
public class ListensEntity extends BaseEntity {

    private String contentId = "";
    private int type;
    private String data = "";
    private int status;
    private String createtime = "";

    public ListensEntity() {
    }

    public ListensEntity(Cursor cursor) {
        if (!cursorHasData(cursor)) {
            return;
        }
        // The contentId field maps to the lower-case column contentid, in both reading and
        // writing.
        contentId = getString(cursor, "contentid");
        type = getInt(cursor, "type");
        data = getString(cursor, "data");
        status = getInt(cursor, "status");
        createtime = getString(cursor, "createtime");
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * 转成栏目内容：类型、id 和内容JSON；没有内容时为null
     */
    public ColumnContentBean getListenBean() {
        // Both the content id and the JSON data must be non-empty; status and createtime are not
        // copied into the bean.
        if (isEmpty() || TextUtils.isEmpty(data)) {
            return null;
        }
        ColumnContentBean bean = new ColumnContentBean();
        bean.setType(type);
        bean.setId(contentId);
        bean.setContent(data);
        return bean;
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(contentId);
    }

    @Override
    public ContentValues toContentValue() {
        // isEmpty checks only contentId, so a row with an id but empty data is still stored, yet
        // getListenBean returns null for it.
        if (isEmpty()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("contentid", contentId);
        values.put("type", type);
        values.put("data", data);
        values.put("status", status);
        values.put("createtime", createtime);
        return values;
    }
}
