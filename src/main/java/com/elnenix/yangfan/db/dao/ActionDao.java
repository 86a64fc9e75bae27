/*
 * Singleton access to the stored user-action table. It inserts ActionEntity rows, sets their
 * upload status one id at a time, deletes them by id, and reads back the rows whose uploadstatus
 * is 2, dropping entities that report empty.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.ActionEntity;
import com.elnenix.yangfan.db.table.ActionTable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActionDao extends BaseDao {
    private static ActionDao mDao = null;

    public static ActionDao getDao() {
        if (mDao == null) {
            mDao = new ActionDao();
        }
        return mDao;
    }

    private ActionDao() {
        super(AppApplication.getApp().getApplicationContext(), ActionTable.URI, ActionTable.select_columns);
    }

    /**
     * A null entity throws at toContentValue. If toContentValue returns null, BaseDao.insert
     * returns without writing.
     */
    public void insert(ActionEntity hb) {
        insert(hb.toContentValue());
    }

    /**
     * One delete runs per entity, with no batch, so a failure partway leaves the earlier rows
     * deleted.
     */
    public void deleteActionsList(List<ActionEntity> list) {
        for (ActionEntity action : list) {
            delete("id=?", new String[]{"" + action.getId()});
        }
    }

    /**
     * The same ContentValues is reused for every row, so each listed id gets the same status.
     */
    public void updateUpLoadStatusByList(List<ActionEntity> list, int uploadstatus) {
        ContentValues values = new ContentValues();
        values.put("uploadstatus", uploadstatus);
        for (ActionEntity action : list) {
            update("id=?", new String[]{"" + action.getId()}, values);
        }
    }

    public CopyOnWriteArrayList<ActionEntity> getAllUpLoadRecord() {

        CopyOnWriteArrayList<ActionEntity> actionsList = new CopyOnWriteArrayList<ActionEntity>();

        // The status is matched as the string "2". The CopyOnWriteArrayList lets callers iterate
        // the result while other threads change it.
        Cursor cursor = query("uploadstatus=?", new String[]{"2"});

        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            do {
                ActionEntity userAction = new ActionEntity(cursor);
                if (!userAction.isEmpty()) {
                    actionsList.add(userAction);
                }
            } while (cursor.moveToNext());
        }

        closeCursor(cursor);
        KLog.d("count=" + actionsList.size());

        return actionsList;
    }
}
