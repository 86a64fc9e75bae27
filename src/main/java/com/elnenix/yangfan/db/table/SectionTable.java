/*
 * Defines the section table: its name, a content Uri under UserProvider.USER_URI, column
 * constants, a projection of all eight columns including id, and the CREATE statement.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class SectionTable {

	public static final String TABLENAME = "t_section";//版块

	public static final Uri URI=Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);
	

	//板块
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_SUMMARY = "summary";
	public static final String KEY_TYPE = "type";
	public static final String KEY_CATEGORY = "category";
	
	
	public static final String KEY_ICON="icon";
	public static final String KEY_ICONPRESS="iconPress";
	public static final String KEY_ORDERNO="orderNo";
	
	
	/**
	 * summary is last here but third in the table, so read cursors by column name or by this
	 * array's positions.
	 */
	public static final String[] select_columns = {
		KEY_ID,
		KEY_NAME,
		KEY_TYPE,
		KEY_CATEGORY,
		
		KEY_ICON,
		
		KEY_ICONPRESS,
		KEY_ORDERNO,
		KEY_SUMMARY
	};
	
	/**
	 * id is a TEXT primary key, so two rows cannot share an id; orderNo is INTEGER and sorts
	 * numerically.
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" TEXT PRIMARY KEY,"
			+KEY_NAME+" TEXT,"
			+KEY_SUMMARY+" TEXT,"
			+KEY_TYPE+" INTEGER,"
			+KEY_CATEGORY+" INTEGER,"
			
			+KEY_ICON+" TEXT,"
			
			+KEY_ICONPRESS+" TEXT,"
			+KEY_ORDERNO+ " INTEGER"
			+")";
}
