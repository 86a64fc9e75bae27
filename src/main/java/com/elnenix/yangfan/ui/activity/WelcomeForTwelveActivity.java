/*
 * Runs the launch screen. It first gates startup behind up to three privacy-consent dialogs, then
 * initialises SDKs and registers callbacks for the player and circle modules. Next it decides
 * whether to leave at once because of a push message or an already-initialised main screen.
 * Otherwise it shows a loading percentage until config data exists, or plays a cached boot ad
 * (pictures or a video) under a countdown. The MyHandler message codes sequence these steps on the
 * main thread, and a background task picks the ad and posts messages back. Every exit except the
 * early finish() calls goes through skipToMain, which opens the guide page or the main activity.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.galnefen.android.base.GalnefenNoCompatActivity;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.DeviceRootHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.InstantTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.player.callback.FloatCallback;
import com.galnefen.player.callback.PlayerCallback;
import com.galnefen.player.manager.PlayerManager;
import com.nornezo.circle.YFCircleAplication;
import com.nornezo.circle.entity.inter.ShareDataCallback;
import com.nornezo.circle.entity.inter.UploadCallback;
import com.nornezo.circle.entity.inter.UserInfoCallback;
import com.nornezo.circle.entity.inter.XGDataCallback;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.helper.RichTextHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.BootAdsBean;
import com.elnenix.yangfan.http.bean.BootAdsContentBean;
import com.elnenix.yangfan.http.bean.BootAdsList;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.XQInforBean;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.upload.storage.UploadManager;
import com.elnenix.yangfan.version.ApkDownloadManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 开机动画页面
 */
