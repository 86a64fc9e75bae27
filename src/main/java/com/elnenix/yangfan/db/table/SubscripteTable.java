/*
 * Defines a subscription table: its name, a content Uri under UserProvider.USER_URI, column
 * constants, a projection and the CREATE statement, all built from the same constants.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class SubscripteTable {

	public static final String TABLENAME = "t_subscrip";
	
	public static final Uri URI=Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	/*
	 * 订阅(头像用base64位保存，如果没有就设置为空)
	 * */

	public static final String KEY_ID = "id";
	public static final String KEY_USERID = "userid";
	public static final String KEY_CHANNELID = "channelid";
	/**
	 * The column is named channelame as written.
	 */
	public static final String KEY_CHANNELNAME = "channelame";
	public static final String KEY_CHANNELLOGO = "channellogo";
	public static final String KEY_CHANNELTYPE = "channeltype";

	public static final String KEY_SUBSCRIPTIONTIME="subscriptiontime";//订阅时间
	public static final String KEY_HOSTUSERICON = "hostusericon";//主播头像BASE64
	public static final String KEY_ISSYNCH="issynch";//是否同步数据库(0未同步，1已同步)

	public static final String KEY_SORT="sort";
	/**
	 * The projection omits id, so a cursor built from it has no row key.
	 */
	public static final String[] select_columns = {
		KEY_USERID,
		KEY_CHANNELID,
		KEY_CHANNELNAME,
		KEY_CHANNELLOGO,
		
		KEY_ISSYNCH,
		KEY_SUBSCRIPTIONTIME,
		
		KEY_CHANNELTYPE,
		KEY_SORT,
		KEY_HOSTUSERICON
	};

	/**
	 * hostusericon is TEXT so it can hold the Base64 string; issynch, sort and channeltype are
	 * INTEGER, and subscriptiontime is TEXT.
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+KEY_USERID+" TEXT,"
			
			+KEY_CHANNELID+" TEXT,"
			+KEY_CHANNELNAME+" TEXT,"
			+KEY_CHANNELLOGO+" TEXT,"
			
			+KEY_CHANNELTYPE+" INTEGER,"
			+KEY_SORT+" INTEGER,"
			
			+KEY_SUBSCRIPTIONTIME+" TEXT,"
			+KEY_HOSTUSERICON+" TEXT,"//string
			+KEY_ISSYNCH+" INTEGER"
			+")";
}
