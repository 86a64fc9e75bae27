package com.galnefen.topic.http;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The signature TopicHttpRequestManager sends with every topic-service request, as the query
 * parameters {@code appkey}, {@code timestamp}, {@code sign} and {@code apiVersion}.
 * <p>
 * {@code sign = lowercase hex of MD5(UTF-8 bytes of appKey + appSecret + timestamp + path + content)}
 * <ul>
 * <li>appKey, appSecret: the "key" and "secret" of the newTopicInitParam setting; the server
 * finds the secret by the appkey it receives.</li>
 * <li>timestamp: milliseconds since the epoch, in decimal, as sent in {@code timestamp}.</li>
 * <li>path: the last path segment of the request url (send, sendsubmsg, operate, count,
 * getlist, getsubmsgs, getMsgById, authorize, app).</li>
 * <li>content: for a POST, the JSON request body exactly as sent; for a GET, the url-encoded
 * query string of the request's own parameters, as it stands before appkey, timestamp, sign and
 * apiVersion, which are appended after it.</li>
 * </ul>
 * A null part counts as the empty string. Example: appKey "k", appSecret "s", timestamp
 * 1700000000000, path "count", content {"topicids":["t1"]} sign the text
 * {@code ks1700000000000count{"topicids":["t1"]}}.
 */
public class SignGeneralService {

    private SignGeneralService() {
    }

    public static String general(String appKey, String appSecret, long timestamp, String path, String content) {
        String text = nonNull(appKey) + nonNull(appSecret) + timestamp + nonNull(path) + nonNull(content);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are always present on Android and the JVM.
            throw new IllegalStateException(e);
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
