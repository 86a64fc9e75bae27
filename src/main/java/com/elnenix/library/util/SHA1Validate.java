/*
 * Hashes a file with SHA-1 in 8 KB chunks and compares the hex digest with an expected value. The
 * comparison ignores case and whitespace around the expected value. A missing file, a read error
 * or a digest error all make the result false.
 */
package com.elnenix.library.util;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件SHA1校验
 */
public class SHA1Validate {

    /**
     * 文件的SHA1（小写十六进制）与给定值是否一致（不区分大小写）；文件不存在、给定值为空时为false
     */
    public static boolean validationSHA1(String filePath, String sha1) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(sha1)) {
            return false;
        }
        String fileSha1 = getFileSHA1(filePath);
        KLog.d("file sha1=" + fileSha1 + " expected=" + sha1);
        // getFileSHA1 returns null for a path that is not a file or for a failed read, and that
        // becomes false here.
        return fileSha1 != null && fileSha1.equalsIgnoreCase(sha1.trim());
    }

    private static String getFileSHA1(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0..255, so %02x always gives two digits:
                // byte -1 becomes "ff" and 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            KLog.e(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
