/*
 * Defines the contribution table: its name, a content Uri under UserProvider.USER_URI, column
 * constants, a projection and the CREATE statement, all built from the same constants.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class ContributionTable {


	public static final String TABLENAME = "t_contribution";

	public static final Uri URI=Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);
	

	//投稿
	public static final String KEY_ID = "id";
	public static final String KEY_USERID = "userid";
	public static final String KEY_CHANNELID = "channelid";
	
	/**
	 * The column value is channelame as spelled; refer to it through this constant so queries
	 * match the schema.
	 */
	public static final String KEY_CHANNELNAME = "channelame";
	public static final String KEY_CONTRIBUTEID="contributeid";
	public static final String KEY_CONTRIBUTENAME = "contributename";
	
	public static final String KEY_PLAYURL = "playurl";
	public static final String KEY_CONTRIBUTETIME = "contributetime";
	public static final String KEY_CONTRIBUTESTATE = "contributestate";
	public static final String KEY_EXTINFO = "extinfo";

	/**
	 * The projection omits id, so cursors built from it cannot identify a row by key; a caller
	 * that needs the key must add id itself.
	 */
	public static final String[] select_columns = {
		KEY_USERID,
		KEY_CHANNELID,
		
		KEY_CHANNELNAME,
		KEY_CONTRIBUTEID,
		KEY_CONTRIBUTENAME,
		
		KEY_PLAYURL,
		KEY_CONTRIBUTETIME,
		KEY_CONTRIBUTESTATE,
		KEY_EXTINFO
	};


	/**
	 * contributestate is the only INTEGER data column; contributetime is TEXT and compares as a
	 * string.
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+KEY_USERID+" TEXT,"
			 
			+KEY_CHANNELID+" TEXT,"
			+KEY_CHANNELNAME+" TEXT,"
			+KEY_CONTRIBUTEID+" TEXT,"

			+KEY_CONTRIBUTENAME+" TEXT,"
			+KEY_CONTRIBUTETIME+" TEXT,"

			+KEY_CONTRIBUTESTATE+" INTEGER,"
			+KEY_PLAYURL+" TEXT,"
			+KEY_EXTINFO+" TEXT"
			+")";
}
