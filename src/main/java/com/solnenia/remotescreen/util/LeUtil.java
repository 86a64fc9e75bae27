/*
 * Helpers for a screen-casting app: they gate features on the running package name, map that name
 * to an app id and secret, read the current Wi-Fi SSID, request location permission, compare
 * discovered receivers and format durations. The gate and both lookup methods share the four
 * package constants, so a package added only to the gate gets the default id and secret. The SSID
 * lookup falls through several system sources in a fixed order before it settles on a result.
 */
package com.solnenia.remotescreen.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.Iterator;
import java.util.Locale;

public class LeUtil {

    /**
     * Each entry is matched exactly and case-sensitively, through TextUtils.equals, against
     * Context.getPackageName().
     */
    public static final String YF_RELEASE_PACKAGE = "com.elnenix.yangfan"; //正式
    public static final String YF_TEST_PACKAGE = "com.galnefen.yangfan"; //测试
    public static final String YF_SELF_TEST = "com.solnenia.remotescreen"; //小微测试
    public static final String YF_SELF_3_TEST = "com.solnenia.myapplication11"; //小微测试

    public static boolean doCheckPackageStr(Context context) {
        // Returns the same result as doCheckPackage and also shows a toast on failure, so callers
        // can use it directly as a guard.
        boolean check = LeUtil.doCheckPackage(context);
        if (!check) ToastUtil.show(context, "未授权调用");
        return check;
    }

    public static boolean doCheckPackage(Context context) {
        String packageStr = context.getPackageName();
        // True only for one of the four packages; any other application id fails.
        return TextUtils.equals(packageStr, YF_RELEASE_PACKAGE)
                || TextUtils.equals(packageStr, YF_TEST_PACKAGE)
                || TextUtils.equals(packageStr, YF_SELF_TEST)
                || TextUtils.equals(packageStr, YF_SELF_3_TEST)
                ;
    }

    public static String getAppId(Context context) {
        String packageStr = context.getPackageName();
        // A package outside the four falls through to the default id; getAppSecret checks in the
        // same order, so the id and the secret come from matching branches.
        if (TextUtils.equals(packageStr, YF_RELEASE_PACKAGE)) {
            return "YOUR_RELEASE_APP_ID";
        } else if (TextUtils.equals(packageStr, YF_TEST_PACKAGE)) {
            return "YOUR_TEST_APP_ID";
        } else if (TextUtils.equals(packageStr, YF_SELF_TEST)) {
            return "YOUR_SELF_TEST_APP_ID";
        } else if (TextUtils.equals(packageStr, YF_SELF_3_TEST)) {
            return "YOUR_SELF_3_TEST_APP_ID";
        }
        return "YOUR_DEFAULT_APP_ID";
    }

    public static String getAppSecret(Context context) {
        String packageStr = context.getPackageName();
        if (TextUtils.equals(packageStr, LeUtil.YF_RELEASE_PACKAGE)) {
            return "YOUR_RELEASE_APP_SECRET";
        } else if (TextUtils.equals(packageStr, LeUtil.YF_TEST_PACKAGE)) {
            return "YOUR_TEST_APP_SECRET";
        } else if (TextUtils.equals(packageStr, LeUtil.YF_SELF_TEST)) {
            return "YOUR_SELF_TEST_APP_SECRET";
        } else if (TextUtils.equals(packageStr, LeUtil.YF_SELF_3_TEST)) {
            return "YOUR_SELF_3_TEST_APP_SECRET";
        }
        return "YOUR_DEFAULT_APP_SECRET";
    }

    /**
     * 是否连接WIFI
     */
    public static boolean isWifiConnected(Context context) {
        // Returns false instead of throwing when the context or the connectivity service is
        // missing; true only when the Wi-Fi network is connected, not merely available.
        if (context == null)
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnected();
    }

    /**
     * Text the platform reports when the SSID cannot be read; it is treated like an empty SSID
     * below and is returned by getSSIDByNetworkId when nothing matches.
     */
    private static final String WIFISSID_UNKNOW = "<unknown ssid>";

