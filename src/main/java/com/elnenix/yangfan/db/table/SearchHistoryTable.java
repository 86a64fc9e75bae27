/*
 * Defines the search-history table: its name, a content Uri under UserProvider.USER_URI, and
 * columns for date, user, keyword and a local flag holding ISLOCAL_TRUE (1) or ISLOCAL_FALSE (0),
 * plus a projection and the CREATE statement.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class SearchHistoryTable {

	public static final String TABLENAME = "t_searchhistory";
	public static final Uri URI=Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	public static final String KEY_ID = "id";
	public static final String KEY_DATE="date";
	public static final String KEY_USERID = "userid";
	public static final String KEY_KEYWORD = "keyword";
	public static final String KEY_ISLOCAL = "islocal";//是否是本机搜索

	public static final int ISLOCAL_TRUE = 1;
	public static final int ISLOCAL_FALSE = 0;
	
	public static final String[] select_columns = {
		KEY_ID,
		KEY_DATE,
		KEY_USERID,
		KEY_KEYWORD,
		KEY_ISLOCAL
	};

	/**
	 * date is TEXT, so ordering by it is string order.
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+KEY_DATE+" TEXT,"
			
			+KEY_USERID+" TEXT,"
			+KEY_ISLOCAL+" INTEGER,"
			+KEY_KEYWORD+" TEXT"
			+ ")";
}
