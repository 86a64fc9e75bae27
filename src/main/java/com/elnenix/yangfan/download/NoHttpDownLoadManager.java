/*
 * Downloads files through NoHttp's shared download queue and saves each one under a name made from
 * the MD5 of its URL, in a given folder or the app's download folder. Callers use getInstance and
 * one of the downLoad overloads; the shorter overloads fill in the default folder and then a null
 * listener. Before queuing, the request checks whether the file is already complete, and if it is,
 * the caller's listener gets onFinish with the computed path and nothing is queued. Otherwise the
 * request goes onto the queue under its what code, and a wrapping listener logs each callback and
 * passes it on. The static path helpers build the same folder-plus-hash path, so other code can
 * find a downloaded file without keeping the listener's result.
 */
package com.elnenix.yangfan.download;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;

/**
 * nohttp 文件下载管理类
 **/
public class NoHttpDownLoadManager {

    /**
     * Created on the first getInstance call and kept for the process; the object holds no other
     * state, so every caller shares the same global NoHttp queue.
     */
    private static NoHttpDownLoadManager instance;

    /* 首页彩票图片下载*/
    public static final int DOWNLOAD_WHAT_MAINPAGE_LOTTERY_PICTURE = 1;

    /* 首页Tab 图片下载*/
    public static final int DOWNLOAD_WHAT_MAINPAGE_TAB_ICON = 2;

    /* 开机图片下载*/
    public static final int DOWNLOAD_WHAT_STARTUP_PICS = 3;

    /* 分享资源文件 */
    public static final int DOWNLOAD_WHAT_SHARE_PICS = 4;

    /* 开机广告文件下载*/
    public static final int DOWNLOAD_WHAT_BOOT_ADS_FILES = 5;

    /* 定制化皮肤图 */
    public static final int DOWNLOAD_WHAT_CUSTOM_STYLE_PIC_FILES = 6;


    public static NoHttpDownLoadManager getInstance() {
        if (instance == null) {
            instance = new NoHttpDownLoadManager();
        }
        return instance;
    }

    /**
     * Uses getDownloadDir, so getDownloadFilePath(url) gives the matching path for a file fetched
     * this way.
     */
    public void downLoad(int what, String url) {
        downLoad(what, url, getDownloadDir());
    }

    /**
     * Passes a null listener, so the download still runs and logs but nobody is told when it ends.
     */
    public void downLoad(int what, String url, String fileFolder) {
        downLoad(what, url, fileFolder, null);
    }

