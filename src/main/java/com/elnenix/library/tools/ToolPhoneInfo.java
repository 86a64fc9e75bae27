/*
 * Static helpers that read device facts: a lasting per-install identifier, the current IPv4
 * address, a hardware MAC address, the OS version, a build summary for the log, and whether
 * external storage can be written. The identifier is cached in a static field and in private
 * shared preferences, so it is worked out once and read back afterwards. The network helpers catch
 * every exception and return an empty string when nothing is found.
 */
package com.elnenix.library.tools;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.log.KLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 手机信息：设备唯一标识、IP、MAC、系统版本、存储状态
 */
public class ToolPhoneInfo {

    private static final String SP_NAME = "tool_phone_info";
    private static final String KEY_DEVICE_ID = "device_unique_id";
    /**
     * An ANDROID_ID equal to this value is treated like a missing one and gets a random UUID
     * instead.
     */
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";

    /**
     * Process-wide cache, read and written only inside the synchronized getter.
     */
    private static String sDeviceUniqueId;

    /**
     * 设备唯一标识：ANDROID_ID 的 UUID 形式；取不到时用随机 UUID，首次生成后保存，之后不变
     */
    public static synchronized String getDeviceUniqueId(Context context) {
        if (!TextUtils.isEmpty(sDeviceUniqueId)) {
            return sDeviceUniqueId;
        }
        // Preferences outlive the process, so a random UUID made once stays the same across
        // restarts until the app data is cleared.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String saved = sp.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(saved)) {
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                KLog.e(e);
            }
            if (!TextUtils.isEmpty(androidId) && !INVALID_ANDROID_ID.equals(androidId)) {
                // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always maps to the
                // same UUID; getBytes uses the default charset.
                saved = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            } else {
                saved = UUID.randomUUID().toString();
            }
            // apply writes asynchronously; the value is cached in memory just below, so later
            // calls do not wait on the write.
            sp.edit().putString(KEY_DEVICE_ID, saved).apply();
        }
        sDeviceUniqueId = saved;
        return saved;
    }

    /**
     * 当前IP地址：连着WIFI时取WIFI地址，否则取第一个非回环的IPv4地址；都没有时为空串
     */
    public static String getIPAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ip = wifiInfo != null ? wifiInfo.getIpAddress() : 0;
                // A zero address means the WiFi info holds no usable address, so the search falls
                // through to the network interfaces.
                if (ip != 0) {
                    // The int holds the first octet in its low byte: 0x0100A8C0 gives 192.168.0.1.
                    // Masking with 0xFF removes the sign extension that >> brings to the top byte.
                    return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
                }
            }
            // Interfaces and addresses are taken in the order the system lists them; the first
            // non-loopback IPv4 address wins, and IPv6 addresses are skipped.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        }
        return "";
    }

    /**
     * 网卡MAC地址（wlan0优先），取不到时为空串
     */
    public static String getMac(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            NetworkInterface found = null;
            for (NetworkInterface networkInterface : interfaces) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                // The first interface with a hardware address is kept unless a wlan0 shows up,
                // which always replaces it; eth0 followed by wlan0 gives wlan0.
                if (found == null || "wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    found = networkInterface;
                }
            }
            if (found != null) {
                byte[] mac = found.getHardwareAddress();
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // A Byte formatted with %X is read as unsigned, so -1 prints FF; the bytes are
                    // joined with colons.
                    sb.append(String.format(Locale.US, "%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            KLog.e(e);
        }
        return "";
    }

    /**
     * 系统版本，如 "10"
     */
    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 打印手机信息到日志
     */
    public static void printPhoneInfo() {
        // SUPPORTED_ABIS[0] is the device's most preferred ABI.
        KLog.i("phone info: brand=" + Build.BRAND + " manufacturer=" + Build.MANUFACTURER
                + " model=" + Build.MODEL + " device=" + Build.DEVICE + " sdk=" + Build.VERSION.SDK_INT
                + " release=" + Build.VERSION.RELEASE + " cpuAbi=" + Build.SUPPORTED_ABIS[0]);
    }

    /**
     * 外部存储是否可用（已挂载且可写权限已授予）
     *
     * @param showTip 不可用时是否提示
     */
    public static boolean checkExternalStorage(Context context, boolean showTip) {
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // From Android Q on, the permission check is skipped and only the mount state counts.
        boolean writable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean ok = mounted && writable;
        if (!ok && showTip) {
            // The tip names the failing condition: storage not mounted, or else the missing
            // permission.
            Toast.makeText(context, mounted ? "没有存储权限" : "存储卡不可用", Toast.LENGTH_SHORT).show();
        }
        return ok;
    }
}
