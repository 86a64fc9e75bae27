/*
 * Stand-in for the LiteAV SDK's live player (com.tencent.live2.impl.V2TXLivePlayerImpl), a decoding
 * device. It decodes and draws nothing: startLivePlay checks the address and then reports, on the
 * main thread, connected, the stream size (STANDIN_VIDEO_WIDTH x STANDIN_VIDEO_HEIGHT), audio
 * playing and video playing, as the device does once a stream flows. A live stream has no
 * position or end. An address without an rtmp/webrtc/http(s) scheme or without a host is refused
 * with -2 (invalid parameter), also reported through onError.
 */
package com.tencent.live2.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Arrays;
import java.util.List;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {

    /**
     * Reported as every stream's size whatever the address; the SDK reports the decoded stream's
     * own size.
     */
    public static final int STANDIN_VIDEO_WIDTH = 1280;
    public static final int STANDIN_VIDEO_HEIGHT = 720;

    private static final int V2TXLIVE_OK = 0;
    private static final int V2TXLIVE_ERROR_INVALID_PARAMETER = -2;
    private static final List<String> SCHEMES = Arrays.asList("rtmp", "rtmps", "webrtc", "http", "https", "trtc");

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private V2TXLivePlayerObserver mObserver;
    private TXCloudVideoView mRenderView;
    private V2TXLiveDef.V2TXLiveFillMode mFillMode;
    private String mUrl;
    private boolean mPlaying;
    private boolean mAudioPaused;
    private boolean mVideoPaused;
    private int mVolume = 100;

    /**
     * The context is ignored; this stub decodes nothing and opens no connection.
     */
    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        mObserver = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        // Kept only; no frame is ever drawn into the view.
        mRenderView = view;
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        mFillMode = mode;
        return V2TXLIVE_OK;
    }

    @Override
    public int startLivePlay(final String url) {
        stopPlay();
        Uri uri = url == null ? null : Uri.parse(url);
        boolean valid = uri != null && uri.getScheme() != null
                && SCHEMES.contains(uri.getScheme().toLowerCase()) && !TextUtils.isEmpty(uri.getHost());
        if (!valid) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mObserver != null) {
                        mObserver.onError(V2TXLivePlayerImpl.this, V2TXLIVE_ERROR_INVALID_PARAMETER, "invalid url: " + url, info());
                    }
                }
            });
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        mUrl = url;
        mPlaying = true;
        // All four callbacks run in one posted task right after the address check, so a connect
        // failure, loading or statistics callback never comes from this stub.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObserver == null) {
                    return;
                }
                mObserver.onConnected(V2TXLivePlayerImpl.this, info());
                mObserver.onVideoResolutionChanged(V2TXLivePlayerImpl.this, STANDIN_VIDEO_WIDTH, STANDIN_VIDEO_HEIGHT);
                mObserver.onAudioPlaying(V2TXLivePlayerImpl.this, true, info());
                mObserver.onVideoPlaying(V2TXLivePlayerImpl.this, true, info());
            }
        });
        return V2TXLIVE_OK;
    }

    @Override
    public int stopPlay() {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mAudioPaused = false;
        mVideoPaused = false;
        mUrl = null;
        return V2TXLIVE_OK;
    }

    @Override
    public int isPlaying() {
        return mPlaying && !(mAudioPaused && mVideoPaused) ? 1 : 0;
    }

    @Override
    public int pauseAudio() {
        mAudioPaused = true;
        return V2TXLIVE_OK;
    }

    @Override
    public int resumeAudio() {
        mAudioPaused = false;
        return V2TXLIVE_OK;
    }

    @Override
    public int pauseVideo() {
        mVideoPaused = true;
        return V2TXLIVE_OK;
    }

    @Override
    public int resumeVideo() {
        mVideoPaused = false;
        return V2TXLIVE_OK;
    }

    @Override
    public int setPlayoutVolume(int volume) {
        // Only stored after clamping to 0..100; no audio plays here.
        mVolume = Math.max(0, Math.min(100, volume));
        return V2TXLIVE_OK;
    }

    private Bundle info() {
        Bundle bundle = new Bundle();
        if (mUrl != null) {
            bundle.putString("url", mUrl);
        }
        return bundle;
    }
}
