/*
 * Adapts a KSYMediaPlayer to the AbstractPlayer contract. initPlayer must run first, because it
 * builds the player that almost every other method uses, applies fixed options and registers the
 * engine listeners. Those listeners turn engine callbacks into calls on the inherited
 * mPlayerEventListener, so errors, preparation, info codes, completion and size changes all reach
 * one receiver. Once a source is prepared, playback starts without a separate start call. The
 * control methods and the callbacks share the current URL for reloads, the looping flag, the last
 * buffering percentage and the prepare start time used to measure time to first frame.
 */
package com.galnefen.player.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galnefen.android.log.KLog;
import com.galnefen.player.util.PlayerConstants;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 金山云ksy播放器
 */
@SuppressWarnings({"all"})
public class KSYPlayerjinshan extends AbstractPlayer {

    // Applied in onPrepared each time a source finishes preparing, so a mode set with
    // setScreenScale before preparation is replaced.
    public static final int VIDEO_SCALE_MODE_DEFAULT = 1;
    // Created only in initPlayer, and most methods use it without a null check, so initPlayer must
    // run before them.
    private KSYMediaPlayer mMediaPlayer;
    // Last percentage reported by the buffering callback, and 0 until the first update arrives.
    private int mBufferedPercent;
    private Context mAppContext;
    // Read in onCompletion: when true the player is restarted instead of completion being
    // reported.
    private boolean isLooping;
    // Kept so that reset can apply the same decode mode again.
    private boolean isEnableMediaCodec;
    private boolean accurateSeek;
    // Source reloaded when the engine sends info code 40020, updated by setDataSource and reload.
    private String mUrl;

