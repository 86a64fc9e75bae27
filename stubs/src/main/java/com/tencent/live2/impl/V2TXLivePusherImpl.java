/*
 * Stand-in for the LiteAV SDK's live pusher (com.tencent.live2.impl.V2TXLivePusherImpl), a camera
 * and encoder device. There is no camera, microphone or network push here: it keeps what the caller
 * sets and reports, through V2TXLivePusherObserver on the main thread, what the device reports:
 * - startCamera / startMicrophone: first video / audio frame captured;
 * - startPush: connecting, then connected, then statistics every STATS_INTERVAL_MS (2 s) with the
 *   encoder's size and bitrate; an address without an rtmp/rtmps/trtc scheme or without a host is
 *   refused with -2 (invalid parameter), also reported through onError; stopPush: disconnected;
 * - startScreenCapture: screen capture started;
 * - startLocalRecording: record begin, progress every params.interval ms when positive, and on
 *   stopLocalRecording record complete. No file is written.
 * Callbacks are posted, so an observer set right after startPush still receives them.
 */
package com.tencent.live2.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.Arrays;
import java.util.List;

public class V2TXLivePusherImpl implements V2TXLivePusher {

    public static final long STATS_INTERVAL_MS = 2000;

    private static final int V2TXLIVE_OK = 0;
    private static final int V2TXLIVE_ERROR_INVALID_PARAMETER = -2;
    private static final int V2TXLIVE_ERROR_REFUSED = -3;
    /**
     * Reported as the audio bitrate whenever the microphone is on and not paused, whatever
     * setAudioQuality chose; the SDK measures its figure from the encoder.
     */
    private static final int AUDIO_BITRATE = 48;
    private static final List<String> SCHEMES = Arrays.asList("rtmp", "rtmps", "trtc");

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TXDeviceManager mDeviceManager = new TXDeviceManager();
    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    private V2TXLivePusherObserver mObserver;
    private Object mRenderView;
    private V2TXLiveDef.V2TXLiveRotation mRotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
    private V2TXLiveDef.V2TXLiveVideoEncoderParam mVideoParam =
            new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540);
    private V2TXLiveDef.V2TXLiveAudioQuality mAudioQuality = V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;
    private Bitmap mWatermark;

    private boolean mCameraOn;
    private boolean mMicrophoneOn;
    private boolean mAudioPaused;
    private boolean mScreenCapture;
    private String mPushUrl;
    private String mRecordPath;
    private long mRecordStartMs;
    private boolean mReleased;

    /**
     * Built from the settings, not measured: with the default 960x540 parameter and the camera on,
     * each report is 960x540 at 15 fps and 1300 kbps video, plus 48 kbps audio while the
     * microphone runs and is not paused.
     */
    private final Runnable mStatistics = new Runnable() {
        @Override
        public void run() {
            if (mPushUrl == null) {
                return;
            }
            V2TXLiveDef.V2TXLivePusherStatistics statistics = new V2TXLiveDef.V2TXLivePusherStatistics();
            boolean video = mCameraOn || mScreenCapture;
            statistics.width = video ? mVideoParam.videoResolution.width : 0;
            statistics.height = video ? mVideoParam.videoResolution.height : 0;
            statistics.fps = video ? mVideoParam.videoFps : 0;
            statistics.videoBitrate = video ? mVideoParam.videoBitrate : 0;
            statistics.audioBitrate = mMicrophoneOn && !mAudioPaused ? AUDIO_BITRATE : 0;
            if (mObserver != null) {
                mObserver.onStatisticsUpdate(statistics);
            }
            mHandler.postDelayed(this, STATS_INTERVAL_MS);
        }
    };

    /**
     * The context and mode are ignored; this stub opens no camera, microphone or connection.
     */
    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
    }

    @Override
    public void setObserver(V2TXLivePusherObserver observer) {
        mObserver = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        mRenderView = view;
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderView(SurfaceView view) {
        mRenderView = view;
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        mRotation = rotation;
        return V2TXLIVE_OK;
    }

    @Override
    public int startCamera(boolean frontCamera) {
        if (mReleased) {
            return V2TXLIVE_ERROR_REFUSED;
        }
        mDeviceManager.switchCamera(frontCamera);
        if (!mCameraOn) {
            mCameraOn = true;
            post(new Runnable() {
                @Override
                public void run() {
                    mObserver.onCaptureFirstVideoFrame();
                }
            });
        }
        return V2TXLIVE_OK;
    }

    @Override
    public int stopCamera() {
        mCameraOn = false;
        return V2TXLIVE_OK;
    }

    @Override
    public int startMicrophone() {
        if (mReleased) {
            return V2TXLIVE_ERROR_REFUSED;
        }
        if (!mMicrophoneOn) {
            mMicrophoneOn = true;
            post(new Runnable() {
                @Override
                public void run() {
                    mObserver.onCaptureFirstAudioFrame();
                }
            });
        }
        return V2TXLIVE_OK;
    }

    @Override
    public int stopMicrophone() {
        mMicrophoneOn = false;
        return V2TXLIVE_OK;
    }

    /**
     * Reports capture started at once, with no screen-recording permission request and no frames,
     * unlike the SDK on Android.
     */
    @Override
    public int startScreenCapture() {
        if (mReleased) {
            return V2TXLIVE_ERROR_REFUSED;
        }
        if (!mScreenCapture) {
            mScreenCapture = true;
            post(new Runnable() {
                @Override
                public void run() {
                    mObserver.onScreenCaptureStarted();
                }
            });
        }
        return V2TXLIVE_OK;
    }

    @Override
    public int startPush(final String url) {
        if (mReleased) {
            return V2TXLIVE_ERROR_REFUSED;
        }
        Uri uri = url == null ? null : Uri.parse(url);
        boolean valid = uri != null && uri.getScheme() != null
                && SCHEMES.contains(uri.getScheme().toLowerCase()) && !TextUtils.isEmpty(uri.getHost());
        if (!valid) {
            post(new Runnable() {
                @Override
                public void run() {
                    mObserver.onError(V2TXLIVE_ERROR_INVALID_PARAMETER, "invalid push url: " + url, new Bundle());
                }
            });
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        mHandler.removeCallbacks(mStatistics);
        mPushUrl = url;
        // Connecting and connected arrive together in one posted task without any network attempt,
        // so the SDK's failure and reconnect statuses never occur here.
        post(new Runnable() {
            @Override
            public void run() {
                mObserver.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnecting, "connecting", info());
                mObserver.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess, "connected", info());
            }
        });
        mHandler.postDelayed(mStatistics, STATS_INTERVAL_MS);
        return V2TXLIVE_OK;
    }

    @Override
    public int stopPush() {
        if (mPushUrl == null) {
            return V2TXLIVE_OK;
        }
        mHandler.removeCallbacks(mStatistics);
        final Bundle info = info();
        mPushUrl = null;
        mScreenCapture = false;
        post(new Runnable() {
            @Override
            public void run() {
                mObserver.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected, "disconnected", info);
            }
        });
        return V2TXLIVE_OK;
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
    public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        if (param == null || param.videoResolution == null) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        mVideoParam = param;
        return V2TXLIVE_OK;
    }

    @Override
    public int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality) {
        // Kept only; it changes neither encoding nor the reported audio bitrate.
        mAudioQuality = quality;
        return V2TXLIVE_OK;
    }

    @Override
    public int setWatermark(Bitmap image, float x, float y, float scale) {
        // Position and scale are dropped, and the image is never drawn into the video.
        mWatermark = image;
        return V2TXLIVE_OK;
    }

    @Override
    public int startLocalRecording(final V2TXLiveDef.V2TXLiveLocalRecordingParams params) {
        if (params == null || TextUtils.isEmpty(params.filePath)) {
            return V2TXLIVE_ERROR_INVALID_PARAMETER;
        }
        final String path = params.filePath;
        mRecordPath = path;
        // Progress durations count from this uptime mark, not from any recorded media.
        mRecordStartMs = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                mObserver.onLocalRecordBegin(V2TXLIVE_OK, path);
            }
        });
        if (params.interval > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!path.equals(mRecordPath)) {
                        return;
                    }
                    if (mObserver != null) {
                        mObserver.onLocalRecording(SystemClock.uptimeMillis() - mRecordStartMs, path);
                    }
                    mHandler.postDelayed(this, params.interval);
                }
            }, params.interval);
        }
        return V2TXLIVE_OK;
    }

    @Override
    public void stopLocalRecording() {
        final String path = mRecordPath;
        if (path == null) {
            return;
        }
        mRecordPath = null;
        post(new Runnable() {
            @Override
            public void run() {
                mObserver.onLocalRecordComplete(V2TXLIVE_OK, path);
            }
        });
    }

    @Override
    public TXDeviceManager getDeviceManager() {
        return mDeviceManager;
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return mBeautyManager;
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mObserver = null;
        mPushUrl = null;
        mRecordPath = null;
        mCameraOn = false;
        mMicrophoneOn = false;
        mScreenCapture = false;
        mReleased = true;
    }

    /**
     * Delivers to the observer set at delivery time, if any.
     */
    private void post(final Runnable callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mObserver != null) {
                    callback.run();
                }
            }
        });
    }

    private Bundle info() {
        Bundle bundle = new Bundle();
        if (mPushUrl != null) {
            bundle.putString("url", mPushUrl);
        }
        return bundle;
    }
}
