package com.galnefen.player.listener;

/**
 * Description: 播放器事件回调
 */
public interface PlayerEventListener {

    /**
     * 播放错误回调
     */
    void onError();

    /**
     * 播放完成回调
     */
    void onCompletion();

    /**
     * 准备完成，即将开始播放
     */
    void onPrepared();

    /**
     * 播放信息回调
     *
     * @param code
     * @param msg
     */
    void onInfo(int code, int msg);

    /***
     * 视频尺寸变化回调
     * @param width
     * @param height
     */
     void onVideoSizeChanged(int width, int height);
}
