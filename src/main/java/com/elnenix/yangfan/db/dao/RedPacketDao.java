/*
 * Stores one state integer per red packet and user pair through a lazily created instance;
 * getState reads it, defaulting to STATE_NONE, and setState writes it by update or insert.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.table.RedPacketTable;

/**
 * 红包领取状态：每个用户对每个红包存一条状态
 */
public class RedPacketDao extends BaseDao {

    /** 没有记录时的状态 */
    public static final int STATE_NONE = 0;

    private static RedPacketDao mDao;

    public static RedPacketDao getDao() {
        if (mDao == null) {
            synchronized (RedPacketDao.class) {
                if (mDao == null) {
                    mDao = new RedPacketDao();
                }
            }
        }
        return mDao;
    }

    private RedPacketDao() {
        super(AppApplication.getApp().getApplicationContext(), RedPacketTable.URI, RedPacketTable.select_columns);
    }

    /**
     * 用户对红包的状态，没有记录时为 STATE_NONE
     */
    public int getState(String redPacketId, String userId) {
        int state = STATE_NONE;
        Cursor cursor = query(RedPacketTable.KEY_REDPACKET_ID + " = ? AND " + RedPacketTable.KEY_USER_ID + " = ?",
                new String[]{redPacketId, userId});
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the state column is absent
            // from the cursor, instead of reading a wrong index.
            state = cursor.getInt(cursor.getColumnIndexOrThrow(RedPacketTable.KEY_STATE));
        }
        closeCursor(cursor);
        return state;
    }

    /**
     * 保存用户对红包的状态：已有记录时更新，否则新增
     */
    public void setState(String redPacketId, String userId, int state) {
        String where = RedPacketTable.KEY_REDPACKET_ID + " = ? AND " + RedPacketTable.KEY_USER_ID + " = ?";
        String[] args = new String[]{redPacketId, userId};
        ContentValues values = new ContentValues();
        values.put(RedPacketTable.KEY_STATE, state);
        // Update first and insert only when no row changed: the first setState(r, u, 2) inserts a
        // row with both keys and state 2, and a later setState(r, u, 3) rewrites that row.
        if (update(where, args, values) <= 0) {
            // The key columns are added only for the insert, since the update matches them through
            // the where clause.
            values.put(RedPacketTable.KEY_REDPACKET_ID, redPacketId);
            values.put(RedPacketTable.KEY_USER_ID, userId);
            insert(values);
        }
    }
}
