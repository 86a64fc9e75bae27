package com.nornezo.circle.ui.main.wxcircle.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.aliyun.common.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The recorder's effect resources: the "AliyunDemo" folder of the assets (filters and so on) is
 * copied into the recorder's cache folder, where the answer screen lists the filters.
 */
public class SnapCommon {

    private static final String ASSET_DIR = "AliyunDemo";

    /** Copies the assets' AliyunDemo folder; nothing happens when the app ships none. */
    public static void copyAll(Context context) {
        File target = new File(StorageUtils.getCacheDirectory(context), ASSET_DIR);
        copy(context.getAssets(), ASSET_DIR, target);
    }

    private static void copy(AssetManager assets, String path, File target) {
        try {
            String[] children = assets.list(path);
            if (children != null && children.length > 0) {
                target.mkdirs();
                for (String child : children) {
                    copy(assets, path + "/" + child, new File(target, child));
                }
                return;
            }
            InputStream in;
            try {
                in = assets.open(path);
            } catch (IOException notAFile) {
                return;
            }
            target.getParentFile().mkdirs();
            try (InputStream src = in; OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = src.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            L.d("SnapCommon", "copy failed: " + e);
        }
    }
}
