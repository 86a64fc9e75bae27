/*
 * Static checks of whether given apps are installed, each done by asking the package manager about
 * a fixed package name.
 */
package com.galnefen.android.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 第三方应用是否已安装（分享、支付前检查）
 */
public class AppInstallHelper {

    private static final String PKG_WEIXIN = "com.tencent.mm";
    private static final String PKG_QQ = "com.tencent.mobileqq";
    private static final String PKG_QQ_LITE = "com.tencent.qqlite";
    private static final String PKG_WEIBO = "com.sina.weibo";

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which becomes false;
     * a null context also gives false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, PKG_WEIXIN);
    }

    /**
     * 是否安装了 QQ（含 QQ 轻聊版）
     */
    public static boolean isQQInstall(Context context) {
        // Either of the two package names counts as installed.
        return isInstalled(context, PKG_QQ) || isInstalled(context, PKG_QQ_LITE);
    }

    /**
     * 是否安装了微博
     */
    public static boolean isWeiBoInstall(Context context) {
        return isInstalled(context, PKG_WEIBO);
    }
}
