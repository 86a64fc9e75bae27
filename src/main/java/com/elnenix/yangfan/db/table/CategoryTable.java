/*
 * Defines the category table: its name, a content Uri under UserProvider.USER_URI, column
 * constants, a projection and the CREATE statement, all built from the same KEY constants.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class CategoryTable {

	public static final String TABLENAME = "t_category";//栏目

	public static final Uri URI=Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);
	

	//栏目
	public static final String KEY_ID = "id";
	public static final String KEY_PARENTID = "parentId";
	public static final String KEY_CONTENTURL = "contentUrl";
	public static final String KEY_NAME = "name";
	public static final String KEY_ICONNORMAL = "iconnormal";
	public static final String KEY_ICONPRESS = "iconpress";
	public static final String KEY_DISPLAY = "display";//1是否展示
	/**
	 * The column is stored as TEXT, so ordering by it compares strings, e.g. "10" sorts before
	 * "9".
	 */
	public static final String KEY_SERVERSORT = "serversort"; // 排序
	public static final String KEY_SERVERSTYLE = "serverstyle";
	public static final String KEY_EXTINFO = "extinfo";
	/**
	 * The constant is named KEY_TYPE, but the column it names is columnType.
	 */
	public static final String KEY_TYPE = "columnType";// 0 --- 层级节点
														// 1 --- 自定义动作栏目
														// 2 --- 程序动作栏目
	public static final String KEY_ISNEW = "isnew";
	
	/**
	 * The last two entries here are in the opposite order to the CREATE statement, so read cursors
	 * by column name or by this array's positions, not the table's.
	 */
	public static final String[] select_columns = {
		KEY_ID,
		KEY_PARENTID,
		KEY_CONTENTURL,
		KEY_NAME,
		KEY_ICONNORMAL,
		KEY_ICONPRESS,
		
		KEY_DISPLAY,
		KEY_SERVERSORT,
		KEY_SERVERSTYLE,
		KEY_EXTINFO,
		KEY_TYPE,
		KEY_ISNEW 
	};
	
	
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" TEXT PRIMARY KEY,"
			
			+KEY_PARENTID+" TEXT,"

			+KEY_CONTENTURL+" TEXT,"
			
			+KEY_NAME+" TEXT,"
			+KEY_ICONNORMAL+" TEXT,"
			+KEY_ICONPRESS+" TEXT,"

			+KEY_DISPLAY+" INTEGER,"	//1是否展示
			
			+KEY_SERVERSORT+" TEXT,"
			+KEY_SERVERSTYLE+" INTEGER,"
			+KEY_EXTINFO+" TEXT,"
			
			+KEY_ISNEW+" INTEGER,"
			+KEY_TYPE+" INTEGER"
			+")";
}
