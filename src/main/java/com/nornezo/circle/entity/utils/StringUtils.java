package com.nornezo.circle.entity.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text for the circle screens.
 */
public class StringUtils {

    /**
     * A server time (seconds since 1970) as the lists show it: "刚刚" within a minute, then minutes,
     * hours and days ago, and the date from a week on.
     */
    public static String gDateTime(long seconds) {
        long millis = seconds * 1000L;
        long diff = (System.currentTimeMillis() - millis) / 1000L;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        if (diff < 86400) {
            return diff / 3600 + "小时前";
        }
        if (diff < 7 * 86400) {
            return diff / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
