/*
 * Shows toasts from any thread, using the application Context from GalnefenApplication. Each
 * public method builds its toast inside a Runnable. runOnMain runs that Runnable at once if the
 * caller is on the main thread, or posts it there otherwise. Every toast passes through showToast,
 * which cancels the toast held in sToast before showing the new one, so sToast is only touched on
 * the main thread.
 */
package com.galnefen.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.base.GalnefenApplication;

/**
 * 吐司提示：用应用的 Context，可在任意线程调用（切到主线程显示），新的提示替换正在显示的提示
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The most recently shown toast, kept so the next one can cancel it.
     */
    private static Toast sToast;

    private static Context getContext() {
        return GalnefenApplication.getApp();
    }

    private static void show(final String msg, final int duration, final int gravity, final int yOffset) {
        // Empty or null text, or a missing application, drops the call before anything is queued.
        if (TextUtils.isEmpty(msg) || getContext() == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getContext(), msg, duration);
                // A gravity of 0 keeps the system's default position, and yOffset is then ignored.
                if (gravity != 0) {
                    toast.setGravity(gravity, 0, yOffset);
                }
                showToast(toast);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Runs inline on the main thread, keeping the order relative to the caller; any other
        // thread posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    private static void showToast(Toast toast) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = toast;
        toast.show();
    }

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, 0, 0);
    }

    /**
     * 屏幕中间显示
     *
     * @param isShort true 短时间显示，false 长时间显示
     */
    public static void showCenterToast(String msg, boolean isShort) {
        show(msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG, Gravity.CENTER, 0);
    }

    /**
     * 屏幕顶部显示
     *
     * @param isShort true 短时间显示，false 长时间显示
     */
    public static void showTopToast(String msg, boolean isShort) {
        // 80 dp below the top; with no context, show returns early anyway.
        int y = getContext() == null ? 0 : CommonUtil.dp2px(getContext(), 80);
        show(msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG, Gravity.TOP, y);
    }

    /**
     * 积分提示：上行为任务说明，下行为所得积分，居中显示
     */
    public static void showScoreToast(final String title, final String score) {
        // Captured once, so a posted Runnable uses the same context that was checked here.
        final Context context = getContext();
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                int padding = CommonUtil.dp2px(context, 16);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                layout.setPadding(padding, padding, padding, padding);
                GradientDrawable bg = new GradientDrawable();
                // An ARGB value with alpha CC gives a mostly opaque black, rounded background
                // behind both lines.
                bg.setColor(0xCC000000);
                bg.setCornerRadius(CommonUtil.dp2px(context, 8));
                layout.setBackground(bg);
                TextView titleTv = new TextView(context);
                titleTv.setTextColor(Color.WHITE);
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                titleTv.setText(title);
                TextView scoreTv = new TextView(context);
                scoreTv.setTextColor(0xFFFFC107);
                scoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                scoreTv.setText(score);
                layout.addView(titleTv);
                layout.addView(scoreTv);
                // A toast built with the constructor needs its own view, set just below, because
                // makeText is not used.
                Toast toast = new Toast(context);
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                showToast(toast);
            }
        });
    }
}
