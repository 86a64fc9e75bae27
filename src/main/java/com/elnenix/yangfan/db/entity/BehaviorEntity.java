/*
 * Converts one behavior row between a Cursor and ContentValues, using field names that differ from
 * the column names. The Cursor constructor and toContentValue apply the same mapping in opposite
 * directions, and an entity with an empty tag reads as empty and produces no values.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * 播主行为记录（t_userbehavior）。上报时整条转成JSON：time 时间（yyyyMMddHHmmssSSS）、logtype 0 点击
 * 1 功能事件 2 页面访问、tag 行为标签、result 结果、desc 描述。表中对应列为 date、type、tag、status、describe
 */
public class BehaviorEntity extends BaseEntity {

    private String time = "";
    private int logtype;
    private String tag = "";
    private String result = "";
    private String desc = "";

    public BehaviorEntity() {
    }

    public BehaviorEntity(Cursor cursor) {
        if (!cursorHasData(cursor)) {
            return;
        }
        // Columns map to fields as date to time, type to logtype, status to result and describe to
        // desc, while tag keeps its name; a change here must be mirrored in toContentValue.
        time = getString(cursor, "date");
        logtype = getInt(cursor, "type");
        tag = getString(cursor, "tag");
        result = getString(cursor, "status");
        desc = getString(cursor, "describe");
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLogtype() {
        return logtype;
    }

    public void setLogtype(int logtype) {
        this.logtype = logtype;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 没有行为标签的记录视为空
     */
    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(tag);
    }

    @Override
    public ContentValues toContentValue() {
        // Returning null for an empty tag matches how the behavior DAO drops such rows when
        // reading.
        if (isEmpty()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("date", time);
        values.put("type", logtype);
        values.put("tag", tag);
        values.put("status", result);
        values.put("describe", desc);
        return values;
    }
}
