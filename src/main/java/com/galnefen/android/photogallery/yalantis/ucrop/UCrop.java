/*
 * Builds the crop request as a Bundle and launches UCropActivity for a result. of stores the input
 * and output Uri, withAspectRatio and withOptions add keys to the same Bundle, and start copies it
 * into the Intent extras. The EXTRA_ keys are what UCropActivity reads back, and getOutput reads
 * the output Uri from the Intent the activity returns.
 */
package com.galnefen.android.photogallery.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/**
 * 图片裁剪：UCrop.of(源图, 输出文件).withAspectRatio(..).withOptions(..).start(activity)
 * 打开裁剪页；RESULT_OK 时 getOutput(data) 为裁剪结果的 Uri。
 */
public class UCrop {

    /**
     * Request code used by start(Activity); compare it in onActivityResult.
     */
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_INPUT_URI = "com.galnefen.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.galnefen.ucrop.OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = "com.galnefen.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.galnefen.ucrop.AspectRatioY";

    /**
     * One Bundle shared by every builder call; calling a method again overwrites the same keys.
     */
    private final Bundle mCropOptionsBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        mCropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        mCropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /**
     * 固定裁剪框的宽高比，不设置时可任意调整
     */
    public UCrop withAspectRatio(float x, float y) {
        // UCropActivity uses the ratio only when both x and y are above 0, and divides x by y;
        // otherwise the frame is free.
        mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        // putAll merges the option keys into the request, replacing any key already present.
        mCropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UCropActivity.class);
        intent.putExtras(mCropOptionsBundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public void start(Activity activity) {
        start(activity, REQUEST_CROP);
    }

    /**
     * 裁剪结果的 Uri
     */
    public static Uri getOutput(Intent result) {
        // Returns null for a null Intent, such as a result delivered with no data.
        return result == null ? null : (Uri) result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /**
     * 裁剪参数
     */
    public static class Options {
        /**
         * Holds a Bitmap.CompressFormat name; UCropActivity falls back to JPEG when it is missing
         * or not a valid name.
         */
        public static final String EXTRA_COMPRESSION_FORMAT_NAME = "com.galnefen.ucrop.CompressionFormatName";
        public static final String EXTRA_COMPRESSION_QUALITY = "com.galnefen.ucrop.CompressionQuality";

        private final Bundle mOptionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return mOptionBundle;
        }

        /**
         * 输出文件的格式，默认 JPEG
         */
        public void setCompressionFormat(Bitmap.CompressFormat format) {
            // Stored as the enum name so it can travel in Intent extras; format must not be null,
            // since name() is called on it.
            mOptionBundle.putString(EXTRA_COMPRESSION_FORMAT_NAME, format.name());
        }
    }
}
