/*
 * Handles SMS-code login. "Get code" checks the phone number, starts a 60-second countdown that
 * disables the button, and asks BizQuickLogin to send the SMS. "Login" checks the number, shows a
 * cancellable waiting dialog and asks BizQuickLogin to verify the code. BizQuickLogin reports back
 * through mHandler with MSG_OPTION_SUCCESS or MSG_OPTION_FAILED, and handleActMessage runs the
 * post-login steps or simply closes the dialog. mBiz is created in onCreate, which runs before
 * onResume uses it.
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
import android.widget.TextView;

import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.WebViewUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.task.GetMyNoticeListManager;
import com.elnenix.yangfan.task.SynchSubScripteChannelTask;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizQuickLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

/**
 * 快速登录
 */
public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtLoginPhone;
    private EditText edtCode;
    private Button btnLogin;
    private TextView txtGetCode;
    private String loginPhone;
    private String smsCode;

    private BizQuickLogin mBiz;

    /**
     * Pressing cancel on the waiting dialog cancels the HTTP request tagged "quick_login".
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {

        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("quick_login");
        }
    };

    /**
     * 定时器时间
     */
    private static final int COUNT = 60;
    /**
     * Tick interval in milliseconds, so the countdown runs COUNT * 1000 = 60000 ms and ticks once
     * per second.
     */
    private static final int TIME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        getTitleBar().enableBack();
        getTitleBar().setBackground(android.R.color.transparent);
        getTitleBar().setTitle(getResources().getString(R.string.string_quick_login));

        this.setImmersionTitle(getTitleBar().getTitle());

        initView();

        // Receives mHandler, so login results arrive as messages in handleActMessage instead of
        // direct callbacks.
        mBiz = new BizQuickLogin(mHandler, this);
    }

    private void initView() {
        edtLoginPhone = findViewById(R.id.edt_login_phone);
        edtCode = findViewById(R.id.edt_code);
        btnLogin = findViewById(R.id.btn_login);
        txtGetCode = findViewById(R.id.txt_get_code);

        txtGetCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        edtLoginPhone.addTextChangedListener(new EditChangedListener(btnLogin, 2));
        edtCode.addTextChangedListener(new EditChangedListener(btnLogin, 2));
    }

    @Override
    protected void onResume() {
        super.onResume();

        mBiz.onActivityResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Taps that CommonUtil.isFastDoubleClick reports as a fast repeat are ignored,
                // which keeps two login requests from starting.
                if (CommonUtil.isFastDoubleClick())//双击触发无效
                    return;

                loginPhone = edtLoginPhone.getText().toString();
                // Only the phone number is validated here; the code is passed to checkSms as
                // typed.
                smsCode = edtCode.getText().toString();
                if (TextUtils.isEmpty(loginPhone)) {
                    showToast(R.string.string_input_phone_hint);
                    return;
                } else if (!CommonUtil.phonenumberCheck(loginPhone)) {
                    showToast(R.string.string_input_phone_format_error_2);
                    return;
                }

                // The dialog is shown before the request starts, and both result messages dismiss
                // it.
                showWaitingDlg("正在登录，请稍候...", waitDialogCallBack);
                mBiz.checkSms(loginPhone, smsCode);
                break;
            case R.id.txt_get_code:
                if (CommonUtil.isFastDoubleClick())//双击触发无效
                    return;

                loginPhone = edtLoginPhone.getText().toString();
                if (TextUtils.isEmpty(loginPhone)) {
                    showToast(R.string.string_input_phone_hint);
                    return;
                } else if (!CommonUtil.phonenumberCheck(loginPhone)) {
                    showToast(R.string.string_input_phone_format_error_2);
                    return;
                }

                // The countdown starts as soon as the request is made and does not depend on its
                // result, so the button stays disabled for 60 seconds either way.
                countDownTimer.start();
                mBiz.sendSms(loginPhone);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            // On success the login broadcast is sent and web cookies are cleared first. Then the
            // share data is saved, channel sync and bind-info and notice queries are started, and
            // the screen closes.
            case BizQuickLogin.MSG_OPTION_SUCCESS:
                KLog.d("快速登录成功");

                // 登录成功通知其他页面
                BroadcastHelper.sendLoginSuccBroadcast(this);

                // 清理cookie
                WebViewUtil.clearWebCookies();

                //初始化引导分享数据
                BizSubscripteGuidAct.saveShareDataToDB();
                // 登录成功后同步用户的频道订阅信息
                BackgroudTaskManager.getInstance().execute(new SynchSubScripteChannelTask());

                dismissWaitingDlg();

                //查询用户绑定信息
                BizLogin bizLogin = new BizLogin(mHandler, this);
                bizLogin.getUserBindInfo();
                //查询我的通知
                GetMyNoticeListManager.getInstance().getNoticeList();

                //完成首DAU的打开，获得积分
                CreditsTaskHelper.doTask(TaskType.open_client);

                // 关闭登陆页
                sendBroadcast(new Intent("com.elnenix.yangfan.FINISH"));
                // Closes this screen after broadcasting the "com.elnenix.yangfan.FINISH" action.
                finish();
                break;

            case BizQuickLogin.MSG_OPTION_FAILED:
                dismissWaitingDlg();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码点击事件定时器
     */
    CountDownTimer countDownTimer = new CountDownTimer(COUNT * 1000, TIME) {
        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setEnabled(false);
            // Integer division truncates the remaining time; 59500 ms shows as "59s后重新获取".
            txtGetCode.setText((millisUntilFinished / 1000) + "s后重新获取");
        }

        @Override
        public void onFinish() {
            txtGetCode.setText("获取验证码");
            txtGetCode.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        // The timer is cancelled first, so no later onTick or onFinish touches the views of a
        // destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
