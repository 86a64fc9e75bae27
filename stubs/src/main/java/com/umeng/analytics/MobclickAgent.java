/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): page and session statistics.
 * Nothing is sent anywhere (see UMConfigure): once UMConfigure is set up, the time spent on each
 * page is added up in memory and logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static final Map<String, Long> pageMillis = new HashMap<>();

    public static void onResume(Context context) {
        if (UMConfigure.isCollecting()) {
            Log.d(TAG, "session resume " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (UMConfigure.isCollecting()) {
            Log.d(TAG, "session pause " + context.getClass().getSimpleName());
        }
    }

    public static synchronized void onPageStart(String page) {
        if (UMConfigure.isCollecting()) {
            pageStarts.put(page, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void onPageEnd(String page) {
        Long start = pageStarts.remove(page);
        if (start != null) {
            long total = SystemClock.elapsedRealtime() - start + (pageMillis.containsKey(page) ? pageMillis.get(page) : 0L);
            pageMillis.put(page, total);
            Log.d(TAG, "page " + page + ": " + total + " ms in all");
        }
    }
}
