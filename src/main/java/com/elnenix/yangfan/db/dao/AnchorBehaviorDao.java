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
     * 清空行为记录
     */
    public int clearBehaviorData() {
        return delete(null, null);
    }
}
