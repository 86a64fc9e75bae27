/*
 * Stand-in for the LiteAV SDK's video view (com.tencent.rtmp.ui.TXCloudVideoView). The players and
 * the pusher stand-ins decode and capture nothing, so this is a plain black FrameLayout they are
 * attached to; onDestroy detaches its children.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void onDestroy() {
        removeAllViews();
    }
}
