/*
 * Static helpers that find the hosting Activity from any Context and then act on its window.
 * hideSystemBar and showSystemBar switch the action bar, the fullscreen window flag and the
 * immersive system UI flags together as a pair. The remaining helpers read sizes from resources or
 * convert dp to pixels.
 */
package com.galnefen.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 窗口相关工具：查找Activity、全屏时隐藏/恢复系统栏、尺寸换算
 */
public class WindowUtil {

    /**
     * The same three flags are ORed in by hideSystemBar and masked out by showSystemBar, so other
     * visibility bits already set on the decor view are kept.
     */
    private static final int FULL_SCREEN_UI_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * 从Context(及其包装链)中找到Activity，找不到时返回null
     */
    public static Activity scanForActivity(Context context) {
        // Walks the ContextWrapper chain. For example, a view built with a ContextThemeWrapper
        // reaches its Activity through getBaseContext. The walk stops at the first context that is
        // not a wrapper.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the search ends there.
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    /**
     * 隐藏状态栏、导航栏和ActionBar
     */
    public static void hideSystemBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return;
        }
        // Only AppCompatActivity exposes a support action bar here; other activities go straight
        // to the window flags.
        ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.hide();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | FULL_SCREEN_UI_FLAGS);
    }

    /**
     * 恢复状态栏、导航栏和ActionBar
     */
    public static void showSystemBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return;
        }
        ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.show();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~FULL_SCREEN_UI_FLAGS);
    }

    /**
     * 状态栏高度(像素)
     */
    public static double getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimen does not exist, so the method returns 0
        // instead of asking resources for id 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 屏幕宽度(像素)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Scales by the display density and truncates. With density 3.0, 10 dp gives 30 px; with
        // density 2.75, 10 dp gives 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
