/*
 * Wraps SharedPreferences so callers store and read values as Object. On write, the value's
 * runtime type picks the typed editor call; on read, the default value's type picks the typed
 * getter. Shared data goes to the share_data file and per-user data to a file named after the user
 * id, both through the same private put and get. Every write uses commit, which writes
 * synchronously and blocks the calling thread.
 */
package com.galnefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装：按值的类型存取（String、Integer、Boolean、Float、Long），
 * 公共数据存放在 DaoPreference 同名的 share_data 文件，用户数据按用户 id 分文件存放。
 */
public class SPUtil {

    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";

    /**
     * 阿里推荐栏目保存的批次信息
     */
    private static final String[] ALI_RECOMMEND_KEYS = {"ali_timeNo", "ali_computerMark", "ali_index"};

    private static SharedPreferences getSp(Context context, String fileName) {
        // The application context keeps a short-lived Activity from being held; MODE_PRIVATE
        // limits the file to this app.
        return context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private static String getUserFileName(String userId) {
        // A null id maps to the file "share_data_", which all such calls share.
        return FILE_NAME + "_" + (userId == null ? "" : userId);
    }

    /**
     * 保存数据，根据数据的类型调用不同的保存方法，其他类型按 toString 保存
     */
    public static void put(Context context, String key, Object object) {
        put(getSp(context, FILE_NAME), key, object);
    }

    /**
     * 得到保存的数据，根据默认值的类型决定读取方法；默认值为 null 时按字符串读取
     */
    public static Object get(Context context, String key, Object defaultObject) {
        return get(getSp(context, FILE_NAME), key, defaultObject);
    }

    public static void remove(Context context, String key) {
        getSp(context, FILE_NAME).edit().remove(key).commit();
    }

    /**
     * 保存某个用户的数据
     */
    public static void putUserParam(String userId, Context context, String key, Object object) {
        put(getSp(context, getUserFileName(userId)), key, object);
    }

    /**
     * 读取某个用户的数据
     */
    public static Object getUserParam(String userId, Context context, String key, Object defaultObject) {
        return get(getSp(context, getUserFileName(userId)), key, defaultObject);
    }

    /**
     * 清除阿里推荐栏目保存的批次信息（登录、退出登录后重新开始推荐）
     */
    public static void cleanAliRecommendInfo(Context context) {
        // One editor holds all three removals, so they land in a single commit.
        SharedPreferences.Editor editor = getSp(context, FILE_NAME).edit();
        for (String key : ALI_RECOMMEND_KEYS) {
            editor.remove(key);
        }
        editor.commit();
    }

    private static void put(SharedPreferences sp, String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types are stored as their toString text and can only be read back as a String;
            // passing null to putString removes the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.commit();
    }

    private static Object get(SharedPreferences sp, String key, Object defaultObject) {
        // The default's type must match the type used when writing; for example, reading a key
        // stored as Integer with a Long default makes SharedPreferences throw ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A String or null default reads a string; with a null default, a missing key returns
        // null.
        return sp.getString(key, (String) defaultObject);
    }
}
