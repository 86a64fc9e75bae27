/*
 * Carries picker options in a Bundle under fixed keys, written on the caller's side and read back
 * by the pick and preview activities. Builder collects the options with its own defaults. build()
 * runs the private constructor, which copies them into the bundle and starts the chosen activity
 * for a result, so building also opens a screen. The receiving side wraps the intent's bundle with
 * the public constructor, whose getters fill in defaults for missing keys and raise the span count
 * and maximum pick size to at least 1.
 */
package com.galnefen.android.photogallery.wq.photo.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.galnefen.android.photogallery.wq.photo.PhotoPickActivity;
import com.galnefen.android.photogallery.wq.photo.PhotoPreviewActivity;
import com.galnefen.android.photogallery.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片、视频选择的配置。Builder.build() 打开选择页（或 setDirectPreview(true) 时的预览页），
 * 结果以 requestCode PICK_REQUEST_CODE（10607）返回给发起的 Activity：
 * RESULT_OK 时 data 的 "data" 为选中文件路径的 ArrayList&lt;String&gt;。
 */
public class PickConfig {

    /** 单选 */
    public static final int MODE_SINGLE_PICK = 1;
    /** 多选 */
    public static final int MODE_MULTIP_PICK = 2;

    /** 选图片 */
    public static final int PICK_TYPE_PIC = 1;
    /** 选视频 */
    public static final int PICK_TYPE_VIDEO = 2;

    public static final int PICK_REQUEST_CODE = 10607;
    /** 结果里选中路径列表的 key */
    public static final String EXTRA_STRING_ARRAYLIST = "data";
    /** 打开选择页时配置的 key */
    public static final String EXTRA_PICK_BUNDLE = "extra_pick_bundle";

    /**
     * These keys are shared by the writing constructor and the getters, so both sides must use the
     * same names.
     */
    private static final String KEY_SPAN_COUNT = "spanCount";
    private static final String KEY_PICK_MODE = "pickMode";
    private static final String KEY_MAX_PICK_SIZE = "maxPickSize";
    private static final String KEY_PICK_TYPE = "pickType";
    private static final String KEY_ACTIONBAR_COLOR = "actionBarColor";
    private static final String KEY_STATUSBAR_COLOR = "statusBarColor";
    private static final String KEY_NEED_CROP = "needCrop";
    private static final String KEY_NEED_CAMERA = "needCamera";
    private static final String KEY_SQUARE_CROP = "squareCrop";
    private static final String KEY_MIX_CHOOSE = "mixChoose";
    private static final String KEY_PATHS = "paths";
    private static final String KEY_POSITION = "position";
    private static final String KEY_DELETE_ENABLE = "deleteEnable";
    private static final String KEY_UCROP_OPTIONS = "ucropOptions";

    private final Bundle mBundle;

