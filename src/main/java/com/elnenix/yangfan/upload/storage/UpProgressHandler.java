/*
 * Receives per-file progress, plus a file count for multi-file uploads.
 */
package com.elnenix.yangfan.upload.storage;

public interface UpProgressHandler {
    void progress(String key, String speed, double percent);
    void multiProgress(String key, String speed, double percent, int count);//多文件上传
}
