/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters; getMD5String is a plain alias.
 */
package com.galnefen.android.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：32 位小写十六进制字符串（UTF-8 编码后计算）
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字符串的 MD5 值，如文件名、签名；null 按空串计算
     */
    public static String getMD5Code(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The mask removes sign extension: byte -85 shifted right by 4 gives -6, and
                // masking that gives 10, the digit 'a'.
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java platforms must provide MD5 and UTF-8, so either failure surfaces as an
            // unchecked error.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 密码等提交给服务器的 MD5 值
     */
    public static String getMD5String(String text) {
        return getMD5Code(text);
    }
}
