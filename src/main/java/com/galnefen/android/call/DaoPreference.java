package com.galnefen.android.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;

/**
 * preference操作封装处理
 */
public class DaoPreference {
    /**
     * 单个用户文件名
     */
    public static final String FILE_NAME = "share_data";

    private final static String TAG = "DaoPreference";

    /**
     * Each constant's name() is the stored preference key, so renaming or removing a constant
     * leaves values saved under the old name unreadable through this enum.
     */
    public enum PrefType {
        KEY_ENT_LAST_SP,//上一个登陆帐号
        KEY_ENT_SKILL_DATE,//选择技能更新时间

        LOGIN_NAME,//登录帐号
        LOGIN_PASSWORD,//登录密码


        LOGIN_ACCESSTOKENID,//后台令牌号
        LOGIN_USER_UUID,//用户唯一标识
        LOGIN_MOBILE,//号码
        LOGIN_NUBENUMBER,//百酷号码
        LOGIN_EMAIL,//邮件

        USER_NICKNAME,//用户真实姓名
        LOGIN_USER_TYPE,//用户类别(0.普通用户 1.坐席用户 2.超级用户)
        LOGIN_ENT_NAME,//企业名称
        LOGIN_ENT_APPID,//企业APPID

        KEY_ALLOWED_VEDIO_RECORD,//直播视频录制到本地, 0:关; 1:开.
        KEY_ALLOWED_NO_WIFI_PLAY,//非wifi网络下是否允许播放0：不允许1: 允许
        KEY_ALLOWED_CALL_2G3G4G,//2g网络是否允许呼叫
        KEY_ALLOWED_NO_WIFI_LIVE,//非WiFi网络下是否允许直播0：不允许 1:允许
        KEY_ALLOWED_NO_WIFI_UPLOAD,//非wifi网络下是否允许上传通话录像0：不允许 1:允许
        KEY_ALLOWED_WATERMARKLOGO,//视频录制设置
        KEY_WATERMARKLOGO,// 水印logo url

        UPLOAD_NOWIFI_HINT_OK,//，非wifi环境下上传录制的通话视频，提醒修改ok
        CONNECT_NOWIFI_HINT_OK,//非wifi环境下,提醒修改ok

        BEAUTY_OPEN,
        BUFFING,
        LIGHT,
        SATURATION,
        FILTER,
        FILTER_OPEN,

        KEY_DOWN_LOAD_APK_ID,//apk下载的系统DM id
        KEY_DOWN_LOAD_APK_FILE_PATH,//apk存放sd路径

        KEY_SERVER_SOFT_VERSION,//服务器最新版本号
        KEY_SERVER_APK_DOWNLOAD_URL,// APK下载地址
        KEY_FOR_SIP_REG_OK,//sip是否已注册成功

        DOWNLOAD_CHANNELPHONE_URL,//渠道包下载地址


        FORCE_UPGRADE,//是否强制升级
        FORCE_UPGRADE_CONTENT,//强制升级文案
        KEY_SERVER_APK_SHA1,//更新包sha1
        KEY_GET_NPS_INTERVAL_TIME,//获取nps间隔
        HAS_SHOW_NEW_VERSION_DIALOG,//是否弹出过新版本升级提示框
        KEY_CHAT_DONT_DISTURB_LIST,//消息免打扰列表
        KEY_NOTIFICATION_IDS,//通知栏icon缓存
        KEY_NOTIFICATION_MSG_IDS,
        KEY_NOTIFICATION_FRI_IDS,

        KEY_OFFSITE_TIP,//非本地登录，提醒修改ok
        KEY_USER_CENTER_URL,//个人中心url
        KEY_BAIKU_PASSPORT_URL,
        USER_HEAD_ICON_URL,
        USER_SEX,//用户性别
        HAS_AUDIO_DETECTED_NG_TIMES,//音频检测失败次数
        HAS_AUDIO_DETECTED_OK,//是否已检测音频成功一次
        KEY_ECHO_TAIL,//回响尾部音频 （秒单位）
        HAS_AUDIO_DETECTED_NG_REASON,//音频检测失败原因
        AUDIO_DETECT_UPLOAD_SUCCESS,//音频检测信息是否成功上传

        FILE_UPLOAD_SERVER_URL,//文件上传服务url
        KEY_LOGIN_SERVICE_URL,
        KEY_BAIKU_PASSPORT_V2_URL,

        LOG_UPLOAD_SERVER_URL, //log上传服务地址


