/*
 * Holds the keys for intents and broadcasts, the orientation and flag codes, and the quality
 * choices for live streams. Numeric settings are compile-time int constants. The String labels for
 * resolution, bit rate, frame rate, delay and BGP are read by index from lists that LiveHelper
 * returns while this class initializes. The DEFAULT_ values reuse those labels.
 */
package com.elnenix.yangfan.anchor.constant;

import com.elnenix.yangfan.anchor.helper.LiveHelper;

public class LiveConstants {
	
	//横屏或竖屏广播
    public static final String KEY_LIVE_ORIENTATION = "key_live_orientation";

    //分享方式
    public static final String SHARE_TYPE = "sharetype";
    //开始和结束发直播消息
    public static final String CUR_LIVE_CHANNEL = "curlivechannel";
    //讲座ID
    public static final String CUR_PROGRAM_ID = "curprogramid";
    //讲座名称
    public static final String CUR_PROGRAM_NAME = "curprogramname";
    //讲座是否支持约见
    public static final String CUR_PROGRAM_ENABLE_CALL = "curprogramenablecall";
    //讲座开播类型（约见 or 即时）
    public static final String CUR_LIVETYPE_ISCALL = "curlivetype";
    //讲座关联文档ID
    public static final String CUR_CHANNEL_ID = "curchannelid";
    //主播界面横竖屏
    public static final String CUR_PROGRAM_ORIENTATION = "curprogramorientation";
    //推广链接
    public static final String COMMENT_URL = "comment_url";
    //推广图片
    public static final String PIC_URL = "picUrl";
    //是否现金讲座（传0，表示非现金）
    public static final String IS_COMMON = "0";
    //横屏和竖屏
	public static final int ORIENTATION_LAND = 2;
	/**
	 * These codes differ from LIVE_ORIENTATION_LAND and LIVE_ORIENTATION_PORT below. Here 2 means
	 * landscape, but there it means portrait, so the two pairs must not be mixed.
	 */
	public static final int ORIENTATION_PORT = 3;
	//是否支持拨号
	public static final boolean ENABLE_CALL_SET = true;
	
	/**
	 * A yes/no flag stored as 1 for false and 2 for true, not as 0 and 1.
	 */
	public static final int ISMAINANCHOR_FALSE = 1;   
	public static final int ISMAINANCHOR_TRUE = 2;
	
	//横竖屏观看广播
    public static final int LIVE_ORIENTATION_LAND = 1;
    public static final int LIVE_ORIENTATION_PORT = 2;

	//直播课标题限制长度
	public static final int LIVE_TITLE_MAX_LENGTH = 40;
	//画面尺寸
	public static final int VALUE_RESOLUTION_VGA = 16;		//VGA
	/**
	 * These are the same numbers as the 0x10 and 0x20 keys in SDKCodeConstants, which label VGA
	 * and 720p video calls.
	 */
	public static final int VALUE_RESOLUTION_720P = 32;		//720p
	//VGA码率
	public static final int VALUE_BITRATE_VGA_600K = 600;
	public static final int VALUE_BITRATE_VGA_800K = 800;
	public static final int VALUE_BITRATE_VGA_1000K = 1000;
	//720P码率
	public static final int VALUE_BITRATE_720P_1500K = 1500;
	public static final int VALUE_BITRATE_720P_1800K = 1800;
	//画面尺寸
	public static final String RESOLUTION_VGA = LiveHelper.getJKSResolutions().get(1);	//VGA
	/**
	 * Reads index 2 of the resolution list, while VGA above reads index 1. If a list is shorter
	 * than the index, List.get throws and the whole class fails to initialize.
	 */
	public static final String RESOLUTION_720P = LiveHelper.getJKSResolutions().get(2); 	//720p
	//VGA码率
	public static final String BITRATE_VGA_600K = LiveHelper.getVGABitrates().get(0);
	public static final String BITRATE_VGA_800K = LiveHelper.getVGABitrates().get(1);
	public static final String BITRATE_VGA_1000K = LiveHelper.getVGABitrates().get(2);
	//720P码率
	public static final String BITRATE_720P_1500K = LiveHelper.get720PBitrates().get(0);
	public static final String BITRATE_720P_1800K = LiveHelper.get720PBitrates().get(1);
	
	//帧率
	public static final String FRAMERATE_25 = LiveHelper.getFrameRates().get(3);
	/**
	 * Frame rates come from indices 3 and 1, the delay from index 4 and the BGP from index 0. The
	 * DEFAULT_ values below reuse these fields, which the static initializer has already set
	 * because they come earlier in the text.
	 */
	public static final String FRAMERATE_15 = LiveHelper.getFrameRates().get(1);
	//延时时间
	public static final String DELAY_10s = LiveHelper.getDelayTimes().get(4);
	//使用的ＢＧＰ
	public static final String USEBEP_LJCL = LiveHelper.getUsebgps().get(0);
	
	//清晰度：VGA或者720P
	public static final String DEFAULT_RESOLUTION = RESOLUTION_VGA;
	//码率
	public static final String DEFAULT_BITRATE = BITRATE_720P_1500K;
	//帧率
	public static final String DEFAULT_FRAMERATE = FRAMERATE_25;
	//延时
	public static final String DEFAULT_DELAY = DELAY_10s;
	//使用的BEP
	public static final String DEFAULT_USEBEP = USEBEP_LJCL;

}
