package com.nornezo.circle.entity.utils;

import android.os.SystemClock;

/**
 * Guards against double taps: a tap within a short time of the previous one counts as a repeat.
 */
public class ButtonUtils {

    private static final long INTERVAL = 800;
    private static long lastClick = -INTERVAL;

    /** True when this tap follows the previous one too closely (the caller then ignores it). */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // as CommonUtil.isFastDoubleClick: a clock behind the last tap (a new run) is no repeat
        if (now - lastClick < INTERVAL && now >= lastClick) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
