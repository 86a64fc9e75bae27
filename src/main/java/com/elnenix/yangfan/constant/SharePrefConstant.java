/*
 * String constants named as preference keys, covering the last login version, the version-upgrade
 * dialog, the declaration dialog, notice and notify data, boot ad data with its date, the
 * subscription guide, a mode flag and the theme. Every value differs from the others, so no two
 * keys share an entry.
 */
package com.elnenix.yangfan.constant;

public class SharePrefConstant {
    public static final String LAST_LOGIN_APP_VERSION = "last_login_app_version";
    public static final String HAS_SHOWN_VERSION_DIALOG_ = "has_shown_version_dialog_";   //版本升级后是否显示对话框
    /****notice**/
    public static final String DECLARE_DIALOG_AGREE = "declare_dialog_showed_agree"; //声明对话框是否已同意

    public static final String NOTICE_MESSAGE_ID = "notice_mseeage_id";//保存打开通知历史意图的id

    public static final String NOTIFY_FETCHDATA_DATE = "notify_fetchdata_date";//保存获取提醒时日期的id

    public static final String BOOT_ADS_DATA = "boot_ads_data";//保存启动广告数据list
    public static final String BOOT_ADS_DATA_DATE = "boot_ads_data_date";//保存启动广告数据list日期

    public static final String SUBSCRIPTION_GUID_HAS_SHOWN = "subscription_guid_has_shown"; //订阅引导动画是否显示过
    public static final String SUBSCRIPTION_GUID_LOCALE_DATA = "subscription_guid_locale_data";//订阅卡片本地化list

    public static final String MODE_FLAG = "mode_flag";
    public static final String SP_KEY_THEME = "app_theme"; //theme字段
    /**
     * APP_THEME_NORMAL and APP_THEME_FESTIVE are the two theme values named here to go with the
     * SP_KEY_THEME key.
     */
    public static final String APP_THEME_NORMAL = "app_theme_normal";
    public static final String APP_THEME_FESTIVE = "app_theme_festive";
}
