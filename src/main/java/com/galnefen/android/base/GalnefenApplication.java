/*
 * Application subclass that installs MultiDex and publishes itself in onCreate for getApp, which
 * returns null until then. It also holds app-wide style settings: a style code, which decides
 * whether status-bar text is dark, and two colour strings that callers set and read.
 */
package com.galnefen.android.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

public class GalnefenApplication extends Application {

    private static GalnefenApplication mApplication;
    public final static String APP_STYLE_DEFAULT = "0";//默认样式
    public final static String APP_STYLE_GRAY = "1";//灰色样式
    public final static String APP_STYLE_CUSTOM = "6";//后台动态配置样式
    private String appStyle = APP_STYLE_DEFAULT;

    private String mTitleColor;//标题的背景颜色
    private String mBottomBtnTextColor;//底部按钮的字体颜色
    private boolean mDefaultShowDark = true;//默认标题的字体颜色显示

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes from secondary dex files load during
        // startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }

    public static GalnefenApplication getApp() {
        return mApplication;
    }

    /**
     * 设置样式：空或0 默认样式，1 灰色样式，其他值按后台配置的样式处理。
     *
     * @param style 样式
     */
    public void setAppStyle(String style) {
        // For example, "2" or any other non-empty value besides "0" and "1" becomes "6" and turns
        // off dark status-bar text. Null or empty becomes "0".
        if (TextUtils.isEmpty(style) || style.equals(APP_STYLE_DEFAULT)) {
            appStyle = APP_STYLE_DEFAULT;
            mDefaultShowDark = true;
        } else if (style.equals(APP_STYLE_GRAY)) {
            appStyle = APP_STYLE_GRAY;
            mDefaultShowDark = true;
        } else {
            appStyle = APP_STYLE_CUSTOM;
            mDefaultShowDark = false;
        }
    }

    public String getAppStyle() {
        return appStyle;
    }

    public boolean isGrayStyle() {
        return APP_STYLE_GRAY.equals(appStyle);
    }

    public String getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(String color) {
        mTitleColor = color;
    }

    public String getBottomBtnTextColor() {
        return mBottomBtnTextColor;
    }

    public void setBottomBtnTextColor(String color) {
        mBottomBtnTextColor = color;
    }


    /**
     * Returns true for the default and gray styles and false for the custom style. It is true
     * before setAppStyle is ever called.
     */
    public boolean getStatusBarIsDark(){
        return mDefaultShowDark;
    }

}
