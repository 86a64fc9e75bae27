// Stand-in for NoHttp (com.yanzhenjie.nohttp.rest): runs requests on worker threads and hands each
// outcome to its listener on the main thread; requests can be cancelled by their sign.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Connection;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.cache.CacheEntity;
import com.yanzhenjie.nohttp.cache.DBCacheStore;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final int mThreadPoolSize;
    private final Set<Request<?>> mRunning = ConcurrentHashMap.newKeySet();
    private ExecutorService mExecutor;
    /** Grows at each stop: answers of requests added before it are dropped. */
    private volatile int mGeneration;

    public RequestQueue(int threadPoolSize) {
        mThreadPoolSize = threadPoolSize;
    }

    public synchronized void start() {
        if (mExecutor != null) return;
        mExecutor = Executors.newFixedThreadPool(mThreadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "NoHttp-request");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        start();
        final int generation = mGeneration;
        mRunning.add(request);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    mRunning.remove(request);
                    return;
                }
                deliver(request, generation, listener == null ? null : new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                final Response<T> response = execute(request);
                mRunning.remove(request);
                deliver(request, generation, listener == null ? null : new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSucceed()) listener.onSucceed(what, response);
                        else listener.onFailed(what, response);
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private void deliver(final Request<?> request, final int generation, final Runnable callback) {
        if (callback == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled() && generation == mGeneration) callback.run();
            }
        });
    }

    /** Runs the request on the calling thread. */
    static <T> Response<T> execute(Request<T> request) {
        long start = System.currentTimeMillis();
        DBCacheStore cache = NoHttp.getInitializeConfig().getCacheStore();
        // In this stub only CacheMode.DEFAULT touches the cache: it stores every 200 answer and
        // gives back the stored one when connecting or reading fails. NoHttp instead follows the
        // HTTP cache headers under DEFAULT, with conditional requests and 304 answers. NoHttp also
        // has other modes, such as reading the cache after a network failure, which this stub
        // treats as no caching at all.
        boolean useCache = request.getCacheMode() == CacheMode.DEFAULT;
        Headers headers = null;
        byte[] body = null;
        Exception exception = null;
        boolean fromCache = false;
        try {
            Connection connection = request.connect();
            try {
                headers = connection.getHeaders();
                body = connection.readAll();
            } finally {
                connection.close();
            }
            if (useCache && headers.getResponseCode() == 200) {
                cache.replace(request.getCacheKey(), new CacheEntity(headers, body));
            }
        } catch (Exception e) {
            exception = e;
            CacheEntity cached = useCache ? cache.get(request.getCacheKey()) : null;
            if (cached != null) {
                headers = cached.getResponseHeaders();
                body = cached.getData();
                exception = null;
                fromCache = true;
            }
        }
        T result = null;
        if (exception == null) {
            try {
                result = request.parseResponse(headers, body);
            } catch (Exception e) {
                exception = e;
            }
        }
        return new Response<>(request, fromCache, headers, result, System.currentTimeMillis() - start, exception);
    }

    /** Cancels every queued or running request whose sign equals the given one. */
    public void cancelBySign(Object sign) {
        if (sign == null) return;
        Iterator<Request<?>> it = mRunning.iterator();
        while (it.hasNext()) {
            Request<?> request = it.next();
            if (sign.equals(request.getCancelSign())) {
                request.cancel();
                it.remove();
            }
        }
    }

    public void cancelAll() {
        for (Request<?> request : mRunning) request.cancel();
        mRunning.clear();
    }

    /** Cancels every request, also those whose answer is on its way to the main thread. */
    public synchronized void stop() {
        mGeneration++;
        cancelAll();
        if (mExecutor != null) mExecutor.shutdownNow();
        mExecutor = null;
    }
}
