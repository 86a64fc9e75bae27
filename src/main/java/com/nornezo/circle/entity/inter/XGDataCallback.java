package com.nornezo.circle.entity.inter;

import android.app.Activity;

/**
 * Registered by the app as "xg_callback": the custom content (JSON) of the push notification that
 * opened the activity, or null when it was not opened from a push.
 */
public interface XGDataCallback {

    String getCustomContent(Activity activity);
}
