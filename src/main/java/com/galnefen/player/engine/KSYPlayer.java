/*
 * Adapts a TXVodPlayer to the AbstractPlayer interface for on-demand playback. initPlayer must run
 * first: it creates the player, turns on auto-play, applies the connection settings read from
 * ConfigBean through setOptions, and installs a listener that turns the player's integer event
 * codes into onPrepared, onInfo, onCompletion and onError calls on mPlayerEventListener.
 * setDataSource and reload store the URL in mUrl and begin playback at once, and start plays mUrl
 * again. Callers pass and receive positions in milliseconds, while the underlying player works in
 * seconds. setLooping and the prepared handler check for a null player, but the other methods
 * assume initPlayer has run and release has not.
 */
package com.galnefen.player.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galnefen.android.log.KLog;
import com.galnefen.player.bean.ConfigBean;
import com.galnefen.player.util.PlayerConstants;
import com.ksyun.media.player.IMediaPlayer;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Map;

public class KSYPlayer extends AbstractPlayer {

    /**
     * Passed to setRenderMode each time the prepared event (2013) arrives.
     */
    public static final int VIDEO_SCALE_MODE_DEFAULT = 1;

    private TXVodPlayer mMediaPlayer;
    private TXVodPlayConfig playConfig;

    /**
     * A startTime above 0 means first-frame timing is in progress; onInfoListener sets it back to
     * 0 after logging the delay, so each delay is logged once.
     */
    private long startTime = 0;
    private long firstFrameTime = 0;
    private long seekTime = 0;

    private boolean isEnableMediaCodec;
    /**
     * Read by the event listener to decide whether the completion event reaches
     * mPlayerEventListener.
     */
    private boolean isLooping;

