/*
 * Reads and writes the notice table through the app's content resolver and the inherited query,
 * update and applyBatch helpers. A row with a null userid is shared by everyone. When a user id is
 * cached, every count, typed list and bulk flag update also covers that user's rows. The cached id
 * is static and refreshed only by getDao(), so the scope follows whoever was logged in at the last
 * getDao() call. Server data enters through batchDealNoticeData or insertPublicNotice, which look
 * up each message by messageid and userid and then insert or update; an update keeps the row's
 * local read, delete and new-arrival flags. The last fetch time is kept per user in shared
 * preferences, not in the table.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.MyNoticeEntity;
import com.elnenix.yangfan.db.table.MyNoticeTable;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.NoticeBean;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知页面相关数据库操作
 *
 */
public class MyNoticeDao extends BaseDao {

    private static MyNoticeDao dao;
    private static String curUserId;//当前用户id
    public static MyNoticeDao getDao() {
        if(dao == null){
            dao = new MyNoticeDao();
        }
        // Re-read on every getDao() call, even when the instance already exists, so a login or
        // logout is picked up. A caller that keeps the returned dao across a user change goes on
        // querying with the old id until it calls getDao() again.
        curUserId = BizLogin.getUserId();
        return dao;
    }

    public MyNoticeDao() {
        super(AppApplication.getApp().getApplicationContext(), MyNoticeTable.URI, MyNoticeTable.select_columns);
    }

    /**
     * 判断是否有消息还未查看
     * @return
     */
    public boolean hasNewArrival(){
        Cursor cursor = null;
        int result = 0;
        try {
            // With no logged-in user, only shared rows count. Example: rows flagged new for userid
            // null, "u1" and "u2" give 1 for a guest and 2 for user "u1".
            if (TextUtils.isEmpty(curUserId)) {
                cursor = AppApplication.getApp().getApplicationContext().getContentResolver().query(MyNoticeTable.URI, new String[]{
                                "count(id)"},
                        "isnewarrival =? and userid isnull ", new String[]{"1"}, null);
            }else{
                cursor = AppApplication.getApp().getApplicationContext().getContentResolver().query(MyNoticeTable.URI, new String[]{
                                "count(id)"},
                        "isnewarrival =? and (userid isnull or userid =? ) ", new String[]{"1",curUserId}, null);
            }
            // The query returns a single count(id) row, so column 0 holds the total and result
            // stays 0 if the query throws or returns nothing.
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            KLog.e(e);
        }finally{
            closeCursor(cursor);
        }
        KLog.d("new arrival count:"+result);
        // Any positive count means at least one notice in scope still carries isnewarrival = 1.
        return result > 0 ? true: false;
    }

    /**
     * 获取表中自服务通知提醒消息数量
     * @return
     */
    public int getNewNotifyCount() {
        Cursor cursor = null;
        int result = 0;
        try {
            // Counts rows that are both unread (hasread 0) and not soft-deleted (isdelete 0), with
            // the same guest/user scoping as hasNewArrival.
            if(TextUtils.isEmpty(curUserId)){
                cursor = AppApplication.getApp().getApplicationContext().getContentResolver().query(MyNoticeTable.URI, new String[]{
                                "count(id)"},
                        "hasread =? and isdelete =? and userid isnull ", new String[]{"0","0"}, null);
            }else{
                cursor = AppApplication.getApp().getApplicationContext().getContentResolver().query(MyNoticeTable.URI, new String[]{
                                "count(id)"},
                        "hasread =? and isdelete =? and ( userid isnull or userid =? ) ", new String[]{"0","0",curUserId}, null);
            }

            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            KLog.e(e);
        }finally{
            closeCursor(cursor);
        }
        KLog.d("new My notice count:"+result);
        return result;
    }

    /**
     * 获取所有可见my Notice
     *
     * @return
     */
    public List<MyNoticeBean> getAllVisbleNotice() {
        KLog.d();
        List<MyNoticeBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Unlike the typed query below, this applies no userid filter: every non-deleted row
            // of every user is returned, newest starttime first.
            cursor = query("isdelete =? ", new String[]{"0"}, "starttime desc");
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                do {
                    MyNoticeEntity entity = new MyNoticeEntity(cursor);
                    list.add(entity.toNoticeBean());
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            KLog.e("Excepyion:" + e);
        } finally {
            closeCursor(cursor);
        }
        KLog.d("myNotices visible size:" + list.size());
        return list;
    }

