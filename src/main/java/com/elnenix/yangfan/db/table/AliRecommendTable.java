/*
 * Defines the recommendation table: its name, a content Uri made by appending that name as one
 * more path segment to UserProvider.USER_URI, and column-name constants. The same constants build
 * both the projection and the CREATE statement, so renaming a column here changes both.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class AliRecommendTable {

	public static final String TABLENAME = "t_alirecommend";

	public static final Uri URI=Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);
	

	//阿里推荐
	public static final String KEY_ID="id";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_CONTENTID = "contentId";
	public static final String KEY_TYPE = "type";
	public static final String KEY_TIMENO = "timeNo";
	public static final String KEY_COMPUTERMARK = "computerMark";//用于查询符合条件的(来自同一次获取的推荐)
	public static final String KEY_FROMRESCENTER = "fromrescenter";
	
	public static final String[] select_columns = {
		KEY_ID,
		KEY_CONTENT,
		KEY_CONTENTID,
		KEY_TYPE,
		KEY_TIMENO,
		KEY_COMPUTERMARK,
		KEY_FROMRESCENTER
	};

	/**
	 * id autoincrements, so SQLite does not reuse a deleted row's id; computerMark and
	 * fromrescenter are INTEGER.
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+KEY_CONTENT+" TEXT,"
			+KEY_CONTENTID+" TEXT,"

			+KEY_TYPE+" TEXT,"
			
			+KEY_TIMENO+" TEXT,"
			+KEY_COMPUTERMARK+" INTEGER,"
			+KEY_FROMRESCENTER+" INTEGER"
			+")";

}
