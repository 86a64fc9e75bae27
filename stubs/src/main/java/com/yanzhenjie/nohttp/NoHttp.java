// Stand-in for NoHttp (com.yanzhenjie.nohttp): the entry point: settings, the shared request and
// download queues, and request factories.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class NoHttp {
    private static InitializationConfig sConfig;
    private static RequestQueue sRequestQueue;
    private static DownloadQueue sDownloadQueue;

    public static synchronized void initialize(InitializationConfig config) {
        sConfig = config;
    }

    /** The settings given to initialize, or the defaults when it has not run. */
    public static synchronized InitializationConfig getInitializeConfig() {
        // When initialize has not run, this stub builds default settings with a null context.
        // NoHttp itself throws an ExceptionInInitializerError that asks for NoHttp.initialize to
        // be called first.
        if (sConfig == null) sConfig = InitializationConfig.newBuilder(null).build();
        return sConfig;
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (sRequestQueue == null) sRequestQueue = newRequestQueue();
        return sRequestQueue;
    }

    public static RequestQueue newRequestQueue() {
        return newRequestQueue(3);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        RequestQueue queue = new RequestQueue(threadPoolSize);
        queue.start();
        return queue;
    }

    public static Request<String> createStringRequest(String url) {
        return new StringRequest(url);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, RequestMethod.GET, fileFolder, fileName, isRange, isDeleteOld);
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (sDownloadQueue == null) sDownloadQueue = newDownloadQueue();
        return sDownloadQueue;
    }

    public static DownloadQueue newDownloadQueue() {
        DownloadQueue queue = new DownloadQueue(3);
        queue.start();
        return queue;
    }
}
