/*
 * Describes the t_action table of user actions waiting to be uploaded: its content URI under
 * UserProvider, the column keys, the projection and the creation SQL. Apart from id, uploadstatus
 * is the only integer column; createtime and the rest are text.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 用户行为记录（待上报）
 */
public class ActionTable {

	public static final String TABLENAME = "t_action";
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	public static final String KEY_ID = "id";
	public static final String KEY_ACTIONTYPE = "actiontype";
	public static final String KEY_ACTIONTEXT = "actiontext";
	public static final String KEY_ACTIONDESC = "actiondesc";
	public static final String KEY_CREATETIME = "createtime";
	public static final String KEY_UPLOADSTATUS = "uploadstatus";
	public static final String KEY_EXTINFO = "extinfo";

	public static final String[] select_columns = {
		KEY_ID,
		KEY_ACTIONTYPE,
		KEY_ACTIONTEXT,
		KEY_ACTIONDESC,
		KEY_CREATETIME,
		KEY_UPLOADSTATUS,
		KEY_EXTINFO
	};

	/**
	 * IF NOT EXISTS makes this a no-op on an existing table, so a column added here does not reach
	 * a table that was already created.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " ("
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_ACTIONTYPE + " TEXT,"
			+ KEY_ACTIONTEXT + " TEXT,"
			+ KEY_ACTIONDESC + " TEXT,"
			+ KEY_CREATETIME + " TEXT,"
			+ KEY_UPLOADSTATUS + " INTEGER,"
			+ KEY_EXTINFO + " TEXT"
			+ ")";
}
