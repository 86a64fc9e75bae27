/*
 * Wraps a Tencent V2TXLivePusher for an anchor's RTMP broadcast and reports progress to a
 * BaseHandler as SDK_* messages. startLive or startLiveNew builds the pusher, picks a resolution
 * from stored settings and posts SDK_CONNECT with the computed push address. onResume must come
 * after that, since it binds the preview view to the pusher. startStream then starts the
 * microphone, the camera, the push and optional local recording, once the static isPushStream flag
 * is true. onDestroy releases the pusher and nulls it, so later calls that dereference it throw.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.log.KLog;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySpecialEffectsFilter;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.anchor.component.CameraHintView;
import com.elnenix.yangfan.anchor.constant.ConfigParamType;
import com.elnenix.yangfan.anchor.constant.LiveConstants;
import com.elnenix.yangfan.anchor.helper.LiveHelper;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.dev.hi_library.aliyunvideo.utils.Constants;

public class JSYAnchorSDKBiz {

    private static final String TAG = JSYAnchorSDKBiz.class.getName();
    private Context mContext;
    /**
     * Message codes posted to mHandler; the handler side decides what each one triggers.
     */
    public static final int SDK_INIT = 60000;
    public static final int SDK_LOGIN = 60001;
    public static final int SDK_CONNECT = 60002; //建立推流连接
    public static final int SDK_DISCONNECT = 60003;
    public static final int SDK_HANGUP = 60004;
    public static final int SDK_ACCEPTCALL = 60005;
    public static final int SDK_REJECTCALL = 60006;
    public static final int SDK_SEND_RESPON = 60007;
    public static final int SDK_ON_NEWCALL = 60008;
    public static final int SDK_LIVE_QUALITY = 60009; //直播质量
    public static final int SDK_DISCONNECT_LIMIT = 60030;
    public static final int CUR_ZOOMVALUE = 60012;
    public static final int SDK_OPENVIDEO = 60013;
    public static final int SDK_CLOSEVIDEO = 60014;
    public static final int SDK_SET_4GWIFI = 60015;

    /**
     * Static, so every instance shares it; setLiveParam prefixes its log line with it.
     */
    public static String state = "";

    private CommonWaitDialog waitingDlg = null;
    private V2TXLivePusher ksyStreamer;
    private TXCloudVideoView mCameraPreviewView;
    private BaseHandler mHandler;
    private ImgBeautySpecialEffectsFilter effectsFilter;
    private int lastFilter = 0;
    // 判断是否获取到显示摄像头
    private boolean cameraSucceed = false;
    /**
     * Both flags are static and shared by all instances; the start methods reset both to false,
     * and startStream waits for isPushStream to become true.
     */
    public static boolean isInit = false;
    public static boolean isPushStream = false;
    /**
     * Starts at 960x540 but is overwritten by every start method, which only choose 320x180,
     * 640x360 or 1280x720.
     */
    V2TXLiveDef.V2TXLiveVideoResolution mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
    /**
     * Read by startPush in startStream and startStreamNow; the start methods compute their own
     * address but only post it in the SDK_CONNECT message, so callers must set this field
     * themselves.
     */
    public String streamUrl = "";
    private String mProgramName = "";
    private int repateCount = 0;
    static SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
    public String saveFilePath;
    //判断横竖屏
    private int orientation;

    /**
     * With no handler, all send, has and remove helpers below do nothing, and hasMessage returns
     * false.
     */
    public JSYAnchorSDKBiz(Context context) {
        this.mContext = context;

    }

    public JSYAnchorSDKBiz(Context context, BaseHandler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }


    /**
     * Posts immediately; when mHandler is null the message is dropped without error.
     */
    private void sendMessage(int what, final Object extra) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what, extra);
            mHandler.sendMessage(msg);
        }
    }

    private void sendMessageDelayed(int what, final Object extra, long delayMillis) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what, extra);
            mHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    private boolean hasMessage(int what) {
        if (mHandler != null) {
            return mHandler.hasMessages(what);
        }
        return false;
    }

    private void removeMessage(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * 开始推流
     */
    public boolean startLive(String streamUrl) {
        Log.e("TAG00", "--");
        isPushStream = false;
        isInit = false;
        /** 获取用户配置的信息 */
        int format = getSetValue(ConfigParamType.FORMAT, SettingDao.getDao().getKeyValue(
                ConfigType.KEY_LIVECONFIG_FORMAT, LiveConstants.DEFAULT_RESOLUTION));
        int mFramerate = getSetValue(ConfigParamType.FRAM_RATE, SettingDao.getDao().getKeyValue(
                ConfigType.KEY_LIVECONFIG_FRAME_RATE, LiveConstants.DEFAULT_FRAMERATE));
        int mBitrate = getSetValue(ConfigParamType.BIT_RATE, SettingDao.getDao().getKeyValue(
                ConfigType.KEY_LIVECONFIG_BITRATE, LiveConstants.DEFAULT_BITRATE));

        KLog.i(TAG, "startLive: 分辨率format is " + format + ", 帧率framerate is " + mFramerate + ", 码率bitrate is " + mBitrate);



        //构造推流器对象
        ksyStreamer = new V2TXLivePusherImpl(mContext, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
        //控制推流音频质量（音频采样率，立体声设置）
        ksyStreamer.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault);

        //设置推流地址
        String url = "";
        if (streamUrl == null) {
            String userID = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "userid");
            url = "rtmp://push.live.example/live/STREAMTEST_"+userID;
        } else {
            Log.i(TAG, "startLive: StreamUrl is " + streamUrl);
            if (!streamUrl.startsWith("rtmp")) {
                String[] split = streamUrl.split("/");
                String streamName = split[split.length - 1];
                url = "rtmp://push.live.example/live/" + streamName;
            } else {
                url = streamUrl;
            }
        }
        int videoQuality = 2;
        // Format 4 gives quality 0 (320x180), 16 gives 1 (640x360), and any other value keeps 2
        // (1280x720).
        switch (format) {
            case 4:
                videoQuality = 0;
                break;
            case 16:
                videoQuality = 1;
                break;
        }

        // Both orientation branches map quality to the same resolutions.
        if (this.orientation == 1) {
            switch (videoQuality) {
                case 0:
                    this.mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution320x180;
                    break;
                case 1:
                    this.mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution640x360;
                    break;
                default:
                    this.mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720;

            }
        } else {
            switch (videoQuality) {
                case 0:
                    this.mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution320x180;
                    break;
                case 1:
                    this.mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution640x360;
                    break;
                default:
                    this.mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720;

            }
        }

        V2TXLiveDef.V2TXLiveVideoEncoderParam v2TXLiveVideoEncoderParam = new V2TXLiveDef.V2TXLiveVideoEncoderParam(mResolutionFlag);
        // Configuration.ORIENTATION_PORTRAIT is 1, and it selects the landscape resolution mode;
        // every other value selects portrait.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            v2TXLiveVideoEncoderParam.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape;
        } else {
            v2TXLiveVideoEncoderParam.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        }

        ksyStreamer.setVideoQuality(v2TXLiveVideoEncoderParam);

        // The push address leaves this method only through this message; nothing here starts
        // pushing.
        sendMessage(SDK_CONNECT, url);
        return true;
    }

    /**
     * Same steps as startLive, but it first stores the given orientation so that the resolution
     * mode and showLogo use it. After SDK_CONNECT it also posts message 0x21 with "0".
     */
    public boolean startLiveNew(String streamUrl, int orientation) {
        Log.e("TAG00", "--");
        isPushStream = false;
        isInit = false;
        /** 获取用户配置的信息 */
        int format = getSetValue(ConfigParamType.FORMAT, SettingDao.getDao().getKeyValue(
                ConfigType.KEY_LIVECONFIG_FORMAT, LiveConstants.DEFAULT_RESOLUTION));
        int mFramerate = getSetValue(ConfigParamType.FRAM_RATE, SettingDao.getDao().getKeyValue(
                ConfigType.KEY_LIVECONFIG_FRAME_RATE, LiveConstants.DEFAULT_FRAMERATE));
        int mBitrate = getSetValue(ConfigParamType.BIT_RATE, SettingDao.getDao().getKeyValue(
                ConfigType.KEY_LIVECONFIG_BITRATE, LiveConstants.DEFAULT_BITRATE));

        KLog.i(TAG, "startLive: 分辨率format is " + format + ", 帧率framerate is " + mFramerate + ", 码率bitrate is " + mBitrate);



        //构造推流器对象
        ksyStreamer = new V2TXLivePusherImpl(mContext, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
        //控制推流音频质量（音频采样率，立体声设置）
        ksyStreamer.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault);

        //设置推流地址
        String url = "";
        if (streamUrl == null) {
            String userID = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "userid");
            url = "rtmp://push.live.example/live/STREAMTEST_"+userID;
        } else {
            Log.i(TAG, "startLive: StreamUrl is " + streamUrl);
            if (!streamUrl.startsWith("rtmp")) {
                String[] split = streamUrl.split("/");
                String streamName = split[split.length - 1];
                url = "rtmp://push.live.example/live/" + streamName;
            } else {
                url = streamUrl;
            }
        }
        int videoQuality = 2;
        switch (format) {
            case 4:
                videoQuality = 0;
                break;
            case 16:
                videoQuality = 1;
                break;
        }
        this.orientation = orientation;
        if (this.orientation == 1) {
            switch (videoQuality) {
                case 0:
                    this.mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution320x180;
                    break;
                case 1:
                    this.mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution640x360;
                    break;
                default:
                    this.mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720;

            }
        } else {
            switch (videoQuality) {
                case 0:
                    this.mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution320x180;
                    break;
                case 1:
                    this.mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution640x360;
                    break;
                default:
                    this.mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720;

            }
        }

        V2TXLiveDef.V2TXLiveVideoEncoderParam v2TXLiveVideoEncoderParam = new V2TXLiveDef.V2TXLiveVideoEncoderParam(mResolutionFlag);
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            v2TXLiveVideoEncoderParam.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape;
        } else {
            v2TXLiveVideoEncoderParam.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        }

        ksyStreamer.setVideoQuality(v2TXLiveVideoEncoderParam);

        sendMessage(SDK_CONNECT, url);
        sendMessage(0x21, "0");
        return true;
    }

    /**
     * Attached to the pusher only inside startStream, after startPush, so events before that point
     * are not seen here.
     */
    V2TXLivePusherObserver observer = new V2TXLivePusherObserver() {
        @Override
        public void onError(int errorCode, String errorMsg, Bundle bundle) {
            // Any pusher error leads to stopLive("-1"), which posts SDK_DISCONNECT with "-1" as
            // its id.
            super.onError(errorCode, errorMsg, bundle);
            Log.e(errorMsg + "", "测试");
            stopLive("-1");
        }

        @Override
        public void onWarning(int i, String s, Bundle bundle) {
            super.onWarning(i, s, bundle);
        }

        @Override
        public void onCaptureFirstAudioFrame() {
            super.onCaptureFirstAudioFrame();
            Log.e("测试onCaptureFirstAudioFrame", "测试");
        }

        @Override
        public void onCaptureFirstVideoFrame() {
            Log.e("测试onCaptureFirstVideoFrame", "测试");
            super.onCaptureFirstVideoFrame();
            // Removing a pending SDK_LIVE_QUALITY first keeps at most one such message queued per
            // first frame.
            if (hasMessage(SDK_LIVE_QUALITY)) {
                removeMessage(SDK_LIVE_QUALITY);
            }
            sendMessage(SDK_LIVE_QUALITY, 1);
        }

        @Override
        public void onMicrophoneVolumeUpdate(int i) {
            Log.e("测试onMicrophoneVolumeUpdate", "测试");
            super.onMicrophoneVolumeUpdate(i);
        }

        @Override
        public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus v2TXLivePushStatus, String s, Bundle bundle) {
            Log.e("测试onPushStatusUpdate", "测试");
            super.onPushStatusUpdate(v2TXLivePushStatus, s, bundle);
        }

        @Override
        public void onStatisticsUpdate(V2TXLiveDef.V2TXLivePusherStatistics v2TXLivePusherStatistics) {
            super.onStatisticsUpdate(v2TXLivePusherStatistics);
            Log.e("测试onStatisticsUpdate", v2TXLivePusherStatistics.videoBitrate + "");
            // currentFps holds the latest video bitrate from the statistics callback, and
            // getCurrentUploadKB returns it.
            currentFps = v2TXLivePusherStatistics.videoBitrate;
        }

        @Override
        public void onSnapshotComplete(Bitmap bitmap) {
            Log.e("测试onSnapshotComplete", "测试");
            super.onSnapshotComplete(bitmap);
        }

        @Override
        public void onGLContextCreated() {
            Log.e("测试onGLContextCreated", "测试");
            super.onGLContextCreated();
        }

        @Override
        public void onProcessAudioFrame(V2TXLiveDef.V2TXLiveAudioFrame v2TXLiveAudioFrame) {
            Log.e("测试onProcessAudioFrame", "测试");
            super.onProcessAudioFrame(v2TXLiveAudioFrame);
        }

        @Override
        public int onProcessVideoFrame(V2TXLiveDef.V2TXLiveVideoFrame v2TXLiveVideoFrame, V2TXLiveDef.V2TXLiveVideoFrame v2TXLiveVideoFrame1) {
            Log.e("测试onProcessVideoFrame", "测试");
            return super.onProcessVideoFrame(v2TXLiveVideoFrame, v2TXLiveVideoFrame1);
        }

        @Override
        public void onGLContextDestroyed() {
            Log.e("测试onGLContextDestroyed", "测试");
            super.onGLContextDestroyed();
        }

        @Override
        public void onSetMixTranscodingConfig(int i, String s) {
            Log.e("测试onSetMixTranscodingConfig", "测试");
            super.onSetMixTranscodingConfig(i, s);
        }

        @Override
        public void onScreenCaptureStarted() {
            Log.e("测试onScreenCaptureStarted", "测试");
            super.onScreenCaptureStarted();
        }

        @Override
        public void onScreenCaptureStopped(int i) {
            Log.e("测试onScreenCaptureStopped", "测试");
            super.onScreenCaptureStopped(i);
        }

        @Override
        public void onLocalRecordBegin(int errCode, String storagePath) {
            Log.e("测试onLocalRecordBegin", "测试");
            super.onLocalRecordBegin(errCode, storagePath);
        }

        @Override
        public void onLocalRecording(long duration, String storagePath) {
            Log.e("测试onLocalRecording", "测试");
            super.onLocalRecording(duration, storagePath);
        }

        @Override
        public void onLocalRecordComplete(int errCode, String storagePath) {
            Log.e("测试onLocalRecordComplete", "测试");
            super.onLocalRecordComplete(errCode, storagePath);
        }
    };

    /**
     * Only a non-empty program name replaces the stored one; null or "" keeps the previous value.
     */
    public void onCreate(boolean issueLogUpload, int alarmFrom, String programName) {
        if (!TextUtils.isEmpty(programName)) {
            this.mProgramName = programName;
        }
    }

    //将数值限制在0到1之间
    private float limitDataSize(float d){
        // Clamps to [0, 1]: 1.5 becomes 1.0 and -0.2 becomes 0.0.
        return Math.max(Math.min(d,1.0f),0.0f);
    }

    /**
     * Needs the pusher built by a start method, or setRenderView throws a NullPointerException.
     * The hint view is stored in a static field, so it is shared across instances.
     */
    public void onResume(TXCloudVideoView cameraPreviewView, CameraHintView cameraHintView) {
        mCameraPreviewView = cameraPreviewView;
        mCameraHintView = cameraHintView;
        ksyStreamer.setRenderView(cameraPreviewView);

        showLogo(orientation);
    }

    public void setFoucs(boolean focusMode) {
        ksyStreamer.getDeviceManager().enableCameraAutoFocus(focusMode);
    }

    public void onPause() {
    }

    /**
     * Stops capture and detaches the observer before release so no callback reaches this object
     * during teardown; the nulled pusher makes any later pusher call throw.
     */
    public void onDestroy() {
        ksyStreamer.stopMicrophone();
        ksyStreamer.stopCamera();
        ksyStreamer.setObserver(null);
        ksyStreamer.release();
        ksyStreamer = null;
        mCameraPreviewView = null;
    }



    /**
     * 立即开启推流
     */
    public void startStreamNow() {
        KLog.d("立即开始推流");
        Log.e("TAG99", "startStreamNow");
        // When local recording is enabled, this starts screen capture and does not call startPush.
        // The observer is not attached on this path.
        ksyStreamer.startMicrophone();
        if (needRecord()) {
            ksyStreamer.startScreenCapture();
        } else {
            ksyStreamer.startPush(streamUrl);
        }
    }

    /**
     * 立即停止推流
     */
    public void stopStreamNow() {
        KLog.d("立即停止推流");
        ksyStreamer.stopPush();
    }

    /**
     * Each config map has List<String> keys of the form (label, number). The first key whose label
     * equals format returns its number: a key ("x", "16") matched by "x" yields 16. No match
     * returns 0. A non-numeric second element makes Integer.valueOf throw NumberFormatException.
     */
    public int getSetValue(ConfigParamType paramType, String format) {
        Map<List<String>, Boolean> m;
        List<Map<List<String>, Boolean>> configList = LiveHelper.getConfigsByType(paramType);
        for (Map<List<String>, Boolean> mm : configList) {
            m = mm;
            List<String> lf = new ArrayList<>();
            Iterator<Entry<List<String>, Boolean>> it = m.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<List<String>, Boolean> entry = it.next();
                List<String> value = entry.getKey();
                String mVal = value.get(0);
                int mKey = Integer.valueOf(value.get(1));

                if (mVal.equals(format)) { // 如果匹配
                    return mKey;
                }
            }
        }
        return 0;
    }


    /**
     * An empty or null id becomes "0" before SDK_DISCONNECT is posted; the actual stop happens
     * wherever the handler processes that message.
     */
    public void stopLive(String bossId) {
        KLog.d("sdk.stopLive---");
        if (TextUtils.isEmpty(bossId)) {
            bossId = "0";
        }
        sendMessage(SDK_DISCONNECT, bossId);
    }

    /**
     * Same as stopLive, but posts SDK_DISCONNECT_LIMIT so the handler can tell this kind of stop
     * apart.
     */
    public void stopLiveLimit(String bossId) {
        KLog.d("sdk.stopLive---");
        if (TextUtils.isEmpty(bossId)) {
            bossId = "0";
        }
        sendMessage(SDK_DISCONNECT_LIMIT, bossId);
    }

    /**
     * Toggles between front and back camera and always returns 0.
     */
    public int switchCamera() {
        if (ksyStreamer.getDeviceManager().isFrontCamera()) {
            ksyStreamer.getDeviceManager().switchCamera(false);
        } else {
            ksyStreamer.getDeviceManager().switchCamera(true);
        }

        return 0;
    }

    /**
     * Maps the pusher's front/back state onto the android.hardware.Camera facing constants.
     */
    public int getCameraFace() {
        if (ksyStreamer.getDeviceManager().isFrontCamera()) {
            return Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void setMute(boolean isMute) {
        if (isMute) {
            ksyStreamer.pauseAudio();
        } else {
            ksyStreamer.resumeAudio();
        }
    }

    /**
     * Always 0; getCurrentUploadKB returns the value from the statistics callback instead.
     */
    public int getUploadedKB() {
        return 0;
    }


    private int currentFps;

    /**
     * 如果返回 true，则开启录屏并录制本地直播信息
     */
    public boolean needRecord() {
        // Only the exact stored string "1" enables recording; a missing key defaults to "0".
        String mSetValue = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_RECORD_LIVE_LOCAL, "0");
        if (mSetValue.equals("1")) {
            return true;
        }
        return false;
    }

    public boolean supportOnOffLight() {
        return true;
    }

    public boolean supportOnOffFoucs() {
        // Increments repateCount on every call and always returns true.
        repateCount++;
        return true;
    }

    //切换闪光灯
    public void turnOnOffLight(boolean isOpen) {
        if (isOpen) {
            ksyStreamer.getDeviceManager().enableCameraTorch(true);
        } else {
            ksyStreamer.getDeviceManager().enableCameraTorch(false);
        }
    }


    /**
     * 开始推流 此方法控制麦克风和相机是否工作
     */
    public void startStream() {
        // Returns early, doing nothing, if no pusher was built or isPushStream is still false.
        Log.e("TAG99", "startStream");
        KLog.d("startStream=" + mProgramName);
        if (ksyStreamer == null) {
            return;
        }
        if (!isPushStream) {
            Log.i(TAG, "startStream: jsy_sdk 倒计时未结束");
            return;
        }

        ksyStreamer.startMicrophone();
        // A stored camera facing of 0 opens the back camera (startCamera(false)); any other value
        // opens the front one.
        if (LiveHelper.getCameraFacing() == 0) {
            ksyStreamer.startCamera(false);
        } else {
            ksyStreamer.startCamera(true);
        }
        if (needRecord()) {
            // 推流的同时录制到本地文件
            String filePath = Constants.SDCardConstants.getDir(mContext) + System.currentTimeMillis() + ".mp4";

            V2TXLiveDef.V2TXLiveLocalRecordingParams params = new V2TXLiveDef.V2TXLiveLocalRecordingParams();
            params.filePath = filePath;
            saveFilePath = filePath;
            // Records both audio and video; an interval of -1 is passed through to the pusher as
            // is.
            params.recordMode = V2TXLiveDef.V2TXLiveRecordMode.V2TXLiveRecordModeBoth;
            params.interval = -1;
            // The push starts before the observer is attached and before local recording begins.
            ksyStreamer.startPush(streamUrl);
            ksyStreamer.setObserver(observer);
            ksyStreamer.startLocalRecording(params);
        } else {
            ksyStreamer.startPush(streamUrl);
            ksyStreamer.setObserver(observer);
        }
    }

    //将录制的视频写入媒体库
    private void sacnMedia(String mFile) {
        // The name keeps its leading slash: "/sd/v/123.mp4" gives "/123.mp4". A path with no '/'
        // makes lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        String fileName = mFile.substring(mFile.lastIndexOf('/'), mFile.length());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, mFile);
        values.put(MediaStore.Video.Media.TITLE, fileName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);

        // Inserts a MediaStore row pointing at the existing file path; the file itself is not
        // copied.
        mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public void setCameraSucceed(boolean cameraSucceed) { //调用此方法 判断相机是否打开
        this.cameraSucceed = cameraSucceed;
    }

    public boolean isCameraSucceed() {
        return cameraSucceed;
    }

    /**
     * 显示等待动画
     */
    public void showWaitingDlg(Activity activity, int stringId) {
        // Any dialog still on screen is closed first, and a new one is only created for an
        // activity that is not finishing.
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
        }
        if (activity != null && !activity.isFinishing()) {
            waitingDlg = new CommonWaitDialog(activity, mContext.getResources().getString(stringId));
            waitingDlg.show();
        }
    }

    public void dismissWaitingDlg() {
        // The reference is cleared only when the dialog was showing; a dialog that is already
        // hidden keeps its reference.
        if (waitingDlg != null && waitingDlg.isShowing()) {
            waitingDlg.dismiss();
            waitingDlg = null;
        }
    }

    /**
     * 设置延迟时长
     */
    public void startDelay(int delay) {
        // Overwrites m_delay, whose default is 10000.
        m_delay = delay;
    }

    int m_delay = 10000;

    private void showLogo(int orientation) {
        // Setting "1" uses the bundled watermark drawable, "2" decodes the image at the stored
        // custom path, and any other value leaves bmp null, so no watermark is set.
        String watermarkFlag = SettingDao.getDao().getKeyValue(ConfigType.KEY_ANCHOR_WATERMARKLOGO, "0");
        boolean showDefaultLogo = watermarkFlag.equals("1");
        boolean showSelfLogo = watermarkFlag.equals("2");

        Bitmap bmp = null;
        // An OutOfMemoryError while decoding is logged and leaves bmp null, which ends the method
        // at the null check.
        try {
            if (showDefaultLogo) { // 显示默认的水印
                KLog.d("显示默认水印");
                bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.watermark_logo);
            } else if (showSelfLogo) { // 显示自定义的水印
                String selfLogo = SettingDao.getDao().getKeyValue(ConfigType.KEY_MY_WATERMARK_PATH, "");
                KLog.d("显示自定义水印：" + selfLogo);
                if (!TextUtils.isEmpty(selfLogo)) {
                    bmp = BitmapFactory.decodeFile(selfLogo);
                }
            }
        } catch (OutOfMemoryError e) {
            KLog.e(e.getMessage());
        }

        if (bmp == null) {
            KLog.d("水印错误");
            return;
        }

        // 设置水印  x 和 y是百分百
        if (orientation == 1) {
            ksyStreamer.setWatermark(bmp, 0.1f, 0.1f, 0.1f);
        } else {
            ksyStreamer.setWatermark(bmp,  0.1f, 0.1f, 0.1f);
        }
    }

    /**
     * 设置美颜效果
     *
     * @param saturation 饱和度
     */
    public void setBeautyParam(boolean open, float buffing, float light, float saturation, int filter) {
        Log.i(TAG, "setBeautyParam: beautyOpen is " + open + ", buffing is " + buffing + ", light is " + light + ", saturation is " + saturation + ", filter is " + filter);
        // The three levels are applied only when open is true; passing false leaves whatever
        // levels were set before.
        if (open) {
            ksyStreamer.getBeautyManager().setBeautyLevel(buffing);
            ksyStreamer.getBeautyManager().setWhitenessLevel(light);
            ksyStreamer.getBeautyManager().setRuddyLevel(saturation);
        }
        // Filter 0 or the same index as the last call is skipped, so the image array is loaded
        // only when the filter really changes; lastFilter stays 0 until a non-zero filter has been
        // applied.
        if (filter != 0 && lastFilter != filter) {
            TypedArray effectImgs = mContext.getResources().obtainTypedArray(R.array.filter_real_image_res);
            // The filter value is used as an index into the array, and that entry must be a
            // BitmapDrawable or the cast throws ClassCastException.
            Bitmap bmp = ((BitmapDrawable) effectImgs.getDrawable(filter)).getBitmap();
            ksyStreamer.getBeautyManager().setFilter(bmp);
            lastFilter = filter;
            effectImgs.recycle();
        }
    }

    public int getCurrentUploadKB() {
        return currentFps;
    }


    /**
     * 获取CMD
     */
    private String getCMD(String cmdStr) {
        // Returns the text between the first ':' and the first ',': "cmd:start,x" gives "start".
        // With no ':' the slice starts at 0, and a ',' that comes before the ':' (or is missing)
        // gives "".
        String cmd = "";
        if (!TextUtils.isEmpty(cmdStr)) {
            int startIndex = cmdStr.indexOf(":") + 1;
            int endIndex = cmdStr.indexOf(",");
            if (endIndex > startIndex) {
                cmd = cmdStr.substring(startIndex, endIndex);
            }
        }

        KLog.d("CMD类型：" + cmd);
        return cmd;
    }

    public void setLiveParam(int _format, int _framerate, int _bitrate) {
        // Only logs the values joined by '|': with state "" and 16, 25, 800 the line reads
        // "|16|25|800".
        String setList = state + "|" + _format + "|" + _framerate + "|" + _bitrate;
        KLog.d("设置直播参数：" + setList);
    }

    /**
     * 设置相机自动对焦
     */
    public void setAutoFocus(Camera mCamera) {
        // Works on a raw android.hardware.Camera, not on the pusher. Continuous-video focus is
        // preferred, auto focus is used as a fallback, and if the camera supports neither its
        // parameters are left untouched.
        if (mCamera == null) {
            KLog.d("camera对象未获取到");
            return;
        }
        Parameters mParams = mCamera.getParameters();
        if (mParams == null) {
            KLog.d("camera参数未获取到");
            return;
        }
        List<String> focusModes = mParams.getSupportedFocusModes();
        if (focusModes == null) {
            KLog.d("支持的聚集模式未找到");
            return;
        }
        if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            mParams.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            mCamera.setParameters(mParams);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(mParams);
        }
    }

    public void stopLocalRecording() {
        // Assumes a pusher exists; after onDestroy this throws a NullPointerException.
        ksyStreamer.stopLocalRecording();
    }

    /**
     * Static, so the last hint view passed to onResume is shared by every instance.
     */
    private static CameraHintView mCameraHintView;

}
