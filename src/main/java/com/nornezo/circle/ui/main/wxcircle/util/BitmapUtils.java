package com.nornezo.circle.ui.main.wxcircle.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures saved for upload.
 */
public class BitmapUtils {

    /**
     * Saves the picture (a video's frame) as a JPEG in the temporary folder, the app's cache on a
     * device, and returns the file.
     */
    public static File saveBitmapFile(Bitmap bitmap) {
        try {
            File file = File.createTempFile("vframe_", ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (IOException e) {
            throw new IllegalStateException("cannot save the frame", e);
        }
    }
}
