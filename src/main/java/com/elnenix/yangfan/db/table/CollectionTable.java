/*
 * Defines the collection table, reached through a content Uri under UserProvider.USER_URI:
 * per-user saved items with program, channel, timing, counter, media and share fields. The KEY
 * constants name the columns in both select_columns and CREATE_TABLE, so changing a value keeps
 * the two in step. A new column must be added to each by hand.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class CollectionTable {

	public static final String TABLENAME = "t_collection";

	public static final Uri URI=Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);
	

	//收藏
	public static final String KEY_ID = "id";
	public static final String KEY_USERID="userid";
	
	public static final String KEY_PROGRAMID = "programid";
	public static final String KEY_PROGRAMNAME = "programname";
	public static final String KEY_PROGRAMCOVER = "programcover";
	public static final String KEY_CHANNELID = "channelid";
	public static final String KEY_CHANNELNAME = "channelname";

	public static final String KEY_STARTTIME = "starttime";
	/**
	 * The column name is enttime as written; queries must use this constant rather than a typed
	 * name.
	 */
	public static final String KEY_ENDTIME = "enttime";
	public static final String KEY_TYPE = "type";
	
	public static final String KEY_PV = "pv";
	public static final String KEY_COMMENTS = "comments";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_CONTENTURL = "contenturl";

	public static final String KEY_EXTINFO = "extinfo";
	
	public static final String KEY_BANNER = "banner";

	public static final String KEY_SUBTITLE = "subtitle";
	public static final String KEY_BIGIMAGE = "bigimage";

	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_SOURCE = "source";

	public static final String KEY_THUMB = "thumb";
	public static final String KEY_SHAREURL = "shareurl";

	public static final String KEY_TOPICID = "topicid";
	public static final String KEY_IMAGES = "images";

	public static final String KEY_SPACEPIC = "spacepic";
	public static final String KEY_MODEID = "modelid";
	public static final String KEY_CONTENTID = "contentid";
	public static final String KEY_SPACEID = "spaceid";
	
	/**
	 * The projection covers all 27 data columns but not id, so a cursor built from it has no row
	 * key. Positions follow this array, e.g. index 0 is userid, not id.
	 */
	public static final String[] select_columns = {
		KEY_USERID,
		KEY_PROGRAMID,
		KEY_PROGRAMNAME,
		KEY_PROGRAMCOVER,
		KEY_CHANNELID,
		KEY_CHANNELNAME,

		KEY_STARTTIME,
		KEY_ENDTIME,
		KEY_TYPE,
		KEY_PV,
		KEY_COMMENTS,
		KEY_ADDRESS,
		KEY_CONTENTURL,
		KEY_EXTINFO,

		KEY_BIGIMAGE,
		KEY_SUBTITLE,
		KEY_DESCRIPTION,
		KEY_SOURCE,
		KEY_THUMB,
		KEY_SHAREURL,
		KEY_TOPICID,
		KEY_IMAGES,
		KEY_SPACEPIC,
		KEY_BANNER,
		
		KEY_MODEID,
		KEY_CONTENTID,
		KEY_SPACEID
	};

	/**
	 * type, pv, comments, topicid and modelid are INTEGER; every other data column is TEXT,
	 * including starttime and enttime, which therefore sort as strings. IF NOT EXISTS leaves an
	 * existing table untouched, so columns added here do not appear in databases already
	 * installed.
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+KEY_USERID+" TEXT," 

			+KEY_PROGRAMID+" TEXT," 
			+KEY_PROGRAMNAME+" TEXT," 
			+KEY_PROGRAMCOVER+" TEXT," 
			
			+KEY_CHANNELID+" TEXT," 
			+KEY_CHANNELNAME+" TEXT," 
			
			+KEY_STARTTIME+" TEXT," 
			+KEY_ENDTIME+" TEXT,"
			+KEY_TYPE+" INTEGER," 
			
			+KEY_PV+" INTEGER,"
			+KEY_COMMENTS+" INTEGER,"
			+KEY_ADDRESS+" TEXT," 
			+KEY_CONTENTURL+" TEXT," 

			+KEY_SUBTITLE+" TEXT," 
			+KEY_BIGIMAGE+" TEXT," 

			+KEY_DESCRIPTION+" TEXT," 
			+KEY_SOURCE+" TEXT," 

			+KEY_THUMB+" TEXT," 
			+KEY_SHAREURL+" TEXT," 

			+KEY_TOPICID+" INTEGER,"
			+KEY_IMAGES+" TEXT," 

			+KEY_SPACEPIC+" TEXT," 
			+KEY_BANNER+" TEXT," 
			
			+KEY_CONTENTID+" TEXT," 
			+KEY_SPACEID+" TEXT," 
			
			+KEY_MODEID+" INTEGER," 

			+KEY_EXTINFO+" TEXT"
			+")";
}
