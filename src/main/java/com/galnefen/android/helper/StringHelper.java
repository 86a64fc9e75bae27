/*
 * Turns byte sizes, upload progress and counts into short display strings, adds a scheme to cover
 * URLs that lack one, and strips characters outside an allowed set from nicknames; every method is
 * static.
 */
package com.galnefen.android.helper;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringHelper {
    //计算单位
    public static double CONSTANS_1M = 1024 * 1024;
    public static double CONSTANS_K = 1024;

    //1位小数
    public static final String SIZE_FORMAT1 = "#.#";

    //不保留小数
    public static final String SIZE_FORMAT2 = "#";
    /**
     * 字节数转M大小
     */
    public static String getFileSize(long size, String formatFormat) {
        // Tries megabytes first and falls back to kilobytes when that rounds to "0". With "#.#",
        // 20480 bytes gives "0", so 20480/1024 prints "20K"; 3145728 bytes gives "3M".
        DecimalFormat format = new DecimalFormat(formatFormat);
        String fileSize = format.format(size / CONSTANS_1M);
        if("0".equals(fileSize)) {
            //小数点前面为0
            fileSize = format.format(size / CONSTANS_K) + "K";
        } else {
            fileSize += "M";
        }
        return fileSize;
    }

    public static String getUploadSize(int progress, long size) {
        // Example: a size of 3145728 at progress 50 gives 1572864 bytes and the string "1.5M/3M".
        long currentPlace = size * progress / 100;
        String size1 = StringHelper.getFileSize(currentPlace, SIZE_FORMAT1);
        String size2 = StringHelper.getFileSize(size, SIZE_FORMAT1);
        return String.format("%s/%s", size1, size2);
    }

    public static String getUIFormatCount2(long count) {
        KLog.d( "count: " + count);
        String countStr = null;
        // Example: 12345 becomes 1.2345 and prints as "1.2w"; 9999 stays "9999".
        if (count >= 10000) {
            //以万为单位显示
            float countn = count * 1.0f / 10000;
            DecimalFormat decimalFormat = new DecimalFormat("#.#w");
            countStr = decimalFormat.format(countn);
        } else {
            countStr = count + "";
        }
        return countStr;
    }

    public static String formatPlayerCoverUrl(String coverUrl) {
        KLog.d("url: " + coverUrl);
        if (!TextUtils.isEmpty(coverUrl)) {
            // Any url not starting with "http:" or "https:" gets the "http:" prefix.
            if (!coverUrl.startsWith("http:") && !coverUrl.startsWith("https:")) {
                coverUrl = "http:" + coverUrl;
            }
        }

        KLog.d( "url: " + coverUrl);
        return coverUrl;
    }

    public static String formatIllegalUserBehaviorStr(String nickName) {
        //过滤用户不合法行为，不支持字符
        KLog.d( "orginal: " + nickName);
        Pattern pattern = Pattern.compile("^[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”]+$");
        StringBuilder formatName = new StringBuilder(nickName);
        // Walks backward so that deleting at i does not shift the chars still to be checked. Each
        // char is tested on its own against ASCII letters and digits, CJK U+4E00 to U+9FA5,
        // Unicode punctuation and curly quotes, so "Tom 汤姆!" becomes "Tom汤姆!". A null nickName
        // throws.
        for (int i = nickName.length() -1; i >= 0; i--) {
            boolean matches = Pattern.matches("^[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”]+$", String.valueOf(nickName.charAt(i)));
            if (!matches) {
                formatName.deleteCharAt(i);
            }
        }
        KLog.d( "format: " + formatName.toString());
        return formatName.toString();
    }

}
