/*
 * Stores contribution entries for the current user, read from SettingDao with "all" as the
 * fallback. Writes take one of two paths. A batch path stamps the user id on every entity and bulk
 * inserts them. A per-entity path skips empty entities. getAllContribution reads back only the
 * current user's non-empty rows.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.ContributionEntity;
import com.elnenix.yangfan.db.table.ContributionTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 投稿箱数据库
 */

public class ContributionDao extends BaseDao {
    private static ContributionDao mDao;

    public static ContributionDao getDao() {
        if (mDao == null) {
            mDao = new ContributionDao();
        }
        return mDao;
    }

    private ContributionDao() {
        super(AppApplication.getApp().getApplicationContext(), ContributionTable.URI, ContributionTable.select_columns);
    }

    /**
     * 批量插入
     */
    public void bulkInsert(List<ContributionEntity> list) {
        // Null or empty input returns before the array is built, so no bulk insert is issued.
        if (list == null || list.size() == 0) {
            return;
        }
        ContentValues[] values = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ContributionEntity entity = list.get(i);
            entity.setUserid(getUserId());
            // The user id is set on the caller's entity itself before conversion.
            values[i] = entity.toContentValue();
        }
        bulkInsert(values);
    }

    /**
     * 批量插入
     */
    public void insertOrUpdate(List<ContributionEntity> list) {
        // Each entity goes through the single-entity overload, so empty ones are skipped one by
        // one instead of stopping the loop.
        for (ContributionEntity entity : list) {
            insertOrUpdate(entity);
        }
    }

    /**
     * 插入单条记录
     */
    public void insertOrUpdate(ContributionEntity entity) {
        if (entity == null || entity.isEmpty()) {
            KLog.d("空数据，不入数据库");
            return;
        }
        entity.setUserid(getUserId());
        // No lookup is made for an existing row here; each accepted entity is passed to insert.
        insert(entity.toContentValue());
    }

    public ArrayList<ContributionEntity> getAllContribution() {
        ArrayList<ContributionEntity> list = new ArrayList<>();
        Cursor cursor = query("userid=?", new String[]{getUserId()});
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            do {
                ContributionEntity entity = new ContributionEntity(cursor);
                if (!entity.isEmpty()) {
                    list.add(entity);
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        KLog.d("count=" + list.size());
        return list;
    }

    private String getUserId() {
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "all");
    }
}
