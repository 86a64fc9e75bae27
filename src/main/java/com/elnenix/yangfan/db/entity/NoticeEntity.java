/*
 * Maps one t_notice row between three forms: a database Cursor, an H5NoticeMsgBean from the page
 * side, and ContentValues for writing back. A record is empty when its id is empty, and an empty
 * record produces no ContentValues, so callers get null instead of a row without a key.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.http.bean.js.H5NoticeMsgBean;

/**
 * 频道公告记录（t_notice）：closed 为1表示用户手动关闭过
 */
public class NoticeEntity extends BaseEntity {

    private String id = "";
    private int operatetype;
    private String msgbody = "";
    private String isactive = "";
    private int closed;

    public NoticeEntity(Cursor cursor) {
        if (!cursorHasData(cursor)) {
            return;
        }
        id = getString(cursor, "id");
        operatetype = getInt(cursor, "operatetype");
        msgbody = getString(cursor, "msgbody");
        isactive = getString(cursor, "isactive");
        closed = getInt(cursor, "closed");
    }

    public NoticeEntity(H5NoticeMsgBean bean, int closed) {
        // closed is set before the null check, so a null bean still gives an entity carrying the
        // given flag; with an empty id it reports isEmpty and cannot be written.
        this.closed = closed;
        if (bean == null) {
            return;
        }
        id = bean.getId();
        operatetype = bean.getOperatetype();
        msgbody = bean.getMsgbody();
        isactive = bean.getIsactive();
    }

    public String getId() {
        return id;
    }

    public int getClosed() {
        return closed;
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
        values.put("id", id);
        values.put("operatetype", operatetype);
        values.put("msgbody", msgbody);
        values.put("isactive", isactive);
        values.put("closed", closed);
        return values;
    }
}
