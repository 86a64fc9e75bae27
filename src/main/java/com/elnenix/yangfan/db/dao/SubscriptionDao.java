/*
 * Stores the current user's channels in the table behind SubscriptionTable.URI, with every
 * operation scoped by the user id from SettingDao, which defaults to "all". Single beans are
 * upserted after a lookup by user and channel id. updateAll replaces the user's whole set by
 * deleting it and bulk-inserting the new list.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.SubscriptionEntity;
import com.elnenix.yangfan.db.table.SubscriptionTable;
import com.elnenix.yangfan.http.bean.ChannelBean;

import java.util.List;

public class SubscriptionDao extends BaseDao {

    /**
     * Single instance, created on the first getDao call and reused afterwards.
     */
    private static SubscriptionDao mDao ;

    public static SubscriptionDao getDao(){
        if (mDao == null){
            mDao = new SubscriptionDao();
        }
        return mDao;
    }

    private SubscriptionDao() {
        super(AppApplication.getApp().getApplicationContext(), SubscriptionTable.URI, SubscriptionTable.select_columns);
    }

    private SubscriptionEntity getSubscriptionEntityByChannelId(String channelId){
        SubscriptionEntity entity = new SubscriptionEntity();
        Cursor cursor = this.query("userid =?AND channelid =?",new String[]{getUserId(),channelId});
        // Returns the empty entity when no row matches, so insertOrUpdate tests isEmpty() instead
        // of null.
        SubscriptionEntity result = cursorHasData(cursor) && cursor.moveToFirst() ? new SubscriptionEntity(cursor)
                : entity;
        closeCursor(cursor);
        return result;
    }

    /**
     * Null or empty entities are skipped. Existence is checked under the current user, and the
     * update matches the entity's own userid, which insertOrUpdateChannelBean sets just before the
     * call.
     */
    private void insertOrUpdate(SubscriptionEntity entity){
        if (entity == null || entity.isEmpty()){
            KLog.d("空数据，不入数据库");
            return;
        }
        if (getSubscriptionEntityByChannelId(entity.getChannelid()).isEmpty()){
            insert(entity.toContentValue());
        }else{
            update("userid =?AND channelid =?",new String[]{entity.getUserid(),entity.getChannelid()},entity.toContentValue());
        }
    }

    private void deleteByChannelId(String channelId){
        delete("userid =?AND channelid =?",new  String[]{getUserId(),channelId});
    }

    public void insertOrUpdateChannelBean(ChannelBean bean){
        SubscriptionEntity entity = new SubscriptionEntity(bean);
        entity.setUserid(getUserId());
        insertOrUpdate(entity);
    }

    /**
     * Each bean becomes a new row in one bulk insert without an existence check, so callers clear
     * the user's rows first, as updateAll does.
     */
    public void insertChannelList(List<ChannelBean> beans){
        ContentValues[] contentValues = new ContentValues[beans.size()];
        for (int i = 0; i < beans.size(); i++) {
            SubscriptionEntity entity = new SubscriptionEntity(beans.get(i));
            entity.setUserid(getUserId());
            ContentValues value = entity.toContentValue();
            contentValues[i] = value;
        }
        bulkInsert(contentValues);
    }

    public void updateAll(List<ChannelBean> beans) {
        if (beans == null){
            KLog.d("beans==null");
            return;
        }
        delete("userid=?",new String[]{getUserId()});
        insertChannelList(beans);
    }



    private String getUserId(){
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID,"all");
    }
}
