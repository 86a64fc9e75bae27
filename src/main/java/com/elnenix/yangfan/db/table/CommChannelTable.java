/*
 * Defines the chat channel table: its name, a content Uri under UserProvider.USER_URI, column
 * constants, a projection of all seven columns including id, and the CREATE statement.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class CommChannelTable {

	public static final String TABLENAME = "t_commchannel";

	public static final Uri URI=Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);
	

	//聊天板块
	public static final String KEY_ID = "id";
	public static final String KEY_CHANNELID="channelid";
	

	public static final String KEY_HOSTUSERICON = "hostUserIcon";
	public static final String KEY_INTOTIME = "intotime";
	public static final String KEY_FREQUENCY = "frequency";
	public static final String KEY_TOPSET = "topSet";
	public static final String KEY_NAME = "name";
	
	public static final String[] select_columns = {
		KEY_ID,
		KEY_CHANNELID,
		
		KEY_HOSTUSERICON,
		KEY_INTOTIME,
		KEY_FREQUENCY,
		KEY_NAME,
		
		KEY_TOPSET
	};
	
	
	
	/**
	 * frequency and topSet are INTEGER, so ordering by them is numeric; intotime is TEXT and
	 * orders as a string.
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+KEY_CHANNELID+" TEXT,"
			
			+KEY_HOSTUSERICON+" TEXT,"
			+KEY_INTOTIME+" TEXT,"
			+KEY_FREQUENCY+" INTEGER,"
			+KEY_TOPSET+" INTEGER,"
			+KEY_NAME+" TEXT"
			+")";

}
