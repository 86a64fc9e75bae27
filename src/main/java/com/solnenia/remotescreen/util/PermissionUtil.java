/*
 * Checks through app-ops whether the app may draw overlay windows and, if it may not, opens the
 * system overlay settings page for this package. The request only starts that screen; it does not
 * wait for or report the user's choice.
 */
package com.solnenia.remotescreen.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

public class PermissionUtil {

    /**
     * check悬浮窗权限
     */
    public static void checkAlertWindowPermission(Activity context) {
        if (hasSpecialPermission(context, AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW)) return;
        requestAlertWindowPermission(context);
    }

    /**
     * 申请悬浮窗权限
     */
    public static void requestAlertWindowPermission(Activity context) {
        // Before Android M there is no overlay settings page, so nothing is opened.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) //适配android M,检查权限
            return;
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // If the settings screen cannot be started, the error is printed and does not crash the
        // caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            System.out.println("startActivityForSpecial::Exception" + e.toString());
        }
    }

    /**
     * 检查悬浮窗权限
     */
    public static boolean hasSpecialPermission(Context context, String op) {
        // Before KitKat, or whenever the app-ops lookup throws, the permission counts as granted;
        // otherwise only MODE_ALLOWED counts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            return appOpsManager.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }
}
