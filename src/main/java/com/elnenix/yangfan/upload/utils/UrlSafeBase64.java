package com.elnenix.yangfan.upload.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64工具类
 */
public final class UrlSafeBase64 {
    public final static String UTF_8="utf-8";
    /**
     * 使用base64编码
     * @param source 被编码的字符串
     * @return String
     */
    public static String encodeToString(String source){
        try {
            // Returns null only when the UTF-8 charset is unsupported.
            return  encodeToString(source.getBytes(UTF_8));
        } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
        }
        return null;
    }
    /**
     * 使用base64编码
     * @param source 被编码的byte数组
     * @return String
     */
    public static String encodeToString(byte[] source){
        // NO_WRAP keeps the output on one line with no line breaks.
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
    /**
     * 使用base64解码
     * @param key 解码数据
     * @return byte[]
     */
    public static  byte[] decode(String key){
        // Uses the same flags as encoding, so the output of encodeToString decodes back to the
        // original bytes.
        return android.util.Base64.decode(key, android.util.Base64.NO_WRAP);
    }
}
