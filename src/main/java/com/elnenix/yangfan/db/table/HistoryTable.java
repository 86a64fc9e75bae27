/*
 * Defines the play-history table: its name, a content Uri under UserProvider.USER_URI, column
 * constants, a projection of every column including id, and the CREATE statement. Both arrays use
 * the same constants, so a value changed here changes the query and the schema together.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class HistoryTable {

	public static final String TABLENAME = "t_history";
	
	public static final Uri URI=Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	/*
	 * 播放记录
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_TYPE="type";
	
	public static final String KEY_CHANNELTYPE = "channeltype";

	public static final String KEY_CONTENTID = "contentid";
	public static final String KEY_CONTENTNAME = "contentname";
	public static final String KEY_CONTENTCOVER = "contentcover";
	public static final String KEY_CHANNELID = "channelid";
	public static final String KEY_CHANNELNAME = "channelname";
	public static final String KEY_CHANNELLOGO = "channellogo";
	public static final String KEY_CHANNELDESC = "channeldesc";
	public static final String KEY_STARTTIME="starttime";
	public static final String KEY_PLAYDURATION="playDuration"; //点播时用
	
	/**
	 * The column is named enttime as written.
	 */
	public static final String KEY_ENDTIME = "enttime";
	public static final String KEY_CREATETIME = "createtime";//创建时间
	public static final String KEY_DURATION="duration";
	public static final String KEY_EXTINFO="extinfo";
	
	/**
	 * The order matches the CREATE statement, e.g. index 14 of a cursor from this projection is
	 * channeltype and index 15 is playDuration.
	 */
	public static final String[] select_columns = {
		KEY_ID,
		KEY_TYPE,
		KEY_CONTENTID,
		KEY_CONTENTNAME,
		KEY_CONTENTCOVER,
		
		KEY_CHANNELID,
		KEY_CHANNELNAME,
		KEY_CHANNELLOGO,
		KEY_CHANNELDESC,
		KEY_STARTTIME,
		
		KEY_ENDTIME,
		KEY_CREATETIME,
		KEY_DURATION,
		KEY_EXTINFO,
		KEY_CHANNELTYPE,
		KEY_PLAYDURATION
	};

	
	/**
	 * Only type is INTEGER; duration, playDuration, createtime and the time columns are TEXT, so
	 * comparing them in SQL is string comparison, e.g. "90" > "120".
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+KEY_TYPE+" INTEGER,"
			 
			+KEY_CONTENTID+" TEXT,"
			+KEY_CONTENTNAME+" TEXT,"
			+KEY_CONTENTCOVER+" TEXT,"
			
			+KEY_CHANNELID+" TEXT,"
			+KEY_CHANNELNAME+" TEXT,"
			+KEY_CHANNELLOGO+" TEXT,"

			+KEY_CHANNELDESC+" TEXT,"
			+KEY_STARTTIME+" TEXT,"
			+KEY_ENDTIME+" TEXT,"
			
			+KEY_CREATETIME+" TEXT,"
			+KEY_DURATION+" TEXT,"
			+KEY_EXTINFO+" TEXT,"
			+KEY_CHANNELTYPE+" TEXT,"
			+KEY_PLAYDURATION+" TEXT"
			+")";
}
