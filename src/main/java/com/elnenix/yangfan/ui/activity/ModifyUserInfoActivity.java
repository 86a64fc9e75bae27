/*
 * Drives one screen with three modes, binding a phone number, changing the bound number, or
 * changing the password, picked from the USER_INFO_FLAG intent extra. onCreate reads that extra
 * and the USER_PHONE_FORCE extra, then initWidget shows the matching layout, title and submit
 * label. Clicks go to onClick, which checks the input locally and calls getCode, bindMobile,
 * bindChageMobile or updatePassword. Each of those builds a request, tags it with one of the int
 * codes below and queues it with the single shared listener, which shows the wait dialog and
 * reacts to the answer. The listener reads the activity's fields (entryFlag, mobileForSave,
 * timeCount, userPHoneForce), so it depends on what onClick last stored in them.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定手机号、更换手机号、修改密码页面
 */
public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 获取验证码请求
     */
    public static final int GET_CODE = 1;
    /**
     * 绑定手机号请求
     */
    public static final int BIND_PHONE = 2;
    /**
     * 换绑手机号请求
     */
    public static final int BIND_CHANGE = 3;
    /**
     * 修改密码请求
     */
    public static final int MODIFY_PASSWORD = 4;

    /**
     * 跳转过来的类型标识
     */
    private String entryFlag = "";
    /**
     * Raw USER_PHONE_FORCE extra. It is null when the caller sends none, and it decides whether
     * the back button shows and where a successful bind goes next.
     */
    private String userPHoneForce = "";
    private SettingDao settingDao;
    /**
     * Read from settings in initData and stored back as "true" after a password change succeeds.
     * Only the exact text "true" counts as having a current password.
     */
    private String existPsw;

    /**
     * Holds only the most recently built request. Every request method overwrites it.
     */
    private Request<BaseRespBean> request;

    private EditText oldedit, newEdit;
    private String oldPwdFor;
    /**
     * Holds the new password for both the password mode and the bind mode, since each submit
     * branch writes it before use.
     */
    private String newPwdForSave;

    /**
     * 跳转标识
     */
    public static final String USER_INFO_FLAG = "user_info_flag";
    /**
     * 跳转过来的类型：绑定手机
     */
    public static final String BIND_MOBILE = "bind_mobile";
    /**
     * 跳转过来的类型：更换手机号
     */
    public static final String CHANGE_MOBILE = "change_mobile";
    /**
     * 跳转过来的类型：修改密码
     */
    public static final String MODIFY_PWD = "modify_pwd";
    public static final String USER_PHONE_FORCE = "user_phone_force";
    private EditText bindMobileEdit;
    private EditText bindCodeEdit;
    private EditText bindPwdEdit;
    private EditText changePwdEdit;
    private EditText changeMobileEdit;
    private EditText changeCodeEdit;

    private TextView bindCodeBtn;
    private TextView changeCodeBtn;
    private Button submitBtn;

    /**
     * Written on every code-button click and again on submit. The bind and change success handlers
     * store this value locally, so it is whatever the mobile field held at the last read.
     */
    private String mobileForSave;

    /**
     * At most one countdown is kept. Each code click cancels the old one before creating a new
     * one, so two timers never write to the same button.
     */
    private TimeCount timeCount;


    /**
     * Message id that the listener posts 3000 ms after a successful code request. handleActMessage
     * turns it into the "check your SMS" toast.
     */
    private final int SMS_CODE_SUCC = 0;
    /**
     * Along with isSuccess(), a response with this state is handled as a successful bind or
     * change.
     */
    private int MOBILE_BIND_SUCC = 32000;

    private LinearLayout bindMobileLayout;
    private LinearLayout changeMobileLayout;
    private LinearLayout modifyPwdLayout;
    /**
     * Shown in place of the old-password field when existPsw is not "true".
     */
    private LinearLayout noFormerPwdHintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The views must exist before initWidget touches them, and entryFlag
        // and userPHoneForce must be read before initWidget branches on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_modify_info);

        initView();
        initData();
        Intent intent = getIntent();
        // May be null. A null or unknown flag fails both equals checks in initWidget and falls
        // into the change-mobile layout.
        entryFlag = intent.getStringExtra(USER_INFO_FLAG);
        userPHoneForce = intent.getStringExtra(USER_PHONE_FORCE);
        initWidget();
    }

    private void initData() {
        settingDao = SettingDao.getDao();
        // The default "true" means the old-password field is shown when no value has been stored
        // yet.
        existPsw = settingDao.getKeyValue(ConfigType.KEY_EXIST_PSW, "true");
    }

    private void initWidget() {

        // With "23" the title-bar back button is hidden, so that button gives no way out of the
        // screen.
        if (TextUtils.equals("23", userPHoneForce)) {
            getTitleBar().getBackBtn().setVisibility(View.GONE);
        } else {
            getTitleBar().getBackBtn().setVisibility(View.VISIBLE);
            /**
             * 返回键
             */
            getTitleBar().getBackBtn().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The keyboard is hidden before the double-click check, so even an ignored
                    // second tap still closes it.
                    CommonUtil.hideSoftInputFromWindow(ModifyUserInfoActivity.this);


                    /* 防重复点击 */
                    boolean doubleClick = CommonUtil.isFastDoubleClick();
                    if (doubleClick) {
                        return;
                    }
                    finish();
                }

            });
        }

        setImmersionTitle(getTitleBar().getTitle());
        // MODIFY_PWD.equals(entryFlag) is written with the constant first, so it cannot throw when
        // entryFlag is null.
        if (MODIFY_PWD.equals(entryFlag)) {
            getTitleBar().setTitle(getString(R.string.modify_pwd_title));
            submitBtn.setText(getString(R.string.modify_submit));

            if (TextUtils.equals(existPsw, "true")) {
                oldedit.setVisibility(View.VISIBLE);
                noFormerPwdHintView.setVisibility(View.GONE);
            } else {
                // With no stored password the field is hidden but filled with a fixed text. submit
                // then reads a non-empty old password, and updatePassword picks the request that
                // has no old-password step.
                oldedit.setText("fake_old_pwd");
                oldedit.setVisibility(View.GONE);
                noFormerPwdHintView.setVisibility(View.VISIBLE);
            }

            modifyPwdLayout.setVisibility(View.VISIBLE);
            bindMobileLayout.setVisibility(View.GONE);
            changeMobileLayout.setVisibility(View.GONE);
        } else if (BIND_MOBILE.equals(entryFlag)) {
            getTitleBar().setTitle(getString(R.string.bind_mobile_title));
            submitBtn.setText(getString(R.string.change_submit));
            modifyPwdLayout.setVisibility(View.GONE);
            bindMobileLayout.setVisibility(View.VISIBLE);
            changeMobileLayout.setVisibility(View.GONE);
        } else {
            getTitleBar().setTitle(getString(R.string.change_mobile_title));
            submitBtn.setText(getString(R.string.change_submit));
            modifyPwdLayout.setVisibility(View.GONE);
            bindMobileLayout.setVisibility(View.GONE);
            changeMobileLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {

        submitBtn = (Button) findViewById(R.id.submit);
        submitBtn.setOnClickListener(this);
        modifyPwdLayout = (LinearLayout) findViewById(R.id.modify_pwd);
        noFormerPwdHintView = (LinearLayout) findViewById(R.id.ll_no_former_pwd_hint);
        oldedit = (EditText) findViewById(R.id.old_pwd);
        newEdit = (EditText) findViewById(R.id.new_pwd);
        // The extra numbers are passed to the unshown EditChangedListener constructor as they
        // stand. Only the new-password field gets the 6 and 16 pair.
        oldedit.addTextChangedListener(new EditChangedListener(submitBtn, 2));
        newEdit.addTextChangedListener(new EditChangedListener(submitBtn, 2, 6, 16));
        bindMobileLayout = (LinearLayout) findViewById(R.id.bind_mobile);
        bindMobileEdit = (EditText) findViewById(R.id.mobile);
        bindCodeEdit = (EditText) findViewById(R.id.code);
        bindPwdEdit = (EditText) findViewById(R.id.pwd);
        bindCodeBtn = (TextView) findViewById(R.id.code_btn);
        bindCodeBtn.setOnClickListener(this);
        bindCodeEdit.addTextChangedListener(new EditChangedListener(submitBtn, 3));
        bindMobileEdit.addTextChangedListener(new EditChangedListener(submitBtn, 3));
        bindPwdEdit.addTextChangedListener(new EditChangedListener(submitBtn, 3));
        changeMobileLayout = (LinearLayout) findViewById(R.id.change_mobile);
        changePwdEdit = (EditText) findViewById(R.id.pwd_now);
        changeMobileEdit = (EditText) findViewById(R.id.mobile_new);
        changeCodeEdit = (EditText) findViewById(R.id.code_input);
        changeCodeBtn = (TextView) findViewById(R.id.code_verify);
        changeCodeBtn.setOnClickListener(this);
        changePwdEdit.addTextChangedListener(new EditChangedListener(submitBtn, 3));
        changeMobileEdit.addTextChangedListener(new EditChangedListener(submitBtn, 3));
        changeCodeEdit.addTextChangedListener(new EditChangedListener(submitBtn, 3));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops further onTick and onFinish calls, so no timer touches
        // this activity's buttons after it is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
        KLog.d("BEGIN:");

    }

    @Override
    protected void handleActMessage(Message message) {

        KLog.d();
        // Reacts only to SMS_CODE_SUCC and ignores any other message id that reaches this handler.
        if (message.what == SMS_CODE_SUCC) {
            KLog.d("查收短信");
            ToastUtil.showToast(getResources().
                    getString(R.string.please_check_sms_code));

        }

    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_btn:
                KLog.d("绑定手机--点击 验证码");

                // The same checks run in the change-mobile branch. An empty number shows the input
                // hint, and a number failing phonenumberCheck shows the format error. Either way
                // no countdown starts and no request is sent.
                mobileForSave = bindMobileEdit.getText().toString();
                // 手机号为空
                if (TextUtils.isEmpty(mobileForSave)) {
                    KLog.d("请输入手机号");
                    ToastUtil.showToast(
                            getResources().getString(R.string.string_input_phone_hint));
                    return;
                } else if (!CommonUtil.phonenumberCheck(mobileForSave)) {
                    KLog.d("手机号格式错误");
                    ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                    return;
                }

                // The countdown starts before the request is answered. If the server rejects the
                // request, the listener cancels it and calls onFinish by hand to re-enable the
                // button at once.
                if (timeCount != null) {
                    timeCount.cancel();
                }
                // The countdown runs 60000 ms and ticks every 1000 ms.
                timeCount = new TimeCount(60000, 1000);
                timeCount.start();
                getCode(mobileForSave);
                break;
            case R.id.code_verify:
                KLog.d("更换手机号--点击 验证码");
                mobileForSave = changeMobileEdit.getText().toString();
                // 手机号为空
                if (TextUtils.isEmpty(mobileForSave)) {
                    KLog.d("请输入手机号");
                    ToastUtil.showToast(
                            getResources().getString(R.string.string_input_phone_hint));
                    return;
                } else if (!CommonUtil.phonenumberCheck(mobileForSave)) {
                    KLog.d("手机号格式错误");
                    ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                    return;
                }

                if (timeCount != null) {
                    timeCount.cancel();
                }
                timeCount = new TimeCount(60000, 1000);
                timeCount.start();
                getCode(mobileForSave);
                break;
            case R.id.submit:

                KLog.d("点击【提交】");
                // 防重复点击
                boolean flag = CommonUtil.isFastDoubleClick();
                if (flag) {
                    return;
                }
                CommonUtil.hideSoftInputFromWindow(this);

                // 修改密码
                if (MODIFY_PWD.equals(entryFlag)) {
                    KLog.d("提交---修改密码");
                    // For an account without a password this reads the fixed text set in
                    // initWidget, not user input.
                    oldPwdFor = oldedit.getText().toString();
                    newPwdForSave = newEdit.getText().toString();

                    SettingDao dao = SettingDao.getDao();
                    String oldPwd = dao.getKeyValue(ConfigType.KEY_USER_PASSWORD, "");

                    // 新密码格式
                    if (!CommonUtil.passwordCheck(newPwdForSave)) {
                        ToastUtil.showToast(getResources().getString(R.string.modify_pwd_new_format_error));
                    }
                    // 新旧密码比较
                    else if (newPwdForSave.equals(oldPwdFor)) {
                        ToastUtil.showToast(
                                getResources().getString(R.string.err_new_pwd_is_same_ad_original));
                    } else {
                        updatePassword(oldPwdFor, newPwdForSave);
                    }
                }
                // 绑定手机
                else if (BIND_MOBILE.equals(entryFlag)) {
                    KLog.d("提交---绑定手机");
                    // Only the mobile number and password are checked here. The SMS code is sent
                    // exactly as typed.
                    mobileForSave = bindMobileEdit.getText().toString();
                    newPwdForSave = bindPwdEdit.getText().toString();
                    String code = bindCodeEdit.getText().toString();

                    // 手机号为空
                    if (TextUtils.isEmpty(mobileForSave)) {
                        KLog.d("请输入手机号");
                        ToastUtil.showToast(
                                getResources().getString(R.string.string_input_phone_hint));
                        return;
                    } else if (!CommonUtil.phonenumberCheck(mobileForSave)) {
                        KLog.d("手机号格式错误");
                        ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                        return;
                    } else if (!CommonUtil.passwordCheck(newPwdForSave)) {
                        KLog.d("密码格式错误");
                        ToastUtil.showToast(getString(R.string.string_input_pwd_format_error));
                        return;
                    }

                    // The password is hashed inside bindMobile, not here.
                    bindMobile(mobileForSave, code, newPwdForSave);
                }
                // 切换手机号
                else {
                    KLog.d("提交---更换手机号");
                    // Only this password is trimmed. The mobile and code fields are sent
                    // untrimmed, and the current password's format is not checked.
                    String pwdNow = changePwdEdit.getText().toString().trim();
                    mobileForSave = changeMobileEdit.getText().toString();
                    String code = changeCodeEdit.getText().toString();

                    // 手机号为空
                    if (TextUtils.isEmpty(mobileForSave)) {
                        KLog.d("请输入手机号");
                        ToastUtil.showToast(
                                getResources().getString(R.string.string_input_phone_hint));
                        return;
                    } else if (!CommonUtil.phonenumberCheck(mobileForSave)) {
                        KLog.d("手机号格式错误");
                        ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                        return;
                    }

                    // The checks are the same as for binding, minus the password check.
                    bindChageMobile(mobileForSave, code, pwdNow);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getCode(String mobile) {
        KLog.d("调用获取验证码接口：：mobile=" + mobile);
        // The number goes under the "login" key with action "edit", along with the user id, a
        // device id and the oauth token. The GET_CODE tag lets the listener tell this reply from
        // the save requests.
        request = HttpRequestManager.getInstance().createSendSmsRequest();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new NameValuePair("login", mobile));
        pairs.add(new NameValuePair("action", "edit"));
        pairs.add(new NameValuePair("id", BizLogin.getUserId()));
        pairs.add(new NameValuePair("deviceId", ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp()
                .getApplicationContext())));
        pairs.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));

        // addUserRequestParams adds the pairs to the request and must run before the request is
        // queued.
        HttpRequestManager.addUserRequestParams(request, pairs);

        HttpRequestManager.getInstance().addToRequestQueue(GET_CODE, request, listener);
    }

    /**
     * 绑定手机
     */
    public void bindMobile(String mobile, String code, String pwd) {

        request = HttpRequestManager.getInstance().createBindMobileRquest();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new NameValuePair("uid", BizLogin.getUserId()));
        pairs.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));
        pairs.add(new NameValuePair("mobile", mobile));
        // Only the MD5 digest of the password leaves the device. The SMS code and mobile go as
        // plain values.
        pairs.add(new NameValuePair("newpwd", MD5.getMD5String(pwd)));
        pairs.add(new NameValuePair("smscode", code));

        // 公共参数
        HttpRequestManager.addUserRequestParams(request, pairs);

        HttpRequestManager.getInstance().addToRequestQueue(BIND_PHONE, request, listener);
    }

    /**
     * 换绑手机号
     */
    public void bindChageMobile(String mobile, String code, String pwd) {

        request = HttpRequestManager.getInstance().createBindChangedMobileRequest();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new NameValuePair("uid", BizLogin.getUserId()));
        pairs.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));
        pairs.add(new NameValuePair("mobile", mobile));
        // This endpoint takes the current password under "password", while binding takes the new
        // one under "newpwd".
        pairs.add(new NameValuePair("password", MD5.getMD5String(pwd)));
        pairs.add(new NameValuePair("smscode", code));

        // 公共参数
        HttpRequestManager.addUserRequestParams(request, pairs);

        HttpRequestManager.getInstance().addToRequestQueue(BIND_CHANGE, request, listener);
    }

    /**
     * 修改密码
     */
    public void updatePassword(String oldpwd, String newpwd) {

        String newpwdMd5 = MD5.getMD5String(newpwd);

        // Same existPsw test as in initWidget. With "true" the update request is used, otherwise
        // the variant without an old password. The pair list is identical in both cases.
        if (TextUtils.equals(existPsw, "true")) {
            request = HttpRequestManager.getInstance().createUpdatePwdRequest();
        } else {
            request = HttpRequestManager.getInstance().createUpdatePwdRequestWithNoOld();
        }

        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new NameValuePair("uid", BizLogin.getUserId()));
        pairs.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));
        // "oldpwd" is always sent, even for the no-old-password variant, where it is the digest of
        // the fixed placeholder text.
        pairs.add(new NameValuePair("oldpwd", MD5.getMD5String(oldpwd)));
        pairs.add(new NameValuePair("newpwd", newpwdMd5));
        // The new-password digest is sent twice, as "newpwd" and "agnewpwd", so the server's
        // confirm field always matches.
        pairs.add(new NameValuePair("agnewpwd", newpwdMd5));

        // 公共参数
        HttpRequestManager.addUserRequestParams(request, pairs);

        HttpRequestManager.getInstance().addToRequestQueue(MODIFY_PASSWORD, request, listener);
    }

    /**
     * One listener serves all four requests and tells them apart only by the what code given to
     * addToRequestQueue. The dialog shown in onStart is closed in onFinish, so the success
     * branches only need to toast, store and finish.
     */
    OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
            // The code request gets its own wait text. Every other code counts as a save and also
            // sends BaseActivityBiz.MSG_DIABLE_DISMISS_WHILE_BACK through mHandler.
            if (GET_CODE == what) {
                showWaitingDlg("正在获取验证码，请稍候...");
            } else {
                showWaitingDlg("正在保存数据，请稍候...");
                mHandler.sendEmptyMessage(BaseActivityBiz.MSG_DIABLE_DISMISS_WHILE_BACK);
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("http request succeed:" + what);
            BaseRespBean baseRespBean = response.get();
            // An empty body stops here with a generic error. For a code request the countdown is
            // then left running.
            if (baseRespBean == null) {// 如果返回值为空
                ToastUtil.showToast(getResources().
                        getString(R.string.http_unknown_error));
                return;
            }

            // 获取验证码
            if (what == GET_CODE) {
                // State 41000 is handled like success. For example, state 41000 with isSuccess()
                // false still schedules the SMS toast and keeps the countdown going.
                if (baseRespBean.isSuccess() || 41000 == baseRespBean.getState()) {
                    KLog.d("获取验证码  success");
                    mHandler.sendEmptyMessageDelayed(SMS_CODE_SUCC, 3000);
                } else {
                    KLog.d("获取验证码  failed");
                    // onFinish is called directly because cancel() alone would leave the button
                    // disabled with its last second count.
                    if (timeCount != null) {
                        timeCount.cancel();
                        timeCount.onFinish();
                    }
                    ToastUtil.showToast(BizRegister.getErrorMsg(baseRespBean.getState(), baseRespBean.getMessage()));
                }
            } else {

                // 绑定手机
                if (what == BIND_PHONE) {
                    // On success the new number is stored twice, once in SettingDao under
                    // ConfigType.KEY_USER_MOBILE and once in SPUtil under the literal key
                    // "KEY_USER_MOBILE".
                    if (baseRespBean.isSuccess() || MOBILE_BIND_SUCC == baseRespBean.getState()) {
                        KLog.d("绑定手机接口返回成功，修改本地手机号码");
                        ToastUtil.showToast(getResources().getString(R.string.mobile_bind_succ));
                        settingDao.setKeyValue(ConfigType.KEY_USER_MOBILE, mobileForSave);
                        SPUtil.put(ModifyUserInfoActivity.this, "KEY_USER_MOBILE", mobileForSave);
                        // An empty or null force value returns RESULT_OK with the "mobile_txt"
                        // extra. The value "23" opens PerfectInformationActivity and sets no
                        // result. Any other value returns RESULT_OK, with the extra only for "1"
                        // to "11".
                        Intent intent = new Intent();

                        /** 强制绑定为23时跳转完善信息，其余返回手机号结果 */
                        if (TextUtils.isEmpty(userPHoneForce)) {
                            intent.putExtra("mobile_txt", mobileForSave);
                            setResult(RESULT_OK, intent);
                            CreditsTaskHelper.doTask(TaskType.band_phone);
                            finish();

                        } else {
                            // In the "23" path the bind credit task still runs before the next
                            // screen opens, the same as in the other two paths.
                            if (TextUtils.equals("23", userPHoneForce)) {
                                CreditsTaskHelper.doTask(TaskType.band_phone);
                                Intent it = new Intent(ModifyUserInfoActivity.this, PerfectInformationActivity.class);
                                startActivity(it);
                                finish();

                            } else {
                                // These checks are independent ifs, so at most one can match. For
                                // example, "7" adds "mobile_txt", while "12" falls through all of
                                // them and returns RESULT_OK with no extra.
                                if (TextUtils.equals("1", userPHoneForce)) {
                                    intent.putExtra("mobile_txt", mobileForSave);
                                }

                                if (TextUtils.equals("2", userPHoneForce)) {
                                    intent.putExtra("mobile_txt", mobileForSave);
                                }

                                if (TextUtils.equals("3", userPHoneForce)) {
                                    intent.putExtra("mobile_txt", mobileForSave);
                                }

                                if (TextUtils.equals("4", userPHoneForce)) {
                                    intent.putExtra("mobile_txt", mobileForSave);
                                }

                                if (TextUtils.equals("5", userPHoneForce)) {
                                    intent.putExtra("mobile_txt", mobileForSave);
                                }

                                if (TextUtils.equals("6", userPHoneForce)) {
                                    intent.putExtra("mobile_txt", mobileForSave);
                                }

                                if (TextUtils.equals("7", userPHoneForce)) {
                                    intent.putExtra("mobile_txt", mobileForSave);
                                }

                                if (TextUtils.equals("8", userPHoneForce)) {
                                    intent.putExtra("mobile_txt", mobileForSave);
                                }

                                if (TextUtils.equals("9", userPHoneForce)) {
                                    intent.putExtra("mobile_txt", mobileForSave);
                                }

                                if (TextUtils.equals("10", userPHoneForce)) {
                                    intent.putExtra("mobile_txt", mobileForSave);
                                }

                                if (TextUtils.equals("11", userPHoneForce)) {
                                    intent.putExtra("mobile_txt", mobileForSave);
                                }

                                // The result is set before finish so the caller receives it.
                                setResult(RESULT_OK, intent);
                                CreditsTaskHelper.doTask(TaskType.band_phone);
                                finish();

                            }
                        }
                    } else {
                        ToastUtil.showToast(BizRegister.getErrorMsg(baseRespBean.getState(), baseRespBean.getMessage()));
                    }
                }
                // 换绑手机
                else if (what == BIND_CHANGE) {
                    // A change of number counts as success on the same states as binding, and
                    // always returns the new number as "mobile_txt". It also fires the band_phone
                    // credit task.
                    if (baseRespBean.isSuccess() || MOBILE_BIND_SUCC == baseRespBean.getState()) {
                        KLog.d("换绑 success，修改本地手机号码");
                        ToastUtil.showToast(getResources().getString(R.string.mobile_bind_change_succ));
                        settingDao.setKeyValue(ConfigType.KEY_USER_MOBILE, mobileForSave);
                        SPUtil.put(ModifyUserInfoActivity.this,
                                "KEY_USER_MOBILE", mobileForSave);
                        Intent intent = new Intent();
                        intent.putExtra("mobile_txt", mobileForSave);
                        setResult(RESULT_OK, intent);
                        CreditsTaskHelper.doTask(TaskType.band_phone);

                        finish();
                    } else {
                        KLog.d("换绑 failed");
                        ToastUtil.showToast(BizRegister.getErrorMsg(baseRespBean.getState(), baseRespBean.getMessage()));
                    }
                }
                // 修改密码
                else if (what == MODIFY_PASSWORD) {
                    // State 73000 is handled like success here.
                    if (baseRespBean.isSuccess() || 73000 == baseRespBean.getState()) {
                        ToastUtil.showToast(getResources().getString(R.string.modify_pwd_succ));
                        KLog.d("修改密码  success");
                        // Marking the password as existing makes the next password change show the
                        // old-password field and use the normal update request.
                        settingDao.setKeyValue(ConfigType.KEY_EXIST_PSW, "true");
                        finish();
                    } else {
                        KLog.d("修改密码 failed");
                        ToastUtil.showToast(BizRegister.getErrorMsg(baseRespBean.getState(), baseRespBean.getMessage()));
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Transport failures go to HttpResponseHandler. The countdown is not touched on this
            // path.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);
            // This runs after both success and failure, so the wait dialog from onStart is closed
            // on every path.
            dismissWaitingDlg();
        }

    };

    /**
     * 倒计时刷新UI
     */
    class TimeCount extends CountDownTimer {
        /**
         * TimeCount is an inner class, so it can read entryFlag and both code buttons of the
         * activity.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Only the two mobile modes own a code button. For any other entryFlag, including
            // null, the finish has no visible effect.
            if (BIND_MOBILE.equals(entryFlag)) {
                bindCodeBtn.setText(R.string.get_code);
                bindCodeBtn.setEnabled(true);
            } else if (CHANGE_MOBILE.equals(entryFlag)) {
                changeCodeBtn.setText(R.string.get_code);
                changeCodeBtn.setEnabled(true);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The seconds shown are the remaining milliseconds divided by 1000 with the remainder
            // dropped, plus the seconds suffix. For example, 45300 ms shows "45". The button stays
            // disabled until onFinish.
            if (BIND_MOBILE.equals(entryFlag)) {
                bindCodeBtn.setEnabled(false);
                bindCodeBtn.setText(millisUntilFinished / 1000
                        + getResources().getString(R.string.second));
            } else if (CHANGE_MOBILE.equals(entryFlag)) {
                changeCodeBtn.setEnabled(false);
                changeCodeBtn.setText(millisUntilFinished / 1000
                        + getResources().getString(R.string.second));
            }

        }
    }
}
