/*
 * Callback that CallbackUtil fetches under "callback_float" to pause floating playback.
 */
package com.galnefen.player.callback;

public interface FloatCallback extends Callback {


    /**
     * 关闭FloatView
     */
    public void pauseFloatPlay();

}
