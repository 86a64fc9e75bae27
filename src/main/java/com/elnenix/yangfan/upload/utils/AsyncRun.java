/*
 * Posts the given Runnable onto the main looper's queue, so it runs later on the UI thread.
 */
package com.elnenix.yangfan.upload.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 异步操作
 *
 *
 */
public final class AsyncRun {

    /**
     * 在主线程执行
     *
     * @param runnable 可运行接口
     */
    public static void run(Runnable runnable) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

}
