package com.nornezo.circle.entity.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * JSON answers of the servers, mapped onto beans by field name (Gson).
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /** True when the text is a JSON object (an answer the screens can read). */
    public static boolean IsJSONObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The object in text as a cls; null for empty text. */
    public static <T> T parseJSONObject(String text, Class<T> cls) {
        return GSON.fromJson(text, cls);
    }
}
