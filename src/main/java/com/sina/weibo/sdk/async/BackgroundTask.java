/*
 * Base for background work that finishes on the main thread. A subclass supplies doInBackground,
 * which the worker callable runs after setting the thread priority; the worker is wrapped in a
 * FutureTask that compares by priority. A message with what == 1 and a TaskResult, sent to the
 * main-looper handler, calls onPostExecute with the first data item and marks the task FINISHED.
 * The state starts as PENDING.
 */
package com.sina.weibo.sdk.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public abstract class BackgroundTask<Params, Progress, Result> {

    // Task states, kept as int values
    public static final class Status {

        protected Status() {
        }

        private static final int ALL_STATES[];
        public static final int FINISHED;
        public static final int PENDING;
        public static final int RUNNING;

        static {
            PENDING = 1;
            RUNNING = 2;
            FINISHED = 3;
            ALL_STATES = (new int[] {
                PENDING, RUNNING, FINISHED
            });
        }

        /**
         * Returns a copy so callers cannot change the shared array.
         */
        public static int[] values() {
            return ALL_STATES.clone();
        }
    }

    static final class TaskResult<Data>
    {

        final BackgroundTask task;
        final Data data[];

        TaskResult(BackgroundTask task, Data... data)
        {
            this.task = task;
            this.data = data;
        }
    }

    abstract class TaskFuture extends FutureTask<Result>
        implements Comparable<Object>
    {

        int priority;

        public TaskFuture(WorkerCallable callable)
        {
            super(callable);
            // Copies the callable's priority, 10 by default, which compareTo then uses.
            priority = callable.priority;
        }
    }

    static abstract class WorkerCallable<Params, Result>
        implements Callable<Result>
    {

        Params params[];
        int priority;

        private WorkerCallable()
        {
            priority = 10;
        }
    }


    /**
     * Value 5 is passed to Process.setThreadPriority on the worker thread. It is separate from the
     * callable's ordering priority of 10.
     */
    int priority;

    Handler handler;

    /**
     * Written on the main thread by handleMessage and readable from other threads, hence volatile.
     */
    volatile int state;

    final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {

        public final Result call()
        {
            Process.setThreadPriority(BackgroundTask.this.priority);
            return doInBackground();
        }
    };

    final FutureTask<Result> future = new TaskFuture(worker) {

        public int compareTo(Object obj)
        {
            // Orders futures by descending priority. Comparing this future (priority 5) with one
            // of priority 10 gives 10 - 5 = 5, so this future sorts after it.
            return ((TaskFuture) obj).priority - priority;
        }
    };

    Params params[];

    protected abstract Result doInBackground();

    protected void onPostExecute(Result result)
    {
    }

    public BackgroundTask()
    {
        state = Status.PENDING;
        priority = 5;
        // Bound to the main looper, so onPostExecute runs on the UI thread whichever thread sends
        // the message.
        handler = new Handler(Looper.getMainLooper()) {

            public final void handleMessage(Message message)
            {
                TaskResult taskResult = (TaskResult)message.obj;
                // Messages with any other what value are ignored. obj is cleared afterwards so the
                // message no longer holds the task.
                if(message.what == 1)
                {
                    taskResult.task.onPostExecute(taskResult.data[0]);
                    taskResult.task.state = Status.FINISHED;
                    message.obj = null;
                }
            }
        };
    }

}
