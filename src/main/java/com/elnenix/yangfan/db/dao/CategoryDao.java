/*
 * Singleton store for column (category) rows. Writes either replace rows in one batch, deleting
 * all rows or those with a given parentId and then inserting the new list, or bulk-insert without
 * deleting, or update the name and isnew fields by id. Reads turn rows into ColumnEntity and then
 * ColumnBean. Some reads go through BaseDao.query. Others query the resolver directly, either on
 * CategoryTable.URI with only the id column, or on UserProvider paths under
 * "query_page_notices/all", whose columns the provider decides.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.UserProvider;
import com.elnenix.yangfan.db.entity.ColumnEntity;
import com.elnenix.yangfan.db.table.CategoryTable;
import com.elnenix.yangfan.http.bean.ColumnBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryDao extends BaseDao {

    private static CategoryDao mDao = null;

    public static CategoryDao getDao() {
        if (mDao == null) {
            mDao = new CategoryDao();
        }
        return mDao;
    }

    private CategoryDao() {
        super(AppApplication.getApp().getApplicationContext(), CategoryTable.URI, CategoryTable.select_columns);
    }

    /**
     * A null parentId makes the batch delete every row before inserting.
     */
    public void batchDelAndInsertColumns(List<ColumnEntity> entities) {
        batchParentIdDelAndInsertColumns(null, entities);
    }

    public void batchParentIdDelAndInsertColumns(String parentId, List<ColumnEntity> entities) {
        if (entities == null) {
            return;
        }

        // The delete comes first in the list and the inserts follow. Example: parentId "5" with 3
        // entities gives 4 operations, a delete where parentId is 5 and then three inserts. An
        // empty list still runs the delete and clears those rows.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation.Builder delOper = ContentProviderOperation.newDelete(CategoryTable.URI);

        if (TextUtils.isEmpty(parentId)) {
            operations.add(delOper.build());
        } else {
            operations.add(delOper.withSelection("parentId =? ", new String[]{parentId}).build());
        }

        for (int index = 0; index < entities.size(); index++) {
            ColumnEntity info = entities.get(index);
            ContentProviderOperation.Builder oper = ContentProviderOperation.newInsert(CategoryTable.URI).withValues(
                    info == null ? null : info.toContentValue());
            operations.add(oper.build());
        }
        applyBatch(operations);
    }

    /**
     * Adds rows without removing earlier ones, so calling it twice with the same columns stores
     * them twice unless the table prevents it.
     */
    public void insertColumns(List<ColumnEntity> entities) {
        if (entities == null) {
            return;
        }
        KLog.d("entities.size：" + entities.size());
        ContentValues[] cv = new ContentValues[entities.size()];
        for (int index = 0; index < entities.size(); index++) {
            ColumnEntity info = entities.get(index);
            cv[index] = info == null ? null : info.toContentValue();
        }
        bulkInsert(cv);
    }

    /**
     * The parentId goes into the Uri path instead of a selection, so the provider does the
     * filtering.
     */
    public ArrayList<ColumnBean> getAllColumnBeanByParentId(String parentId) {
        KLog.d("begin");

        ArrayList<ColumnBean> result = new ArrayList<ColumnBean>();
        Cursor cursor = getParentColumnBeanCursor(parentId);
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            do {
                ColumnBean set = new ColumnEntity(cursor).toColumnBean();
                result.add(set);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        KLog.d("end");
        return result;
    }

    /**
     * Returns a new empty ColumnEntity when no row matches or the query fails, never null.
     */
    public ColumnEntity getColumnById(String id) {
        ColumnEntity info = new ColumnEntity();

        Cursor cursor = query("id =?", new String[]{id});

        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            info = new ColumnEntity(cursor);
        }
        closeCursor(cursor);

        return info;
    }

    public ArrayList<ColumnBean> getAllColumnBean() {
        ArrayList<ColumnBean> result = new ArrayList<ColumnBean>();
        Cursor cursor = getAllColumnBeanCursor();
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            do {
                ColumnBean bean = new ColumnEntity(cursor).toColumnBean();
                result.add(bean);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return result;
    }

    /**
     * Queries the resolver directly with only the id column. Exceptions are caught here, so a
     * failure returns the ids read so far, or an empty list, and the cursor is always closed.
     */
    public List<String> getAllColumnId() {
        List<String> result = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = (AppApplication.getApp().getApplicationContext().getContentResolver()).query(CategoryTable.URI,
                    new String[]{"id"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(0);
                    result.add(id);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public List<String> getAllColumnIdFromParent(String parentId) {
        List<String> result = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = (AppApplication.getApp().getApplicationContext().getContentResolver()).query(CategoryTable.URI,
                    new String[]{"id"}, "parentId = ? ",
                    new String[]{parentId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(0);
                    result.add(id);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    private Cursor getParentColumnBeanCursor(String parentId) {
        KLog.d("parentId=" + parentId);

        try {
            // Example: parentId "12" gives USER_URI plus "/query_page_notices/all/12".
            Uri uri = Uri.withAppendedPath(UserProvider.USER_URI, "query_page_notices/all/" + parentId);
            Cursor cursor = AppApplication.getApp().getApplicationContext().getContentResolver()
                    .query(uri, null, null, null, null);

            if (cursor == null) {
                KLog.d("cursor==null");
            }

            return cursor;

        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        return null;
    }

    private Cursor getAllColumnBeanCursor() {
        try {
            Uri uri = Uri.withAppendedPath(UserProvider.USER_URI, "query_page_notices/all");
            Cursor cursor = AppApplication.getApp().getApplicationContext().getContentResolver()
                    .query(uri, null, null, null, null);
            return cursor;

        } catch (Exception e) {
            KLog.e("Exception", e);

        }
        return null;
    }

    /**
     * Only a row whose isnew is still "1" changes. An unknown id, or a row already cleared,
     * updates nothing.
     */
    public void updateNewStatusById(String id) {
        ContentValues values = new ContentValues();
        try {
            values.put("isnew", "0");
            update("isnew =?AND id =?", new String[]{"1", id},
                    values);
        } catch (Exception e) {
            KLog.e("Exception", e);
            throw e;
        }
    }

    /**
     * Builds a ColumnBean for each row only to count them. The result equals the number of rows
     * with isnew "1", and 0 when the query fails.
     */
    public int getIsnewColumnCount() {
        ArrayList<ColumnBean> resultlist = new ArrayList<ColumnBean>();
        Cursor cursor = query("isnew =?", new String[]{"1"});
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            do {
                ColumnBean set = new ColumnEntity(cursor).toColumnBean();
                resultlist.add(set);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return resultlist.size();
    }

    /**
     * Every row with that id gets the new name, and an id with no row changes nothing.
     */
    public void updateNameById(String id, String name) {
        ContentValues values = new ContentValues();
        try {
            values.put("name", name);
            update("id = ? ", new String[]{id},
                    values);
        } catch (Exception e) {
            KLog.e("Exception", e);
            throw e;
        }
    }
}
