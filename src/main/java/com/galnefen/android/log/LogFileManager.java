/*
 * Appends log lines to one file per day in a configured directory. All file work runs on a single
 * background thread, so writes stay in call order and off the caller's thread. When a write
 * creates a new day's file, files beyond MAX_LOG_FILES are deleted.
 */
package com.galnefen.android.log;

import com.galnefen.android.base.ComparatorByDate;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志文件管理：把日志逐行追加到日志目录下的当天文件（yyyy-MM-dd.log），只保留最近的若干个文件。
 * 设置页的测试模式通过 bOpenSaveLogToFile 开关写文件。
 */
public class LogFileManager {

    /**
     * 是否把日志写入文件
     */
    public static boolean bOpenSaveLogToFile = false;

    /**
     * 日志目录里最多保留的文件数，超出时删除最旧的
     */
    private static final int MAX_LOG_FILES = 7;

    private static String sLogDir;
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    public static void init(String logDir, boolean saveToFile) {
        sLogDir = logDir;
        bOpenSaveLogToFile = saveToFile;
    }

    public static String getLogDir() {
        return sLogDir;
    }

    /**
     * 追加一行日志（在写文件线程上执行）
     */
    public static void write(final String level, final String tag, final String msg) {
        // Nothing is queued when writing is off or init has not given a directory.
        if (!bOpenSaveLogToFile || sLogDir == null) {
            return;
        }
        // The time is taken on the calling thread, so the stamp and the day file reflect when the
        // line was logged, not when it was written.
        final long time = System.currentTimeMillis();
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(sLogDir);
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
                File file = new File(dir, day + ".log");
                // This is checked before writing, since the FileWriter creates the file; only the
                // first line of a day triggers cleanup.
                boolean isNew = !file.exists();
                String stamp = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(new Date(time));
                FileWriter writer = null;
                try {
                    writer = new FileWriter(file, true);
                    writer.write(stamp + " " + level + "/" + tag + ": " + msg + "\n");
                } catch (IOException ignored) {
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                if (isNew) {
                    deleteOldFiles(dir);
                }
            }
        });
    }

    /**
     * 按修改时间从旧到新排序，删除超出 MAX_LOG_FILES 的最旧文件
     */
    private static void deleteOldFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null || files.length <= MAX_LOG_FILES) {
            return;
        }
        Arrays.sort(files, new ComparatorByDate());
        // Deletes the first length minus MAX_LOG_FILES entries in ComparatorByDate order, e.g. 9
        // files removes indexes 0 and 1.
        for (int i = 0; i < files.length - MAX_LOG_FILES; i++) {
            files[i].delete();
        }
    }
}
