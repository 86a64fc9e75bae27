package com.nornezo.circle.entity.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The circle module's small stored texts (the search history, the user's circle id), in one
 * preferences file.
 */
public class SPUtils {

    private static final String FILE_NAME = "circle_share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        sp(context).edit().putString(key, String.valueOf(value)).apply();
    }

    /** The stored text, or defaultValue when there is none. */
    public static Object get(Context context, String key, Object defaultValue) {
        return sp(context).getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }
}
