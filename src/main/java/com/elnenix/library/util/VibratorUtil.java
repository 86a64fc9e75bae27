/*
 * Vibrates the device for a given number of milliseconds, and does nothing when the device has no
 * vibrator.
 */
package com.elnenix.library.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * 震动工具
 */
public class VibratorUtil {

    /**
     * 震动指定毫秒数
     */
    public static void Vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib == null || !vib.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a one-shot VibrationEffect at the default amplitude is used; earlier
            // versions fall back to the older duration-only call.
            vib.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vib.vibrate(milliseconds);
        }
    }
}
