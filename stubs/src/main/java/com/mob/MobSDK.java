/*
 * Stand-in for MobSDK (com.mob), the base of ShareSDK. The privacy-grant result cannot be
 * submitted: there is no Mob service here, so the callback reports a failure (on the main thread).
 */
package com.mob;

import android.os.Handler;
import android.os.Looper;

public class MobSDK {

    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new IllegalStateException("no Mob service in this build"));
            }
        });
    }
}
