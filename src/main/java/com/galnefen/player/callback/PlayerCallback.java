/*
 * Callback that CallbackUtil fetches under "callback_player" to decide mobile-network playback.
 */
package com.galnefen.player.callback;

public interface PlayerCallback extends Callback{

    /**
     * 是否允许 非WIFI-网络環境下 允许播放
     */
    boolean allowNoWifiPlay();
}