    /**
     * Only the application context is stored, so the player does not keep a reference to an
     * Activity passed in.
     */
    private Context mAppContext;
    /**
     * The last URL given to setDataSource or reload; start plays it again.
     */
    private String mUrl;
    public KSYPlayer(Context context) {
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void initPlayer() {
        mMediaPlayer = new TXVodPlayer(mAppContext);
        //自动播放
        mMediaPlayer.setAutoPlay(true);
        // setOptions calls mMediaPlayer.setConfig, so it must run after the player is created.
        setOptions();


        mMediaPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                Log.e("TAG播放",""+event);
                // Completion is forwarded only when looping is off; while looping, this event is
                // dropped and the listener never sees an end of play.
                if(event == 2006) {
                    if (!isLooping) {
                        mPlayerEventListener.onCompletion();
                    }
                }
                else if (event == -2301
                        || event == -2305
                        || event == -2303
                        || event == -2306
                        || event == -5
                        || event == -6101
                        || event == -2304) {
                    // Each of these seven codes becomes the same onError call, and the code itself
                    // is not passed on.
                    mPlayerEventListener.onError();
                }
                else if (event == 2013) {
                    // Event 2013 sends onPrepared and then onInfo(702, -1), and sets the render
                    // mode again; the null check covers a field that release has already cleared.
                    mPlayerEventListener.onPrepared();
                    mPlayerEventListener.onInfo(702, -1);
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setRenderMode(VIDEO_SCALE_MODE_DEFAULT);
                    }
                }
                else if (event == 2004) {
                    // The remaining handled codes become onInfo with extra -1: 2004 maps to 3,
                    // 2007 to 701 and 2014 to 702; codes not listed are only logged.
                    mPlayerEventListener.onInfo(3, -1);
                } else if (event == 2007) {
                    mPlayerEventListener.onInfo(701, -1);
                } else if (event == 2014) {
                    mPlayerEventListener.onInfo(702, -1);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });

    }

    @Override
    public void setOptions() {
        // A new config is built on every call, so reset picks up the current ConfigBean values.
        playConfig = new TXVodPlayConfig();
        //设置连接超时时间
        playConfig.setTimeout(ConfigBean.getInstance().getTimeout());
        //设置拉流重试的间隔
        playConfig.setConnectRetryInterval(ConfigBean.getInstance().getConnectRetryInterval());
        //设置拉流重试的次数
        playConfig.setConnectRetryCount(ConfigBean.getInstance().getConnectRetryCount());
        mMediaPlayer.setConfig(playConfig);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        KLog.i("setDataSource："+path);
        try {
            // mUrl is stored before playback starts, so start and reload still have the URL if
            // startVodPlay throws; headers are ignored, and any exception is reported through
            // onError instead of being thrown.
            mUrl = path;
            mMediaPlayer.startVodPlay(path);
        } catch (Exception hwe) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {

    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void setSurface(Surface surface) {

    }

    @Override
    public void prepareAsync() {

    }

    @Override
    public void pause() {
        KLog.i("pause");
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        KLog.i("start");
        // Calls startVodPlay with the stored URL rather than resuming; resumeForTencentLive is the
        // method that resumes.
        mMediaPlayer.startVodPlay(mUrl);
    }

    @Override
    public void stop() {
        KLog.i("stop");
        try {
            mMediaPlayer.stopPlay(true);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        KLog.i("reset");
        // Builds and applies a new config and sets the remembered hardware-decode flag again; the
        // looping flag is not applied again here.
        setOptions();
        setEnableMediaCodec(isEnableMediaCodec);
    }

    @Override
    public void reload(String url) {
        KLog.i("reload："+url);
        mUrl = url;
        mMediaPlayer.startVodPlay(url);
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        KLog.i("seekTo："+time);
        try {
            // Milliseconds become fractional seconds, e.g. 65500 gives 65.5.
            mMediaPlayer.seek(time / 1000f);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        KLog.i("release");
        // The null check allows release to be called twice; after it, mMediaPlayer is null.
        if (mMediaPlayer != null) {
            mMediaPlayer.stopPlay(true);
            mMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        // Scales the seconds before the (long) cast, e.g. 12.7 s reports 12700 ms.
        return (long) (mMediaPlayer.getCurrentPlaybackTime() * 1000L);
    }

    @Override
    public long getDuration() {
        // Scales the seconds before the (long) cast, e.g. a 90.4 s clip reports 90400 ms.
        return (long) (mMediaPlayer.getDuration() * 1000L);
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }

    @Override
    public void setSurface(TXCloudVideoView mTXCloudVideoView) {
        mMediaPlayer.setPlayerView(mTXCloudVideoView);
    }

    @Override
    public void setStartTimeForTencentLive(float serverTime) {
        mMediaPlayer.setStartTime(serverTime);
    }

    @Override
    public void resumeForTencentLive() {
        mMediaPlayer.resume();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        KLog.i("setVolume");
        // Only leftVolume is checked: 0 mutes and any other value unmutes, and the level itself is
        // not applied, so (0.5, 0.5) just leaves the player unmuted.
        if (leftVolume == 0) {
            mMediaPlayer.setMute(true);
        } else {
            mMediaPlayer.setMute(false);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        // The flag is kept even when no player exists, because the event listener reads it.
        this.isLooping = isLooping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLoop(isLooping);
        }
    }

    @Override
    public void setEnableMediaCodec(boolean isEnable) {
        // Remembered so that reset can apply it again.
        isEnableMediaCodec = isEnable;
        mMediaPlayer.enableHardwareDecode(isEnable);
    }

    @Override
    public void setSpeed(float speed) {
        mMediaPlayer.setRate(speed);
    }

    @Override
    public long getTcpSpeed() {
        return 0;
    }

    @Override
    public Bitmap screenShot() {
        // The one-element array lets the anonymous callback store a bitmap that this method then
        // returns.
        final Bitmap[] btp = {null};
        mMediaPlayer.snapshot(new TXLivePlayer.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bp) {
                if(null != bp)
                    btp[0] = bp;
            }
        });
        return btp[0];
    }

    @Override
    public void enableAccurateSeek(boolean accurateSeekEnable) {

    }

    @Override
    public void setScreenScale(int scale) {

    }

    /**
     * On the first-rendered-frame info, records the time and logs the delay since startTime if
     * timing is in progress; codes 40020 and MEDIA_INFO_RELOADED are only logged. Every info,
     * handled or not, is then passed to mPlayerEventListener, and true is returned.
     */
    private IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            KLog.i("onInfo："+PlayerConstants.MEDIA_INFO_ARRAY.get(what)+"("+what+") | "+extra);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    firstFrameTime = System.currentTimeMillis();
                    if (startTime > 0) {
                        KLog.i("首屏打开耗时："+(firstFrameTime - startTime)+"ms");
                        startTime = 0;
                    }
                    break;
                case 40020:
                    KLog.i("reload："+mUrl);
                    break;
                case IMediaPlayer.MEDIA_INFO_RELOADED:
                    KLog.i("reload 成功");
                    break;
                default:
                    break;
            }
            mPlayerEventListener.onInfo(what, extra);
            return true;
        }
    };

}
