/*
 * Holds shared keys, default setting labels and flag values for live streaming and calls. The
 * "1"/"0" flag strings are what LiveHelper writes to stored preferences and compares against, and
 * the SAVEDCONFIG labels are the defaults LiveHelper reads with when nothing is stored. The
 * resolution and bitrate fields at the end are not compile-time constants: they are filled from
 * string-array resources through LiveHelper when this class is first initialized.
 */
package com.galnefen.android.call;

public class LiveConstants {

    /**
     * 分享参数
     */
    public static final String SHARE_URL = "shareurl";
    public static final String SHARE_TYPE = "sharetype";
    public static final String PIC_URL = "picUrl";

    /**
     * 直播Launch启动的回调关键参数
     */
    public static final String CUR_LIVETYPE_ISCALL = "curlivetype";
    public static final String CUR_PROGRAM_ID = "curprogramid";
    public static final String CUR_PROGRAM_NAME = "curprogramname";
    public static final String CUR_PROGRAM_ORIENTATION = "curprogramorientation";
    public static final String CUR_LIVE_CHANNEL = "curlivechannel";
    public static final String CUR_LIVE_INFO = "curliveinfo";
    public static final String CUR_PROGRAM_ENABLE_CALL = "curprogramenablecall";

    /**
     * Stored as the mute and flash preference values; LiveHelper.isChecked returns true only for
     * an exact match with this string.
     */
    public static final String VALUE_FLASHorMUTE_ON = "1";  //闪光灯和静音选中
    public static final String VALUE_FLASHorMUTE_OFF = "0";  //闪光灯和静音未选中
    public static final boolean ENABLE_CALL_SET = true;

    //开始直播配置项
    public static final String SAVEDCONFIG_FORMAT = "640x360";
    /**
     * Used as read defaults in LiveHelper.getConfigsByType; a default marks a list entry as
     * selected only if it equals that entry's label in the resource array.
     */
    public static final String SAVEDCONFIG_BITRATE = "1.5M";
    public static final String SAVEDCONFIG_FRAMERATE = "25";
    public static final String SAVEDCONFIG_DELAY = "10s";
    public static final String SAVEDCONFIG_USEBGP = "临近策略";

    //通话配置项目
    public static final String SAVECONNECT_FORMAT = "640x360";
    public static final String SAVECONNECT_BITRATE = "1.5M";
    public static final String SAVECONNECT_FRAMERATE = "25";


    //录制视频到本地
    public static final String ALLOWED_VEDIO_LOCALSAVE_ON = "1";
    public static final String ALLOWED_VEDIO_LOCALSAVE_OFF = "0";
    /**
     * With nothing stored, LiveHelper.needRecord compares this "0" against the "1" on value and
     * returns false.
     */
    public static final String ALLOWED_VEDIO_LOCALSAVE_DEFAULT = "0";

    public static final String ALLOWED_NO_WIFI_PLAY_ON = "1";
    public static final String ALLOWED_NO_WIFI_PLAY_OFF = "0";
    /**
     * Default "0" means that with nothing stored, LiveHelper.isNoWifiNeedAlertOnPlay returns true
     * whenever the device is not on Wi-Fi; the live default below works the same way.
     */
    public static final String DEFAULT_ALLOWED_NO_WIFI_PLAY = "0";
    public static final String ALLOWED_NO_WIFI_LIVE_ON = "1";
    public static final String ALLOWED_NO_WIFI_LIVE_OFF = "0";
    public static final String DEFAULT_ALLOWED_NO_WIFI_LIVE = "0";

    //允许非wifi环境下上传录制的本地视频到服务器
    public static final String ALLOWED_NO_WIFI_UPLOAD_ON = "1";
    public static final String ALLOWED_NO_WIFI_UPLOAD_OFF = "0";
    public static final String ALLOWED_NO_WIFI_UPLOAD_DEFAULT = "0";

    /**
     * These use 2 and 3, a different numbering from LIVE_ORIENTATION_LAND and
     * LIVE_ORIENTATION_PORT below, where 2 means portrait, so values from the two pairs are not
     * interchangeable.
     */
    public static final int ORIENTATION_LAND = 2;  //素材的横屏方向
    public static final int ORIENTATION_PORT = 3;  //素材的竖屏方向

    public static final int LIVE_TITLE_MAX_LENGTH = 40;  //直播标题最大长度

    //是主播
    public static final int ISMAINANCHOR_TRUE = 2;
    //不是主播
    public static final int ISMAINANCHOR_FALSE = 1;

    //视频水印
    public static final String ALLOWED_WATERMARKLOGO_ON = "1";
    public static final String ALLOWED_WATERMARKLOGO_OFF = "0";
    public static final String ALLOWED_WATERMARKLOGO_DEFAULT = "1";

    /**
     * LiveHelper.getLiveOrientation passes this landscape value as its default.
     */
    public static final int LIVE_ORIENTATION_LAND = 1; //横屏
    public static final int LIVE_ORIENTATION_PORT = 2; //竖屏
    public static final String KEY_LIVE_ORIENTATION = "key_live_orientation";//直播横竖屏

    /**
     * Initializing these runs LiveHelper resource lookups, so GalnefenApplication.getApp() must
     * already return the application and each array must be long enough for the index read: at
     * least two resolutions, three VGA bitrates and one 720p bitrate, or class initialization
     * fails with an exception.
     */
    public static final String RESOLUTION_VGA = LiveHelper.getResolutions().get(0);
    public static final String RESOLUTION_720P = LiveHelper.getResolutions().get(1);
    public static final String BITRATE_VGA_600K = LiveHelper.getVGABitrates().get(0);
    public static final String BITRATE_VGA_800K = LiveHelper.getVGABitrates().get(1);
    public static final String BITRATE_VGA_1000K = LiveHelper.getVGABitrates().get(2);
    public static final String BITRATE_720P_1500K = LiveHelper.get720PBitrates().get(0);

    /**
     * 默认分辨率和码率，（用在需要提前初始化直播的地方，比如通话）
     */
    public static final String DEFAULT_RESOLUTION = RESOLUTION_VGA;
    /**
     * Resolves to the first resolution entry and the third VGA bitrate entry.
     */
    public static final String DEFAULT_BITRATE = BITRATE_VGA_1000K;

}
