/*
 * Stores the activity given at construction in a final field; nothing else is defined here.
 */
package com.elnenix.library.util;

import android.app.Activity;

/**
 * 语音组件安装器：持有发起识别的页面，语音识别组件缺失时由它引导安装
 */
public class ApkInstaller {

    private final Activity mActivity;

    public ApkInstaller(Activity activity) {
        mActivity = activity;
    }
}