    /**
     * The activity must be non-null, since it starts the screen here, and the result returns to
     * its onActivityResult under PICK_REQUEST_CODE.
     */
    private PickConfig(Activity activity, Builder builder) {
        mBundle = new Bundle();
        mBundle.putInt(KEY_SPAN_COUNT, builder.spanCount);
        mBundle.putInt(KEY_PICK_MODE, builder.pickMode);
        mBundle.putInt(KEY_MAX_PICK_SIZE, builder.maxPickSize);
        mBundle.putInt(KEY_PICK_TYPE, builder.pickType);
        mBundle.putInt(KEY_ACTIONBAR_COLOR, builder.actionBarColor);
        mBundle.putInt(KEY_STATUSBAR_COLOR, builder.statusBarColor);
        mBundle.putBoolean(KEY_NEED_CROP, builder.needCrop);
        mBundle.putBoolean(KEY_NEED_CAMERA, builder.needCamera);
        mBundle.putBoolean(KEY_SQUARE_CROP, builder.squareCrop);
        mBundle.putBoolean(KEY_MIX_CHOOSE, builder.mixChoose);
        // The paths are copied into a new list so later edits to the caller's list do not change
        // the config, and null becomes an empty list.
        mBundle.putStringArrayList(KEY_PATHS, builder.paths == null ? new ArrayList<String>() : new ArrayList<>(builder.paths));
        mBundle.putInt(KEY_POSITION, builder.position);
        mBundle.putBoolean(KEY_DELETE_ENABLE, builder.deleteEnable);
        // Only the options' bundle is stored; getUCropOptions rebuilds an Options object from it.
        mBundle.putBundle(KEY_UCROP_OPTIONS, builder.options == null ? new Bundle() : builder.options.getOptionBundle());

        // With direct preview the preview screen opens instead, using only the paths, position,
        // delete flag and colours.
        Class<?> screen = builder.directPreview ? PhotoPreviewActivity.class : PhotoPickActivity.class;
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_PICK_BUNDLE, mBundle);
        activity.startActivityForResult(intent, PICK_REQUEST_CODE);
    }

    /**
     * 选择页、预览页从 Intent 里取回配置
     */
    public PickConfig(Bundle bundle) {
        // A null bundle becomes an empty one, so every getter returns its default.
        mBundle = bundle == null ? new Bundle() : bundle;
    }

    public int getSpanCount() {
        // A stored 0 or negative value gives 1 column, and a missing key gives 3.
        return Math.max(1, mBundle.getInt(KEY_SPAN_COUNT, 3));
    }

    public int getPickMode() {
        return mBundle.getInt(KEY_PICK_MODE, MODE_SINGLE_PICK);
    }

    public int getMaxPickSize() {
        // A missing key falls back to 1, not the Builder's 9, and any value below 1 becomes 1.
        return Math.max(1, mBundle.getInt(KEY_MAX_PICK_SIZE, 1));
    }

    public int getPickType() {
        return mBundle.getInt(KEY_PICK_TYPE, PICK_TYPE_PIC);
    }

    public int getActionBarColor() {
        return mBundle.getInt(KEY_ACTIONBAR_COLOR, Color.DKGRAY);
    }

    public int getStatusBarColor() {
        return mBundle.getInt(KEY_STATUSBAR_COLOR, Color.BLACK);
    }

    public boolean isNeedCrop() {
        return mBundle.getBoolean(KEY_NEED_CROP, false);
    }

    public boolean isNeedCamera() {
        // Defaults to false only when the key is missing; Builder itself defaults to true.
        return mBundle.getBoolean(KEY_NEED_CAMERA, false);
    }

    public boolean isSquareCrop() {
        return mBundle.getBoolean(KEY_SQUARE_CROP, false);
    }

    /**
     * 已选中的与新选的文件种类（图片、视频）可否不同
     */
    public boolean isMixChoose() {
        return mBundle.getBoolean(KEY_MIX_CHOOSE, false);
    }

    public ArrayList<String> getPaths() {
        ArrayList<String> paths = mBundle.getStringArrayList(KEY_PATHS);
        return paths == null ? new ArrayList<String>() : paths;
    }

    public int getPosition() {
        return mBundle.getInt(KEY_POSITION, 0);
    }

    public boolean isDeleteEnable() {
        return mBundle.getBoolean(KEY_DELETE_ENABLE, true);
    }

    public UCrop.Options getUCropOptions() {
        // A fresh Options object is made on each call, and the stored entries are copied over its
        // defaults.
        UCrop.Options options = new UCrop.Options();
        Bundle saved = mBundle.getBundle(KEY_UCROP_OPTIONS);
        if (saved != null) {
            options.getOptionBundle().putAll(saved);
        }
        return options;
    }

    public static class Builder {
        private final Activity activity;
        private int spanCount = 3;
        private int pickMode = MODE_SINGLE_PICK;
        /**
         * The maximum is enforced only in multi mode, because single mode returns on the first
         * tap.
         */
        private int maxPickSize = 9;
        private int pickType = PICK_TYPE_PIC;
        private int actionBarColor = Color.DKGRAY;
        private int statusBarColor = Color.BLACK;
        private boolean needCrop;
        private boolean needCamera = true;
        private boolean squareCrop;
        private boolean mixChoose;
        private boolean directPreview;
        /**
         * The caller's list is held by reference until build copies it.
         */
        private List<String> paths;
        /**
         * Read only by the preview screen, which clamps it to the page range.
         */
        private int position;
        private boolean deleteEnable = true;
        private UCrop.Options options;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder spanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public Builder pickMode(int pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        public Builder pickType(int pickType) {
            this.pickType = pickType;
            return this;
        }

        public Builder actionBarcolor(int color) {
            this.actionBarColor = color;
            return this;
        }

        public Builder statusBarcolor(int color) {
            this.statusBarColor = color;
            return this;
        }

        /** 单选后是否裁剪 */
        public Builder isneedcrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        /** 列表第一格是否为拍照（拍视频）入口 */
        public Builder isneedcamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        /** 裁剪框是否固定为正方形 */
        public Builder isSqureCrop(boolean squareCrop) {
            this.squareCrop = squareCrop;
            return this;
        }

        public Builder setUropOptions(UCrop.Options options) {
            this.options = options;
            return this;
        }

        public Builder isMixChoose(boolean mixChoose) {
            this.mixChoose = mixChoose;
            return this;
        }

        /** true：直接打开 paths 的预览页（可删除），而不是选择页 */
        public Builder setDirectPreview(boolean directPreview) {
            this.directPreview = directPreview;
            return this;
        }

        /** 已选中的文件路径 */
        public Builder setPaths(List<String> paths) {
            this.paths = paths;
            return this;
        }

        /** 预览页先显示的位置 */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        /** 预览页能否删除 */
        public Builder setDeleteEnable(boolean deleteEnable) {
            this.deleteEnable = deleteEnable;
            return this;
        }

        /**
         * 打开选择页（或预览页）
         */
        public PickConfig build() {
            // Each call creates a new bundle and launches another screen.
            return new PickConfig(activity, this);
        }
    }
}
