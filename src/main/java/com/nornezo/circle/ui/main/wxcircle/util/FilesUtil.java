package com.nornezo.circle.ui.main.wxcircle.util;

import android.text.TextUtils;

import java.io.File;

/**
 * Local files.
 */
public class FilesUtil {

    /** Deletes the file; true when it is gone (also when there was none). */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
