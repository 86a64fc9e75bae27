/*
 * Shared constant values for the app: search-type names, broadcast action strings, intent and
 * preference keys, request-cancel tags, "1"/"0" setting flags, page sizes and image aspect ratios.
 * Most fields are compile-time constants, so callers embed their values and a changed value takes
 * effect only once those callers are recompiled. SOFT_NAME is the one non-final field, and the two
 * APK file-name builders read it at call time. The two convert methods translate between the
 * search-type strings declared first and numeric data-type codes, and they mostly mirror each
 * other, so a new type needs a case in both switches.
 */
package com.elnenix.yangfan.constant;

@SuppressWarnings("unused")
public class Constants {
    /**
     * These twelve strings are the names convertDataTypeFromSearch accepts; the match is exact and
     * case-sensitive, so "VOD" falls to the default and yields -1.
     */
    public static final String SEARCH_TYPE_INFOR = "information";
    public static final String SEARCH_TYPE_VOD = "vod";
    public static final String SEARCH_TYPE_CHANNEL = "channel";
    public static final String SEARCH_TYPE_SUBJECT = "special";
    public static final String SEARCH_TYPE_ALBUM = "album";
    public static final String SEARCH_TYPE_POST = "post";
    public static final String SEARCH_TYPE_PROGRAM = "programme";
    public static final String SEARCH_TYPE_LINK = "link";
    public static final String SEARCH_TYPE_GOODS = "goods";

