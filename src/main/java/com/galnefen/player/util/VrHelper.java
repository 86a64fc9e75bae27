/*
 * Builds an MDVRLibrary that renders video onto a GLTextureView in normal display mode, steered by
 * device motion, with pinch zoom on and a custom director factory that places the camera.
 */
package com.galnefen.player.util;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.MotionEvent;
import android.widget.Toast;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.galnefen.player.engine.KSYPlayerjinshan;
import com.google.android.apps.muzei.render.GLTextureView;

public class VrHelper {

    /**
     * Returns the configured library bound to glTextureView, and hands the caller's callback to
     * asVideo to be told when the surface is ready.
     */
    public static MDVRLibrary setVrSurface(final Activity activity, KSYPlayerjinshan mKsyPlayer, GLTextureView glTextureView, MDVRLibrary.IOnSurfaceReadyCallback callback) {

        return MDVRLibrary.with(activity)
                .displayMode( MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode( MDVRLibrary.INTERACTIVE_MODE_MOTION)

                .asVideo(callback)
                .ifNotSupport(new MDVRLibrary.INotSupportCallback() {
                    @Override
                    public void onNotSupport(int mode) {

                        // A motion failure gives "onNotSupport:MOTION"; any other mode, say 3,
                        // gives "onNotSupport:3".
                        String tip = mode == MDVRLibrary.INTERACTIVE_MODE_MOTION

                                ? "onNotSupport:MOTION" : "onNotSupport:" + String.valueOf(mode);
                        // This short toast uses the activity as its context and appears only when
                        // the requested mode is unsupported.
                        Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
                    }
                })
                .directorFactory(new DirectorFactory())
                .motionDelay(1)
                .sensorCallback(new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    }
                })
                .pinchEnabled(true)
                .gesture(new MDVRLibrary.IGestureListener() {
                    @Override
                    public void onClick(MotionEvent e) {
                    }
                }).build(glTextureView);
    }

    /**
     * Gives every director a 20-degree angle; index 1 also moves both the eye and the look point
     * by -2 on the X axis, so that view is offset sideways from the others.
     */
    private static class DirectorFactory extends MD360DirectorFactory {
        @Override
        public MD360Director createDirector(int index) {

            if(index != 1) {
                return MD360Director.builder().setAngle(20.0f).build();
            } else {
                return MD360Director.builder().setAngle(20.0f).setEyeX(-2f).setLookX(-2f).build();

            }

        }
    }
}
