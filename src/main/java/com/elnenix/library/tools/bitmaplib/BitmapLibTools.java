package com.elnenix.library.tools.bitmaplib;

import android.text.TextUtils;

import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;

/**
 * Where BitmapCompressManager puts the compressed copy of a picture: in the app's compress folder
 * (which clearing the cache empties), named after the source's path, size and time, so the same
 * unchanged picture always maps to the same copy and a changed one to a new copy.
 */
public class BitmapLibTools {

    /** The copy's path, or "" when the source is missing. */
    public static String genFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File source = new File(filePath);
        if (!source.isFile()) {
            return "";
        }
        String key = filePath + "|" + source.length() + "|" + source.lastModified();
        String name = "compress_" + Integer.toHexString(key.hashCode()) + "_" + source.length() + ".jpg";
        return AppDirectoryHelper.getDir(AppDirectoryHelper.FILE_COMPRESS_DIR) + File.separator + name;
    }
}
