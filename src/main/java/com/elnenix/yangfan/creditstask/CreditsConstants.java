/*
 * Key names for the credits code: the first four are looked up in the JSON setting that
 * CreditsTaskHelper.getUrl parses, and the last four name per-user preference entries that cache
 * level, sign-in flag, title and icon.
 */
package com.elnenix.yangfan.creditstask;

public class CreditsConstants {

    public static final String KEY_CREDITTASK_URL = "creditTaskUrl";// 任务体系url
    public static final String KEY_CREDITLEVEL_URL = "myLevelUrl";//我的等级url
    public static final String KEY_CREDIT_EXRECORD_URL = "exchangeRecordUrl";// 兑换记录的url
    public static final String KEY_CREDIT_EXCARD_URL = "exchangeListUrl";// 兑换列表的url

    public static final String KEY_LEVEL = "level";
    public static final String KEY_SIGNFLAG = "sign_in";
    public static final String KEY_LEVELTITLE = "levelTitle";
    public static final String KEY_LEVELICON = "levelIcon";
}
