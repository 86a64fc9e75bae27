/*
 * Runs a task on the main thread, inline when the caller is already on it. The task may therefore
 * finish before runOnMainThread returns, or run later.
 */
package com.elnenix.library.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程切换工具
 */
public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行：当前已是主线程时直接执行，否则投递到主线程
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
