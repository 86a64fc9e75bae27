/*
 * Runs background work on one shared pool of three threads, created by the first getInstance call
 * and never replaced. Tasks beyond three wait in the executor's unbounded queue in submission
 * order, and null tasks are ignored.
 */
package com.galnefen.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务管理：数据库读写、文件处理等耗时任务在固定数量的后台线程上排队执行
 */
public class BackgroudTaskManager {

    private static final int THREAD_COUNT = 3;
    private static BackgroudTaskManager sInstance;

    private final ExecutorService mExecutor;

    private BackgroudTaskManager() {
        final AtomicInteger count = new AtomicInteger();
        mExecutor = Executors.newFixedThreadPool(THREAD_COUNT, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "BackgroudTask-" + count.incrementAndGet());
                // Daemon threads do not keep the process's JVM alive; names run BackgroudTask-1,
                // -2, -3 with priority one below normal.
                thread.setDaemon(true);
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                return thread;
            }
        });
    }

    /**
     * synchronized, so concurrent first calls still create only one pool.
     */
    public static synchronized BackgroudTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new BackgroudTaskManager();
        }
        return sInstance;
    }

    public void execute(Runnable task) {
        if (task != null) {
            mExecutor.execute(task);
        }
    }
}
