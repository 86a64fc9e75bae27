/*
 * Declares the operations a playback engine must provide. BaseVideoView creates concrete engines,
 * registers itself as the listener and drives them only through these methods, while engine events
 * travel back through mPlayerEventListener. The listener is the only state held at this level.
 */
package com.galnefen.player.engine;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galnefen.player.listener.PlayerEventListener;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Map;

/**
 * 播放引擎的抽象：BaseVideoView只通过此类驱动具体播放器，引擎把事件报给PlayerEventListener。
 * 使用顺序：setPlayerEventListener → initPlayer → setDataSource → prepareAsync，用完release。
 */
public abstract class AbstractPlayer {

    /**
     * 播放器事件回调，initPlayer之前设置
     */
    protected PlayerEventListener mPlayerEventListener;

    /**
     * BaseVideoView calls this with itself before initPlayer, so engine callbacks reach
     * onPrepared, onInfo, onError and onCompletion.
     */
    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        mPlayerEventListener = playerEventListener;
    }

    /**
     * 创建并初始化播放器
     */
    public abstract void initPlayer();

    /**
     * 设置播放器参数，reset后重新生效
     */
    public abstract void setOptions();

    public abstract void setDataSource(String path, Map<String, String> headers);

    public abstract void setDataSource(AssetFileDescriptor fd);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setSurface(Surface surface);

    /**
     * 腾讯云播放器的渲染View
     */
    public abstract void setSurface(TXCloudVideoView videoView);

    /**
     * BaseVideoView calls this after setDataSource and moves to the prepared state only when the
     * listener's onPrepared arrives.
     */
    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    /**
     * 不重新准备，直接切换到新地址
     */
    public abstract void reload(String url);

    public abstract boolean isPlaying();

    /**
     * @param time 毫秒
     */
    public abstract void seekTo(long time);

    public abstract void release();

    /**
     * @return 当前位置，毫秒
     */
    public abstract long getCurrentPosition();

    /**
     * @return 总时长，毫秒；直播为0或负数
     */
    public abstract long getDuration();

    public abstract int getBufferedPercentage();

    /**
     * 下次开始播放的起始位置，秒
     */
    public abstract void setStartTimeForTencentLive(float serverTime);

    /**
     * 从暂停处继续播放
     */
    public abstract void resumeForTencentLive();

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setLooping(boolean isLooping);

    public abstract void setEnableMediaCodec(boolean isEnable);

    public abstract void setSpeed(float speed);

    public abstract long getTcpSpeed();

    public abstract Bitmap screenShot();

    public abstract void enableAccurateSeek(boolean accurateSeekEnable);

    public abstract void setScreenScale(int scale);
}
