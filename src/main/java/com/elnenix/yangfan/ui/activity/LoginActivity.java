/*
 * Runs the password login screen and, through its static methods, the one-key phone login flow.
 * onCreate sets up the title bar and views, and onClick checks the agreement box, the phone format
 * and the password before passing the credentials to BizLogin. The QQ, WX and Sina buttons go to
 * BizOauthLogin after network checks. Results come back as BizLogin message codes in
 * handleActMessage, and each success path ends in dealLoginSucceed, which notifies listeners,
 * starts sync work and finishes this screen when it is the caller. The one-key flow configures
 * JVerificationInterface's auth page for both orientations and logs in with the token it returns;
 * on two other result codes it opens this screen instead.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.WebViewUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.LoginStatusNotifyEvent;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.task.GetMyNoticeListManager;
import com.elnenix.yangfan.task.SynchSubScripteChannelTask;
import com.elnenix.yangfan.ui.biz.BizForgetPwd;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizOauthLogin;
import com.elnenix.yangfan.ui.biz.BizPerfectInformation;
import com.elnenix.yangfan.ui.biz.BizQuickLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

import org.json.JSONObject;

/**
 * Password login screen. Its static methods also run the one-key login flow for callers outside
 * this screen. It closes itself on the "com.elnenix.yangfan.FINISH" broadcast.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handles the password login request; it is built with mHandler and also receives the
     * onActivityResume and onActivityDestory lifecycle calls.
     */
    private BizLogin mBiz;
    /**
     * Runs the QQ, WX and Sina authorisation and the later server login that follows a
     * MSG_AUTH_COMPLETE message.
     */
    private BizOauthLogin bizOauthLogin;

    private Button btnLogin;
    private TextView txtQuickLogin;
    private TextView txtForgetPwd;
    private EditText edtLoginPhone;
    private EditText edtLoginPwd;
    private ImageView imgLoginQQ;
    private ImageView imgLoginWX;
    private ImageView imgLoginSina;
    private TextView txtAgreement;
    private TextView txtDeclaration;
    private CheckBox checkBox;

    /**
     * Holds the phone and password read at the last login tap that passed the agreement check, so
     * they reflect the submitted values, not live edits.
     */
    private String loginPhone = "";
    private String loginPwd = "";
    /**
     * Set whenever the user leaves for the register, quick login or forget-password screen, so
     * that onResume rebuilds ValueConstant.checkNum from the fields on return.
     */
    private boolean isReset = false;
    /**
     * Tracks the agreement checkbox and gates the password login. It is read from the box on
     * every checkbox click and before each password login.
     */
    private boolean isClick=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The receiver is registered here and unregistered in onDestroy, so any FINISH broadcast
        // sent while this screen exists closes it.
        IntentFilter intentFilter = new IntentFilter("com.elnenix.yangfan.FINISH");
        registerReceiver(finishRecive, intentFilter);
        mBiz = new BizLogin(mHandler, this);
        bizOauthLogin = new BizOauthLogin(mHandler, this);
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_login));
        getTitleBar().setBackground(android.R.color.transparent);
        getTitleBar().enableBackBtn("", R.drawable.ic_close, null);
        // The right-hand "注册" (register) button opens the register screen and closes this one
        // instead of stacking on top of it.
        getTitleBar().enableRightBtn("注册", 0, getResources().getColor(R.color.main_color), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isReset = true;
                BizRegister.startActivity(LoginActivity.this);
                finish();
            }
        });
        /*沉浸式状态布局与status状态栏重叠处理*/
        setImmersionTitle(getTitleBar().getTitle());
        initView();
    }

    private void initView() {
        edtLoginPhone = (EditText) findViewById(R.id.edt_login_phone);
        edtLoginPwd = (EditText) findViewById(R.id.edt_login_pwd);
        btnLogin = (Button) findViewById(R.id.btn_login);
        txtQuickLogin = (TextView) findViewById(R.id.txt_quick_login);
        txtForgetPwd = (TextView) findViewById(R.id.txt_forget_pwd);
        imgLoginQQ = (ImageView) findViewById(R.id.img_login_qq);
        imgLoginWX = (ImageView) findViewById(R.id.img_login_wx);
        imgLoginSina = (ImageView) findViewById(R.id.img_login_sina);
        txtAgreement = (TextView) findViewById(R.id.txt_register_agreement);
        txtDeclaration = (TextView) findViewById(R.id.txt_register_declaration);

        btnLogin.setOnClickListener(this);
        txtQuickLogin.setOnClickListener(this);
        txtForgetPwd.setOnClickListener(this);
        imgLoginQQ.setOnClickListener(this);
        imgLoginWX.setOnClickListener(this);
        imgLoginSina.setOnClickListener(this);
        txtAgreement.setOnClickListener(this);
        txtDeclaration.setOnClickListener(this);

        // Both fields share btnLogin and the same count of 2, one for each field that must hold
        // text.
        edtLoginPhone.addTextChangedListener(new EditChangedListener(btnLogin, 2));
        edtLoginPwd.addTextChangedListener(new EditChangedListener(btnLogin, 2));
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkBox.setOnClickListener(this);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ValueConstant.checkNum is shared state, so after another screen has used it, it is reset
        // and then raised once for each field that still holds text. With a phone entered and the
        // password empty it ends one above its reset value; with both filled it ends two above,
        // the count given to each EditChangedListener.
        if (isReset) {
            initCheckNum();
            if (!TextUtils.isEmpty(edtLoginPhone.getText().toString())) {
                ValueConstant.checkNum++;
            }
            if (!TextUtils.isEmpty(edtLoginPwd.getText().toString())) {
                ValueConstant.checkNum++;
            }
        }

        // Runs on every resume, whether or not isReset is set.
        mBiz.onActivityResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The fast-double-click guard comes before all checks, so a quick second tap
                // cannot send a second login request.
                if (CommonUtil.isFastDoubleClick())
                    return;

               // The checks run in a fixed order: agreement, empty phone, phone format, empty
               // password. Only the first failure shows a toast, and nothing is sent unless all
               // four pass.
               isClick = checkBox.isChecked();
               if (isClick){
                   loginPhone = edtLoginPhone.getText().toString();
                   loginPwd = edtLoginPwd.getText().toString();
                   if (TextUtils.isEmpty(loginPhone)) {
                       showToast(R.string.string_input_phone_hint);
                       return;
                   }

                   // 手机号格式
                   boolean b = CommonUtil.phonenumberCheck(loginPhone);
                   if (!b) {
                       showToast(R.string.string_input_phone_format_error);
                       return;
                   }

                   if (TextUtils.isEmpty(loginPwd)) {
                       showToast(R.string.string_input_pwd_hint);
                       return;
                   }

                   // The wait dialog is shown before the request, so cancelling it calls
                   // waitDialogCallBack and cancels the request tagged "login".
                   showWaitingDlg("正在登录，请稍候...", waitDialogCallBack);
                   // The outcome arrives later as MSG_LOGIN_SUCCESS or MSG_LOGIN_FAILED in
                   // handleActMessage, which closes this dialog.
                   mBiz.login(loginPhone, loginPwd, ValueConstant.USER_TYPE_NORMAL);
               }else {
                   showToast(R.string.string_please_click_agree);
               }

                break;
            case R.id.txt_quick_login:
                // Quick login and forget password keep this screen open underneath, so isReset
                // makes the field count rebuild when the user returns.
                isReset = true;
                BizQuickLogin.startActivity(this);
                break;
            case R.id.txt_forget_pwd:
                isReset = true;
                BizForgetPwd.startActivity(this);
                break;
            case R.id.img_login_qq:
                if (CommonUtil.isFastDoubleClick())
                    return;
                // Each third-party login checks the network first, so an offline tap shows a toast
                // and never reaches BizOauthLogin.
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    showToast(R.string.http_network_error);
                    return;
                }
                bizOauthLogin.loginQQ();
                break;
            case R.id.img_login_wx:
                if (CommonUtil.isFastDoubleClick())
                    return;
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    showToast(R.string.http_network_error);
                    return;
                }

                // WX login needs one more check than QQ or Sina: the WX app must be installed.
                if (!AppInstallHelper.isWeixinAvilible(this)) {
                    showToast(R.string.sharedialog_not_install_weixin);
                    return;
                }
                bizOauthLogin.loginWX();
                break;
            case R.id.img_login_sina:
                if (CommonUtil.isFastDoubleClick())
                    return;
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    showToast(R.string.http_network_error);
                    return;
                }

                bizOauthLogin.loginSina();
                break;
            case R.id.txt_register_agreement:
                String url = HtmlPageHelper.getAgreementPageUrl();
                GotoActivityHelper.gotoStaticWebAcitivity(this, url, getResources().getString(R.string.title_regist_agreement));
                break;
            case R.id.txt_register_declaration:
                String declarationHtml = HtmlPageHelper.getDeclarationPageUrl();
                GotoActivityHelper.gotoStaticWebAcitivity(this, declarationHtml, getResources().getString(R.string.set_declaration));
                break;
            // The flag is read from the box's checked state, so it stays in step with the box.
            case R.id.checkbox:
                isClick = checkBox.isChecked();
            default:
                break;
        }
    }

    /**
     * Shared by the password-login dialog and the OAuth-login dialog shown in handleActMessage; in
     * both cases cancelling cancels the "login" tagged request.
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("login");
        }
    };

    private BroadcastReceiver finishRecive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is checked again here even though the filter already matches this action
            // alone.
            if ("com.elnenix.yangfan.FINISH".equals(action)) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; mBiz is released after the receiver is
        // removed.
        unregisterReceiver(finishRecive);
        mBiz.onActivityDestory();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // Codes not listed here fall out of the switch with no effect.
        switch (msg.what) {
            case BizLogin.MSG_LOGIN_SUCCESS:
                KLog.d("登录成功");
                dealLoginSucceed(this, false);
                break;
            case BizLogin.MSG_LOGIN_FAILED:
                // A failed password login only closes the dialog and logs here; no toast is shown
                // in this method.
                dismissWaitingDlg();
                KLog.d("登录失败");
                break;
            case BizLogin.MSG_AUTH_CANCEL:
                KLog.d("取消授权");
                dismissWaitingDlg();
                showToast(R.string.auth_cancel);
                break;
            case BizLogin.MSG_AUTH_ERROR:
                KLog.d("授权失败");
                dismissWaitingDlg();
                showToast(R.string.auth_error);
                break;
            case BizLogin.MSG_AUTH_COMPLETE: //授权成功，登录
                KLog.d("授权成功");
                // Authorisation is only the first step: a second wait dialog covers the server
                // login that oauthLogin starts with the whole message, and its result returns as
                // MSG_AUTH_LOGIN_SUCCESS.
                showWaitingDlg("正在登录，请稍候...", waitDialogCallBack);
                bizOauthLogin.oauthLogin(msg);
                break;
            case BizLogin.MSG_AUTH_LOGIN_SUCCESS: //授权登录成功
                KLog.d("授权登录成功");
                dealLoginSucceed(this, true);
                break;
        }
    }

    /**
     * Called from both this screen and the one-key flow, so context may be any Context. It posts
     * the login event and broadcast first, then handles the OAuth or password case, then starts
     * cookie clearing, share-data saving, channel sync, the notice list and the open_client
     * credits task. It finishes the screen only when context is a LoginActivity.
     */
    private static void dealLoginSucceed(Context context, boolean isOAuth) {
        EventBusHelper.postEvent(new LoginStatusNotifyEvent(true));
        BroadcastHelper.sendLoginSuccBroadcast(context);
        if (isOAuth == true) {
            // 需要先判断是首次注册、已换绑手机号
            String isFirstLogin = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_FIST_LOGIN, "0");
            KLog.d("isFistLogin:_" + isFirstLogin);
            if ("1".equals(isFirstLogin)) {
                // 首次登陆，检查是否已验证手机号
                String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
                if (TextUtils.equals(isCertification, "1")) {
                    BizPerfectInformation.startBindPhoneActivity(context);
                }
            }
        } else {
            // On the non-OAuth path the waiting dialog is closed only if the context is a
            // BaseActivity; other contexts have no dialog to close.
            if (context instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) context;
                baseActivity.dismissWaitingDlg();
            }
        }
        WebViewUtil.clearWebCookies();
        BizSubscripteGuidAct.saveShareDataToDB();
        // 同步频道数据
        BackgroudTaskManager.getInstance().execute(new SynchSubScripteChannelTask());
        // 获取消息列表。
        GetMyNoticeListManager.getInstance().getNoticeList();
        CreditsTaskHelper.doTask(TaskType.open_client);
        // From the one-key flow the context is whatever the caller passed, so setResult and finish
        // happen only when that is this screen.
        if (context instanceof LoginActivity) {
            LoginActivity act = (LoginActivity) context;
            act.setResult(RESULT_OK);
            act.finish();
        }
    }

    /**
     * Returns true only when a SIM card is present, the SDK reports a successful init and
     * verification is enabled. The login itself then runs asynchronously. A false result means
     * nothing was started.
     */
    public static boolean preOnKeyLogin(Context context) {
        if (CommonUtil.hasSimCard(context) && JVerificationInterface.isInitSuccess() && JVerificationInterface.checkVerifyEnable(context)){
            checkOneKeyLogin(context);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The handler built here is bound to the caller's context and serves only the one-key login
     * result, separate from this screen's mHandler.
     */
    private static void checkOneKeyLogin(final Context context) {
        final BaseHandler onKeyLoginHandler = new BaseHandler(context, new BaseHandler.HandleMsgCallback() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case BizLogin.MSG_LOGIN_SUCCESS:
                        KLog.d("登录成功");
                        dealLoginSucceed(context, false);
                        // The one-key flag is stored after dealLoginSucceed has run its success
                        // steps.
                        SPUtil.put(context, "login_type_one_key", true);
                        break;
                    case BizLogin.MSG_LOGIN_FAILED:
                        KLog.d("登录失败");
                        break;
                }
            }
        });
        JVerifyUIConfig fullScreenPortraitConfig1 = getFullScreenPortraitConfig(context);
        JVerifyUIConfig fullScreenPortraitConfig2 = getFullScreenPortraitConfigLandscape(context);
        // The first config is for portrait and the second for landscape, and both must be set
        // before loginAuth opens the auth page.
        JVerificationInterface.setCustomUIWithConfig(fullScreenPortraitConfig1, fullScreenPortraitConfig2);

        LoginSettings loginSettings = new LoginSettings();
        // With auto-finish off the auth page stays open after a result, so onResult closes it by
        // calling dismissLoginAuthActivity for every code.
        loginSettings.setAutoFinish(false);
        int timeout = 7000;
        loginSettings.setTimeout(timeout);  //设置sdk的请求超时时间, 单位ms
        JVerificationInterface.loginAuth(context, loginSettings, new VerifyListener() {
            @Override
            public void onResult(int code, String token, String operator, JSONObject object) {
                Log.d("JVerificationInterface", "33++++++code=" + code + ", token=" + token + " ,operator=" + operator);
                // Code 6000 gives a token that BizLogin sends with oneKeyLogin, using the handler
                // above. The pre-login cache is then cleared and, inside a task handed to
                // BackgroudTaskManager, preLogin runs again after a 2000 ms sleep with a 5000 ms
                // timeout. Its result is only logged.
                if (code == 6000){
                    new BizLogin(onKeyLoginHandler, context).oneKeyLogin(token);
                    JVerificationInterface.clearPreLoginCache();
                    BackgroudTaskManager.getInstance().execute(new Runnable() {

                        @Override
                        public void run() {
                            SystemClock.sleep(2000);
                            JVerificationInterface.preLogin(context, 5000, new PreLoginListener() {
                                @Override
                                public void onResult(int i, String s, JSONObject jsonObject) {
                                    Log.d("JVerificationInterface", "44++++++i=" +i + ", s=" + s);
                                }
                            });
                        }
                    });
                } else if (code == 2005){
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (code == 6001) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });
    }

    /**
     * Builds the portrait layout of the auth page: logo, number field and login button at fixed
     * vertical offsets, a privacy line with a second link to the declare page, and a hint toast
     * when the box is unchecked.
     */
    private static JVerifyUIConfig getFullScreenPortraitConfig(final Context context) {
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();

        uiConfigBuilder.setSloganTextColor(0xffd0d0d9);
        uiConfigBuilder.setLogoOffsetY(103);
        uiConfigBuilder.setNumFieldOffsetY(190);
        uiConfigBuilder.setPrivacyState(true);
        uiConfigBuilder.setLogoImgPath("ic_launcher");
        uiConfigBuilder.setNavTransparent(true);

        uiConfigBuilder.setCheckedImgPath(null);
        uiConfigBuilder.setNumberColor(0xff222328);
        uiConfigBuilder.setLogBtnImgPath("umcsdk_login_btn_bg");
        uiConfigBuilder.setLogBtnTextColor(Color.WHITE);
        uiConfigBuilder.setLogBtnText("一键登录");
        uiConfigBuilder.setLogBtnOffsetY(255);
        uiConfigBuilder.setLogBtnWidth(300);
        uiConfigBuilder.setLogBtnHeight(45);
        uiConfigBuilder.setPrivacyCheckboxSize(20);


        uiConfigBuilder.setAppPrivacyColor(0xffBBBCC5, 0xff8998FF);
        CommonUtil.getDeviceSize(context);

        uiConfigBuilder.setPrivacyState(false);
        uiConfigBuilder.setPrivacyTextWidth(310);
        uiConfigBuilder.setPrivacyText("登录即同意", "并使用本机号码登录");
        uiConfigBuilder.setPrivacyCheckboxHidden(false);
        uiConfigBuilder.setPrivacyTextCenterGravity(true);
        uiConfigBuilder.setPrivacyTextSize(12);
        // The query value is the current time, so each build of this config carries a different
        // privacy-policy URL.
        uiConfigBuilder.setAppPrivacyTwo("隐私政策", HtmlPageHelper.getDeclarePageUrl()+"?t="+System.currentTimeMillis());
        uiConfigBuilder.setPrivacyOffsetX(10);
        uiConfigBuilder.enableHintToast(true, Toast.makeText(context, "请勾选下方协议", Toast.LENGTH_SHORT));

        // Adds a custom "其他登录方式" (other login methods) text 360 dp from the top, converted to
        // pixels with Dp2Px and centred horizontally.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, CommonUtil.Dp2Px(context, 360), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView tv = new TextView(context);
        tv.setText("其他登录方式");
        tv.setTextColor(context.getResources().getColor(R.color.changedialog_btn_color));
        tv.setLayoutParams(layoutParams);
        // Clicking the custom text opens this screen and then closes the auth page.
        uiConfigBuilder.addCustomView(tv, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                toNativeVerifyActivity(context);
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });
        return uiConfigBuilder.build();
    }

    /**
     * Builds the landscape layout with smaller offsets than portrait (login button at 147 instead
     * of 255, custom text at 203 dp instead of 360). It also sets explicit checked and unchecked
     * images for the privacy box and a 16 size box instead of 20.
     */
    private static JVerifyUIConfig getFullScreenPortraitConfigLandscape(final Context context) {
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();

        uiConfigBuilder.setSloganTextColor(0xffd0d0d9);
        uiConfigBuilder.setLogoOffsetY(0);
        uiConfigBuilder.setNumFieldOffsetY(85);
        uiConfigBuilder.setPrivacyState(true);
        uiConfigBuilder.setLogoImgPath("ic_launcher");
        uiConfigBuilder.setSloganOffsetY(115);
        uiConfigBuilder.setNavTransparent(true);
        uiConfigBuilder.setNumberColor(0xff222328);
        uiConfigBuilder.setLogBtnImgPath("umcsdk_login_btn_bg");
        uiConfigBuilder.setLogBtnTextColor(Color.WHITE);
        uiConfigBuilder.setLogBtnText("一键登录");
        uiConfigBuilder.setLogBtnOffsetY(147);
        uiConfigBuilder.setLogBtnWidth(300);
        uiConfigBuilder.setLogBtnHeight(45);
        uiConfigBuilder.setPrivacyCheckboxSize(16);
        uiConfigBuilder.setUncheckedImgPath("umcsdk_uncheck_image");
        uiConfigBuilder.setCheckedImgPath("umcsdk_check_image");

        uiConfigBuilder.setAppPrivacyColor(0xffBBBCC5, 0xff8998FF);
        CommonUtil.getDeviceSize(context);

        uiConfigBuilder.setPrivacyState(false);
        uiConfigBuilder.setPrivacyText("登录即同意", "并使用本机号码登录");
        uiConfigBuilder.setPrivacyCheckboxHidden(false);
        uiConfigBuilder.setPrivacyTextCenterGravity(true);
        uiConfigBuilder.setPrivacyTextSize(12);
        uiConfigBuilder.setAppPrivacyTwo("隐私政策", HtmlPageHelper.getDeclarePageUrl()+"?t="+System.currentTimeMillis());
        uiConfigBuilder.setPrivacyOffsetX(10);
        uiConfigBuilder.enableHintToast(true, Toast.makeText(context, "请勾选下方协议", Toast.LENGTH_SHORT));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the "其他登录方式" text 203 dp from the top, converted to pixels with Dp2Px.
        layoutParams.setMargins(0, CommonUtil.Dp2Px(context, 203), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView tv = new TextView(context);
        tv.setText("其他登录方式");
        tv.setTextColor(context.getResources().getColor(R.color.changedialog_btn_color));
        tv.setLayoutParams(layoutParams);
        uiConfigBuilder.addCustomView(tv, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                toNativeVerifyActivity(context);
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });
        return uiConfigBuilder.build();
    }

    /**
     * Uses the context handed to the click callback and adds no intent flags, unlike the onResult
     * paths.
     */
    private static void toNativeVerifyActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
