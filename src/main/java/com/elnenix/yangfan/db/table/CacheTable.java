/*
 * Describes t_cache, where an API result is stored against its url and params: content URI, column
 * keys, projection and creation SQL.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 接口结果缓存，按 url + params 存一条
 */
public class CacheTable {

	public static final String TABLENAME = "t_cache";
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	public static final String KEY_ID = "id";
	public static final String KEY_URL = "url";
	public static final String KEY_PARAMS = "params";
	public static final String KEY_RESULT = "result";
	public static final String KEY_EXTINFO = "extinfo";

	public static final String[] select_columns = {
		KEY_ID,
		KEY_URL,
		KEY_PARAMS,
		KEY_RESULT,
		KEY_EXTINFO
	};

	/**
	 * Only id is a key; url and params are plain text columns, so finding a cached result means
	 * matching both values.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLENAME + " ("
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_URL + " TEXT,"
			+ KEY_PARAMS + " TEXT,"
			+ KEY_RESULT + " TEXT,"
			+ KEY_EXTINFO + " TEXT"
			+ ")";
}
