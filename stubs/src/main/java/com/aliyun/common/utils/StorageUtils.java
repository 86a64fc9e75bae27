// Stand-in for the Aliyun SDK's storage helper (com.aliyun.common.utils, not served by any
// registry): the app's cache folder, on external storage when there is one.
package com.aliyun.common.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
