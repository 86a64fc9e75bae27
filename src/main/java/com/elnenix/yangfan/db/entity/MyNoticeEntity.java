/*
 * Converts my-notice rows between a Cursor, MyNoticeBean and ContentValues. Rows read from the
 * database carry their generated id, while entities built from a bean keep id -1 and take the
 * read, deleted and new-arrival flags from the caller. toContentValue omits id and writes an empty
 * user id as NULL, and toNoticeBean hands the row id and flags back to the bean layer.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.http.bean.MyNoticeBean;

/**
 * 我的消息记录（t_mynotice）。hasread、isdelete、isnewarrival 取 0/1；userid 为空的是公共消息，存为 NULL，
 * 以便按 "userid isnull" 查询
 */
public class MyNoticeEntity extends BaseEntity {

    private int id = -1;
    private String messageId = "";
    private int messageType;
    private String messageContent = "";
    private String userId = "";
    private String startTime = "";
    private String endTime = "";
    private int hasRead;
    private int isDeleted;
    private int isNewArrival;

    public MyNoticeEntity(Cursor cursor) {
        if (!cursorHasData(cursor)) {
            return;
        }
        // Each flag column is read as an int; the class comment expects 0 or 1, but any stored int
        // passes through.
        id = getInt(cursor, "id");
        messageId = getString(cursor, "messageid");
        messageType = getInt(cursor, "messagetype");
        messageContent = getString(cursor, "messagecontent");
        userId = getString(cursor, "userid");
        startTime = getString(cursor, "starttime");
        endTime = getString(cursor, "endtime");
        hasRead = getInt(cursor, "hasread");
        isDeleted = getInt(cursor, "isdelete");
        isNewArrival = getInt(cursor, "isnewarrival");
    }

    /**
     * 未删除的消息
     */
    public MyNoticeEntity(MyNoticeBean bean, int hasRead, int isNewArrival) {
        this(bean, hasRead, 0, isNewArrival);
    }

    public MyNoticeEntity(MyNoticeBean bean, int hasRead, int isDeleted, int isNewArrival) {
        // The flags are stored before the null check, so a null bean still gives an entity with
        // these flags but an empty messageId, which isEmpty reports as empty.
        this.hasRead = hasRead;
        this.isDeleted = isDeleted;
        this.isNewArrival = isNewArrival;
        if (bean == null) {
            return;
        }
        messageId = bean.getMessageId();
        messageType = bean.getMessageType();
        messageContent = bean.getContent();
        userId = bean.getUserId();
        startTime = bean.getStartTime();
        endTime = bean.getEndTime();
    }

    public int getId() {
        return id;
    }

    public int getHasRead() {
        return hasRead;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsNewArrival() {
        return isNewArrival;
    }

    /**
     * 转成消息，id 为记录的行id
     */
    public MyNoticeBean toNoticeBean() {
        MyNoticeBean bean = new MyNoticeBean();
        // id is -1 for entities built from a bean, since only the Cursor constructor sets it;
        // isDeleted is not copied to the bean.
        bean.setId(id);
        bean.setMessageId(messageId);
        bean.setMessageType(messageType);
        bean.setContent(messageContent);
        bean.setUserId(userId);
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        bean.setHasRead(hasRead);
        bean.setIsNewArrival(isNewArrival);
        return bean;
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(messageId);
    }

    /**
     * 不写id，由数据库分配
     */
    @Override
    public ContentValues toContentValue() {
        if (isEmpty()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("messageid", messageId);
        values.put("messagetype", messageType);
        values.put("messagecontent", messageContent);
        // An empty or null userId becomes SQL NULL, so a public notice matches userid isnull
        // rather than an equality test, while "u1" is stored as is.
        if (TextUtils.isEmpty(userId)) {
            values.putNull("userid");
        } else {
            values.put("userid", userId);
        }
        values.put("starttime", startTime);
        values.put("endtime", endTime);
        values.put("hasread", hasRead);
        values.put("isdelete", isDeleted);
        values.put("isnewarrival", isNewArrival);
        return values;
    }
}
