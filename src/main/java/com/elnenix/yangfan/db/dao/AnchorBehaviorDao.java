/*
 * Keeps anchor behavior rows through one lazily created instance whose BaseDao is bound to the
 * application context and the behavior table URI. Writers add rows with insert. A reporter reads
 * getLastBehaviorId and getAllBehaviorRecord, and after reporting calls clearBehaviorData with
 * that id, so rows with higher ids than it are left in place.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.BehaviorEntity;
import com.elnenix.yangfan.db.table.AnchorBehaviorTable;

import java.util.ArrayList;

/**
 * 播主行为记录：收集时逐条写入，上报成功后清空已上报的记录
 */
public class AnchorBehaviorDao extends BaseDao {

    private static AnchorBehaviorDao mDao;

    public static AnchorBehaviorDao getDao() {
        if (mDao == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (AnchorBehaviorDao.class) {
                if (mDao == null) {
                    mDao = new AnchorBehaviorDao();
                }
            }
        }
        return mDao;
    }

    private AnchorBehaviorDao() {
        super(AppApplication.getApp().getApplicationContext(), AnchorBehaviorTable.URI, AnchorBehaviorTable.select_columns);
    }

    public void insert(BehaviorEntity entity) {
        if (entity != null) {
            insert(entity.toContentValue());
        }
    }

    /**
     * 全部行为记录，按记录先后排列；没有时为空列表
     */
    public ArrayList<BehaviorEntity> getAllBehaviorRecord() {
        ArrayList<BehaviorEntity> list = new ArrayList<>();
        Cursor cursor = query(null, null, AnchorBehaviorTable.KEY_ID + " ASC");
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            do {
                BehaviorEntity entity = new BehaviorEntity(cursor);
                // Rows whose tag is empty are skipped, so the list can be shorter than the row
                // count.
                if (!entity.isEmpty()) {
                    list.add(entity);
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        KLog.d("behavior count=" + list.size());
        return list;
    }

    /**
     * 最后一条行为记录的id，没有时为0
     */
    public long getLastBehaviorId() {
        long lastId = 0;
        Cursor cursor = query(null, null, AnchorBehaviorTable.KEY_ID + " DESC");
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            lastId = cursor.getLong(cursor.getColumnIndex(AnchorBehaviorTable.KEY_ID));
        }
        closeCursor(cursor);
        return lastId;
    }

    /**
     * 清空id不大于lastId的行为记录
     */
    public int clearBehaviorData(long lastId) {
        // For an empty table getLastBehaviorId gives 0, and passing that matches only ids at or
        // below 0.
        return delete(AnchorBehaviorTable.KEY_ID + "<=?", new String[]{String.valueOf(lastId)});
    }
}
