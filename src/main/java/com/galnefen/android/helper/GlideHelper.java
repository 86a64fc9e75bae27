/*
 * Pauses or resumes every Glide request tied to an activity, for instance around list scrolling; a
 * null or finishing activity is skipped, so no request manager is created for it.
 */
package com.galnefen.android.helper;

import android.app.Activity;

import com.bumptech.glide.Glide;

/** 
* Glide帮助类
*/

public class GlideHelper {

    public static void pauseGlide(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Glide.with(activity).pauseRequests();
        }
    }

    public static void resumeGlide(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            Glide.with(activity).resumeRequests();
        }
    }
}