public class WelcomeForTwelveActivity extends GalnefenNoCompatActivity {
    //定时消息
    public static final int MSG_SKIP_TO_NEXT_PAGE = 20;
    /**
     * Each message code is dispatched in MyHandler.handleMessage and cleared in removeMsgs, so a
     * new code needs an entry in both places.
     */
    public static final int MSG_LOADING_PROGRESS = 21;
    public static final int MSG_DEAL_BOOT_ADS_DATA = 22;
    public static final int MSG_SHOW_ADS_PICS = 23;
    public static final int MSG_SHOW_ADS_VOD = 24;
    public static final int MSG_SWITCH_ADS_PIC = 25;
    /**
     * SPUtil key for the marker that ensurePermissions reads and writes.
     */
    public static final String SP_ARG_LAST_PERMISSION_CHECK_DATE = "LAST_PERMISSION_CHECK_DATE";
    private static String X5TAG = "X5WebView";
    // 版本升级后是否按版本比较结果展示引导页
    private static final boolean verNeedShowGuide = false;
    /**
     * Assigned only in the no-data branch of initData; showLoadingMsg writes the percentage into
     * it.
     */
    private TextView loadingProgressTv = null;
    /**
     * Holds the picture contents whose files already exist locally. showAdsBean fills it on the
     * worker thread; switchAdsPic and the image click handler read it.
     */
    private List<BootAdsContentBean> adsPicsContentList = new ArrayList<>();
    /**
     * The first content of a video ad, set only when its downloaded file exists; showAdsVod and
     * the video touch listener read it.
     */
    private BootAdsContentBean adsVodContent = null;
    /**
     * Index of the picture on screen. It starts at -1 because switchAdsPic increments before
     * loading, so the first picture shown is index 0.
     */
    private int curAdsPicIndex = -1;
    private VideoView videoView;
    /**
     * Playback position saved in onPause; it stays -1 until the first pause, and onResume only
     * seeks when it is 0 or more.
     */
    private int videoPosition = -1;
    /**
     * The latest scheduled countdown tick, kept so cancelCountDown can remove it from mHandler.
     */
    private Runnable countDownRunnable;
    private TextView skipBtn;
    /**
     * Seconds left on the skip button; startSkipTimer sets it and each countdown tick decrements
     * it.
     */
    private int time;
    /**
     * Set by cancelCountDown; once true, countDown posts no further ticks.
     */
    private boolean stopCountDown = false;
    /**
     * The ad slot chosen by initAdsData on the worker thread; showAdsBean, switchAdsPic and
     * startSkipTimer read it afterwards.
     */
    private BootAdsBean curAdsBean;
    private ImageView bootImage;
    /**
     * Created while the activity is constructed, so it runs on the main thread's looper and every
     * handled message touches views safely from there.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Holds the activity only weakly so that delayed messages queued here do not keep a destroyed
     * activity alive; messages arriving after it is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final WelcomeForTwelveActivity activity = (WelcomeForTwelveActivity) mActivityReference.get();
            if (activity == null) {
                return;
            }
            KLog.i("msg.what=" + msg.what);
            switch (msg.what) {
                case MSG_SKIP_TO_NEXT_PAGE:
                    activity.skipToMain(null);
                    break;
                case MSG_LOADING_PROGRESS:
                    activity.showLoadingProgress();
                    break;
                case MSG_DEAL_BOOT_ADS_DATA:
                    activity.dealBootAdsData();
                    break;
                case MSG_SHOW_ADS_PICS:
                    activity.showAdsPics();
                    break;
                case MSG_SHOW_ADS_VOD:
                    activity.showAdsVod();
                    break;
                case MSG_SWITCH_ADS_PIC:
                    activity.switchAdsPic();
                    break;
            }
        }
    }
    /**
     * Set by checkOpenType when it has already finished this activity or routed away; initData is
     * skipped and onResume/onPause do nothing when it is true.
     */
    private boolean flashOut = false;
    /**
     * The first onResume is the initial start; only later resumes restart the paused video.
     */
    boolean hasResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here; consent comes first, and initData or dealBootAdsData set the
        // content view later.
        confirm1();
    }

    /**
     * 第一次弹窗声明（命令式的）
     * 点击同意后进行三方SDK的初始化
     */
    private void confirm1() {
        // Consent is asked only when BizLogin reports it has not been given. The first listener
        // continues to ensurePermissions and the second escalates to the second dialog, confirm2.
        if (!BizLogin.isAgree()) {
            BizLogin.showDeclareDialog(this, new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    ensurePermissions();
                }
            }, new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    confirm2();
                }
            });
        } else {
            ensurePermissions();
        }
    }

    /**
     * 第二次弹窗声明（咨询式）
     */
    private void confirm2() {
        String title = getString(R.string.announce_1_title);
        String message = "您可再次查看<font color=\"#7056F3\">“隐私政策”</font>全文";

        // Agreeing continues startup; refusing leads to the third, final dialog.
        BizLogin.showConfirmDialog(this, title, message, "同意", "仍不同意",
                new CommonDialog.BtnClickedListener() {
                    @Override
                    public void onBtnClicked() {
                        ensurePermissions();
                    }
                },
                new CommonDialog.BtnClickedListener() {
                    @Override
                    public void onBtnClicked() {
                        confirm3();
                    }
                }).setMessageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = HtmlPageHelper.getDeclarePageUrl() + "?t=" + System.currentTimeMillis();
                GotoActivityHelper.gotoStaticWebAcitivity(WelcomeForTwelveActivity.this, url, getString(R.string.set_declaration));
            }
        });
    }

    private void confirm3() {
        String title = getString(R.string.announce_2_title);
        String message = "您可再次查看<font color=\"#7056F3\">“隐私政策”</font>全文。如您同意我们的政策内容后，您可继续使用扬帆。";

        // Last chance: agreeing continues startup, refusing closes the float window and finishes
        // the activity.
        BizLogin.showConfirmDialog(this, title, message, "同意并继续使用", "退出应用",
                new CommonDialog.BtnClickedListener() {
                    @Override
                    public void onBtnClicked() {
                        ensurePermissions();
                    }
                },
                new CommonDialog.BtnClickedListener() {
                    @Override
                    public void onBtnClicked() {
                        doExit();
                    }
                }).setMessageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = HtmlPageHelper.getDeclarePageUrl() + "?t=" + System.currentTimeMillis();
                GotoActivityHelper.gotoStaticWebAcitivity(WelcomeForTwelveActivity.this, url, getString(R.string.set_declaration));
            }
        });
    }

    /**
     * Closes the floating player view before finishing so it does not outlive the app's only
     * visible screen.
     */
    private void doExit() {
        FloatViewManager.getInstance().closeFloat();
        finish();
    }

    //记录权限检测标记后初始化应用
    private void ensurePermissions() {
        // Reads the stored marker (default -1). Both branches end in doInitApp; the marker is only
        // written when the stored value differs from the fixed one.
        int lastCheckDate = (int) SPUtil.get(this, SP_ARG_LAST_PERMISSION_CHECK_DATE, -1);
        if (lastCheckDate == 203212) {
            doInitApp();
            return;
        }
        SPUtil.put(this, SP_ARG_LAST_PERMISSION_CHECK_DATE, 203212);
        doInitApp();
    }

    private void doInitApp() {
        // ----------------------------------------- 友盟相关信息 STRAT -------------------------------------------------
        SPUtil.put(this, "isInitUmeng", 1);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        AppApplication.getApp().init();
        DeviceRootHelper.getInstance().init(this);
        // 初始化文件夹组
        AppDirectoryHelper.init();
        // 检查当前用户模式，开发模式，则产生log本地日记文件
        UMConfigure.submitPolicyGrantResult(this, true);
        // Debug logging is enabled only when the stored mode equals SettingActivity.testModeFlag;
        // a missing value falls back to SettingActivity.defaultModFlag.
        int modFlag = (int) SPUtil.get(this, "mode_flag", SettingActivity.defaultModFlag);
        boolean userDebugMode = modFlag == SettingActivity.testModeFlag;
        KLog.init(true, AppApplication.getApp(), AppDirectoryHelper.getDir("appLog"), userDebugMode);
        // ----------------------------------------- 友盟相关信息 END ---------------------------------------------------

        // ----------------------------------------- 初始化三方SDK STRAT -------------------------------------------------
        initThreeSDK();
        // Order matters: SDKs and service commands come first, then checkOpenType, which may set
        // flashOut and finish; ad and loading work in initData runs only when it did not.
        initSystemData();
        checkOpenType();
        if (!flashOut) {
            initData();
        }

        // Runs whether or not the activity is leaving early.
        ClickHistoryHelper.initReadCache();
    }

    /**
     * 初始化三方SDK
     */
    private void initThreeSDK() {
        // 配置主进程所需要开启的动作
        initMainProc();

        // 动态配置网络连接
        HttpRequestManager.configHttpHost();
    }

    /**
     * 配置主进程的初始化
     */
    private void initMainProc() {
        // Everything here runs on the main thread during startup, before any layout is shown.
        KLog.i();
        // ----------------------------------------- EventBus初始化 STRAT -------------------------------------------------
        // EventBus通用初始化
        configEventBus();

        // 初始化本地网页信息
        RichTextHelper.initLocalHtml(getApplicationContext());
        // 默认平台语音配置
        SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_IFLYTEK_APP_ID");

        // ----------------------------------------- 初始化各种回调 STRAT -------------------------------------------------
        // 初始化播放器
        initPlayer();
        // 初始化圈子
        initCircle();

        // -----------------------------------------X5内核相关 STRAT ------------------------------------------------
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            // Only logs whether the X5 web core loaded; the app does not wait for this callback.
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
        // -----------------------------------------X5内核相关 END ------------------------------------------------

        // ----------------------------------------- 极光一键登录初始化  STRAT -------------------------------------------------
        initJPushOneKeyAuth();
        // ----------------------------------------- 极光一键登录初始化  END ---------------------------------------------------
    }


    private void initPlayer() {
        // Registered under a fixed key. allowNoWifiPlay returns true only when the stored setting
        // is exactly "1"; a missing setting defaults to "0", which disallows playback off Wi-Fi.
        PlayerManager.getInstance().registerCallback("callback_player", new PlayerCallback() {
            @Override
            public boolean allowNoWifiPlay() {
                String isAllowNoWifiPlay = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "0");
                if ("1".equals(isAllowNoWifiPlay)) {
                    KLog.d("允许非wifi网络播放打开状态");
                    return true;
                }
                return false;
            }
        });
        // Lets the player module pause the floating window's playback through FloatViewManager.
        PlayerManager.getInstance().registerCallback("callback_float", new FloatCallback() {
            @Override
            public void pauseFloatPlay() {
                FloatViewManager.getInstance().pausePlay();
            }
        });
    }

    /**
     * Builds the share payload and shows a non-fullscreen share dialog. Attach info is added only
     * when both contentId and contenttype are non-empty. For example, id "12" with type "3" and an
     * empty fromtype gives a JSON object with only the type and id keys; a non-empty fromtype adds
     * "fromType".
     */
    private void doShare(Context context, String titleUrl, String title, String content, String litpic, String contentId, String contenttype, String fromtype) {

        KLog.i("点击分享按钮");
        ShareDataBean data = new ShareDataBean();
        data.setTitle(title);
        data.setTitleurl(titleUrl);
        data.setText(content);
        data.setImageUrl(litpic);

        // 大图分享使用相同的图片
        data.setBigImageUrl(litpic);

        // 编辑扩展信息
        if (!TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(contenttype)) {
            JSONObject objTmp = new JSONObject();
            objTmp.put("type", contenttype);
            objTmp.put("id", contentId);
            if (!TextUtils.isEmpty(fromtype)) {
                objTmp.put("fromType", fromtype);
            }
            data.setContenttype(contenttype);
            data.setContentId(contentId);

            String typeStr = objTmp.toJSONString();
            data.setAttachInfo(typeStr);
        }
        ShareDialogBuilder.with(context).setShareData(data).setFullScreen(false).build().show();
    }

    /**
     * 初始化圈子
     */
    private void initCircle() {
        // 添加分享功能
        YFCircleAplication.getInstance().registerCallback("share_callback", new ShareDataCallback() {
            // The five-argument overload passes null id, type and fromtype, so its shares never
            // carry attach info.
            @Override
            public void shareData(Context context, String titleUrl, String title, String content, String litpic) {
                doShare(context, titleUrl, title, content, litpic, null, null, null);
            }

            @Override
            public void shareData(Context context, String titleUrl, String title, String content, String litpic, String contentId, String contenttype) {
                doShare(context, titleUrl, title, content, litpic, contentId, contenttype, null);

            }

            @Override
            public void jumpToViewPicture(Context context, ArrayList<String> pics, int position) {
                GotoActivityHelper.jumpToViewPicture(context, pics, position);
            }

            @Override
            public void playVideo() {

            }
        });

        // 用户信息功能
        YFCircleAplication.getInstance().registerCallback("user_callback", new UserInfoCallback() {
            // Exposes this app's login state to the circle module by delegating each query to
            // BizLogin or GotoActivityHelper.
            @Override
            public String getAuthToken() {
                return BizLogin.getOauthToken();
            }

            @Override
            public String getUserId() {
                return BizLogin.getUserId();
            }

            @Override
            public boolean isLogin() {
                return BizLogin.isLogin();
            }

            @Override
            public void openLogin(Context context) {
                GotoActivityHelper.gotoLoginActivity(context);
            }

            @Override
            public boolean isBindMobileNumber() {
                return BizLogin.isBindMobileNumber();
            }

            @Override
            public void bindMobileNumberDialog(Context context) {
                bindPhone(context);
            }

            // The phone-binding check applies only when KEY_IS_CERTIFICATION is "1". Then an
            // unbound user sees popDialog and gets false; in every other case the result is true.
            @Override
            public boolean isBindMobileNumberNew(Context context) {
                String is_certification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                if (TextUtils.equals(is_certification, "1")) {
                    if (BizLogin.isBindMobileNumber()) {
                        return true;
                    } else {
                        popDialog(context);
                        return false;
                    }
                }
                return true;
            }
        });

        // 增加信鸽功能
        YFCircleAplication.getInstance().registerCallback("xg_callback", new XGDataCallback() {
            @Override
            public String getCustomContent(Activity activity) {
                return null;
            }
        });

        // 支持圈子上传
        YFCircleAplication.getInstance().registerCallback("upload_callback", new UploadCallback() {
            // Both upload paths read the circle pass token on each call, passing an empty string
            // if none is stored.
            @Override
            public String uploadFile(String filePath, String fileName, String type, boolean overwrite) {
                String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_CIRCLE_PASS_TOKEN, "");
                return UploadManager.getInstance().putNormalFile(filePath, fileName, type, token, overwrite);
            }

            @Override
            public int resumeUploadFileByRecordKey(String recordKey) {
                String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_CIRCLE_PASS_TOKEN, "");
                return UploadManager.getInstance().restartNormalFile(recordKey, token);
            }
        });

    }

    /**
     * Same prompt as bindPhone but with a centred message and a dismiss listener; the positive
     * button opens the phone-binding screen.
     */
    private void popDialog(final Context context) {
        final CommonDialog bindPhoneDialog = new CommonDialog(context);
        bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
        bindPhoneDialog.setMessageGravity(Gravity.CENTER);
        bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bindPhoneDialog.dismiss();
            }
        });
        bindPhoneDialog.setCancleButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {

            }
        }, "取消");

        bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {
                GotoActivityHelper.gotoBindMobileNumberActivity(context);
            }
        }, "去绑定");
        bindPhoneDialog.showDialog();
    }

    /**
     * Public prompt that the circle module reaches through bindMobileNumberDialog; only "去绑定"
     * navigates.
     */
    public void bindPhone(final Context context) {
        final CommonDialog bindPhoneDialog = new CommonDialog(context);
        bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
        bindPhoneDialog.setCancleButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {

            }
        }, "取消");

        bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {
                GotoActivityHelper.gotoBindMobileNumberActivity(context);
            }
        }, "去绑定");
        bindPhoneDialog.showDialog();
    }

    /**
     * 配置EventBus
     */
    private void configEventBus() {
        // In greenrobot EventBus, installDefaultEventBus throws if the default bus already exists,
        // for example when this activity is created again; the catch logs that instead of crashing
        // startup.
        try {
            // 配置EventBus
            EventBus.builder()
                    .logNoSubscriberMessages(false)
                    .logSubscriberExceptions(false)
                    .sendNoSubscriberEvent(false)
                    .throwSubscriberException(false)
                    .installDefaultEventBus();
        } catch (Exception e) {
            KLog.e(e.getMessage());
        }
    }

    /**
     * 初始化极光一键登录
     */
    private void initJPushOneKeyAuth() {
        // Both calls use a 5000 ms timeout. Pre-login runs only when init reports code 8000, which
        // the code treats as success; any other code is only logged.
        JVerificationInterface.init(this, 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int i, String s) {
                Log.d("JVerificationInterface", "11++++++code=" + i + ", msg=" + s);
                if (i == 8000) {
                    //成功
                    JVerificationInterface.preLogin(AppApplication.getApp(), 5000, new PreLoginListener() {
                        @Override
                        public void onResult(int i, String s, org.json.JSONObject jsonObject) {
                            Log.d("JVerificationInterface", "22++++++i=" + i + ", s=" + s);
                        }
                    });
                }

            }
        });
    }

    /**
     * 判断推送点击和第三方进去 启动界面
     */
    private void checkOpenType() {
        // 获取推送传递消息，将其传递，让后续管理消息的Activity负责
        XQInforBean xgInforBean = XingeNoticeClickActivity.getOfflineXQInforBean(getIntent());
        // A push message is handled now if the main screen is already initialised, and this
        // activity closes. Otherwise the message is queued and skipToMain leads to the main screen
        // that will process it.
        if (xgInforBean != null) {
            // 获得消息，直接跳转正常界面执行
            if (MainFragmentActivity.INIT_FLAG) {
                XingeNoticeClickActivity.dealXGInfo(xgInforBean, this);
                flashOut = true;
                finish();
            } else {
                XingeNoticeClickActivity.addDelayXGInforList(xgInforBean);
                flashOut = true;
                skipToMain(null);
            }
        } else {
            // With no push message, a launcher start or an empty action finishes at once when the
            // main screen is already initialised. Any other non-empty action, or a first start,
            // falls through to initData.
            if (getIntent() != null) {
                String action = getIntent().getAction();

                if (!TextUtils.isEmpty(action)) {
                    // 运行模式
                    if (Intent.ACTION_MAIN.equals(action)) {
                        if (MainFragmentActivity.INIT_FLAG) {
                            flashOut = true;
                            finish();
                        }
                    }
                } else {
                    // 从第三方进入
                    if (MainFragmentActivity.INIT_FLAG) {
                        flashOut = true;
                        finish();
                    }
                }
            }
        }
    }

    /**
     * 初始化应用任务
     */
    private void initSystemData() {
        // 发送命令启动服务静默下载开机动画
        YangFanAppManager.getInstance().startCommand(8);
        YangFanAppManager.getInstance().startCommand(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when the activity is already finishing through checkOpenType.
        if (flashOut) {
            return;
        }
        if (!hasResumed) {
            hasResumed = true;
        } else {
            // A position saved by onPause is restored only on later resumes, so the video
            // continues where it was paused.
            if (videoView != null) {
                if (videoPosition >= 0) {
                    Log.d("", "videoPosition=" + videoPosition);
                    videoView.seekTo(videoPosition);
                    videoView.start();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (flashOut) {
            return;
        }
        if (videoView != null) {
            // The position is captured before pausing so onResume can seek back to it.
            videoPosition = videoView.getCurrentPosition();
            videoView.pause();
            Log.d("", "videoPosition=" + videoPosition);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (flashOut) {
        }
    }

    private void initData() {
        // With data already present, the next step runs after 300 ms: the guide when needShowGuide
        // is true, otherwise the boot ad. Without data, the loading layout shows a percentage and
        // polls.
        if (hasInitData()) {
            KLog.d("已有应用数据，跳转到下个界面");
            if (needShowGuide()) {
                mHandler.sendEmptyMessageDelayed(MSG_SKIP_TO_NEXT_PAGE, 300);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_DEAL_BOOT_ADS_DATA, 300);
            }
        } else {
            KLog.d("无应用数据，3秒加载应用数据，且显示加载进度");
            setContentView(R.layout.welcome_activity_layout);
            loadingProgressTv = findViewById(R.id.loading_progress_tv);
            // loadingTime is still 0 here, so the label starts at 0%.
            showLoadingMsg(loadingTime);
            mHandler.sendEmptyMessageDelayed(MSG_LOADING_PROGRESS, 300);
        }
    }

    /**
     * 检测是否已有应用数据
     *
     * @return
     */
    private boolean hasInitData() {
        // True only when both the saved app config string and the pass token are non-empty.
        String savedAppConfStr = (String) SPUtil.get(AppApplication.getApp(), "key_saved_app_conf_data", "");
        if (TextUtils.isEmpty(savedAppConfStr)) {
            return false;
        } else {
            if (TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, ""))) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Elapsed loading time in milliseconds; 3000 ms counts as 100%.
     */
    private int loadingTime = 0;

    /**
     * Each tick adds 600 ms and reposts itself every 600 ms while data is still missing, showing
     * 20%, 40%, 60% and so on, capped at 100%. As soon as data exists, the label jumps to 100% and
     * routing continues after 300 ms.
     */
    public void showLoadingProgress() {
        showLoadingMsg(loadingTime += 600);
        if (!hasInitData()) {
            mHandler.sendEmptyMessageDelayed(MSG_LOADING_PROGRESS, 600);
        } else {
            loadingTime = 3000;
            showLoadingMsg(loadingTime);
            if (needShowGuide()) {
                mHandler.sendEmptyMessageDelayed(MSG_SKIP_TO_NEXT_PAGE, 300);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_DEAL_BOOT_ADS_DATA, 300);
            }
        }
    }

    private void showLoadingMsg(int loadingProgress) {
        // Clamped so a long wait still reads 100%; for example 4200 becomes 3000, and 3000 * 100 /
        // 3000 gives 100%.
        if (loadingProgress > 3000) {
            loadingProgress = 3000;
        }
        loadingProgressTv.setText("正在加载数据..." + (loadingProgress * 100 / 3000) + "%");
    }

    public void dealBootAdsData() {
        // Swaps in the ad layout. The background image stays disabled until showAdsPics enables
        // it, so taps before a picture appears do nothing.
        setContentView(R.layout.ads_activity_layout);

        // 广告图片展示前禁用点击
        bootImage = findViewById(R.id.iv_background);
        bootImage.setEnabled(false);

        //点击区域
        View skipLayout = findViewById(R.id.skip_layout);
        // The larger tap area forwards to skipBtn only while it is visible, which startSkipTimer
        // allows only for skippable ads.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skipBtn.getVisibility() == View.VISIBLE) {
                    skipBtn.performClick();
                }
            }
        });

        skipBtn = findViewById(R.id.skip_btn);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击 跳过 按钮");
                // Stops the countdown first so a pending tick does not call skipToMain again.
                cancelCountDown();
                skipToMain(null);
            }
        });
        initAdsData();
    }

    private void initAdsData() {
        // Parsing and file checks run off the main thread; results return only as handler
        // messages.
        InstantTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 先从缓存中获取上次广告数据
                String bootDataCache = (String) SPUtil.get(WelcomeForTwelveActivity.this, "boot_ads_data", "");
                KLog.d("开始解析启动广告数据：" + bootDataCache);
                if (!TextUtils.isEmpty(bootDataCache)) {
                    try {
                        BootAdsList bootAdsList = JSON.parseObject(bootDataCache, BootAdsList.class);
                        if (bootAdsList != null && bootAdsList.getRows() != null && bootAdsList.getRows().size() > 0) {
                            // 获取当前日期和时间，格式yyyyMMddHHmmss
                            String dateTime = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMddHHmmss");
                            // The 14-character timestamp splits into yyyyMMdd and HHmm.
                            // Fixed-width digit strings compare correctly with compareTo, so
                            // "0930" falls inside a window from "0800" to "1200".
                            String date = dateTime.substring(0, 8);
                            String time = dateTime.substring(8, 12);

                            BootAdsBean defaultAdsBean = null;
                            List<BootAdsBean> adsBeans = bootAdsList.getRows();
                            for (int i = 0; i < adsBeans.size(); i++) {
                                BootAdsBean bootAdsBean = adsBeans.get(i);
                                // If several rows are marked default, the last one wins. Other
                                // rows are considered only when start date, stop date and
                                // effective-time JSON are all non-empty.
                                if (bootAdsBean.getIsDefault() == 1) {
                                    defaultAdsBean = bootAdsBean;
                                } else {
                                    if (!TextUtils.isEmpty(bootAdsBean.getStartDate()) &&
                                            !TextUtils.isEmpty(bootAdsBean.getStopDate()) &&
                                            !TextUtils.isEmpty(bootAdsBean.getEffectiveTime())) {

                                        // 判断日期（不早于开始日期，不晚于截止日期）
                                        if (date.compareTo(bootAdsBean.getStartDate()) >= 0 &&
                                                date.compareTo(bootAdsBean.getStopDate()) <= 0) {
                                            // The effective time is a JSON array of {start, stop}
                                            // windows, and the first matching window selects this
                                            // row. break leaves only the inner loop, so a later
                                            // matching row overwrites curAdsBean. A malformed
                                            // array skips just this row.
                                            try {
                                                JSONArray timeArr = new JSONArray(bootAdsBean.getEffectiveTime());
                                                if (timeArr.length() > 0) {
                                                    for (int j = 0; j < timeArr.length(); j++) {
                                                        org.json.JSONObject jsonObject = timeArr.optJSONObject(j);
                                                        String startTime = jsonObject.optString("start");
                                                        String stopTime = jsonObject.optString("stop");
                                                        // 判断时间（不早于开始时间，不晚于截止时间）
                                                        if (time.compareTo(startTime) >= 0 &&
                                                                time.compareTo(stopTime) <= 0) {
                                                            curAdsBean = bootAdsBean;
                                                            break;
                                                        }
                                                    }
                                                }
                                            } catch (org.json.JSONException e) {
                                                KLog.e(e);
                                            }
                                        }
                                    }
                                }
                            }
                            // 在子线程进行广告位所需广告检测，找到合适的广告位则不继续检测
                            boolean hasContent = showAdsBean();
                            // If the matched ad has no locally available content, the default ad
                            // is tried; if that also fails or is null, the app moves to the next
                            // page.
                            if (!hasContent) {
                                curAdsBean = defaultAdsBean;
                                hasContent = showAdsBean();
                            }
                            if (!hasContent) {
                                KLog.d("未成功显示广告，跳转到下一页");
                                mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
                            }
                        } else {
                            KLog.d("暂无启动广告数据，跳转到下个界面");
                            // A cache with no rows goes straight on.
                            mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
                        }
                    } catch (Exception e) {
                        KLog.e("加载启动广告数据失败，跳转到下个界面：" + e.getMessage());
                        // Any parse or runtime failure also moves on rather than leaving the
                        // splash screen stuck.
                        mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
                    }
                } else {
                    KLog.d("暂无启动广告数据，跳转到下个界面");
                    // No cached ad data has been stored yet.
                    mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
                }
            }
        });
    }

    /**
     * 展示广告
     *
     * @return true：成功展示，false ：暂无可展示广告
     */
    private boolean showAdsBean() {
        // Returns true only after posting a show message. It adds to adsPicsContentList without
        // clearing it, so the fallback call appends to whatever the first call found.
        if (curAdsBean == null) {
            return false;
        }
        // Contents titled "扬帆日历" are skipped only when a stored date exists and differs from
        // today's yyyyMMdd; an empty stored date keeps them.
        String ads_date = (String) SPUtil.get(WelcomeForTwelveActivity.this, "boot_ads_data_date", "");
        if (curAdsBean.getType() == 1) { // 如果广告类型是图片
            List<BootAdsContentBean> contentBeanList = curAdsBean.getContentRows();
            if (contentBeanList != null && contentBeanList.size() > 0) {
                // 检测图片文件是否已下载完成
                for (BootAdsContentBean contentBean : contentBeanList) {
                    //是扬帆日历，判断日期的逻辑
                    if (TextUtils.equals(contentBean.getTitle(), "扬帆日历") && !TextUtils.isEmpty(ads_date) && !TextUtils.equals(ads_date, DateUtil.getCurrentTimeSpecifyFormat("yyyyMMdd"))) {
                        continue;
                    }
                    String contentUrl = contentBean.getDispPicUrl();
                    KLog.d("dispPicUrl:" + contentUrl);
                    if (!TextUtils.isEmpty(contentUrl)) {
                        String localPath = NoHttpDownLoadManager.getDownloadFilePath(contentUrl);
                        File file = new File(localPath);
                        // Only files already downloaded are used; a missing file drops that
                        // picture instead of fetching it here.
                        if (file.exists() && file.isFile()) {
                            adsPicsContentList.add(contentBean);
                        }
                    }
                }
            }
            if (adsPicsContentList.size() > 0) {
                mHandler.sendEmptyMessage(MSG_SHOW_ADS_PICS);
            } else {
                return false;
            }
        } else if (curAdsBean.getType() == 2) { // 如果广告类型是视频
            List<BootAdsContentBean> contentBeanList = curAdsBean.getContentRows();
            if (contentBeanList != null && contentBeanList.size() > 0) {
                // Only the first content of a video ad is considered.
                BootAdsContentBean contentBean = contentBeanList.get(0);
                String contentUrl = contentBean.getDisplayUrl();
                KLog.d("contentUrl:" + contentUrl);
                if (!TextUtils.isEmpty(contentUrl)) {
                    String localPath = NoHttpDownLoadManager.getDownloadFilePath(contentUrl);
                    File file = new File(localPath);
                    if (file.exists() && file.isFile()) {
                        adsVodContent = contentBean;
                    }
                }
            }
            if (adsVodContent != null) {
                mHandler.sendEmptyMessage(MSG_SHOW_ADS_VOD);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public void showAdsPics() {
        KLog.i();
        // Queues the first picture switch, which shows index 0, and then makes the image
        // clickable.
        mHandler.sendEmptyMessage(MSG_SWITCH_ADS_PIC);
        bootImage.setEnabled(true);
        bootImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    BootAdsContentBean contentBean = adsPicsContentList.get(curAdsPicIndex);
                    if (contentBean != null) {
                        // Contents with action type 4 or 7 and no action URL ignore taps; any
                        // other content opens the main screen with that content.
                        if (contentBean.getActionType() == 4 || contentBean.getActionType() == 7) {
                            if (TextUtils.isEmpty(contentBean.getActionUrl())) {
                                return;
                            }
                        }
                        skipToMain(contentBean);
                    }
                } catch (Exception e) {
                }
            }
        });
        // The countdown runs over all the pictures; switchAdsPic does not end the ad itself.
        startSkipTimer();
    }

    private void switchAdsPic() {
        // Each call advances the index and schedules the next switch unless this is the last
        // picture. The interval is duration * 1000 / count, so 6 s over 3 pictures shows them at
        // 0, 2000 and 4000 ms. The last picture stays until the countdown ends.
        curAdsPicIndex++;
        KLog.d(curAdsPicIndex);
        if (curAdsPicIndex < adsPicsContentList.size()) {
            BootAdsContentBean curContentBean = adsPicsContentList.get(curAdsPicIndex);
            Glide.with(this).load(NoHttpDownLoadManager.getDownloadFilePath(curContentBean.getDispPicUrl()))
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade().into(new ViewTarget<ImageView, GlideDrawable>(bootImage) {

                // 设置图片显示
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    view.setImageDrawable(resource);
                }
            });
            if (curAdsPicIndex < adsPicsContentList.size() - 1) {
                int time = (curAdsBean.getDuration() * 1000) / adsPicsContentList.size();
                mHandler.sendEmptyMessageDelayed(MSG_SWITCH_ADS_PIC, time);
            }
        }
    }

    public void showAdsVod() {
        videoView = findViewById(R.id.video_view);
        videoView.setVisibility(View.VISIBLE);
        // When playback completes, the video restarts and switches to looping, so it plays until
        // the countdown or a tap leaves.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // 对视频资源进行循环播放
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                // 播放视频资源发生错误时，直接跳转
                KLog.i("onError");
                // Any playback error leaves at once. Returning true marks the error as handled, so
                // VideoView shows no error dialog of its own.
                skipToMain(null);
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // 根据视频和屏幕的宽高比调整VideoView的大小，使视频铺满屏幕
                int width = mp.getVideoWidth();
                int height = mp.getVideoHeight();
                // Scales the video like a centre crop by using negative margins. For a 1920x1080
                // video on a 1080x2340 screen, 1.78 > 0.46, so displayWidth = 1920 * 2340 / 1080 =
                // 4160 and each side margin is -(4160 - 1080) / 2 = -1540.
                double videoRatio = width * 1.0f / height;
                KLog.d("视频尺寸：x=" + width + "|y=" + height + "|ratio=" + videoRatio);

                int x = CommonUtil.getDeviceSize(AppApplication.getApp()).x;
                int y = CommonUtil.getDeviceSize(AppApplication.getApp()).y;
                double screenRatio = x * 1.0f / y;
                KLog.d("手机尺寸：x=" + x + "|y=" + y + "|ratio=" + screenRatio);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (videoRatio > screenRatio) {
                    int displayWidth = width * y / height;
                    layoutParams.leftMargin = layoutParams.rightMargin = (displayWidth - x) / 2 * -1;
                    x = displayWidth;
                } else {
                    int displayHeight = height * x / width;
                    layoutParams.topMargin = layoutParams.bottomMargin = (displayHeight - y) / 2 * -1;
                    y = displayHeight;
                }
                KLog.d("显示尺寸：x=" + x + "|y=" + y);
                videoView.setLayoutParams(layoutParams);
                // MEDIA_INFO_VIDEO_RENDERING_START exists from API 17, so there the background
                // clears when the first frame renders; older devices clear it as soon as the video
                // is prepared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        // 视频开始渲染时将背景色设置为透明色
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                videoView.setBackgroundColor(Color.TRANSPARENT);
                            }
                            return true;
                        }
                    });
                } else {
                    videoView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        // Any touch event, starting with ACTION_DOWN, navigates. The hasSkipped guard in
        // skipToMain keeps the following events of the same gesture from navigating twice.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (adsVodContent.getActionType() == 4 ||
                        adsVodContent.getActionType() == 7) {
                    if (TextUtils.isEmpty(adsVodContent.getActionUrl())) {
                        return false;
                    }
                }
                skipToMain(adsVodContent);
                return false;
            }
        });
        // Plays the local downloaded copy, not the remote URL.
        videoView.setVideoPath(NoHttpDownLoadManager.getDownloadFilePath(adsVodContent.getDisplayUrl()));
        videoView.requestFocus();
        videoView.start();
        startSkipTimer();
    }

    private void startSkipTimer() {
        KLog.i("BEGIN:开始倒计时");
        // The skip button is shown only when isSkip is 1.
        int isSkip = curAdsBean.getIsSkip();
        KLog.i("isSkip:" + isSkip);
        if (isSkip == 1) {
            skipBtn.setVisibility(View.VISIBLE);
        } else {
            skipBtn.setVisibility(View.GONE);
        }
        // A non-positive duration falls back to 3 seconds.
        if (curAdsBean.getDuration() > 0) {
            time = curAdsBean.getDuration();
        } else {
            time = 3;
        }
        countDown();
    }

    /**
     * Shows the seconds left and ticks every 1000 ms; when time reaches 1 it shows it and leaves
     * immediately. With duration 3 the button reads 3, 2 and then 1, and the ad stays about 2
     * seconds.
     */
    private void countDown() {
        KLog.d("time:" + time + ",stopCountDown=" + stopCountDown);
        if (time > 1) {
            if (!stopCountDown) {
                skipBtn.setText(time + getResources().getString(R.string.second));
                countDownRunnable = new Runnable() {
                    @Override
                    public void run() {
                        time--;
                        countDown();
                    }
                };
                mHandler.postDelayed(countDownRunnable, 1000);
            }
        } else {
            skipBtn.setText(time + getResources().getString(R.string.second));
            skipToMain(null);
        }
    }

    /**
     * Only a countdown that has posted a tick is stopped; the flag blocks any tick already running
     * from scheduling another.
     */
    private void cancelCountDown() {
        if (countDownRunnable != null) {
            mHandler.removeCallbacks(countDownRunnable);
            stopCountDown = true;
        }
    }

    /**
     * An empty stored version, as on first install, always shows the guide. Otherwise the result
     * of the version comparison is used only while verNeedShowGuide is true. With the constant
     * false, a stored version gives false.
     */
    private boolean needShowGuide() {
        boolean showGuideThisTime;
        String lastVersion = (String) SPUtil.get(this, "last_login_app_version", "");
        String currentVersion = com.elnenix.library.util.CommonUtil.getPackageInfo().versionName;

        if (!TextUtils.isEmpty(lastVersion)) {
            int result = ApkDownloadManager.isDownLoadPackage(lastVersion, currentVersion) ? 1 : 0;
            if (verNeedShowGuide) {
                if (result == 1) {
                    showGuideThisTime = true;
                } else {
                    showGuideThisTime = false;
                }
            } else {
                showGuideThisTime = false;
            }
        } else { // 第一次安装
            showGuideThisTime = true;
        }
        KLog.i("showGuideThisTime=" + showGuideThisTime);
        return showGuideThisTime;
    }

    /**
     * Guards skipToMain so navigation happens at most once per activity.
     */
    boolean hasSkipped = false;

    private synchronized void skipToMain(BootAdsContentBean contentBean) {
        // Later calls from the timer, taps, playback errors or handler messages return here
        // without effect.
        if (hasSkipped) {
            return;
        } else {
            hasSkipped = true;
        }
        // Clears queued messages so no delayed picture switch or show step runs after leaving.
        removeMsgs();
        if (videoView != null && videoView.canPause()) {
            videoView.pause();
        }
        if (needShowGuide()) {
            startActivity(new Intent(WelcomeForTwelveActivity.this, GuidePageActivity.class));
            // The version is stored only when the guide opens, so later launches skip the guide
            // until the stored version is cleared.
            SPUtil.put(WelcomeForTwelveActivity.this, "last_login_app_version", com.elnenix.library.util.CommonUtil.getPackageInfo().versionName);
        } else {
            // 取消全屏显示
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // contentBean is null when leaving by timer, skip or error, and holds the tapped ad
            // content otherwise.
            GotoActivityHelper.goToMainFragmentActivity(WelcomeForTwelveActivity.this, contentBean);
        }
        finish();
        // Applied right after finish() so the switch to the next screen fades.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any still-queued messages when the activity is destroyed by another route.
        removeMsgs();
    }

    private void removeMsgs() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SKIP_TO_NEXT_PAGE);
            mHandler.removeMessages(MSG_LOADING_PROGRESS);
            mHandler.removeMessages(MSG_DEAL_BOOT_ADS_DATA);
            mHandler.removeMessages(MSG_SHOW_ADS_PICS);
            mHandler.removeMessages(MSG_SHOW_ADS_VOD);
            mHandler.removeMessages(MSG_SWITCH_ADS_PIC);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored so the splash screen cannot be left before routing finishes.
        return;
    }

}
