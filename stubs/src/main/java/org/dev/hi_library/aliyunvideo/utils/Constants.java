// Stand-in for the constants of the Aliyun recorder library (org.dev.hi_library.aliyunvideo, not
// served): where recordings are written.
package org.dev.hi_library.aliyunvideo.utils;

import android.content.Context;

import java.io.File;

public class Constants {

    public static class SDCardConstants {

        /** The recordings folder, created when missing, with a trailing separator. */
        public static String getDir(Context context) {
            File base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            File dir = new File(base, "record");
            dir.mkdirs();
            return dir.getAbsolutePath() + File.separator;
        }
    }
}