    public KSYPlayerjinshan(Context context) {
        // Only the application context is kept, so the player does not hold on to the caller's
        // context.
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void initPlayer() {
        mMediaPlayer = new KSYMediaPlayer.Builder(mAppContext).build();
        // Options are set right after building and before any source is attached, since setOptions
        // needs mMediaPlayer to exist.
        setOptions();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnErrorListener(onErrorListener);
        mMediaPlayer.setOnCompletionListener(onCompletionListener);
        mMediaPlayer.setOnInfoListener(onInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        mMediaPlayer.setOnPreparedListener(onPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        // Engine messages are only logged, not forwarded to the event listener.
        mMediaPlayer.setOnMessageListener(new IMediaPlayer.OnMessageListener() {
            @Override
            public void onMessage(IMediaPlayer iMediaPlayer, Bundle bundle) {
                KLog.i("onMessage：" + bundle.toString());
            }
        });
    }

    @Override
    public void setOptions() {
        mMediaPlayer.setTimeout(20, 30);
        mMediaPlayer.setDeinterlaceMode(KSYMediaPlayer.KSYDeinterlaceMode.KSY_Deinterlace_Open);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setBufferTimeMax(0);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        KLog.i("setDataSource：" + path);
        try {
            mUrl = path;
            Uri uri = Uri.parse(path);
            // Resource URIs go to the player as a file descriptor, and a URI without a scheme
            // makes getScheme return null, which throws here and ends in onError through the catch
            // below.
            if (uri.getScheme().equals("android.resource")) {
                AssetFileDescriptor fd = mAppContext.getContentResolver().openAssetFileDescriptor(uri, "r");
                try {
                    mMediaPlayer.setDataSource(fd.getFileDescriptor());
                } finally {
                    // The descriptor is closed after it is handed over, whether or not
                    // setDataSource succeeds.
                    fd.close();
                }
            } else {
                if (headers == null) {
                    headers = new HashMap<>();
                }
                // A non-null map from the caller is changed in place, and any User-Agent entry
                // already in it is overwritten.
                headers.put("User-Agent", " RedCDN/1.5.7.196(X1Player;" + Build.VERSION.RELEASE + ";" + Build.MODEL + ";)");
                mMediaPlayer.setDataSource(mAppContext, uri, headers);
            }
        } catch (Exception e) {
            // Any failure while opening or setting the source is reported to the listener rather
            // than thrown.
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        try {
            mMediaPlayer.setDataSource(fd.getFileDescriptor());
        } catch (Exception e) {
            mPlayerEventListener.onError();
        }
    }

    // pause and stop swallow IllegalStateException from calls made in the wrong player state,
    // while start lets it propagate.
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
        mMediaPlayer.start();
    }

    @Override
    public void stop() {
        KLog.i("stop");
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // Set by prepareAsync and cleared at the first rendered frame, so the first-frame delay is
    // logged once per preparation.
    private long startTime = 0;
    private long firstFrameTime = 0;

    @Override
    public void prepareAsync() {
        KLog.i("prepareAsync");
        try {
            startTime = System.currentTimeMillis();
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            mPlayerEventListener.onError();
        }
    }

    // After resetting, the size listener, the options and the saved decode mode are set again, so
    // the next source plays with the same configuration.
    @Override
    public void reset() {
        KLog.i("reset");
        mMediaPlayer.reset();
        mMediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        setOptions();
        setEnableMediaCodec(isEnableMediaCodec);
    }

    @Override
    public void reload(String url) {
        KLog.i("reload：" + url);
        // Stored so that later reload requests from onInfo use this URL.
        mUrl = url;
        mMediaPlayer.reload(mUrl, true);
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        KLog.i("seekTo：" + time);
        try {
            // The position is narrowed to int, and the accuracy flag comes from
            // enableAccurateSeek.
            mMediaPlayer.seekTo((int) time, accurateSeek);
        } catch (IllegalStateException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void release() {
        KLog.i("release");
        // The null check lets release run even if initPlayer never did.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        return mBufferedPercent;
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void setScreenScale(int scaleMode) {
        mMediaPlayer.setVideoScalingMode(scaleMode);
    }

    @Override
    public void setVolume(float v1, float v2) {
        KLog.i("setVolume");
        mMediaPlayer.setVolume(v1, v2);
    }

    @Override
    public void setLooping(boolean isLooping) {
        // Only stored here, and it takes effect when the current item completes.
        this.isLooping = isLooping;
    }

    @Override
    public void setEnableMediaCodec(boolean isEnable) {
        isEnableMediaCodec = isEnable;
        // true selects hardware decoding, false selects software decoding.
        mMediaPlayer.setDecodeMode(isEnable ? KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE
                : KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE);
    }

    @Override
    public void setSpeed(float speed) {
        mMediaPlayer.setSpeed(speed);
    }

    @Override
    public void enableAccurateSeek(boolean enable) {
        accurateSeek = enable;
    }

    @Override
    public void setSurface(TXCloudVideoView videoView) {

    }

    @Override
    public void resumeForTencentLive() {
        mMediaPlayer.start();
    }

    @Override
    public void setStartTimeForTencentLive(float time) {

    }

    @Override
    public Bitmap screenShot() {
        return mMediaPlayer.getScreenShot();
    }

    @Override
    public long getTcpSpeed() {
        return 0;
    }

    private IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            KLog.i("onError：" + PlayerConstants.MEDIA_ERROR_ARRAY.get(what) + "(" + what + ") | " + extra);
            mPlayerEventListener.onError();
            // Returning true reports the error to the engine as handled.
            return true;
        }
    };

    private IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            KLog.i("onCompletion");
            // While looping is on, the player restarts from this callback and the listener never
            // receives onCompletion.
            if (isLooping) {
                mMediaPlayer.start();
            } else {
                mPlayerEventListener.onCompletion();
            }
        }
    };

    private IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer player, int what, int extra) {
            KLog.i("onInfo：" + PlayerConstants.MEDIA_INFO_ARRAY.get(what) + "(" + what + ") | " + extra);
            switch (what) {
                // 播放器建议重新加载
                case 40020: {
                    // Reloads the last URL stored by setDataSource or reload.
                    KLog.i("reload：" + mUrl);
                    mMediaPlayer.reload(mUrl, true);
                    break;
                }
                // 重新加载完成
                case IMediaPlayer.MEDIA_INFO_RELOADED: {
                    KLog.i("reload 成功");
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                    firstFrameTime = System.currentTimeMillis();
                    // Example: prepareAsync at 1000 ms and the first frame at 1850 ms logs 850 ms,
                    // and startTime is then zeroed so later rendering-start events are not timed.
                    if (startTime > 0) {
                        KLog.i("首屏打开耗时：" + (firstFrameTime - startTime) + "ms");
                        startTime = 0;
                    }
                    break;
                }
                default:
                    break;
            }
            // Every info code, whether or not the switch handled it, is forwarded after the
            // switch.
            mPlayerEventListener.onInfo(what, extra);
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer player, int percent) {
            mBufferedPercent = percent;
        }
    };

    private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            KLog.i("onPrepared");
            // The listener is notified before playback starts here, so callers need not call start
            // after preparation.
            mPlayerEventListener.onPrepared();
            mMediaPlayer.setVideoScalingMode(VIDEO_SCALE_MODE_DEFAULT);
            mMediaPlayer.start();
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            // Dimensions are read from the player rather than from the callback arguments, and a
            // zero width or height is not forwarded.
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            KLog.i("onVideoSizeChanged：" + videoWidth + " | " + videoHeight);
            if (videoWidth != 0 && videoHeight != 0) {
                mPlayerEventListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    };
}
