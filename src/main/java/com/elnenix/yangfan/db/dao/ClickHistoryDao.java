/*
 * Keeps a capped log of clicked content ids in the click-history table. The single, lazily created
 * instance trims the table to the newest 300 rows when it is built. insertItem adds one row per
 * click and deleteItem removes rows by content id. getAllContentIds fills a caller's map, so
 * callers can test whether an id was clicked.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.table.ClickHistoryTable;

import java.util.Map;

public class ClickHistoryDao extends BaseDao {
    /**
     * Cap on retained rows. checkData keeps the rows from position 0 down to position MAX_COUNT -
     * 1 in id-descending order.
     */
    private static int MAX_COUNT = 300;
    private static ClickHistoryDao mDao;

    public static ClickHistoryDao getDao() {
        if (mDao == null) {
            mDao = new ClickHistoryDao();
        }
        return mDao;
    }

    private ClickHistoryDao() {
        super(AppApplication.getApp().getApplicationContext(), ClickHistoryTable.URI, ClickHistoryTable.select_columns);
        // Trimming runs once, when the singleton is first built, not on each insert.
        checkData();
    }

    /**
     * 判断是否满300条数据，如果满300条，则删除当条数据以前的数据
     */
    public void checkData() {
        int mId = 0;
        // Rows come newest first, so position 0 holds the highest id, and column 0 is read as the
        // id.
        Cursor cursor = query("", null, "id desc ");

        if (cursor != null && cursor.getCount() > 0) {
            KLog.i("miaolk 数据条数：" + cursor.getCount());

            if (cursor.getCount() > MAX_COUNT) {
                // With 305 rows holding ids 1 to 305, position 299 holds id 6, so the delete below
                // removes ids 1 to 5 and leaves 300.
                cursor.moveToPosition(MAX_COUNT - 1);

                mId = cursor.getInt(0);
            } else {
                cursor.moveToLast();
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        // When the count is at most MAX_COUNT, mId stays 0 and the condition becomes id < 0.
        int count = delete("id < ? ", new String[]{"" + mId});

        KLog.i("miaolk 删除超过缓存上限数据条数：" + count);

    }

    /**
     * 查询所有记录的contentId,放在一个Map里面
     */
    public void getAllContentIds(Map<String, String> map) {
        if (map != null) {
            Cursor cursor = query("", null, "id desc ");
            if (cursor != null && cursor.getCount() > 0) {
                KLog.i("miaolk 数据条数：" + cursor.getCount());

                cursor.moveToFirst();
                do {
                    // Column 1 of the select columns is read as the content id. Repeated ids
                    // collapse into one map key with value "1".
                    String contentId = cursor.getString(1);
                    map.put(contentId, "1");
                } while (cursor.moveToNext());

            }
            if (cursor != null) {
                cursor.close();
            }
        }

    }


    /**
     * 根据contentId删除对应的记录
     */
    public int deleteItem(String contentId) {
        int count = 0;
        if (!TextUtils.isEmpty(contentId))
            count = delete("contentId =? ", new String[]{contentId});
        return count;
    }

    /**
     * 插入单条记录
     */
    public void insertItem(String contentId, long updatetime) {
        if (!TextUtils.isEmpty(contentId)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("contentId", contentId);
            contentValues.put("updatetime", updatetime);
            // No check for an existing row is made, so each call adds a row.
            insert(contentValues);
        }

    }


}
