/*
 * Lets the user reset the withdrawal password. The user requests an SMS code for the mobile number
 * stored in settings, then submits that code with a new password. Tapping the code button checks
 * the stored number and sends an SMS request; if the server accepts it, a delayed GET_CODE message
 * is posted, and handleActMessage turns it into a toast and a 60-second countdown that keeps the
 * button disabled. Two text watchers keep the submit button enabled only while both fields pass
 * their checks. Submitting opens a waiting dialog, which the UserFundUtils callbacks close before
 * reporting the result; success finishes the activity.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.nt.pay.lib.minterface.IFundUpdateListener;
import com.nt.pay.lib.utils.UserFundUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**重置提现密码*/
public class FundsResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the what value of the SMS request and as the handler message id that starts the
     * countdown; onDestroy removes pending messages by this id.
     */
    public static final int GET_CODE = 1;
    private TextView hintTV;
    private TextView hintMobileTV;


    private TextView bindCodeBtn;
    private EditText bindCodeEdit;

    private Button submitBtn;
    private EditText bindPwdEdit;



    private Request<BaseRespBean> request;
    private SettingDao settingDao;

    /**
     * Set by the two text watchers; both must be true for submit to be enabled.
     */
    private boolean validCodeInput = false;
    private boolean validPWDInput = false;
    /**
     * Read once in onCreate from settings and empty when no number is stored; it feeds both the
     * hint text and the SMS request.
     */
    private String mobilePhone = "";
    private final int SMS_CODE_SUCC = 1;
    /**
     * Countdown for the code button, created in handleActMessage and cancelled in onDestroy.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_reset_psd);
        settingDao = SettingDao.getDao();
        // Loaded before initView runs, because initView puts it into the hint.
        mobilePhone = settingDao.getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        initTitle();
        initView();
    }

    private void initTitle() {
        getTitleBar().getBackBtn().setVisibility(View.VISIBLE);
        getTitleBar().getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden even when a fast second click is then ignored.
                CommonUtil.hideSoftInputFromWindow(FundsResetPasswordActivity.this);
                if (CommonUtil.isFastDoubleClick())
                    return;
                finish();
            }
        });
        getTitleBar().enableBack();
        getTitleBar().setTitle(getString(R.string.funds_psd_reset_title));
        setImmersionTitle(getTitleBar().getTitle());
    }

    private void initView() {
        hintTV = (TextView) findViewById(R.id.hint_1);
        hintMobileTV = (TextView) findViewById(R.id.hint_mobile);

        hintTV.setText("您当前账号绑定的手机号码为：");
        hintMobileTV.setText(CommonUtil.getSecretString(mobilePhone, 3, 2));

        bindCodeEdit = (EditText) findViewById(R.id.code);
        bindPwdEdit = (EditText) findViewById(R.id.pwd);
        bindCodeBtn = (TextView) findViewById(R.id.code_btn);
        bindCodeBtn.setOnClickListener(this);
        submitBtn = (Button) findViewById(R.id.submit);
        submitBtn.setOnClickListener(this);

        bindCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String text = s.toString().trim();
                    // Any non-blank code counts, with no other check; for example " 12 " trims to
                    // "12" and is accepted.
                    validCodeInput = !TextUtils.isEmpty(text);
                }
                enableAddButton();
            }
        });

        bindPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String text = s.toString().trim();
                    // The trimmed password needs at least 6 characters: "abc123" passes, while "
                    // abc12 " trims to 5 characters and fails.
                    validPWDInput = !TextUtils.isEmpty(text) && text.length() >= 6;
                }

                enableAddButton();
            }
        });
    }

    /**
     * Called after every edit in either field, so the submit button always reflects both flags
     * together.
     */
    private void enableAddButton() {
        boolean enable = validCodeInput && validPWDInput;
        submitBtn.setEnabled(enable);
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
        // Drops any pending GET_CODE message and stops the timer, so neither shows a toast nor
        // updates the code button after the activity is gone.
        mHandler.removeMessages(GET_CODE);
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroy();
        KLog.d("");
    }

    private void updateHintTxt() {
        String color = "<font color='#000000'>" + "验证码" + "</font>";
        String source = String.format(getString(R.string.funds_psd_reset_hint), color);
        hintTV.setText(Html.fromHtml(source));
    }


    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void handleActMessage(Message msg) {
        KLog.d();
        // Reached only through the delayed message posted after a successful SMS request.
        if (msg.what == GET_CODE) {
            KLog.d("查收短信");
            ToastUtil.showToast(getResources().getString(R.string.please_check_sms_code));
            // 60000 ms in total with 1000 ms ticks, so about one tick per second for a minute; a
            // new timer is created each time a message arrives.
            time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
            time.start();
        }
    }

    /**
     * 倒计时计时器
     */
    private class TimeCount extends CountDownTimer {

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the code button once the minute has run out.
            bindCodeBtn.setText(R.string.get_code);
            bindCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick disables the button and shows the whole seconds left; integer division
            // turns 59999 ms into 59.
            bindCodeBtn.setEnabled(false);
            bindCodeBtn.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
        }

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_btn: {
                if (CommonUtil.isFastDoubleClick())
                    return;
                KLog.d("点击 验证码");
                // The number comes from settings, not from user input, so these checks only reject
                // a stored number that is missing or fails phonenumberCheck.
                if (TextUtils.isEmpty(mobilePhone)) {
                    KLog.d("请输入手机号");
                    ToastUtil.showToast(getResources().getString(R.string.string_input_phone_hint));
                    return;
                }
                if (!CommonUtil.phonenumberCheck(mobilePhone)) {
                    KLog.d("手机号格式错误");
                    ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                    return;
                }

                getCode(mobilePhone);
                break;
            }
            case R.id.submit:
                if (CommonUtil.isFastDoubleClick())
                    return;
                KLog.d("点击 完成");
                // This dialog stays open until one of the UserFundUtils callbacks in
                // findPayPassword dismisses it.
                showWaitingDlg("正在设置新密码，请稍候...");
                // Both values are trimmed, matching the checks the text watchers made.
                findPayPassword(bindCodeEdit.getText().toString().trim(), bindPwdEdit.getText().toString().trim());
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getCode(String mobile) {
        KLog.d("调用获取验证码接口：：mobile=" + mobile);
        request = HttpRequestManager.getInstance().createSendSmsRequest();
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        // Sends the mobile as login with action edit, plus the user id, device id and OAuth token
        // taken from BizLogin.
        valuePairs.add(new NameValuePair("login", mobile));
        valuePairs.add(new NameValuePair("action", "edit"));
        valuePairs.add(new NameValuePair("id", BizLogin.getUserId()));
        valuePairs.add(new NameValuePair("deviceId", ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext())));
        valuePairs.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));
        HttpRequestManager.addUserRequestParams(request, valuePairs);
        // Queued with GET_CODE as its what value, which is how onSucceed recognises this reply.
        HttpRequestManager.getInstance().addToRequestQueue(GET_CODE, request, listener);
    }

    /**
     * Shared callback for the SMS request: onStart opens a waiting dialog and onFinish closes it,
     * so the dialog spans the request whether it succeeds or fails.
     */
    OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
            showWaitingDlg("正在获取验证码，请稍候...");
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("http request succeed:" + what);
            BaseRespBean resp = response.get();
            // A missing body shows a generic error and skips the what check.
            if (resp == null) {
                ToastUtil.showToast(getResources().getString(R.string.http_unknown_error));
                return;
            }

            if (what == GET_CODE) {
                // State 41000 is treated the same as success. The countdown is started through the
                // handler one second later, not directly here.
                if (resp.isSuccess() || 41000 == resp.getState()) {
                    KLog.d("获取验证码  success");
                    // 启动倒计时器
                    mHandler.sendEmptyMessageDelayed(GET_CODE, 1000);
                } else {
                    KLog.d("获取验证码  failed");
                    ToastUtil.showToast("获取验证码失败：" + resp.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Showing the failure is left to HttpResponseHandler.dealOnFail.
            HttpResponseHandler.dealOnFail(
                    AppApplication.getApp().getApplicationContext(),
                    what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);
            dismissWaitingDlg();
        }
    };

    private void findPayPassword(String mobileCode, String oauthPsd) {
        // The token is read from settings here, whereas getCode takes it from BizLogin.
        String oauth_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        String appId = FundsCenterActivity.getYFPayAppId();
        UserFundUtils utils = new UserFundUtils();
        utils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json) {
                dismissWaitingDlg();
                KLog.i("findPayPassword", " json == " + json.toString());
                String message = "";
                try {
                    // Code 0 means success, so the user gets a toast and the screen closes.
                    if (json != null && json.getInt("code") == 0) {
                        ToastUtil.showToast("重置密码成功");
                        finish();
                        return;
                    } else if (YFPayInvalidToken(json.getInt("code"))) {
                        return;
                    }
                    message = json.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.showToast("重置密码失败:" + message);
            }

            @Override
            public void onError(String s) {
                dismissWaitingDlg();
                KLog.i("findPayPassword", " s == " + s);
                ToastUtil.showToast("重置密码失败：" + s);
            }
        });
        // Arguments go in this order: token, new password, app id, SMS code.
        utils.findPayPwd(oauth_token,oauthPsd, appId,mobileCode);
    }

}
