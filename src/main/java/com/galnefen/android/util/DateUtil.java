/*
 * Converts between Date, epoch milliseconds and formatted strings, with the server's
 * yyyyMMddHHmmss form as the shared format. Every conversion goes through formatDate2String or
 * formatString2Date. Each call builds its own SimpleDateFormat, so no formatter instance is shared
 * between threads. Failures never throw: depending on the method, they become an empty string,
 * null, 0 or the untouched input. The display helpers compare a time with the current clock using
 * the calendar-day distance from realDateIntervalDay and the year check from isSameYear, both in
 * the device's default time zone.
 */
package com.galnefen.android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具。服务器时间字符串的格式为 yyyyMMddHHmmss。
 */
public class DateUtil {

    /** 服务器时间格式 */
    public static final String SERVER_FORMAT = "yyyyMMddHHmmss";

    /**
     * Millisecond units for the relative-time thresholds and the day rounding; the L suffix keeps
     * all the arithmetic in long.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * 日期格式化为字符串, 失败时为空串
     */
    public static String formatDate2String(Date date, String regex) {
        if (date == null) {
            return "";
        }
        // An invalid or null pattern makes the SimpleDateFormat constructor throw, and that also
        // ends up as an empty string here.
        try {
            return new SimpleDateFormat(regex, Locale.CHINA).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 字符串解析为日期（严格按格式，不符合格式的不解析），失败时为 null
     */
    public static Date formatString2Date(String dateStr, String regex) {
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(regex, Locale.CHINA);
            // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
            // rolling them over into the next year.
            format.setLenient(false);
            return format.parse(dateStr);
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 字符串解析为毫秒数，失败时为 0
     */
    public static long formatString2Long(String dateStr, String regex) {
        Date date = formatString2Date(dateStr, regex);
        // 0 is also the failure marker, so a caller cannot tell a parse failure from the epoch
        // instant itself.
        return date == null ? 0 : date.getTime();
    }

    /**
     * 毫秒数格式化为字符串
     */
    public static String formatMs2String(long ms, String regex) {
        return formatDate2String(new Date(ms), regex);
    }

    public static String getDateTimeByFormatAndMs(long ms, String regex) {
        return formatMs2String(ms, regex);
    }

    /**
     * 把一种格式的时间字符串转成另一种格式，无法解析时原样返回
     */
    public static String getNewFormatDateString(String oldTime, String oldFormat, String newFormat) {
        Date date = formatString2Date(oldTime, oldFormat);
        // The fallback returns oldTime unchanged, which may be null or empty, since
        // formatString2Date returns null for both.
        return date == null ? oldTime : formatDate2String(date, newFormat);
    }

    public static long getCurrentTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * 按指定格式获取系统当前的时间
     */
    public static String getCurrentTimeSpecifyFormat(String format) {
        return formatDate2String(new Date(), format);
    }

    /**
     * 数据库记录的操作时间（yyyyMMddHHmmss）
     */
    public static String getDBOperateTime() {
        return getCurrentTimeSpecifyFormat(SERVER_FORMAT);
    }

    /**
     * 服务器时间（yyyyMMddHHmmss）显示为 yyyy-MM-dd，无法解析时原样返回
     */
    public static String getCurrentTime(String serverTime) {
        return getNewFormatDateString(serverTime, SERVER_FORMAT, "yyyy-MM-dd");
    }

    /**
     * 两个时间相差的秒数（time1 - time2）
     */
    public static int getDiffSecTime(String time1, String format1, String time2, String format2) {
        Date d1 = formatString2Date(time1, format1);
        Date d2 = formatString2Date(time2, format2);
        // If either string fails to parse, the result is 0, the same as for two equal times.
        if (d1 == null || d2 == null) {
            return 0;
        }
        // The millisecond difference is truncated toward zero: 1999 ms gives 1 and -1999 ms gives
        // -1.
        return (int) ((d1.getTime() - d2.getTime()) / 1000);
    }

    /**
     * 从给定时间到现在经过的秒数，无法解析时为 0
     */
    public static long getDiffSecTime(String time, String format) {
        Date date = formatString2Date(time, format);
        // Positive for past times and negative for future ones; integer division truncates toward
        // zero.
        return date == null ? 0 : (System.currentTimeMillis() - date.getTime()) / 1000;
    }

    /**
     * 开始、结束时间（yyyyMMddHHmmss）之间的秒数
     */
    public static long getSearchDiffSecTime(String startTime, String endTime) {
        // The arguments are swapped so the result is end minus start; an end before the start
        // gives a negative count.
        return getDiffSecTime(endTime, SERVER_FORMAT, startTime, SERVER_FORMAT);
    }

    /**
     * 开始、结束时间（毫秒数）之间的秒数
     */
    public static long getSearchDiffSecTime(long startMs, long endMs) {
        // Truncates toward zero, so a 2500 ms span gives 2.
        return (endMs - startMs) / 1000;
    }

    /**
     * 两个日期之间相隔的自然天数（按日历日期，不按 24 小时）
     */
    public static int realDateIntervalDay(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return 0;
        }
        // Calendar.getInstance uses the default time zone, so a calendar day here means the
        // device's local day.
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        toDayStart(start);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        toDayStart(end);
        long diff = end.getTimeInMillis() - start.getTimeInMillis();
        // Both sides sit at local midnight, so diff is a whole number of days except across a
        // daylight-saving change, where it is an hour off; rounding absorbs that, e.g. 47 hours
        // becomes 2. The result is positive when endDate falls on a later day.
        return (int) Math.round(diff / (24.0 * HOUR));
    }

    private static void toDayStart(Calendar c) {
        // Setting HOUR_OF_DAY, rather than HOUR, clears the time of day without the AM/PM field
        // playing a part.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 常用的时间显示：1 分钟内“刚刚”，1 小时内“x分钟前”，今天“x小时前”，昨天“昨天 HH:mm”，
     * 今年“MM-dd”，更早“yyyy-MM-dd”。参数为 yyyyMMddHHmmss，无法解析时原样返回。
     */
    public static String getComDateTimeStr(String serverTime) {
        Date date = formatString2Date(serverTime, SERVER_FORMAT);
        // A null input gives "" and any other unparseable string comes back as it was.
        return date == null ? (serverTime == null ? "" : serverTime) : getComDateTimeStr(date.getTime());
    }

    /**
     * 同 getComDateTimeStr(String)，参数为毫秒数
     */
    public static String getComDateTimeStr(long ms) {
        // now is read once, so every branch compares against the same instant.
        long now = System.currentTimeMillis();
        long diff = now - ms;
        // Every relative branch requires diff >= 0, so a future time skips them and falls through
        // to the date forms. Example: a diff of 150000 ms is past one minute and under one hour,
        // giving 2 minutes ago (150000 / 60000 = 2).
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        // days counts calendar days, not elapsed hours: a time two hours ago but before midnight
        // has days 1 and takes the yesterday branch, while three hours ago within today gives 3
        // hours ago.
        int days = realDateIntervalDay(new Date(ms), new Date(now));
        if (days == 0 && diff >= 0) {
            return diff / HOUR + "小时前";
        }
        if (days == 1) {
            return "昨天 " + formatMs2String(ms, "HH:mm");
        }
        // Two or more days back, or a later calendar day, ends here: MM-dd within the current
        // year, yyyy-MM-dd otherwise.
        return isSameYear(ms, now) ? formatMs2String(ms, "MM-dd") : formatMs2String(ms, "yyyy-MM-dd");
    }

    /**
     * 搜索结果的时间：今天“HH:mm”，今年“MM-dd HH:mm”，更早“yyyy-MM-dd”。参数为 yyyyMMddHHmmss。
     */
    public static String getSearchDateTimeStr(String serverTime) {
        Date date = formatString2Date(serverTime, SERVER_FORMAT);
        if (date == null) {
            return serverTime == null ? "" : serverTime;
        }
        long now = System.currentTimeMillis();
        // The same-day test ignores direction, so a later time on the current day also shows as
        // HH:mm.
        if (realDateIntervalDay(date, new Date(now)) == 0) {
            return formatDate2String(date, "HH:mm");
        }
        return isSameYear(date.getTime(), now) ? formatDate2String(date, "MM-dd HH:mm") : formatDate2String(date, "yyyy-MM-dd");
    }

    /**
     * 同 getSearchDateTimeStr(String)，参数为毫秒数
     */
    public static String getSearchDateTimeStr(long ms) {
        // The round trip through the server string drops milliseconds, which the minute-level
        // output never shows.
        return getSearchDateTimeStr(formatMs2String(ms, SERVER_FORMAT));
    }

    /**
     * 聊天消息时间：今天“HH:mm”，今年“MM-dd HH:mm”，更早“yyyy-MM-dd HH:mm”
     */
    public static String getLiveChatDateTimeStr(long ms) {
        long now = System.currentTimeMillis();
        if (realDateIntervalDay(new Date(ms), new Date(now)) == 0) {
            return formatMs2String(ms, "HH:mm");
        }
        return isSameYear(ms, now) ? formatMs2String(ms, "MM-dd HH:mm") : formatMs2String(ms, "yyyy-MM-dd HH:mm");
    }

    private static boolean isSameYear(long ms1, long ms2) {
        Calendar c1 = Calendar.getInstance();
        // Both calendars use the default time zone, so the year boundary is local midnight.
        c1.setTimeInMillis(ms1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(ms2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    /**
     * 格式化秒数为 HH:mm:ss（alwaysShowH 为 false 且不足 1 小时时为 mm:ss），最多 99:59:59
     */
    public static String formatSec2HHMMSS(int second, boolean alwaysShowH) {
        // Zero and negative counts both show as zero.
        if (second <= 0) {
            return alwaysShowH ? "00:00:00" : "00:00";
        }
        int minute = second / 60;
        // Example: 125 s gives minute 2, shown as "02:05", or "00:02:05" with alwaysShowH.
        if (minute < 60) {
            return (alwaysShowH ? "00:" : "") + unitFormat(minute) + ":" + unitFormat(second % 60);
        }
        int hour = minute / 60;
        // 360000 s is 100 hours, which does not fit the two-digit field, so it is capped. Example
        // under the cap: 3725 s gives hour 1 and minute 62 % 60 = 2, shown as "01:02:05".
        if (hour > 99) {
            return "99:59:59";
        }
        return unitFormat(hour) + ":" + unitFormat(minute % 60) + ":" + unitFormat(second % 60);
    }

    /**
     * 同 formatSec2HHMMSS(int, boolean)，参数为 long 秒数
     */
    public static String formatSec2HHMMSS(long second, boolean alwaysShowH) {
        // Counts above Integer.MAX_VALUE are clamped before narrowing, so the int overload sees a
        // large positive count and returns the 99:59:59 cap instead of a wrapped value.
        return formatSec2HHMMSS((int) Math.min(second, Integer.MAX_VALUE), alwaysShowH);
    }

    /**
     * 倒计时：秒数拆成 {天, 时, 分, 秒}，各为两位数字
     */
    public static String[] formatSec2DDHHMMSS(long second) {
        // Negative counts are treated as zero. Example: 90061 s gives day 1 with 3661 s left, so
        // hour 1, minute 1 and second 1, returned as {"01","01","01","01"}. Days are not capped,
        // so 100 days prints as "100".
        long sec = Math.max(0, second);
        long day = sec / (24 * 3600);
        long hour = sec % (24 * 3600) / 3600;
        long minute = sec % 3600 / 60;
        return new String[]{unitFormat((int) day), unitFormat((int) hour), unitFormat((int) minute), unitFormat((int) (sec % 60))};
    }

    private static String unitFormat(int i) {
        // Pads 0 to 9 with a leading zero; 10 and above, and negative values, print as they are.
        return i >= 0 && i < 10 ? "0" + i : String.valueOf(i);
    }
}
