/*
 * Places the audio bar in its own overlay window, as wide as the device, with a fixed height from
 * resources and anchored to the bottom of the screen. initWindow builds the window parameters and
 * caches the device height, which initParam uses to turn a touch position into an offset measured
 * from the bottom.
 */
package com.elnenix.library.floatView.audioFloatView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.floatView.FloatView;
import com.elnenix.yangfan.R;

public class AudioFloatView extends FloatView {

    private int mDeviceHeight;

    public AudioFloatView(Context context,int firstX,int firstY) {
        super(context,firstX,firstY);
    }

    @Override
    protected void initWindow() {
        mDeviceHeight = CommonUtil.getDeviceSize(getContext()).y;
        mWindowManager = (WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        // From Android 8.0 on, apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_SYSTEM_ALERT
        // for such windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mParams.format = PixelFormat.TRANSLUCENT;
        // The window is not focusable, so key input keeps going to the app window underneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.gravity = Gravity.BOTTOM;
        int width = CommonUtil.getDeviceSize(getContext()).x;
        mParams.width = width;
        mParams.height = getResources().getDimensionPixelOffset(R.dimen.audio_pop_height);
        mParams.x = mFirstX;
        mParams.y = mFirstY;
    }

    @Override
    protected void initParam(int moveX,int moveY) {
        mParams.x = moveX - floatX;
        // With BOTTOM gravity, y counts up from the bottom edge: a device height of 1920, a touch
        // at 1500 and a floatY of 40 give y = 380.
        mParams.y = mDeviceHeight - moveY - floatY;
    }
}
