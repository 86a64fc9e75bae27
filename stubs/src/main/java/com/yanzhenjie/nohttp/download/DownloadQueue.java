// Stand-in for NoHttp (com.yanzhenjie.nohttp.download): runs downloads on worker threads, writes each
// file to its folder and reports start, progress, finish, error or cancel on the main thread.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Connection;
import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DownloadQueue {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final int mThreadPoolSize;
    private final Set<DownloadRequest> mRunning = ConcurrentHashMap.newKeySet();
    private ExecutorService mExecutor;

    public DownloadQueue(int threadPoolSize) {
        mThreadPoolSize = threadPoolSize;
    }

    public synchronized void start() {
        if (mExecutor != null) return;
        mExecutor = Executors.newFixedThreadPool(mThreadPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "NoHttp-download");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        start();
        mRunning.add(request);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // one download at a time into a file: a second one of the same file waits, then
                // finds it there
                try {
                    synchronized (request.getFile().getAbsolutePath().intern()) {
                        download(what, request, listener);
                    }
                } finally {
                    mRunning.remove(request);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    private void download(final int what, final DownloadRequest request, final DownloadListener listener) {
        if (request.isCanceled()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel(what);
                }
            });
            return;
        }
        final File target = request.getFile();
        if (request.checkBeforeStatus() == DownloadRequest.STATUS_FINISH) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(what, target.getAbsolutePath());
                }
            });
            return;
        }
        File temp = request.getTempFile();
        Connection connection = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            if (request.isDeleteOld() && target.exists()) target.delete();
            if (!request.isRange() && temp.exists()) temp.delete();
            connection = request.connect();
            final Headers headers = connection.getHeaders();
            int code = headers.getResponseCode();
            if (code >= 400) throw new IOException("Download failed, response code " + code + ": " + request.url());
            final boolean resume = code == 206 && temp.exists();
            final long rangeSize = resume ? temp.length() : 0;
            long length = headers.getContentLength();
            final long allCount = length > 0 ? length + rangeSize : 0;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, resume, rangeSize, headers, allCount);
                }
            });
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(temp, resume);
            long count = rangeSize;
            long startTime = System.currentTimeMillis();
            long lastReport = 0;
            int lastProgress = -1;
            try {
                byte[] buffer = new byte[8192];
                int len;
                while (in != null && (len = in.read(buffer)) != -1) {
                    if (request.isCanceled()) break;
                    out.write(buffer, 0, len);
                    count += len;
                    long now = System.currentTimeMillis();
                    final int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                    if (progress != lastProgress || now - lastReport > 500) {
                        lastProgress = progress;
                        lastReport = now;
                        final long fileCount = count;
                        final long speed = (count - rangeSize) * 1000 / Math.max(1, now - startTime);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(what, progress, fileCount, speed);
                            }
                        });
                    }
                }
            } finally {
                out.close();
            }
            if (request.isCanceled()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(what);
                    }
                });
                return;
            }
            if (target.exists()) target.delete();
            if (!temp.renameTo(target)) throw new IOException("Cannot move " + temp + " to " + target);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(what, target.getAbsolutePath());
                }
            });
        } catch (final Exception e) {
            final boolean canceled = request.isCanceled();
            post(new Runnable() {
                @Override
                public void run() {
                    if (canceled) listener.onCancel(what);
                    else listener.onDownloadError(what, e);
                }
            });
        } finally {
            if (connection != null) connection.close();
        }
    }

    /** Cancels every queued or running download whose sign equals the given one. */
    public void cancelBySign(Object sign) {
        if (sign == null) return;
        Iterator<DownloadRequest> it = mRunning.iterator();
        while (it.hasNext()) {
            DownloadRequest request = it.next();
            if (sign.equals(request.getCancelSign())) request.cancel();
        }
    }

    public void cancelAll() {
        for (DownloadRequest request : mRunning) request.cancel();
    }

    public synchronized void stop() {
        cancelAll();
        if (mExecutor != null) mExecutor.shutdownNow();
        mExecutor = null;
    }
}