    /**
     * 获取通知列表消息
     * 包括 系统通知和公共通知，还有与当前用户相关的Push消息
     * @param type
     * @return
     */
    public List<MyNoticeBean> getVisbleNotifyDataByType(int type) {
        List<MyNoticeBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (TextUtils.isEmpty(curUserId)) {
                KLog.d("查询统一平台通知消息");
                // The int type is turned into text with type + "" to serve as a selection
                // argument, e.g. 1 becomes "1".
                cursor = query("isdelete =? and messagetype =? and userid isnull ", new String[]{"0", type + ""}, "starttime desc");
            }else{
                KLog.d("查询统一平台及与用户相关的自服务类通知消息");
                cursor = query("isdelete =? and messagetype =? and ( userid  isnull or userid =? ) ",
                        new String[]{"0", type + "",curUserId}, "starttime desc");
            }
            // Each row is read into an entity and converted at once, because the cursor is closed
            // in finally before the list is returned.
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                do {
                    MyNoticeEntity entity = new MyNoticeEntity(cursor);
                    list.add(entity.toNoticeBean());
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            KLog.e("Excepyion:" + e);
        } finally {
            closeCursor(cursor);
        }
        KLog.d("myNotices visible size:" + list.size());
        return list;
    }

    /**
     * 根据消息id获取数据库中记录
     *
     * @param bean
     * @return
     */
    public MyNoticeEntity getMyNoticeEntityById(MyNoticeBean bean) {
        KLog.d("messageId:" + bean.getMessageId());
        // Scopes by the bean's own userId rather than the cached current user, so a row is found
        // only when both messageid and userid match (or both userids are empty/null).
        String userId = bean.getUserId();
        String messageId = bean.getMessageId();
        Cursor cursor = null;
        try {
            if(TextUtils.isEmpty(userId)){
                cursor = query("messageid =? and userid isnull ", new String[]{messageId});
            }else{
                cursor = query("messageid =? and userid  =?  ", new String[]{messageId,userId});
            }

            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                KLog.d("cursor!=null");
                // The entity is built from the current row before finally closes the cursor. Only
                // the first matching row is used if several share the same messageid and userid.
                return new MyNoticeEntity(cursor);
            }
        } catch (Exception e) {
            KLog.e("Excepyion:" + e);
        } finally {
            closeCursor(cursor);
        }
        return null;
    }


    /**
     * 批量处理通知库数据
     *
     * @param list
     * @param newArrivalFlag  是否是新消息
     */
    public void batchDealNoticeData(List<MyNoticeBean> list, boolean newArrivalFlag) {
        KLog.d("批量处理消息通知数据");
        if (list != null && list.size() > 0) {
            KLog.i("list size:" + list.size());
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            // Each bean costs one lookup query, and those lookups read the table before the batch
            // is applied. Two beans in the same list with the same messageid and userid therefore
            // both see no record and both queue an insert.
            for (MyNoticeBean bean : list) {
                //判断当前消息库中是否有此条消息的记录
                MyNoticeEntity entity = getMyNoticeEntityById(bean);
                if (entity == null) {//无记录  插入数据
                    KLog.d("insert:");
                    MyNoticeEntity oEntity;
                    // newArrivalFlag changes only the last constructor argument of the new row, 1
                    // when set and 0 otherwise.
                    if(newArrivalFlag){
                        oEntity = new MyNoticeEntity(bean, 0, 1);
                    }else{
                        oEntity = new MyNoticeEntity(bean, 0, 0);
                    }
                    operations.add(ContentProviderOperation.newInsert(MyNoticeTable.URI).withValues(oEntity.toContentValue())
                            .build());
                } else {//当前已有改记录  更新数据
                    KLog.d("update:" + entity.getId());
                    // Builds the row from the fresh server bean but copies the stored hasRead,
                    // isDeleted and isNewArrival values, so a refresh does not reset what the user
                    // already read or deleted.
                    MyNoticeEntity oEntity = new MyNoticeEntity(bean, entity.getHasRead(), entity.getIsDeleted(), entity.getIsNewArrival());
                    operations.add(ContentProviderOperation.newUpdate(MyNoticeTable.URI).
                            withSelection("id =? ", new String[]{String.valueOf(entity.getId())}).
                            withValues(oEntity.toContentValue()).build());
                }
            }
            // All queued inserts and updates go to the provider together in one applyBatch call,
            // after the whole list has been examined.
            applyBatch(operations);
        }
    }

    /**
     * 新增公告信息 或 对已有公告的更新
     *
     * @param customBean
     */
    public void insertPublicNotice(NoticeBean customBean) {
        KLog.d("新增或更新单条公告通知");
        KLog.d("id : " + customBean.getId());
        // The public notice is converted into a MyNoticeBean first, so the lookup and row layout
        // match the ones used for other notices.
        MyNoticeBean bean = rebuildBean(customBean);

        //判断当前消息库中是否有此条消息的记录
        MyNoticeEntity entity = getMyNoticeEntityById(bean);

        if (entity == null) {//无记录  插入数据
            KLog.d("insert:");
            // New public notices are always inserted with the same arguments that
            // batchDealNoticeData uses when newArrivalFlag is true.
            MyNoticeEntity oEntity = new MyNoticeEntity(bean, 0, 1);
            insertToMyNoticeTable(oEntity.toContentValue());
        } else {//当前已有改记录  更新数据
            MyNoticeEntity oEntity = new MyNoticeEntity(bean, entity.getHasRead(), entity.getIsDeleted(), entity.getIsNewArrival());
            KLog.d("update:" + entity.getId());
            // Written one row at a time through the private helpers, which log and swallow
            // provider errors instead of throwing.
            updateToMyNoticeTable("id =? ", new String[]{String.valueOf(entity.getId())}, oEntity.toContentValue());
        }
    }

    private MyNoticeBean rebuildBean(NoticeBean customBean) {
        MyNoticeBean bean = new MyNoticeBean();

        // Times arrive as "yyyy-MM-dd HH:mm:ss" and are stored as compact "yyyyMMddHHmmss", the
        // same text later sorted by the starttime desc queries.
        String startTime = DateUtil.getNewFormatDateString(customBean.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss");
        String endTime = DateUtil.getNewFormatDateString(customBean.getEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss");

        // No user id is set here, so the later lookup branches on whatever userId the new bean
        // holds by default.
        bean.setMessageId(customBean.getId());
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        bean.setHasRead(0);
        // Public notices are always stored as message type 1 and unread.
        bean.setMessageType(1);

        // The content column holds the notice fields as a JSON string, and its start and end times
        // use the reformatted values rather than the originals.
        JSONObject object = new JSONObject();
        object.put("id", customBean.getId());
        object.put("actionUrl", customBean.getActionUrl());
        object.put("actionType", customBean.getActionType());
        object.put("channelId", customBean.getChannelId());
        object.put("channelName", customBean.getChannelName());
        object.put("contentId", customBean.getContentId());
        object.put("endTime", endTime);
        object.put("shareContent", customBean.getShareContent());
        object.put("shareImg", customBean.getShareImg());
        object.put("shareTitle", customBean.getShareTitle());
        object.put("shareUrl", customBean.getShareUrl());
        object.put("startTime", startTime);
        object.put("title", customBean.getTitle());

        bean.setContent(object.toJSONString());
        return bean;
    }


    /**
     * 记录单条推送消息为已读
     *
     * @param bean
     */
    public void recordPushMessageRead(MyNoticeBean bean) {
        KLog.d("记录单条推送消息为已读");
        // Null beans and beans without a message id are ignored.
        if (bean != null && !TextUtils.isEmpty(bean.getMessageId())) {
            //判断当前消息库中是否有此条消息的记录
            MyNoticeEntity entity = getMyNoticeEntityById(bean);
            // Only a missing record is inserted here, already marked read. An existing record is
            // left unchanged, even if its hasread is still 0.
            if (entity == null) {//无记录  插入数据
                KLog.d("insert:");
                MyNoticeEntity oEntity = new MyNoticeEntity(bean, 1, 0);
                insertToMyNoticeTable(oEntity.toContentValue());
            }
        }
    }

    /**
     * 查询消息是否已读
     *
     * @param bean
     * @return
     */
    public boolean noticeIsRead(MyNoticeBean bean) {
        KLog.d("messageId:" + bean.getMessageId());
        String userId = bean.getUserId();
        String messageId = bean.getMessageId();
        Cursor cursor = null;
        try {
            if(TextUtils.isEmpty(userId)){
                // Any row that matches the message, is read and is in the bean's user scope makes
                // the result true. A missing row, or a query that throws, gives false.
                cursor = query("messageid =? and hasread =? and userid isnull ", new String[]{messageId, "1"});
            }else{
                cursor = query("messageid =? and hasread =? and userid  =?  ", new String[]{messageId, "1",userId});
            }

            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                KLog.d("cursor!=null");
                return true;
            }
        } catch (Exception e) {
            KLog.e("Excepyion:" + e);
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * 插入
     *
     * @param values
     */
    private Uri insertToMyNoticeTable(ContentValues values) {
        KLog.d();
        // Returns null both for null values and for a failed insert, because the exception is
        // logged and not rethrown.
        if (values == null) {
            return null;
        }
        Uri uri = null;
        KLog.d(values.toString());
        try {
            uri = AppApplication.getApp().getApplicationContext().getContentResolver().insert(MyNoticeTable.URI, values);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        KLog.d("uri=" + uri);
        return uri;
    }

    /**
     * 更新
     *
     * @param selection
     * @param selectionArgs
     * @param values
     */
    private int updateToMyNoticeTable(String selection, String[] selectionArgs, ContentValues values) {
        // Stays 0 when the update throws, so callers cannot tell a failure from a selection that
        // matched no rows.
        int count = 0;
        try {
            count = AppApplication.getApp().getApplicationContext().getContentResolver().update(
                    MyNoticeTable.URI, values, selection, selectionArgs);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        return count;
    }

    /**
     * 设置一条消息为已读
     *
     * @param messageId
     */
    public void setHasReadTrue(String messageId, String userId){
        KLog.d("置消息状态为已读");
        ContentValues values = new ContentValues();
        values.put("hasread", 1);
        // Uses the given userId instead of the cached one. An empty userId marks only the shared
        // copy of the message.
        if(TextUtils.isEmpty(userId)){
            update("messageid = ? and userid isnull ", new String[]{messageId}, values);
        }else{
            update("messageid = ? and userid = ? ", new String[]{messageId,userId}, values);
        }
    }

    /**
     * 根据类型批量更新消息的已读状态
     * 公共消息或自服务消息
     *
     * @param messageType
     */
    public void clearUnReadTag(int messageType) {
        KLog.d("根据类型批量更新已读状态");
        ContentValues values = new ContentValues();
        values.put("hasread", 1);
        // Marks every row of the type in the current scope as read, deleted ones included, since
        // isdelete is not filtered.
        if(TextUtils.isEmpty(curUserId)){
            update("messagetype = ? and userid isnull ", new String[]{messageType + ""}, values);
        }else{
            update("messagetype = ? and (userid isnull or userid = ? ) ", new String[]{messageType + "",curUserId}, values);
        }
    }

    /**
     * 保存最新数据提取时间
     * @param dataTime
     */
    public void saveFetchDate(String dataTime) {
        String key;
        // The key must be built the same way as in getLastFetchDate. Example: user "u1" uses
        // "notify_fetchdata_date_u1", while a guest uses the bare "notify_fetchdata_date".
        if(!TextUtils.isEmpty(curUserId)){
            key = "notify_fetchdata_date_"+curUserId;
        }else{
            key = "notify_fetchdata_date";
        }
        SPUtil.put(AppApplication.getApp().getApplicationContext(), key, dataTime);
    }

    /**
     * 获得最新数据提取时间
     * @return
     */
    public String getLastFetchDate() {
        String key;
        if(!TextUtils.isEmpty(curUserId)){
            key = "notify_fetchdata_date_"+curUserId;
        }else{
            key = "notify_fetchdata_date";
        }
        // Falls back to an empty string when nothing has been saved yet for the current key.
        return SPUtil.get(AppApplication.getApp().getApplicationContext(), key, "").toString();
    }

    /**
     * 批量删除数据
     *
     * @param list
     */
    public void batchDelete(List<MyNoticeBean> list) {
        // Deletion is soft: isdelete is set to 1 so the visible and count queries skip the row,
        // but the row stays in the table.
        if (list != null && list.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("isdelete", 1);
            for (MyNoticeBean noticeBean : list) {
                // Matches on the table's id column using the bean's id, issuing one update per
                // item rather than a batch. The same ContentValues is reused for each item.
                update("id = ? ", new String[]{String.valueOf(noticeBean.getId())}, values);
            }
        }
    }

    /**
     * 清除新消息标签
     */
    public void clearAllNewArrival() {
        KLog.d("批量清除新到通知消息状态");
        ContentValues values = new ContentValues();
        values.put("isnewarrival", 0);
        if(TextUtils.isEmpty(curUserId)){
            // Resets the new-arrival flag on every row in the current scope, whatever its read or
            // delete state, which makes hasNewArrival return false afterwards.
            update("userid isnull ", null, values);
        }else{
            update("userid isnull or userid = ? ", new String[]{curUserId}, values);
        }
    }
}
