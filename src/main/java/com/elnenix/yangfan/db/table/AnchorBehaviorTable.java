/*
 * Describes the t_userbehavior table of anchor behaviour records waiting to be reported: content
 * URI, column keys, projection and creation SQL. type is stored as an integer, while date and
 * status are text.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 播主行为记录（待上报）
 */
public class AnchorBehaviorTable {

	public static final String TABLENAME = "t_userbehavior";
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	public static final String KEY_ID = "id";
	public static final String KEY_DATE = "date";
	public static final String KEY_TYPE = "type";
	public static final String KEY_TAG = "tag";
	public static final String KEY_STATUS = "status";
	public static final String KEY_DESCRIBE = "describe";

	/**
	 * Projection in column order; a reader that fetches columns by index depends on this order.
	 */
	public static final String[] select_columns = {
		KEY_ID,
		KEY_DATE,
		KEY_TYPE,
		KEY_TAG,
		KEY_STATUS,
		KEY_DESCRIBE
	};

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " ("
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_DATE + " TEXT,"
			+ KEY_TYPE + " INTEGER,"
			+ KEY_TAG + " TEXT,"
			+ KEY_STATUS + " TEXT,"
			+ KEY_DESCRIBE + " TEXT"
			+ ")";
}
