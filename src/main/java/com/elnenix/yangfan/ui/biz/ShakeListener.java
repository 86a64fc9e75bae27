/*
 * Detects shakes with the default accelerometer between start and stop, and calls the
 * OnShakeListener when it finds one. Readings that come less than 70 ms after the last kept
 * reading are dropped. Each kept reading is compared with the kept reading before it, and the size
 * of the change divided by the time between them gives a speed. A speed at or above the threshold
 * fires onShake, but at most once per second, measured from lastShakeTime.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇: listens to the accelerometer between start() and stop() and tells its listener when the
 * phone is shaken (a quick, strong change of acceleration), at most once a second.
 */
public class ShakeListener implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /** Speed of change (in m/s² per second, roughly) that counts as a shake. */
    private static final float SPEED_THRESHOLD = 50f;
    /**
     * The shortest gap between two readings that are compared.
     */
    private static final long SAMPLE_INTERVAL_MILLIS = 70;
    private static final long SHAKE_INTERVAL_MILLIS = 1000;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private boolean active = false;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastSampleTime;
    private long lastShakeTime;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.onShakeListener = listener;
    }

    public boolean isActive() {
        return active;
    }

    public void start() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // active becomes true only if registration succeeds; without an accelerometer it keeps
            // its earlier value.
            active = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        // Resetting the time to 0 makes the first reading after start only a baseline, so a change
        // measured across a stopped period is not taken for a shake.
        lastSampleTime = 0;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        active = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long interval = now - lastSampleTime;
        if (interval < SAMPLE_INTERVAL_MILLIS) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        boolean first = lastSampleTime == 0;
        float dx = x - lastX;
        float dy = y - lastY;
        float dz = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        lastSampleTime = now;
        if (first) {
            return;
        }
        // For example, a change of (3, 4, 0) over 70 ms gives 5 / 70 × 1000 ≈ 71.4, which is at
        // least 50, so it counts as a shake.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 1000;
        if (speed >= SPEED_THRESHOLD && now - lastShakeTime >= SHAKE_INTERVAL_MILLIS) {
            lastShakeTime = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