    /**
     * 获取wifi的ssid
     */
    public static String getWifiSSID(Context context) {
        // Without a Wi-Fi connection the result is an empty string, which callers can tell apart
        // from an unreadable SSID.
        if (!isWifiConnected(context))
            return "";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // First source is the extra info of the active network; if that is empty, the SSID from
        // the Wi-Fi connection info is used instead.
        String ssid = networkInfo.getExtraInfo();
        if (TextUtils.isEmpty(ssid)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null)
                return "";
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
        }
        // Third source, tried on empty or unknown text, is the extra info again with double quotes
        // removed, used only while the active network is connected.
        if (TextUtils.isEmpty(ssid) || WIFISSID_UNKNOW.equalsIgnoreCase(ssid.trim())) {
            NetworkInfo info = getNetworkInfo(context);
            if (info.isConnected() && info.getExtraInfo() != null) {
                ssid = info.getExtraInfo().replace("\"", "");
            }
        }
        // When all three sources give empty or unknown text, the SSID is looked up by network id
        // instead.
        return (TextUtils.isEmpty(ssid) || WIFISSID_UNKNOW.equalsIgnoreCase(ssid.trim())) ? getSSIDByNetworkId(context) : ssid;
    }

    /**
     * 获取网络信息
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        // A missing connectivity manager gives null, and so does any exception from the system
        // service, which is printed.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                return connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据networkid获取ssid
     */
    private static String getSSIDByNetworkId(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // Walks the saved configurations and returns the SSID of the first one whose networkId
            // equals the current connection's id; for example, a connection with id 3 returns the
            // SSID stored under configuration 3.
            int networkId = wifiManager.getConnectionInfo().getNetworkId();
            Iterator<WifiConfiguration> iterator = wifiManager.getConfiguredNetworks().iterator();
            while (iterator.hasNext()) {
                WifiConfiguration config = iterator.next();
                if (config.networkId == networkId) return config.SSID;
            }
        }
        // When nothing matches, the unknown-SSID text is returned, not an empty string.
        return WIFISSID_UNKNOW;
    }

    /**
     * 检查必要权限
     */
    public static boolean doCheckNecessaryPermission(Activity activity) {
        if (activity == null) return false;
        String permission1 = "android.permission.ACCESS_COARSE_LOCATION";
        String permission2 = "android.permission.ACCESS_FINE_LOCATION";
        // Counts as granted only when neither location permission is denied; if either is denied,
        // both are requested together.
        if (ContextCompat.checkSelfPermission(activity, permission1) != PackageManager.PERMISSION_DENIED &&
                ContextCompat.checkSelfPermission(activity, permission2) != PackageManager.PERMISSION_DENIED) {
            return true;
        }
        // The request runs asynchronously and the answer arrives in the activity's
        // onRequestPermissionsResult with request code 12, so false means "not granted yet" and
        // the caller must check again later.
        ActivityCompat.requestPermissions(activity, new String[]{permission1, permission2}, 12);
        return false;
    }

    public static boolean isContains(LelinkServiceInfo info, LelinkServiceInfo info1) {
        if (info == null || info1 == null) {
            return false;
        }
        try {
            // A uid match wins when both uids are present; an unequal or missing uid falls through
            // to the ip and name comparison, where both must match.
            if (info1.getUid() != null && info.getUid() != null) {
                if (TextUtils.equals(info1.getUid(), info.getUid())) {
                    return true;
                }
            }
            if (TextUtils.equals(info1.getIp(), info.getIp())
                    && TextUtils.equals(info1.getName(), info.getName())) {
                return true;
            }
        } catch (Exception e) {
        }
        // Any exception from the getters is swallowed and counts as no match.
        return false;
    }

    /**
     * 将秒数转换为(时)分秒 如：00:05/01:30/01:00:00
     *
     * @param secs 秒
     * @return 返回(时)分秒
     */
    public static String formatSeconds(long secs) {
        // Zero and negative values both give "00:00"; under an hour the result is minutes and
        // seconds, so 90 gives "01:30".
        if (secs <= 0) {
            return "00:00";
        } else if (secs < 60) {
            return String.format(Locale.getDefault(), "00:%02d", secs % 60);
        } else if (secs < 3600) {
            return String.format(Locale.getDefault(), "%02d:%02d", secs / 60, secs % 60);
        } else {
            // An hour or more adds a leading hours field: 3725 gives 3725/3600 = 1 hour, 125/60 =
            // 2 minutes and 5 seconds, so "01:02:05".
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", secs / 3600, secs % 3600 / 60, secs % 60);
        }
    }
}