    public static final String SEARCH_TYPE_ATLAS = "atlas"; //图集
    public static final String SEARCH_TYPE_ARTICLE = "article";    //文章
    public static final String SEARCH_TYPE_AUDIO = "audio";    //音频
    public static final String TERMINAL_TYPE = "android";
    public static final String DAY = "day";
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    public static final String UID = "uid";
    public static final String NAME = "name";
    public static final String GENDER = "gender";
    public static final String OAUTH_TOKEN = "oauth_token";
    /**
     * Bind state is the string "1" or "0", not a boolean, so it has to be compared with equals on
     * the text.
     */
    public static final String IS_BIND = "1";
    public static final String NOT_BIND = "0";
    public static final String BIND_TYPE = "type";
    public static final String UN_BIND_TYPE = "type";
    public static final String QQ = "qq";
    public static final String WEIXIN = "weixin";
    public static final String SINA = "sina";
    public static final String MYNOTICE_TIME_DIRECTION = "timeDirectionFlag";
    public static final String MYNOTICE_UPDATE_TIME = "updateTime";
    public static final String MYNOTICE_MSG_STATE = "msgState";
    /**
     * Because this field is not final, assigning it at runtime changes every name that
     * getDownloadApkName and getDownloadApkTempName return afterwards.
     */
    public static String SOFT_NAME = "yangfan";
    public static final String GENDER_MALE = "1";
    public static final String GENDER_FEMALE = "2";
    public static final String GENDER_UNKOWN = "0";
    public static final String APPLICATION_ID = "com.elnenix.yangfan";
    public static final String APK_ULTRA_STORAGE_SPACE = "com.elnenix.yangfan.action.ultraspace";
    /**
     * 下载APK失败的方式--io失败
     */
    public static final String APK_DOWNLOAD_FAIL_IO = "com.elnenix.yangfan.action.download.fail.ioexception";
    /**
     * 下载APK失败的方式：网络
     */
    public static final String APK_DOWNLOAD_FAIL_NET = "com.elnenix.yangfan.action.download.fail.netexception";
    /**
     * 下载APK成功
     */
    public static final String APK_DOWNLOAD_SUCC = "com.elnenix.yangfan.action.download.succ";
    /**
     * 一键退出Activity的广播action
     */
    public static final String EXITE_ACTIVITY_PAGE = "com.elnenix.yangfan.action.exit.activity";
    /**
     * 来电取消下载的广播
     */
    public static final String CANCEL_DOWNLOAD_BY_CALL = "com.elnenix.yangfan.action.cancel.downloading.bycall";
    public static final String HIT_CONTENT = "tipStringContent";
    public static final int CODE_DATA_INCOMPATIBLE = 4008;
    public static final String BROADCAST_HIT_INTERFACE_DATA_INCOMPATIBLE = "com.elnenix.yangfan.action.tip.data.incompatible";
    public static final int CODE_SUCCESS = 1000;
    /**
     * 网络状态变化的广播
     */
    public static final String BROADCAST_NETCHANGE_EVENT = "com.elnenix.yangfan.broadcast.netchange.event";
    /**
     * 修改频道和登录后修改个人信息的广播
     */
    public static final String BROADCAST_SUBSCRIPTION_SYNC = "com.elnenix.yangfan.broadcast.subscription.sync.result";
    /**
     * 令牌超时的广播
     */
    public static final String BROADCAST_TOKEN_INVALID = "com.elnenix.yangfan.broadcast.token.invalid";
    /**
     * token无效的code
     */
    public static final int TOKEN_INVALID_CODE_ANOTHER_LOGIN = 2009;
    public static final int TOKEN_INVALID_CODE_SERVER_ERROR = 10002;
    /**
     * 登录成功的广播
     */
    public static final String BROADCAST_LOGIN_SUCC = "com.elnenix.yangfan.broadcast.login.succ.result";
    /**
     * 退出成功的广播
     */
    public static final String BROADCAST_LOGIN_OUT_BRODCAST = "com.elnenix.yangfan.broadcast.loginout.succ.result";
    //登录之后我的频道订阅完成的广播
    public static final String BROADCAST_MY_SUBSCRIBE_COMPLETE = "com.elnenix.yangfan.broadcast.mysubsbribe.complete.result";
    //我的订阅同步结束的广播
    public static final String BROADCASR_MY_SUBSCRIBE_SYNC_END = "com.elnenix.yangfan.broadcast.mysubscribe.sync.end";
    //未登录之后我的频道订阅完成的广播
    public static final String BROADCAST_SUBSCRIPTION_WITHOUT_LOGIN = "com.elnenix.yangfan.broadcast.subscription_without_login.result";
    //频道订阅取消订阅完成的广播
    public static final String BROADCAST_CHANNELSUBSCRIBE_RESULT = "com.elnenix.yangfan.broadcast.channelsubscribe.result";
    public static final String BROADCAST_PROGRAMRESERVATION_RESULT = "com.elnenix.yangfan.broadcast.programreservation.result";
    //PageActivity完成同意提醒
    public static final String BROADCAST_CHANNELRECEIVENOTICE_SUCCESS = "com.elnenix.yangfan.broadcast.channelreceivenotice.result";
    //节目预约状态
    /**
     * 节目预约
     */
    public static final int LIVE_PROGRAM_RESERVATION = 1;
    /**
     * 取消节目预约
     */
    public static final int LIVE_PROGRAM_CANCLE_RESERVATION = 2;
    /**
     * 分享成功后的广播
     **/
    public static final String BROADCAST_CONTRIBUTE_RESULT = "com.elnenix.yangfan.broadcast.contribute.result";
    /**
     * Most list page sizes here are 16; DEFAULT_DATA_PAGE_SIZE_NEW and POPSEARCH_DATA_PAGE_SIZE
     * use 10, BIG_DATA_PAGE_SIZE 40 and ALL_DATA_PAGE_SIZE 500.
     */
    public static final int LIVE_PROGRAM_LIST_PAGE_SIZE = 16;
    /**
     * 栏目首页中有块显示热点指定number内容的栏目，取指定条标题二行显示其它的条目全显示
     */
    public static final String KEY_GET_SPECIFIED_ROWS_LIST = "key_get_specified_rows_list";
    public static final int NLIVE_PROGRAM_LIST_PAGE_SIZE = 16;
    //用户收藏中 点播节目页 签收列表
    public static final int COLLECTION_PRO_LIST_PAGE_SIZE = 16;
    /**
     * Each ratio is height over width, worked out in double and narrowed to float: 9.0 / 16.0 =
     * 0.5625, so a width of 1080 times this gives a height of 607.5.
     */
    public static final float PIC_PROPORTION_SCREEN_HEIGHT_16_TO_9 = (float) (9.0 / 16.0);//16:9
    /**
     * 2.0 / 5.0 = 0.4, so a width of 1000 gives a height of 400.
     */
    public static final float PIC_PROPORTION_SCREEN_HEIGHT_5_TO_2 = (float) (2.0 / 5.0);//5:2
    //普通图片
    public static final int DEFAULT_DATA_PAGE_SIZE = 16;
    public static final int DEFAULT_DATA_PAGE_SIZE_NEW = 10;
    public static final int SEARCH_CHANNEL_PROGRAM_PAGE_SIZE = 16;
    public static final int CHANNEL_LIST_PAGE_SIZE = 16;
    //全部栏目 大数据获取
    public static final int ALL_DATA_PAGE_SIZE = 500;
    //首页大数据获取分页条数
    public static final int BIG_DATA_PAGE_SIZE = 40;
    public static final int POPSEARCH_DATA_PAGE_SIZE = 10;  //弹出的搜索列表页条数
    //默认头像大小1:1
    public static final float PIC_PROPORTION_SCREEN_HEIGHT_1_TO_1 = (float) (1.0 / 1.0);
    //默认宣传图片大小2:3
    public static final float PIC_PROPORTION_SCREEN_HEIGHT_2_TO_3 = (float) (2.0 / 3.0);
    /**
     * 4.0 / 5.0 = 0.8, so a width of 1000 gives a height of 800.
     */
    public static final float PIC_PROPORTION_SCREEN_HEIGHT_5_TO_4 = (float) (4.0 / 5.0);   //首页焦点图
    //比例常量:等于比例的分子数
    public static final float PIC_PROPORTION_CONSTANT_16 = 16F;
    public static final float PIC_PROPORTION_CONSTANT_9 = 9F;
    public static final float PIC_PROPORTION_CONSTANT_5 = 5F;
    public static final float PIC_PROPORTION_CONSTANT_4 = 4F;
    //比例常量:等于比例的分母数
    public static final float PIC_PROPORTION_CONSTANT_3 = 3F;
    public static final float PIC_PROPORTION_CONSTANT_2 = 2F;
    public static final int DEFAULT_AGE = 25;//默认的年龄
    //------        首页全部栏目--新闻
    public static final String KEY_GET_CATEYES = "key_get_cateyes";
    //   首页焦点图频道——返回的字段==数据类型
    public static final String KEY_GET_FOCUSPIC_CHANNEL_LIST = "key_get_focus_channel_list";
    //常规频道,返回的字段==列表栏目
    public static final String KEY_GET_COMN_CHANNEL_LIST = "key_get_common_channel_list";
    public static final String KEY_GET_FOCUSPIC_LIVE_LIST = "key_get_focus_live_list";
    //-----------RenMaxSearchActivity中根据paramBean标题筛选频道内容的接口类型--------------
    public static final String KEY_GET_COLUMN_CHANNEL_LIST = "key_get_column_channel_list";
    public static final String KEY_GET_SUBSCRIPTION_CHANNEL_LIST = "key_get_subscription_channel_list";
    public static final String KEY_GET_UNSUBSCRIPTION_CHANNEL_LIST = "key_get_unsubscription_channel_list";
    public static final String KEY_GET_SUBSRIBE_MORE_CATEGORY = "get_subscribe_mroe_category";   //点击列表更多时的分类
    //获取首页资讯
    public static final String KEY_GET_UNSUBSCRIPTION_BY_HOME = "key_get_unsubscription_by_home";
    //广告部分
    public static final String KEY_GET_BRACE_AD_LIST = "key_get_brace_ad_list"; //广告
    public static final String KEY_GET_PAGE_NOTICE_LIST = "key_get_page_notice_list";//page版式
    public static final String KEY_GET_MODULE_CHANNEL_MAIN_LIST = "key_get_module_channel_main_list";//module版式
    public static final String KEY_GET_MODULE_FOCUSPICS_LIST = "key_get_module_focus_pics_list";
    public static final String KEY_GET_LANDSCAPE_MENU = "key_get_landscape_menu_list";
    //------        首页广告
    public static final String KEY_GET_MODULE_ATLAS_LIST = "key_get_module_atlas_list";
    public static final String KEY_GET_FIRST_COLUMN_ID = "key_get_shop_first_column_id";
    //获取商城数据的接口
    public static final String KEY_GET_NINE_GRID_DATA = "key_get_shop_grid_data_list";
    public static final String KEY_GET_RECOMMEND_GOODS = "key_get_shop_recommend_goods_list";
    public static final String KEY_GET_LIFE_SERVICE = "key_get_shop_life_service";
    /*****************************************************/
    public static final String SP_KEY_SAVED_APP_CONF_DATA = "key_saved_app_conf_data"; //保存系统设置数据
    public static final String SP_KEY_VIEWED_COMCHN = "key_viewed_com_chn";//后台频道管理 普通栏目进行跳转
    public static final String PS_KEY_PRE_REFUSED_COLUMN_ID = "key_pre_refused_column_id";//后台频道管理 之前的栏目id
    public static final String SP_KEY_LOC_COLUMN_ID = "key_loc_column_id";     //当前栏目的id;
    public static final String GET_RECORD_NUM = "resultNumber";
    public static final String GET_RECORD_TYPE = "businessType";
    public static final int GET_RECORD_TYPE_ALI = 1;
    public static final String BROADCAST_GET_ALI_RECORD_NUM = "com.elnenix.yangfan.broadcast.get.alirecommend.record.num";
    /*****************************************************/
    // 极光推送的广播
    // 自定义极光推送消息 的广播
    public static final String BROADCAST_JPUSH_MESSAGE_RECEIVED = "com.elnenix.yangfan.broadcast.jpush.custommsg.received";
    // 获得所有标签广播
    public static final String BROADCAST_JPUSH_GET_ALLTAG = "com.elnenix.yangfan.broadcast.jpush.get.alltag";
    // 删除某个标签广播
    public static final String BROADCAST_JPUSH_REMOVE_ONETAG = "com.elnenix.yangfan.broadcast.jpush.remove.onetag";
    // 默认 全部启动科视云的值为1
    public static final String DEFAULT_ALL_START_KSY_LOCAL = "1";
    /**
     * The default above holds the same "1" as this on value, so the default state is on; the
     * switch is stored as text, so checks compare strings.
     */
    public static final String VALUE_ALL_START_KSY_ON = "1";
    public static final String VALUE_ALL_START_KSY_OFF = "0";
    /*********************** 登录接口访问的Cancel 内容*******************/
    public static final String HTTP_CANCEL_SIGN_LOGIN = "login";
    public static final String HTTP_CANCEL_SIGN_REGISTER = "register";
    public static final String HTTP_CANCEL_SIGN_BIND_ZFB = "bind_zfb";
    public static final String HTTP_CANCEL_SIGN_QUICK_LOGIN = "quick_login";
    public static final String HTTP_CANCEL_SIGN_FORGET_PWD = "forget_pwd";
    public static final String HTTP_CANCEL_SUMBIT = "sumbit";
    /**
     * 系统默认设置
     */
    public static final String DEFAULT_SYSDEFAULT_SETTING = "1";
    /**
     * DEFAULT_SYSDEFAULT_SETTING equals this on value "1", so the default state is on.
     */
    public static final String VALUE_SYSDEFAULT_SETTING_ON = "1";
    public static final String VALUE_SYSDEFAULT_SETTING_OFF = "0";
    /**
     * 均允许：点播
     */
    public static final String DEFAULT_ALLOWED_NO_WIFI_PLAY = "0";
    public static final String VALUE_ALLOWED_NO_WIFI_PLAY_ON = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_PLAY_OFF = "0";
    /**
     * 均允许：直播
     */
    public static final String DEFAULT_ALLOWED_NO_WIFI_LIVE = "0";
    public static final String VALUE_ALLOWED_NO_WIFI_LIVE_ON = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_LIVE_OFF = "0";
    /**
     * 均允许：录播
     */
    public static final String DEFAULT_ALLOWED_NO_WIFI_UPLOAD = "0";
    public static final String VALUE_ALLOWED_NO_WIFI_UPLOAD_ON = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_UPLOAD_OFF = "0";
    /**
     * 允许录播直播：本地
     */
    public static final String DEFAULT_ALLOWED_RECORD_LIVE_LOCAL = "0";
    public static final String VALUE_ALLOWED_RECORD_LIVE_LOCAL_ON = "1";
    public static final String VALUE_ALLOWED_RECORD_LIVE_LOCAL_OFF = "0";
    /**
     * 允许添加水印：Logo(default)
     */
    public static final String ALLOWED_WATERMARKLOGO_DEFAULT = "0";
    public static final String ALLOWED_WATERMARKLOGO_ON = "1";
    public static final String ALLOWED_WATERMARKLOGO_OFF = "0";
    /**
     * 允许添加水印：水印不允许修改
     **/
    public static final String ALLOWED_MY_WATERMARKLOGO_ON = "2";
    /**
     * 允许开启推送通知
     */
    public static final String DEFAULT_PUSH_SWITCH = "1";
    /**
     * DEFAULT_PUSH_SWITCH equals this on value "1", so push notices start as on.
     */
    public static final String VALUE_PUSH_SWITCH_ON = "1";
    public static final String VALUE_PUSH_SWITCH_OFF = "0";
    /**
     * 允许闪光灯、静音（1,开启 0，关闭）：本地
     */
    public static final String VALUE_FLASHorMUTE_ON = "1";
    public static final String VALUE_FLASHorMUTE_OFF = "0";
    public static final String USER_URL = "userUrl";
    public static final String USER_SIGNATURE = "userSignature";

