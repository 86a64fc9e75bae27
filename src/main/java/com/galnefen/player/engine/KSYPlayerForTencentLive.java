/*
 * Adapts a V2TXLivePlayer to AbstractPlayer for live streams. initPlayer creates the player and
 * installs an observer that forwards errors, non-zero video sizes, video start and first audio
 * start to mPlayerEventListener, while most other callbacks are only logged or passed to the
 * superclass. setDataSource reports onInfo 701 first, then starts live play only for URLs
 * beginning with rtmp or webrtc, or http(s) URLs containing .flv. pause and start act on the audio
 * and video tracks rather than reopening the stream. Position, duration, seek, speed, snapshot and
 * buffering are fixed values or no-ops, and getDuration reports -1.
 */
package com.galnefen.player.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galnefen.android.log.KLog;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Map;

/**
 * 腾讯云直播拉流sdk,支持flv、rtmp和webrtc直播流
 */
public class KSYPlayerForTencentLive extends AbstractPlayer {
    private V2TXLivePlayer mMediaPlayer;
    private TXLivePlayConfig playConfig;

    private long startTime = 0;
    private long firstFrameTime = 0;

    /**
     * Stored only so that reset can pass it back; no decoder setting reaches the player.
     */
    private boolean isEnableMediaCodec;
    private boolean isLooping;

