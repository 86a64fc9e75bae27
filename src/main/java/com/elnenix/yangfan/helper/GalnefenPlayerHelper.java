package com.elnenix.yangfan.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;

/**
 * 播放地址: the address the player opens, taken from a play-url field. The field holds a plain
 * address, a list of addresses (comma or semicolon separated, or a JSON array of addresses or of
 * objects with a "url"/"playUrl"), or one such object; the first address is played.
 */
public class GalnefenPlayerHelper {

    public static String extractPlayUrl(String playUrl) {
        if (playUrl == null) {
            return null;
        }
        String value = playUrl.trim();
        if (value.isEmpty()) {
            return value;
        }
        try {
            if (value.startsWith("[")) {
                JSONArray array = JSON.parseArray(value);
                for (int i = 0; i < array.size(); i++) {
                    Object item = array.get(i);
                    String url = item instanceof JSONObject ? urlOf((JSONObject) item) : String.valueOf(item);
                    if (!TextUtils.isEmpty(url)) {
                        return url.trim();
                    }
                }
                return "";
            }
            if (value.startsWith("{")) {
                String url = urlOf(JSON.parseObject(value));
                return url == null ? "" : url.trim();
            }
        } catch (Exception e) {
            KLog.e(e);
        }
        for (String part : value.split("[,;]")) {
            if (!TextUtils.isEmpty(part.trim())) {
                return part.trim();
            }
        }
        return value;
    }

    private static String urlOf(JSONObject object) {
        String url = object.getString("url");
        return TextUtils.isEmpty(url) ? object.getString("playUrl") : url;
    }
}
