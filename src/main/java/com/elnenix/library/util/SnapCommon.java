/*
 * Lays out the rich text H5 template under the app's internal files folder. richtext/ holds
 * downloaded archives, richtext/h5template/ holds the template, and index.html inside it is the
 * page used. A template gets there in one of two ways: by copying the h5template asset folder
 * recursively, or by unzipping a server archive with UnZipFolder. UnZipFolder rejects any entry
 * whose resolved path leaves the target folder. getCashDir creates the cache folder on every call,
 * so paths built on it have a parent in place.
 */
package com.elnenix.library.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.galnefen.android.log.KLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 富文本H5模板的本地存放：缓存目录、模板目录、模板文件，assets模板复制和服务器模板解压
 */
public class SnapCommon {

    /** 缓存目录下的模板目录名，assets中的模板也放在同名目录下 */
    private static final String TEMPLATE_DIR = "h5template";
    /** 模板文件名 */
    private static final String TEMPLATE_FILE = "index.html";

    /**
     * 模板缓存目录（下载的模板压缩包也放在这里）
     */
    public static String getCashDir(Context context) {
        // Lives in internal storage, so it needs no storage permission and is deleted with the
        // app.
        File dir = new File(context.getFilesDir(), "richtext");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 模板目录，以分隔符结尾
     */
    public static String getLocalTemplateHtmlDir(Context context) {
        return getCashDir(context) + File.separator + TEMPLATE_DIR + File.separator;
    }

    /**
     * 模板文件路径；模板文件不存在时为空串
     */
    public static String getLocalTemplateHtmlPath(Context context) {
        File file = new File(getLocalTemplateHtmlDir(context), TEMPLATE_FILE);
        // isFile is false for a missing path or a folder, so callers get "" until a template is in
        // place.
        return file.isFile() ? file.getAbsolutePath() : "";
    }

    /**
     * 把assets中的模板目录原样复制到模板目录（不解压）；assets中没有模板时不复制
     */
    public static void copyLocalXMLWithOutUnzip(Context context) {
        copyAssets(context.getAssets(), TEMPLATE_DIR, new File(getLocalTemplateHtmlDir(context)));
    }

    private static void copyAssets(AssetManager assets, String assetPath, File target) {
        try {
            // A non-empty list marks a folder to recurse into. An empty list, which is also what a
            // plain file gives, falls through to opening the path as a file.
            String[] children = assets.list(assetPath);
            if (children != null && children.length > 0) {
                target.mkdirs();
                for (String child : children) {
                    copyAssets(assets, assetPath + "/" + child, new File(target, child));
                }
            } else {
                InputStream in;
                try {
                    in = assets.open(assetPath);
                } catch (Exception notAFile) {
                    // An empty asset folder cannot be opened as a file, so it is skipped without
                    // logging.
                    return;
                }
                target.getParentFile().mkdirs();
                // copy closes both streams, and an existing target file is overwritten.
                copy(in, new FileOutputStream(target));
            }
        } catch (Exception e) {
            // A failure is logged and ends only the branch being copied; sibling entries handled
            // by the caller's loop still run.
            KLog.e(e);
        }
    }

    /**
     * 解压zip到目标目录，保留压缩包内的目录结构
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        File outDir = new File(outPathString);
        // Canonical paths resolve ".." and links. An entry named "../x" therefore resolves outside
        // outDir, fails the check below and stops the whole unzip with an IOException.
        String outCanonical = outDir.getCanonicalPath();
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            ZipEntry zipEntry;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                File file = new File(outDir, zipEntry.getName());
                String fileCanonical = file.getCanonicalPath();
                // The separator suffix stops a sibling folder such as "outX" from passing as
                // inside "out".
                if (!fileCanonical.equals(outCanonical)
                        && !fileCanonical.startsWith(outCanonical + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parents are created here because a zip may list a file before its folder
                    // entry, or hold no folder entries at all.
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        // ZipInputStream.read returns -1 at the end of the current entry, not at
                        // the end of the archive.
                        while ((len = inZip.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            // Entries already written stay on disk when an exception ends the unzip early.
            inZip.close();
        }
    }

    /**
     * Closes both streams once copying ends, including when a read or write throws.
     */
    private static void copy(InputStream in, OutputStream out) throws Exception {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
