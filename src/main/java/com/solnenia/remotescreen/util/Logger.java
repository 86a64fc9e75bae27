package com.solnenia.remotescreen.util;

import android.util.Log;

/**
 * Log lines of the casting module. d is the debug trace; test marks the steps of a cast (browse,
 * connect, play and the device callbacks) under one tag, so a whole session can be followed.
 */
public class Logger {
    private static final String TEST_TAG = "LelinkTest";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void test(String tag, String msg) {
        Log.i(TEST_TAG, tag + ": " + msg);
    }
}
