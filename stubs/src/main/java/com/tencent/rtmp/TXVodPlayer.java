/*
 * Stand-in for the LiteAV SDK's on-demand player (com.tencent.rtmp.TXVodPlayer), a decoding device.
 * It decodes and draws nothing: startVodPlay checks the address, reports loading (2007), prepared
 * (2013) and, with auto play on, play begin (2004), then plays a clock forward and reports the end
 * (2006) when it runs out, all through ITXVodPlayListener on the main thread.
 * - On-demand sources last a fixed STANDIN_DURATION_S (60 s); addresses with an rtmp/webrtc scheme
 *   or a ".flv" path count as live: duration 0, no end.
 * - An address without a scheme, with an unknown scheme or without a host fails with -2306 (play
 *   info not available); a file:// path that does not exist fails with -2303 (file not found).
 * - snapshot() answers at once with a black frame of STANDIN_VIDEO_WIDTH x STANDIN_VIDEO_HEIGHT.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TXVodPlayer {

    public static final float STANDIN_DURATION_S = 60f;
    public static final int STANDIN_VIDEO_WIDTH = 640;
    public static final int STANDIN_VIDEO_HEIGHT = 360;

    private static final int EVT_PLAY_BEGIN = 2004;
    private static final int EVT_PLAY_END = 2006;
    private static final int EVT_PLAY_LOADING = 2007;
    private static final int EVT_VOD_PLAY_PREPARED = 2013;
    private static final int ERR_FILE_NOT_FOUND = -2303;
    private static final int ERR_GET_PLAYINFO_FAIL = -2306;

    private static final List<String> NETWORK_SCHEMES = Arrays.asList("http", "https", "rtmp", "rtmps", "webrtc");

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private TXVodPlayConfig mConfig;
    private TXCloudVideoView mPlayerView;
    private boolean mAutoPlay = true;
    private boolean mLoop;
    private boolean mMute;
    private int mRenderMode;
    private float mStartTimeS;

    private boolean mPrepared;
    private boolean mEnded;
    private boolean mLive;
    private float mRate = 1f;
    private long mBasePositionMs;
    private long mStartedAtMs = -1;

    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            if (mLoop) {
                mBasePositionMs = 0;
                runClock();
                return;
            }
            holdClock();
            mBasePositionMs = durationMs();
            mEnded = true;
            event(EVT_PLAY_END);
        }
    };

    /**
     * The context is ignored. This stub holds no decoder or renderer, while the SDK player is
     * built around the context it is given.
     */
    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        mConfig = config;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /**
     * The view is only kept and nothing is ever drawn into it, unlike the SDK player, which
     * renders the video into this view.
     */
    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    /**
     * The render mode is stored and never read, so it has no effect here. In the SDK player it
     * sets how the picture fills the view.
     */
    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    /**
     * Mute is stored and never read, since this stub has no sound to silence.
     */
    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setRate(float rate) {
        if (rate <= 0) {
            return;
        }
        boolean running = isPlaying();
        holdClock();
        mRate = rate;
        if (running) {
            runClock();
        }
    }

    /**
     * Seconds from which the next startVodPlay begins.
     */
    public void setStartTime(float seconds) {
        mStartTimeS = seconds;
    }

    /**
     * Always returns true and changes nothing. The SDK player switches its decoder and can return
     * false when the device cannot decode in hardware.
     */
    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    /**
     * Starts a new source; one already playing is stopped first. Returns 0, or -1 for an empty
     * address.
     */
    public int startVodPlay(String url) {
        stopPlay(false);
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        Uri uri = Uri.parse(url);
        final int error = checkSource(uri);
        mLive = isLive(uri);
        final long startMs = mLive ? 0 : (long) (Math.max(0f, mStartTimeS) * 1000);
        mStartTimeS = 0;
        event(EVT_PLAY_LOADING);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    sendEvent(error);
                    return;
                }
                mPrepared = true;
                mBasePositionMs = Math.min(startMs, durationMs());
                sendEvent(EVT_VOD_PLAY_PREPARED);
                if (mAutoPlay) {
                    runClock();
                    sendEvent(EVT_PLAY_BEGIN);
                }
            }
        });
        return 0;
    }

    /**
     * clearLastFrame is ignored because no frame is ever shown. The SDK player removes the last
     * frame from the view when it is true.
     */
    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacksAndMessages(null);
        mStartedAtMs = -1;
        mBasePositionMs = 0;
        mPrepared = false;
        mEnded = false;
        return 0;
    }

    public void pause() {
        holdClock();
    }

    public void resume() {
        if (!mPrepared || isPlaying()) {
            return;
        }
        if (mEnded) {
            mEnded = false;
            mBasePositionMs = 0;
        }
        runClock();
        event(EVT_PLAY_BEGIN);
    }

    public void seek(int seconds) {
        seek((float) seconds);
    }

    public void seek(float seconds) {
        if (!mPrepared || mLive) {
            return;
        }
        boolean running = isPlaying();
        holdClock();
        mEnded = false;
        mBasePositionMs = Math.max(0, Math.min((long) (seconds * 1000), durationMs()));
        if (running) {
            runClock();
        }
    }

    public boolean isPlaying() {
        return mStartedAtMs >= 0;
    }

    public float getCurrentPlaybackTime() {
        return position() / 1000f;
    }

    public float getDuration() {
        return mPrepared ? durationMs() / 1000f : 0f;
    }

    public void snapshot(TXLivePlayer.ITXSnapshotListener listener) {
        if (listener == null) {
            return;
        }
        if (!mPrepared) {
            listener.onSnapshot(null);
            return;
        }
        Bitmap frame = Bitmap.createBitmap(STANDIN_VIDEO_WIDTH, STANDIN_VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        listener.onSnapshot(frame);
    }

    private long durationMs() {
        return mLive ? 0 : (long) (STANDIN_DURATION_S * 1000);
    }

    private long position() {
        if (mStartedAtMs < 0) {
            return mBasePositionMs;
        }
        long pos = mBasePositionMs + (long) ((SystemClock.uptimeMillis() - mStartedAtMs) * mRate);
        return mLive ? pos : Math.min(pos, durationMs());
    }

    private void runClock() {
        mStartedAtMs = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mEnd);
        if (!mLive) {
            mHandler.postDelayed(mEnd, (long) ((durationMs() - mBasePositionMs) / mRate));
        }
    }

    private void holdClock() {
        mBasePositionMs = position();
        mStartedAtMs = -1;
        mHandler.removeCallbacks(mEnd);
    }

    private void event(final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sendEvent(code);
            }
        });
    }

    private void sendEvent(int code) {
        if (mListener != null) {
            Bundle param = new Bundle();
            param.putInt("EVT_ID", code);
            param.putInt("EVT_PLAY_PROGRESS", (int) (position() / 1000));
            param.putInt("EVT_PLAY_DURATION", (int) (durationMs() / 1000));
            mListener.onPlayEvent(this, code, param);
        }
    }

    private static int checkSource(Uri uri) {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (NETWORK_SCHEMES.contains(scheme)) {
            return TextUtils.isEmpty(uri.getHost()) ? ERR_GET_PLAYINFO_FAIL : 0;
        }
        if ("file".equals(scheme)) {
            return uri.getPath() != null && new File(uri.getPath()).isFile() ? 0 : ERR_FILE_NOT_FOUND;
        }
        return ERR_GET_PLAYINFO_FAIL;
    }

    private static boolean isLive(Uri uri) {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        return scheme.startsWith("rtmp") || scheme.equals("webrtc") || path.endsWith(".flv");
    }
}
