/*
 * Static helpers that all run against the application context taken from GalnefenApplication. They
 * cover string and phone checks, fen and yuan money conversion through BigDecimal, and reading one
 * JSON config value from SettingDao. They also report storage state and free space, show toasts
 * routed through ThreadUtils, return package info, send media-scanner broadcasts and copy a
 * database file out for inspection. Parsing, package lookup and file copy failures are logged
 * through KLog and turned into a neutral result such as 0, "" or a stub PackageInfo.
 */
package com.elnenix.library.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * App公共工具：字符串、金额（分/元）换算、资源、提示、版本信息、存储
 */
public class CommonUtil {

    /**
     * Anchored at both ends, so "10000000000" matches but "+8610000000000" or a 12-digit string
     * does not.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    private static Context getContext() {
        return GalnefenApplication.getApp().getApplicationContext();
    }

    /**
     * null、空串或只含空白时为true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 金额格式化，保留两位小数，如 1.5f -> "1.50"
     */
    public static String formatFloat(float value) {
        // Float.toString gives the shortest decimal form (1.5f becomes "1.5"), so BigDecimal
        // carries no binary noise into the format. DecimalFormat then rounds half-even by default,
        // so 0.125f gives "0.12".
        return new DecimalFormat("0.00").format(new BigDecimal(Float.toString(value)));
    }

    /**
     * 分转元，如 150 -> 1.5f
     */
    public static float int2float(int fen) {
        // Exact decimal division, so 150 becomes 1.50 before floatValue. A divide with no scale
        // cannot fail here, because dividing an integer by 100 always terminates.
        return new BigDecimal(fen).divide(new BigDecimal(100)).floatValue();
    }

    /**
     * 分转元，如 150 -> 1.5f
     */
    public static float fen2yuan(int fen) {
        // Delegates to int2float, so both give the same value.
        return int2float(fen);
    }

    /**
     * 元（字符串）转分，四舍五入，如 "1.5" -> 150；不是数字时为0
     */
    public static int float2int(String yuan) {
        try {
            // Trimming lets " 1.5 " parse. Multiplying first and then rounding half-up gives whole
            // fen, so "0.125" becomes 12.5 and then 13. A null argument throws inside the try and
            // also yields 0.
            return new BigDecimal(yuan.trim()).multiply(new BigDecimal(100))
                    .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        } catch (Exception e) {
            KLog.e(e);
            return 0;
        }
    }

    /**
     * 手机号校验：1开头的11位数字
     */
    public static boolean phonenumberCheck(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone.trim()).matches();
    }

    /**
     * 邀请注册配置（系统参数 invitedregister 的JSON）中 key 对应的值；没有配置或没有该项时为空串
     */
    public static String getInvitationDate(String key) {
        // The stored JSON string, or "" when the parameter has never been saved.
        String config = SettingDao.getDao().getKeyValue(ConfigType.KEY_INVITED_REGISTER, "");
        if (!TextUtils.isEmpty(config)) {
            try {
                // Malformed JSON throws here and is logged; both that case and a null result fall
                // through to the "" at the end.
                JSONObject jsonObject = JSON.parseObject(config);
                if (jsonObject != null && jsonObject.containsKey(key)) {
                    String value = jsonObject.getString(key);
                    // A key present with a JSON null value also gives "".
                    return value != null ? value : "";
                }
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return "";
    }

    /**
     * 外部存储是否已挂载
     */
    public static boolean isHasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储（没有时为内部存储）可用空间，单位MB
     */
    public static long getAvailaleSize() {
        // Falls back to the data partition when external storage is not mounted.
        File path = isHasSDCard() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        try {
            StatFs stat = new StatFs(path.getPath());
            // Bytes become whole MB by integer division, so 1,572,864 bytes (1.5 MB) reports 1.
            return stat.getAvailableBytes() / 1024L / 1024L;
        } catch (Exception e) {
            KLog.e(e);
            return 0;
        }
    }

    public static String getResourceString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * 短提示，可在任意线程调用
     */
    public static void showToast(final String msg) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // A toast has to be made on a looper thread. runOnMainThread runs the task inline on the
        // main thread and posts it from any other thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 本应用的包信息
     */
    public static PackageInfo getPackageInfo() {
        Context context = getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            KLog.e(e);
            // The stub keeps the package name and an empty versionName, so callers such as
            // WebViewUtil.addWebViewUserAgent can read versionName without a null check.
            PackageInfo info = new PackageInfo();
            info.packageName = context.getPackageName();
            info.versionName = "";
            return info;
        }
    }

    /**
     * 通知媒体库扫描文件
     */
    public static void scanFileAsync(Context context, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scanIntent);
    }

    /**
     * 把应用数据库复制到外部存储的应用目录（databases/dbName），用于排查问题
     */
    public static void copyDBFromRom2SDCard(Context context, String dbName) {
        File src = context.getDatabasePath(dbName);
        File dstDir = context.getExternalFilesDir("databases");
        // getExternalFilesDir returns null when external storage is unavailable, so both the
        // source and the target are checked before copying.
        if (!src.exists() || dstDir == null) {
            KLog.d("数据库文件或目标目录不存在");
            return;
        }
        dstDir.mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            // Overwrites any earlier copy with the same name.
            out = new FileOutputStream(new File(dstDir, dbName));
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks; read returns -1 at end of file.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
