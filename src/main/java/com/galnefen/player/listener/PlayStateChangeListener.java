package com.galnefen.player.listener;

/**
 * 播放状态变化监听
 */
public interface PlayStateChangeListener {
    /**
     * @param state {@link com.galnefen.player.util.PlayerConstants#STATE_IDLE}
     *              {@link com.galnefen.player.util.PlayerConstants#STATE_PLAYING}
     */
    void onStateChange(int state);
}