    private Context mAppContext;
    private String mUrl;
    public KSYPlayerForTencentLive(Context context) {
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void initPlayer() {
        mMediaPlayer = new V2TXLivePlayerImpl(mAppContext);
        // setOptions is empty here, so this call has no effect on the player.
        setOptions();
        mMediaPlayer.setObserver(new V2TXLivePlayerObserver(){
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onError(player, code, msg, extraInfo);
                // Every error code and message becomes the same onError call with no arguments.
                mPlayerEventListener.onError();
            }

            @Override
            public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onWarning(player, code, msg, extraInfo);
                Log.e("TAG444-onWarning",extraInfo.toString());
            }

            @Override
            public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                super.onVideoResolutionChanged(player, width, height);
                // A size is forwarded only when both sides are non-zero, so a 1280 by 0 report is
                // dropped.
                if(0 != width && 0 != height)
                    mPlayerEventListener.onVideoSizeChanged(width,height);
            }

            @Override
            public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
                super.onConnected(player, extraInfo);
                Log.e("TAG444-onConnected",extraInfo.toString());
            }

            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onVideoPlaying(player, firstPlay, extraInfo);
                Log.e("TAG444-onVideoPlaying",extraInfo.toString());
                // Sends onInfo(3, -1) on every video-playing callback, not only the first one.
                mPlayerEventListener.onInfo(3, -1);
            }

            @Override
            public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onAudioPlaying(player, firstPlay, extraInfo);
                Log.e("TAG444-onAudioPlaying",extraInfo.toString());
                // Readiness is signalled when audio starts, not video. onPrepared and 702 go out
                // only on the first play, and the fill mode is set to fit each
                // time.
                if (firstPlay) {
                    mPlayerEventListener.onPrepared();
                    mPlayerEventListener.onInfo(702, -1);
                }
                mMediaPlayer.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit);
            }

            @Override
            public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onVideoLoading(player, extraInfo);
                Log.e("TAG444-onVideoLoading",extraInfo.toString());
            }

            @Override
            public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onAudioLoading(player, extraInfo);
                Log.e("TAG444-onAudioLoading",extraInfo.toString());
            }

            @Override
            public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
                super.onPlayoutVolumeUpdate(player, volume);
            }

            @Override
            public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
                super.onStatisticsUpdate(player, statistics);
            }

            @Override
            public void onSnapshotComplete(V2TXLivePlayer player, Bitmap image) {
                super.onSnapshotComplete(player, image);
            }

            @Override
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame frame) {
                super.onRenderVideoFrame(player, frame);
                Log.e("TAG444-onRenderVideoFrame",frame.toString());
            }

            @Override
            public void onPlayoutAudioFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveAudioFrame frame) {
                super.onPlayoutAudioFrame(player, frame);
                Log.e("TAG444-onPlayoutAudioFrame",frame.toString());
            }

            @Override
            public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
                super.onReceiveSeiMessage(player, payloadType, data);
                Log.e("TAG444-onPlayoutAudioFrame",data.toString());
            }
        });
    }

    @Override
    public void setOptions() {
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        KLog.i("setDataSource："+path);
        try {
            mUrl = path;
            // 701 is sent before the URL is checked, so for a rejected URL the listener sees 701
            // and then onError.
            mPlayerEventListener.onInfo(701, -1);
            // Scheme checks are case-sensitive. A URL matching none of rtmp, webrtc or http(s)
            // with .flv starts nothing and is reported to the listener as an error.
            if(isRTMPPlay(mUrl) || isWebrtcPlay(mUrl)){
                mMediaPlayer.startLivePlay(mUrl);
            }else if(isFLVPlay(mUrl)) {
                mMediaPlayer.startLivePlay(mUrl);
            }else {
                mPlayerEventListener.onError();
            }
        } catch (Exception hwe) {
            // Exceptions from startLivePlay are reported through onError instead of being thrown.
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
            // Pausing works on audio and video separately; start resumes both instead of calling
            // startLivePlay, so the URL is not opened again.
            mMediaPlayer.pauseAudio();
            mMediaPlayer.pauseVideo();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        KLog.i("start");
        mMediaPlayer.resumeAudio();
        mMediaPlayer.resumeVideo();
    }

    @Override
    public void stop() {
        KLog.i("stop");
        try {
            mMediaPlayer.stopPlay();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        KLog.i("reset");
        setOptions();
        // setOptions is empty and setEnableMediaCodec only stores the flag, so reset changes
        // nothing on the player.
        setEnableMediaCodec(isEnableMediaCodec);
    }

    @Override
    public void reload(String url) {
        KLog.i("reload："+url);
        mUrl = url;
        // Uses the same scheme filter as setDataSource, but a URL that matches nothing is ignored
        // without onError, and mUrl is still replaced.
        if(isRTMPPlay(mUrl) || isWebrtcPlay(mUrl)){
            mMediaPlayer.startLivePlay(url);
        }else if(isFLVPlay(mUrl)) {
            mMediaPlayer.startLivePlay(url);
        }
    }

    @Override
    public boolean isPlaying() {
        // The player reports an int; only the value 1 counts as playing.
        return 1==mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        // Live streams cannot be seeked here; the requested time is only logged.
        KLog.i("seekTo："+time);
    }

    @Override
    public void release() {
        KLog.i("release");
        // The null check allows release to be called twice; after it, mMediaPlayer is null.
        if (mMediaPlayer != null) {
            mMediaPlayer.stopPlay();
            mMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        // Fixed at 0, since no playback position is tracked.
        return 0;
    }

    @Override
    public long getDuration() {
        // Always -1, so callers get a constant duration for every stream.
        return -1;
    }

    @Override
    public int getBufferedPercentage() {
        return 0;
    }

    @Override
    public void setSurface(TXCloudVideoView mTXCloudVideoView) {
        mMediaPlayer.setRenderView(mTXCloudVideoView);
    }

    @Override
    public void setStartTimeForTencentLive(float serverTime) {
    }

    @Override
    public void resumeForTencentLive() {
        // Does the same as start, without the log line.
        mMediaPlayer.resumeAudio();
        mMediaPlayer.resumeVideo();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        KLog.i("setVolume");
        // Only leftVolume is checked: 0 sets the playout volume to 0 and any other value sets it
        // to 100, so (0.3, 0.3) plays at 100.
        if (leftVolume == 0) {
            mMediaPlayer.setPlayoutVolume(0);
        } else {
            mMediaPlayer.setPlayoutVolume(100);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        // Only recorded; nothing in this class reads the flag.
        this.isLooping = isLooping;
    }

    @Override
    public void setEnableMediaCodec(boolean isEnable) {
        // Only recorded for reset; hardware decoding is never switched on the player.
        isEnableMediaCodec = isEnable;
    }

    @Override
    public void setSpeed(float speed) {
    }

    @Override
    public long getTcpSpeed() {
        return 0;
    }

    @Override
    public Bitmap screenShot() {
        return null;
    }

    @Override
    public void enableAccurateSeek(boolean accurateSeekEnable) {

    }

    @Override
    public void setScreenScale(int scale) {

    }

    private boolean isRTMPPlay(String url){
        if(TextUtils.isEmpty(url))
            return false;
        return url.startsWith("rtmp");
    }

    /**
     * A null or empty URL returns false; matching is a case-sensitive prefix check on webrtc.
     */
    private boolean isWebrtcPlay(String url){
        if(TextUtils.isEmpty(url))
            return false;
        return url.startsWith("webrtc");
    }

    private boolean isFLVPlay(String url){
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://")) && url.contains(".flv");
    }

}
