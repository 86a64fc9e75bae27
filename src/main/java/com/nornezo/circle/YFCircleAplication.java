package com.nornezo.circle;

import java.util.HashMap;
import java.util.Map;

/**
 * The circle module's link to the app that hosts it. The app registers its callbacks here at
 * start, under "share_callback" (ShareDataCallback), "user_callback" (UserInfoCallback),
 * "xg_callback" (XGDataCallback, the push payload) and "upload_callback" (UploadCallback); the
 * circle screens look them up by the same names. A name never registered gives null.
 */
public class YFCircleAplication {

    private static final YFCircleAplication instance = new YFCircleAplication();

    private final Map<String, Object> callbacks = new HashMap<>();

    private YFCircleAplication() {
    }

    /** The one registry: every call returns the same object. */
    public static YFCircleAplication getInstance() {
        return instance;
    }

    /** A later registration under the same name replaces the earlier one. */
    public synchronized void registerCallback(String name, Object callback) {
        callbacks.put(name, callback);
    }

    public synchronized Object getCallback(String name) {
        return callbacks.get(name);
    }
}
