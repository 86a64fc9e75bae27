/*
 * Looks up and deletes section records through the inherited query and delete helpers, using a
 * lazily created single instance. Queries sort by orderNo, and lookups take the first matching
 * row. Failures are logged and turned into empty results: null, an empty name or a count of 0.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.SectionEntity;
import com.elnenix.yangfan.db.table.SectionTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目数据操作类
 */
public class SectionDao extends BaseDao {

    private static SectionDao mDao;

    public static SectionDao getDao(){
        if(mDao == null) {
            mDao = new SectionDao();
        }
        return mDao;
    }

    private SectionDao() {
        super(AppApplication.getApp().getApplicationContext(), SectionTable.URI, SectionTable.select_columns);
    }

    /**
     * 清空栏目表中所有数据
     */
    public void deleteAllData () {
        delete(null, null);
    }
    /**
     * 获取大版块栏目数据(category=1)
     * @return
     */
    public List<SectionEntity> getMainPartsEntities() {
        List<SectionEntity> list = null;
        Cursor cursor = null;
        try {
            // Main sections are the rows with category 1, in orderNo order.
            cursor = query("category = ? ",new String[]{"1"}, "orderNo");
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                // The list is created only when a row exists, so callers get null rather than an
                // empty list when there are no main sections or the query fails.
                list = new ArrayList<>();
                do {
                    list.add(new SectionEntity(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * 按id获取栏目数据SectionEntity
     * @param id
     * @return
     */
    public SectionEntity getEntitiesBySectionID(String id){
        SectionEntity entity = null;
        Cursor cursor = null;
        try {
            // id + "" turns a null id into the text "null", which then matches only a row whose id
            // is that literal text.
            cursor = query("id = ? ",new String[]{id + ""}, "orderNo");
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                entity = new SectionEntity(cursor);
            }
        } catch (Exception e){
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }

        return entity;
    }

    /**
     * 按id获取栏目名称
     * @param id
     * @return
     */
    public String getEntitiesNameByID(String id){
        SectionEntity entity = null;
        Cursor cursor = null;
        try {
            cursor = query("id = ? ",new String[]{id + ""}, "orderNo");
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                entity = new SectionEntity(cursor);
            }
        } catch (Exception e){
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }

        // A missing section or a failed query yields an empty name rather than null.
        if(entity != null){
            return  entity.getName();
        }else {
            return "";
        }
    }

    /**
     * 按id删除栏目数据
     * @param sectionId
     */
    public int delEntitiesByID(String sectionId) {
        int count = 0;
        try{
            // Returns the number of rows removed, or 0 when none matched or the delete threw.
            count = delete("id = ? ", new String[]{sectionId + ""});
        }catch (Exception e){
            KLog.e(e);
        }

        KLog.i("delEntitiesByID count:"+count);
        return count;
    }

}
