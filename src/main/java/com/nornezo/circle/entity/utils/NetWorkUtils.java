/*
 * Reports whether the device has a connected active network, using the context given at
 * construction.
 */
package com.nornezo.circle.entity.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetWorkUtils {

    private final Context context;

    public NetWorkUtils(Context context) {
        this.context = context;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, and one still connecting is not connected; both count as
        // offline.
        return info != null && info.isConnected();
    }
}
