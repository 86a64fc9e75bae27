/*
 * Keeps the current user's channel rows in the table behind SubscripteTable.URI in step with
 * server channel lists and subscription results, and reads them back as ChannelBean lists, maps or
 * counts. Every query, insert, update and delete is scoped by the user id read from SettingDao,
 * which falls back to "all". Writers build SubscripteEntity objects from ChannelBeans and look up
 * any stored row for the same channel. They then either queue new rows for one bulk insert or
 * update the stored row in place. The replace entry points delete all of the user's rows before
 * re-inserting, so sort values are assigned again from scratch.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.SubscripteEntity;
import com.elnenix.yangfan.db.table.SubscripteTable;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscripteDao extends BaseDao {

    /**
     * Single shared instance, created on the first getDao call and reused afterwards.
     */
    private static SubscripteDao mDao ;

    public static SubscripteDao getDao(){
        if (mDao == null){
            mDao = new SubscripteDao();
        }
        return mDao;
    }


    private SubscripteDao() {
        super(AppApplication.getApp().getApplicationContext(), SubscripteTable.URI, SubscripteTable.select_columns);
    }

    //********************************************************针对数据库层方法*****************************************************************************************************
    private SubscripteEntity getSubscriptionEntityByChannelId(String channelId){
        SubscripteEntity entity = new SubscripteEntity();
        Cursor cursor = this.query("userid =? AND channelid =?",new String[]{getUserId(),channelId});
        // Only the first matching row is read; with no match the empty entity built above is
        // returned, so callers test isEmpty() rather than null.
        SubscripteEntity result = cursorHasData(cursor) && cursor.moveToFirst() ? new SubscripteEntity(cursor) : entity;
        closeCursor(cursor);
        return result;
    }
    /**
     * Null or empty entities are skipped. The existence check uses the current user id, but the
     * update matches on the entity's own userid and channelid, so callers set userid before
     * calling.
     */
    private void insertOrUpdate(SubscripteEntity entity){
        if (entity == null || entity.isEmpty()){
            KLog.d("空数据，不入数据库");
            return;
        }
        if (getSubscriptionEntityByChannelId(entity.getChannelid()).isEmpty()){
            insert(entity.toContentValue());
        }else{
            update("userid =? AND channelid =? ",new String[]{entity.getUserid(),entity.getChannelid()},entity.toContentValue());
        }
    }
    public void deleteByChannelId(String channelId){
        delete("userid =? AND channelid =?",new  String[]{getUserId(),channelId});
    }
    /**
     * Merges beans into the user's rows, stamping each entity with the current user and the given
     * isBooked flag before looking up its channel.
     */
    public void insertChannelList(List<ChannelBean> beans,int isBooked){

        int size = beans.size();
        ContentValues[]contentValues = new ContentValues[size];
        // Captured once before the loop, so every new channel in this call gets the same sort
        // value: with 5 rows already stored, each new bean is queued with sort 5.
        int count = getChannelCount();
        for (int i = 0; i < beans.size(); i++) {
            SubscripteEntity entity = new SubscripteEntity(beans.get(i),i);
            entity.setUserid(getUserId());
            entity.setIsbooked(isBooked);
            SubscripteEntity entityByChannelId = getSubscriptionEntityByChannelId(entity.getChannelid());
            if(entityByChannelId.isEmpty()){
                entity.setSort(count);
                ContentValues value = entity.toContentValue();
                contentValues[i] = value;
            }else{
                // An already stored channel is updated only when isBooked is 1, and it keeps its
                // stored sort; otherwise its array slot stays null and the row is left unchanged.
                if(entity.getIsBooked()==1){
                    entity.setSort(entityByChannelId.getSort());
                    insertOrUpdate(entity);
                }
            }
        }
        // An empty list returns here without calling bulkInsert.
        if(size==0)
            return;
        bulkInsert(contentValues);
    }
    /**
     * Queues every bean for one bulk insert without checking for an existing row, with sort set to
     * the bean's list position: the third bean gets sort 2.
     */
    public void insertChannelList(List<ChannelBean> beans){
        int size = beans.size();
        ContentValues[] contentValues = new ContentValues[size];
        getChannelCount();

        for (int i = 0; i < beans.size(); i++) {
            KLog.d(beans.get(i).getSort());
            SubscripteEntity entity = new SubscripteEntity(beans.get(i),i);
            entity.setUserid(getUserId());
            getSubscriptionEntityByChannelId(entity.getChannelid());
            entity.setSort(i);
            ContentValues value = entity.toContentValue();
            contentValues[i] = value;
        }
        if(size==0)
            return;
        bulkInsert(contentValues);
    }



    /**
     * Replaces all of the current user's rows with beans through insertAllList. A null list leaves
     * the table untouched, while an empty list clears the user's rows.
     */
    public void updateAll(List<ChannelBean> beans) {
        if (beans == null){
            KLog.d("beans==null");
            return;
        }
        delete("userid =? ",new String[]{getUserId()});
        insertAllList(beans);
    }
    /**
     * Same replace as updateAll, but re-inserts through the one-argument insertChannelList, so
     * sort follows the order of beans.
     */
    public void updateChangeData(List<ChannelBean> beans) {
        if (beans == null){
            KLog.d("beans==null");
            return;
        }
        delete("userid =? ",new String[]{getUserId()});
        insertChannelList(beans);
    }
    /**
     * Returns the user's channels in ascending sort order; rows whose toChannelBean gives null are
     * dropped.
     */
    public List<ChannelBean> getChannelList() {
        List<ChannelBean> beans=new ArrayList<>();
        Cursor cursor = this.query("userid =? ",new String[]{getUserId()},"sort ASC ");
        if (cursorHasData(cursor) && cursor.moveToFirst()){
            do {
                ChannelBean channelBean = new SubscripteEntity(cursor).toChannelBean();
                if (channelBean != null) {
                    beans.add(channelBean);
                }
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        KLog.d("count="+ beans.size());
        return beans;
    }
    /**
     * The fallback "all" is used when no user id is stored; every query in this class is scoped by
     * this value.
     */
    private String getUserId(){
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID,"all");
    }
    
    
    /**
     * 添加contentValues数据到数据库
     */
    public void insertChannelMap(Map<String, Object> values){
        KLog.d("begin:::");
        // i is both the entity position and the array slot. It follows the map's key iteration
        // order, and a slot stays null when the channel is already stored, so existing rows are
        // not changed here.
        int i =0;
        ContentValues[] contentValues = new ContentValues[values.size()];
        for (Object key : values.keySet()) {
            ChannelBean channelBean = (ChannelBean)values.get(key.toString());
            SubscripteEntity entity = new SubscripteEntity(channelBean,i);
            entity.setUserid(getUserId());
            entity.setIsbooked(0);
            entity.setSort(i);
            SubscripteEntity entityByChannelId = getSubscriptionEntityByChannelId(entity.getChannelid());
            if(entityByChannelId.isEmpty()){
                ContentValues value = entity.toContentValue();
                contentValues[i] = value;
            }
            i++;
        }
        bulkInsert(contentValues);
        KLog.d("end:::");
    }

    /**
     * Applies per-channel subscribe results. States 1000 and 2024 take the channel from values,
     * mark it booked with the server's subscription time and upsert it. States 2012 and 2051
     * delete the channel's row. Any other state leaves the row alone.
     */
    public void updateSubscriptionData(Map<String, ChannelBean> values, List<SubscirbeInfoBean> subscirbeInfoBeans){

        for (int i = 0;i < subscirbeInfoBeans.size();i++) {

            SubscirbeInfoBean subscirbeInfoBean = subscirbeInfoBeans.get(i);
            if(subscirbeInfoBean.getState() == 1000 || subscirbeInfoBean.getState() == 2024){
                SubscripteEntity entity = new SubscripteEntity(values.get(subscirbeInfoBeans.get(i).getChannelID()));
                KLog.d("订阅成功："+entity.getChannelid() + " | "+ entity.getChannelname());
                entity.setUserid(getUserId());
                entity.setIsbooked(1);
                entity.setSubscriptiontime(subscirbeInfoBean.getSubscriberTime());
                insertOrUpdate(entity);
            }else if(subscirbeInfoBean.getState() == 2012||subscirbeInfoBean.getState() == 2051){
                deleteByChannelId(subscirbeInfoBean.getChannelID());
            }

        }

    }
    /**
     * Collects rows whose issynch is "0". The query orders them by subscriptiontime descending,
     * but the HashMap keyed by channel id does not keep that order, and a repeated id keeps the
     * last row read.
     */
    public Map<String,ChannelBean>getUnSubscriptionMap(){
        Map<String,ChannelBean> beans= new HashMap<>();
        String selection = "userid =? AND issynch =? ";
        String[] selectionArgs = {getUserId(),"0"};
        String sortOrder= "subscriptiontime DESC";
        Cursor cursor = this.query(selection,selectionArgs,sortOrder);
        if (cursorHasData(cursor) && cursor.moveToFirst()){
            do {
                ChannelBean channelBean = new SubscripteEntity(cursor).toChannelBean();
                if (channelBean != null) {
                    beans.put(channelBean.getId(),channelBean);
                }
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        KLog.d("count="+beans.size());
        return beans;
    }



    /**
     * 获取当前用户下的频道数量
     */
    public int getChannelCount(){
        // Counts all rows for the user; the sort order does not affect the count, and a null
        // cursor gives 0.
        int count=0;
        String selection = "userid =? ";
        String[] selectionArgs = {getUserId()};
        String sortOrder= "subscriptiontime DESC";
        Cursor cursor = this.query(selection,selectionArgs,sortOrder);
        if(cursor!=null){
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * 获取当前用户所有的Bean
     */
    public Map<String, ChannelBean> getAllChannelBean(){
        // Keyed by channel id in a HashMap, so the sort ASC order of the query is not kept in the
        // result.
        Map<String, ChannelBean> channelBeans = new HashMap<>();
        String selection = "userid =? ";
        String[] selectionArgs = {getUserId()};
        String sortOrder= "sort ASC ";
        Cursor cursor = this.query(selection,selectionArgs,sortOrder);
        if (cursorHasData(cursor) && cursor.moveToFirst()){
            do {
                ChannelBean channelBean = new SubscripteEntity(cursor).toChannelBean();
                if (channelBean != null) {
                    channelBeans.put(channelBean.getId(),channelBean);
                    KLog.d("trace"+channelBean.getId()+channelBean.getName()+channelBean.getSort());
                }
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        KLog.d("count="+channelBeans.size());
        return channelBeans;
    }

    /**
     * 返回数据后全部频道入数据库
     */
    public void insertAllList(List<ChannelBean> beans) {
        int size = beans.size();
        ContentValues[]contentValues = new ContentValues[size];
        KLog.d("trace"+beans.size());

        // When called from updateAll right after the user's rows are deleted, this count is 0, so
        // every bean is queued with sort 0. isBooked is not set here, so each entity keeps the
        // value it was constructed with.
        int count = getChannelCount();
        for (int i = 0; i < beans.size(); i++) {
            SubscripteEntity entity = new SubscripteEntity(beans.get(i),i);
            entity.setUserid(getUserId());
            SubscripteEntity entityByChannelId = getSubscriptionEntityByChannelId(entity.getChannelid());

            if(entityByChannelId.isEmpty()){
                entity.setSort(count);
                ContentValues value = entity.toContentValue();
                contentValues[i] = value;
            }else{
                if(entity.getIsBooked()==1){
                    entity.setSort(entityByChannelId.getSort());
                    insertOrUpdate(entity);
                }
            }
        }
        if(size==0)
            return;
        bulkInsert(contentValues);
    }
    /**
     * Returns a count rather than a map: the number of the user's rows whose issynch is "1", or 0
     * when the cursor has no rows.
     */
    public int getSubscriptionMap(){
        int count=0;
        String selection = "userid =? AND issynch =? ";
        String[] selectionArgs = {getUserId(),"1"};
        String sortOrder= "subscriptiontime DESC";
        Cursor cursor = this.query(selection,selectionArgs,sortOrder);
        if (cursorHasData(cursor) && cursor.moveToFirst()){
            count = cursor.getCount();
        }
        closeCursor(cursor);
        KLog.d("count="+count);
        return count;
    }
    /**
     * True when the current user has any row for this channel id.
     */
    public boolean queryChannel(String channeid){
        boolean flag=false;
        String selection = "userid =? AND channelid =? ";
        String[] selectionArgs = {getUserId(),channeid};
        String sortOrder= "sort ASC";
        Cursor cursor = this.query(selection,selectionArgs,sortOrder);
        if (cursorHasData(cursor)&&cursor.getCount()>0){
            flag=true;
        }
        closeCursor(cursor);
        return flag;
    }
}
