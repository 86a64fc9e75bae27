/*
 * Describes t_notice, the channel notices stored with the user's closed flag: content URI, column
 * keys, projection and creation SQL matching the fields NoticeEntity writes.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 频道公告；closed 为1表示用户已关闭
 */
public class NoticeTable {

	public static final String TABLENAME = "t_notice";
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	public static final String KEY_ID = "id";
	public static final String KEY_OPERATETYPE = "operatetype";
	public static final String KEY_MSGBODY = "msgbody";
	public static final String KEY_ISACTIVE = "isactive";
	public static final String KEY_CLOSED = "closed";

	public static final String[] select_columns = {
		KEY_ID,
		KEY_OPERATETYPE,
		KEY_MSGBODY,
		KEY_ISACTIVE,
		KEY_CLOSED
	};

	/**
	 * Unlike the other tables here, id is a server-given TEXT primary key rather than an
	 * autoincrement number, so a second notice with the same id conflicts with the first.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " ("
			+ KEY_ID + " TEXT PRIMARY KEY,"
			+ KEY_OPERATETYPE + " INTEGER,"
			+ KEY_MSGBODY + " TEXT,"
			+ KEY_ISACTIVE + " TEXT,"
			+ KEY_CLOSED + " INTEGER"
			+ ")";
}
