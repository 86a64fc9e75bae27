/*
 * Defines the settings table of per-user key/value rows: its content Uri, table name, column
 * constants, a projection and the CREATE statement.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * the setting table
 */
public class SettingTable {
	/**
	 * The Uri is built from the literal "t_setting" instead of TABLENAME; the two must stay equal,
	 * or the Uri path and the table name diverge.
	 */
	public static final Uri URI=Uri.withAppendedPath(UserProvider.USER_URI, "t_setting");
	public static final String TABLENAME = "t_setting";

	public static final String KEY_ID = "id";
	public static final String KEY_USERID = "userid";
	public static final String KEY_TYPE = "type";

	public static final String KEY_COMMONKEY = "commonkey";
	public static final String KEY_COMMONVALUE = "commonvalue";
	
	public static final String KEY_SORT = "sort";
	public static final String KEY_EXTINFO = "extinfo";
	
	/**
	 * The projection omits id and extinfo, so neither can be read through it.
	 */
	public static final String[] select_columns = { 
		KEY_USERID, 
		KEY_COMMONKEY,
		KEY_COMMONVALUE, 
		KEY_TYPE,
		KEY_SORT
	};
	
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+KEY_TYPE+" INTEGER,"
			+KEY_USERID+" TEXT,"
			
			+KEY_COMMONKEY+" TEXT,"
			+KEY_COMMONVALUE+" TEXT,"
			+KEY_SORT+" INTEGER,"

			+KEY_EXTINFO + " TEXT" + ")";
}
