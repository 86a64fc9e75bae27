/*
 * Callback interface that passes the double-tap event on to listeners.
 */
package com.galnefen.player.listener;

import android.view.MotionEvent;

/**
 * 播放器双击回调，event为第二次按下的事件
 */
public interface OnDoubleClickListener {
    void doubleClick(MotionEvent event);
}
