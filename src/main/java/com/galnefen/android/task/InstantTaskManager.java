/*
 * Starts short tasks at once on a shared cached pool: an idle thread is reused if one exists,
 * otherwise a new one is made, with no upper limit. Idle threads are dropped after sixty seconds,
 * and null tasks are ignored.
 */
package com.galnefen.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 即时任务管理：需要马上开始的短任务（如把请求放入请求队列），有空闲线程就复用，没有就新建
 */
public class InstantTaskManager {

    private static InstantTaskManager sInstance;

    private final ExecutorService mExecutor;

    private InstantTaskManager() {
        final AtomicInteger count = new AtomicInteger();
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "InstantTask-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * synchronized, so concurrent first calls still create only one pool.
     */
    public static synchronized InstantTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new InstantTaskManager();
        }
        return sInstance;
    }

    public void execute(Runnable task) {
        if (task != null) {
            mExecutor.execute(task);
        }
    }
}
