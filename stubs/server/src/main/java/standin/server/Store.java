package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The stand-in server's state, all in memory: seeded at start from data/seed.json (each top-level
 * array becomes a table of JSON records, "config" the settings the app fetches), then changed by
 * the requests (logins, comments, praise, collections, history, subscriptions, posts, uploads).
 * Keys that start with "_" are the server's own and never sent. Times the app reads are in its
 * server format yyyyMMddHHmmss (DateUtil.SERVER_FORMAT). The text "{base}" in a value stands
 * for the server's address as the client reached it and is replaced in every answer.
 */
public class Store {

    public final File dataDir;
    public final JSONObject config;
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    /** token -> uid */
    private final Map<String, String> tokens = new HashMap<>();
    /** mobile -> the last SMS code sent to it */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** uploaded files: path under /files/ -> bytes */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new SecureRandom();
    private long nextId = 100000;

    public Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        String text = new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8);
        JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
        JSONObject cfg = seed.getJSONObject("config");
        this.config = cfg == null ? new JSONObject() : cfg;
        for (Map.Entry<String, Object> entry : seed.entrySet()) {
            if (entry.getValue() instanceof JSONArray) {
                List<JSONObject> rows = new ArrayList<>();
                for (Object row : (JSONArray) entry.getValue()) {
                    rows.add((JSONObject) row);
                }
                tables.put(entry.getKey(), rows);
            }
        }
    }

    // ---------------------------------------------------------------- tables

    /** The rows of a table, created empty on first use. */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized JSONObject find(String table, String id) {
        return findBy(table, "id", id);
    }

    public synchronized JSONObject findBy(String table, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject row : table(table)) {
            if (value.equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (value != null && value.equals(row.getString(key))) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JSONObject add(String table, JSONObject row) {
        table(table).add(row);
        return row;
    }

    public synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    // ---------------------------------------------------------------- users and tokens

    public synchronized JSONObject user(String uid) {
        return find("users", uid);
    }

    /** The user a login name (mobile, e-mail or nickname) names, or null. */
    public synchronized JSONObject userByLogin(String login) {
        if (login == null || login.isEmpty()) {
            return null;
        }
        for (JSONObject user : table("users")) {
            if (login.equals(user.getString("userMobile")) || login.equals(user.getString("userEmail"))
                    || login.equals(user.getString("login"))) {
                return user;
            }
        }
        return null;
    }

    /** Issues a new token for the user. */
    public synchronized String issueToken(String uid) {
        String token = new BigInteger(128, random).toString(16);
        tokens.put(token, uid);
        return token;
    }

    public synchronized void revoke(String token) {
        tokens.remove(token);
    }

    public synchronized void revokeAll(String uid) {
        tokens.values().removeIf(uid::equals);
    }

    /** The uid a token belongs to, or null when it is empty, unknown or revoked. */
    public synchronized String uidOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Makes up a six-digit SMS code for the mobile; it is printed in the server's log only. */
    public synchronized String sendSms(String mobile, String action) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        log("SMS code for " + mobile + " (" + action + "): " + code);
        return code;
    }

    /** True once, when the code is the last one sent to the mobile. */
    public synchronized boolean checkSms(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- answers

    /**
     * A deep copy of the record without the server's own "_" keys (at any depth), for sending.
     */
    public static JSONObject pub(JSONObject row) {
        JSONObject out = new JSONObject(true);
        if (row != null) {
            for (Map.Entry<String, Object> entry : row.entrySet()) {
                if (!entry.getKey().startsWith("_")) {
                    out.put(entry.getKey(), pubValue(entry.getValue()));
                }
            }
        }
        return out;
    }

    private static Object pubValue(Object value) {
        if (value instanceof JSONObject) {
            return pub((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object item : (JSONArray) value) {
                out.add(pubValue(item));
            }
            return out;
        }
        return value;
    }

    /** The array under the key, created empty when the record has none. */
    public static JSONArray list(JSONObject row, String key) {
        JSONArray list = row.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            row.put(key, list);
        }
        return list;
    }

    /** Rows idx .. idx+size-1 of the list (size <= 0: all from idx). */
    public static <T> List<T> page(List<T> rows, int idx, int size) {
        int from = Math.max(0, Math.min(idx, rows.size()));
        int to = size <= 0 ? rows.size() : Math.min(rows.size(), from + size);
        return new ArrayList<>(rows.subList(from, to));
    }

    /** Rows of page number page (from 1) of perPage rows. */
    public static <T> List<T> pageNo(List<T> rows, int page, int perPage) {
        return page(rows, (Math.max(1, page) - 1) * perPage, perPage);
    }

    public static boolean matches(String text, String query) {
        return text != null && query != null && !query.trim().isEmpty()
                && text.toLowerCase().contains(query.trim().toLowerCase());
    }

    public static <T> List<T> reversed(List<T> rows) {
        List<T> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    // ---------------------------------------------------------------- helpers

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** The milliseconds of a yyyyMMddHHmmss time, or 0 when it is not one. */
    public static long ms(String stamp) {
        try {
            return stamp != null && stamp.matches("\\d{14}") ? new SimpleDateFormat("yyyyMMddHHmmss").parse(stamp).getTime() : 0;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject obj(Object... keyValues) {
        JSONObject out = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            out.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return out;
    }

    public static void log(String text) {
        System.out.println("[stand-in server] " + text);
        System.out.flush();
    }
}