    /**
     * Joins SOFT_NAME, the suffix and ".apk" with no separator: with SOFT_NAME "yangfan" and
     * suffix "_2" the result is "yangfan_2.apk". A null suffix becomes the text "null", giving
     * "yangfannull.apk".
     */
    public static String getDownloadApkName(String suffix) {
        return Constants.SOFT_NAME + suffix + ".apk";
    }

    /**
     * Uses the same base as getDownloadApkName but ends in ".tmp", so for one suffix the two names
     * differ only in extension: "yangfan_2.tmp" against "yangfan_2.apk".
     */
    public static String getDownloadApkTempName(String suffix) {
        return Constants.SOFT_NAME + suffix + ".tmp";
    }

    /**
     * Maps a search-type string to its numeric data type by exact match and returns -1 for
     * anything unlisted, e.g. "atlas" gives 23 while "Atlas" gives -1. A null argument throws
     * NullPointerException, because a switch on a String calls hashCode on it.
     */
    public static int convertDataTypeFromSearch(String convertType) {
        switch (convertType) {
            case SEARCH_TYPE_INFOR:
                return 3;
            case SEARCH_TYPE_VOD:
                return 5;
            case SEARCH_TYPE_CHANNEL:
                return 1;
            case SEARCH_TYPE_SUBJECT:
                return 12;
            case SEARCH_TYPE_ALBUM:
                return 4;
            case SEARCH_TYPE_POST:
                return 11;
            case SEARCH_TYPE_PROGRAM:
                return 2;
            case SEARCH_TYPE_LINK:
                return 15;
            case SEARCH_TYPE_GOODS:
                return 16;
            case SEARCH_TYPE_ATLAS:
                return 23;
            case SEARCH_TYPE_ARTICLE:
                return 22;
            case SEARCH_TYPE_AUDIO:
                return 24;
            default:
                return -1;
        }
    }

    /**
     * Reverses convertDataTypeFromSearch but returns "" rather than -1 for unknown codes. Both 2
     * and 13 give "programme", while "programme" maps back only to 2, so a round trip turns 13
     * into 2; every other listed code comes back unchanged.
     */
    public static String convertSearchTypeFromData(int convertType) {
        switch (convertType) {
            case 1:
                return SEARCH_TYPE_CHANNEL; //频道
            case 2:
            case 13:
                return SEARCH_TYPE_PROGRAM; //节目单
            case 3:
                return SEARCH_TYPE_INFOR; //资讯
            case 4:
                return SEARCH_TYPE_ALBUM; //合辑
            case 5:
                return SEARCH_TYPE_VOD; //点播列表
            case 11:
                return SEARCH_TYPE_POST; //个人
            case 12:
                return SEARCH_TYPE_SUBJECT; //专题
            case 15:
                return SEARCH_TYPE_LINK; //链接
            case 16:
                return SEARCH_TYPE_GOODS; //商品
            case 22:
                return SEARCH_TYPE_ARTICLE; //文章
            case 23:
                return SEARCH_TYPE_ATLAS; //图集
            case 24:
                return SEARCH_TYPE_AUDIO; //音频
            default:
                return "";
        }
    }
}
