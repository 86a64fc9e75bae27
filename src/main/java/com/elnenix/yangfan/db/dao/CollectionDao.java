/*
 * Stores the current user's favourites in the collection table, split by a type column: 1 for
 * programs and 2 for information items. Every query and write is scoped by the user id read from
 * SettingDao, with "all" used when none is stored. The two list getters turn rows into beans
 * through CollectionEntity. insertOrUpdate chooses insert or update by looking up the user's row
 * with the same program id. updateInformationAll replaces the user's whole information set with
 * one delete followed by one bulk insert.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.CollectionEntity;
import com.elnenix.yangfan.db.table.CollectionTable;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.ProgramBean;

import java.util.ArrayList;
import java.util.List;

public class CollectionDao extends BaseDao {
    private static CollectionDao mDao;

    public static CollectionDao getDao() {
        if (mDao == null) {
            mDao = new CollectionDao();
        }
        return mDao;
    }

    private CollectionDao() {
        super(AppApplication.getApp().getApplicationContext(), CollectionTable.URI, CollectionTable.select_columns);
    }

    /**
     * 获取收藏的栏目列表
     */
    public List<ProgramBean> getCollectionList() {
        List<ProgramBean> list = new ArrayList<>();
        // The type is passed as the string "1" because selection args are strings. Rows whose
        // conversion yields null are skipped.
        Cursor cursor = query("userid=? AND type=?", new String[]{getUserId(), "1"});
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            do {
                CollectionEntity entity = new CollectionEntity(cursor);
                ProgramBean bean = entity.toProgramBean();
                if (bean != null) {
                    list.add(bean);
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return list;
    }

    /**
     * 获取收藏的资讯列表
     */
    public List<InformationBean> getCollectionInformationList() {
        List<InformationBean> list = new ArrayList<>();
        // Same loop as getCollectionList, but with type "2" and conversion to InformationBean.
        Cursor cursor = query("userid=? AND type=?", new String[]{getUserId(), "2"});
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            do {
                CollectionEntity entity = new CollectionEntity(cursor);
                InformationBean bean = entity.toInformationBean();
                if (bean != null) {
                    list.add(bean);
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return list;
    }

    /**
     * 根据muserid和mprogramid来更新或者插入数据
     *
     * @param type   1:节目，2：资讯
     */
    public void insertOrUpdate(CollectionEntity entity, int type) {
        if (entity != null && !entity.isEmpty()) {
            // User id and type are overwritten on the caller's entity before it becomes content
            // values, so the written row carries the current user.
            entity.setUserid(getUserId());
            entity.setType(type);
            // The lookup matches user and program id only, not type. A row already holding that
            // program id is therefore updated, including its type, instead of a second row being
            // added.
            CollectionEntity collectionEntity = getEntityByProgramId(entity.getProgramid());
            if (collectionEntity.isEmpty()) {
                insert(entity.toContentValue());
            } else {
                update("userid=? AND programid=?", new String[]{entity.getUserid(), entity.getProgramid()}, entity.toContentValue());
            }
        } else {
            KLog.d("空数据，不入数据库");
        }
    }

    /**
     * 根据muserid和mprogramid来更新或者插入数据
     *
     * @param type   1:节目，2：资讯
     */
    public void insertOrUpdate2(CollectionEntity entity, int type) {
        if (entity != null && !entity.isEmpty()) {
            entity.setUserid(getUserId());
            entity.setType(type);
            // Follows the same lookup-then-insert-or-update steps as insertOrUpdate.
            CollectionEntity collectionEntity = getEntityByProgramId(entity.getProgramid());
            if (collectionEntity.isEmpty()) {
                insert(entity.toContentValue());
            } else {
                update("userid=? AND programid=?", new String[]{entity.getUserid(), entity.getProgramid()}, entity.toContentValue());
            }
        } else {
            KLog.d("空数据，不入数据库");
        }
    }

    /**
     * 根据programid获取实体
     */
    private CollectionEntity getEntityByProgramId(String programId) {
        // A blank entity is returned when no row matches, and callers detect that through isEmpty.
        // Only the first matching row is read.
        CollectionEntity entity = new CollectionEntity();
        Cursor cursor = query("userid=? AND programid=?", new String[]{getUserId(), programId});
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            entity = new CollectionEntity(cursor);
        }
        closeCursor(cursor);
        return entity;
    }

    /**
     * 删除收藏的栏目
     */
    public void deleteColoectionProgramByIds(List<String> ids) {
        String userId = getUserId();
        // One delete is issued per id, each limited to the current user. Rows of either type with
        // that program id are removed.
        for (String id : ids) {
            delete("userid=? AND programid=?", new String[]{userId, id});
        }
    }

    /**
     * 更新全部资讯
     */
    public void updateInformationAll(List<InformationBean> beans) {
        if (beans == null) {
            KLog.d("beans==null");
            return;
        }

        // Clearing before inserting makes this a full replacement. An empty list leaves the user
        // with no information favourites, while a null list returns earlier and changes nothing.
        delete("userid=? AND type=?", new String[]{getUserId(), "2"});
        ContentValues[] values = new ContentValues[beans.size()];
        for (int i = 0; i < beans.size(); i++) {
            // Each bean becomes a type-2 row stamped with the current user.
            CollectionEntity entity = new CollectionEntity(beans.get(i), 2);
            entity.setUserid(getUserId());
            entity.setType(2);
            values[i] = entity.toContentValue();
        }
        bulkInsert(values);
    }

    private String getUserId() {
        // The second argument is the default used when no user id is stored, so rows written
        // without a stored id share the value "all".
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "all");
    }
}
