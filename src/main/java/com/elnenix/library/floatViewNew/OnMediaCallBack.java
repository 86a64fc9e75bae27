/*
 * Reports a change in playback state as an int code.
 */
package com.elnenix.library.floatViewNew;

public interface OnMediaCallBack {
    /**
     * 播放状态
     * @param state
     */
    void OnPlayStateChange(int state);
}
