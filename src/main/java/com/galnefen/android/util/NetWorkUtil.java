/*
 * Reads the active network from ConnectivityManager and reports it in several forms: connected or
 * not, wifi or not, a three-way state code, and a finer type code that splits mobile connections
 * by radio technology. Each query calls getActiveInfo afresh, so the result reflects the moment of
 * the call. A null Context or a missing service counts as no network. checkNetwork also shows a
 * toast when the device is offline.
 */
package com.galnefen.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具
 */
public class NetWorkUtil {

    /** getNetWorkState：无网络 */
    public static final int NETWORK_NONE = -1;
    /** getNetWorkState：移动数据 */
    public static final int NETWORK_MOBILE = 0;
    /** getNetWorkState：WIFI */
    public static final int NETWORK_WIFI = 1;

    /** checkNetworkType 的取值：无网络、未知、wifi、3G（5-7）、2G（8-10）、4G */
    public static final int TYPE_NONE = 0;
    /**
     * Used for connected networks that are neither wifi nor mobile, and for mobile subtypes that
     * the switch does not list.
     */
    public static final int TYPE_UNKNOWN = 1;
    public static final int TYPE_WIFI = 4;
    public static final int TYPE_3G_UMTS = 5;
    public static final int TYPE_3G_HSPA = 6;
    public static final int TYPE_3G_EVDO = 7;
    public static final int TYPE_2G_GPRS = 8;
    public static final int TYPE_2G_EDGE = 9;
    public static final int TYPE_2G_CDMA = 10;
    public static final int TYPE_4G = 11;

    /**
     * Returns null for a null context or a missing service, and every caller treats null as
     * disconnected.
     */
    private static NetworkInfo getActiveInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // An active network that is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 已连接网络但不是 wifi（移动数据等）
     */
    public static boolean isNotWifiConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // True for any connected type other than wifi, not only mobile data.
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return -1：无网络，0:移动数据，1：WIFI
     */
    public static int getNetWorkState(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than wifi maps to NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * 当前网络的类型：4 wifi；5、6、7 为 3G；8、9、10 为 2G；11 为 4G；0 无网络；1 未知
     */
    public static int checkNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_UNKNOWN;
        }
        // Several radio technologies share one code; for example HSDPA, HSUPA, HSPA and HSPA+ all
        // give 6. Any subtype not listed falls back to TYPE_UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return TYPE_3G_UMTS;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G_HSPA;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return TYPE_3G_EVDO;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return TYPE_2G_GPRS;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return TYPE_2G_EDGE;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return TYPE_2G_CDMA;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            default:
                return TYPE_UNKNOWN;
        }
    }

    /**
     * 检查网络，无网络时提示用户
     *
     * @return 是否有网络
     */
    public static boolean checkNetwork(Context context) {
        if (isNetworkConnected(context)) {
            return true;
        }
        // ToastUtil moves the toast to the main thread, so this method can be called from any
        // thread.
        ToastUtil.showToast("网络不可用，请检查网络设置");
        return false;
    }
}
