/*
 * Records the channels that have been used, one row per channel id, with a use counter and a
 * last-used timestamp. insertOrUpdate stamps the time, checks for an existing row by channel id,
 * and then either inserts the entity or rewrites the row with the stored count plus one.
 * getCommChannelBeanList returns all rows, most recently stamped first.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.CommChannelEntity;
import com.elnenix.yangfan.db.table.CommChannelTable;
import com.elnenix.yangfan.http.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

public class CommChannelDao extends BaseDao {
    private static CommChannelDao mDao;

    public static CommChannelDao getDao() {
        if (mDao == null) {
            mDao = new CommChannelDao();
        }
        return mDao;
    }

    private CommChannelDao() {
        super(AppApplication.getApp().getApplicationContext(), CommChannelTable.URI, CommChannelTable.select_columns);
    }

    public void insertOrUpdate(CommChannelEntity entity) {
        if (entity != null && !entity.isEmpty()) {
            // The fixed-width yyyyMMddHHmmss form sorts as text in time order, which the intotime
            // DESC ordering in getCommChannelBeanList relies on.
            entity.setIntotime(DateUtil.formatMs2String(System.currentTimeMillis(), "yyyyMMddHHmmss"));
            String channelid = getCommChannelEntityChannelId(entity);
            KLog.d("channelId:" + channelid);
            // An empty id means no row is stored. The new row gets the caller's frequency plus
            // one, so a fresh entity at 0 is stored as 1.
            if (TextUtils.isEmpty(channelid)) {
                KLog.d("insert");
                entity.setFrequency(entity.getFrequency() + 1);
                insert(entity.toContentValue());
            } else {
                KLog.d("update");
                // The count comes from the stored row, not the caller's entity: a stored value of
                // 3 becomes 4.
                entity.setFrequency(getCommChannelEntityFrequency(entity) + 1);
                update("channelid =?", new String[]{entity.getChannelid()}, entity.toContentValue());
            }
        } else {
            KLog.d("空数据，不入数据库");
        }
    }

    /**
     * Returns the stored channel id, or whatever a blank CommChannelEntity holds when no row
     * matches. insertOrUpdate treats an empty value as absent.
     */
    private String getCommChannelEntityChannelId(CommChannelEntity entity) {
        CommChannelEntity commChannelEntity = new CommChannelEntity();
        Cursor cursor = query("channelid =?", new String[]{entity.getChannelid()});
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            commChannelEntity = new CommChannelEntity(cursor);
        }
        closeCursor(cursor);
        return commChannelEntity.getChannelid();
    }

    private int getCommChannelEntityFrequency(CommChannelEntity entity) {
        CommChannelEntity commChannelEntity = new CommChannelEntity();
        Cursor cursor = query("channelid=?", new String[]{entity.getChannelid()});
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            commChannelEntity = new CommChannelEntity(cursor);
        }
        closeCursor(cursor);
        return commChannelEntity.getFrequency();
    }

    /**
     * 获取全部频道列表
     */
    public List<ChannelBean> getCommChannelBeanList() {
        List<ChannelBean> list = new ArrayList<>();
        // A null selection reads every row, and rows whose bean conversion returns null are
        // skipped.
        Cursor cursor = query(null, null, "intotime DESC");
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            do {
                CommChannelEntity entity = new CommChannelEntity(cursor);
                ChannelBean bean = entity.toChannelBean();
                if (bean != null) {
                    list.add(bean);
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return list;
    }
}
