/*
 * Runs the launch screen: it asks for privacy consent through up to three dialogs, initialises
 * logging, analytics, the player, the circle module, EventBus, the X5 web core and one-key login,
 * and then picks a path. If the intent carries a notification payload, or a plain launch finds
 * MainFragmentActivity.INIT_FLAG set, the screen forwards or finishes at once and sets flashOut.
 * Otherwise it shows a loading percentage until configuration data exists, then a cached boot ad
 * (pictures or a video) with a countdown. Each stage posts the next one as a message to MyHandler,
 * and skipToMain, guarded by hasSkipped, opens the guide page or the main screen. The ad fields
 * are filled inside initAdsData's task and read later in handleMessage and in the click and
 * countdown code.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.core.splashscreen.SplashScreen;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.alibaba.fastjson.JSON;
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

public class WelcomeActivity extends GalnefenNoCompatActivity {

    /**
     * Message codes that drive the stages. LOADING_PROGRESS repeats until data exists, then
     * DEAL_BOOT_ADS_DATA builds the ad layout, then SHOW_ADS_PICS or SHOW_ADS_VOD starts an ad,
     * SWITCH_ADS_PIC advances pictures, and SKIP_TO_NEXT_PAGE leaves. removeMsgs clears all six
     * codes.
     */
    public static final int MSG_SKIP_TO_NEXT_PAGE = 20;
    public static final int MSG_LOADING_PROGRESS = 21;
    public static final int MSG_DEAL_BOOT_ADS_DATA = 22;
    public static final int MSG_SHOW_ADS_PICS = 23;
    public static final int MSG_SHOW_ADS_VOD = 24;
    public static final int MSG_SWITCH_ADS_PIC = 25;

    private static String X5TAG = "X5WebView";

    private TextView loadingProgressTv = null;
    /**
     * Holds only picture items whose downloaded file exists on disk; showAdsBean appends to it and
     * switchAdsPic and the image click read it by curAdsPicIndex.
     */
    private List<BootAdsContentBean> adsPicsContentList = new ArrayList<>();
    /**
     * Set only when the first content row of a type-2 ad has its video file on disk; a non-null
     * value is what makes showAdsBean report success.
     */
    private BootAdsContentBean adsVodContent = null;
    /**
     * The ad chosen in initAdsData, replaced by the default ad when the first choice yields
     * nothing to show; startSkipTimer and switchAdsPic read its skip flag and duration.
     */
    private BootAdsBean curAdsBean;
    /**
     * Starts at -1 because switchAdsPic increments before reading, so the first switch shows index
     * 0.
     */
    private int curAdsPicIndex = -1;
    /**
     * Playback position saved by onPause; -1 means nothing was saved, and onResume seeks only when
     * it is 0 or more.
     */
    private int videoPosition = -1;
    /**
     * Seconds left on the countdown; countDown decrements it once per second.
     */
    private int time;
    private TextView skipBtn;
    private ImageView bootImage;
    /**
     * Latest scheduled countdown step, kept so cancelCountDown can remove it from the handler.
     */
    private Runnable countDownRunnable;
    /**
     * Once true, countDown stops scheduling further steps, so a cancelled countdown cannot reach
     * skipToMain.
     */
    private boolean stopCountDown = false;
    /**
     * Created during field initialisation on the main thread, so its messages and posted runnables
     * run on the main looper, where view updates are allowed.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Set by checkOpenType when the screen forwards or finishes right away; initData is then
     * skipped and onResume and onPause return early.
     */
    private boolean flashOut = false;
    private SplashScreen splashScreen;

    /**
     * Holds the activity through a WeakReference, so a delayed message that arrives after the
     * activity is gone finds null and is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivityReference;

        MyHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is typed Activity, so it is cast back here; only a WelcomeActivity is
            // ever passed to the constructor.
            WelcomeActivity activity = (WelcomeActivity) mActivityReference.get();
            if (activity == null) {
                return;
            }
            KLog.i("msg.what=" + msg.what);
            switch (msg.what) {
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
                case MSG_SKIP_TO_NEXT_PAGE:
                    // Null means no ad content is forwarded to the next screen.
                    activity.skipToMain(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Preference key for the marker value written by ensurePermissions.
     */
    public static final String SP_ARG_LAST_PERMISSION_CHECK_DATE = "LAST_PERMISSION_CHECK_DATE";

    /**
     * With this false, needShowGuide is true only when no app version has been stored yet, that is
     * on first launch.
     */
    private static final boolean verNeedShowGuide = false;
    /**
     * The first onResume only sets this flag; later resumes restore the video at videoPosition.
     */
    boolean hasResumed = false;
    private VideoView videoView;

    /**
     * Milliseconds of loading shown so far; each progress tick adds 600, and 3000 counts as 100%.
     */
    private int loadingTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The compat splash screen is installed only on Android 12 and up, and it must be
        // installed before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splashScreen = SplashScreen.installSplashScreen(this);
        }
        super.onCreate(savedInstanceState);
        // Everything else in this screen starts from the consent chain; agreeing at any step leads
        // to ensurePermissions.
        confirm1();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            final View decorView = getWindow().getDecorView();
            // Reapplied on every focus gain, because bars shown while a dialog or another window
            // had focus would otherwise stay visible.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * When consent is missing, shows the declaration dialog: agreeing calls ensurePermissions and
     * refusing moves on to confirm2. With consent already given it goes straight to
     * ensurePermissions.
     */
    private void confirm1() {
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
     * Second consent dialog with an HTML message: agreeing calls ensurePermissions and refusing
     * opens confirm3. Tapping the message text opens the declaration page without closing the
     * chain.
     */
    private void confirm2() {
        BizLogin.showConfirmDialog(this, getString(R.string.announce_1_title),
                "您可再次查看<font color=\"#7056F3\">“隐私政策”</font>全文",
                        "同意", "仍不同意",

                        new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                                ensurePermissions();
                        }
                    }, new CommonDialog.BtnClickedListener() {
                        @Override
                        public void onBtnClicked() {
                            confirm3();
                        }
                    }
                )
                .setMessageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Appending the current milliseconds makes every opening request a
                        // distinct URL, so a cached copy of the page is not reused.
                        String url = HtmlPageHelper.getDeclarePageUrl() + "?t=" + System.currentTimeMillis();
                        GotoActivityHelper.gotoStaticWebAcitivity(
                                WelcomeActivity.this, url, getString(R.string.set_declaration));

                    }
                });
    }

    /**
     * Final consent dialog; refusing here calls doExit, so the app cannot be used without
     * agreeing.
     */
    private void confirm3() {
        BizLogin.showConfirmDialog(this, getString(R.string.announce_2_title),
                "您可再次查看<font color=\"#7056F3\">“隐私政策”</font>全文。如您同意我们的政策内容后，您可继续使用扬帆。",
                        "同意并继续使用", "退出应用",

                        new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                                ensurePermissions();
                            }
                        }, new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                                doExit();
                            }
                        }
                )
                .setMessageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = HtmlPageHelper.getDeclarePageUrl() + "?t=" + System.currentTimeMillis();
                        GotoActivityHelper.gotoStaticWebAcitivity(
                                WelcomeActivity.this, url, getString(R.string.set_declaration)
                        );
                    }
                });
    }

    /**
     * Closes the floating player window before finishing, so no float is left on screen after the
     * exit.
     */
    private void doExit() {
        FloatViewManager.getInstance().closeFloat();
        finish();
    }

    private void ensurePermissions() {

        // Reads the stored marker, or -1 when none exists; the cast expects the value to have been
        // stored as an int by the put below.
        int lastCheckedDate = (int) SPUtil.get(this, SP_ARG_LAST_PERMISSION_CHECK_DATE, -1);
        int curDate = 203212;

        // Both branches reach doInitApp; the only difference is that the marker is written
        // whenever the stored value differs from curDate, so later runs skip the write.
        boolean needAskForPermission = lastCheckedDate != curDate;
        if (!needAskForPermission) {
            doInitApp();
        } else {
            SPUtil.put(this, SP_ARG_LAST_PERMISSION_CHECK_DATE, curDate);

            doInitApp();
        }
    }

    private void doInitApp() {
        // Umeng is initialised before the app-wide init, and the policy grant is submitted
        // afterwards. The isInitUmeng flag records that this has happened.
        SPUtil.put(this, "isInitUmeng", 1);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);

        AppApplication.getApp().init();
        DeviceRootHelper.getInstance().init(this);
        AppDirectoryHelper.init();

        UMConfigure.submitPolicyGrantResult(this, true);

        // Test mode is on when the stored mode_flag equals SettingActivity.testModeFlag, with
        // defaultModFlag used when nothing is stored; the cast requires an Integer value.
        boolean isTestModel =  ((Integer)SPUtil.get(this, "mode_flag", SettingActivity.defaultModFlag) == SettingActivity.testModeFlag);
        // Runs after AppDirectoryHelper.init because the log directory comes from
        // AppDirectoryHelper.getDir.
        KLog.init(true, AppApplication.getApp(), AppDirectoryHelper.getDir("appLog"), isTestModel);

        initThreeSDK();

        initSystemData();

        // checkOpenType may set flashOut and finish the activity, so initData runs only when it
        // did not. ClickHistoryHelper.initReadCache runs in both cases.
        checkOpenType();
        if (!flashOut) {
            initData();
        }
        ClickHistoryHelper.initReadCache();
    }

    /**
     * Sets up the SDKs through initMainProc, then configures the HTTP hosts.
     */
    private void initThreeSDK() {
        initMainProc();
        HttpRequestManager.configHttpHost();
    }

    private void initMainProc() {
        KLog.i();

        // The default EventBus is installed before the other SDK setup, so the builder options
        // apply to the default instance.
        configEventBus();
        RichTextHelper.initLocalHtml(getApplicationContext());

        SpeechUtility.createUtility(getApplicationContext(), "appid=IFLYTEK_APP_ID_PLACEHOLDER");

        initPlayer();

        initCircle();



        // The X5 init callback only logs; the flow here does not wait for it.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("app", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);

        initJPushOneKeyAuth();
    }

    /**
     * Registers the player callbacks under fixed keys. Non-WiFi playback is allowed only when the
     * stored setting is exactly "1"; a missing setting defaults to "0" and returns false.
     */
    private void initPlayer() {
        PlayerManager.getInstance().registerCallback("callback_player", new PlayerCallback() {
            @Override
            public boolean allowNoWifiPlay() {
                if ("1".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "0"))) {
                    KLog.d("允许非wifi网络播放打开状态");
                    return true;
                }
                return false;
            }
        });
        PlayerManager.getInstance().registerCallback("callback_float", new FloatCallback() {
            @Override
            public void pauseFloatPlay() {
                FloatViewManager.getInstance().pausePlay();
            }
        });
    }

    /**
     * Builds the share data and shows a non-fullscreen share dialog; imageUrl serves as both the
     * normal and the big image.
     */
    private void doShare(final Context context, String shareUrl, String title,
                         String description, String imageUrl,
                         String contentId, String contentType, String fromType) {
        KLog.i("点击分享按钮");
        final ShareDataBean shareDataBean = new ShareDataBean();
        shareDataBean.setTitle(title);
        shareDataBean.setTitleurl(shareUrl);
        shareDataBean.setText(description);
        shareDataBean.setImageUrl(imageUrl);
        shareDataBean.setBigImageUrl(imageUrl);
        // Attach info is added only when both id and type are non-empty. For example, id "42" and
        // type "video" with no fromType give a JSON object with just the type and id keys, and the
        // same values are also set on the bean.
        if (!TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(contentType)) {
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            object.put("type", contentType);
            object.put("id", contentId);
            if (!TextUtils.isEmpty(fromType)) {
                object.put("fromType", fromType);
            }
            shareDataBean.setContenttype(contentType);
            shareDataBean.setContentId(contentId);
            shareDataBean.setAttachInfo(object.toJSONString());
        }



        ShareDialogBuilder.with(context)
                .setShareData(shareDataBean)
                .setFullScreen(false)
                .build()
                .show();
    }

    /**
     * Wires the circle module to this app: sharing, picture viewing, login state, phone-binding
     * checks and file upload, each registered under its own key. The anonymous callbacks capture
     * this activity through self.
     */
    private void initCircle() {
        final WelcomeActivity self = this;
        YFCircleAplication.getInstance().registerCallback("share_callback", new ShareDataCallback() {
            @Override
            public void shareData(Context context, String shareUrl, String title,
                                  String description, String imageUrl) {
                // Both shareData overloads route to doShare, passing null for the fields they
                // lack, so no attach info is built for the short form.
                self.doShare(context, shareUrl, title, description, imageUrl, null, null, null);
            }

            @Override
            public void shareData(Context context, String shareUrl, String title,
                                  String description, String imageUrl,
                                  String contentId, String contentType) {
                self.doShare(context, shareUrl, title, description, imageUrl, contentId, contentType, null);

            }

            @Override
            public void jumpToViewPicture(Context context, ArrayList<String> imageUrls, int index) {
                GotoActivityHelper.jumpToViewPicture(context, imageUrls, index);
            }

            @Override
            public void playVideo() {
            }
        });

        YFCircleAplication.getInstance().registerCallback("user_callback", new UserInfoCallback() {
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

            // Binding is enforced only when the certification setting is "1". In that case an
            // unbound user gets popDialog and false; with any other value, including the default
            // "0", it returns true.
            @Override
            public boolean isBindMobileNumberNew(Context context) {
                String status =
                    SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                if (TextUtils.equals("1", status)) {
                    if (BizLogin.isBindMobileNumber()) {
                        return true;
                    } else {
                        popDialog(context);
                        return false;
                    }
                } else {
                    return true;
                }
            }
        });

        YFCircleAplication.getInstance().registerCallback("xg_callback", new XGDataCallback() {
            @Override
            public String getCustomContent(Activity activity) {
                return null;
            }
        });

        // The pass token is re-read from settings on every call, so each upload uses the latest
        // stored token; it is an empty string when none is stored.
        YFCircleAplication.getInstance().registerCallback("upload_callback", new UploadCallback() {

            @Override
            public String uploadFile(String customMime, String key, String filePath, boolean overwriteIfExist) {
                String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_CIRCLE_PASS_TOKEN, "");
                return UploadManager.getInstance().putNormalFile(customMime, key, filePath, token, overwriteIfExist);
            }

            @Override
            public int resumeUploadFileByRecordKey(final String recordKey) {
                String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_CIRCLE_PASS_TOKEN, "");
                return UploadManager.getInstance().restartNormalFile(recordKey, token);
            }
        });
    }

    /**
     * Shows a centred prompt whose confirm button opens the phone-binding screen in the caller's
     * context; the cancel button's listener does nothing.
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
     * Same prompt as popDialog but without the centred message or the dismiss listener; the user
     * callback's bindMobileNumberDialog uses it.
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
     * installDefaultEventBus throws if a default bus already exists, for example when this
     * activity is created again in the same process. The catch logs the message and leaves the
     * existing bus in place.
     */
    private void configEventBus() {
        try {
            EventBus.builder().logNoSubscriberMessages(false)
                    .logSubscriberExceptions(false)
                    .sendNoSubscriberEvent(false)
                    .throwSubscriberException(false)
                    .installDefaultEventBus();
        } catch (Exception e) {
            KLog.e(e.getMessage());
        }
    }

    private void initJPushOneKeyAuth() {
        // Both calls use a 5000 timeout. The pre-login starts only when init reports code 8000 and
        // uses the application context; both results are only logged.
        JVerificationInterface.init(this, 5000, new RequestCallback<String>() {

            @Override
            public void onResult(int code, String msg) {
                Log.d("JVerificationInterface", "11++++++code=" + code + ", msg=" + msg);
                if (code == 8000) {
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
     * Decides whether this screen should step aside. A notification payload is handled at once
     * when MainFragmentActivity.INIT_FLAG is set, or queued and followed by skipToMain otherwise.
     * A launch with no action or the MAIN action just finishes when the flag is set. In all three
     * cases flashOut is set.
     */
    private void checkOpenType() {
        XQInforBean xqInforBean = XingeNoticeClickActivity.getOfflineXQInforBean(getIntent());
        if (xqInforBean != null) {
            if (MainFragmentActivity.INIT_FLAG) {
                XingeNoticeClickActivity.dealXGInfo(xqInforBean, this);
                flashOut = true;
                finish();
            } else {
                XingeNoticeClickActivity.addDelayXGInforList(xqInforBean);
                flashOut = true;
                skipToMain(null);
            }
        } else {
            if (getIntent() != null) {
                String action = getIntent().getAction();
                if (TextUtils.isEmpty(action) || "android.intent.action.MAIN".equals(action)) {
                    if (MainFragmentActivity.INIT_FLAG) {
                        flashOut = true;
                        finish();
                    }
                }
            }
        }

    }


    /**
     * Starts two commands on the app manager in this order, before checkOpenType chooses a path.
     */
    private void initSystemData() {
        YangFanAppManager.getInstance().startCommand(8);
        YangFanAppManager.getInstance().startCommand(1);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // A forwarded screen has no video to manage, so the lifecycle handling is skipped.
        if (flashOut) {

            return;
        }
        if (!hasResumed) {
            hasResumed = true;
        } else {
            // Resumes the video only after a previous onPause saved a position, so the first
            // resume never seeks.
            if (videoView != null && videoPosition >= 0) {
                Log.d("", "videoPosition=" + videoPosition);

                videoView.seekTo(videoPosition);
                videoView.start();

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
            // Saves the position before pausing so the next onResume can seek back to the same
            // spot.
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

    /**
     * With data present, it waits 300 ms and then goes to the guide or the ad stage. Without data,
     * it shows the loading layout at 0% and starts the progress ticks.
     */
    private void initData() {

        if (hasInitData()) {
            KLog.d("已有应用数据，跳转到下个界面");
            if (needShowGuide()) {
                mHandler.sendEmptyMessageDelayed(MSG_SKIP_TO_NEXT_PAGE, 300);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_DEAL_BOOT_ADS_DATA, 300);
            }
        } else {
            KLog.d("无应用数据，3秒加载应用数据，且显示加载进度");
            // This layout exists only on the loading path, so loadingProgressTv is non-null only
            // here and in showLoadingProgress, which this path alone schedules.
            setContentView(R.layout.welcome_activity_layout);
            loadingProgressTv = (TextView) findViewById(R.id.loading_progress_tv);
            showLoadingMsg(loadingTime);
            mHandler.sendEmptyMessageDelayed(MSG_LOADING_PROGRESS, 300);
        }
    }

    /**
     * Data counts as present only when both the saved app config string and the pass token are
     * non-empty.
     */
    private boolean hasInitData() {
        String menusStr = (String) SPUtil.get(AppApplication.getApp(), "key_saved_app_conf_data", "");
        boolean hasAppConf = !TextUtils.isEmpty(menusStr);

        return hasAppConf &&
                !TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, ""));
    }


    /**
     * Each tick adds 600 ms. From 0%, the ticks show 20%, 40%, 60%, 80%, then 100% and stay
     * capped, repeating every 600 ms until hasInitData is true. At that point the display is
     * forced to 100% and the next stage follows after 300 ms.
     */
    public void showLoadingProgress() {
        loadingTime += 600;
        showLoadingMsg(loadingTime);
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

    /**
     * Caps only the displayed value; integer math gives 100*1800/3000 = 60, so 1800 ms shows 60%.
     */
    private void showLoadingMsg(int loadingTime) {
        if (loadingTime > 3000) {
            loadingTime = 3000;
        }
        int progress = 100 * loadingTime / 3000;
        loadingProgressTv.setText("正在加载数据..." + progress + "%");
    }

    /**
     * Replaces the loading layout with the ad layout. The background image stays disabled until
     * pictures are shown, so taps before that do nothing.
     */
    public void dealBootAdsData() {
        setContentView(R.layout.ads_activity_layout);
        bootImage = findViewById(R.id.iv_background);
        bootImage.setEnabled(false);

        findViewById(R.id.skip_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the surrounding layout are forwarded to the skip button only while it is
                // visible, so a non-skippable ad ignores them.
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
                // The countdown is cancelled first so its pending step cannot call skipToMain
                // again.
                cancelCountDown();
                skipToMain(null);
            }
        });

        initAdsData();
    }

    /**
     * Parses the cached ad list inside a task given to InstantTaskManager. Every outcome is
     * reported by posting a message, so the view work happens in handleMessage. Missing data, an
     * empty list, a parse error or no showable ad all lead to SKIP_TO_NEXT_PAGE.
     */
    private void initAdsData() {
        InstantTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String adsData = (String) SPUtil.get(WelcomeActivity.this, "boot_ads_data", "");
                KLog.d("开始解析启动广告数据：" + adsData);
                if (!TextUtils.isEmpty(adsData)) {
                    try {
                        BootAdsList adsList = JSON.parseObject(adsData, BootAdsList.class);
                        if (adsList != null && adsList.getRows() != null && adsList.getRows().size() > 0) {
                            List<BootAdsBean> adsBeans = adsList.getRows();
                            BootAdsBean defaultBean = null;
                            // curDate is the yyyyMMdd part and curTime the HHmm part. For example,
                            // a current time of 14:05:09 gives curTime "1405".
                            String nowTime = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMddHHmmss");
                            String curDate = nowTime.substring(0, 8);
                            String curTime = nowTime.substring(8, 12);
                            BootAdsBean adsBean;
                            // pick the ad whose date range and daily time window contain now
                            for (int i = 0; i < adsBeans.size(); i++) {
                                adsBean = adsBeans.get(i);
                                // A default ad is remembered rather than matched; when several are
                                // flagged, the last one in the list wins.
                                if (adsBean.getIsDefault() == 1) {
                                    defaultBean = adsBean;
                                } else if (!TextUtils.isEmpty(adsBean.getStartDate()) &&
                                        !TextUtils.isEmpty(adsBean.getStopDate()) &&
                                        !TextUtils.isEmpty(adsBean.getEffectiveTime()) &&
                                        curDate.compareTo(adsBean.getStartDate()) >= 0 &&
                                        curDate.compareTo(adsBean.getStopDate()) <= 0) {
                                    try {
                                        JSONArray timeJsonArray = new JSONArray(adsBean.getEffectiveTime());
                                        if (timeJsonArray.length() > 0) {
                                            org.json.JSONObject timeJsonObject;
                                            String tmpStartTime;
                                            String tmpStopTime;
                                            for (int j = 0; j < timeJsonArray.length(); j++) {
                                                timeJsonObject = timeJsonArray.optJSONObject(j);
                                                tmpStartTime = timeJsonObject.optString("start");
                                                tmpStopTime = timeJsonObject.optString("stop");
                                                // Plain string comparison works because both values
                                                // are fixed-width digits: "0930" falls between
                                                // "0800" and "1200". Both bounds are inclusive. The
                                                // break leaves only the inner loop, so a later
                                                // matching ad overwrites an earlier one.
                                                if (curTime.compareTo(tmpStartTime) >= 0 &&
                                                        curTime.compareTo(tmpStopTime) <= 0) {
                                                    WelcomeActivity.this.curAdsBean = adsBean;
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (org.json.JSONException e) {
                                        KLog.e(e);
                                    }
                                }
                            }
                            // Tries the matched ad first, then the default ad. When neither has
                            // content files on disk, the screen moves on.
                            boolean succeed = showAdsBean();
                            if (!succeed) {
                                WelcomeActivity.this.curAdsBean = defaultBean;
                                succeed = showAdsBean();
                            }
                            if (!succeed) {
                                KLog.d("未成功显示广告，跳转到下一页");
                                mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
                            }
                        } else {
                            KLog.d("暂无启动广告数据，跳转到下个界面");
                            mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
                        }
                    } catch (Exception e) {
                        KLog.e("加载启动广告数据失败，跳转到下个界面：" + e.getMessage());
                        mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
                    }
                } else {
                    KLog.d("暂无启动广告数据，跳转到下个界面");
                    mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
                }
            }
        });
    }

    /**
     * Checks whether curAdsBean has downloaded content and, if so, posts the message to show it
     * and returns true. Type 1 collects every picture whose file exists; type 2 uses only the
     * first row's video. Any other type, or a null bean, returns false.
     */
    private boolean showAdsBean() {
        boolean succeed = false;
        if (curAdsBean == null) {
            return succeed;
        }
        String imageDate = (String) SPUtil.get(this, "boot_ads_data_date", "");
        if (curAdsBean.getType() == 1) {
            List<BootAdsContentBean> contentBeans = curAdsBean.getContentRows();
            if (contentBeans != null && contentBeans.size() > 0) {
                String dispPicUrl;
                File file;
                for (BootAdsContentBean adsContentBean : contentBeans) {
                    // A content item with this fixed title is skipped when a stored image date
                    // exists and differs from today's yyyyMMdd. It is kept when no date has been
                    // stored.
                    if (TextUtils.equals(adsContentBean.getTitle(), "扬帆日历") && !TextUtils.isEmpty(imageDate) &&
                            !TextUtils.equals(imageDate, DateUtil.getCurrentTimeSpecifyFormat("yyyyMMdd"))) {
                        continue;
                    }
                    dispPicUrl = adsContentBean.getDispPicUrl();
                    KLog.d("dispPicUrl:" + dispPicUrl);
                    if (!TextUtils.isEmpty(dispPicUrl)) {
                        file = new File(NoHttpDownLoadManager.getDownloadFilePath(dispPicUrl));
                        if (file.exists() && file.isFile()) {
                            adsPicsContentList.add(adsContentBean);
                        }
                    }
                }
            }
            if (adsPicsContentList.size() > 0) {
                mHandler.sendEmptyMessage(MSG_SHOW_ADS_PICS);
                succeed = true;
            }
        } else if (curAdsBean.getType() == 2) {
            List<BootAdsContentBean> contentBeans = curAdsBean.getContentRows();
            if (contentBeans != null && contentBeans.size() > 0) {
                BootAdsContentBean adsContentBean = contentBeans.get(0);
                String contentUrl = adsContentBean.getDisplayUrl();
                KLog.d("contentUrl:" + contentUrl);
                if (!TextUtils.isEmpty(contentUrl)) {
                    File file = new File(NoHttpDownLoadManager.getDownloadFilePath(contentUrl));
                    if (file.exists() && file.isFile()) {
                        adsVodContent = adsContentBean;
                    }
                }
            }
            if (adsVodContent != null) {
                mHandler.sendEmptyMessage(MSG_SHOW_ADS_VOD);
                succeed = true;
            }
        }
        return succeed;
    }

    /**
     * Posts the first picture switch, then makes the image clickable. A click opens the main
     * screen with the current item, except that action types 4 and 7 need a non-empty action URL.
     * A click before the first switch reads index -1, which throws, and the catch ignores it.
     */
    public void showAdsPics() {
        KLog.i();
        mHandler.sendEmptyMessage(MSG_SWITCH_ADS_PIC);

        bootImage.setEnabled(true);
        bootImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    BootAdsContentBean contentBean = adsPicsContentList.get(curAdsPicIndex);
                    if (contentBean != null) {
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

        startSkipTimer();
    }

    /**
     * Shows the next picture from its downloaded file. It schedules another switch only while a
     * later picture exists, so the last one stays on screen until the countdown ends.
     */
    private void switchAdsPic() {
        curAdsPicIndex++;
        KLog.d(curAdsPicIndex);
        if (curAdsPicIndex < adsPicsContentList.size()) {
            BootAdsContentBean contentBean = adsPicsContentList.get(curAdsPicIndex);
            Glide.with(this)
                    .load(NoHttpDownLoadManager.getDownloadFilePath(contentBean.getDispPicUrl()))
                    .priority(Priority.IMMEDIATE)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(new ViewTarget<ImageView, GlideDrawable>(bootImage) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            this.view.setImageDrawable(resource);
                        }
                    });
            Log.e("TAG哈哈哈2", "广告走了没");
            // the total ad duration is split evenly across the pictures
            if (curAdsPicIndex < adsPicsContentList.size() - 1) {
                // For example, a 6-second ad with 3 pictures switches every 2000 ms, and 5 seconds
                // with 3 pictures gives 1666 ms. A duration of 0 gives a 0 ms delay while the
                // countdown still runs for 3 seconds.
                mHandler.sendEmptyMessageDelayed(MSG_SWITCH_ADS_PIC, curAdsBean.getDuration()*1000/adsPicsContentList.size());
            }
        }
    }

    public void showAdsVod() {
        videoView = (VideoView) findViewById(R.id.video_view);
        // The drawable chosen by SDK level covers the view until the first video frame renders,
        // and is then cleared in the info listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            videoView.setBackgroundResource(R.drawable.welcome_bg_new);
        } else {
            videoView.setBackgroundResource(R.drawable.welcome_bg);
        }
        videoView.setVisibility(View.VISIBLE);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarts playback on completion and sets looping, so the video repeats until the
                // countdown or a touch leaves the screen.
                mp.start();
                mp.setLooping(true);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                KLog.i("onError");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the screen moves on.
                skipToMain(null);
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                // Scales the video to fill the screen. For example, a 1080x1920 video on a
                // 1080x2340 screen has a ratio of 0.5625, above 0.4615. The width becomes
                // 1080*2340/1920 = 1316, and each side margin is -(1316-1080)/2 = -118, cropping
                // the overflow.
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();
                double mp_ratio = videoWidth * 1f / videoHeight;
                KLog.d("视频尺寸：x=" + videoWidth + "|y=" + videoHeight + "|ratio=" + mp_ratio);

                int screenWidth = CommonUtil.getDeviceSize(AppApplication.getApp()).x;
                int screenHeight = CommonUtil.getDeviceSize(AppApplication.getApp()).y;
                double screen_ratio = screenWidth * 1f / screenHeight;
                KLog.d("手机尺寸：x=" + screenWidth + "|y=" + screenHeight + "|ratio=" + screen_ratio);

                // scale the video to cover the screen, cropping the overflow with negative margins
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (mp_ratio > screen_ratio) {
                    int calVideoWidth = videoWidth * screenHeight / videoHeight;
                    lp.leftMargin = (calVideoWidth - screenWidth) / 2 * -1;
                    lp.rightMargin = lp.leftMargin;
                    videoWidth = calVideoWidth;
                } else {
                    int calVideoHeight = videoHeight * screenWidth / videoWidth;
                    lp.topMargin = (calVideoHeight - screenHeight) / 2 * -1;
                    lp.bottomMargin = lp.topMargin;
                    videoHeight = calVideoHeight;
                }
                KLog.d("显示尺寸：x=" + videoWidth + "|y=" + videoHeight);

                videoView.setLayoutParams(lp);
                int colorSplashBackground = 0;


                // The info listener exists only from API 17. Below that the background is cleared
                // at once, and from 17 up it is cleared when the first frame renders. Colour value
                // 0 is transparent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                            if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                videoView.setBackgroundColor(colorSplashBackground);
                            }
                            return true;
                        }
                    });
                } else {
                    videoView.setBackgroundColor(colorSplashBackground);
                }
            }
        });

        // Every touch event calls skipToMain; the hasSkipped guard turns repeats from the same
        // gesture into no-ops. Action types 4 and 7 with an empty action URL ignore touches.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (adsVodContent.getActionType() == 4 || adsVodContent.getActionType() == 7) {
                    if (TextUtils.isEmpty(adsVodContent.getActionUrl())) {
                        return false;
                    }
                }
                skipToMain(adsVodContent);
                return false;
            }
        });
        videoView.setVideoPath(NoHttpDownLoadManager.getDownloadFilePath(adsVodContent.getDisplayUrl()));
        videoView.requestFocus();
        videoView.start();
        startSkipTimer();
    }


    /**
     * Shows the skip button only when isSkip is 1. The countdown starts from the ad's duration, or
     * from 3 seconds when the duration is 0 or less.
     */
    private void startSkipTimer() {
        KLog.i("BEGIN:开始倒计时");
        int isSkip = curAdsBean.getIsSkip();
        KLog.i("isSkip:" + isSkip);
        if (isSkip == 1) {
            skipBtn.setVisibility(View.VISIBLE);
        } else {
            skipBtn.setVisibility(View.GONE);
        }
        if (curAdsBean.getDuration() > 0) {
            time = curAdsBean.getDuration();
        } else {
            time = 3;
        }
        countDown();
    }

    /**
     * Each step shows the seconds left and schedules the next step one second later. When time
     * reaches 1, it shows "1" and leaves at once. A 3-second start therefore shows 3, 2, 1 and
     * calls skipToMain about two seconds in.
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
     * stopCountDown is set only when a step was scheduled, and it also stops a step that is
     * already running from rescheduling.
     */
    private void cancelCountDown() {
        if (countDownRunnable != null) {
            mHandler.removeCallbacks(countDownRunnable);
            stopCountDown = true;
        }
    }

    private boolean needShowGuide() {
        // An empty stored version means no guide has been shown yet; skipToMain stores the current
        // version when it opens the guide.
        String lastAppVersion = (String) SPUtil.get(this, "last_login_app_version", "");
        String version = com.elnenix.library.util.CommonUtil.getPackageInfo().versionName;
        boolean showGuideThisTime = false;
        // the guide is shown on first launch; version upgrades only count while verNeedShowGuide is on
        if (!TextUtils.isEmpty(lastAppVersion)) {
            showGuideThisTime = ApkDownloadManager.isDownLoadPackage(lastAppVersion, version) && verNeedShowGuide;
        } else {
            showGuideThisTime = true;
        }
        KLog.i("showGuideThisTime=" + showGuideThisTime);
        return showGuideThisTime;
    }

    /**
     * Guard that lets only the first skipToMain call act, since the timer, the skip button, a
     * touch, a video error and the handler can all call it.
     */
    boolean hasSkipped = false;

    /**
     * Clears pending stage messages and pauses the video, then opens either the guide page or the
     * main screen with the tapped ad content, which may be null. It finishes with a fade
     * transition.
     */
    private synchronized void skipToMain(BootAdsContentBean adsContentBean) {
        if (hasSkipped) {
            return;
        }
        hasSkipped = true;
        removeMsgs();
        if (videoView != null && videoView.canPause()) {
            videoView.pause();
        }

        if (needShowGuide()) {
            startActivity(new Intent(this, GuidePageActivity.class));
            // Storing the current version right after opening the guide makes needShowGuide false
            // on later launches.
            SPUtil.put(this, "last_login_app_version",
                    com.elnenix.library.util.CommonUtil.getPackageInfo().versionName);
        } else {

            // Drops the forced fullscreen before handing off, so the main screen is not opened
            // from a window that hides the status bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            GotoActivityHelper.goToMainFragmentActivity(this, adsContentBean);
        }
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending stage messages so none of them runs after the activity is destroyed.
        removeMsgs();
    }

    /**
     * Removes queued messages by code only; a Runnable posted with postDelayed has to be removed
     * separately, as cancelCountDown does.
     */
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

    /**
     * Left empty so the back key does nothing here; the screen is left through the dialogs, the
     * skip button, the timer or a forward.
     */
    @Override
    public void onBackPressed() {
    }
}
