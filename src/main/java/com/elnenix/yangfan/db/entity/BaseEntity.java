/*
 * Abstract base for database row objects: each subclass decides when it holds no data and turns
 * itself into ContentValues, and it reads columns through these helpers, which log any failure and
 * return a fallback value instead of throwing.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnefen.android.log.KLog;

import java.io.Serializable;

/**
 * 数据库实体基类
 */
public abstract class BaseEntity implements Serializable {

    protected static final long serialVersionUID = -9032469266033690973L;

    /** 不为空的检测，用来判断插入数据库的时候数据的有效性。 @return boolean 是否为空 **/
    public abstract boolean isEmpty();

    /** 将相对应的内容转化为ContentValue 用来其他数据库操作 @return ContentValues **/
    public abstract ContentValues toContentValue();

    /**
     * Returns "" when the column is missing or the read throws; getInt below returns -1 in the
     * same cases.
     */
    protected String getString(Cursor cursor, String column) {
        try {
            return cursor.getString(cursor.getColumnIndexOrThrow(column));
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        return "";
    }

    protected int getInt(Cursor cursor, String column) {
        try {
            return cursor.getInt(cursor.getColumnIndexOrThrow(column));
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        return -1;
    }
    /**
     * Checks the row count only, so the caller must still have moved the cursor onto a row.
     */
    protected boolean cursorHasData(Cursor cursor) {
        if (null == cursor || cursor.isClosed() || cursor.getCount() == 0) {
            return false;
        }
        return true;
    }

}
