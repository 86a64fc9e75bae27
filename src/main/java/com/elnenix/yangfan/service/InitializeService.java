/*
 * Runs one-time app setup on an IntentService worker thread. initApp starts the service with a
 * private action, and onHandleIntent calls performInit only when that action matches. performInit
 * runs initMainProc and then configures the HTTP host. initMainProc installs the default EventBus,
 * loads cached HTML, creates the speech utility, registers player and circle callbacks, starts the
 * X5 web kernel and initializes one-key login. PlayerManager and YFCircleAplication keep those
 * callbacks and run them later from other components; the callbacks read settings through
 * SettingDao and login state through BizLogin, and doShare and popDialog are reached only through
 * them.
 */
package com.elnenix.yangfan.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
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
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.RichTextHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.upload.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 初始化service
 */
public class InitializeService extends IntentService {
    /**
     * initApp sets this action and onHandleIntent checks it; an intent with any other action does
     * nothing.
     */
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.elnenix.yangfan.service.action.INIT";

    /**
     * IntentService requires a name for its worker thread, and the super call supplies it.
     */
    public InitializeService() {
        super("InitializeService");
    }

    /**
     * Builds an explicit intent for this service and starts it, then returns at once; the work
     * runs later on the service's worker thread.
     */
    public static void initApp(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        // Sets the package to this app's own package as well as naming the explicit class.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can deliver a null intent, so that case is skipped along with unknown
        // actions.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                performInit();
            }
        }
    }

    /**
     * 全局初始化
     */
    private void performInit() {
        KLog.i();
        // Main-process setup runs to the end before the HTTP host is configured.
        initMainProc();

        //配置域名
        HttpRequestManager.configHttpHost();
    }

    /**
     * 主进程初始化
     */
    private void initMainProc() {
        KLog.i();

        // Installs the default EventBus before the other steps, so later default-bus users get
        // this configuration.
        configEventBus();

        // 读取本地缓存的Html数据
        RichTextHelper.initLocalHtml(getApplicationContext());

        // 语音识别初始化
        SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APP_ID");

        // 初始化播放器
        initPlayer();

        //初始化圈子相关依赖库
        initCircle();

        // Asks the X5 downloader whether the kernel still needs downloading; the installed core
        // and SDK versions are read and logged only when it does not.
        boolean isNeed = TbsDownloader.needDownload(getApplicationContext(), false);
        KLog.i(X5TAG, " needDownload is " + isNeed);

        if (!isNeed) {
            int coreVer = WebView.getTbsCoreVersion(AppApplication.getApp());
            int sdkVer = WebView.getTbsSDKVersion(AppApplication.getApp());
            KLog.i(X5TAG, "coreVer=" + coreVer + " sdkVer=" + sdkVer);
        }

        //初始化X5Web浏览内核
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                KLog.i(X5TAG, " onViewInitFinished is " + arg0);

            }

            @Override
            public void onCoreInitFinished() {
                KLog.i(X5TAG, " onCoreInitFinished");
            }
        };

        // Registered before initX5Environment is called, so events from that call can reach this
        // listener.
        QbSdk.setTbsListener(new TbsListener() {

            @Override
            public void onDownloadFinish(int i) {
                KLog.i(X5TAG, "onDownloadFinish is " + i);
            }

            @Override
            public void onInstallFinish(int i) {
                KLog.i(X5TAG, "onInstallFinish is " + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                KLog.i(X5TAG, "onDownloadProgress:" + i);
            }
        });

        //X5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);


        //初始化极光一键登录
        initJPushOneKeyAuth();
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // The callback reads the setting on every call, so a changed flag takes effect without
        // registering again.
        PlayerManager.getInstance().registerCallback("callback_player", new PlayerCallback() {
            @Override
            public boolean allowNoWifiPlay() {
                String allowPlayOnTravel = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "0");//默认0，不允许在非wifi下播放
                // Only the exact string "1" allows play; the default "0" or any other value
                // returns false.
                if ("1".equals(allowPlayOnTravel)) {
                    //允许非wifi下播放
                    KLog.d("允许非wifi网络播放打开状态");
                    return true;
                }
                return false;
            }
        });

        // Lets the player pause the floating window's playback through FloatViewManager.
        PlayerManager.getInstance().registerCallback("callback_float", new FloatCallback() {
            @Override
            public void pauseFloatPlay() {
                FloatViewManager.getInstance().pausePlay();
            }
        });
    }

    /**
     * Builds a ShareDataBean from the circle module's arguments and shows a share dialog, not full
     * screen, on the Context passed in; imageUrl fills both the image field and the big-image
     * field.
     */
    private void doShare(Context context, final String titleUrl, String title, String text, String imageUrl, String contentId, String contentType, String fromType) {
        KLog.i("点击分享按钮");
        ShareDataBean shareData = new ShareDataBean();
        shareData.setTitle(title);
        shareData.setTitleurl(titleUrl);
        shareData.setText(text);
        shareData.setImageUrl(imageUrl);
        shareData.setBigImageUrl(imageUrl);
        // Attach info is added only when contentId and contentType are both non-empty, and
        // fromType is optional. Example: id "42", type "video" and fromType null give attach info
        // with type "video" and id "42" but no fromType key.
        if (!TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(contentType)) {
            JSONObject attachInfo = new JSONObject();
            attachInfo.put("type", contentType);
            attachInfo.put("id", contentId);
            if (!TextUtils.isEmpty(fromType)) {
                attachInfo.put("fromType", fromType);
            }

            shareData.setContenttype(contentType);
            shareData.setContentId(contentId);
            shareData.setAttachInfo(attachInfo.toJSONString());
        }
        ShareDialogBuilder.with(context)
                .setShareData(shareData)
                .setFullScreen(false)
                .build().show();
    }

    /**
     * 初始化圈子相关依赖库
     */
    private void initCircle() {

        //分享
        YFCircleAplication.getInstance().registerCallback("share_callback", new ShareDataCallback() {
            // This overload passes no content id or type, so doShare builds no attach info.
            @Override
            public void shareData(Context context, String titleUrl, String title, String text, String imageUrl) {
                doShare(context, titleUrl, title, text, imageUrl, null, null, null);
            }

            @Override
            public void shareData(Context context, String titleUrl, String title, String text, String imageUrl, String contentId, String contentType) {
                // Passes the content id and type but no fromType, so the attach info holds only
                // type and id.
                doShare(context, titleUrl, title, text, imageUrl, contentId, contentType, null);
            }


            @Override
            public void jumpToViewPicture(Context context, ArrayList<String> pictureList, int currentIndex) {
                //查看图片
                GotoActivityHelper.jumpToViewPicture(context, pictureList, currentIndex);
            }

            @Override
            public void playVideo() {
            }

        });

        // 用户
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
                // Shows the binding prompt without the centered message and dismiss listener that
                // popDialog adds.
                bindPhone(context);
            }

            @Override
            public boolean isBindMobileNumberNew(Context context) {
                // Returns true when certification is off (the setting is not "1") or a number is
                // already bound. Otherwise it shows the binding dialog and returns false, which
                // tells the caller to stop.
                String mobileNumberBind = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                if (TextUtils.equals(mobileNumberBind, "1")) {
                    if (!BizLogin.isBindMobileNumber()) {
                        popDialog(context);
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
                return false;
            }
        });

        //推送
        YFCircleAplication.getInstance().registerCallback("xg_callback", new XGDataCallback() {
            @Override
            public String getCustomContent(Activity activity) {
                return null;
            }
        });

        // 上传
        YFCircleAplication.getInstance().registerCallback("upload_callback", new UploadCallback() {
            @Override
            public String uploadFile(String path, String filename, String serviceName, boolean serviceNameNeedDate) {
                // Both upload methods read KEY_CIRCLE_PASS_TOKEN fresh on each call, defaulting to
                // "", and pass it to UploadManager as its server URL argument.
                String serverUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_CIRCLE_PASS_TOKEN, "");
                return UploadManager.getInstance().putNormalFile(path,
                        filename, serviceName, serverUrl,
                        serviceNameNeedDate);
            }

            @Override
            public int resumeUploadFileByRecordKey(String recordKey) {
                String serverUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_CIRCLE_PASS_TOKEN, "");
                // Restarts a recorded upload by its key and returns UploadManager's int result
                // unchanged.
                return UploadManager.getInstance().restartNormalFile(recordKey, serverUrl);
            }
        });
    }

    /**
     * Prompt used by isBindMobileNumberNew: cancel does nothing, and the positive button opens the
     * bind-mobile screen with the given Context.
     */
    private void popDialog(final Context context) {
        final CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setMessage("您需要绑定手机号才能操作！");
        commonDialog.setMessageGravity(Gravity.CENTER);

        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                commonDialog.dismiss();
            }
        });

        commonDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
            }
        }, "取消");

        commonDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                GotoActivityHelper.gotoBindMobileNumberActivity(context);
            }
        }, "去绑定");
        commonDialog.showDialog();
    }


    public void bindPhone(final Context context) {
        final CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setMessage("您需要绑定手机号才能操作！");
        commonDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {

            }
        }, "取消");

        commonDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                //进入绑定手机界面
                GotoActivityHelper.gotoBindMobileNumberActivity(context);
            }
        }, "去绑定");//绑定按钮
        commonDialog.showDialog();
    }

    private void configEventBus() {
        // installDefaultEventBus throws if a default bus already exists, for example when init
        // runs twice; the catch logs that and carries on.
        try {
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
     * Log tag for every X5 message in initMainProc; as a static field it is set before any
     * instance method reads it.
     */
    private static String X5TAG = "X5WebView";

    /**
     * 初始化一键登录相关
     */
    private void initJPushOneKeyAuth() {
        // Initializes one-key login with timeout value 5000; pre-login is requested from this
        // callback only when the result code is 8000, using the same timeout.
        JVerificationInterface.init(this, 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int i, final String s) {
                Log.d("JVerificationInterface", "11++++++code=" + i + ", msg=" + s);
                if (i == 8000) {
                    // InitializeService.this is needed here because plain this would be the
                    // anonymous callback, not a Context.
                    JVerificationInterface.preLogin(InitializeService.this, 5000, new PreLoginListener() {
                        @Override
                        public void onResult(int i, String s, org.json.JSONObject jsonObject) {
                            Log.d("JVerificationInterface", "22++++++i=" + i + ", s=" + s);
                        }
                    });
                }
            }
        });
    }
}
