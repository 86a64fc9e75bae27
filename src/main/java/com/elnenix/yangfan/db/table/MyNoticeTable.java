/*
 * Defines the notice table: its name, a content Uri under UserProvider.USER_URI, 0/1 flag values
 * for the read, deleted and new-arrival columns, column constants, a projection and the CREATE
 * statement.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class MyNoticeTable {

	public static final String TABLENAME="t_mynotice";
	
	public static final Uri URI=Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);
	
	/**
	 * These values go in the INTEGER hasread column, so a query can filter with KEY_HAS_READ =
	 * HAS_READ_FALSE.
	 */
	public static final int HAS_READ_FALSE = 0;
	public static final int HAS_READ_TRUE = 1;
	
	public static final int IS_DELETED_FALSE = 0;
	public static final int IS_DELETED_TRUE = 1;
	
	public static final int IS_NEWARRIVAL_FALSE = 0;
	public static final int IS_NEWARRIVAL_TRUE = 1;
	
	
	public static final String KEY_ID="id";
	public static final String KEY_STARTTIME="starttime";	
	public static final String KEY_ENDTIME="endtime";
	public static final String KEY_HAS_READ="hasread";	
	public static final String KEY_IS_DELETED="isdelete";
	public static final String KEY_IS_NEWARRIVAL="isnewarrival"; // 0 未处理过的
	
	public static final String KEY_USER_ID="userid";
	public static final String KEY_MESSAGE_ID="messageid";	
	public static final String KEY_MESSAGE_CONTENT="messagecontent";
	public static final String KEY_MESSAGE_TYPE="messagetype";	// 0 文字的，1 图片的。2 文字+图片
	
	
	/**
	 * The projection covers all ten columns including id, but in a different order from the CREATE
	 * statement, e.g. index 1 is messageid.
	 */
	public static final String[] select_columns={KEY_ID,
		KEY_MESSAGE_ID,KEY_MESSAGE_TYPE,KEY_STARTTIME,KEY_ENDTIME,KEY_HAS_READ,
		KEY_IS_DELETED,KEY_USER_ID,KEY_MESSAGE_CONTENT,KEY_IS_NEWARRIVAL};
	
	/**
	 * id is INTEGER PRIMARY KEY without AUTOINCREMENT, so an insert that leaves it unset gets the
	 * largest existing id plus one, and the ids of deleted top rows can be reused.
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" INTEGER PRIMARY KEY,"
			+KEY_STARTTIME+" TEXT,"
			+KEY_ENDTIME+" TEXT,"
			+KEY_HAS_READ+" INTEGER,"
			
			+KEY_IS_DELETED+" INTEGER,"
			+KEY_IS_NEWARRIVAL+" INTEGER,"	
			+KEY_USER_ID+" TEXT,"
			+KEY_MESSAGE_ID+" TEXT,"
			
			+KEY_MESSAGE_CONTENT+" TEXT,"
			+KEY_MESSAGE_TYPE+" INTEGER"	
			+")";
}
