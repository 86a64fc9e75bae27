/*
 * Shows, hides or closes a floating view as activities change. The constructor registers this
 * object with the Application. Each resumed activity either shows the float, when it is a
 * BaseActivity that asks for it, or hides it; each destroyed activity closes it. All of this is
 * handed to a FloatLifecycleListener, which can be swapped later and is null-checked before every
 * call. A nested phone-state listener pauses playback when a call rings and resumes it when the
 * line goes back to idle.
 */
package com.elnenix.library.floatViewNew;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;

/**
 * 根据Activity生命周期显示、隐藏或关闭浮层
 */

public class FloatViewLifecycle implements Application.ActivityLifecycleCallbacks {

    private Context mApplicationContext;
    private FloatLifecycleListener mFloatListener;

    private CustomPhoneStateListener mCustomPhoneStateListener;

    /**
     * The context must be the Application itself, because it is cast to Application to register
     * the callbacks; any other Context throws ClassCastException.
     */
    public FloatViewLifecycle(Context applicationContext, FloatLifecycleListener floatListener) {
        mApplicationContext = applicationContext;
        mFloatListener = floatListener;
        ((Application) mApplicationContext).registerActivityLifecycleCallbacks(this);
    }

    /**
     * 取消注册
     */
    public void unRegistReceiver() {
        ((Application) mApplicationContext).unregisterActivityLifecycleCallbacks(this);
        // The phone-state listener reference is dropped together with the lifecycle registration,
        // so this object gets no further events from either source.
        mCustomPhoneStateListener = null;
    }

    /**
     * 判断是否需要显示浮层
     */
    private boolean needShow(Activity activity) {
        // Only BaseActivity subclasses can opt in; any other activity yields false, so the float
        // is hidden on it.
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            return baseActivity.isNeedShowFloat();
        }
        return false;
    }

    private int getBottomMargin(Activity activity){
        // Only MainFragmentActivity reserves space at the bottom, read in whole pixels from a
        // dimension resource so the float sits above that area; every other activity gets 0.
        if (activity instanceof MainFragmentActivity) {
            return activity.getResources().getDimensionPixelOffset(R.dimen.main_bottom_height);
        }
        return 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        KLog.d("onActivityCreated : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        KLog.d("onActivityStarted : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        KLog.d("onActivityResumed : " + activity.getClass().getSimpleName());
        // This runs on every resume, so coming back to an activity checks visibility again; for
        // example, returning to a screen that does not opt in hides the float.
        if (needShow(activity)) {
            if (mFloatListener != null) {
                mFloatListener.showFloatView(activity, getBottomMargin(activity));
            }
        } else {
            if (mFloatListener != null) {
                mFloatListener.hideFloatView(activity);
            }
        }
    }

    public void setFloatListener(FloatLifecycleListener floatListener){
        mFloatListener = floatListener;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        KLog.d("onActivityPaused : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        KLog.d("onActivityStopped : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        KLog.d("onActivitySaveInstanceState : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        KLog.d("onActivityDestroyed : " + activity.getClass().getSimpleName());
        if (mFloatListener != null) {
            // Called for every destroyed activity, whether or not it ever showed the float.
            mFloatListener.closeFloatView(activity);
        }
    }

    /**
     * Callbacks this class drives: the first three follow the activity lifecycle, the last two
     * follow the phone call state.
     */
    public interface FloatLifecycleListener {
        void showFloatView(Activity activity,int bottomMargin);

        void hideFloatView(Activity activity);

        void closeFloatView(Activity activity);

        void pausePlay();

        void resumePlay();
    }

    private class CustomPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Events without an incoming number are ignored, so such state changes neither pause
            // nor resume playback.
            if (TextUtils.isEmpty(incomingNumber)) {
                return;
            }
            switch (state) {
                // A return to idle, for example after hanging up, resumes playback.
                case TelephonyManager.CALL_STATE_IDLE://挂断
                    KLog.i("CALL_STATE_IDLE");
                    if (mFloatListener != null) {
                        mFloatListener.resumePlay();
                    }
                    break;
                // Going off hook triggers no action here; only the log line is written.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    KLog.i("CALL_STATE_OFFHOOK");
                    //接听
                    break;
                case TelephonyManager.CALL_STATE_RINGING://来电
                    KLog.i("CALL_STATE_RINGING");
                    if (mFloatListener != null) {
                        mFloatListener.pausePlay();
                    }
                    break;
            }
        }
    }

}
