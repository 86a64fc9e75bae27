/*
 * Defines the module table: its name, a content Uri under UserProvider.USER_URI, column constants,
 * a projection of all 15 columns including id, and the CREATE statement, both built from the same
 * constants.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class ModuleTable {

	public static final String TABLENAME = "t_module";//版块

	public static final Uri URI=Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);
	

	//版块
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_SUMMARY = "summary";
	public static final String KEY_TYPE = "type";
	public static final String KEY_STYLE = "style";
	public static final String KEY_URL = "url";
	public static final String KEY_DATA_TYPE = "dataType";
	
	public static final String KEY_COLUMNTYPE = "columnType";
	public static final String KEY_DISPLAY = "display";//1是否展示
	public static final String KEY_PARENTID = "parentId";
	public static final String KEY_ORDERNO = "orderNo";
	public static final String KEY_PLATEID = "plateId";
	
	public static final String KEY_CHANNEL_SET_ID = "channelSetId";
	public static final String KEY_CONTENTNUM = "contentNum";
	public static final String KEY_SHOPSTYLE = "shopStyle";
	
	/**
	 * Positions follow this array, which matches the CREATE order, e.g. index 10 is orderNo.
	 */
	public static final String[] select_columns = {
		KEY_ID,
		KEY_NAME,
		KEY_SUMMARY,
		KEY_TYPE,
		
		KEY_STYLE,
		KEY_URL,
		KEY_DATA_TYPE,
		KEY_COLUMNTYPE,
		
		KEY_DISPLAY,
		KEY_PARENTID,
		KEY_ORDERNO,
		KEY_PLATEID,
		
		KEY_CHANNEL_SET_ID,
		KEY_CONTENTNUM,
		KEY_SHOPSTYLE
	};

	/**
	 * id is a TEXT primary key, so inserting an existing id fails unless the insert chooses a
	 * conflict rule. orderNo is INTEGER and sorts numerically, unlike the TEXT serversort in
	 * CategoryTable.
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" TEXT PRIMARY KEY,"
			+KEY_NAME+" TEXT,"
			+KEY_SUMMARY+" TEXT,"
			+KEY_TYPE+" INTEGER,"
			
			+KEY_STYLE+" TEXT,"
			+KEY_URL+" TEXT,"
			+KEY_DATA_TYPE+" INTEGER,"
			
			+KEY_COLUMNTYPE+" INTEGER,"
			+KEY_DISPLAY+" INTEGER,"	//1是否展示
			+KEY_PARENTID+" TEXT,"
			+KEY_ORDERNO+" INTEGER,"
			
			+KEY_PLATEID+" TEXT,"
			+KEY_CHANNEL_SET_ID+" TEXT,"
			+KEY_CONTENTNUM+" INTEGER,"
			
			+KEY_SHOPSTYLE+" INTEGER"
			+")";
}