    /**
     * The what code must come from the caller, because it is the key the queue uses and the value
     * every callback gets back.
     */
    public void downLoad(final int what, String url, String fileFolder, DownloadListener downloadListener) {
        KLog.i("下载文件：" + what + " | url：" + url);
        // A null or empty URL returns at once with no callback, so a waiting listener never hears
        // anything.
        if (TextUtils.isEmpty(url))
            return;

        //断点续传，不删除已有文件
        DownloadRequest request = NoHttp.createDownloadRequest(url, fileFolder,
                getFileNameFromUrl(url), true, false);

        //当文件下载完成，下次下载之前先预检测下文件情况（2：已下载完成）
        if (request.checkBeforeStatus() == 2) {
            //下载完成后，文件已存在，可以直接处理这次请求，并且无需添加下载队列。
            KLog.d("已下载");
            // This call runs on the caller's thread with no onStart before it, and it passes the
            // file's path, as a finished download does.
            if (downloadListener != null) {
                downloadListener.onFinish(what, getDownloadFilePath(url, fileFolder));
            }
            return;
        }
        // what：区分下载。
        DownloadQueue downloadQueue = NoHttp.getDownloadQueueInstance();
        // 把下载请求放入队列。
        downloadQueue.add(what, request, new DownloadListener() {
            // Each callback's own what parameter hides the outer one; it is the value the queue
            // reports, which is the code passed to add.
            @Override
            public void onDownloadError(int what, Exception exception) {
                KLog.d("onDownloadError：" + what + " | exception:" + (exception == null ? "null" : exception.toString()));
                if (downloadListener != null)
                    downloadListener.onDownloadError(what, exception);
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {
                KLog.d("onStart:" + what + " | isResume:" + isResume + " | rangeSize:" + rangeSize + " | allCount:" + allCount);
                if (downloadListener != null)
                    downloadListener.onStart(what, isResume, rangeSize, headers, allCount);
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                KLog.d("onProgress:" + what + " | progress:" + progress + " | fileCount:" + fileCount + " | speed:" + speed);
                if (downloadListener != null)
                    downloadListener.onProgress(what, progress, fileCount, speed);
            }

            @Override
            public void onFinish(int what, String filePath) {
                KLog.d("onFinish:" + what + " | filePath:" + filePath);
                if (downloadListener != null)
                    downloadListener.onFinish(what, filePath);
            }

            @Override
            public void onCancel(int what) {
                KLog.d("onCancel:" + what);
                if (downloadListener != null)
                    downloadListener.onCancel(what);
            }
        });
    }

    /**
     * 与 downLoad 相同，但下载时删除已存在的旧文件
     *
     * @param what             区分下载标记
     * @param url              下载地址
     * @param fileFolder       下载文件路径
     * @param downloadListener 下载监听
     */
    public void downLoadNew(final int what, String url, String fileFolder, DownloadListener downloadListener) {
        // Returns quietly with no callback on a null or empty URL, just like downLoad.
        KLog.i("下载文件：" + what + " | url：" + url);
        if (TextUtils.isEmpty(url))
            return;

        //覆盖下载
        DownloadRequest request = NoHttp.createDownloadRequest(url, fileFolder,
                getFileNameFromUrl(url), true, true);
        //当文件下载完成，下次下载之前先预检测下文件情况（2：已下载完成）
        if (request.checkBeforeStatus() == 2) {
            //下载完成后，文件已存在，可以直接处理这次请求，并且无需添加下载队列。
            KLog.d("已下载");
            // As in downLoad, the listener gets the file's path here.
            if (downloadListener != null) {
                downloadListener.onFinish(what, getDownloadFilePath(url, fileFolder));
            }
            return;
        }
        // what：区分下载。
        DownloadQueue downloadQueue = NoHttp.getDownloadQueueInstance();
        // 把下载请求放入队列。
        downloadQueue.add(what, request, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                KLog.d("onDownloadError：" + what + " | exception:" + (exception == null ? "null" : exception.toString()));
                if (downloadListener != null)
                    downloadListener.onDownloadError(what, exception);
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {
                KLog.d("onStart:" + what + " | isResume:" + isResume + " | rangeSize:" + rangeSize + " | allCount:" + allCount);
                if (downloadListener != null)
                    downloadListener.onStart(what, isResume, rangeSize, headers, allCount);
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                KLog.d("onProgress:" + what + " | progress:" + progress + " | fileCount:" + fileCount + " | speed:" + speed);
                if (downloadListener != null)
                    downloadListener.onProgress(what, progress, fileCount, speed);
            }

            @Override
            public void onFinish(int what, String filePath) {
                KLog.d("onFinish:" + what + " | filePath:" + filePath);
                if (downloadListener != null)
                    downloadListener.onFinish(what, filePath);
            }

            @Override
            public void onCancel(int what) {
                KLog.d("onCancel:" + what);
                if (downloadListener != null)
                    downloadListener.onCancel(what);
            }
        });
    }


    /**
     * The MD5 of the URL makes the name stable: the same URL always maps to the same file, which
     * lets checkBeforeStatus find an earlier download and lets the path helpers rebuild the path.
     */
    public static String getFileNameFromUrl(String url) {
        return MD5.getMD5Code(url);
    }

    /**
     * Default folder for the two- and three-argument downLoad calls and for
     * getDownloadFilePath(url).
     */
    public static String getDownloadDir() {
        return AppDirectoryHelper.getDir("downloadFolder");
    }

    public static String getDownloadFilePath(String url) {
        return getDownloadFilePath(url, getDownloadDir());
    }

    /**
     * A null or empty path falls back to the default folder: with path "", the result is
     * getDownloadDir() + File.separator + the URL's MD5.
     */
    public static String getDownloadFilePath(String url, String path) {
        String dir = TextUtils.isEmpty(path) ? getDownloadDir() : path;
        return dir + File.separator + getFileNameFromUrl(url);
    }

    public static String getSharePicDownloadDir() {
        return AppDirectoryHelper.getDir("sharePicFolder");
    }

    /**
     * No fallback here: the folder is always the share-picture folder, whatever folder the file
     * was downloaded into.
     */
    public static String getSharePicDownloadFilePath(String url) {
        return getSharePicDownloadDir() + File.separator + getFileNameFromUrl(url);
    }

}
