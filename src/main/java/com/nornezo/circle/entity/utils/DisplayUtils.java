package com.nornezo.circle.entity.utils;

import android.content.Context;

/**
 * Screen sizes and unit conversion.
 */
public class DisplayUtils {

    /** Screen width in pixels. */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
