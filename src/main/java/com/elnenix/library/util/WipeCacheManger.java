/*
 * Measures and clears the app's cached files in a fixed set of app directories and the context
 * cache directory. Clearing also empties Glide's disk cache and the player caches. Both jobs run
 * as tasks on BackgroudTaskManager and report to registered CacheListeners. Two static volatile
 * flags coordinate them: isRun stops two calculations overlapping, and isRunning stops two wipes
 * overlapping. While a wipe runs, a calculation returns 0 and notifies no one.
 */
package com.elnenix.library.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.manager.PlayerManager;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class WipeCacheManger {

    private static WipeCacheManger mWipeCacheManger;

    private WipeCacheManger(){


    };

    /**
     * onWipeBegin and onWipeEnd bracket a wipe, and onCalculateArrived receives a total in bytes.
     * All three are called on the thread that runs the task.
     */
    public interface CacheListener {
        public void onWipeBegin();
        public void onWipeEnd();
        public void onCalculateArrived(long size);
    }

    /**
     * Static and shared by every caller; every access locks on the list itself.
     */
    private static ArrayList<CacheListener> mListeners = new ArrayList<>();

    public static WipeCacheManger getInstance() {
        if (null == mWipeCacheManger) {
            mWipeCacheManger = new WipeCacheManger();
        }
        return mWipeCacheManger;
    }

    public void addCacheListener(CacheListener paramCacheListener) {
        synchronized (mListeners) {
            mListeners.add(paramCacheListener);
        }
    }

    public void removeCacheListener(CacheListener paramCacheListener) {
        synchronized (mListeners) {
            mListeners.remove(paramCacheListener);
        }
    }

    /**
     * Listeners iterate over a copy, so a callback that adds or removes a listener cannot disturb
     * the loop.
     */
    private static ArrayList<CacheListener> snapshotListeners() {
        synchronized (mListeners) {
            return new ArrayList<>(mListeners);
        }
    }

    /**
     * Schedules a calculation and returns at once with whatever size holds now. That is the last
     * completed total, 0 after a wipe, or a partial sum if a calculation is still adding. The
     * fresh total arrives later through onCalculateArrived.
     */
    public long getCacheSize() {

        BackgroudTaskManager.getInstance().execute(new CalculateCacheSizeRunnable());

        return CalculateCacheSizeRunnable.size;
    }

    private static class CalculateCacheSizeRunnable implements Runnable {

        /**
         * The check and set happen under the class lock, so a second calculation started meanwhile
         * returns immediately without notifying listeners.
         */
        private static volatile boolean isRun = false;
        private static volatile long size = 0;

        @Override
        public void run() {
            synchronized (CalculateCacheSizeRunnable.class) {
                if(isRun) return;
                isRun = true;
            }

            // size is summed in place, so readers can see intermediate values while this loop
            // runs.
            size = 0;

            //图片压缩目录
            size += calculateAllFilesSize(AppDirectoryHelper.getDir(AppDirectoryHelper.FILE_COMPRESS_DIR));

            //拍照目录
            size += calculateAllFilesSize(AppDirectoryHelper.getDir(AppDirectoryHelper.FILE_TAKE_PHOTO_DIR));

            //录像目录
            size += calculateAllFilesSize(AppDirectoryHelper.getDir("recordVideos"));

            //头像目录
            size += calculateAllFilesSize(AppDirectoryHelper.getDir(AppDirectoryHelper.HEAD_ICON_FOLDER));

            //语音目录
            size += calculateAllFilesSize(AppDirectoryHelper.getDir("recordAudios"));

            //会议Icon目录
            size += calculateAllFilesSize(AppDirectoryHelper.getDir("inforPicFolder"));

            //图片缓存目录
            File cacheFile = AppApplication.getApp().getApplicationContext().getCacheDir();
            // This step takes its Context from AppApplication, unlike the wipe, which uses the
            // Context it was given.
            size += calculateAllFilesSize(cacheFile);

            // 分享结果图片所在目录
            size += calculateAllImageAndVideoFileSize(AppDirectoryHelper.getDir("sharePicFolder"));
            
            //语音识别文件
            size += calculateAllFilesSize(AppDirectoryHelper.getDir("speechRecognizer"));

            // If a wipe began during the scan, the partial total is dropped, set to 0 and not
            // reported.
            if (wipeCacheRunnable.isRunning) {
                size = 0;
            } else {
                KLog.d("size=" + size);
                for (CacheListener paramRootActivity : snapshotListeners()){
                    paramRootActivity.onCalculateArrived(size);
                }
            }

            isRun = false;
        }

        /**
         * A missing directory counts as 0 bytes.
         */
        private long calculateAllFilesSize(String path) {
            if (wipeCacheRunnable.isRunning) {
                return 0;
            }
            long size = 0;
            File file = new File(path);
            if (file.exists()) {
                size = calculateAllFilesSize(file);
            }
            return size;
        }

        /**
         * Recursively sums file lengths. Zero-length files found along the way are deleted, which
         * leaves the total unchanged. listFiles returns null for a non-directory or an I/O error,
         * and that counts as 0. Each recursion level returns 0 once a wipe is running.
         */
        private long calculateAllFilesSize(File file) {
            if (wipeCacheRunnable.isRunning) {
                return 0;
            }
            long size = 0;
            File[] files = file.listFiles();
            if (files == null || files.length <= 0) {
                return size;
            }

            for (File f : files){
                if (f.isDirectory()) {
                    size += calculateAllFilesSize(f);
                } else {
                    size += f.length();
                    if (f.length() <= 0) {
                        KLog.d(f.getPath() + "删除0B文件");
                        f.delete();
                    }
                }
            }
            return size;
        }

        private long calculateAllImageAndVideoFileSize(String path) {
            if (wipeCacheRunnable.isRunning) {
                return 0;
            }
            long size = 0;
            File file = new File(path);
            if (file.exists()) {
                size = calculateAllImageAndVideoFileSize(file);
            }
            return size;
        }

        /**
         * Same walk as calculateAllFilesSize, but only image and video files, judged by name, are
         * counted or deleted.
         */
        private long calculateAllImageAndVideoFileSize(File file) {
            if (wipeCacheRunnable.isRunning) {
                return 0;
            }
            long size = 0;
            File[] files = file.listFiles();
            if (files == null || files.length <= 0) {
                return size;
            }

            for (File tmpFile : files){
                if (tmpFile.isDirectory()) {
                    size += calculateAllImageAndVideoFileSize(tmpFile);
                } else {
                    if ((MediaFile.isImageFileType(tmpFile.getName())) ||
                            (MediaFile.isVideoFileType(tmpFile.getName()))) {
                        size += tmpFile.length();
                        if (tmpFile.length() <= 0) {
                            KLog.d(tmpFile.getPath() + "删除0B文件");
                            tmpFile.delete();
                        }
                    }
                }
            }
            return size;
        }
    }

    /**
     * Returns immediately; progress is reported only through listener callbacks.
     */
    public void wipeCache(Context paramContext) {
        BackgroudTaskManager.getInstance().execute(new wipeCacheRunnable(paramContext));
    }

    private static class wipeCacheRunnable implements Runnable {
        /**
         * Also read by the size calculation, so a wipe pre-empts it.
         */
        private static volatile boolean isRunning = false;
        private Context mContext = null;

        public wipeCacheRunnable(Context paramContext) {
            mContext = paramContext;
        }

        @Override
        public void run() {
            synchronized (wipeCacheRunnable.class) {
                if(isRunning){
                    return;
                }
                isRunning = true;
            }

            for(CacheListener cacheListener : snapshotListeners()){
                cacheListener.onWipeBegin();
            }

            //图片缓存 Glide
            Glide.get(mContext).clearDiskCache();

            //图片和压缩视频目录
            wipeAllFiles(AppDirectoryHelper.getDir(AppDirectoryHelper.FILE_COMPRESS_DIR), true);

            //拍照目录
            wipeAllFiles(AppDirectoryHelper.getDir(AppDirectoryHelper.FILE_TAKE_PHOTO_DIR), true);

            // 录像目录
            wipeAllFiles(AppDirectoryHelper.getDir("recordVideos"), true);

            //头像目录
            wipeAllFiles(AppDirectoryHelper.getDir(AppDirectoryHelper.HEAD_ICON_FOLDER), true);

            //语音目录
            wipeAllFiles(AppDirectoryHelper.getDir("recordAudios"), true);

            //会议Icon目录
            wipeAllFiles(AppDirectoryHelper.getDir("inforPicFolder"), true);

            //图片缓存目录
            wipeAllFiles(mContext.getCacheDir(), false);

            // 清除分享后生成的图片
            wipeAllFiles(AppDirectoryHelper.getDir("sharePicFolder"), true);

            //语音识别文件
            wipeAllFiles(AppDirectoryHelper.getDir("speechRecognizer"), true);

            // 播放器
            PlayerManager.getInstance().cleanCaches();

            for(CacheListener cacheListener : snapshotListeners()){
                cacheListener.onWipeEnd();
            }

            // Zeroing size before isRunning is cleared makes getCacheSize return 0 until a new
            // calculation completes.
            CalculateCacheSizeRunnable.size = 0;
            isRunning = false;

        }

        private void wipeAllFiles(String path,boolean isNeedSendBroadcast) {
            File file = new File(path);
            if (file.exists()) {
                wipeAllFiles(file, isNeedSendBroadcast);
            }
        }

        /**
         * 删除所有文件
         */
        private void wipeAllFiles(File file,boolean isNeedSendBroadcast) {
            // Deletes files only: the recursion enters subdirectories but never removes the
            // directories themselves.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        wipeAllFiles(f, isNeedSendBroadcast);
                    } else {
                        deleteFile(f,isNeedSendBroadcast);
                    }
                }
            }
        }

        private void wipeAllImageAndVideoFile(String path,boolean isNeedSendBroadcast) {
            File file = new File(path);
            if (file.exists()) {
                wipeAllImageAndVideoFile(file, isNeedSendBroadcast);
            }
        }

        /**
         * 只删除图片和视频文件
         */
        private void wipeAllImageAndVideoFile(File file,boolean isNeedSendBroadcast) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        wipeAllImageAndVideoFile(f, isNeedSendBroadcast);
                    } else {
                        if ((MediaFile.isImageFileType(f.getName())) ||
                                (MediaFile.isVideoFileType(f.getName()))) {
                            deleteFile(f,isNeedSendBroadcast);
                        }
                    }
                }
            }
        }

        /**
         * A media scan is requested only after a successful delete, and only when
         * isNeedSendBroadcast is true.
         */
        private void deleteFile(File file,boolean isNeedSendBroadcast) {
            if (!file.delete()) {
                KLog.d(file.getPath() + "删除失败");
            } else {
                KLog.d(file.getPath() + "删除成功");
                if (isNeedSendBroadcast) {
                    sendScanFile(file.getPath());
                }
            }
        }

        /**
         * 扫描文件
         */
        private void sendScanFile(String paramString) {
            if (mContext != null) {
                KLog.d("通知更新媒体库");
                CommonUtil.scanFileAsync(mContext, paramString);
            } else {
                KLog.d("mContext==null,无法通知媒体库");
            }
        }
    }

    /**
     * Negative sizes are treated as 0, and 0 returns the caller's placeholder paramString.
     * Otherwise the unit is picked by 1024, 1048576 and 1073741824 bytes and printed with one
     * decimal. For example, 512 gives "512.0 B", 1536 gives "1.5 KB", and 3221225472 gives "3.0
     * G".
     */
    public static String FormatFileSize(long paramLong, String paramString) {
        if (paramLong <= 0L) {
            paramLong = 0;
        }
        if (paramLong == 0L) {
            return paramString;
        } else {
            DecimalFormat fileformat = new DecimalFormat("#.0");
            return paramLong < 1024L ? fileformat.format((double) paramLong) + " B" : (paramLong < 1048576L ? fileformat.format(paramLong / 1024.0D) + " KB" : (paramLong < 1073741824L ? fileformat.format(paramLong / 1048576.0D) + " MB" : fileformat.format(paramLong / 1073741824.0D) + " G"));
        }
    }

}
