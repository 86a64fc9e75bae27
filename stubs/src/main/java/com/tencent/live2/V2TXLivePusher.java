/*
 * Stand-in for the LiteAV SDK's pusher interface (com.tencent.live2.V2TXLivePusher);
 * impl.V2TXLivePusherImpl is the stand-in implementation.
 */
package com.tencent.live2;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Declares only part of the SDK's pusher methods; snapshot and render mirroring, for example, are
 * absent.
 */
public interface V2TXLivePusher {

    void setObserver(V2TXLivePusherObserver observer);

    int setRenderView(TXCloudVideoView view);

    int setRenderView(SurfaceView view);

    int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    int startCamera(boolean frontCamera);

    int stopCamera();

    int startMicrophone();

    int stopMicrophone();

    int startScreenCapture();

    int startPush(String url);

    int stopPush();

    int pauseAudio();

    int resumeAudio();

    int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param);

    int setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality quality);

    int setWatermark(Bitmap image, float x, float y, float scale);

    int startLocalRecording(V2TXLiveDef.V2TXLiveLocalRecordingParams params);

    void stopLocalRecording();

    TXDeviceManager getDeviceManager();

    TXBeautyManager getBeautyManager();

    void release();
}
