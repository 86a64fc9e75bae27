/*
 * Stand-in for the KSYun media player (com.ksyun.media.player.KSYMediaPlayer), a decoding device.
 * It decodes and draws nothing: it takes a data source, checks that it names something playable,
 * reports prepared and then plays a clock forward, so position, duration, completion and errors
 * reach the listeners as the real player reports them.
 * - On-demand sources last a fixed STANDIN_DURATION_MS (60 s); addresses with an rtmp/rtmps/webrtc
 *   scheme or a ".flv" path count as live streams: duration 0, they never complete.
 * - A source without a scheme, with an unknown scheme, a network address without a host, or a
 *   file:// path that does not exist fails with OnErrorListener(MEDIA_ERROR_INVALID_URL).
 * - Frames have the fixed size STANDIN_VIDEO_WIDTH x STANDIN_VIDEO_HEIGHT; getScreenShot() gives a
 *   black frame of that size. Callbacks arrive on the main thread.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Only the clock and state checks act; everything that would reach hardware is dropped, since
 * setSurface, setDisplay, setVolume and setVideoScalingMode only store their values, and
 * setTimeout, setBufferTimeMax, setScreenOnWhilePlaying, setAudioStreamType, setDecodeMode and
 * setDeinterlaceMode ignore theirs.
 */
public class KSYMediaPlayer implements IMediaPlayer {

    public static final long STANDIN_DURATION_MS = 60000L;
    public static final int STANDIN_VIDEO_WIDTH = 640;
    public static final int STANDIN_VIDEO_HEIGHT = 360;

    public enum KSYDecodeMode {KSY_DECODE_MODE_HARDWARE, KSY_DECODE_MODE_SOFTWARE}

