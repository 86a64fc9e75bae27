package com.nt.pay.lib.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The wallet server's address and the digests its requests are signed with.
 */
public class CommonUtils {

    /** The wallet server, from the one server setting (system property yangfan.server). */
    public static String host = serverHost();

    /** DES key of the signing secret that /v1/fund/getSecretByAppid answers with. */
    public static String encryptKey = "yfpaykey";

    public static String serverHost() {
        return System.getProperty("yangfan.server", "http://localhost:8080");
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signature of the sorted "k=v&..." parameters: MD5 of them followed by "&key=" and the secret. */
    public static String sign(String unsign, String key) {
        return MD5(unsign + "&key=" + key);
    }
}
