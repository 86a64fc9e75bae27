// Stand-in for the Aliyun SDK's thread helper (com.aliyun.common.utils, not served by any
// registry): runs work off the main thread.
package com.aliyun.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public static void runOnSubThread(Runnable runnable) {
        WORKERS.execute(runnable);
    }
}