        KEY_GALNEFEN_INFO_1, //城市号码
        KEY_GALNEFEN_INFO_2, //美女挑堂
        KEY_GALNEFEN_INFO_3, //同城约用机房吗
        KEY_GALNEFEN_INFO_4, //推广节目到同城
        KEY_GALNEFEN_INFO_5, //同城信息
        KEY_GALNEFEN_INFO_6_TITLE, //商机广告
        KEY_GALNEFEN_INFO_6_CONTENT,//广告副标题
        KEY_GALNEFEN_INFO_6_URL, //广告连接地址
        KEY_GALNEFEN_INFO_7,


        KEY_APPHELP_URL,
        INTERVAL_TIME_OF_NORMAL,
        V_CHANNEL_HOME_URL,
        V_CHANNEL_SHARE_URL,
        /**
         * SDK
         */
        KEY_SDK_APPKEY,//sdk APPKEY
        KEY_SDK_MEDIAPROCESSADD,//媒体参数的地址


        KEY_PAAS_TOKEN,//paasToken
        KEY_PAAS_APPID,//paasAppId
        KEY_FILE_UPLOAD_URL,//文件上传
        KEY_FILE_PROCESS_URL,//文件处理


        //开始直播配置
        /**
         * 分辨率格式
         */
        KEY_LIVECONFIG_FORMAT,
        /**
         * 码率
         */
        KEY_LIVECONFIG_BITRATE,
        /**
         * 帧率
         */
        KEY_LIVECONFIG_FRAMRATE,
        /**
         * 缓冲时间
         */
        KEY_LIVECONFIG_DELAY,
        /**
         * 网络策略
         */
        KEY_LIVECONFIG_USEBGP,
        /**
         * 媒体格式
         */
        KEY_MEDIA_FORMAT,
        /**
         * 摄像头方向
         */
        KEY_LIVECONFIG_FACING,
        /**
         * 是否静音
         */
        KEY_LIVECONFIG_MUTE,
        /**
         * 是否打开闪关灯
         */
        KEY_LIVECONFIG_FLASH,


        /**
         * 音视频通话配置项
         * 分辨率
         */
        KEY_CONNECT_FORMAT,
        /**
         * 码率
         */
        KEY_CONNECT_BITRATE,
        /**
         * 帧率
         */
        KEY_CONNECT_FRAMRATE,

        //手机端支持的频道号
        TOPIC_CHANNELNUMBER,
        // 主流参数流的地址
        TOPIC_MAINSTREAMUTL,
        // 接入号
        KEY_CONNECT_NUMBER,

        //美颜
        KEY_BEAUTY_ISOPEN,
        KEY_BEAUTY_BUFFING,
        KSY_BUAUTY_LIGHT,
        KEY_BUEATY_SATURATION,
        KSY_BUEATY_FILTER,

        //是否支持h264编码
        KSY_SUPPORT_CODEC,

        //最近使用的频道ID
        KEY_RECENTLY_USE_CHANNELID,
        //最近使用的频道的服务ID
        KEY_RECENTLY_USE_ASSORTMENTID,
        //最近使用的频道名称
        KEY_RECENTLY_USE_CHANNEL_NAME,
        //最近使用的频道服务名称
        KEY_RECENTLY_USE_ASSORTMENT_NAME,
        //常用功能频道集合
        KEY_COMMON_USE_CHANNELIDS,
        //常用功能频道服务ID集合
        KEY_COMMON_USE_ASSORTMENTIDS

    }

    /**
     * Returns defaultValue only when nothing has been saved under the constant's name. A stored
     * empty string comes back as an empty string.
     */
    public static String getKeyValue(PrefType type, String defaultValue) {
        String result = getKeyValue(type.name(), defaultValue);
        // Only the key name is logged, not the value read.
        KLog.d(TAG, "key=" + type.name());
        return result;
    }

    /**
     * All keys share the one FILE_NAME file in private mode. This needs GalnefenApplication.getApp()
     * to return the running application before the first call.
     */
    public static String getKeyValue(String key, String defaultValue) {
        SharedPreferences preferences = GalnefenApplication.getApp().getBaseContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public static void setKeyValue(PrefType type, String value) {
        // Null and empty input are both stored as an empty string. A later read then returns that
        // empty string instead of the caller's default.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        KLog.d(TAG, "key=" + type.name());
        setKeyValue(type.name(), value);
    }

    /**
     * commit() writes synchronously on the calling thread, so the value is on disk when this
     * returns. Unlike the PrefType overload, a null value is passed through unchanged.
     */
    public static void setKeyValue(String key, String value) {
        SharedPreferences preferences = GalnefenApplication.getApp().getBaseContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        //执行保存文件操作
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Always returns false, whatever has been stored.
     */
    public static boolean isProgramSource() {
        return false;
    }


    /**
     * Always returns false, whatever has been stored.
     */
    public static boolean isStartProgram() {
        return false;
    }
}
