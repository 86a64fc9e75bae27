/*
 * Runs the anchor's pre-broadcast screen. It shows a camera preview through a V2TXLivePusher, lets
 * the user pick a channel, and adjusts mute, flash, camera facing and video quality. When the user
 * starts a live, it either builds a new program (name, cover photo, share type, orientation) or
 * continues an existing one, then starts the SDK stream and opens the streaming activity.
 * BizAnchorLiveMain and JSYAnchorSDKBiz are both given mHandler, and their results come back as
 * message codes in handleActMessage. Those codes drive the path from channel list, to program
 * check, to the build or choose dialog, to SDK connect, to startLive. Fields such as
 * selectedChannel, isContinueLive, pic_path_croped, shareType and bEnableCall carry the user's
 * choices between these asynchronous steps.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.anchor.AnchorBehaviorTagEnum;
import com.elnenix.yangfan.anchor.component.BuildLiveDialog;
import com.elnenix.yangfan.anchor.component.ChannelPopWindow;
import com.elnenix.yangfan.anchor.component.ChoosePopWindow;
import com.elnenix.yangfan.anchor.component.SettingMainPopWindow;
import com.elnenix.yangfan.anchor.component.TakeCoverDialog;
import com.elnenix.yangfan.anchor.constant.ConfigParamType;
import com.elnenix.yangfan.anchor.constant.LiveConstants;
import com.elnenix.yangfan.anchor.constant.ShareTypeEnum;
import com.elnenix.yangfan.anchor.helper.AnchorBehaviorCollectHelper;
import com.elnenix.yangfan.anchor.helper.AnchorBehaviorDataUploadHelper;
import com.elnenix.yangfan.anchor.helper.LiveHelper;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.anchor.CommonLiveChannelListRespBean;
import com.elnenix.yangfan.http.bean.anchor.LiveChannelBean;
import com.elnenix.yangfan.http.bean.anchor.LiveChannelListRespBean;
import com.elnenix.yangfan.http.bean.anchor.LiveProgramBean;
import com.elnenix.yangfan.ui.adapter.AnchorChannelAdapter;
import com.elnenix.yangfan.ui.biz.BizAnchorLiveMain;
import com.elnenix.yangfan.ui.biz.JSYAnchorSDKBiz;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主播主界面
 */
public class AnchorMainActivity extends BaseActivity implements AnchorChannelAdapter.IOnChannelSelectListener {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so they must
     * stay distinct. A capture or a pick leads to a crop, and a crop leads to the cover update.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0x1002;     //相册选择
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 0x1003; //拍照
    private static final int REQUEST_CODE_PHOTO_CROPED = 0x1004;   //裁剪结果

    /**
     * 是否达到体验次数限制
     */
    private boolean isCommonLimit = false;

    /**
     * Replaced whole by MSG_CHANNEL_LIST, or rebuilt as a single row by MSG_COMMON_CHANNEL.
     * onChannelItemClick indexes its rows by the pop window position, so the pop window must
     * always be refreshed from this same object.
     */
    private LiveChannelListRespBean channelListRespBean = new LiveChannelListRespBean();  //频道列表
    /**
     * Created in onCreate, and every lifecycle callback and start-live step dereferences it. It
     * stays null until onCreate runs.
     */
    private BizAnchorLiveMain bizLiveMain = null;

    /**
     * Used only by enterKsySDK to begin streaming. Its outcome comes back as SDK_CONNECT or
     * SDK_DISCONNECT in handleActMessage.
     */
    private JSYAnchorSDKBiz jsySdkBiz = null;


    private SurfaceView cameraView;   //视频采集显示窗口
    /**
     * 主界面Layout
     */
    private RelativeLayout rl_main;
    /**
     * 视频通话开始按钮
     */
    private LinearLayout ll_startcall;
    /**
     * 顶部控件区域
     */
    private LinearLayout ll_top_panel;
    /**
     * 右侧垂直设置按钮区域
     */
    private LinearLayout ll_right_panel;
    /**
     * 静音
     */
    private CheckBox cb_mute;
    /**
     * 闪光灯
     */
    private CheckBox cb_flash;
    /**
     * Its text is the selected channel's name. The checked-change listener treats empty text as
     * "no channel list loaded yet".
     */
    private CheckBox cb_channel;
    /**
     * 发起直播
     */
    private Button btn_startlive;
    /**
     * Camera switch button. Its click runs switchCamera and then checkFlashBtn, in that order.
     */
    private ImageButton ibtn_switch;
    private ImageView iv_setting;
    /**
     * 直播设置
     */
    private View startLine_pop;
    private ImageView iv_back;
    private SettingMainPopWindow settingMainPopWindow;
    private ChannelPopWindow channelPopWindow;
    /**
     * Null until a channel list message arrives. After that it is set to the first row or to the
     * row the user taps. Start-live, build, call and the launch intent all read it, and several of
     * those paths dereference it without a null check.
     */
    private LiveChannelBean selectedChannel;   //当前直播的直播频道信息
    private BuildLiveDialog buildLiveDialog;


    /**
     * 视频推流客户端
     */
    private V2TXLivePusher ksyStreamer;
    /**
     * Starts at 960x540. onSettingConfig overwrites it whenever the user changes a setting.
     */
    V2TXLiveDef.V2TXLiveVideoResolution mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
    private RelativeLayout rl_netQualityBad;

    /**
     * Camera handle opened by startPreview. It is passed to the LiveHelper zoom and torch helpers.
     */
    private Camera mCamera;
    /**
     * 摄像头个数
     */
    private int numCamera;
    /**
     * 摄像头id
     */
    private int cameraCurrentId;
    /**
     * Path of the photo taken or picked for the cover. It is reset to "" whenever a capture, pick
     * or crop does not succeed.
     */
    private String pic_path_origin = "";
    /**
     * Path where the crop output is written. For a new live it is passed as the still to
     * startLive; completeBuild overwrites it with the path the build dialog returns.
     */
    private String pic_path_croped = "";
    /**
     * Set true by the choose popup's onContinue and false by completeBuild. SDK_CONNECT reads it
     * to decide whether to relaunch the owned program or start a new one.
     */
    private boolean isContinueLive = false;  //一次进入主界面是否是延续直播
    /**
     * Set from the program's interactive value (2 means true) or from the build dialog. It is sent
     * to the streaming activity as "curprogramenablecall".
     */
    private boolean bEnableCall = false;


    /**
     * Chosen in the build dialog and stored by completeBuild. Only new lives use it; continued
     * lives always send ShareTypeEnum.NONE.
     */
    private ShareTypeEnum shareType = ShareTypeEnum.NONE;

