/*
 * Runs the anchor's live-broadcast screen. It reads channel, program and stream settings from the
 * launching Intent, starts the push SDK through JSYAnchorSDKBiz, and asks BizAnchorLiveVedio to
 * create or update the program; the results come back as messages on one shared BaseHandler. A
 * successful build opens a countdown popup, and when it ends, streaming, the duration timer and
 * the upload-rate refresh begin. Ending goes through confirmation popups that set ManualExit and
 * stop the stream, after which the SDK_DISCONNECT message picks the toast and finishes the
 * activity. When isCommon is "1" the broadcast is time-limited: the timer stops at one hour and
 * elapsed time is persisted under the user-id key.
 */
package com.elnenix.yangfan.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.common.utils.ThreadUtils;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.StandardExitPopWindow;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.elnenix.library.util.WebViewUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.anchor.AnchorBehaviorTagEnum;
import com.elnenix.yangfan.anchor.component.CameraHintView;
import com.elnenix.yangfan.anchor.component.CountDownPopWindow;
import com.elnenix.yangfan.anchor.component.LiveCommonDialog;
import com.elnenix.yangfan.anchor.component.LiveNamePopWindow;
import com.elnenix.yangfan.anchor.component.MultiModeExitPopWindow;
import com.elnenix.yangfan.anchor.component.SettingBeautyPopWindwow;
import com.elnenix.yangfan.anchor.constant.ConfigParamType;
import com.elnenix.yangfan.anchor.constant.LiveConstants;
import com.elnenix.yangfan.anchor.constant.ShareTypeEnum;
import com.elnenix.yangfan.anchor.helper.AnchorBehaviorCollectHelper;
import com.elnenix.yangfan.anchor.helper.LiveHelper;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.http.bean.anchor.CommonLiveProgramBean;
import com.elnenix.yangfan.http.bean.anchor.LiveChannelBean;
import com.elnenix.yangfan.http.bean.anchor.LiveProgramBean;
import com.elnenix.yangfan.ui.biz.BizAnchorLiveMain;
import com.elnenix.yangfan.ui.biz.BizAnchorLiveVedio;
import com.elnenix.yangfan.ui.biz.JSYAnchorSDKBiz;
import com.elnenix.yangfan.upload.task.UploadCoverFileAsyncTask;

import java.io.File;
import java.text.DecimalFormat;

import org.dev.hi_library.aliyunvideo.utils.UriUtils;

/**
 * 直播界面
 *
 */
