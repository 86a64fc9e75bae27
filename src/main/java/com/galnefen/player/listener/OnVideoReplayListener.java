/*
 * Single-method callback that implementers receive through onreplay.
 */
package com.galnefen.player.listener;

/**
 * Description:点播重复播放通知
 */
public interface OnVideoReplayListener {
    void onreplay();
}
