package com.galnefen.player.listener;

/**
 * 音频控制器按钮回调
 */
public interface OnAudioControllerListener {

    //返回键
    void back();

    //更多（分享）
    void more();
}
