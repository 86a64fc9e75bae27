package com.galnefen.player.listener;

/**
 * Description: 视频回调接口
 */
public interface VideoListener {

    /**
     * 视频开始播放回调
     */
    void onVideoStarted();

    /**
     * 视频暂停回调
     */
    void onVideoPaused();

    /**
     * 视频停止回调
     */
    void onStopped();

    /**
     * 视频错误回调
     */
    void onError(int errorCode, int extra);

    /**
     * 视频准备
     */
    void onPrepared();

    /**
     * 播放信息
     *
     * @param code
     * @param msg
     */
    void onInfo(int code, int msg);

    /**
     * 播放完成
     */
    void onComplete();

}
