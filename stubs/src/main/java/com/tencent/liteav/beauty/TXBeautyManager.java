/*
 * Stand-in for the LiteAV SDK's beauty manager (com.tencent.liteav.beauty.TXBeautyManager), reached
 * through V2TXLivePusher.getBeautyManager(). No frames are captured here, so the levels (0 to 9)
 * and the filter image are only kept for the pusher.
 */
package com.tencent.liteav.beauty;

import android.graphics.Bitmap;

public class TXBeautyManager {
    private float mBeautyLevel;
    private float mWhitenessLevel;
    private float mRuddyLevel;
    private Bitmap mFilter;

    public void setBeautyLevel(float level) {
        mBeautyLevel = clamp(level);
    }

    public void setWhitenessLevel(float level) {
        mWhitenessLevel = clamp(level);
    }

    public void setRuddyLevel(float level) {
        mRuddyLevel = clamp(level);
    }

    public void setFilter(Bitmap image) {
        mFilter = image;
    }

    private static float clamp(float level) {
        return Math.max(0f, Math.min(9f, level));
    }
}
