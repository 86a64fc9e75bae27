/*
 * Static helpers for screen metrics, input, click throttling and display formatting. The only
 * state is the two click timestamps used by the double-click guards. Sizes come from the window
 * manager and framework resources, and money and counts go through BigDecimal so rounding is
 * exact. No helper depends on another being called first.
 */
package com.galnefen.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.galnefen.android.components.CommonDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用工具：屏幕尺寸与单位换算、防重复点击、输入校验、软键盘、媒体时长、金额与数量显示等
 */
public class CommonUtil {

    /** 两次点击间隔小于该值视为重复点击 */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Each interval has its own timestamp, so the 500 ms and 1 s guards never affect each other.
     */
    private static final long FAST_CLICK_INTERVAL_1S = 1000;
    private static long lastClickTime;
    private static long last1sClickTime;

    /** 手机号：1 开头的 11 位数字 */
    private static final String PHONE_REGEX = "^1[3-9]\\d{9}$";
    /** 密码：6-16 位字母或数字 */
    private static final String PASSWORD_REGEX = "^[A-Za-z0-9]{6,16}$";

    /**
     * 屏幕可用区域的大小（像素）
     */
    public static Point getDeviceSize(Context context) {
        Point size = new Point();
        // getSize reports the area available to apps, which can exclude system bars; getDpi uses
        // getRealMetrics for the full physical height instead.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(size);
        return size;
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getDpiWidth(Context context) {
        return getDeviceSize(context).x;
    }

    /**
     * 屏幕的实际高度（像素，含虚拟按键栏）
     */
    public static int getDpi(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int Dp2Px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(float px) {
        // Uses the system resources rather than a context, so it needs no caller state.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name and returns 0 when the device does not define
        // it.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 是否为快速重复点击（与上次点击间隔不足 500 毫秒）
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Only an accepted click updates the timestamp, so clicks at 0, 300 and 600 ms give false,
        // true, false. The time >= last check treats a clock set backwards as a new click.
        if (time - lastClickTime < FAST_CLICK_INTERVAL && time >= lastClickTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 是否为 1 秒内的重复点击
     */
    public static synchronized boolean isFastDouble1sClick() {
        long time = System.currentTimeMillis();
        if (time - last1sClickTime < FAST_CLICK_INTERVAL_1S && time >= last1sClickTime) {
            return true;
        }
        last1sClickTime = time;
        return false;
    }

    public static boolean checkRegexMatch(String regex, String text) {
        // A null text never matches; matches requires the whole string to fit, and the pattern is
        // compiled on each call.
        return text != null && Pattern.compile(regex).matcher(text).matches();
    }

    public static boolean phonenumberCheck(String phone) {
        return checkRegexMatch(PHONE_REGEX, phone);
    }

    public static boolean passwordCheck(String password) {
        return checkRegexMatch(PASSWORD_REGEX, password);
    }

    public static void hideSoftInputFromWindow(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused, the decor view's token is used so the keyboard can still be
        // closed.
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
                    : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showSoftInputFromWindow(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (focus != null) {
                imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // Without a focused view there is no target for showSoftInput, so the keyboard is
                // toggled with the forced flag.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * 毫秒数格式化为 mm:ss（超过 1 小时为 HH:mm:ss）
     */
    public static String formatTime(long ms) {
        // Integer division drops the partial second: 59,999 ms formats as 59 seconds.
        return DateUtil.formatSec2HHMMSS((int) (ms / 1000), false);
    }

    /**
     * 封面字段可能是逗号分隔的多张图，取第一个 http(s) 地址，没有时为空串
     */
    public static String getFirstValidImgUrl(String covers) {
        if (TextUtils.isEmpty(covers)) {
            return "";
        }
        for (String url : covers.split(",")) {
            String item = url.trim();
            // Items are trimmed, and protocol-relative ones starting with // count too, so for a
            // first item lacking a scheme the second one is returned.
            if (item.startsWith("http://") || item.startsWith("https://") || item.startsWith("//")) {
                return item;
            }
        }
        return "";
    }

    /**
     * 视频时长（秒），读取失败为 0
     */
    public static int getVideoDurationByPath(Context context, String path) {
        return getMediaDuration(context, path);
    }

    /**
     * 音频时长（秒），读取失败为 0
     */
    public static int getAudioDurationByPath(Context context, String path) {
        return getMediaDuration(context, path);
    }

    private static int getMediaDuration(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(path)));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The retriever reports milliseconds, so 125,600 becomes 125. Any exception, including
            // a non-numeric value, yields 0, and release still runs with its own errors swallowed.
            return duration == null ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 数量简写：一万以上显示为“x.x万”，一亿以上为“x.x亿”
     */
    public static String getShortCountStr(long count) {
        if (count >= 100000000L) {
            // ROUND_DOWN truncates instead of rounding: 19,999 gives 1.9万 and 123,456,789 gives
            // 1.2亿. Negative counts fall through to the plain number.
            return trimZero(new BigDecimal(count).divide(new BigDecimal(100000000L), 1, BigDecimal.ROUND_DOWN)) + "亿";
        }
        if (count >= 10000L) {
            return trimZero(new BigDecimal(count).divide(new BigDecimal(10000L), 1, BigDecimal.ROUND_DOWN)) + "万";
        }
        return String.valueOf(count);
    }

    private static String trimZero(BigDecimal value) {
        // stripTrailingZeros can switch to exponent form, which toPlainString undoes: 100,000
        // divides to 10.0, strips to 1E+1, and prints as 10.
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * 金额：分转元，保留两位小数，如 1234 为 “12.34”
     */
    public static String fen2yuan(long fen) {
        // Dividing by 100 at scale 2 is always exact, so HALF_UP never changes a digit; -5 gives
        // -0.05.
        return new BigDecimal(fen).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 金额（分）显示为“¥12.34”
     */
    public static String getRMBYuanString(long fen) {
        return "¥" + fen2yuan(fen);
    }

    /**
     * 隐藏中间部分，如 getSecretString("13812345678", 3, 2) 为 “138******78”
     */
    public static String getSecretString(String text, int front, int end) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int len = text.length();
        // Masks nothing when the kept ends cover the whole text, so ("abcd", 2, 2) returns abcd.
        // Otherwise len - front - end stars replace the middle.
        if (front + end >= len) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, front));
        for (int i = front; i < len - end; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(len - end)).toString();
    }

    /**
     * 文字长度：汉字等全角字符计 1，ASCII 字符计 0.5
     */
    public static double getLength(String text) {
        if (text == null) {
            return 0;
        }
        double length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts UTF-16 units, so "ab中" is 0.5 + 0.5 + 1 = 2.0 and a character outside the BMP
            // counts 2.
            length += text.charAt(i) < 0x80 ? 0.5 : 1;
        }
        return length;
    }

    /**
     * 通知媒体库扫描新文件
     */
    public static void scanFileAsync(Context context, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Only builds a file URI for the path and broadcasts it; the file's existence is not
        // checked.
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scanIntent);
    }

    /**
     * 标题、内容、确认、取消的确认对话框：确认时回调 listener，取消时回调 cancelListener（可为 null）
     */
    public static void showConfirmDialog(Context context, String title, String message, String ok, String cancel,
                                         CommonDialog.BtnClickedListener listener,
                                         final CommonDialog.BtnClickedListener cancelListener) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(listener, ok);
        // The cancel button gets a wrapper so a null cancelListener is tolerated, while the
        // confirm listener is passed through unchanged.
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                if (cancelListener != null) {
                    cancelListener.onBtnClicked();
                }
            }
        }, cancel);
        dialog.showDialog();
    }

    /**
     * 两个时间（毫秒）是否在同一年
     */
    public static boolean isSameYear(long ms1, long ms2) {
        // Both calendars use the default time zone, so two instants near New Year can fall in
        // different years depending on the device zone.
        java.util.Calendar c1 = java.util.Calendar.getInstance();
        c1.setTimeInMillis(ms1);
        java.util.Calendar c2 = java.util.Calendar.getInstance();
        c2.setTimeInMillis(ms2);
        return c1.get(java.util.Calendar.YEAR) == c2.get(java.util.Calendar.YEAR);
    }

    /**
     * 指定包名的应用是否在前台
     */
    public static boolean isTopApp(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only processes of foreground importance are checked, and a process may list several
            // packages, any of which counts.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.pkgList != null) {
                for (String pkg : info.pkgList) {
                    if (TextUtils.equals(pkg, packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否插有可用的 SIM 卡
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only a ready SIM counts; an absent or PIN-locked card gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 打开本应用的通知设置页
     */
    public static void goToNotificationSetting(Activity activity) {
        Intent intent;
        // Android O and later open the app's own notification page, and earlier versions open the
        // app details page addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        activity.startActivity(intent);
    }
}
