/*
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure), the analytics service's
 * set-up. The served jar (com.umeng.umsdk:common) cannot run on the JVM: its classes fail bytecode
 * verification. There is no analytics service here: init and the privacy grant are only recorded,
 * and MobclickAgent counts pages for as long as both are in place.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean initialized;
    private static boolean policyGranted;

    public static synchronized void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
        Log.d("UMConfigure", "init, device type " + deviceType);
    }

    public static synchronized void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    /** Whether statistics may be collected: after init and an agreed privacy policy. */
    public static synchronized boolean isCollecting() {
        return initialized && policyGranted;
    }
}
