/*
 * Stores notice rows through one lazily created instance bound to the notice table URI, offering
 * lookup, delete and insert keyed by the notice id column.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.NoticeEntity;
import com.elnenix.yangfan.db.table.NoticeTable;

/**
 * 频道公告的本地记录，用于记住用户手动关闭过的公告
 */
public class NoticeDao extends BaseDao {

    private static NoticeDao mDao;

    public static NoticeDao getDao() {
        if (mDao == null) {
            synchronized (NoticeDao.class) {
                if (mDao == null) {
                    mDao = new NoticeDao();
                }
            }
        }
        return mDao;
    }

    private NoticeDao() {
        super(AppApplication.getApp().getApplicationContext(), NoticeTable.URI, NoticeTable.select_columns);
    }

    /**
     * 按公告id查记录，没有时为null
     */
    public NoticeEntity getNoticeById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        NoticeEntity entity = null;
        Cursor cursor = query(NoticeTable.KEY_ID + " = ?", new String[]{id});
        // If several rows share the id, only the first row the cursor returns is turned into an
        // entity.
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            entity = new NoticeEntity(cursor);
        }
        // The cursor is closed on both the found and the not-found path.
        closeCursor(cursor);
        return entity;
    }

    public int deleteById(String id) {
        if (TextUtils.isEmpty(id)) {
            // An empty id touches no rows and reports 0 deleted.
            return 0;
        }
        return delete(NoticeTable.KEY_ID + " = ?", new String[]{id});
    }

    public void insertNoticeEntity(NoticeEntity entity) {
        if (entity != null) {
            insert(entity.toContentValue());
        }
    }
}
