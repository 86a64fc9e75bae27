package com.galnefen.player.listener;

/**
 * Description: 列表的点播全屏时的播放器接口
 */
public interface ListMediaPlayerControl extends MediaPlayerControl{
    /**
     * 播放完成定制方法，以便自定义播放完毕的逻辑
     */
    void onAimedCompletion();
}
