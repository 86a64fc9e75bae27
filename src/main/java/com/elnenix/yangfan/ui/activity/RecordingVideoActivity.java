/*
 * Records an MP4 clip from a device camera into a full-screen landscape preview and returns the
 * file path and length in seconds to the calling screen. When the preview surface is created, a
 * back-facing camera is opened and previewed. The record button unlocks that camera for a
 * MediaRecorder and starts a timer task that posts one handler message per second. Stopping moves
 * recordStatus from 1 (recording) to 2 (finished), where the user can discard the take, shoot it
 * again or submit it. recordStatus, mCamera with cameraType, mRecorder, recordedFile and
 * countTimeRun are shared by all handlers, and resetRecordingUI redraws every control from
 * recordStatus alone. The camera and recorder are released in surfaceDestroyed, and onDestroy
 * releases anything still held.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.InstantTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;
import java.util.List;

/**
 * The activity is its own click listener and surface callback, so the camera's lifetime follows
 * the preview surface rather than onResume and onPause, which only log.
 */
public class RecordingVideoActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
    /**
     * 日志标签
     */
    private static final String TAG = "RecordingVideoActivity";

    /**
     * 上次点击时间，用于过滤连续性快速点击
     */
    private static long lastClickTime;

    /**
     * 视图控件
     */
    private ImageView recordBtn, changeCameraBtn, closeBtn, lightBtn;
    private TextView recordTv, cancelBtn, submitBtn;
    private SurfaceView surfaceView;
    private View recordTimeIcon;

    /**
     * 摄像头相关变量
     */
    private MediaRecorder mRecorder;
    /**
     * Held by this activity while previewing. During a take it is unlocked and driven by
     * mRecorder. onDestroy, surfaceDestroyed and recordFailure all set it back to null.
     */
    private Camera mCamera;
    /**
     * Set to 0 or 1 only after a camera opens. The camera-switch branch reads it to pick the
     * opposite facing, and -1 makes that branch return early.
     */
    private int cameraType = -1;// 默认值表示不支持，0=BACK，1=FRONT

    /**
     * 录制文件
     */
    private File recordedFile = null;

    /**
     * 录制状态：{0,等待录制、1，正在录制、2，录制完成}
     */
    private int recordStatus = 0;// 默认状态：0

    /**
     * 录制视频质量的配置对象
     */
    private CamcorderProfile lowQualityProf = null;

    /**
     * 线程
     */
    private CountTimeRunnable countTimeRun = null;

    /**
     * 录制时长
     */
    private TextView recordTimeTv = null;

    /**
     * 是否已开启闪光灯
     */
    private boolean lightOn = false;

    /**
     * Message 1 comes once per second from CountTimeRunnable. The isRunning check drops a tick
     * that arrives after the take stopped, so the label keeps the last time it showed.
     */
    private Handler mHandler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (countTimeRun != null && countTimeRun.isRunning) {
                    recordTimeTv.setText(DateUtil.formatSec2HHMMSS(countTimeRun.recordTimeSec, true));
                }
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d("BEGIN:::");
        // 全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 横屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 锁屏时显示，保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.recording_video);

        recordBtn = (ImageView) findViewById(R.id.record_btn);
        recordBtn.setOnClickListener(this);
        recordTv = (TextView) findViewById(R.id.record_tv);
        changeCameraBtn = (ImageView) findViewById(R.id.change_camera);
        changeCameraBtn.setOnClickListener(this);
        // 正在录制图标
        recordTimeIcon = findViewById(R.id.record_time_icon);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        closeBtn = (ImageView) findViewById(R.id.close_record);
        closeBtn.setOnClickListener(this);
        // 闪关灯
        lightBtn = (ImageView) findViewById(R.id.camera_light);
        lightBtn.setOnClickListener(this);
        recordTimeTv = (TextView) findViewById(R.id.record_time_tv);

        //设置摄像头参数，
        if (Build.VERSION.SDK_INT < 11) {
            // CamcorderProfile.hasProfile exists only from API 11, so older systems take
            // QUALITY_LOW directly.
            lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
        }else{
            // The first profile the device has wins, from 720P down to CIF and QCIF, then HIGH and
            // LOW. Despite the field name, the largest fixed resolution is preferred. If none
            // exists, lowQualityProf stays null, and record() and setSurfaceViewLayoutParam() take
            // their fallback branches.
            if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)){
                lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
            }else if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)){
                lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            }else if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF)){
                lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
            }else if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QCIF)){
                lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_QCIF);
            }else if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)){
                lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
            }else if(CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW)){
                lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
            }
        }

        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceView.getHolder().setKeepScreenOn(true);// 保持屏幕不关闭，保持屏幕长亮
        // The camera is not opened here; it waits for surfaceCreated, because preview needs a
        // ready surface.
        surfaceView.getHolder().addCallback(this);
        // Draws the idle controls for status 0 before the camera is ready.
        resetRecordingUI();
        KLog.d("END:::");
    }

    /**
     * 重置拍摄界面
     */
    private void resetRecordingUI() {
        // Posted through runOnUiThread so callers on any thread can use it. Each branch sets every
        // control for one status, so a new status needs its own complete branch.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KLog.i("recordStatus:" + recordStatus);
                if (recordStatus == 0) {
                    recordBtn.setImageResource(R.drawable.begin_record);
                    recordTv.setText("开始拍");
                    cancelBtn.setVisibility(View.GONE);
                    submitBtn.setVisibility(View.GONE);
                    cancelBtn.setEnabled(false);
                    submitBtn.setEnabled(false);
                    recordTimeTv.setVisibility(View.GONE);
                    recordTimeIcon.setVisibility(View.GONE);
                    changeCameraBtn.setVisibility(View.VISIBLE);
                    // The counter label returns to zero seconds so the next take starts from a
                    // cleared time.
                    recordTimeTv.setText(DateUtil.formatSec2HHMMSS(0, true));
                } else if (recordStatus == 1) {
                    recordBtn.setImageResource(R.drawable.stop_record);
                    recordTv.setText("");
                    cancelBtn.setVisibility(View.VISIBLE);
                    submitBtn.setVisibility(View.VISIBLE);
                    // While recording, the cancel and submit buttons are shown but disabled. Only
                    // status 2 enables them, which keeps submit from running before a file is
                    // finished.
                    cancelBtn.setEnabled(false);
                    submitBtn.setEnabled(false);
                    recordTimeTv.setVisibility(View.VISIBLE);
                    recordTimeTv.setTextColor(getResources().getColor(android.R.color.white));
                    recordTimeIcon.setVisibility(View.VISIBLE);
                    changeCameraBtn.setVisibility(View.INVISIBLE);
                } else if (recordStatus == 2) {
                    recordBtn.setImageResource(R.drawable.begin_record);
                    recordTv.setText("重新拍");
                    cancelBtn.setVisibility(View.VISIBLE);
                    submitBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setEnabled(true);
                    submitBtn.setEnabled(true);
                    recordTimeTv.setVisibility(View.VISIBLE);
                    // The red time in status 2 shows the final length of the finished take. The
                    // white set for status 1 is restored on the next recording.
                    recordTimeTv.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    recordTimeIcon.setVisibility(View.GONE);
                    changeCameraBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.d("onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        KLog.d("onStart");
    }

    @Override
    protected void onPause() {
        // onPause and onStop only log. The camera is freed when the surface is destroyed or in
        // onDestroy.
        KLog.d("onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        KLog.d("onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        KLog.d("onDestroy");
        // The null checks make this do nothing when surfaceDestroyed has already released both
        // objects. cameraType goes back to -1 together with the camera.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            cameraType = -1;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 录制中返回提示
        if (recordStatus == 1) {
            // Status 1: confirming stops the take and deletes its partial file before leaving.
            // Cancelling the dialog keeps recording.
            CommonDialog cd = new CommonDialog(this);
            cd.setMessage("确认取消录制视频？");
            cd.setCancleButton(null, "取消");
            cd.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    completeRecording(-1);// 无异常完成录制,包括录制完成和返回（终止录制）
                    exitActivity();
                }
            }, "确认");
            cd.showDialog();
        } else if (recordStatus == 2) {// 如果是录制完成状态下按返回
            // Status 2: the finished file is deleted only on confirmation.
            CommonDialog cd = new CommonDialog(this);
            cd.setMessage("您录制的视频还未提交，确定放弃？");
            cd.setCancleButton(null, "取消");
            cd.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    deleteMP4File();
                    exitActivity();
                }
            }, "确定");
            cd.showDialog();
        } else {
            // Status 0 leaves at once, since there is nothing to keep.
            exitActivity();
        }
    }

    /**
     * 录制完成
     */
    private void completeRecording(int errorType) {
        KLog.d("BEGIN:::completeRecording:" + errorType);
        // Acts only in status 1, so calls from surfaceDestroyed or the back dialog while idle or
        // finished change nothing.
        if (recordStatus == 1) {// 录制中
            try {
                // stop() can throw when too little data was written. The error is logged, and
                // reset and release still run so the recorder is not left open.
                mRecorder.stop();// 关闭录音录像设备
            } catch (Exception e) {
                KLog.e("mRecorder出现操作异常", e);
            }
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            if (countTimeRun != null) {
                countTimeRun.isRunning = false;
            }
            // Both error types return to status 0, not 2, so an interrupted take can never be
            // submitted.
            recordStatus = 0;
            // 重置拍摄界面
            resetRecordingUI();
            // -1 deletes the partial file. -2 shows the failure toast and finishes without
            // deleting here. Any other value only resets the UI.
            if (errorType == -1) {
                // 删除文件
                deleteMP4File();
            } else if (errorType == -2) {
                showToast(R.string.takevedio_fale);
                finish();
            }
        }
        KLog.d("END:::");
    }

    /**
     * 当前点击是否为连续快速点击事件
     *
     * @return true为连续快速点击事件
     */
    public static boolean isFastDoubleClick() {
        // The field is static, so the last accepted click is shared by all instances. Example:
        // clicks at 1000 ms and 1500 ms give timeD 500, so the second is rejected and
        // lastClickTime stays 1000; a click at 2100 ms gives 1100 and is accepted. A timeD of 0 or
        // less counts as a normal click.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            KLog.d("快速点击");
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 页面组件点击监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // 快速点击判断，如果是快速点击不执行以下逻辑
        if (isFastDoubleClick()) {
            return;
        }
        // One one-second gate covers every button, so pressing flash right after record is ignored
        // too.
        int id = view.getId();
        switch (id) {
            case R.id.record_btn:
                if (recordStatus == 0 || recordStatus == 2) {// 等待录制、已录制完成-->开始录制
                    if (recordStatus == 2) {// 如果是录制完成状态下点击重新拍按钮
                        // Re-shooting over an existing file asks first, and deleteMP4File then
                        // record() run only on confirm. If the file is already gone, recording
                        // restarts at once.
                        if (recordedFile != null && recordedFile.exists()) {
                            CommonDialog cd = new CommonDialog(this);
                            cd.setMessage("您录制的视频还未提交，确定放弃？");
                            cd.setCancleButton(null, "取消");
                            cd.setPositiveButton(new CommonDialog.BtnClickedListener() {
                                @Override
                                public void onBtnClicked() {
                                    deleteMP4File();
                                    record();
                                }
                            }, "确定");
                            cd.showDialog();
                            return;
                        }
                    }
                    record();
                } else {// 正在录制-->结束录制
                    // stop() throws when the recorder has received no valid data, for example when
                    // it is stopped right after start. The exception is logged, the recorder is
                    // still reset and released, and the status goes back to 0 with the file deleted.
                    boolean stopped = true;
                    try {
                        mRecorder.stop();
                    } catch (Exception e) {
                        KLog.e("mRecorder出现操作异常", e);
                        stopped = false;
                    }
                    mRecorder.reset();
                    mRecorder.release();
                    mRecorder = null;
                    recordStatus = stopped ? 2 : 0;
                    if (!stopped) {
                        deleteMP4File();
                    }
                    // The timer thread leaves its loop after its current sleep. recordTimeSec
                    // keeps its count for publishRecording to read.
                    if (countTimeRun != null) {
                        countTimeRun.isRunning = false;
                    }
                    // 重置拍摄界面
                    resetRecordingUI();

                }
                break;
            case R.id.close_record:
                KLog.d("点击  关闭页面  按钮");
                // The close button goes through the same status-dependent confirmation as the back
                // key.
                onBackPressed();
                break;
            case R.id.change_camera:
                // The torch is turned off before the camera is released. lightOn flips only if
                // turnOnOffLight reports a change.
                if (lightOn) {// 如果开启闪光灯，先关闭
                    changeFlashMode();
                }
                // 切换摄像头，（录制时禁止切换摄像头）
                if (mCamera == null || cameraType == -1) {// 未初始化摄像头
                    return;
                }
                // 释放再打开
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
                try {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    int count = Camera.getNumberOfCameras();
                    // Opens the first camera facing away from the current one. For example, with
                    // the back camera open (cameraType 0), the first front camera found is opened
                    // and cameraType becomes 1.
                    for (int i = 0; i < count; i++) {
                        Camera.getCameraInfo(i, info);
                        if (cameraType == 0 && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            mCamera = Camera.open(i);
                            if(mCamera != null){
                                cameraType = 1;// 改为前置
                            }
                            break;
                        } else if (cameraType == 1 && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            mCamera = Camera.open(i);
                            if(mCamera != null){
                                cameraType = 0;// 改为后置
                            }
                            break;
                        }
                    }
                    // If no opposite camera opened, Camera.open() takes the first back-facing
                    // camera and the type is marked back.
                    if (mCamera == null) {
                        mCamera = Camera.open();
                        if(mCamera != null){
                            cameraType = 0;// 改为后置
                        }
                    }
                    // The preview is restarted, which also resets the flash icon and recomputes
                    // the layout for the new camera.
                    startCameraPreview(surfaceView.getHolder());
                } catch (Exception e) {
                    KLog.e(TAG, e);
                    // On failure the camera is cleared and cameraType set to -1. Later switch
                    // presses then return early, and record() returns without recording.
                    if (mCamera != null) {
                        mCamera.release();
                        mCamera = null;
                        cameraType = -1;
                    }
                    showToast(R.string.switch_false);
                }
                break;
            case R.id.camera_light:
                KLog.d("点击 闪光灯 按钮");
                // 打开闪光灯
                changeFlashMode();
                break;
            case R.id.cancel_btn:
                KLog.d("点击 放弃 按钮");
                giveUpRecording();
                break;
            case R.id.submit_btn:
                KLog.d("点击 发布 按钮");
                publishRecording();
                break;
        }
    }

    /**
     * 录制视频
     */
    private void record() {
        try {
            // Nothing is recorded if the storage check fails or no camera is open.
            if (!ToolPhoneInfo.checkExternalStorage(this, true)) {
                return;
            }
            if (mCamera == null) {
                return;
            }
            // Takes are saved in the app's recordVideos directory, which is created the first time
            // it is needed.
            File mediaDir = new File(AppDirectoryHelper.getDir("recordVideos"));
            if (!mediaDir.exists()) {
                if (!mediaDir.mkdirs()) {
                    showToast(R.string.create_vedio_false);
                    return;
                }
            }
            // The camera must stop previewing and be unlocked before setCamera() so that
            // MediaRecorder can take it over. stopPreview() comes first, and recordFailure() later
            // relocks it.
            mCamera.stopPreview();
            mCamera.unlock();
            // The name uses the yyyyMMddHHmmssSSS pattern, so two takes started within the same
            // second still get different files.
            String timeNowFormat = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMddHHmmssSSS");
            recordedFile = new File(mediaDir, timeNowFormat + ".mp4");
            // The empty file exists before the recorder writes to it, so deleteMP4File can remove
            // it even if prepare() fails.
            recordedFile.createNewFile();
            Log.d(TAG, "视频文件: " + recordedFile.getAbsolutePath());
            mRecorder = new MediaRecorder();
            // MediaRecorder needs this order: sources, then output format, then encoder settings,
            // then output file, then prepare() and start(). Calling a setter out of order throws
            // IllegalStateException.
            mRecorder.setCamera(mCamera);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 录制源为摄像头
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);// 录制音频源
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 输出格式为mp4

            // A rejected frame rate is only logged, and recording continues with the recorder's
            // default.
            try {
                if (lowQualityProf != null) {
                    KLog.d("videoFrameRate:" + lowQualityProf.videoFrameRate);
                    mRecorder.setVideoFrameRate(lowQualityProf.videoFrameRate);
                }
            } catch (Exception e) {
                KLog.e("mRecorder.setVideoFrameRate(15)", e);
            }
            if (lowQualityProf != null) {
                // 设置视频编码质量
                KLog.d("videoBitRate:" + lowQualityProf.videoBitRate);
                // 设置的比特率参数过高时，类似这个错误 :"video encoder reported error: -38"，无法调用stop()
                mRecorder.setVideoEncodingBitRate(1200000);// <大分辨率将值调高,没读取到的设置600000>
                KLog.d("recordVedio Width:" + lowQualityProf.videoFrameWidth + " | height:" + lowQualityProf.videoFrameHeight);
                // The video size matches the preview size that setSurfaceViewLayoutParam set from
                // the same profile.
                mRecorder.setVideoSize(lowQualityProf.videoFrameWidth, lowQualityProf.videoFrameHeight);
            } else {
                KLog.d(" EncodingBitRate  =  600000  正常的情况这个Case无法运行到");
                mRecorder.setVideoEncodingBitRate(600000);//码率
            }
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);// 音频编码格式
            mRecorder.setOutputFile(recordedFile.getAbsolutePath());
            // The recorder draws its preview into the surface the camera was already using, so the
            // view stays live during the take.
            mRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mRecorder.prepare();
            mRecorder.start();
            // The status becomes 1 only after start() succeeds. If an exception comes earlier,
            // completeRecording(-2) in recordFailure() finds a status other than 1 and does
            // nothing, so recordFailure() itself releases the recorder and reports the failure.
            recordStatus = 1;// 状态改为录制中
            countTimeRun = new CountTimeRunnable();
            // Each take gets a new runnable, so clearing isRunning on the previous one cannot stop
            // the new counter.
            InstantTaskManager.getInstance().execute(countTimeRun);
            resetRecordingUI();
        } catch (Exception e) {
            KLog.e(TAG, e);
            // Any failure from the storage check through start() ends here.
            recordFailure();
        }
    }

    /**
     * 切换摄像头闪光灯模式
     */
    private void changeFlashMode() {
        // Asks for the opposite of the current state. The icon is updated only on success, showing
        // the close icon while the torch is on.
        if (turnOnOffLight(!lightOn)) {
            lightOn = !lightOn;
            if (lightOn) {
                lightBtn.setImageResource(R.drawable.close_camera_light_icon);
            } else {
                lightBtn.setImageResource(R.drawable.open_camera_light_icon);
            }
        }
    }

    /**
     * 录制完成后放弃
     */
    private void giveUpRecording() {
        // If a file exists, the user confirms first. Otherwise the controls reset to status 0 at
        // once.
        if (recordedFile != null && recordedFile.exists()) {
            CommonDialog cd = new CommonDialog(this);
            cd.setMessage("您录制的视频还未提交，确定放弃？");
            cd.setCancleButton(null, "取消");
            cd.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    //清空录制
                    recordStatus = 0;
                    // recordStatus is set before this call, so the posted redraw reads 0.
                    resetRecordingUI();
                    deleteMP4File();
                }
            }, "确定");
            cd.showDialog();
        } else {
            //清空录制
            recordStatus = 0;
            resetRecordingUI();
            deleteMP4File();
        }
    }

    /**
     * 完成录制后提交
     */
    private void publishRecording() {
        // Reached only from submit_btn, which is enabled only in status 2. Status 2 follows a
        // successful record(), so recordedFile and countTimeRun belong to the last take here.
        CommonUtil.scanFileAsync(this, recordedFile.getAbsolutePath());// 刷新媒体库
        // 返回录制视频完毕的视频文件信息
        Intent intent = new Intent();
        intent.putExtra("videoPath", recordedFile.getAbsolutePath());// 视频文件路径
        // The length is the timer's whole-second count sent as text, for example "12". It is not
        // read from the file.
        intent.putExtra("videoDuration", "" + countTimeRun.recordTimeSec);// 视频时长
        setResult(RESULT_OK, intent);// 调用提交数据与确认数据，返回到传递来的页面
        finish();
    }

    /**
     * 点击放弃录制时的删除文件
     */
    private void deleteMP4File() {
        // recordedFile is not cleared. Afterwards exists() is false, so giveUpRecording and the
        // re-shoot check skip their dialogs.
        if (recordedFile != null && recordedFile.exists()) {
            recordedFile.delete();
        }
    }

    /**
     * 录制过程中出现异常
     */
    private void recordFailure() {
        // lock() runs before stopPreview() and release(). Whatever throws, mCamera and
        // cameraType are still cleared in finally.
        completeRecording(-2);// -2标识录制失败
        // mRecorder is non-null when the failure came after it was created. In that case the
        // recorder is freed, the empty file removed and the activity closed. A failure before that
        // point only releases the camera, and the activity stays open.
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            deleteMP4File();
            showToast(R.string.takevedio_fale);
            finish();
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();
            } catch (RuntimeException e) {
                KLog.e("recordFailure e:", e);
            } finally {
                mCamera = null;
                cameraType = -1;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        KLog.d("BEGIN:::surfaceCreated...");
        // Opens the camera each time a surface is created, including on return to the screen,
        // because surfaceDestroyed released the previous one.
        openCamera(holder);
        KLog.d("END:::");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        KLog.d("surfaceChanged...width:" + width + "|height:" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        KLog.d("surfaceDestroyed...");
        //完成录制
        completeRecording(-1);// -1标识正常录制
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            cameraType = -1;
        }
    }

    /**
     * 打开摄像头
     *
     * @param holder
     */
    private void openCamera(SurfaceHolder holder) {
        try {
            // cameraInfo.orientation 拍照旋转度数
            Camera.CameraInfo info = new Camera.CameraInfo();// cameraInfo描述摄像头的详细信息
            int count = Camera.getNumberOfCameras();
            // The switch button is shown only when at least two cameras exist.
            if (count >= 2) {
                changeCameraBtn.setVisibility(View.VISIBLE);
            } else {
                changeCameraBtn.setVisibility(View.INVISIBLE);
            }
            // Opens the first back-facing camera. If none opens, Camera.open() is tried; on a
            // device with no back camera it returns null, cameraType stays -1, and
            // startCameraPreview shows the unuse_camera toast.
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mCamera = Camera.open(i);// 打开后置
                    if(mCamera != null){
                        cameraType = 0;
                    }

                    break;
                }
            }
            if (mCamera == null) {
                mCamera = Camera.open();// 打开默认摄像头
                if(mCamera != null){
                    cameraType = 0;// 默认为后置
                }
            }
            startCameraPreview(holder);
        } catch (Exception e) {
            KLog.e(TAG, e);
            // If opening or preview fails, the camera is released so other calls see no camera.
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
                cameraType = -1;
            }
            showToast(R.string.open_camera);
        }
    }

    /**
     * 开始摄像头预览
     *
     * @param holder
     */
    private void startCameraPreview(SurfaceHolder holder) throws Exception {
        // Each call follows a fresh camera open, so the flash state and icon start from off.
        lightOn = false;
        lightBtn.setImageResource(R.drawable.open_camera_light_icon);
        if (mCamera != null) {// 打开摄像头
            KLog.d("camera before parameters:" + mCamera.getParameters().flatten());
            // Must come before the getParameters below. It commits the preview size, so the
            // parameters read next already include it and are not overwritten.
            setSurfaceViewLayoutParam();
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is preferred, then auto focus. Otherwise the camera keeps its
            // own focus mode.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPreviewFrameRate(30);//设置预览帧率

            mCamera.setParameters(parameters);
            // The preview is bound to the surface before it starts, so frames are drawn into the
            // SurfaceView.
            mCamera.setPreviewDisplay(holder);// 通过surfaceview显示取景画面
            mCamera.startPreview();// 开始预览
        } else {
            showToast(R.string.unuse_camera);
        }
    }

    /**
     * 设置显示区域参数
     */
    private void setSurfaceViewLayoutParam() throws Exception {
        int hPadding, vPadding;
        Camera.Parameters parameters = mCamera.getParameters();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();

        // 横屏下宽取较大值，高取较小值
        int screenWidth = CommonUtil.getDeviceSize(this).y;
        int screenHeight = CommonUtil.getDeviceSize(this).x;

        // Width is forced to the larger screen dimension, so the result holds whether
        // getDeviceSize reports portrait or landscape values.
        if (screenWidth < screenHeight) {
            screenWidth = CommonUtil.getDeviceSize(this).x;
            screenHeight = CommonUtil.getDeviceSize(this).y;
        }

        KLog.d("screenWidth=" + screenWidth + " | screenHeight=" + screenHeight);

        if (lowQualityProf != null) {
            // Height fills the screen and width keeps the video's aspect. Example: a
            // 1080-pixel-high screen with a 1280x720 profile gives a width of 1080*1280/720 =
            // 1920.
            params.height = screenHeight;
            params.width = screenHeight * lowQualityProf.videoFrameWidth
                    / lowQualityProf.videoFrameHeight;
            parameters.setPreviewSize(lowQualityProf.videoFrameWidth, lowQualityProf.videoFrameHeight);
        } else {
            List<Camera.Size> previewSizes = mCamera.getParameters().getSupportedPreviewSizes();
            // Without a profile, the largest supported preview size sets the aspect instead. A
            // camera with no sizes causes an exception, which the caller handles.
            Camera.Size preferredSize = getMaxPreviewSize(previewSizes);
            if (preferredSize == null) {
                throw new Exception("camera has no support preview size.");
            }
            KLog.d("preferredSize.width=" + preferredSize.width + " | preferredSize.height=" + preferredSize.height);
            params.height = screenHeight;
            params.width = screenHeight * preferredSize.width / preferredSize.height;
            parameters.setPreviewSize(preferredSize.width, preferredSize.height);
        }
        KLog.d("params.width=" + params.width + " | params.height=" + params.height);
        // 超出屏幕时居中显示
        hPadding = params.width > screenWidth ? (screenWidth - params.width) / 2 : 0;
        vPadding = params.height > screenHeight ? (screenHeight - params.height) / 2 : 0;
        KLog.d("hPadding=" + hPadding + " vPadding=" + vPadding);

        // A view wider than the screen gets negative margins of half the overflow, which centres
        // it. For example, width 2160 on a 1920 screen gives -120 on each side. vPadding is always
        // 0, because height equals screenHeight in both branches.
        params.leftMargin = hPadding;
        params.topMargin = vPadding;
        params.rightMargin = hPadding;
        params.bottomMargin = vPadding;
        surfaceView.setLayoutParams(params);
        // Commits the preview size to the camera.
        mCamera.setParameters(parameters);
    }

    /**
     * 开关闪光灯
     *
     * @param isOpen
     */
    public boolean turnOnOffLight(boolean isOpen) {
        //先进行判断是否支持闪光灯
        if(mCamera == null){
            KLog.d("camera对象未获取到");
            return false;
        }
        // Returns false without a camera, without parameters, or when getSupportedFlashModes
        // returns null, which means the camera has no flash.
        Camera.Parameters mParameters = mCamera.getParameters();
        if(mParameters == null){
            KLog.d("camera参数未获取到");
            return false;
        }
        List<String> flashModes = mParameters.getSupportedFlashModes();
        if(flashModes == null){
            KLog.d("camera闪光灯未找到");
            return false;
        }
        // Returns true only when the mode actually changes. Asking for the current state returns
        // false, so changeFlashMode leaves lightOn as it is.
        String flashMode = mParameters.getFlashMode();
        try {
            if (isOpen) {// 打开闪光灯
                // Torch mode keeps the light on steadily, which video needs, unlike a single
                // flash.
                if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    } else {
                        KLog.d("摄像头不支持打开闪光灯");
                        return false;
                    }
                } else {
                    KLog.d("闪光灯已打开，不能重复打开");
                    return false;
                }
            } else {// 关闭闪光灯
                if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    } else {
                        return false;
                    }
                } else {
                    KLog.d("闪光灯已关闭，不能重复关闭");
                    return false;
                }
            }
            // An exception while applying the mode is logged and reported as false.
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            KLog.e("闪光灯操作失败", e);
            return false;
        }
        return true;
    }

    /**
     * 找到宽高之和最大的预览尺寸
     *
     * @param sizes
     * @return
     */
    private Camera.Size getMaxPreviewSize(List<Camera.Size> sizes) {
        // Sizes are compared by width plus height. For example, 1280x720 (2000) beats 1024x768
        // (1792). On a tie the earlier entry wins. A null or empty list returns null.
        Camera.Size maxSize = null;
        if (sizes == null || sizes.size() == 0) {
            return maxSize;
        }
        int maxSizeSum = 0;
        for (Camera.Size size : sizes) {
            int sizeSum = size.width + size.height;
            if (maxSizeSum < sizeSum) {
                maxSize = size;
                maxSizeSum = sizeSum;
            }
        }
        return maxSize;
    }

    /**
     * One instance per take. isRunning is cleared from outside the loop, and recordTimeSec is read
     * by the handler and by publishRecording.
     */
    class CountTimeRunnable implements Runnable {
        public boolean isRunning = true;// 计时是否在运行中

        public int recordTimeSec = 0;// 计时 秒

        @Override
        public void run() {
            // The count starts at 0 on every run.
            recordTimeSec = 0;
            while (isRunning) {
                try {
                    // Counts whole seconds of sleep, so a 2.5-second take shows 2. An interrupt is
                    // logged and counting goes on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    KLog.e(e);
                }
                recordTimeSec++;
                // Each second asks the handler to redraw the time label.
                mHandler.sendEmptyMessage(1);
            }
        }
    }
}
