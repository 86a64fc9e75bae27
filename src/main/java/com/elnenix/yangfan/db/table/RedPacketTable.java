/*
 * Describes t_redpacket, the red-packet claim state kept per red packet and user: content URI,
 * column keys, projection and creation SQL.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 红包领取状态，按 红包id + 用户id 存一条
 */
public class RedPacketTable {

	public static final String TABLENAME = "t_redpacket";
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	public static final String KEY_ID = "id";
	public static final String KEY_REDPACKET_ID = "redpacket_id";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_STATE = "state";

	public static final String[] select_columns = {
		KEY_ID,
		KEY_REDPACKET_ID,
		KEY_USER_ID,
		KEY_STATE
	};

	/**
	 * id is the only key; a row for a given red packet and user is found by matching redpacket_id
	 * and user_id, both stored as text.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " ("
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_REDPACKET_ID + " TEXT,"
			+ KEY_USER_ID + " TEXT,"
			+ KEY_STATE + " INTEGER"
			+ ")";
}