    public enum KSYDeinterlaceMode {KSY_Deinterlace_Open}

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer(mContext);
        }
    }

    private static final List<String> NETWORK_SCHEMES = Arrays.asList("http", "https", "rtmp", "rtmps", "rtsp", "webrtc");
    private static final List<String> LOCAL_SCHEMES = Arrays.asList("file", "content", "android.resource");

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, STOPPED = 7, ERROR = 8, RELEASED = 9;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mState = IDLE;
    private boolean mSourceValid;
    private boolean mLive;
    private boolean mRenderingStarted;

    private long mBasePositionMs;
    private long mStartedAtMs = -1;
    private float mSpeed = 1f;

    private float mLeftVolume = 1f, mRightVolume = 1f;
    private int mScalingMode;
    private Surface mSurface;
    private SurfaceHolder mDisplay;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnMessageListener mOnMessageListener;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            holdClock();
            mBasePositionMs = STANDIN_DURATION_MS;
            mState = COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(KSYMediaPlayer.this);
            }
        }
    };

    private KSYMediaPlayer(Context context) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mOnVideoSizeChangedListener = l;
    }

    public void setOnMessageListener(OnMessageListener l) {
        mOnMessageListener = l;
    }

    public void setDataSource(FileDescriptor fd) throws IOException {
        checkNotReleased();
        useSource(fd != null && fd.valid(), false);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        checkNotReleased();
        useSource(isPlayable(uri), isLive(uri));
    }

    public void prepareAsync() {
        if (mState != INITIALIZED && mState != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = PREPARING;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mSourceValid) {
                    fail();
                    return;
                }
                mState = PREPARED;
                mBasePositionMs = 0;
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(KSYMediaPlayer.this, 100);
                }
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(KSYMediaPlayer.this, STANDIN_VIDEO_WIDTH, STANDIN_VIDEO_HEIGHT, 1, 1);
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(KSYMediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        if (mState == COMPLETED) {
            mBasePositionMs = 0;
        } else if (mState != PREPARED && mState != PAUSED) {
            return;
        }
        mState = STARTED;
        runClock();
        if (!mRenderingStarted) {
            mRenderingStarted = true;
            postInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public void pause() {
        if (mState == STARTED) {
            holdClock();
            mState = PAUSED;
        }
    }

    public void stop() {
        if (mState == PREPARED || mState == STARTED || mState == PAUSED || mState == COMPLETED) {
            holdClock();
            mHandler.removeCallbacksAndMessages(null);
            mBasePositionMs = 0;
            mRenderingStarted = false;
            mState = STOPPED;
        }
    }

    public void reset() {
        holdClock();
        mHandler.removeCallbacksAndMessages(null);
        mBasePositionMs = 0;
        mRenderingStarted = false;
        mSourceValid = false;
        mState = IDLE;
    }

    public void release() {
        reset();
        mState = RELEASED;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnBufferingUpdateListener = null;
        mOnVideoSizeChangedListener = null;
        mOnMessageListener = null;
    }

    /**
     * Switches to another address without a new prepare; a playing player goes on from the start
     * of the new source and reports MEDIA_INFO_RELOADED.
     */
    public void reload(String url, boolean flushBuffer) {
        Uri uri = url == null ? null : Uri.parse(url);
        boolean wasPlaying = mState == STARTED;
        holdClock();
        mHandler.removeCallbacks(mCompletion);
        mSourceValid = isPlayable(uri);
        mLive = isLive(uri);
        mBasePositionMs = 0;
        if (!mSourceValid) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    fail();
                }
            });
            return;
        }
        if (wasPlaying) {
            runClock();
        }
        postInfo(MEDIA_INFO_RELOADED, 0);
    }

    public boolean isPlaying() {
        return mState == STARTED;
    }

    public void seekTo(long msec, boolean accurate) {
        if (!hasMedia() || mLive) {
            return;
        }
        boolean running = mStartedAtMs >= 0;
        holdClock();
        mBasePositionMs = Math.max(0, Math.min(msec, STANDIN_DURATION_MS));
        if (running) {
            runClock();
        }
    }

    public long getCurrentPosition() {
        return hasMedia() ? position() : 0;
    }

    public long getDuration() {
        return hasMedia() && !mLive ? STANDIN_DURATION_MS : 0;
    }

    @Override
    public int getVideoWidth() {
        return hasMedia() ? STANDIN_VIDEO_WIDTH : 0;
    }

    @Override
    public int getVideoHeight() {
        return hasMedia() ? STANDIN_VIDEO_HEIGHT : 0;
    }

    public Bitmap getScreenShot() {
        if (!hasMedia()) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(STANDIN_VIDEO_WIDTH, STANDIN_VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        return frame;
    }

    /**
     * Stored but never applied, because no audio is produced, so a muted and a full-volume player
     * behave alike here, unlike the real player.
     */
    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
    }

    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        boolean running = mStartedAtMs >= 0;
        holdClock();
        mSpeed = speed;
        if (running) {
            runClock();
        }
    }

    /**
     * Kept but never drawn to; the real player renders decoded frames onto this surface.
     */
    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public void setDisplay(SurfaceHolder holder) {
        mDisplay = holder;
    }

    public void setVideoScalingMode(int mode) {
        mScalingMode = mode;
    }

    /**
     * Ignored: the real player gives up preparing or reading after these timeouts, but here a
     * source is prepared or failed on the next main-thread turn, so no timeout error ever arrives.
     */
    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    /**
     * Ignored: nothing is buffered here, and prepareAsync reports buffering at 100% once, whatever
     * this limit is.
     */
    public void setBufferTimeMax(float seconds) {
    }

    /**
     * Ignored: the screen is not kept on by this stub while it plays.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setAudioStreamType(int streamType) {
    }

    /**
     * Ignored: nothing is decoded, so hardware and software modes give the same result here.
     */
    public void setDecodeMode(KSYDecodeMode mode) {
    }

    public void setDeinterlaceMode(KSYDeinterlaceMode mode) {
    }

    private void useSource(boolean valid, boolean live) {
        if (mState != IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mSourceValid = valid;
        mLive = live;
        mState = INITIALIZED;
    }

    private void checkNotReleased() {
        if (mState == RELEASED) {
            throw new IllegalStateException("player released");
        }
    }

    private boolean hasMedia() {
        return mState == PREPARED || mState == STARTED || mState == PAUSED || mState == COMPLETED;
    }

    private void fail() {
        mState = ERROR;
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(this, MEDIA_ERROR_INVALID_URL, 0);
        }
    }

    private void postInfo(final int what, final int extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(KSYMediaPlayer.this, what, extra);
                }
                if (mOnMessageListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("what", what);
                    mOnMessageListener.onMessage(KSYMediaPlayer.this, bundle);
                }
            }
        });
    }

    private long position() {
        if (mStartedAtMs < 0) {
            return mBasePositionMs;
        }
        long pos = mBasePositionMs + (long) ((SystemClock.uptimeMillis() - mStartedAtMs) * mSpeed);
        return mLive ? pos : Math.min(pos, STANDIN_DURATION_MS);
    }

    private void runClock() {
        mStartedAtMs = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mCompletion);
        if (!mLive) {
            mHandler.postDelayed(mCompletion, (long) ((STANDIN_DURATION_MS - mBasePositionMs) / mSpeed));
        }
    }

    private void holdClock() {
        mBasePositionMs = position();
        mStartedAtMs = -1;
        mHandler.removeCallbacks(mCompletion);
    }

    static boolean isPlayable(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
            return false;
        }
        String scheme = uri.getScheme().toLowerCase();
        if (NETWORK_SCHEMES.contains(scheme)) {
            return !TextUtils.isEmpty(uri.getHost());
        }
        if ("file".equals(scheme)) {
            return uri.getPath() != null && new File(uri.getPath()).isFile();
        }
        return LOCAL_SCHEMES.contains(scheme);
    }

    static boolean isLive(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        String scheme = uri.getScheme().toLowerCase();
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        return scheme.startsWith("rtmp") || scheme.equals("webrtc") || path.endsWith(".flv");
    }
}
