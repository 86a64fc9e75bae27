package com.elnenix.yangfan.helper;

import android.content.Context;

import com.galnefen.android.base.GalnefenApplication;

import java.io.File;

/**
 * 应用目录: where the app keeps its files, each kind in its own folder under BASE_DIR (the app's
 * external files folder, or its internal one when there is no external storage). getDir makes
 * the folder when it is missing and returns its path.
 */
public class AppDirectoryHelper {

    public static final String FILE_COMPRESS_DIR = "compressPicFolder";
    public static final String FILE_TAKE_PHOTO_DIR = "takePhotoFolder";
    public static final String HEAD_ICON_FOLDER = "headIconFolder";
    public static final String BACK_GROUND_FOLDER = "backGroundFolder";

    /** The app's base folder, ending with a separator. */
    public static String BASE_DIR = resolveBaseDir();

    private static String resolveBaseDir() {
        Context context = GalnefenApplication.getApp();
        File base = null;
        if (context != null) {
            base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"), "yangfan");
        }
        return base.getAbsolutePath() + File.separator;
    }

    /** Finds the base folder again (now that the application exists) and makes it. */
    public static void init() {
        BASE_DIR = resolveBaseDir();
        new File(BASE_DIR).mkdirs();
    }

    /** The path of this folder under BASE_DIR, made if missing; "" is BASE_DIR itself. */
    public static String getDir(String name) {
        File dir = new File(BASE_DIR, name == null ? "" : name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
