// Stand-in for NoHttp (com.yanzhenjie.nohttp): the library's switchable log.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {
    private static boolean sDebug = false;
    private static String sTag = "NoHttp";

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        if (tag != null && tag.length() > 0) sTag = tag;
    }

    public static void d(String msg) {
        if (sDebug) Log.d(sTag, msg);
    }

    public static void e(Throwable e) {
        if (sDebug) Log.e(sTag, String.valueOf(e), e);
    }
}
