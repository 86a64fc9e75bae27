/*
 * Stores listening records for content items in a content-provider-backed table, each keyed by
 * content id and type, with a status flag, a data string and a creation time in milliseconds.
 * Writers replace a record by deleting any row with the same id and type before inserting it.
 * Marking a record completed also refreshes its time. Readers turn rows into ColumnContentBean
 * objects through ListensEntity, newest first, filtered by status or paged, and close each cursor
 * after reading.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.ListensEntity;
import com.elnenix.yangfan.db.table.ListensTable;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListensDao extends BaseDao {
    /**
     * Status values stored in the status column; each status-filtered delete and query below
     * passes one of them as a text argument.
     */
    public final static int STATUS_UNCOMPLETED = 0;
    public final static int STATUS_COMPLETED = 1;
    private static ListensDao mDao;

    /**
     * Returns one lazily created shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static ListensDao getDao() {
        if (mDao == null) {
            synchronized (ListensDao.class) {
                if (mDao == null)
                    mDao = new ListensDao();
            }
        }
        return mDao;
    }

    public ListensDao() {
        super(AppApplication.getApp().getApplicationContext(), ListensTable.URI, ListensTable.select_columns);
    }

    /**
     * Deleting first means a repeated call for the same id and type leaves one fresh unlistened
     * row rather than a duplicate. Createtime is the current millisecond count written as decimal
     * text.
     */
    public void addListenData(String id, int type, String data) {
        KLog.d("setListenData id : " + id);
        deleteItem(id, type);
        ListensEntity entity = new ListensEntity();
        entity.setContentId(id);
        entity.setType(type);
        entity.setData(data);
        entity.setStatus(STATUS_UNCOMPLETED);
        entity.setCreatetime(System.currentTimeMillis() + "");
        insert(entity.toContentValue());

    }
    /**
     * Same replace-then-insert steps as the overload above, but the caller picks the stored
     * status, for example STATUS_COMPLETED to record an item as already listened.
     */
    public void addListenData(String id, int type, String data,int status) {
        KLog.d("setListenData id : " + id);
        deleteItem(id, type);
        ListensEntity entity = new ListensEntity();
        entity.setContentId(id);
        entity.setType(type);
        entity.setData(data);
        entity.setStatus(status);
        entity.setCreatetime(System.currentTimeMillis() + "");
        insert(entity.toContentValue());

    }
    public int deleteItem(String id, int type) {
        // Type is matched as text because selection arguments are strings; the returned count is
        // the number of rows removed, zero when nothing matched.
        int count = delete("contentid =? AND type =? ", new String[]{id, type + ""});
        KLog.d("id : " + id + " type : " + type + " count:" + count);
        return count;
    }
    public int deleteAllUnlistened() {
        int count = delete("status =? ", new String[]{STATUS_UNCOMPLETED + ""});
        KLog.d(" count:" + count);
        return count;
    }
    public int deleteAlllistened() {
        int count = delete("status =? ", new String[]{STATUS_COMPLETED + ""});
        KLog.d(" count:" + count);
        return count;
    }
    /**
     * Also resets createtime to now, so a just-completed item sorts first in the createtime DESC
     * lists. The count is the number of rows changed, zero when no record has this id and type.
     */
    public int setListenCopleted(String id, int type) {
        ContentValues values = new ContentValues();
        values.put("status", STATUS_COMPLETED);
        values.put("createtime", System.currentTimeMillis() + "");
        int count = update("contentid =? AND type =? ",new String[]{id, type + ""},values);
        KLog.d("id : " + id + " type : " + type + " count:" + count);
        return count;
    }
    public List<ColumnContentBean> getListenList() {
        Cursor cursor = null;
        List<ColumnContentBean> list = new CopyOnWriteArrayList<>();
        // Null selection and arguments read every row regardless of status, newest first.
        cursor = query(null, null,"createtime DESC");
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    ColumnContentBean bean = new ListensEntity(cursor).getListenBean();
                    // Rows whose entity yields no bean are skipped, so the list can be shorter
                    // than the row count; an empty table gives an empty list.
                    if (bean!=null)list.add(bean);
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        return list;
    }
    public List<ColumnContentBean> getUnlistenList() {
        Cursor cursor = null;
        List<ColumnContentBean> list = new CopyOnWriteArrayList<>();
        cursor = query("status = ?",new String[]{String.valueOf(STATUS_UNCOMPLETED)},"createtime DESC");
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    ColumnContentBean bean = new ListensEntity(cursor).getListenBean();
                    if (bean!=null)list.add(bean);
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        return list;
    }
    public List<ColumnContentBean> getlistenedList() {
        Cursor cursor = null;
        List<ColumnContentBean> list = new CopyOnWriteArrayList<>();
        cursor = query("status = ?",new String[]{String.valueOf(STATUS_COMPLETED)},"createtime DESC");
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    ColumnContentBean bean = new ListensEntity(cursor).getListenBean();
                    if (bean!=null)list.add(bean);
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        return list;
    }
    public List<ColumnContentBean> getPageDataList(int offset,int pageSize,int status) {
        Cursor cursor = null;
        List<ColumnContentBean> list = new CopyOnWriteArrayList<>();
        // The limit is appended to the order text: offset 20 and pageSize 10 give "createtime DESC
        // LIMIT 20,10", which in SQLite skips 20 rows and returns the next 10.
        cursor = query("status = ?",new String[]{String.valueOf(status)},"createtime DESC" +" LIMIT "+offset+","+pageSize);
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    ColumnContentBean bean = new ListensEntity(cursor).getListenBean();
                    if (bean!=null)list.add(bean);
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        return list;
    }
    public ColumnContentBean getLatestUnlistenData(){
        // Only the newest unlistened row is read.
        Cursor cursor = query("status = ?",new String[]{String.valueOf(STATUS_UNCOMPLETED)},"createtime DESC " +" LIMIT 1");
        ListensEntity entity =  getCacheEntityByCursor(cursor);
        // An empty entity means no row was found, so the caller gets null instead of a bean.
        if (entity.isEmpty()){
            return null;
        }else {
            return entity.getListenBean();
        }

    }
    // Reads the first row if present and always closes the cursor
    private ListensEntity getCacheEntityByCursor(Cursor cursor){
        // Starts as a blank entity so that with no rows the caller still receives an object it can
        // test with isEmpty.
        ListensEntity entity = new ListensEntity();

        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                entity = new ListensEntity(cursor);
            }
        }
        closeCursor(cursor);
        return entity;
    }
}
