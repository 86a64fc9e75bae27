/*
 * Defines the subscription table that caches a user's subscribed channels with program, status and
 * counter fields, behind a content Uri under UserProvider.USER_URI. Both select_columns and
 * CREATE_TABLE are built from the KEY constants, so renaming a value changes the query and the
 * schema together. Adding a column means editing both.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class SubscriptionTable {

	public static final String TABLENAME = "t_subscription";
	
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
	public static final String KEY_CHANNELSUMMERY="channelsummery";
	public static final String KEY_CHANNELTYPE = "channeltype";

	public static final String KEY_PROGRAMNAME = "programname";
	public static final String KEY_PROGRAMCOVER = "programcover";

	public static final String KEY_CONTENTTYPE = "contenttype";//1直播，2常态化

	public static final String KEY_STATUS="status";//状态0即将开始 1正在直播 2直播结束 2-1断流
	public static final String KEY_EXTINFO="extinfo";//扩展字段
	
	public static final String KEY_VFLAG="vflag";//1是节目组，0不是，不为1时取服务器默认
	public static final String KEY_ONLINECOUNT="onlinecount";//在线人数
	public static final String KEY_VIEWCOUNT = "viewcount";// 播放数
	
	public static final String KEY_PARTICIPATIONCOUNT="participationcount";//参与数量
	public static final String KEY_BOOKCOUNT="bookcount";//订阅数
	public static final String KEY_SUBSCRIBERTIME="subscribertime";//订阅时间
	public static final String KEY_COORDINATE="coordinate";//坐标
	
	public static final String KEY_ISBOOKED="isbooked";

	/**
	 * The projection lists all 19 data columns but not id. isbooked sits near the end here but
	 * before vflag in the table, so read cursors by this array's order.
	 */
	public static final String[] select_columns = {
		KEY_USERID,
		KEY_CHANNELID,
		KEY_CHANNELNAME,
		KEY_CHANNELLOGO,
		KEY_CHANNELSUMMERY,
		KEY_CHANNELTYPE,
		
		KEY_PROGRAMNAME,
		KEY_PROGRAMCOVER,
		KEY_CONTENTTYPE,
		
		KEY_VFLAG,
		
		KEY_STATUS,
		KEY_ONLINECOUNT,
		KEY_PARTICIPATIONCOUNT,
		KEY_VIEWCOUNT,
		KEY_BOOKCOUNT,
		KEY_SUBSCRIBERTIME,
		KEY_COORDINATE,
		KEY_ISBOOKED,
		KEY_EXTINFO
	};

	
	/**
	 * Counts, flags and status are INTEGER and sort numerically; subscribertime and coordinate are
	 * TEXT. IF NOT EXISTS leaves an existing table as it is, so columns added here do not reach
	 * databases already installed.
	 */
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
			+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+KEY_USERID+" TEXT,"
			
			+KEY_CHANNELID+" TEXT,"
			+KEY_CHANNELNAME+" TEXT,"
			+KEY_CHANNELLOGO+" TEXT,"

			+KEY_CHANNELSUMMERY+" TEXT,"//string
			+KEY_CHANNELTYPE+" INTEGER,"
			+KEY_PROGRAMNAME+" TEXT,"

			+KEY_PROGRAMCOVER+" TEXT,"//string
			+KEY_CONTENTTYPE+" INTEGER,"
			
			+KEY_ISBOOKED+" INTEGER,"
			+KEY_VFLAG+" INTEGER,"//Integer

			+KEY_STATUS+" INTEGER,"//Integer
			+KEY_ONLINECOUNT+" INTEGER,"//int，0即为表示电台未在线
			+KEY_PARTICIPATIONCOUNT+" INTEGER,"//int
			
			+KEY_VIEWCOUNT + " INTEGER," // int
		
			+KEY_BOOKCOUNT+" INTEGER,"//int
			+KEY_SUBSCRIBERTIME+" TEXT,"//string
			+KEY_COORDINATE+" TEXT,"//string
			
			+KEY_EXTINFO+" TEXT"
			+")";
}