public class JSYAnchorVedioActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "JSYAnchorVedioActivity";

    private RelativeLayout rl_all;

    private RelativeLayout rl_livetime;

    private RelativeLayout rl_netQualityBad;

    /**
     * Bundle key for beginTime, written in onSaveInstanceState and read back in onCreate, so a
     * recreated activity keeps counting from the first start time instead of restarting at zero.
     */
    private static final String SAVED_TIME = "saved_time";

    /**
     * Message code for the upload-rate refresh. It is handled in the same switch as the
     * BizAnchorLiveVedio and JSYAnchorSDKBiz result codes, because all of them travel on one
     * handler, so its value has to differ from theirs or one branch would take the other's
     * messages.
     */
    private static final int UPLOADKB = 70000;

    /**
     * The only message timerHandler acts on; each handled tick schedules the next one 1000 ms
     * later.
     */
    private final int MSG_UPDATE_DURATION = 1;

    private TextView tv_livetime;

    private TextView tv_zoom;

    private TextView tv_qualite;

    private TextView tv_quality_title;

    private TextView tv_uploadkb;

    private TextView tv_curuploadkb;

    /**
     * Tip shown when the comment page fails to load; colorReloadTip recolors its text and
     * CustomWebViewClient toggles its visibility.
     */
    private TextView tv_reloadWV;

    private ImageView iv_recordTag;

    private ImageView iv_operate_remote;

    private Button btn_vedio_stop;

    private CheckBox cb_flash;

    private CheckBox cb_mute;

    private CheckBox cb_comment;

    private CheckBox cb_foucs;

    private ImageButton ibtn_switch;

    private ImageButton iv_meiyan;

    private TXCloudVideoView localVideoSurfaceview;

    /**
     * Kept in a field so onDestroy can dismiss it if it is still open.
     */
    private LiveCommonDialog notRcvFramStopLiveDialog;

    /**
     * Comes from the Intent extra "curlivechannel". Most branches call getId(), getDelaySeconds()
     * or getDefaultAnchorFlag() on it without a null check, so the extra has to be present.
     */
    private LiveChannelBean curChannel;

    private SettingBeautyPopWindwow popWindwow;

    /**
     * The three biz objects below are created in onCreate with the same handler, so every result
     * they report lands in callBack.
     */
    private BizAnchorLiveMain bizLiveMain = null;

    private CameraHintView cameraHintView;

    private BizAnchorLiveVedio mBiz = null;

    private JSYAnchorSDKBiz sdkBiz = null;

    /**
     * Starts as the Intent extra "curprogramid" and is replaced by the server's id in the build
     * and stream-info branches, before uploadCoverIfNeed and startCountDown read it.
     */
    private String programId;

    /**
     * Read from the Intent extra "curlivetype". When true, onStart starts the duration timer at
     * once and the exit popup uses the hang-up text instead of the exit text.
     */
    private boolean FLAG_LIVE_ISCALL = false;

    private boolean SINGELTAP = true;

    /**
     * Set true when the first-frame broadcast arrives; checkRemoteVisible reads it together with
     * FLAG_LIVE_ISCALL.
     */
    private boolean IS_REMOTE_VISIBLE = true;

    /**
     * Becomes true once the anchor confirms an exit. In SDK_DISCONNECT, a true value makes any
     * non-"-1" result count as a normal exit rather than an abnormal one. SDK_INIT clears it for
     * two specific codes.
     */
    private boolean ManualExit = false;

    /**
     * Records whether the server's end-live request failed, so the SDK_DISCONNECT toast reports
     * exit failure or exit success.
     */
    private boolean IS_OVERLIVE_FAILED = false;

    /**
     * True from startCountDown until the countdown ends. While true, onKeyDown does not open the
     * exit popup for the back key.
     */
    private boolean IS_COUNTDOWN_RUNING = false;

    /**
     * Last total duration in milliseconds computed by the timer, including any previously stored
     * time. A time-limited temporary close saves it so the next broadcast continues from it.
     */
    private Long playTime;

    private String programName;

    /**
     * Cover image location. Only a non-empty value that mBiz does not treat as an HTTP URL is
     * uploaded by uploadCoverIfNeed.
     */
    private String pic_url;

    private ShareTypeEnum shareType;

    /**
     * Toggled between 0 and 1 by switchCamera; its starting value comes from LiveHelper in
     * initData.
     */
    private int camera_facing = 0;

    private WebView mCommentView;

    /**
     * Comment page address. After it passes through getFixedUrl it carries the "?hstype=0" suffix;
     * loadUrl2WV skips loading when it is empty.
     */
    private String commentUrl;

    /**
     * True only when the stored KSY_SUPPORT_CODEC setting equals "0"; the default "-1" gives
     * false. It is passed to sdkBiz.onCreate.
     */
    private boolean isSupportEnCodeC = false;

    private boolean isCommentsClose = false;

    private LiveNamePopWindow floatPop;

    /**
     * Stream direction from the Intent: 1 is landscape and 2 is portrait. initUI treats any other
     * value as portrait.
     */
    private int mOrientation;

    /**
     * Set by showDialog when the one-hour limit is reached, so the STOP_LIVE_SUCCEED branch ends
     * the SDK with stopLiveLimit instead of stopLive.
     */
    private boolean isForceStopSDK;

    /**
     * "1" marks a time-limited broadcast. onCreate overwrites it from the Intent extra keyed "0";
     * a missing extra leaves null, and TextUtils.equals("1", null) is false, so the broadcast then
     * runs as unlimited.
     */
    private String isCommon = "0";

    /**
     * Allows one vibration per disconnect. It is cleared after vibrating and re-armed when the
     * quality level returns to 1 or 2.
     */
    private boolean isShake;

    private Vibrator vibrator;

    /**
     * Limits the disconnect toast to one every 10 seconds: it is cleared when the toast shows and
     * set again by a runnable posted 10000 ms later.
     */
    private boolean isHint;

    private remoteStartDisplayBroadCastReceiver startDisplayBroadCastReceiver;

    /**
     * Central dispatcher for server results from the biz classes, SDK state reports from
     * JSYAnchorSDKBiz, and the periodic UPLOADKB refresh.
     */
    private BaseHandler.HandleMsgCallback callBack = new BaseHandler.HandleMsgCallback() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The build failed: show a toast and stop the SDK stream. The activity stays open
                // until SDK_DISCONNECT finishes it.
                case BizAnchorLiveVedio.BUILD_FAILED_NORMAL:
                    showToast(R.string.startlive_failed);
                    sdkBiz.stopLive("0");
                    break;
                // The trial limit was reached: stop through stopLiveLimit and finish immediately,
                // without waiting for a disconnect message.
                case BizAnchorLiveVedio.BUILD_FAILED_LIMIT:
                    showToast("直播体验次数已达5次，您的直播体验次数已用完，如需更多权限请申请成为主播~");
                    sdkBiz.stopLiveLimit("0");
                    finish();
                    break;
                case BizAnchorLiveVedio.STOP_LIVE_SUCCEED:
                    KLog.i("结束直播接口返回成功，开始执行SDK.stopLive");
                    // Clear the failure flag so the later SDK_DISCONNECT toast reports a
                    // successful exit.
                    IS_OVERLIVE_FAILED = false;
                    // For a time-limited broadcast that ended on the server, reset the stored
                    // accumulated duration to "0" so the next broadcast's timer starts from zero.
                    if(TextUtils.equals("1", isCommon)){
                        String key = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
                        KLog.d("保存的KEY值："+key+"，直播名称："+String.valueOf(playTime));
                        setKeyValue(key, "0");
                    }
                    // Only a time-limited broadcast stopped by the one-hour limit uses
                    // stopLiveLimit; every other successful end uses stopLive.
                    if (TextUtils.equals("1", isCommon) && isForceStopSDK){
                        sdkBiz.stopLiveLimit("0");
                    }else {
                        sdkBiz.stopLive("0");
                    }
                    break;
                case BizAnchorLiveVedio.STOP_LIVE_FAILED:
                    KLog.i("结束直播接口返回失败，接口错误");
                    if (msg.obj != null) {
                        msg.obj.toString();
                    }
                    // The server call failed, but the SDK stream is still stopped. The flag only
                    // changes the toast that SDK_DISCONNECT shows.
                    IS_OVERLIVE_FAILED = true;
                    sdkBiz.stopLive("0");
                    break;
                case BizAnchorLiveVedio.PROGRAM_COMMENT_URL:
                    // 返回的评论地址
                    commentUrl = getFixedUrl(msg.obj.toString());
                    break;
                // An invalid token stops the stream and finishes at once.
                case BizAnchorLiveVedio.TOKEN_INVALID:
                    sdkBiz.stopLive("0");
                    finish();
                    break;
                case BizAnchorLiveVedio.BUILD_FAILED:
                    KLog.i("关闭推流，退出直播界面");
                    showToast(R.string.startlive_failed);
                    sdkBiz.stopLive("0");
                    break;
                // Keep the current programId when the message carries no object. The id is updated
                // first because uploadCoverIfNeed and startCountDown both read it. commentUrl
                // still holds the Intent value here, so for a URL u it becomes u?hstype=0.
                case BizAnchorLiveVedio.SETSTREAMINFO_SUCCEED:
                    bizLiveMain.saveLivePushMode(curChannel.getId(), "1");
                    programId = (msg.obj == null ? programId : msg.obj.toString());
                    uploadCoverIfNeed();
                    commentUrl = getFixedUrl(commentUrl);
                    startCountDown(curChannel.getId(), programId, curChannel.getDelaySeconds());
                    KLog.d("SETSTREAMINFO_SUCCEED programId=" + programId);
                    break;

                // msg.obj must be a LiveProgramBean here. Its id and vertical-channel URL replace
                // the current values before the cover upload, the countdown and the share check.
                case BizAnchorLiveVedio.BUILD_SUCCEED:
                    bizLiveMain.saveLivePushMode(curChannel.getId(), "1");
                    LiveProgramBean bean = (LiveProgramBean) msg.obj;
                    programId = bean.getId();
                    commentUrl = getFixedUrl(bean.getChannelVerticalUrl());
                    uploadCoverIfNeed();
                    startCountDown(curChannel.getId(), programId, curChannel.getDelaySeconds());
                    needShareCheck(shareType, bean);
                    break;
                // Same as BUILD_SUCCEED, but the payload is a CommonLiveProgramBean and no share
                // check follows.
                case BizAnchorLiveVedio.BUILD_SUCCEED_NORMAL:
                    bizLiveMain.saveLivePushMode(curChannel.getId(), "1");
                    CommonLiveProgramBean commonLiveProgramBean = (CommonLiveProgramBean) msg.obj;
                    commentUrl = getFixedUrl(commonLiveProgramBean.getChannelVerticalUrl());
                    programId = commonLiveProgramBean.getId();
                    uploadCoverIfNeed();
                    startCountDown(curChannel.getId(), programId, curChannel.getDelaySeconds());
                    break;
                // Continuing an existing program keeps the current programId and commentUrl, and
                // only restarts the countdown and the cover upload.
                case BizAnchorLiveVedio.BUILD_SUCCESS_CONTINUE:
                    bizLiveMain.saveLivePushMode(curChannel.getId(), "1");
                    startCountDown(curChannel.getId(), programId, curChannel.getDelaySeconds());
                    uploadCoverIfNeed();
                    break;
                // Final step of every exit path that stops the SDK. msg.obj must not be null,
                // because toString is called on it.
                case JSYAnchorSDKBiz.SDK_DISCONNECT:
                    KLog.i(TAG, "收到SDK_DISCONNECT");
                    String result = msg.obj.toString();
                    // Skipped when the activity is already finishing, so a late disconnect does
                    // not show a second toast.
                    if (!JSYAnchorVedioActivity.this.isFinishing()) {
                        mBiz.dismissWaitingDlg();
                        // A null timerHandler stops the duration ticks: the tick code checks it
                        // before rescheduling, and so do startCountLiveTime and onDestroy.
                        timerHandler = null;
                        // "-1" means the camera failed to open. "0", or any result after a manual
                        // exit, gives the success or failure toast depending on
                        // IS_OVERLIVE_FAILED. For example, result "5" with ManualExit false shows
                        // the abnormal-exit toast.
                        if ("-1".equals(result)) {
                            showToast(R.string.camera_open_failuere);
                        } else if (ManualExit || "0".equals(result)) {
                            if (IS_OVERLIVE_FAILED) {
                                showToast(R.string.exitLive_failed);
                            } else {
                                showToast(R.string.exitLive_succeed);
                            }
                        } else {
                            showToast(R.string.unnormal_exitLive);
                        }
                        finish();
                    }
                    break;
                // Logs the asynchronous init result. Codes "-2016" and "-2098" clear ManualExit,
                // so a following disconnect is reported as abnormal unless its result is "0".
                case JSYAnchorSDKBiz.SDK_INIT:
                    if (null != msg.obj) {
                        result = msg.obj.toString();
                        KLog.i("SDK.init异步返回值：" + result);
                        if ("-2016".equals(result)) {
                            ManualExit = false;
                        } else if ("-2098".equals(result)) {
                            ManualExit = false;
                        }
                    }
                    break;
                // msg.obj is an Integer quality level that showLiveQuality maps to text and color.
                case JSYAnchorSDKBiz.SDK_LIVE_QUALITY:
                    if (null != msg.obj) {
                        showLiveQuality((Integer) msg.obj);
                    }
                    break;
                // Unlike SDK_DISCONNECT, this branch does not finish the activity. It dismisses
                // the waiting dialog, stops the duration ticks and halts the stream.
                case JSYAnchorSDKBiz.SDK_DISCONNECT_LIMIT:
                    KLog.i(TAG, "收到SDK_DISCONNECT");
                    String resultCode = msg.obj.toString();
                    if (!JSYAnchorVedioActivity.this.isFinishing()) {
                        mBiz.dismissWaitingDlg();
                        timerHandler = null;
                        sdkBiz.stopStreamNow();
                    }
                    break;
                // Shows the current rate in kbps and the total uploaded amount in MB with two
                // decimals; for example, 3072 KB / 1024 shows "3.00 MB". It reposts itself every
                // 1000 ms after the countdown first sends it, until onDestroy clears the handler.
                case UPLOADKB:
                    tv_curuploadkb.setText(sdkBiz.getCurrentUploadKB() + "  kbps");
                    tv_uploadkb.setText(df.format(sdkBiz.getUploadedKB() / 1024f) + " MB");
                    handler.sendEmptyMessageDelayed(UPLOADKB, 1000);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Shared by the three biz objects and used for the delayed runnables in this class; onDestroy
     * removes all of its pending work.
     */
    private BaseHandler handler = new BaseHandler(JSYAnchorVedioActivity.this, callBack);

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Only beginTime is saved; the accumulated time of a time-limited broadcast already lives
        // in SharedPreferences.
        KLog.i("保存直播持续时间:" + beginTime);
        savedInstanceState.putLong(SAVED_TIME, beginTime);
        super.onSaveInstanceState(savedInstanceState);
    }

    private int uploadKb = 0;

    /**
     * One-second ticker for the live duration display.
     */
    @SuppressLint("HandlerLeak")
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_DURATION) {
                if (tv_livetime != null) {
                    // Elapsed time since beginTime plus any duration stored under the user-id key.
                    // For example, a start 10 s ago with a stored "120000" gives 130000 ms. A
                    // non-numeric stored value is ignored and only the elapsed time counts.
                    long duration = System.currentTimeMillis() - beginTime;
                    String key = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
                    String value = getKeyValue(key, "");
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            duration += Long.valueOf(value);
                        } catch (Exception e) {
                        }
                    }
                    // Updated on every tick, so playTime is at most about one second behind when
                    // an exit popup saves it.
                    playTime = duration;
                    if (timerHandler != null) {
                        String currentDurationStr = mBiz.formatTime(duration);
                        // In time-limited mode the chain stops on the tick whose formatted
                        // duration equals "01:00:00"; showDialog then ends the program. The check
                        // is an exact string match, so only a tick that lands on that formatted
                        // value triggers it.
                        if (TextUtils.equals("1", isCommon)){
                            // 限时直播到一小时后停止计时并结束直播
                            if (TextUtils.equals("01:00:00", currentDurationStr)) {
                                tv_livetime.setText(currentDurationStr);
                                showDialog();
                            }else {
                                tv_livetime.setText(currentDurationStr);
                                timerHandler.sendEmptyMessageDelayed(MSG_UPDATE_DURATION, 1000);
                            }
                        }else {
                            tv_livetime.setText(currentDurationStr);
                            timerHandler.sendEmptyMessageDelayed(MSG_UPDATE_DURATION, 1000);
                        }
                    }
                }
            }
        }
    };


    // 记录屏幕点击出现的初始位置
    float x1;
    float y1;
    int repeatCnt = 0;

    /**
     * One listener shared by the flash, mute, focus and comment checkboxes; it dispatches on the
     * view id.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            switch (id) {
                case R.id.cb_flash:
                    KLog.i("点击闪光灯开关");
                    sdkBiz.turnOnOffLight(isChecked);
                    break;
                // The mute state is persisted, so checkBtnStatus restores it on every resume
                // through setChecked, which calls back into this listener.
                case R.id.cb_mute:
                    KLog.i("点击静音开关");
                    sdkBiz.setMute(isChecked);
                    LiveHelper.saveMuteStatus(isChecked);
                    break;
                // Manual focus also shows or hides the camera hint overlay; the null check covers
                // a call before initUI has run.
                case R.id.cb_foucs:
                    sdkBiz.setFoucs(isChecked);
                    if (null != cameraHintView) {
                        cameraHintView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    }
                    showToast(isChecked ? "开启手动聚焦" : "关闭手动聚焦");
                    break;
                // This case has no break and falls into default, which only breaks, so the
                // behavior is the same.
                case R.id.cb_comment:
                    if (isChecked) {
                        Log.i(TAG, "onCheckedChanged: 显示评论View");
                        mCommentView.setVisibility(View.VISIBLE);
                    } else {
                        Log.i(TAG, "onCheckedChanged: 隐藏评论View");
                        mCommentView.setVisibility(View.GONE);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Formats with two decimals, so 2.5 becomes "2.50". It is static and used only for the
     * uploaded-MB label.
     */
    static DecimalFormat df = new DecimalFormat("0.00");//格式化小数
    double nLenStart = 0;
    /**
     * Armed on ACTION_DOWN and read on ACTION_UP to decide whether the name popup opens.
     */
    boolean SHOWFLOATPOP = false;

    /**
     * The order matters. Extras are read and the biz objects are built before the stream starts.
     * initUI runs before sdkBiz.onResume because that call needs the preview and hint views. A
     * saved beginTime is restored before any timer can start. The build request is sent last, so
     * its result finds receivers and views ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, which happens inside initUI.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        isShake = true;
        isHint = true;

        curChannel = (LiveChannelBean) getIntent().getSerializableExtra("curlivechannel");
        programId = getIntent().getStringExtra("curprogramid");
        FLAG_LIVE_ISCALL = getIntent().getBooleanExtra("curlivetype", false);
        shareType = (ShareTypeEnum) getIntent().getSerializableExtra("sharetype");
        pic_url = getIntent().getStringExtra("picUrl");
        programName = getIntent().getStringExtra("curprogramname");
        KLog.d("programId=" + programId);
        KLog.d("programName=" + programName);
        // Passed unchanged to buildOrModLive.
        boolean entityOrVedio = getIntent().getBooleanExtra("curprogramenablecall", false);
        //节目流方向（1：横屏，2：竖屏）
        mOrientation = getIntent().getIntExtra("curprogramorientation", 2);
        commentUrl = getIntent().getStringExtra("comment_url");


        isCommon = getIntent().getStringExtra("0");
        // All three objects report to the same handler, so their result codes must not overlap
        // within callBack's switch.
        bizLiveMain = new BizAnchorLiveMain(handler, this);
        mBiz = new BizAnchorLiveVedio(this, handler);
        sdkBiz = new JSYAnchorSDKBiz(this, handler);

        // Without a stream URL extra, a default push address ending in the user id is used. A
        // non-rtmp value keeps only its last path segment. A value ending in "/abc" yields the
        // default push base followed by "abc"; because split drops trailing empty strings, "/abc/"
        // gives the same result.
        String streamUrl = getIntent().getStringExtra("streamUrl");
        if (null == streamUrl) {
            streamUrl = "rtmp://live-push.example/live/STREAMTEST_" + SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "userid");
        } else {
            Log.i(TAG, "startLive: StreamUrl is " + streamUrl);
            // 非rtmp地址只取最后一段作为流名
            if (!streamUrl.startsWith("rtmp")) {
                String[] splitStr = streamUrl.split("/");
                streamUrl = "rtmp://live-push.example/live/" + splitStr[splitStr.length - 1];
            }

        }

        // The URL is stored on the SDK wrapper as well as passed to startLiveNew, so later SDK
        // calls can read it from the field.
        sdkBiz.streamUrl = streamUrl;
        sdkBiz.startLiveNew(streamUrl, mOrientation);
        initUI();
        sdkBiz.onResume(localVideoSurfaceview, cameraHintView);
        initData();

        // startCountLiveTime only sets beginTime when it is still zero, so a restored value
        // survives the countdown ending.
        if (savedInstanceState != null) {
            beginTime = savedInstanceState.getLong(SAVED_TIME, 0);
        }

        registerReceiver();
        registerDisplayReceiver();
        registerHeadsetPlugReceiver();

        // Stays up until dismissed, for example in the SDK_DISCONNECT branches or in onDestroy.
        mBiz.showWaitingDlg(this, R.string.building_pleaseWait);
        mBiz.buildOrModLive(curChannel, programId, programName, pic_url, entityOrVedio, mOrientation, isCommon);
        // Watches the "navigationbar_is_min" system setting so that showing or hiding the
        // on-screen navigation bar resizes the preview; onDestroy unregisters it.
        getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, mNavigationStatusObserver);
        AnchorBehaviorCollectHelper.getInstance().collectPageBehavior(AnchorBehaviorTagEnum.P_LIVEING, "直播界面");
        KLog.d("END");

        // Read after the build request; only the stored value "0" enables the codec flag passed to
        // sdkBiz.onCreate.
        isSupportEnCodeC = SettingDao.getDao().getKeyValue(ConfigType.KSY_SUPPORT_CODEC, "-1").equals("0");
        sdkBiz.onCreate(isSupportEnCodeC,mOrientation,programName);
    }

    private void initVedioView() {
    }

    /**
     * 初始化ui
     */
    private void initUI() {
        // The layout depends on the stream direction, and every findViewById below must follow
        // setContentView, or it would return null.
        int screenModel = mOrientation;
        KLog.i("节目流方向（1：横屏，2：竖屏：" + screenModel);
        switch (screenModel) {
            case 1:
                KLog.d("横屏直播");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setContentView(R.layout.activity_ksy_livevedio_land_layout);
                break;
            case 2:
                KLog.d("竖屏直播");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setContentView(R.layout.activity_ksy_livevedio_port_layout);
                break;
            default:
                KLog.d("超出定义范围(1 2)，默认竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setContentView(R.layout.activity_ksy_livevedio_port_layout);
                break;
        }
        localVideoSurfaceview =(TXCloudVideoView) findViewById(R.id.sv_local);
        localVideoSurfaceview.setFocusable(true);

        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_all.setOnTouchListener(this);

        rl_livetime = (RelativeLayout) findViewById(R.id.rl_livetime);
        rl_netQualityBad = (RelativeLayout) findViewById(R.id.rl_netQualityBad);
        tv_zoom = (TextView) findViewById(R.id.tv_zoom);
        tv_qualite = (TextView) findViewById(R.id.tv_qualite);
        tv_quality_title = (TextView) findViewById(R.id.tv_quality_title);
        tv_livetime = (TextView) findViewById(R.id.tv_livetime);

        tv_reloadWV = (TextView) findViewById(R.id.tv_reloadWV);
        tv_reloadWV.setOnClickListener(this);
        iv_recordTag = (ImageView) findViewById(R.id.iv_recordTag);

        iv_operate_remote = (ImageView) findViewById(R.id.iv_operate_remote);
        iv_operate_remote.setOnClickListener(this);
        cb_flash = (CheckBox) findViewById(R.id.cb_flash);
        cb_flash.setOnCheckedChangeListener(checkedChangeListener);
        cb_mute = (CheckBox) findViewById(R.id.cb_mute);
        cb_mute.setOnCheckedChangeListener(checkedChangeListener);
        cb_comment = (CheckBox) findViewById(R.id.cb_comment);
        cb_comment.setOnCheckedChangeListener(checkedChangeListener);
        // The comment toggle starts hidden; its listener is still attached.
        cb_comment.setVisibility(View.GONE);
        cb_foucs = (CheckBox) findViewById(R.id.cb_foucs);
        cb_foucs.setOnCheckedChangeListener(checkedChangeListener);

        ibtn_switch = (ImageButton) findViewById(R.id.ibtn_switch);
        ibtn_switch.setOnClickListener(this);
        btn_vedio_stop = (Button) findViewById(R.id.btn_vedio_stop);
        btn_vedio_stop.setOnClickListener(this);

        iv_meiyan = (ImageButton) findViewById(R.id.iv_meiyan);
        iv_meiyan.setOnClickListener(this);

        btn_vedio_stop.setBackgroundResource(R.drawable.bg_stoplive_selector);
        btn_vedio_stop.setText(R.string.stop_live);
        btn_vedio_stop.setVisibility(View.VISIBLE);

        tv_curuploadkb = (TextView) findViewById(R.id.tv_curuploadkb);
        tv_uploadkb = (TextView) findViewById(R.id.tv_uploadkb);
        cameraHintView = (CameraHintView) findViewById(R.id.live_camerahv);

        // The recording badge shows only when the SDK wrapper reports that recording is needed.
        iv_recordTag.setVisibility(sdkBiz.needRecord() ? View.VISIBLE : View.GONE);
        colorReloadTip();
        initFloatPop();

        // The landscape flag picks the popup's layout direction. Each filter change from the popup
        // is forwarded directly to the SDK.
        popWindwow = new SettingBeautyPopWindwow(this, mOrientation == 1, new SettingBeautyPopWindwow.SettingBeautyListener() {
            @Override
            public void onSetFilter(boolean allPass, float beauty, float whiten, float beautyNotSkin, int index) {

                sdkBiz.setBeautyParam(allPass, beauty, whiten, beautyNotSkin, index);

            }
        });
    }

    /**
     * Loads the stored camera facing into camera_facing, which switchCamera then toggles.
     */
    private void initData() {
        camera_facing = LiveHelper.getCameraFacing();
    }

    /**
     * Colors characters 0–6 of the reload tip white and characters 7–10 red. The tip's text must
     * be at least 11 characters long, or setSpan throws IndexOutOfBoundsException.
     */
    private void colorReloadTip() {
        SpannableStringBuilder style = new SpannableStringBuilder(tv_reloadWV.getText().toString());
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.topbar_cancle_press));
        style.setSpan(whiteSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(redSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_reloadWV.setText(style);
    }

    /**
     * Created once here; onTouch shows it and onDestroy dismisses it.
     */
    private void initFloatPop() {
        floatPop = new LiveNamePopWindow(this);
    }


    /**
     * Gives the view a fixed 176×99 dp size, which is about a 16:9 ratio (176 / 99 ≈ 1.78).
     */
    private void setRemoteWH(SurfaceView surfaceView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        params.width = CommonUtil.Dp2Px(this, 176);
        params.height = CommonUtil.Dp2Px(this, 99);
        surfaceView.setLayoutParams(params);
    }

    @Override
    protected void onPause() {
        KLog.d("onPause");
        super.onPause();
        // Lets the SDK wrapper pause its preview along with the activity.
        sdkBiz.onPause();
    }

    @Override
    protected void onStop() {
        KLog.d("onStop");
        super.onStop();
        // Stops any vibration that a disconnect started, so it does not continue while the screen
        // is hidden.
        if (null != vibrator) {
            vibrator.cancel();
        }
    }

    /**
     * Cleanup order: the timer is cleared and nulled, both receivers are unregistered, popups and
     * dialogs are dismissed, the observer is removed, and both handlers are emptied before
     * sdkBiz.onDestroy, so no queued UPLOADKB tick queries the SDK after it is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != timerHandler) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        timerHandler = null;
        // Calls the private overload, which unregisters both the network receiver and the
        // first-frame receiver.
        unregisterReceiver(this);

        if (floatPop.isShowing()) {
            floatPop.dismiss();
        }
        if (notRcvFramStopLiveDialog != null) {
            notRcvFramStopLiveDialog.dismissDialog();
        }
        mBiz.dismissWaitingDlg();
        getContentResolver().unregisterContentObserver(mNavigationStatusObserver);
        if (null != changeBackgroundHandler) {
            changeBackgroundHandler.removeCallbacksAndMessages(null);
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }

        sdkBiz.onDestroy();
        KLog.i("直播界面销毁");
    }

    /**
     * On each start the controls are raised above the preview inside rl_all. In call mode the
     * duration timer starts here instead of after a countdown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initVedioView();

        rl_all.bringChildToFront(cb_flash);
        rl_all.bringChildToFront(cb_mute);
        rl_all.bringChildToFront(ibtn_switch);
        rl_all.bringChildToFront(btn_vedio_stop);
        rl_all.bringChildToFront(tv_livetime);
        rl_all.bringChildToFront(iv_recordTag);
        rl_all.bringChildToFront(iv_operate_remote);

        if (FLAG_LIVE_ISCALL) {
            startCountLiveTime();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KLog.d(TAG, "onRestart");
    }

    /**
     * On each resume the remote state, the buttons and the network panel are checked again, and
     * the preview and hint view are sized for the current screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkRemoteVisible();
        checkBtnStatus();
        checkNetBadView();
        adjustSurfaceSize(localVideoSurfaceview);
        adjustViewSize(cameraHintView);
        KLog.d(TAG, "onResume");
    }


    /**
     * The flash and focus check and the beauty parameters run 1000 ms later on the shared handler.
     * The mute box is restored immediately from the saved setting.
     */
    private void checkBtnStatus() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                checkFlashBtnVisible();
                popWindwow.setBeautyParam();
            }
        }, 1000);
        cb_mute.setChecked(LiveHelper.isChecked(ConfigType.KEY_LIVECONFIG_MUTE));

    }

    @Override
    public void onClick(View v) {
        // One fast-click guard covers every button; the camera switch adds its own one-second
        // guard below.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // Flash is turned off before switching cameras. Visibility is checked again 500 ms
            // later, because checkFlashBtnVisible hides the flash box when getCameraFace() returns
            // 1.
            case R.id.ibtn_switch:
                if (CommonUtil.isFastDouble1sClick()) {
                    return;
                }
                sdkBiz.setCameraSucceed(false);
                KLog.i("点击前后摄像头切换按钮");
                AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "前后摄像头切换按钮");
                sdkBiz.turnOnOffLight(false);
                sdkBiz.switchCamera();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        checkFlashBtnVisible();
                    }
                }, 500);
                break;
            case R.id.btn_vedio_stop:
                showExitConfirmPop();
                break;
            // Tapping the reload tip only logs the tap.
            case R.id.tv_reloadWV:
                KLog.i("点击重新加载评论");
                break;
            case R.id.iv_operate_remote:
                AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "打开/关闭小窗口按钮");
                operateRemoteView();
                break;
            case R.id.iv_meiyan:
                showBeauty(v);
                break;

            default:
                break;
        }
    }

    /**
     * Called from the small-window button in onClick; it has an empty body.
     */
    private void operateRemoteView() {
    }

    private void showBeauty(View v) {
        popWindwow.show(v);
    }

    /**
     * Flips camera_facing between 0 and 1, then asks the SDK to switch cameras; it always returns
     * true.
     */
    private boolean switchCamera() {
        if (camera_facing == 0) {
            camera_facing = 1;
        } else {
            camera_facing = 0;
        }
        sdkBiz.switchCamera();
        return true;
    }

    /**
     * A first back press, when no countdown is running, opens the exit popup and consumes the
     * event. Every other key, and back during the countdown, returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KLog.d(keyCode);
        if (!IS_COUNTDOWN_RUNING && KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            showExitConfirmPop();
            return true;
        }
        return false;
    }

    /**
     * Without a network connection, the network-error popup is shown. Call mode shows the hang-up
     * popup. Otherwise, with local recording, a keep-recording question comes first. The main
     * anchor, or a time-limited broadcast, then gets the multi-mode popup; anyone else gets the
     * standard popup. Without recording, only main-anchor status decides.
     */
    private void showExitConfirmPop() {
        if (NetWorkUtil.isNetworkConnected(this)) {

            if (FLAG_LIVE_ISCALL) {
                KLog.i("显示呼叫控制台退出确认框");
                AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "显示呼叫控制台退出确认框");
                standardEndConfirmPop(R.string.confirm_to_hungup);
            } else {
                //是否本地录像
                if (sdkBiz.needRecord()){
                    CommonDialog recordDialog = new CommonDialog(this);
                    recordDialog.setMessage("是否收录本次直播");
                    recordDialog.setMessageGravity(Gravity.CENTER);
                    recordDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                        @Override
                        public void onBtnClicked() {
                            // Keeping the recording: stop it, then make the file visible to other
                            // apps. On Android Q and newer the file is inserted into MediaStore on
                            // a background thread; older versions use a media scan as video/mp4.
                            sdkBiz.stopLocalRecording();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                ThreadUtils.runOnSubThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UriUtils.saveVideoToMediaStore(getApplicationContext(), sdkBiz.saveFilePath);
                                    }
                                });
                            } else {
                                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{sdkBiz.saveFilePath}, new String[]{"video/mp4"}, null);
                            }
                            // Called with the program name once the recording is kept; the decline
                            // branch below does not call it.
                            bizLiveMain.createDelOriginalResource(programName);
                            if (LiveHelper.isMainAnchor(curChannel.getDefaultAnchorFlag())) {
                                KLog.i("显示默认主播退出确认框");
                                AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "显示默认主播退出确认框");
                                EndLiveConfirmPop();
                            } else {
                                if (TextUtils.equals("1", isCommon)) {
                                    EndLiveConfirmPop();
                                } else {
                                    KLog.i("显示普通主播退出确认框");
                                    AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "显示普通主播退出确认框");
                                    standardEndConfirmPop(R.string.confirm_to_exit);
                                }
                            }
                        }
                    }, "确定");
                    recordDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                        @Override
                        public void onBtnClicked() {
                            boolean isAllow = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_RECORD_LIVE_LOCAL, "0").equals("1");
                            // 不收录则删除本地录像文件
                            if (!TextUtils.isEmpty(sdkBiz.saveFilePath)){
                                File saveFile = new File(sdkBiz.saveFilePath);
                                if (saveFile.isFile() && saveFile.exists()) {
                                    saveFile.delete();
                                }
                            }
                            if (LiveHelper.isMainAnchor(curChannel.getDefaultAnchorFlag())) {
                                KLog.i("显示默认主播退出确认框");
                                AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "显示默认主播退出确认框");
                                EndLiveConfirmPop();
                            } else {
                                if (TextUtils.equals("1", isCommon)) {
                                    EndLiveConfirmPop();
                                } else {
                                    KLog.i("显示普通主播退出确认框");
                                    AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "显示普通主播退出确认框");
                                    standardEndConfirmPop(R.string.confirm_to_exit);
                                }
                            }
                        }
                    }, "取消");
                    recordDialog.showDialog();
                }else {
                    if (LiveHelper.isMainAnchor(curChannel.getDefaultAnchorFlag())) {
                        KLog.i("显示默认主播退出确认框");
                        AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "显示默认主播退出确认框");
                        EndLiveConfirmPop();
                    } else {
                        KLog.i("显示普通主播退出确认框");
                        AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "显示普通主播退出确认框");
                        standardEndConfirmPop(R.string.confirm_to_exit);
                    }
                }
            }
        } else {
            KLog.i("显示网络异常退出确认框");
            AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "显示网络异常退出确认框");
            netErrEndConfirmPop(R.string.netErr_pause_confirm);
        }
    }

    /**
     * Offline exit: stops the SDK and finishes at once, without waiting for SDK_DISCONNECT,
     * because no server confirmation can arrive.
     */
    private void netErrEndConfirmPop(int title) {
        StandardExitPopWindow.Builder builder = new StandardExitPopWindow.Builder(this);
        builder.setTitle(title);
        builder.setBtnTxt(getResources().getString(R.string.waiting), getResources().getString(R.string.pause_living));
        builder.setChooseListener(new StandardExitPopWindow.onExitConfirmListener() {
            @Override
            public void onConfirm() {
                KLog.i("网络异常下退出，SDK.StopLive不等返回+界面finish");
                ManualExit = true;
                sdkBiz.stopLive("0");
                mBiz.showWaitingDlg(JSYAnchorVedioActivity.this, R.string.pausing_pleaseWait);
                finish();
            }
        });
        StandardExitPopWindow popWindow = builder.create();
        popWindow.showAtLocation(localVideoSurfaceview, Gravity.CENTER, 0, 0);
    }
    /**
     * Stops only the stream. The activity finishes later, in SDK_DISCONNECT, which sees ManualExit
     * set and shows an exit toast.
     */
    private void standardEndConfirmPop(int title) {
        StandardExitPopWindow.Builder builder = new StandardExitPopWindow.Builder(this);
        builder.setTitle(title);
        builder.setChooseListener(new StandardExitPopWindow.onExitConfirmListener() {
            @Override
            public void onConfirm() {
                ManualExit = true;
                mBiz.showWaitingDlg(JSYAnchorVedioActivity.this, R.string.leaving_pleaseWait);
                KLog.i("只关闭直播流");
                sdkBiz.stopLive("0");
            }
        });
        StandardExitPopWindow popWindow = builder.create();
        popWindow.showAtLocation(localVideoSurfaceview, Gravity.CENTER, 0, 0);
    }

    /**
     * haveTouched true means a temporary close. It stops the SDK, sets the program status to 1
     * and, for a time-limited broadcast, stores playTime so the next timer continues from it; for
     * example, 1500000 ms resumes at 25 minutes. Otherwise the server ends the program, and
     * STOP_LIVE_SUCCEED or STOP_LIVE_FAILED then stops the SDK.
     */
    private void EndLiveConfirmPop() {
        MultiModeExitPopWindow.Builder builder = new MultiModeExitPopWindow.Builder(this);
        builder.setOnConfirmListener(new MultiModeExitPopWindow.onExitConfirmListener() {

            @Override
            public void onExitLive(boolean haveTouched) {
                ManualExit = true;
                mBiz.showWaitingDlg(JSYAnchorVedioActivity.this, R.string.leaving_pleaseWait);

                // Pushing stops immediately in both modes, before any server call returns.
                sdkBiz.stopStreamNow();

                if (haveTouched) {
                    try {
                        KLog.i("调接口+临时关闭直播流");
                        sdkBiz.stopLive("0");

                        if (null != bizLiveMain) {
                            bizLiveMain.changeProgramStatus(programId,1);
                        }
                        if (TextUtils.equals("1", isCommon)){
                            String key = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
                            KLog.d("保存的KEY值："+key+"，直播名称："+String.valueOf(playTime));
                            setKeyValue(key, ""+String.valueOf(playTime));
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        KLog.i("调接口+关闭直播流");
                        mBiz.stopLiveProgram(curChannel.getId(), programId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        MultiModeExitPopWindow popWindow = builder.create();
        popWindow.showAtLocation(localVideoSurfaceview, Gravity.CENTER, 0, 0);
    }

    /**
     * Reached on the one-hour tick. isForceStopSDK is set before the end request, so the success
     * branch ends the SDK with stopLiveLimit. The limit notice then leads to the keep-recording
     * question.
     */
    private void showDialog() {
        try {
            KLog.i("调接口+关闭直播流");
            isForceStopSDK = true;
            mBiz.stopLiveProgram(curChannel.getId(), programId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        CommonDialog recordDialog = new CommonDialog(this);
        recordDialog.setMessage("直播发起时长达60分钟，已达直播时长限制~");
        recordDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                showIsRecordDialog();
            }
        }, "确定");
        recordDialog.showDialog();
    }

    /**
     * Both answers show the success toast and finish; only "keep" also calls
     * createDelOriginalResource with the program name.
     */
    private void showIsRecordDialog() {
        CommonDialog recordDialog = new CommonDialog(this);
        recordDialog.setMessage("是否收录本次直播");
        recordDialog.setMessageGravity(Gravity.CENTER);
        recordDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                bizLiveMain.createDelOriginalResource(programName);
                showToast(R.string.exitLive_succeed);
                finish();
            }
        }, "确定");
        recordDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                showToast(R.string.exitLive_succeed);
                finish();
            }
        }, "取消");
        recordDialog.showDialog();
    }

    /**
     * Levels 1 and 2 mean connected: normal color and the vibration re-armed. Level 3 means
     * connecting and restarts the stream. Level 4 means disconnected: it stops the stream,
     * vibrates once and shows a toast at most every 10 s. Any other value shows the "great" text
     * and stops the blinking through message 0.
     */
    private void showLiveQuality(int liveQuality) {
        String quality = "";
        switch (liveQuality) {
            case 1:
            case 2:
                repeatCnt = 0;
                // The text size is changed only when it differs from the 10sp dimension; the
                // comparison is between float and int pixel values.
                if (tv_qualite.getTextSize() != getResources().getDimensionPixelSize(R.dimen.word_size_10sp)) {
                    tv_qualite.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.word_size_10sp));
                    tv_quality_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.word_size_10sp));
                }
                showLiveQosBg(R.color.quality_normal);
                isShake = true;
                quality = "已连接";
                break;
            case 3:
                sdkBiz.startStreamNow();
                quality = "正在连接";
                showLiveQosBg(R.color.quality_bad_yellow);
                break;
            case 4:
                quality = "已断开";
                sdkBiz.stopStreamNow();
                if (tv_qualite.getTextSize() != getResources().getDimensionPixelSize(R.dimen.word_size_11sp)) {
                    tv_qualite.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.word_size_11sp));
                    tv_quality_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.word_size_11sp));
                }
                showLiveQosBg(R.color.quality_bad_red);
                if (isShake) {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // The pattern waits 100 ms and then vibrates for 1000 ms; repeat index -1
                    // plays it once.
                    long[] pattern = {100, 1000};
                    vibrator.vibrate(pattern, -1); // 震动一次
                    isShake = false;
                }
                if (isHint) {
                    ToastUtil.showToast("当前直播已断开，正在重新连接");
                    isHint = false;
                    // Re-arms the disconnect toast after 10000 ms, so repeated level-4 reports
                    // within that time stay silent.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isHint = true;
                        }
                    }, 10000);
                }
                break;

            default:
                quality = getResources().getString(R.string.quality_great);
                // Message 0 removes pending blink messages 1 and 2 and resets the text to the
                // normal color.
                changeBackgroundHandler.sendEmptyMessage(0);
                break;
        }
        tv_qualite.setText(quality);
    }

    /**
     * 前后摄像头支持闪光灯的情况才显示按钮
     */
    private void checkFlashBtnVisible() {

        // The flash box is unchecked before its visibility is updated, and it is hidden when
        // getCameraFace() returns 1. The focus box depends only on the SDK's focus support.
        if (sdkBiz.supportOnOffLight()) {
            KLog.d("闪光灯可用");
            if (cb_flash.isChecked()) {
                cb_flash.setChecked(false);
            }
            if (sdkBiz.getCameraFace() == 1) {
                cb_flash.setVisibility(View.GONE);
            } else {
                cb_flash.setVisibility(View.VISIBLE);
            }
        } else {
            KLog.d("闪光灯不可用");
            cb_flash.setVisibility(View.GONE);
        }

        if (sdkBiz.supportOnOffFoucs()) {
            KLog.d("聚焦可用");
            cb_foucs.setVisibility(View.VISIBLE);
        } else {
            KLog.d("聚焦不可用");
            cb_foucs.setVisibility(View.GONE);
        }
    }

    /**
     * ACTION_DOWN stores the touch point, arms the name popup and returns true, so this view also
     * receives ACTION_UP, which shows the popup with the channel and program names. Any exception
     * is logged, and the event then goes to the activity's onTouchEvent.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            int state = event.getAction() & MotionEvent.ACTION_MASK;
            switch (state) {
                case MotionEvent.ACTION_DOWN:
                    KLog.d(TAG, "ACTION_DOWN");
                    x1 = event.getX();
                    y1 = event.getY();
                    KLog.d(TAG, x1 + "|" + y1);
                    SINGELTAP = true;
                    SHOWFLOATPOP = true;
                    return true;

                case MotionEvent.ACTION_UP:
                    KLog.d(TAG, "ACTION_UP");
                    if (SHOWFLOATPOP) {
                        floatPop.show(v, curChannel.getName(), programName);
                    }
                    SINGELTAP = true;
                    break;
            }
        } catch (Exception e) {
            KLog.e(e.getMessage());
        }
        return super.onTouchEvent(event);
    }


    /**
     * Listens only for the "GALNEFEN_ON_FIRST_I_FRAME" action; the receiver is released in
     * unregisterReceiver(Context).
     */
    private void registerDisplayReceiver() {
        startDisplayBroadCastReceiver = new remoteStartDisplayBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("GALNEFEN_ON_FIRST_I_FRAME");
        registerReceiver(startDisplayBroadCastReceiver, filter);
    }

    /**
     * Unregisters the network receiver, then the first-frame receiver. Nulling the latter means a
     * repeated call skips it.
     */
    private void unregisterReceiver(Context context) {
        unRegistReceiver();
        if (startDisplayBroadCastReceiver != null) {
            context.unregisterReceiver(startDisplayBroadCastReceiver);
            startDisplayBroadCastReceiver = null;
        }
    }

    /**
     * Loads nothing when commentUrl is null or empty.
     */
    private void loadUrl2WV() {
        if (!TextUtils.isEmpty(commentUrl)) {
            KLog.i("加载评论地址到webview + commentUrl = " + commentUrl);
            mCommentView.loadUrl(commentUrl);
        }
    }

    /**
     * Sets up the comment WebView with the shared settings and this class's clients. The
     * 0x00000000 background is fully transparent, so the preview shows through the comments.
     */
    private void initWeb() {
        mCommentView = findViewById(R.id.wv_comments);
        mCommentView.setVisibility(View.VISIBLE);
        WebViewUtil.initWebviewSetting(mCommentView);
        mCommentView.setWebViewClient(new CustomWebViewClient());
        mCommentView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                KLog.d(view.toString() + "   ----- " + message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
                KLog.d("onReceivedTitle", s);
            }
        });
        mCommentView.setBackgroundColor(0x00000000);
    }

    private void checkCommentUrl(long duration) {
        // 每30秒重新获取一次评论地址
        if (!FLAG_LIVE_ISCALL && !LiveHelper.isMainAnchor(curChannel.getDefaultAnchorFlag()) && TextUtils.isEmpty(commentUrl) && (duration / 1000) % 30 == 0) {
            KLog.i("重新获取评论URL地址");
            mBiz.getChannelCurProgramRequest(curChannel.getId());
        }
    }

    /**
     * Appends "?hstype=0" to a non-empty URL and returns null or empty input unchanged. Every call
     * appends again, so a URL passed through twice carries the suffix twice.
     */
    private String getFixedUrl(String commentUrl) {
        KLog.i("接口返回url：" + commentUrl);
        if (!TextUtils.isEmpty(commentUrl)) {
            commentUrl += "?hstype=0";
        }
        KLog.i("拼装好的评论url：" + commentUrl);
        return commentUrl;
    }

    /**
     * Only logs when call mode and the remote-visible flag are both set.
     */
    private void checkRemoteVisible() {
        if (FLAG_LIVE_ISCALL && IS_REMOTE_VISIBLE) {
            KLog.i("显示对方视频窗口");
        }
    }

    /**
     * Set on a load error and cleared on page start; onPageFinished hides the reload tip only when
     * it is still false.
     */
    private boolean isLoadErr = false;

    /**
     * Returning false keeps every navigation inside the WebView. After each page finishes, the
     * element with id "comment-frame" is hidden through JavaScript. On an error, the WebView is
     * replaced by the reload tip.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.d(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            KLog.i("加载完成", url);
            //调用js的隐藏评论组件的方法
            view.evaluateJavascript("document.getElementById('comment-frame').style.display='none'", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    KLog.d("onReceiveValue=" + value);
                }
            });
            super.onPageFinished(view, url);
            if (!isLoadErr) {
                if (tv_reloadWV.getVisibility() == View.VISIBLE) {
                    tv_reloadWV.setVisibility(View.GONE);
                }

                mCommentView.getVisibility();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            KLog.d("onPageStarted", url);
            isLoadErr = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            KLog.e("加载失败", description);
            isLoadErr = true;
            if (mCommentView.getVisibility() == View.VISIBLE) {
                mCommentView.setVisibility(View.GONE);
            }
            if (tv_reloadWV.getVisibility() == View.GONE) {
                tv_reloadWV.setVisibility(View.VISIBLE);
                rl_all.bringChildToFront(tv_reloadWV);
            }
        }

    }

    /**
     * Its interval equals its total length, so it works as a single 3000 ms delay that hides the
     * network-quality tip; it only runs after start() is called.
     */
    private CountDownTimer QosCounter = new CountDownTimer(3000, 3000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            KLog.i("3s后自动关闭网络质量差提示");
            hideNetQualityBadTip();
        }
    };

    /**
     * Blocks the back key through IS_COUNTDOWN_RUNING. When the popup's countdown ends, it shows
     * the controls, starts the timer, starts pushing and the upload refresh, and marks the program
     * status as 0. An exception while building the popup is only logged.
     */
    private void startCountDown(String channelId, String programId, int second) {
        KLog.i("倒计时开始");
        IS_COUNTDOWN_RUNING = true;
        try {
            CountDownPopWindow.Builder builder = new CountDownPopWindow.Builder(this);
            builder.setOnCountDownListener(new CountDownPopWindow.onCountDownOverListener() {
                @Override
                public void countDownOver() {
                    KLog.i("倒计时结束");
                    showHidenView();
                    startCountLiveTime();
                    // The static flag is set before sdkBiz.onResume and startStream, so the
                    // wrapper sees pushing as active when the stream starts.
                    JSYAnchorSDKBiz.isPushStream = true;
                    sdkBiz.onResume(localVideoSurfaceview, cameraHintView);
                    sdkBiz.startStream();
                    checkRecord();
                    handler.sendEmptyMessageDelayed(UPLOADKB, 1000);
                    IS_COUNTDOWN_RUNING = false;
                    if (null != bizLiveMain) {
                        // Qualified with the activity name so that it reads the field and not the
                        // same-named parameter. Status 0 is sent here; EndLiveConfirmPop sends 1
                        // for a temporary close.
                        bizLiveMain.changeProgramStatus(JSYAnchorVedioActivity.this.programId,0);
                    }
                }

            });
            // create receives true only for channel type 2; the popup is centered over the root
            // layout.
            builder.create(curChannel.getChannelType() == 2).showAtLocation(rl_all, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            KLog.e(e.getMessage());
        }
    }

    private void registerHeadsetPlugReceiver() {
    }

    /**
     * Uploads the cover only for a local path. The task receives, in order: anchor flag, channel
     * id, programId, program name and path. It is called after programId has been updated.
     */
    private void uploadCoverIfNeed() {
        if (!TextUtils.isEmpty(pic_url) && !mBiz.isHttpUrl(pic_url)) {
            KLog.i("有本地图片，开始上传剧照");
            UploadCoverFileAsyncTask imageAsyncTask = new UploadCoverFileAsyncTask();
            imageAsyncTask.execute(curChannel.getDefaultAnchorFlag() + "", curChannel.getId(), programId, programName, pic_url);
        }
    }

    /**
     * Sets the quality text color, not a background, from the given color resource.
     */
    private void showLiveQosBg(int bgRes) {
        tv_qualite.setTextColor(getResources().getColor(bgRes));
    }

    /**
     * 显示直播时长与停止按钮
     */
    private void showHidenView() {
        // Reveals the duration row and the stop button when the countdown ends.
        KLog.i("显示隐藏控件");
        rl_livetime.setVisibility(View.VISIBLE);
        btn_vedio_stop.setVisibility(View.VISIBLE);
    }

    /**
     * 主播开始计时
     */
    private long beginTime;

    /**
     * Called from onStart in call mode and when the countdown ends. beginTime is set only while it
     * is zero, so a restored or earlier start time is kept. Each call posts one more tick.
     */
    private void startCountLiveTime() {
        KLog.i("开始直播计时");
        if (null != timerHandler) {
            timerHandler.sendEmptyMessageDelayed(MSG_UPDATE_DURATION, 1000);
        }
        if (beginTime == 0) {
            beginTime = System.currentTimeMillis();
        }
    }

    /**
     * 调整surfaceview的大小
     */
    private void adjustSurfaceSize(final TXCloudVideoView view) {
        // Uses the shorter screen side as the base. For example, on a 1080×2340 screen, portrait
        // gets 1080×1920 and landscape gets 1920×1080 (1080 × 16 / 9 = 1920). The format value 32
        // is only logged.
        Point pointDevice = CommonUtil.getDeviceSize(this);
        int width = pointDevice.x > pointDevice.y ? pointDevice.y : pointDevice.x;
        int height = pointDevice.y > pointDevice.x ? pointDevice.y : pointDevice.x;
        KLog.i("屏幕宽高尺寸：" + width + "," + height);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int formatValue = sdkBiz.getSetValue(ConfigParamType.FORMAT, SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_FORMAT, LiveConstants.DEFAULT_RESOLUTION));
        KLog.i("视频格式：" + formatValue);
        if (32 == formatValue) {
            KLog.i("当前分辨率720P");
        }

        switch (getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                KLog.i("横屏直播模式下校正");
                if (view != null) {
                    KLog.i("surfaceview尺寸设置开始" + viewWidth + "|" + viewHeight);
                    RelativeLayout.LayoutParams localViewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    localViewParams.width = (width * 16 / 9);
                    localViewParams.height = width;
                    view.setLayoutParams(localViewParams);
                    KLog.i("surfaceview尺寸设置完毕");
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                KLog.i("竖屏直播模式下校正");
                if (view != null) {
                    KLog.i("surfaceview尺寸设置开始" + viewWidth + "|" + viewHeight);
                    RelativeLayout.LayoutParams localViewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    localViewParams.width = width;
                    localViewParams.height = (width * 16 / 9);
                    view.setLayoutParams(localViewParams);
                    KLog.i("surfaceview尺寸设置完毕");
                }
                break;
        }
    }

    /**
     * Runs on a Handler created on the main thread, so the layout changes happen there.
     */
    private ContentObserver mNavigationStatusObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // 虚拟按键显示状态变化时重新调整预览尺寸
            adjustSurfaceSize(localVideoSurfaceview);
            adjustViewSize(cameraHintView);

        }
    };

    /**
     * 调整view的大小
     */
    private void adjustViewSize(final View view) {
        // Same 16:9 sizing as adjustSurfaceSize, applied to the camera hint view so it covers the
        // preview exactly.
        Point pointDevice = CommonUtil.getDeviceSize(this);
        int width = pointDevice.x > pointDevice.y ? pointDevice.y : pointDevice.x;
        int height = pointDevice.y > pointDevice.x ? pointDevice.y : pointDevice.x;
        KLog.i("屏幕宽高尺寸：" + width + "," + height);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int formatValue = sdkBiz.getSetValue(ConfigParamType.FORMAT, SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_FORMAT, LiveConstants.DEFAULT_RESOLUTION));
        KLog.i("视频格式：" + formatValue);

        switch (getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                KLog.i("横屏直播模式下校正");
                if (view != null) {
                    KLog.i("localView尺寸设置开始" + viewWidth + "|" + viewHeight);
                    RelativeLayout.LayoutParams localViewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    localViewParams.width = (width * 16 / 9);
                    localViewParams.height = width;
                    view.setLayoutParams(localViewParams);
                    KLog.i("localView尺寸设置完毕");
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                KLog.i("竖屏直播模式下校正");
                if (view != null) {
                    KLog.i("localView尺寸设置开始" + viewWidth + "|" + viewHeight);
                    RelativeLayout.LayoutParams localViewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    localViewParams.width = width;
                    localViewParams.height = (width * 16 / 9);
                    view.setLayoutParams(localViewParams);
                    KLog.i("localView尺寸设置完毕");
                }
                break;
        }
    }

    /**
     * 从预览直播分享
     */
    private void needShareCheck(ShareTypeEnum type, LiveProgramBean shareBean) {
        // A null type also differs from NONE and reaches the log line.
        if (type != ShareTypeEnum.NONE) {
            KLog.d("开始分享");
        }
    }

    /**
     * Handles share results: what 0 is a failure. The failing object's simple class name is
     * compared with the known client errors, and a toast follows in every case.
     */
    private Handler shareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String id = data.getString("ID");
            if (msg.what == 0) {
                String errClassName = msg.obj.getClass().getSimpleName();
                //                        微信客户端未安装
                if ("WechatClientNotExistException".equals(errClassName)) {

                    //                        微信客户端无法支持微信朋友圈分享
                } else if ("WechatTimelineNotSupportedException".equals(errClassName)) {

                    //                        微信客户端无法支持微信收藏分享
                } else if ("WechatFavoriteNotSupportedException".equals(errClassName)) {

                    //                        QQ客户端未安装
                } else if ("QQClientNotExistException".equals(errClassName)) {

                }
                showToast(0);
            }
        }
    };

    /**
     * Keeps the bad-network panel above the other views after a resume.
     */
    private void checkNetBadView() {
        if (rl_netQualityBad.getVisibility() == View.VISIBLE) {
            rl_all.bringChildToFront(rl_netQualityBad);
        }

    }

    /**
     * Messages 1 and 2 alternate yellow and red every 500 ms, each scheduling the other, until
     * message 0 removes both pending messages and restores the normal color. For example, 1 shows
     * yellow, 500 ms later 2 shows red, then yellow again.
     */
    Handler changeBackgroundHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    if (changeBackgroundHandler.hasMessages(1)) changeBackgroundHandler.removeMessages(1);
                    if (changeBackgroundHandler.hasMessages(2)) changeBackgroundHandler.removeMessages(2);
                    showLiveQosBg(R.color.quality_normal);
                }
                break;
                case 1: {
                    showLiveQosBg(R.color.quality_bad_yellow);
                    changeBackgroundHandler.sendEmptyMessageDelayed(2, 500);
                }
                break;
                case 2: {
                    showLiveQosBg(R.color.quality_bad_red);
                    changeBackgroundHandler.sendEmptyMessageDelayed(1, 500);
                }
                break;
                default: {
                    showLiveQosBg(R.color.quality_normal);
                }
                break;
            }
        }
    };

    /**
     * 显示网络质量差提示
     */

    private void showNetQualityBadTip() {
        // Shows the panel, enlarges the quality text and makes it bold. The blink starts only when
        // neither blink message is queued, so repeated calls do not stack chains.
        KLog.i("显示网络质量差提醒");
        rl_netQualityBad.setVisibility(View.VISIBLE);
        rl_all.bringChildToFront(rl_netQualityBad);
        if (tv_qualite.getTextSize() != getResources().getDimensionPixelSize(R.dimen.word_size_11sp)) {
            tv_qualite.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.word_size_11sp));
            tv_quality_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.word_size_11sp));
        }
        if (!tv_qualite.getPaint().isFakeBoldText())
            tv_qualite.getPaint().setFakeBoldText(true);

        tv_qualite.setText(R.string.quality_bad);

        if (!changeBackgroundHandler.hasMessages(1) && !changeBackgroundHandler.hasMessages(2)) {
            changeBackgroundHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 关闭直播质量差提示
     */
    private void hideNetQualityBadTip() {
        // Hides only the panel; any blinking continues until message 0.
        if (rl_netQualityBad.getVisibility() == View.VISIBLE) {
            KLog.i("关闭网络质量差提醒");
            rl_netQualityBad.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts to the app's network-change broadcast. A netType of -1 means no network and shows the
     * bad-network tip; any other value hides it.
     */
    private BroadcastReceiver reciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.elnenix.yangfan.broadcast.netchange.event".equals(intent.getAction())) {
                int netType = intent.getIntExtra("netType", -1);
                KLog.i("收到网络切换事件广播：" + netType);
                // -1 表示无网络
                if (netType == -1) {
                    showNetQualityBadTip();
                } else {
                    hideNetQualityBadTip();
                }
            }
        }
    };

    /**
     * Registered in onCreate and released through unRegistReceiver from onDestroy.
     */
    private void registerReceiver() {
        KLog.d("注册网络变化广播接收器");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elnenix.yangfan.broadcast.netchange.event");
        registerReceiver(reciver, filter);
    }

    private void unRegistReceiver() {
        KLog.d("注销网络变化广播接收器");
        if (reciver != null)
            unregisterReceiver(reciver);
    }

    /**
     * Shows the remote on/off button when the first frame broadcast arrives, only if the button is
     * not already visible.
     */
    private class remoteStartDisplayBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("GALNEFEN_ON_FIRST_I_FRAME".equals(action)) {
                KLog.i("收到远程画面开始播放广播，显示关闭、打开按钮");
                if (iv_operate_remote.getVisibility() != View.VISIBLE) {
                    IS_REMOTE_VISIBLE = true;
                    iv_operate_remote.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * When recording is needed, it only requests the app directory with an empty name.
     */
    private void checkRecord() {
        if (mBiz.needRecord()) {
            KLog.i("开始录制直播到本地");
            AppDirectoryHelper.getDir("");
        }
    }

    /**
     * Confirming behaves like standardEndConfirmPop: it sets ManualExit and stops the stream, and
     * SDK_DISCONNECT then finishes the activity.
     */
    private void showNotRcvFrameStopLiveDialog() {
        notRcvFramStopLiveDialog = new LiveCommonDialog(this);
        notRcvFramStopLiveDialog.setTitle(getString(R.string.netbad_willexitlive));
        notRcvFramStopLiveDialog.setClickedListener(new LiveCommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                ManualExit = true;
                mBiz.showWaitingDlg(JSYAnchorVedioActivity.this, R.string.leaving_pleaseWait);
                KLog.i("只关闭直播流");
                sdkBiz.stopLive("0");
            }
        });

        notRcvFramStopLiveDialog.showDialog();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Posts to the UI thread, so it can be called from any thread, including handler callbacks and
     * background tasks.
     */
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                KLog.d(toast);
                ToastUtil.showToast(toast);
            }
        });
    }

    /**
     * Reads from the app's SharedPreferences through SPUtil and converts the stored object to a
     * string.
     */
    private String getKeyValue(String key, String defValue) {
        return SPUtil.get(this, key, defValue).toString();
    }

    /**
     * Despite its name, defValue is the value that is stored under the key.
     */
    private void setKeyValue(String key, String defValue) {
        SPUtil.put(JSYAnchorVedioActivity.this, key, defValue);
    }
}
