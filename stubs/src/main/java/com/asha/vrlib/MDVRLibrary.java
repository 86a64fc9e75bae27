/*
 * Stand-in for the MD360 VR library (com.asha.vrlib.MDVRLibrary), a 360-degree video renderer.
 * Nothing is rendered: build() hands the video a Surface (a SurfaceTexture of its own) through
 * IOnSurfaceReadyCallback, keeps the display and interactive modes the caller switches between,
 * asks the director factory for one director per eye (two in glass mode), reports a motion mode
 * through INotSupportCallback when the device has no gyroscope, passes the motion sensor to the
 * caller's sensor callback between onResume and onPause, and turns taps into IGestureListener
 * clicks.
 */
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;

import com.google.android.apps.muzei.render.GLTextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which attaches its GL renderer to the GLTextureView given to build and draws
 * each frame through the eye directors, this stub never touches that view and never reads the
 * directors it creates, so frames written to the video Surface are shown nowhere. pinchEnabled is
 * stored, but pinches do not zoom.
 */
public class MDVRLibrary {

    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3;
    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    public interface IGestureListener {
        void onClick(MotionEvent e);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private INotSupportCallback notSupportCallback;
        private MD360DirectorFactory directorFactory;
        private int motionDelay = SensorManager.SENSOR_DELAY_GAME;
        private SensorEventListener sensorCallback;
        private boolean pinchEnabled;
        private IGestureListener gestureListener;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int mode) {
            displayMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            interactiveMode = mode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceReadyCallback = callback;
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            notSupportCallback = callback;
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory factory) {
            directorFactory = factory;
            return this;
        }

        public Builder motionDelay(int delay) {
            motionDelay = delay;
            return this;
        }

        public Builder sensorCallback(SensorEventListener callback) {
            sensorCallback = callback;
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            pinchEnabled = enabled;
            return this;
        }

        public Builder gesture(IGestureListener listener) {
            gestureListener = listener;
            return this;
        }

        public MDVRLibrary build(GLTextureView view) {
            return new MDVRLibrary(this, view);
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Builder mConfig;
    private final SensorManager mSensorManager;
    private final GestureDetector mGestureDetector;
    private final List<MD360Director> mDirectors = new ArrayList<>();
    private int mDisplayMode;
    private int mInteractiveMode;
    private boolean mResumed;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    private MDVRLibrary(Builder builder, GLTextureView view) {
        mConfig = builder;
        mSensorManager = (SensorManager) builder.activity.getSystemService(Context.SENSOR_SERVICE);
        mGestureDetector = new GestureDetector(builder.activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mConfig.gestureListener != null) {
                    mConfig.gestureListener.onClick(e);
                }
                return true;
            }
        });
        mDisplayMode = builder.displayMode;
        createDirectors();
        switchInteractiveMode(builder.activity, builder.interactiveMode);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConfig.surfaceReadyCallback == null || mSurfaceTexture != null) {
                    return;
                }
                mSurfaceTexture = new SurfaceTexture(0);
                mSurface = new Surface(mSurfaceTexture);
                mConfig.surfaceReadyCallback.onSurfaceReady(mSurface);
            }
        });
    }

    public int getDisplayMode() {
        return mDisplayMode;
    }

    public int getInteractiveMode() {
        return mInteractiveMode;
    }

    public void switchDisplayMode(Activity activity, int mode) {
        if (mode == mDisplayMode) {
            return;
        }
        mDisplayMode = mode;
        createDirectors();
    }

    public void switchInteractiveMode(Activity activity, final int mode) {
        boolean motion = mode == INTERACTIVE_MODE_MOTION || mode == INTERACTIVE_MODE_MOTION_WITH_TOUCH;
        if (motion && motionSensor() == null) {
            if (mConfig.notSupportCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mConfig.notSupportCallback.onNotSupport(mode);
                    }
                });
            }
        }
        unregisterSensor();
        mInteractiveMode = mode;
        if (mResumed) {
            registerSensor();
        }
    }

    /**
     * Touch drives the view in the touch modes; taps become clicks in every mode.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return mInteractiveMode == INTERACTIVE_MODE_TOUCH || mInteractiveMode == INTERACTIVE_MODE_MOTION_WITH_TOUCH;
    }

    public void onResume(Context context) {
        mResumed = true;
        registerSensor();
    }

    public void onPause(Context context) {
        mResumed = false;
        unregisterSensor();
    }

    public void onDestroy() {
        onPause(null);
        mHandler.removeCallbacksAndMessages(null);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
    }

    private void createDirectors() {
        mDirectors.clear();
        if (mConfig.directorFactory == null) {
            return;
        }
        int eyes = mDisplayMode == DISPLAY_MODE_GLASS ? 2 : 1;
        for (int i = 0; i < eyes; i++) {
            mDirectors.add(mConfig.directorFactory.createDirector(i));
        }
    }

    private Sensor motionSensor() {
        return mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    private void registerSensor() {
        boolean motion = mInteractiveMode == INTERACTIVE_MODE_MOTION || mInteractiveMode == INTERACTIVE_MODE_MOTION_WITH_TOUCH;
        Sensor sensor = motionSensor();
        if (motion && sensor != null && mConfig.sensorCallback != null) {
            mSensorManager.registerListener(mConfig.sensorCallback, sensor, mConfig.motionDelay);
        }
    }

    private void unregisterSensor() {
        if (mSensorManager != null && mConfig.sensorCallback != null) {
            mSensorManager.unregisterListener(mConfig.sensorCallback);
        }
    }
}
