/*
 * Defines the interaction table behind a content Uri under UserProvider.USER_URI. Each row keeps a
 * content id, an integer type, the content data, a status and a creation time, with a projection
 * of all six columns and the CREATE statement.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class ListensTable {

	public static final String TABLENAME = "t_listen";
	public static final Uri URI=Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	public static final String KEY_ID = "id";
	public static final String KEY_CONTENT_ID="contentid";//互动ID
	public static final String KEY_CONTENT_TYPE = "type";//内容类型
	public static final String KEY_CONTENT_DATA = "data";//内容代码
	public static final String KEY_STATUS = "status";//区分是选票还是问卷，选票和问卷对应的发送类型是一致的，但是内容是不一样的
	public static final String KEY_CREATETIME = "createtime";
	public static final String[] select_columns = {
		KEY_ID,
		KEY_CONTENT_ID,
		KEY_CONTENT_TYPE,
		KEY_CONTENT_DATA,
		KEY_STATUS,
		KEY_CREATETIME
	};

	/**
	 * type and status are INTEGER; createtime is TEXT and compares as a string.
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+KEY_CONTENT_ID+" TEXT,"
			+KEY_CONTENT_TYPE+" INTEGER,"
			
			+KEY_CONTENT_DATA+" TEXT,"
			+KEY_STATUS+" INTEGER,"
			
			+KEY_CREATETIME+" TEXT"
			+")";
}
