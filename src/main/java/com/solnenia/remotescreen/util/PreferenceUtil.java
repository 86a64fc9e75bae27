/*
 * Writes string values into a private preferences file; apply() saves asynchronously, so the call
 * returns before the write reaches disk.
 */
package com.solnenia.remotescreen.util;

import android.content.Context;

/**
 * The casting module's own preferences file.
 */
public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "remotescreen";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
