package com.elnenix.library.floatView;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galnefen.android.log.KLog;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Follows the app's activities for a floating player window: the window hides while no activity
 * of the app is started (the app is in the background) and shows again when one starts, playback
 * pauses while a call rings and goes on after it. Subclasses decide on each resume whether the
 * window fits the activity in front, and handle the system broadcast of closing dialogs (home
 * and recent-apps keys). unRegistReceiver() ends all of it.
 */
public abstract class FloatLifecycle extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {

    public interface FloatLifecycleListener {
        void showFloatView();

        void hideFloatView();

        void closeFloatView();

        void pausePlay();

        void resumePlay();

        /** Moves the window above the main page's bottom bar (true) or to the bottom (false). */
        void adjustFloatViewPosition(boolean showBottomBar);
    }

    protected Context mContext;
    protected FloatLifecycleListener mFloatListener;
    private int startedCount = 0;
    private final Set<Activity> startedActivities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private boolean pausedByRing = false;
    private PhoneStateListener phoneStateListener;

    /** context must be the Application. */
    public FloatLifecycle(Context context, FloatLifecycleListener listener) {
        mContext = context;
        mFloatListener = listener;
        ((Application) context).registerActivityLifecycleCallbacks(this);
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        listenCalls();
    }

    private void listenCalls() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return;
        }
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                if (mFloatListener == null) {
                    return;
                }
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    pausedByRing = true;
                    mFloatListener.pausePlay();
                } else if (state == TelephonyManager.CALL_STATE_IDLE && pausedByRing) {
                    pausedByRing = false;
                    mFloatListener.resumePlay();
                }
            }
        };
        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            KLog.d("no phone state: " + e.getMessage());
            phoneStateListener = null;
        }
    }

    public void unRegistReceiver() {
        ((Application) mContext).unregisterActivityLifecycleCallbacks(this);
        try {
            mContext.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            KLog.d(e.getMessage());
        }
        if (phoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities.add(activity);
        startedCount++;
        if (startedCount == 1 && mFloatListener != null) {
            mFloatListener.showFloatView();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities.remove(activity) && startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && mFloatListener != null) {
            mFloatListener.hideFloatView();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
