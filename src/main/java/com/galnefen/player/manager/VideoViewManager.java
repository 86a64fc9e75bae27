/*
 * Holds one shared reference to the current BaseVideoView so release and back-press handling reach
 * whichever player was registered last.
 */
package com.galnefen.player.manager;

import com.galnefen.player.view.BaseVideoView;

/**
 * 用于管理播放器VideoView
 */

public class VideoViewManager {

    private BaseVideoView mPlayer;

    private static VideoViewManager sInstance;

    private VideoViewManager() {

    }

    /**
     * The second null check under the lock keeps two threads that both saw null from building two
     * instances.
     */
    public static VideoViewManager instance() {
        if (sInstance == null) {
            synchronized (VideoViewManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoViewManager();
                }
            }
        }
        return sInstance;
    }

    public void setCurrentVideoPlayer(BaseVideoView player) {
        mPlayer = player;
    }

    public void releaseVideoPlayer() {
        if (mPlayer != null) {
            if (mPlayer.isFullScreen()) {
                mPlayer.manualExitFullScreen();
            }
            mPlayer.release();
            // Clearing the reference makes later release or back-press calls no-ops.
            mPlayer = null;
        }
    }

    public boolean onBackPressed() {
        if (mPlayer != null) {
            return mPlayer.onBackPressed();
        }
        return false;
    }
}
