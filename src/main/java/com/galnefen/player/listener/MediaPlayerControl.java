package com.galnefen.player.listener;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

/**
 * Description: 播放控制Control (全屏/非全屏)
 */
public interface MediaPlayerControl {
    /**
     * 重新播放
     */
    void retry();

    /**
     * 开始播放
     */
    void start();

    /**
     * 暂停
     * @param showByUser 是否显示暂停图标
     */
    void pause(boolean showByUser);

    /**
     * 恢复
     */
    void resume();

    /**
     * 更新视频组件的播放状态
     */
    void refresh();

    /**
     * 释放播放资源
     */
    void release();

    /**
    * 播放地址
    * */
    String getPlayUrl();

    /**
     * 获取播放时长
     * @return
     */
    long getPlayTime();

    /**
     * 获取定义集合
     * @return
     */
    LinkedHashMap<String, String> getDefinitionData();

    /**
     * 切换画质
     * @param definitionName
     */
    void switchDefinition(String definitionName);

    /**
     * 屏幕截图
     * @return
     */
    Bitmap doScreenShot();

    /**
     * 开始全屏
     */
    void startFullScreen();

    /**
     * 开始列表全屏
     */
    void startFullScreenForColumn();

    /**
     * 结束全屏
     */
    void stopFullScreen();

    /**
     * 结束列表全屏
     */
    void stopFullScreenForColumn();

    /**
     * 获取当前播放位置
     *
     * @return
     */
    long getCurrentPosition();

    /**
     * 获取视频时长
     *
     * @return
     */
    long getDuration();

    /**
     * 获取缓冲百分比
     *
     * @return
     */
    int getBufferPercentage();

    /**
     * 继续起播位置
     *
     * @param pos
     */
    void seekTo(long pos);

    /**
     * 设置倍速播放
     *
     * @param speed
     */
    void setSpeed(float speed);

    /**
     * 获取获取当前网速
     *
     * @return
     */
    long getTcpSpeed();

    /**
     * 是否正在播放
     *
     * @return
     */
    boolean isPlaying();

    /**
     * 缩放模式
     * @param mode
     */
    void setScreenScale(int mode);

    /**
     * 当前播放窗口是否为全屏
     * @return
     */
    boolean isFullScreen();

    /**
     * 设置屏幕锁定状态
     * @param isLock
     */
    void setLock(boolean isLock);

    /**
     * 设置静音
     * @param isMute
     */
    void setMute(boolean isMute);

    /**
     * 是否静音
     * @return
     */
    boolean isMute();

    /**
     * 仅仅是内部调用退出全屏(所以一般用作内部调用)
     * 当前Activity被销毁/需要使用case屏/停止使用该组件等等清理的情况
     */
    void manualExitFullScreen();
}
