/*
 * Describes t_clickhistory, the record of content already clicked: content URI, column keys,
 * projection and creation SQL.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 已点击内容；ClickHistoryDao 按下标读 id(0)、contentId(1)
 */
public class ClickHistoryTable {

	public static final String TABLENAME = "t_clickhistory";
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	public static final String KEY_ID = "id";
	public static final String KEY_CONTENTID = "contentId";
	public static final String KEY_UPDATETIME = "updatetime";

	/**
	 * updatetime comes third, at index 2; reordering this array shifts every index a positional
	 * reader uses.
	 */
	public static final String[] select_columns = {
		KEY_ID,
		KEY_CONTENTID,
		KEY_UPDATETIME
	};

	/**
	 * updatetime is BIGINT, which SQLite stores as a 64-bit integer, wide enough for a millisecond
	 * timestamp.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " ("
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_CONTENTID + " TEXT,"
			+ KEY_UPDATETIME + " BIGINT"
			+ ")";
}
