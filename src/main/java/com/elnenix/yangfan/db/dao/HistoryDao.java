/*
 * Keeps a viewing history keyed by content id, with at most one row per id when written through
 * insertOrUpdate. Each write stamps a yyyyMMddHHmmss creation time and looks up the row id for the
 * same content id. It then updates that row or inserts a new one. getHistoryList reads rows newest
 * first by that stamp, and rows are not filtered by user.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.db.table.HistoryTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史数据库
 */
public class HistoryDao extends BaseDao {
    private static HistoryDao mDao;

    public static HistoryDao getDao() {
        if (mDao == null) {
            mDao = new HistoryDao();
        }
        return mDao;
    }

    private HistoryDao() {
        super(AppApplication.getApp().getApplicationContext(), HistoryTable.URI, HistoryTable.select_columns);
    }

    public void insertOrUpdate(HistoryEntity entity) {
        if (entity == null || entity.isEmpty()) {
            KLog.d("空数据，不入数据库");
            return;
        }
        entity.setCreatetime(DateUtil.formatMs2String(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        // A result of -1 means no row has this content id; any other value is the primary key used
        // for the update.
        int id = getHistoryEntityId(entity);
        if (id == -1) {
            insert(entity.toContentValue());
        } else {
            update("id=?", new String[]{id + ""}, entity.toContentValue());
        }
    }

    /**
     * 根据HistoryEntity中的contentid获取HistoryEntity的id
     * 如果不存在，返回-1
     */
    private int getHistoryEntityId(HistoryEntity entity) {
        HistoryEntity historyEntity = new HistoryEntity();
        Cursor cursor = query("contentid=?", new String[]{entity.getContentid()});
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            historyEntity = new HistoryEntity(cursor);
        }
        closeCursor(cursor);
        // When nothing matches, the id comes from a blank HistoryEntity, which the caller expects
        // to be -1.
        return historyEntity.getId();
    }

    /**
     * 查询所有，按照createtime倒序排列
     */
    public List<HistoryBean> getHistoryList() {
        List<HistoryBean> list = new ArrayList<>();
        Cursor cursor = query(null, null, "createtime DESC");
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            do {
                HistoryEntity entity = new HistoryEntity(cursor);
                HistoryBean bean = entity.toHistroyBean();
                if (bean != null) {
                    list.add(bean);
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return list;
    }

    /**
     * 删除所有
     */
    public int deleteAll() {
        // A null selection removes every row, and the return value is the number deleted.
        return delete(null, null);
    }

    /**
     * 根据id，删除某个
     */
    public void deleteById(List<Integer> ids) {
        for (int id : ids) {
            // One delete statement is issued per id, and an id with no row deletes nothing.
            delete("id=?", new String[]{id + ""});
        }
    }
}