    /**
     * Returns false, so the base class's immersion handling is off. onCreate applies its own
     * full-screen window flags instead.
     */
    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to run before any content is set. Both window
        // calls therefore come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livemain_layout);
        // Both helpers receive mHandler, so their asynchronous results arrive as messages in
        // handleActMessage.
        bizLiveMain = new BizAnchorLiveMain(mHandler, this);
        jsySdkBiz = new JSYAnchorSDKBiz(this, mHandler);
        bizLiveMain.onActivityCreate();
        // initUI must run before initData. initData passes startLine_pop to SettingMainPopWindow,
        // and its dismiss listener reads cb_channel.
        initUI();
        initData();
        AnchorBehaviorCollectHelper instance = AnchorBehaviorCollectHelper.getInstance();
        instance.collectPageBehavior(AnchorBehaviorTagEnum.P_MAIN, "进入主界面");
    }


    private void initUI() {
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        // tv_zoom is declared with the touch fields further down. It shows the zoom level during a
        // two-finger gesture.
        tv_zoom = (TextView) findViewById(R.id.tv_zoom);
        startLine_pop = findViewById(R.id.startLine_pop);
        cameraView = (SurfaceView) findViewById(R.id.preview);
        rl_netQualityBad = (RelativeLayout) findViewById(R.id.rl_netQualityBad);
        ll_top_panel = (LinearLayout) findViewById(R.id.ll_top_panel);
        ll_right_panel = (LinearLayout) findViewById(R.id.ll_right_panel);
        ll_startcall = (LinearLayout) findViewById(R.id.ll_startcall);

        cb_mute = (CheckBox) findViewById(R.id.cb_mute);
        cb_flash = (CheckBox) findViewById(R.id.cb_flash);
        cb_channel = (CheckBox) findViewById(R.id.cb_channel);
        btn_startlive = (Button) findViewById(R.id.btn_startlive);
        ibtn_switch = (ImageButton) findViewById(R.id.ibtn_switch);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        // All clicks go through one listener that switches on the view id and drops fast double
        // taps.
        ibtn_switch.setOnClickListener(clickListener);
        iv_setting.setOnClickListener(clickListener);
        iv_back.setOnClickListener(clickListener);
        btn_startlive.setOnClickListener(clickListener);
        ll_startcall.setOnClickListener(clickListener);

        // Mute, flash and channel share one checked-change listener, which also switches on the
        // view id.
        cb_mute.setOnCheckedChangeListener(checkedChangeListener);
        cb_flash.setOnCheckedChangeListener(checkedChangeListener);
        cb_channel.setOnCheckedChangeListener(checkedChangeListener);
        KLog.d(TAG, "initUI");

    }

    /**
     * Requests the channel list first. The reply arrives later as MSG_CHANNEL_LIST, MSG_NO_CHANNEL
     * or a common-channel message, so the pop window built below starts out empty.
     */
    private void initData() {
        //获取频道数据
        bizLiveMain.getChannelListRequest();
        channelPopWindow = new ChannelPopWindow(this);
        channelPopWindow.setItemListener(this);
        // Dismissing the channel pop unchecks cb_channel. That re-enters the checked listener with
        // false, which redraws the arrow in its normal state without reopening the pop.
        channelPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Calling setChecked only when the box is checked avoids an extra listener
                // callback when it is already clear.
                if (cb_channel.isChecked()) {
                    cb_channel.setChecked(false);
                }
            }
        });

        settingMainPopWindow = new SettingMainPopWindow(this, startLine_pop);
        // The callback ignores its type and itemContent arguments. It re-reads the saved format
        // from SettingDao and rebuilds the encoder parameters from that.
        settingMainPopWindow.setOnNotify2SetConfigListener(new SettingMainPopWindow.OnNotify2SetConfig() {

            @Override
            public void onSettingConfig(ConfigParamType type, String itemContent) {
                // getSetValue maps the stored format text to a number. 4 selects 320x180, 16
                // selects 640x360, and anything else, including 0 when no entry matches, selects
                // 1280x720.
                int formatConfig = getSetValue(ConfigParamType.FORMAT, SettingDao.getDao().getKeyValue(ConfigType.KEY_LIVECONFIG_FORMAT, LiveConstants.DEFAULT_RESOLUTION));
                if (4 == formatConfig) {
                    mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution320x180;
                } else if (16 == formatConfig) {
                    mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution640x360;
                } else {
                    mResolutionFlag = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720;
                }
                V2TXLiveDef.V2TXLiveVideoEncoderParam encParams = new V2TXLiveDef.V2TXLiveVideoEncoderParam(mResolutionFlag);
                // Saved orientation 1 encodes landscape; any other value encodes portrait.
                if (LiveHelper.getLiveOrientation() == 1) {
                    encParams.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape;
                } else {
                    encParams.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
                }
                // Applies the new quality to the pusher created in onResume.
                ksyStreamer.setVideoQuality(encParams);
            }

            @Override
            public void onDefaultConfig() {
            }

        });
        KLog.d(TAG, "initData");


    }

    /**
     * Scans the config entries for one type. Each map key is a list holding the display text at
     * index 0 and a numeric string at index 1. It returns the number of the first key whose text
     * equals content, or 0 if none does. Index 1 is parsed before the comparison, so a non-numeric
     * value throws NumberFormatException even when that entry is not the match.
     */
    public int getSetValue(ConfigParamType type, String content) {
        int value = 0;
        List<Map<List<String>, Boolean>> configsByType = LiveHelper.getConfigsByType(type);
        for (Map<List<String>, Boolean> map : configsByType) {
            List<List<String>> keys = new ArrayList<>();
            for (Map.Entry<List<String>, Boolean> entry : map.entrySet()) {
                List<String> key = entry.getKey();
                String configContent = key.get(0);
                int configParam = Integer.valueOf(key.get(1));
                if (configContent.equals(content)) {
                    value = configParam;
                    return value;
                }
            }
        }
        return value;
    }


    /**
     * 从本地数据库获取上次使用的前后摄像头
     */
    private void initCameraFacing() {
        // Re-read on every resume, so the facing that switchCamera saved is the one the camera
        // restarts with.
        cameraCurrentId = LiveHelper.getCameraFacing();
    }

    /**
     * Stops the pusher's camera before the base pause. onResume restarts it, so the preview runs
     * only while the activity is in the foreground.
     */
    @Override
    protected void onPause() {
        //后台暂停，停止预览
        stopPreview();
        //暂停生命时长检测
        bizLiveMain.onActivityPause();
        super.onPause();
        KLog.d(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        // The pusher is released and nulled here. Release must come after the base destroy and not
        // in onPause, because onResume reuses the same pusher instance.
        bizLiveMain.onActivityDestory();
        super.onDestroy();
        if (ksyStreamer != null) {
            ksyStreamer.release();
        }
        ksyStreamer = null;
        KLog.d(TAG, "onDestroy");
        // The exit event is recorded before the upload call, so that upload can include it.
        AnchorBehaviorCollectHelper instance = AnchorBehaviorCollectHelper.getInstance();
        instance.collectActionBehavior(AnchorBehaviorTagEnum.A_Click, 0, "退出直播主界面");
        AnchorBehaviorDataUploadHelper.uploadAnchorBehaviorData();
    }

    @Override
    protected void onStart() {
        // The SurfaceView preview shares rl_main with the panels. Raising the panels keeps the
        // controls drawn over the preview.
        rl_main.bringChildToFront(ll_top_panel);
        rl_main.bringChildToFront(ll_right_panel);
        rl_main.bringChildToFront(ll_startcall);
        cameraView.setVisibility(View.VISIBLE);
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Without camera permission the activity closes before any pusher is created or camera
        // started (super.onResume still runs: Android requires it).
        if (!XXPermissions.isGranted(this, Permission.CAMERA)){
            finish();
            super.onResume();
            return;
        }

        //返回前台时触发
        bizLiveMain.onActivityResume();

        initCameraFacing();

        // The first resume creates the pusher in RTMP mode, binds it to cameraView and resets zoom
        // to 1.0. Later resumes keep the same pusher and only restart the camera that onPause
        // stopped. startCamera(true) selects the front camera, so cameraCurrentId 0 gives the rear
        // camera.
        if (ksyStreamer == null) {
            ksyStreamer = new V2TXLivePusherImpl(AnchorMainActivity.this, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
            ksyStreamer.setRenderView(cameraView);
            ksyStreamer.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0);
            ksyStreamer.getDeviceManager().setCameraZoomRatio(1.0f);
            if (cameraCurrentId == 0) {
                ksyStreamer.startCamera(false);
            } else {
                ksyStreamer.startCamera(true);
            }
        } else {
            if (cameraCurrentId == 0) {
                ksyStreamer.startCamera(false);
            } else {
                ksyStreamer.startCamera(true);
            }
        }
        //显示相关按钮
        checkBtnStatus();
        // onStart pushed the panels to the front, so a visible no-network banner is raised above
        // them again here.
        checkNetBadView();
        super.onResume();
        KLog.d(TAG, "onResume");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles the cover chain. A capture or pick result leads to doCropPhoto, and a crop
        // result leads to updateBuildCover. Other request codes are ignored.
        super.onActivityResult(requestCode, resultCode, intent);
        KLog.d(requestCode + "|" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_PHOTO_CROPED: // 切图数据的返回
                // On success, pic_path_croped already names the file ClipPictureActivity was told
                // to write. Any other result clears both paths.
                if (resultCode == RESULT_OK) {
                    KLog.i("裁剪成功");
                    updateBuildCover(pic_path_croped);
                } else {
                    KLog.i("裁剪未成功");
                    pic_path_origin = "";
                    pic_path_croped = "";
                }
                break;
            case REQUEST_CODE_CAPTURE_CAMEIA:
                // The camera app wrote to the path passed through EXTRA_OUTPUT in doTakePhoto.
                // Both paths are read again from bizLiveMain before cropping. On cancel the origin
                // file is deleted.
                if (resultCode == RESULT_OK) {
                    pic_path_origin = bizLiveMain.getOriginPath();
                    KLog.i(pic_path_origin);
                    pic_path_croped = bizLiveMain.getCropedPath();
                    doCropPhoto(pic_path_origin, pic_path_croped);
                } else {
                    bizLiveMain.deletePhoto(pic_path_origin);
                    pic_path_origin = "";
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The gallery returns a content URI, which is converted to a file path for the
                    // crop screen. On cancel only the field is cleared; no file is deleted.
                    Uri pickedUri = intent.getData();
                    KLog.i(pickedUri);
                    pic_path_origin = BizAnchorLiveMain.getPathByUri4kitkat(AnchorMainActivity.this, pickedUri);
                    KLog.i(pic_path_origin);
                    pic_path_croped = bizLiveMain.getCropedPath();
                    doCropPhoto(pic_path_origin, pic_path_croped);
                } else {
                    pic_path_origin = "";
                }
                break;
        }
    }


    private void startPreview() {
        KLog.i(TAG, "开始预览");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCamera != null) {
                        mCamera.release();
                        mCamera = null;
                    }
                    mCamera = Camera.open(cameraCurrentId);
                } catch (Exception e) {
                    KLog.e(e.getMessage());
                    showToast(R.string.camera_open_failuere);
                    finish();
                }
                if (mCamera != null) {
                    checkBtnStatus();
                }
            }
        }, 0);
    }


    /**
     * 停止预览
     */
    private void stopPreview() {
        // Stops only the pusher's camera. The pusher itself stays alive for the next onResume.
        KLog.i(TAG, "停止预览");
        if (ksyStreamer != null) {
            ksyStreamer.stopCamera();
        }

    }

    /**
     * Dispatches helper results by msg.what. Each case either updates the selection state or
     * advances the start-live flow one step.
     */
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizAnchorLiveMain.MSG_SHOW_WAITING:
                // Does not show the dialog if the activity is already finishing.
                if (!isFinishing()) {
                    showWaitingDlg(getResources().getString(R.string.loading_pleaseWait));
                }
                break;
            case BizAnchorLiveMain.MSG_DISMISS_WAITING:
                dismissWaitingDlg();
                break;
            case BizAnchorLiveMain.MSG_CHANNEL_LIST://获取频道列表成功
                KLog.i("获取关联频道信息成功");
                channelListRespBean = (LiveChannelListRespBean) msg.obj;
                // The first row becomes the default selection, and refreshData marks index 0 in
                // the pop. If the reply is null or has no rows, the previous selection and list
                // object are left as they are, because the field is still assigned from msg.obj.
                if (channelListRespBean != null && channelListRespBean.getRows().size() > 0) {
                    KLog.i("首次进入，默认选中频道列表首条数据");
                    channelPopWindow.refreshData(channelListRespBean, 0);
                    //显示当前直播的频道信息
                    selectedChannel = channelListRespBean.getRows().get(0);
                    showSelectedChannelInfo(selectedChannel, false);
                }
                break;
            case BizAnchorLiveMain.MSG_NO_CHANNEL://频道为空，直播不可用
                // With no channel at all, live streaming cannot be used, so the screen closes.
                finish();
                break;
            case BizAnchorLiveMain.MSG_NO_LIVE_PROGRAM://频道无直播，可以开始直播
                // Reply to getChannelCurProgramRequest when the channel has no program; it opens
                // the build dialog for the current selection.
                showBuildView(selectedChannel);
                break;
            case BizAnchorLiveMain.MSG_HAS_LIVE_PROGRAM://该频道存在正在播放的节目（0-无，1-有，2-可开启双视视频直播）
                LiveProgramBean programBean = (LiveProgramBean) msg.obj;
                // Only the interactive value 2 enables the call; 0 and 1 disable it. The popup
                // then offers continue or new build.
                bEnableCall = (programBean.getInteractive() == 2) ? true : false;
                showChooseDialog(programBean);
                break;
            case JSYAnchorSDKBiz.SDK_INIT://SDK加载成功
                if (msg.obj != null) {
                    String strReturn = msg.obj.toString();
                    KLog.i("SDK.init异步返回值：" + strReturn);
                    if ("-2016".equals(strReturn)) {
                        break;
                    }
                    "-2098".equals(strReturn);
                }
                break;
            case BizAnchorLiveMain.MSG_LOAD_COMMON_CHANNEL:
                // Asks bizLiveMain for the ordinary user's channel. The reply comes back as
                // MSG_COMMON_CHANNEL.
                bizLiveMain.getCommonPersonChannelListRequest();//重新加载普通人直播频道信息
                break;
            case BizAnchorLiveMain.MSG_COMMON_CHANNEL:
                KLog.i("获取普通人关联频道信息成功");
                CommonLiveChannelListRespBean commonRespBean = (CommonLiveChannelListRespBean) msg.obj;
                if (commonRespBean == null) {
                    // A null body returns from the whole method. Nothing follows the switch, so
                    // this ends the message the same way break would.
                    return;
                }
                //构造
                channelListRespBean = new LiveChannelListRespBean();
                LiveChannelBean channelBean = new LiveChannelBean();
                channelBean.setName(commonRespBean.getChannelName());
                channelBean.setId(commonRespBean.getChannelId());
                channelBean.setAnchorName(SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, ""));
                Log.e("sfaafdf", commonRespBean.getStreamUrl());
                channelBean.setStreamUrl(commonRespBean.getStreamUrl());
                channelBean.setPlayUrl(commonRespBean.getPlayUrl());
                channelBean.setGatewayStreamNo(commonRespBean.getGatewayStreamNo());
                channelBean.setGatewayStreamNo2(commonRespBean.getGatewayStreamNo2());
                channelBean.setDefaultAnchorFlag(2);//普通人为主播
                List<LiveChannelBean> rows = new ArrayList<>();
                rows.add(channelBean);
                channelListRespBean.setRows(rows);
                KLog.i("首次进入，默认选中频道列表首条数据");
                channelPopWindow.refreshData(channelListRespBean, 0);
                //显示当前直播的频道信息
                selectedChannel = channelBean;
                showSelectedChannelInfo(channelBean, false);
                break;
            // All four branches call startLive. Normal-user accounts pass 1 as the sixth argument
            // and others pass 0; that value reaches the intent under key "0". A continued live
            // reuses the owned program's id, name and stills. A new live sends an empty id, the
            // name completeBuild saved, the cropped cover and the chosen share type. If no owned
            // program is found, nothing launches.
            case JSYAnchorSDKBiz.SDK_CONNECT://SDK_CONNECT成功
                KLog.i("SDK_CONNECT");
                //将载入SDK的LoadingDlg隐藏并启动直播界面
                dismissWaitingDlg();
                //判断当前登录账号主备播状态
                if (bizLiveMain.isNormalPerson()) {
                    KLog.i("新建直播");
                    if (isContinueLive) {
                        KLog.i("继续直播");
                        LiveProgramBean ownbuildProgram = bizLiveMain.getOwnbuildProgram();
                        if (ownbuildProgram != null) {
                            startLive(false, ownbuildProgram.getId(), ownbuildProgram.getProgramName(), ownbuildProgram.getStills(), ShareTypeEnum.NONE, 1, selectedChannel.getStreamUrl());
                        }
                    } else {
                        KLog.i("新建直播");
                        startLive(false, "", bizLiveMain.getLastLiveName(selectedChannel), pic_path_croped
                                , shareType, 1, selectedChannel.getStreamUrl());
                    }
                } else {
                    if (isContinueLive) {
                        KLog.i("继续直播");
                        LiveProgramBean ownbuildProgram = bizLiveMain.getOwnbuildProgram();
                        if (ownbuildProgram != null) {
                            startLive(false, ownbuildProgram.getId(), ownbuildProgram.getProgramName(), ownbuildProgram.getStills(), ShareTypeEnum.NONE, 0, selectedChannel.getStreamUrl());
                        }
                    } else {
                        KLog.i("新建直播");
                        startLive(false, "", bizLiveMain.getLastLiveName(selectedChannel), pic_path_croped
                                , shareType, 0, selectedChannel.getStreamUrl());
                    }
                }
                break;
            case JSYAnchorSDKBiz.SDK_DISCONNECT:  //SDK_DISCONNECT
                KLog.i("SDK_DISCONNECT");
                dismissWaitingDlg();
                if (msg.obj != null) {
                    // The error code is an Integer boxed in msg.obj, and showSDKErrTip turns it
                    // into a user message. The waiting dialog is closed first in both the connect
                    // and disconnect cases.
                    int nErrorCode = ((Integer) msg.obj).intValue();
                    bizLiveMain.showSDKErrTip(nErrorCode);
                }
                break;
            case BizAnchorLiveMain.MSG_COMMON_LIMIT:    //普通用户触发限制
                // Once set, this flag stays true for the activity's lifetime. StartLiveOrCall
                // checks it and shows the limit toast instead of starting.
                isCommonLimit = true;
                break;
            case BizAnchorLiveMain.MSG_COMMON_LIMIT_TIP:
                showToast("直播体验次数已达5次，您的直播体验次数已用完，如需更多权限请申请成为主播~");
                break;
        }
    }


    /**
     * 切换摄像头
     */
    private void switchCamera() {
        try {
            if (ksyStreamer.getDeviceManager().isFrontCamera()) {
                cameraCurrentId = Camera.CameraInfo.CAMERA_FACING_BACK;
                LiveHelper.saveCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
                ksyStreamer.getDeviceManager().switchCamera(false);
            } else {
                cameraCurrentId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                LiveHelper.saveCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
                ksyStreamer.getDeviceManager().switchCamera(true);

            }
        } catch (Exception e) {
            KLog.e(e.getMessage());
        }
    }

    /**
     * 检查当前摄像头状态 :闪光灯和静音按钮
     */
    private void checkBtnStatus() {
        // The mute box is restored from the persisted setting. Setting it fires the checked
        // listener, which saves the same value again.
        checkFlashBtn();
        cb_mute.setChecked(LiveHelper.isChecked(ConfigType.KEY_LIVECONFIG_MUTE));
    }


    /**
     * With the rear camera the flash box is shown, forced off, and the off state is persisted. If
     * the box was checked, setChecked(false) fires the listener and turns the torch off. With the
     * front camera the box is hidden and its state is left untouched.
     */
    private void checkFlashBtn() {
        if (cameraCurrentId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            KLog.i("显示闪光灯按钮");
            cb_flash.setChecked(false);
            LiveHelper.saveFlashStatus(false);
            cb_flash.setVisibility(View.VISIBLE);
        } else {
            KLog.i("隐藏闪光灯按钮");
            cb_flash.setVisibility(View.GONE);
        }
    }


    /**
     * 隐藏主界面操作控件
     */
    private void hideCtrlView() {
        // Called when the build dialog opens. onDialogDismiss calls showCtrlView to restore the
        // controls. ll_startcall is not hidden.
        KLog.i("隐藏主界面操作控件");
        ll_top_panel.setVisibility(View.GONE);
        ll_right_panel.setVisibility(View.GONE);
        btn_startlive.setVisibility(View.GONE);
    }

    /**
     * 显示主界面操作控件
     */
    private void showCtrlView() {
        KLog.i("显示主界面操作控件");
        ll_top_panel.setVisibility(View.VISIBLE);
        ll_right_panel.setVisibility(View.VISIBLE);
        btn_startlive.setVisibility(View.VISIBLE);
    }

    private void showChanelPop() {
        // Sized to the full screen width and dropped below the top panel, so the list spans the
        // screen under the channel label.
        Point screenSize = CommonUtil.getDeviceSize(this);
        channelPopWindow.setWidth(screenSize.x);  //Popwindow和屏幕等宽
        channelPopWindow.showAsDropDown(ll_top_panel);
    }

    @Override
    public void onChannelItemClick(int position) {
        if (position >= 0 && position <= channelListRespBean.getRows().size()) {
            channelPopWindow.refreshData(channelListRespBean, position);
            //显示当前直播的频道信息
            selectedChannel = channelListRespBean.getRows().get(position);
            showSelectedChannelInfo(selectedChannel, false);
        }

    }

    /**
     * checked picks the pressed or normal arrow on the right. Channels that
     * LiveHelper.isMainAnchor accepts also get a pressed or normal channel icon on the left. A
     * null channel or an empty name leaves the label unchanged.
     */
    private void showSelectedChannelInfo(LiveChannelBean channelBean, boolean checked) {

        if (channelBean != null && !TextUtils.isEmpty(channelBean.getName())) {
            KLog.i("频道名称：" + channelBean.getName());
            cb_channel.setText(channelBean.getName());
            if (LiveHelper.isMainAnchor(channelBean.getDefaultAnchorFlag())) {
                if (checked) {
                    cb_channel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_channel_default_press), null, getResources().getDrawable(R.drawable.bg_navarrow_press), null);
                } else {
                    cb_channel.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_channel_default_normal), null, getResources().getDrawable(R.drawable.bg_navarrow_normal), null);
                }
            } else {
                if (checked) {
                    cb_channel.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bg_navarrow_press), null);
                } else {
                    cb_channel.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bg_navarrow_normal), null);
                }
            }
        }
    }

    /**
     * @param isCall true：呼叫导播台  false：直播
     */

    private void StartLiveOrCall(boolean isCall) {


        if (bizLiveMain.isNoAnchorRight()) {    //无主播权限
            if (bizLiveMain.isNormalPerson()) { //非主播，直播体验流程，普通直播入口
                if (isCommonLimit) {
                    showToast("直播体验次数已达5次，您的直播体验次数已用完，如需更多权限请申请成为主播~");
                } else {
                    if (NetWorkUtil.isNetworkConnected(AnchorMainActivity.this)) {
                        goToStartNormalPersonLive();
                    } else {
                        showToast(R.string.no_network);
                    }
                }
            }
        } else {   //主播登录态，可以直播也可以视频通话
            if (NetWorkUtil.isNetworkConnected(AnchorMainActivity.this)) {
                if (isCall) {
                    AnchorBehaviorCollectHelper instance = AnchorBehaviorCollectHelper.getInstance();
                    instance.collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "呼叫导播台");
                    gotoStartCall();
                } else {
                    AnchorBehaviorCollectHelper instance = AnchorBehaviorCollectHelper.getInstance();
                    instance.collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "发起直播");
                    gotoStartLive();
                }

            } else {
                showToast(R.string.no_network);
            }
        }
    }

    /**
     * 发起普通人直播
     */
    private void goToStartNormalPersonLive() {
        KLog.i("发起直播");
        showWaitingDlg(getResources().getString(R.string.loading_pleaseWait));
        if (selectedChannel != null && !TextUtils.isEmpty(selectedChannel.getId())) {
            bizLiveMain.getChannelCurProgramRequest(selectedChannel.getId());
        } else {
            KLog.i("频道信息不全，无法发起直播");
            showToast(R.string.channelinfo_eror);
            dismissWaitingDlg();
        }
    }

    /**
     * 发起直播
     */
    private void gotoStartLive() {
        KLog.i("发起直播");
        showWaitingDlg(getResources().getString(R.string.loading_pleaseWait));
        if (selectedChannel != null && !TextUtils.isEmpty(selectedChannel.getId())) {
            // The orientation is saved before the request, so the build dialog's setOrientation
            // and the crop size read the channel's orientation.
            saveOrientationByChannelType();
            bizLiveMain.getChannelCurProgramRequest(selectedChannel.getId());
        } else {
            KLog.i("频道信息不全，无法发起直播");
            showToast(R.string.channelinfo_eror);
            dismissWaitingDlg();
        }
    }

    /**
     * 不同类型频道缓存不同的方向
     */
    private void saveOrientationByChannelType() {
        if (2 == selectedChannel.getChannelType()) {
            LiveHelper.saveLiveOrientaiton(1);
        } else if (3 == selectedChannel.getChannelType()) {
            LiveHelper.saveLiveOrientaiton(2);
        }
    }


    /**
     * 开始呼叫导播台
     */
    private void gotoStartCall() {
        // Requires a selected channel and at least one of its two interactive numbers, and shows a
        // toast when either check fails.
        KLog.i("开始呼叫控制台");
        if (selectedChannel == null) {
            KLog.i("频道信息NULL，无法呼叫控制台");
            showToast(R.string.channelinfo_eror);
            return;
        }

        if (TextUtils.isEmpty(selectedChannel.getInteractiveNumber())
                && TextUtils.isEmpty(selectedChannel.getChannelInteractiveNumber())) {
            KLog.i("无呼叫号，无法呼叫控制台");
            showToast(R.string.channel_no_internum);
        }
    }

    private void call() {
        //收集导播台呼叫页面进入状态
        AnchorBehaviorCollectHelper instance = AnchorBehaviorCollectHelper.getInstance();
        instance.collectPageBehavior(AnchorBehaviorTagEnum.P_CALLING, "呼叫导播台界面");

        if (!NetWorkUtil.isNetworkConnected(AnchorMainActivity.this)) {
            showToast(getBaseContext().getString(R.string.http_network_error));
            return;
        }
        if (!GotoActivityHelper.checkLogin(this)) {
            KLog.d("还未登录，不能连线");
            return;
        }


        String number = selectedChannel.getChannelInteractiveNumber();
        if (TextUtils.isEmpty(number)) {
            number = selectedChannel.getInteractiveNumber();
        }
        String username = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");

    }


    /**
     * Applies the cropped cover only while the build dialog is visible. Otherwise the path stays
     * only in pic_path_croped.
     */
    private void updateBuildCover(String path) {
        if (buildLiveDialog != null && buildLiveDialog.isVisible()) {
            buildLiveDialog.setCover(path);
        }
    }


    /**
     * 显示创建直播view
     */
    private void showBuildView(final LiveChannelBean curchannel) {
        hideCtrlView();
        KLog.i("显示创建直播视图");
        AnchorBehaviorCollectHelper instance = AnchorBehaviorCollectHelper.getInstance();
        instance.collectPageBehavior(AnchorBehaviorTagEnum.P_BUILD, "创建直播界面");
        FragmentManager fm = getFragmentManager();
        buildLiveDialog = new BuildLiveDialog();
        buildLiveDialog.setLiveName(bizLiveMain.getLastLiveName(curchannel));
        buildLiveDialog.setShareFlag(LiveHelper.isMainAnchor(curchannel.getDefaultAnchorFlag()));
        buildLiveDialog.setEnableCall(false);
        buildLiveDialog.setOrientation(LiveHelper.getLiveOrientation());
        buildLiveDialog.setBuildListener(new BuildLiveDialog.OnLiveBuildListener() {
            @Override
            public void onTakeCover(final int orientation) {
                TakeCoverDialog takeCoverDialog = new TakeCoverDialog(AnchorMainActivity.this);
                takeCoverDialog.setOnTakeCoverListener(new TakeCoverDialog.OnTakeCoverListener() {
                    @Override
                    public void takePhoto() {
                        KLog.i("拍照获取相片");
                        AnchorBehaviorCollectHelper instance = AnchorBehaviorCollectHelper.getInstance();
                        instance.collectActionBehavior(AnchorBehaviorTagEnum.A_Click, 0, "拍照获取照片");
                        // The chosen orientation is saved before capture, so getCropSize picks a
                        // 16:9 or 5:4 frame to match it when the photo returns.
                        LiveHelper.saveLiveOrientaiton(orientation);
                        doTakePhoto();
                    }

                    @Override
                    public void pickPhoto() {
                        KLog.i("从相册选择封面");
                        AnchorBehaviorCollectHelper instance = AnchorBehaviorCollectHelper.getInstance();
                        instance.collectActionBehavior(AnchorBehaviorTagEnum.A_Click, 0, "从相册选择照片");
                        LiveHelper.saveLiveOrientaiton(orientation);
                        doPickFromGallery();
                    }
                });
                takeCoverDialog.show();
            }

            @Override
            public void onDialogDismiss() {
                // Restores the controls that showBuildView hid.
                showCtrlView();
            }

            @Override
            public void onBuildComplete(final String liveName, final String picPath, final ShareTypeEnum type, final boolean enableCall, final int orientation) {
                if (NetWorkUtil.isNetworkConnected(AnchorMainActivity.this)) {
                    // If a cover exists but LiveHelper reports it does not match the chosen
                    // orientation, an alert appears. Confirming dismisses the dialog and builds
                    // anyway. Cancelling leaves the build dialog open for another try.
                    if (!TextUtils.isEmpty(picPath) && !LiveHelper.isCoverOrientationMatch(orientation)) {
                        //提示封面横竖屏与选择不一致
                        LiveHelper.coverOrientationAlertDialog(AnchorMainActivity.this, new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                                buildLiveDialog.dismiss();
                                completeBuild(liveName, picPath, type, enableCall, orientation);
                            }
                        }, new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                            }
                        });
                    } else {
                        buildLiveDialog.dismiss();
                        if (bizLiveMain.isNormalPerson()) {   //普通直播
                            completeBuild(liveName, picPath, type, enableCall, orientation);
                        } else { //主播直播
                            completeBuild(liveName, picPath, type, enableCall, orientation);
                        }
                    }
                } else {
                    showToast(R.string.no_network);
                }
            }
        });
        buildLiveDialog.show(fm, "commentDialog");
    }

    private void showChooseModeDialog() {
    }

    /**
     * Stores the build choices that SDK_CONNECT reads later and marks the live as new rather than
     * continued. It saves the name under the channel id so getLastLiveName returns it both when
     * building the intent and for the next build dialog.
     */
    private void completeBuild(String liveName, String picPath, ShareTypeEnum type, boolean enableCall, int orientation) {
        shareType = type;
        isContinueLive = false;
        pic_path_croped = picPath;
        bEnableCall = enableCall;
        //保存最后一次使用的直播名称
        bizLiveMain.saveLiveName(selectedChannel.getId(), liveName);
        sdkStartLive(orientation);
    }


    /**
     * @param isCallControl true：呼叫控制台产生的直播  false：直接进入的即时直播
     */

    private void startLive(Class<?> activityClass, boolean isCallControl, String programId, String programName, String stillUrl,
                           ShareTypeEnum type, int orientation, String streamUrl) {
        Intent intent = new Intent(AnchorMainActivity.this, activityClass);
        if (isCallControl) {
            KLog.i("呼叫控制台产生的直播");
            intent.putExtra("curlivetype", true);
        } else {
            KLog.i("直接进入的即时直播");
            intent.putExtra("curlivetype", false);
            intent.putExtra("curprogramid", programId);
            intent.putExtra("curprogramname", programName);
            intent.putExtra("picUrl", stillUrl);
            intent.putExtra("curprogramenablecall", bEnableCall);
        }
        intent.putExtra("sharetype", type);
        intent.putExtra("0", orientation + "");
        intent.putExtra("streamUrl", streamUrl);
        intent.putExtra("curlivechannel", selectedChannel);
        intent.putExtra("curprogramorientation", LiveHelper.getLiveOrientation());
        startActivity(intent);
    }

    /**
     * Uses JSYAnchorVedioActivity as the fixed streaming screen for every start path in this
     * activity.
     */
    private void startLive(boolean isCallControl, String programId, String programName, String stillUrl,
                           ShareTypeEnum type, int orientation, String streamUrl) {
        startLive(JSYAnchorVedioActivity.class, isCallControl, programId, programName, stillUrl, type, orientation, streamUrl);
    }

    /**
     * On a non-Wi-Fi connection that LiveHelper flags, the user must confirm data use first.
     * Cancel does nothing, so no stream starts and the choices stored by completeBuild simply wait
     * for the next attempt.
     */
    private void sdkStartLive(final int orientation) {
        //是移动网络，提示用户是否仍要继续直播
        if (LiveHelper.isNotWifiNeedAlert(this)) {
            LiveHelper.alertDataConsumeDialog(AnchorMainActivity.this, new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    enterLiveSDK(orientation);
                }
            }, new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                }
            });
        } else {
            enterLiveSDK(orientation);
        }
    }


    private void enterKsySDK() {
        // The waiting dialog stays up until SDK_CONNECT or SDK_DISCONNECT dismisses it.
        showWaitingDlg(getResources().getString(R.string.loading_pleaseWait));
        jsySdkBiz.startLive(selectedChannel.getStreamUrl());
    }


    /**
     * 启动直播
     *
     * @param orientation 1-横屏  2-竖屏
     */
    private void enterLiveSDK(int orientation) {
        KLog.i("开始执行SDK.startLive");
        // Saving the orientation before the SDK starts means startLive's "curprogramorientation"
        // extra carries this live's orientation.
        LiveHelper.saveLiveOrientaiton(orientation);
        enterKsySDK();
    }


    /**
     * 弹框选择
     */
    private void showChooseDialog(final LiveProgramBean programBean) {
        // Offers continue or new build for a channel that already has a program. Continue maps
        // HsvsFlag 2 to orientation 2 (portrait) and any other value to 1 (landscape), then goes
        // through the same data-use check as a new build.
        ChoosePopWindow.Builder builder = new ChoosePopWindow.Builder(this);
        builder.setProgramName(programBean.getProgramName());
        builder.setChooseListener(new ChoosePopWindow.onChooseListener() {


            @Override
            public void onContinue() {
                KLog.i("选择继续直播");
                isContinueLive = true;
                int hsflag = programBean.getHsvsFlag();
                int orien = 1;
                if (programBean.getHsvsFlag() == 2) {
                    orien = 2;
                }
                sdkStartLive(orien);
            }

            @Override
            public void onNewBuild() {
                KLog.i("选择新建直播");
                showBuildView(selectedChannel);
            }
        });
        ChoosePopWindow popWindow = builder.create();
        popWindow.showAtLocation(rl_main, Gravity.CENTER, 0, 0);
    }


    /**
     * Gets a file path from bizLiveMain, wraps it in a URI through DocumentsHelper and passes it
     * as EXTRA_OUTPUT. The camera app writes the full image there, and addUriPermission lets it
     * write to that URI. Without camera permission it asks first and runs the same steps only if
     * permission is granted.
     */
    private void doTakePhoto() {
        if (XXPermissions.isGranted(this, Permission.CAMERA) ) {
            pic_path_origin = bizLiveMain.getOriginPath();
            KLog.d(pic_path_origin);
            Uri imgUri = DocumentsHelper.getImgCaptureUrl(getBaseContext(), new File(pic_path_origin));
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            getImageByCamera.addCategory(Intent.CATEGORY_DEFAULT);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            DocumentsHelper.addUriPermission(getImageByCamera);
            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
            KLog.d("end");
        } else {
            PermissionHelper.cameraPop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isSuccessed) {
                    if (isSuccessed) {
                        pic_path_origin = bizLiveMain.getOriginPath();
                        KLog.d(pic_path_origin);
                        Uri imgUri = DocumentsHelper.getImgCaptureUrl(getBaseContext(), new File(pic_path_origin));
                        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                        getImageByCamera.addCategory(Intent.CATEGORY_DEFAULT);
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                        DocumentsHelper.addUriPermission(getImageByCamera);
                        startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
                        KLog.d("end");
                    }
                }
            });
        }

    }


    private void doPickFromGallery() {
        requestPermission();
    }


    private void requestPermission() {
        // With READ_MEDIA_IMAGES granted, opens a generic image chooser through
        // ACTION_GET_CONTENT. The result returns under REQUEST_CODE_PICK_IMAGE.
        if (XXPermissions.isGranted(this, Permission.READ_MEDIA_IMAGES)) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            KLog.d("end");
        } else {
            PermissionHelper.storagePop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isSuccessed) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                    KLog.d("end");
                }
            });
        }
    }


    /**
     * Asks ClipPictureActivity to crop the source into a frame sized by getCropSize, and to save
     * it no wider than 750 px. For a 1080x607 frame the zoom is 750/1080, about 0.694, so the
     * saved size is 750x422 (421 after truncation, plus 1). Empty paths do nothing. An unknown
     * orientation shows a toast. Exceptions are logged and shown as a toast.
     */
    protected void doCropPhoto(String image_path_original, String outputFileUri) {
        try {
            if (!TextUtils.isEmpty(image_path_original)
                    && !TextUtils.isEmpty(outputFileUri)) {
                KLog.i("启动ClipPictureActivity去剪辑这个照片");
                Point clipSize = getCropSize();
                if (clipSize == null) {
                    showToast(R.string.cant_crop_for_unknown_type);
                    return;
                }
                Point savedSize = new Point();
                if (clipSize.x > 750) {  //缩小
                    double zoomIndex = 750.0 / (clipSize.x * 1.0);
                    savedSize.x = 750;
                    savedSize.y = (int) (clipSize.y * zoomIndex) + 1;
                } else {
                    savedSize.x = clipSize.x;
                    savedSize.y = clipSize.y;
                }
                Intent intent = new Intent(AnchorMainActivity.this, ClipPictureActivity.class);
                intent.putExtra("image_path_original", image_path_original);
                intent.putExtra("clip_width", clipSize.x);    //真实裁剪框width
                intent.putExtra("clip_height", clipSize.y);                 //真实裁剪框height
                intent.putExtra("saved_width", savedSize.x);     //流量控制缩小改变后保存图片width
                intent.putExtra("saved_height", savedSize.y);
                intent.putExtra("image_path_after_crop", outputFileUri);
                startActivityForResult(intent, REQUEST_CODE_PHOTO_CROPED);
            }
        } catch (Exception e) {
            showToast(getResources().getString(R.string.clipping_photos_failure));
            KLog.e("Toast:剪辑图片失败", e);
        }
    }

    /**
     * 根据当前横竖屏状态和手机宽高确认裁剪size
     */
    private Point getCropSize() {
        int direction = LiveHelper.getLiveOrientation();
        Point screenSize = CommonUtil.getDeviceSize(this);
        int w = screenSize.x;
        int h = screenSize.y;
        Point cropSize = new Point();
        if (1 == direction) {
            KLog.i("横屏直播，16:9裁剪");
            cropSize.x = w;
            cropSize.y = w * 9 / 16;
        } else if (2 == direction) {
            KLog.i("竖屏直播，横向5:4裁剪");
            cropSize.x = w;
            cropSize.y = w * 4 / 5;
        } else {
            KLog.i("无法裁剪图片，类型超出定义范围");
            return null;
        }
        KLog.i(String.format("剧照裁剪框 width=%d,height=%d", cropSize.x, cropSize.y));
        return cropSize;
    }

    /**
     * Pinch state. x1 and y1 are the first finger's position at ACTION_DOWN and are not updated
     * during moves. nLenStart is the finger distance when the second finger lands. SINGELTAP is
     * false only while two fingers are down.
     */
    double nLenStart = 0;
    float x1;
    float y1;
    private TextView tv_zoom;
    boolean SINGELTAP = true;      //单指滑动

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Masking with ACTION_MASK strips the pointer index from multi-touch actions, so the
            // second finger's down and up events match the cases below.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {// 主点按下

                    KLog.d(TAG, "ACTION_DOWN");
                    x1 = event.getX();
                    y1 = event.getY();
                    KLog.d(TAG, x1 + "|" + y1);
                    SINGELTAP = true;
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {// 副点按下
                    KLog.d(TAG, "ACTION_POINTER_DOWN");
                    float x2 = event.getX(1);// 多点触摸
                    float y2 = event.getY(1);
                    // The baseline is measured from the first finger's original down point to the
                    // second finger, in view pixels.
                    nLenStart = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)); // 获取始距离
                    SINGELTAP = false;
                    tv_zoom.setVisibility(View.VISIBLE);

                    break;
                }
                case MotionEvent.ACTION_MOVE: {// 滑动
                    KLog.d(TAG, "ACTION_MOVE");
                    //双指操作判断
                    if (!SINGELTAP && event.getPointerCount() > 1) {
                        float x2 = event.getX(1);
                        float y2 = event.getY(1);
                        KLog.d(TAG, x2 + "|" + y2);
                        double nLen = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)); // 获取现在的距离
                        int zoomFlag = 0;
                        if (nLen > nLenStart) {     //放大
                            KLog.d("放大");
                            zoomFlag = LiveHelper.zoomIn(mCamera);
                        } else {    //缩小
                            KLog.d("缩小");
                            zoomFlag = LiveHelper.zoomOut(mCamera);
                        }
                        KLog.d("当前缩放等级：" + zoomFlag);
                        tv_zoom.setText(zoomFlag + "X");
                    }

                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {// 副点松开
                    KLog.d(TAG, "ACTION_POINTER_UP");
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    KLog.d(TAG, x + "|" + y);

                    // Lifting a second finger ends the pinch. The label is hidden, and moves are
                    // ignored until another second finger lands.
                    tv_zoom.setVisibility(View.INVISIBLE);
                    SINGELTAP = true;
                    break;
                }
                case MotionEvent.ACTION_UP: {// 主点抬起
                    KLog.d(TAG, "ACTION_UP");
                    SINGELTAP = true;
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception during touch handling is logged and recorded as a behavior event. The
            // event then still goes to the base class.
            KLog.e(e.getMessage());
            AnchorBehaviorCollectHelper.getInstance().collectExceptionBehavior("onTouchEvent");
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void notifyNetChange(int netType) {
        super.notifyNetChange(netType);
        if (netType == -1) {
            //无网络
            showNetBadView();
        } else {
            hideNetBadView();
        }

    }

    /**
     * Only raises the banner if it is already visible; it never changes the banner's visibility.
     */
    private void checkNetBadView() {
        if (rl_netQualityBad.getVisibility() == View.VISIBLE) {
            rl_main.bringChildToFront(rl_netQualityBad);
        }
    }

    private void showNetBadView() {
        rl_netQualityBad.setVisibility(View.VISIBLE);
        rl_main.bringChildToFront(rl_netQualityBad);
    }

    private void hideNetBadView() {
        // The visibility check avoids changing the banner when it is already gone.
        if (rl_netQualityBad.getVisibility() == View.VISIBLE) {
            rl_netQualityBad.setVisibility(View.GONE);
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A second tap within CommonUtil's double-click window is dropped, so one press cannot
            // start two live requests.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_startlive://发起直播：
                    StartLiveOrCall(false);
                    break;

                case R.id.iv_back:
                    onBackPressed();
                    break;

                case R.id.ll_startcall://视频通话:开始呼叫导播台

                    StartLiveOrCall(true);

                    break;

                case R.id.iv_setting:
                    KLog.d("弹出设置框");
                    AnchorBehaviorCollectHelper instance = AnchorBehaviorCollectHelper.getInstance();
                    instance.collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "直播参数设置");
                    // The settings pop is sized to startLine_pop's width, which is read at click
                    // time after layout, and shown as a drop-down below it.
                    settingMainPopWindow.setWidth(startLine_pop.getWidth());
                    instance.collectPageBehavior(AnchorBehaviorTagEnum.P_LIVESETTING, "直播参数设置界面");
                    settingMainPopWindow.showAsDropDown(startLine_pop);
                    break;
                case R.id.ibtn_switch://切换前后摄像头：
                    KLog.d("点击前后摄像头切换按钮");
                    AnchorBehaviorCollectHelper instance2 = AnchorBehaviorCollectHelper.getInstance();
                    instance2.collectActionBehavior(AnchorBehaviorTagEnum.A_Click, "0", "切换前后摄像头");
                    // switchCamera must run first, because checkFlashBtn chooses flash visibility
                    // from the updated cameraCurrentId.
                    switchCamera();
                    //更新闪光灯当前状态
                    checkFlashBtn();
                    break;
            }
        }
    };

    /**
     * The flash toggles the torch through both the pusher's device manager and LiveHelper with
     * mCamera. Mute is only persisted, and checkBtnStatus reads it back. For the channel box,
     * empty text means no list has loaded yet, so the box is unchecked and the list requested
     * again. Otherwise the arrow is redrawn, and the pop opens when the box is checked.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_flash://闪光灯
                    ksyStreamer.getDeviceManager().enableCameraTorch(isChecked);
                    LiveHelper.turnOnOffLight(mCamera, isChecked);
                    break;
                case R.id.cb_mute://静音
                    LiveHelper.saveMuteStatus(isChecked);
                    break;
                case R.id.cb_channel://频道列表
                    if (TextUtils.isEmpty(cb_channel.getText())) {
                        cb_channel.setChecked(false);
                        bizLiveMain.getChannelListRequest();
                    } else {
                        showSelectedChannelInfo(selectedChannel, isChecked);
                        if (isChecked) {
                            showChanelPop();
                        }
                    }
                    break;
            }
        }
    };

}
