package com.nornezo.circle.ui.main.wxcircle.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug log of the circle screens.
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Logs a message that ends in a JSON answer, with the JSON indented; text without JSON is
     * logged as it is.
     */
    public static void iJsonFormat(String tag, String msg) {
        String text = String.valueOf(msg);
        int start = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{' || c == '[') {
                start = i;
                break;
            }
        }
        if (start >= 0) {
            String json = text.substring(start).trim();
            try {
                String pretty = json.startsWith("{") ? new JSONObject(json).toString(2) : new JSONArray(json).toString(2);
                text = text.substring(0, start) + "\n" + pretty;
            } catch (JSONException e) {
                // not JSON after all: logged as it came
            }
        }
        Log.i(tag, text);
    }
}
