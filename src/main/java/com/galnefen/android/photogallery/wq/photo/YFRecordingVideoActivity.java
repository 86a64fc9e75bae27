/*
 * Records a video from the device camera into a timestamped MP4 file under BASE_DIR and hands its
 * path and duration back to the caller as the activity result. The preview surface drives the
 * camera's lifetime: surfaceCreated opens a camera and starts the preview, and surfaceDestroyed
 * discards any recording in progress and releases the camera. The field recordStatus holds the
 * state: 0 idle, 1 recording, 2 finished. Button clicks move between these states, and
 * resetRecordingUI redraws the controls for the current one. While recording, a background
 * CountTimeRunnable counts seconds and posts each tick to mHandler, which updates the time label
 * on the UI thread.
 */
package com.galnefen.android.photogallery.wq.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Full-screen landscape recorder screen. It owns at most one Camera and one MediaRecorder at a
 * time, and every path that drops them also sets the field to null so later null checks stay
 * accurate.
 */
@SuppressWarnings("deprecation")
public class YFRecordingVideoActivity extends Activity implements
		View.OnClickListener, SurfaceHolder.Callback
{
	
	private static final String TAG = YFRecordingVideoActivity.class
			.getSimpleName();
	/** 视频基础目录 */
	public static final String BASE_DIR = Environment
			.getExternalStorageDirectory().toString() + File.separator
			+ "FWXPhotoGallery";
	/**
	 * Open camera, or null. record() unlocks it and hands it to the MediaRecorder, so it must not
	 * be reconfigured while recording.
	 */
	private Camera mCamera;
	/**
	 * 0 when a back-facing or default camera is open, 1 when a front-facing one is open, and -1
	 * when none is open; the switch-camera handler uses it to choose which facing to open next.
	 */
	private int cameraType = -1;
	
	private SurfaceView surfaceView;
	/** 开始录制按钮 */
	private Button recordBtn;
	/** 切换摄像头按钮 */
	private ImageView changeCameraBtn;
	/** 放弃录制按钮 */
	private TextView cancelBtn;
	/** 提交发布视频按钮 */
	private TextView submitBtn;
	/** 关闭页面按钮  */
	private ImageView closeBtn;
	/**  红点显示视频录制状态  */
	private View recordTimeIcon; 
	/** 闪关灯按钮  */
	private ImageView lightBtn;
	
	/** 媒体录制器 */
	private MediaRecorder mRecorder;
	/**
	 * 创建文件
	 */
	private File recordedFile = null;
	/**
	 * 录制的状态: 0此时未开始录制,1表示正在录制,2表示录制完成
	 */
	private int recordStatus = 0;
	/**
	 * Recording profile picked in onCreate. It can stay null if no profile matches, and then
	 * record() and setSurfaceViewLayoutParam fall back to other settings.
	 */
	private CamcorderProfile lowQualityProf = null;
	
	
	/**  录像时间计时器  */
	private CountTimeRunnable countTimeRun = null;
	/**  录像时间文本 */
	private TextView recordTimeTv = null;
	
	/**
	 * Static, so it is shared by every instance of this activity; isFastDoubleClick updates it
	 * only when a click is accepted.
	 */
	private static long lastClickTime;
	/**
	 * Static cache filled on the first getDeviceSize call and returned unchanged on all later
	 * calls, even after a rotation.
	 */
	private static Point deviceSize = null;
	/** 闪光灯是否开启标志位  */
	private boolean lightOn = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "BEGIN:::");
		// 隐藏窗口状态栏
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Landscape is forced so the preview's long side matches the screen width assumed in
		// setSurfaceViewLayoutParam.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
		// 锁屏时也显示窗口,并保持屏幕常亮
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.yf_recording_video);
		
		recordBtn = (Button) findViewById(R.id.record_btn);
		recordBtn.setOnClickListener(this);
		changeCameraBtn = (ImageView) findViewById(R.id.change_camera);
		changeCameraBtn.setOnClickListener(this);
		recordTimeIcon = (View) findViewById(R.id.record_time_icon);
		
		cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
		submitBtn = (TextView) findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(this);
		
		closeBtn = (ImageView) findViewById(R.id.close_record);
		closeBtn.setOnClickListener(this);
		lightBtn = (ImageView) findViewById(R.id.camera_light);
		lightBtn.setOnClickListener(this);
		
		recordTimeTv = (TextView) findViewById(R.id.record_time_tv);
		
		// Below Honeycomb, QUALITY_LOW is taken directly. Otherwise the first profile that exists
		// is used, trying 720P, then 480P, CIF, QCIF, HIGH and finally LOW.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		} else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
			lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
		} else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
			lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
		} else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF)) {
			lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
		} else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QCIF)) {
			lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_QCIF);
		} else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
			lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		}else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW)) {
			lowQualityProf = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		}
		// The camera is not opened here. It opens in surfaceCreated, once the surface it previews
		// into exists.
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(this);
		
		resetRecordingUI();
		Log.d(TAG, "END:::");
	}
	
	/**
	 * Posts the update to the UI thread, so it is safe to call from dialog callbacks and catch
	 * blocks as well. Each recordStatus value sets the visibility, enabled state and text of every
	 * control.
	 */
	private void resetRecordingUI() {
		runOnUiThread(new Runnable()
		{
			
			public void run() {
				Log.i(TAG, "recordStatus:" + recordStatus);
				if (recordStatus == 0) {
					recordBtn.setBackgroundResource(R.drawable.begin_record);
					recordBtn.setText("开始拍");
					cancelBtn.setVisibility(View.GONE);
					submitBtn.setVisibility(View.GONE);
					cancelBtn.setEnabled(false);
					submitBtn.setEnabled(false);
					recordTimeTv.setVisibility(View.GONE);
					recordTimeIcon.setVisibility(View.GONE);
					changeCameraBtn.setVisibility(View.VISIBLE);
					recordTimeTv.setText("" + formatSec2HHMMSS(0, true));
				} else if (recordStatus == 1) {// 录制中
					recordBtn.setBackgroundResource(R.drawable.stop_record);
					recordBtn.setText("");
					cancelBtn.setVisibility(View.VISIBLE);
					submitBtn.setVisibility(View.VISIBLE);
					cancelBtn.setEnabled(false);
					submitBtn.setEnabled(false);
					recordTimeTv.setVisibility(View.VISIBLE);
					recordTimeTv.setTextColor(getResources()
							.getColor(android.R.color.white));
					recordTimeIcon.setVisibility(View.VISIBLE);
					changeCameraBtn.setVisibility(View.INVISIBLE);
				} else if (recordStatus == 2) {
					recordBtn
							.setBackgroundResource(R.drawable.begin_record);
					recordBtn.setText("重新拍");
					cancelBtn.setVisibility(View.VISIBLE);
					submitBtn.setVisibility(View.VISIBLE);
					cancelBtn.setEnabled(true);
					submitBtn.setEnabled(true);
					recordTimeTv.setVisibility(View.VISIBLE);
					recordTimeTv.setTextColor(getResources()
							.getColor(android.R.color.holo_red_dark));
					recordTimeIcon.setVisibility(View.GONE);
					changeCameraBtn.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
	}
	
	@Override
	protected void onPause()
	{
		Log.d(TAG, "onPause");
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		Log.d(TAG, "onStop");
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		Log.d(TAG, "onDestroy");
		// The recorder is released before the camera because it holds the camera after record()
		// called setCamera.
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
	public void onBackPressed()
	{
		// A recording in progress is discarded if the user confirms, and its file is deleted. A
		// finished but unsubmitted file is deleted on confirm. In the idle state the activity
		// exits at once.
		if (recordStatus == 1) {// 正在录制中...
					
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确认取消录制视频？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Passing -1 stops the recorder and deletes the partial file before the
					// activity finishes.
					completeRecording(-1);
					exitActivity();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					
				}
			});
			builder.create().show();
		} else if (recordStatus == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您录制的视频还未提交，确定放弃？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					deleteMP4File();
					exitActivity();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					
				}
			});
			builder.create().show();
		} else {
			exitActivity();
		}
	}
	
	private void exitActivity()
	{
		finish();
	}
	
	/**
	 * 
	 * @param falg
	 *            -1表示取消录制并删除文件, -2表示录制失败
	 */
	private void completeRecording(final int falg)
	{
		Log.d(TAG, "BEGIN:::completeRecording:" + falg);
		if (recordStatus == 1) {// 正在录制中...
			try {
				// A failing stop is only logged, so cancellation carries on and the state is still
				// reset.
				mRecorder.stop();
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
			} catch (Exception e) {
				Log.e(TAG, "mRecorder出现操作异常", e);
			}
			
			if (countTimeRun != null) {
				// Clearing the flag ends the counter thread's loop after its current sleep.
				countTimeRun.isRunning = false;
			}
			recordStatus = 0;
			resetRecordingUI();
			if (falg == -1) {
				deleteMP4File();
			} else if (falg == -2) {
				Toast.makeText(this, R.string.takevedio_fale, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		Log.d(TAG, "END:::");
	}
	
	/**
	 * Rejects a click that comes within 1000 ms of the last accepted one. A rejected click does
	 * not move lastClickTime. Example: accepted at t=0, a click at t=500 is ignored, and one at
	 * t=1200 is accepted because it is measured from t=0. A zero or negative gap, as when the
	 * clock goes backwards, counts as a new click.
	 */
	public static boolean isFastDoubleClick()
	{
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			Log.d(TAG, "快速点击");
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	@Override
	public void onClick(View v) {
		if (isFastDoubleClick()) {
			return;
		}
		
		int id = v.getId();
		// The record button toggles. While recording it stops, and otherwise it starts a new
		// recording, asking for confirmation first when a finished file would be replaced.
		if (id == R.id.record_btn) {
			if (recordStatus == 1) {// 录制中...
			 	// 停止录制
				boolean stopped = true;
				try {
					// MediaRecorder.stop throws a RuntimeException when no valid data was
					// recorded, for example after a very short press. Such a file is unusable, so
					// the state returns to 0 and the file is deleted instead of moving to 2.
					mRecorder.stop();
				} catch (Exception e) {
					Log.d(TAG, "mRecorder出现操作异常", e);
					stopped = false;
				}
				mRecorder.reset();
				mRecorder.release();
				mRecorder = null;
				// A clean stop moves to state 2, which offers submit or discard; a failed stop
				// resets to idle.
				recordStatus = stopped ? 2 : 0;
				if (!stopped) {
					deleteMP4File();
				}
				
				if (countTimeRun != null) {
					countTimeRun.isRunning = false;
				}
				
				resetRecordingUI();
			} else {
				
				if (recordStatus == 2) {
					if (recordedFile != null && recordedFile.exists()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("您录制的视频还未提交，确定放弃？");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
						{
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// The old file is deleted before record() creates a new file and
								// overwrites recordedFile.
								deleteMP4File();
								record();
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
						{
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								
							}
						});
						builder.create().show();
						return;
					}
				}
				record();
			}
		} else if (id == R.id.change_camera) {
			// Only one camera can be open at a time, so the current one is released before another
			// is opened. With no camera open there is nothing to switch from.
			if (mCamera == null || cameraType == -1) {
				return;
			}
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			try {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				int cameraCount = Camera.getNumberOfCameras();
				for (int i = 0; i < cameraCount; i++) {
					Camera.getCameraInfo(i, cameraInfo);
					// From a back camera (type 0) it opens the first front-facing camera. From a
					// front camera (type 1) it opens the first back-facing one. The loop breaks at
					// the first match.
					if ((cameraType == 0)
							&& (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
						mCamera = Camera.open(i);
						if (mCamera != null) {
							cameraType = 1;
						}
						break;
					} else if ((cameraType == 1)
							&& (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK)) {
						mCamera = Camera.open(i);
						if (mCamera != null) {
							cameraType = 0;
						}
						break;
					}
				}
				// If no camera of the other facing was found, the default camera is opened and
				// marked as type 0.
				if (mCamera == null) {
					mCamera = Camera.open();
					if (mCamera != null) {
						cameraType = 0;
					}
				}
				startCameraPreview(surfaceView.getHolder());
			} catch (Exception e) {
				Log.e(TAG, TAG, e);
				if (mCamera != null) {
					mCamera.release();
					mCamera = null;
					cameraType = -1;
				}
				Toast.makeText(this, R.string.switch_false, Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.cancel_btn) {// 放弃
			Log.d(TAG, "点击 放弃 按钮");
			giveUpRecording();
		} else if (id == R.id.submit_btn) {// 发布
			Log.d(TAG, "点击 发布 按钮");
			publishRecording();
		} else if (id == R.id.close_record) {
			Log.d(TAG, "点击  关闭页面  按钮");
			onBackPressed();
		} else if (id == R.id.camera_light) {
			Log.d(TAG, "点击 闪光灯 按钮");
			changeFlashMode();
		}
	}
	
	/**
	 * 开始录制
	 */
	@SuppressLint("NewApi")
	private void record() {
		try {
			if (!checkExternalStorage(this, true)) {
				return;
			}
			if (mCamera == null) {
				return;
			}
			File videoBaseDir = new File(BASE_DIR);
			if (!videoBaseDir.exists()) {
				if (!videoBaseDir.mkdirs()) {
					Toast.makeText(this, R.string.create_vedio_false, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The camera must be unlocked before MediaRecorder.setCamera can use it, and the
			// preview is stopped because the recorder drives its own preview display.
			mCamera.stopPreview();
			mCamera.unlock();
			
			// A timestamp down to milliseconds names the file, e.g. 20xx0102030405678.mp4, so two
			// recordings started in different milliseconds never share a name.
			String dateStr = getCurrentTimeSpecifyFormat("yyyyMMddHHmmssSSS");
			
			recordedFile = new File(videoBaseDir, dateStr + ".mp4");
			recordedFile.createNewFile();
			
			Log.d(TAG, "视频文件: " + recordedFile.getAbsolutePath());
			
			mRecorder = new MediaRecorder();
			mRecorder.setCamera(mCamera);
			
			// MediaRecorder needs its sources set before the output format, and the output format
			// before the frame rate, size and encoders. Reordering these calls makes the recorder
			// throw an IllegalStateException.
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			
			// Some devices reject the profile's frame rate. The failure is only logged, so
			// recording continues with the device default rate.
			try {
				if (lowQualityProf != null) {
					Log.d(TAG, "videoFrameRate:" + lowQualityProf.videoFrameRate);
					mRecorder.setVideoFrameRate(lowQualityProf.videoFrameRate);
				}
			} catch (Exception e) {
				Log.e(TAG, "mRecorder.setVideoFrameRate(15)", e);
			}
			
			if (lowQualityProf != null) {
				Log.d(TAG, "videoBitRate:" + lowQualityProf.videoBitRate);
				// A fixed 1,200,000 bit/s is used here; the profile's own bitrate is only logged.
				// The frame size still comes from the profile.
				mRecorder.setVideoEncodingBitRate(1200000);
				Log.d(TAG, "recordVedio Width:" + lowQualityProf.videoFrameWidth+ " | height:" + lowQualityProf.videoFrameHeight);
				mRecorder.setVideoSize(lowQualityProf.videoFrameWidth, lowQualityProf.videoFrameHeight);
			} else {
				Log.d(TAG, " EncodingBitRate  =  600000  正常的情况这个Case无法运行到");
				mRecorder.setVideoEncodingBitRate(600000);
			}
			
			mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			
			mRecorder.setOutputFile(recordedFile.getAbsolutePath());
			mRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			
			mRecorder.prepare();
			mRecorder.start();
			// The state changes only after start succeeds, so an exception in the setup steps
			// above leaves recordStatus unchanged.
			recordStatus = 1;
			
			countTimeRun = new CountTimeRunnable();
			// The counter runs on its own thread and reaches the UI only through mHandler.
			new Thread(countTimeRun).start();
			resetRecordingUI();
		} catch (Exception e) {
			Log.d(TAG, TAG, e);
			recordFailure();
		}
	}
	
	/**  改变闪光灯状态 */
	private void changeFlashMode()
	{
		// lightOn is flipped only when turnOnOffLight reports an actual mode change, so the icon
		// keeps matching the real flash state.
		boolean flag = turnOnOffLight(!lightOn);
		// flag是true表示闪光灯操作成功, false表示打开或关闭闪光灯失败
		if (flag) {
			lightOn = !lightOn;
			if (lightOn) {// 如果已经打开，便显示关闭
				lightBtn.setImageResource(R.drawable.close_camera_light_icon);
			} else {// 如果被关闭, 便显示打开
				lightBtn.setImageResource(R.drawable.open_camera_light_icon);
			}
		}
	}
	
	/**
	 * Asks for confirmation only when a recorded file exists on disk. Otherwise it resets to idle
	 * at once, and the delete does nothing.
	 */
	private void giveUpRecording()
	{
		if (recordedFile != null && recordedFile.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您录制的视频还未提交，确定放弃？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					recordStatus = 0;
					resetRecordingUI();
					deleteMP4File();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					
				}
			});
			builder.create().show();
		} else {
			recordStatus = 0;
			resetRecordingUI();
			deleteMP4File();
		}
	}
	
	/**
	 * Broadcasts a media scan so the file shows up in media queries. It then returns the absolute
	 * path and the counted seconds, as a string, with RESULT_OK, and closes the activity.
	 */
	private void publishRecording()
	{
		scanFileAsync(YFRecordingVideoActivity.this, recordedFile.getAbsolutePath());
		Intent resultIntent = new Intent();
		resultIntent.putExtra("videoPath", recordedFile.getAbsolutePath());
		resultIntent.putExtra("videoDuration", countTimeRun.recordTimeSec + "");
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	/**
	 * Deleting is skipped when no file was created or it is already gone, so this can be called on
	 * every discard path.
	 */
	private void deleteMP4File()
	{
		if (recordedFile != null && recordedFile.exists()) {
			recordedFile.delete();
		}
	}
	
	/**
	 * 录制失败后的恢复措施：
	 * <p>
	 * 停止录制、释放录制器、抛出错误信息
	 * <p>
	 * 停止照相机预览并且释放照相机
	 */
	private void recordFailure()
	{
		// completeRecording acts only if recording had started. The code below then releases
		// whatever recorder and camera are still held, whatever the state.
		completeRecording(-2);
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		if (mCamera != null) {
			try {
				// Each of these calls can throw on a camera that is already released or unlocked.
				// The finally block still clears the field and marks the camera type as none.
				mCamera.unlock();
				mCamera.stopPreview();
				mCamera.release();
			} catch (RuntimeException e) {
				Log.d(TAG, "recordFailure e:", e);
			}finally{
				this.mCamera = null;
				cameraType = -1;
			}
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(TAG, "BEGIN:::surfaceCreated...");
		openCamera(holder);
		Log.d(TAG, "END:::");
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d(TAG, "surfaceChanged...width:" + width + "|height:" + height);
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "surfaceDestroyed...");
		
		// When the surface goes away, as when the activity leaves the screen, any recording in
		// progress is cancelled and its file deleted. The camera is released, and surfaceCreated
		// reopens it later.
		completeRecording(-1);
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			cameraType = -1;
		}
	}
	
	/**
	 * Opens the first back-facing camera and falls back to the default camera if none is found.
	 * The switch button is shown only when the device has two or more cameras. On any failure the
	 * camera is released and a toast is shown.
	 */
	private void openCamera(SurfaceHolder holder)
	{
		try {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			int cameraCount = Camera.getNumberOfCameras();
			
			if (cameraCount >= 2) {
				changeCameraBtn.setVisibility(View.VISIBLE);
			} else {
				changeCameraBtn.setVisibility(View.INVISIBLE);
			}
			for (int i = 0; i < cameraCount; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					mCamera = Camera.open(i);
					if (mCamera != null) {
						cameraType = 0;
					}
					break;
				}
			}
			if (mCamera == null) {
				mCamera = Camera.open();
				if (mCamera != null) {
					cameraType = 0;
				}
			}
			startCameraPreview(holder);
		} catch (Exception e) {
			Log.d(TAG, TAG, e);
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
				cameraType = -1;
			}
			Toast.makeText(this, R.string.open_camera, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Runs after a camera has been opened, both at startup and after a switch. A newly opened
	 * camera starts with the flash off, so the flash flag and icon are reset here.
	 */
	private void startCameraPreview(SurfaceHolder holder) throws Exception {
		lightOn = false;
		lightBtn.setImageResource(R.drawable.open_camera_light_icon);
		if (mCamera == null) {
			Toast.makeText(this, R.string.unuse_camera, Toast.LENGTH_SHORT).show();
			return;
		}
		Log.d(TAG, "camera before parameters:" + mCamera.getParameters().flatten());
		
		// Runs first because it commits the preview size with setParameters. The getParameters
		// call below then reads that size back, so the second setParameters keeps it.
		setSurfaceViewLayoutParam();
		
		Camera.Parameters params = mCamera.getParameters();
		List<String> modes = params.getSupportedFocusModes();
		// Continuous-video focus is preferred, then auto. If neither is supported the device
		// default focus mode is left as it is.
		if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			params.setFocusMode("continuous-video");
		} else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			params.setFocusMode("auto");
		}
		params.setPreviewFormat(ImageFormat.NV21);
		params.setPreviewFrameRate(30);
		mCamera.setParameters(params);
		mCamera.setPreviewDisplay(holder);
		mCamera.startPreview();
	}
	
	/**
	 * 调整SurfaceViewd的显示比例
	 */
	private void setSurfaceViewLayoutParam() throws Exception
	{
		Camera.Parameters parameters = mCamera.getParameters();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
		
		// sometimes return device width which is 720*1208, sometimes 1208*720,
		// the result is uncertain
		// 为了保证万无一失, 此处直接使用宽>高
		int screenWidth = getDeviceSize(this).y;
		int screenHeight = getDeviceSize(this).x;
		// The larger screen dimension is always used as the width. Example: a reported 720x1280
		// gives a width of 1280 and a height of 720.
		if (screenWidth < screenHeight) {
			screenWidth = getDeviceSize(this).x;
			screenHeight = getDeviceSize(this).y;
		}
		Log.d(TAG, "screenWidth=" + screenWidth + " | screenHeight="+ screenHeight);
		
		if (lowQualityProf != null) {
			params.height = screenHeight;
			// Multiplying before dividing keeps integer precision. Example: screen height 800 with
			// a 1280x720 profile gives 800*1280/720 = 1422.
			params.width = screenHeight * lowQualityProf.videoFrameWidth/ lowQualityProf.videoFrameHeight;
			parameters.setPreviewSize(lowQualityProf.videoFrameWidth,
					lowQualityProf.videoFrameHeight);
		}else{
			Camera.Size preferredSize = getMaxPreviewSize(mCamera.getParameters().getSupportedPreviewSizes());
			if(preferredSize == null){
				throw new Exception("camera has no support preview size.");
			}
			Log.d(TAG, "preferredSize.width=" + preferredSize.width
					+ " | preferredSize.height=" + preferredSize.height);
			params.height = screenHeight;
			params.width = screenHeight * preferredSize.width
					/ preferredSize.height;
			// 调整分辨率,到系统支持的最高值
			parameters.setPreviewSize(preferredSize.width,preferredSize.height);
		}
		Log.d(TAG, "params.width=" + params.width + " | params.height="+ params.height);
		int horizontalPadding = 0;
		// When the scaled view is wider than the screen, equal negative side margins center it and
		// crop the overflow. Example: width 1422 on a 1280 screen gives (1280-1422)/2 = -71 on
		// each side.
		if (params.width > screenWidth) {
			horizontalPadding = (screenWidth - params.width) / 2;
		}
		int verticalPadding = 0;
		if (params.height > screenHeight) {
			verticalPadding = (screenHeight - params.height) / 2;
		}
		Log.d(TAG, "hPadding=" + horizontalPadding + " vPadding="+ verticalPadding);
		params.leftMargin = horizontalPadding;
		params.topMargin = verticalPadding;
		params.rightMargin = horizontalPadding;
		params.bottomMargin = verticalPadding;
		
		surfaceView.setLayoutParams(params);
		// 最后一定要设置摄像的预览参数
		mCamera.setParameters(parameters);
	}
	
	/**
	 * @param isLightOn true表示点亮， false表示熄灭
	 * @return true表示操作成功， false表示操作失败
	 */
	public boolean turnOnOffLight(boolean isLightOn){
		// Returns true only when it actually changed the flash mode. If the camera is missing, it
		// has no parameters, it reports no flash modes, the flash is already in the requested
		// mode, or the mode is unsupported, it returns false, and so does any exception from
		// setParameters.
		if(mCamera == null){
			Log.d(TAG, "camera对象未获取到");
			return false;
		}
        Camera.Parameters parameters = mCamera.getParameters();
        if(parameters == null){
        	Log.d(TAG, "camera参数未获取到");
			return false;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if(flashModes == null){
        	Log.d(TAG, "camera闪光灯未找到");
			return false;
        }
        String camFlashMode = parameters.getFlashMode();
        try {
	        if (isLightOn) {
	            if(Camera.Parameters.FLASH_MODE_TORCH.equals(camFlashMode)){
	            	Log.d(TAG, "闪光灯已打开，不能重复打开");
	            }else if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
	                // Turn on the flash
	                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	                mCamera.setParameters(parameters);
	                return true;
	            }
	        } else {
	            if(Camera.Parameters.FLASH_MODE_OFF.equals(camFlashMode)){
	            	Log.d(TAG, "闪光灯已关闭，不能重复关闭");
	            }else if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
	                // Turn off the flash
	                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	                mCamera.setParameters(parameters);
	                return true;
	            }
	        }
        } catch (Exception e) {
			Log.d(TAG, "闪光灯操作失败", e);
		}
        return false;
    }
	
	/**
	 * Picks the size with the largest width plus height. When two sizes tie, the first one is
	 * kept. Example: 1920x1080 (3000) beats 1280x960 (2240). Returns null for a null or empty
	 * list.
	 */
	private Camera.Size getMaxPreviewSize(List<Camera.Size> sizes) {
		if (sizes == null || sizes.size() == 0) {
			return null;
		}
		Camera.Size result = null;
		int total = 0;
		for (Camera.Size size : sizes) {
			if (total < size.width + size.height) {
				total = size.width + size.height;
				result = size;
			}
		}
		return result;
	}
	
	/**
	 * Counts whole seconds of recording. Each tick sleeps first and then increments, so the first
	 * update reads one second. The thread ends once isRunning is cleared.
	 */
	class CountTimeRunnable implements Runnable
	{
		public boolean isRunning = true;
		public int recordTimeSec = 0; // 录像持续时间,单位(s)
		
		@Override
		public void run()
		{
			recordTimeSec = 0;
			while (isRunning) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Log.d(TAG, TAG, e);
				}
				recordTimeSec++;
				// Message code 1 means the displayed time should be refreshed.
				mHandler.sendEmptyMessage(1);
				
			}
		}
	}
	
	/**
	 * A Handler made with the no-argument constructor binds to the looper of the thread that
	 * creates it. This field initializer runs during construction on the main thread, so
	 * handleMessage may touch views.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case 1: // 改变 录像时间显示
					// A tick that arrives after recording has stopped is ignored, so the frozen
					// final time is not overwritten.
					if (countTimeRun != null && countTimeRun.isRunning) {
						recordTimeTv.setText(formatSec2HHMMSS(countTimeRun.recordTimeSec, true));
					}
					break;
				default:
					break;
			}
		};
	};
	/**
	 * 按指定格式获取系统当前的时间,作用在用作文件名的命名
	 * 
	 * @return 系统当前时间的格式化字符串
	 */
	public static String getCurrentTimeSpecifyFormat(String format)
	{
		return formatDate2String(new Date(), format);
	}

	/**
	 * 日期格式化为字符串
	 * 
	 * @param date
	 *            时间
	 * @param regex
	 *            日期格式
	 * @return 格式化后的字符串, 失败时为空串
	 */
	public static String formatDate2String(Date date, String regex)
	{
		String ds = "";
		if (null == date)
			return ds;
		SimpleDateFormat regexSdf = null;
		try {
			regexSdf = new SimpleDateFormat(regex);
			ds = regexSdf.format(date);
		} catch (Exception e) {
			ds = "";
		}
		
		return ds;
	}

	/**
	 * Free external storage in whole megabytes, rounded down, or 0 when storage is not mounted.
	 * Example: 4096-byte blocks times 10000 free blocks gives 40,960,000 bytes, which is 39 MB.
	 */
	public static long getAvailaleSize()
	{
		if (!isHasSDCard()) {
			Log.d("getAvailaleSize", "当前sd卡不存在或不可用状态");
			return 0;
		}
		
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long availableSize = (blockSize * availableBlocks) / 1024 / 1024; // 可用大小
		Log.d("getAvailaleSize", "当前sd卡可用空间为：" + availableSize + "M");
		return availableSize;
	}

	
	/**
	 * Passes only when storage is mounted and more than 20 MB is free; exactly 20 MB fails.
	 * Optionally shows a toast saying why it failed.
	 */
	public static boolean checkExternalStorage(Context context, boolean showToast) {
		if (YFRecordingVideoActivity.isHasSDCard()) {
			if (getAvailaleSize() > 20) {
				return true;
			} else {
				if (showToast) {
					Toast.makeText(
							context,
							"存储空间不足，请清理后再次尝试", Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		} else {
			if (showToast) {
				Toast.makeText(
						context,
						"无存储卡", Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	}
	
	/**
	 * Only sends the scan-request broadcast and returns; the media scanner handles it later.
	 */
	public static void scanFileAsync(Context ctx, String filePath) {
		Log.d(TAG, "filePath:" + filePath);
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(filePath)));
		ctx.sendBroadcast(scanIntent);
	}
	
	/**
	 * 设备是否装了SDCard
	 * 
	 * @return true:存在
	 */
	public static boolean isHasSDCard()
	{
		// Only the MEDIA_MOUNTED state counts as available, so read-only or unmounted storage
		// returns false.
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		} else {
			return true;
		}
	}
	
	public static Point getDeviceSize(Context activity)
	{
		if (deviceSize == null) {
			deviceSize = new Point(0, 0);
			// API level 13 and later fill the Point through Display.getSize. Older levels use the
			// deprecated width and height getters.
			if (Build.VERSION.SDK_INT >= 13) {
				Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				display.getSize(deviceSize);
			} else {
				@SuppressWarnings("deprecation")
				Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				deviceSize.x = display.getWidth();
				deviceSize.y = display.getHeight();
			}
		}
		return deviceSize;
	}
	
	/**
	 * 格式化秒数
	 */
	public static String formatSec2HHMMSS(int second, boolean alwaysShowH)
	{
		String strRet = "";
		if (second <= 0) {
			if (alwaysShowH) {
				strRet += "00:00:00";
			} else {
				strRet += "00:00";
			}
		} else {
			int minute = second / 60;// 换算分钟
			// 不足60分钟
			if (minute < 60) {
				second = second % 60;// 剩余秒数
				if (alwaysShowH) {
					strRet += "00:";
					strRet += unitFormat(minute) + ":";
					strRet += unitFormat(second);
				} else {
					strRet += unitFormat(minute) + ":";
					strRet += unitFormat(second);
				}
			} else {
				int hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = second - hour * 3600 - minute * 60;
				strRet += unitFormat(hour) + ":";
				strRet += unitFormat(minute) + ":";
				strRet += unitFormat(second);
			}
		}
		return strRet;
	}
	
	/**
	 * Pads 0 to 9 with a leading zero. Negative numbers and values of 10 or more are returned as
	 * plain digits.
	 */
	public static String unitFormat(int i)
	{
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}
	
	

}
