/*
 * Sets up window parameters and drag positioning for the small overlay window that holds the
 * video. initWindow builds overlay LayoutParams anchored at the top-right corner, so x is measured
 * leftwards from the right screen edge. initParam turns raw touch coordinates into that
 * right-based offset while the window is dragged.
 */
package com.elnenix.library.floatView.miniFloatView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.floatView.FloatView;

/**
 * 视频播放界面切换后添加到浮窗中的小窗口
 * 1：初始化窗口的属性
 * 2：视频窗口拖动过程中处理小窗口的二次定位
 */

public class MiniFloatView extends FloatView {

    /**
     * Screen width, read once in initWindow, which the right-anchored x calculation needs.
     */
    private int mDeviceWidth;

    public MiniFloatView(Context context, int FirstX, int FirstY) {
        super(context, FirstX, FirstY);
    }

    /**
     * 初始化小窗口属性
     */
    @Override
    protected void initWindow() {
        mDeviceWidth = CommonUtil.getDeviceSize(getContext()).x;
        mWindowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= 26) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input keeps going to the window underneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.x = mFirstX;
        mParams.y = mFirstY;
    }


    @Override
    protected void initParam(int rawX, int rawY) {
        // With RIGHT gravity x is the distance from the right edge. On a 1080-px screen, rawX 900
        // and floatX 40 give x = 1080 - 900 - 40 = 140.
        mParams.x = mDeviceWidth - rawX - floatX;
        mParams.y = rawY - floatY;
    }
}
