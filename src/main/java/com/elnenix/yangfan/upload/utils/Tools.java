/*
 * Static helpers for uploads: a SHA-1 digest of a string's UTF-8 bytes, and a readable speed built
 * from a byte count and a duration.
 */
package com.elnenix.yangfan.upload.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 上传用的小工具：摘要和速度格式化
 */
public final class Tools {

    /**
     * 字符串（UTF-8）的SHA-1摘要
     */
    public static byte[] sha1(String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        return md.digest(data.getBytes("utf-8"));
    }

    /**
     * 上传速度，bytes 字节用时 millis 毫秒，如 (204800, 1000) -> "200.0KB/s"，超过1MB/s时以MB/s表示
     */
    public static String formatSpeed(long bytes, long millis) {
        // A zero or negative duration returns 0.0KB/s instead of dividing by zero.
        if (millis <= 0) {
            return "0.0KB/s";
        }
        // For example, 3,145,728 bytes in 2,000 ms is 1536 KB/s. That is at least 1024, so it
        // prints as 1.5MB/s; Locale.US keeps the decimal point a dot.
        double kbPerSecond = bytes * 1000.0 / millis / 1024.0;
        if (kbPerSecond >= 1024) {
            return String.format(Locale.US, "%.1fMB/s", kbPerSecond / 1024.0);
        }
        return String.format(Locale.US, "%.1fKB/s", kbPerSecond);
    }
}
