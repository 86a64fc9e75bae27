/*
 * Packs the app's log, dump, player and database directories into one zip and sends it to an FTP
 * server. run calls zipLogFiles, which builds a filter per directory and creates a zip named by
 * timestamp and device. It stores the zip in the zipFile field, and run then uploads that file.
 * Once the upload has been tried, the local zip is deleted whatever the result. showToast has an
 * empty body, so the progress messages have no visible effect.
 */
package com.elnenix.yangfan.upload.task;

import android.os.Build;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.ZipUtil;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.upload.utils.FtpUploadUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UploadLogFileTask implements Runnable {

    /**
     * Set by zipLogFiles and read by run; it stays null if creating the zip file failed.
     */
    private File zipFile = null;

    @Override
    public void run() {
        showToast("开始打包上传日志");

        // Any nonzero code (-1 no directories, -3 cannot create the zip, -4 compression failed)
        // stops run before the upload.
        if (0 != zipLogFiles()) {
            return;
        }

        if (zipFile != null) {
            KLog.i("日志文件：" + zipFile.getName() + " | size:" + zipFile.length());
        }

        String remotePath = "/android/log";
        boolean result = FtpUploadUtil.ftpUpload("applog-ftp.example", "20033", "FTP_USER_PLACEHOLDER", "FTP_PASSWORD_PLACEHOLDER", remotePath, zipFile);
        // A false result only skips the success message; the zip is still deleted below.
        if (result) {
            showToast("日志文件已成功上传：" + zipFile.getName());
            KLog.d("日志文件上传ftp成功:" + remotePath);
        }

        if (zipFile != null) {
            zipFile.delete();
        }
    }

    private int zipLogFiles() {
        List<ZipUtil.DirFileFilter> dirFileFilterList = new ArrayList<>();
        FileFilter fileFilter;
        File sqliteDir = new File(AppDirectoryHelper.getDir("sqlite"));
        File appLogDir = new File(AppDirectoryHelper.getDir("appLog"));
        File dumpLogDir = new File(AppDirectoryHelper.getDir("dump"));
        File logcatLogDir = new File(AppDirectoryHelper.getDir("eventlogcat"));
        File playerLogDir = new File(AppDirectoryHelper.getDir("x1playerLog"));
        File quicLogDir = new File(AppDirectoryHelper.getDir("log"));

        // Gives up only when all six directories are missing; one existing directory is enough to
        // go on.
        if (!appLogDir.exists()
                && !dumpLogDir.exists()
                && !logcatLogDir.exists()
                && !playerLogDir.exists()
                && !sqliteDir.exists()
                && !quicLogDir.exists()) {
            KLog.d("日志目录不存在");
            showToast("暂无日志文件需要上传");
            return -1;
        }

        /* 日志记录时间*/
        Calendar calendar = Calendar.getInstance();
        // Clearing the time fields moves the calendar to local midnight at the start of today. A
        // run at 15:30 gets a cutoff of 00:00 the same day.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        final long timeInMillis = calendar.getTimeInMillis();

        // Stepping back one day-of-month rolls across month and year boundaries, giving midnight
        // at the start of yesterday.
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        final long lastDayTimeInMillis = calendar.getTimeInMillis();

        fileFilter = new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.lastModified() >= timeInMillis;
            }
        };

        FileFilter lastDayFileFilter = new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.lastModified() >= lastDayTimeInMillis;
            }
        };

        // App logs keep files modified since yesterday's midnight. Dump, logcat, player and
        // log-dir files keep only today's. The sqlite directory is passed without a filter.
        dirFileFilterList.add(new ZipUtil.DirFileFilter(appLogDir, lastDayFileFilter));
        dirFileFilterList.add(new ZipUtil.DirFileFilter(dumpLogDir, fileFilter));
        dirFileFilterList.add(new ZipUtil.DirFileFilter(logcatLogDir, fileFilter));
        dirFileFilterList.add(new ZipUtil.DirFileFilter(playerLogDir, fileFilter));
        dirFileFilterList.add(new ZipUtil.DirFileFilter(sqliteDir, null));
        dirFileFilterList.add(new ZipUtil.DirFileFilter(quicLogDir, fileFilter));

        try {
            String nowTimeStr = DateUtil.formatMs2String(System.currentTimeMillis(), "yyyyMMddHHmmss");
            // The name combines a yyyyMMddHHmmss timestamp with Build.BRAND, MANUFACTURER and
            // MODEL, and the file is placed in AppDirectoryHelper.BASE_DIR.
            zipFile = new File(AppDirectoryHelper.BASE_DIR, nowTimeStr + "_Log_" + Build.BRAND + "_" +
                    Build.MANUFACTURER + "_" + Build.MODEL + ".zip");
            zipFile.createNewFile();
        } catch (IOException e) {
            KLog.e(e);
            showToast("打包日志文件失败");
            return -3;
        }

        if (!ZipUtil.zipDirs(dirFileFilterList, zipFile)) {
            KLog.d("压缩文件失败");
            showToast("打包日志文件失败");
            return -4;
        }

        return 0;
    }

    /**
     * 提示信息
     *
     * @param msg 提示内容
     */
    private void showToast(String msg) {
    }
}
