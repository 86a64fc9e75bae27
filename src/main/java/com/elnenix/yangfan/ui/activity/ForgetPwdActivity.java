/*
 * Password-reset screen: the user enters a phone number, an SMS code and a new password. Submit
 * validates the input, shows a cancelable waiting dialog and asks BizForgetPwd to check the code
 * and set the password; results come back as messages to handleActMessage, which closes the screen
 * on success. The get-code button starts a 60-second countdown that blocks repeat requests, then
 * asks the biz object to send the SMS. Canceling the dialog cancels the request tagged
 * "forget_pwd".
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.ui.biz.BizForgetPwd;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtLoginPhone;
    private EditText edtCode;
    private EditText edtNewPwd;

    private Button btnSubmit;


    private TextView txtGetCode;

    /**
     * Milliseconds per tick; with COUNT the countdown lasts 1000 × 60 = 60000 ms.
     */
    private static final int TIME = 1000;
    private static final int COUNT = 60;

    private BizForgetPwd mBiz;
    private String loginPhone;
    private String loginPwd;
    private String smsCode;

    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {

        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("forget_pwd");
        }
    };

    /**
     * Each tick disables the button and shows whole seconds left, e.g. 59400 ms / 1000 = 59;
     * onFinish restores the label and re-enables it.
     */
    CountDownTimer countDownTimer = new CountDownTimer(TIME * COUNT, TIME) {
        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setEnabled(false);
            txtGetCode.setText((millisUntilFinished / TIME) + "s后重新获取");
        }

        @Override
        public void onFinish() {
            txtGetCode.setText("获取验证码");
            txtGetCode.setEnabled(true);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);

        getTitleBar().enableBack();
        getTitleBar().setBackground(android.R.color.transparent);
        getTitleBar().setTitle(getResources().getString(R.string.string_find_pwd));

        setImmersionTitle(getTitleBar().getTitle());

        initView();
        // Created after initView; its results are handled in handleActMessage.
        mBiz = new BizForgetPwd(mHandler, this);
    }

    private void initView() {
        edtLoginPhone = (EditText) findViewById(R.id.edt_login_phone);
        edtCode = (EditText) findViewById(R.id.edt_code);
        edtNewPwd = (EditText) findViewById(R.id.edt_password);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        txtGetCode = (TextView) findViewById(R.id.txt_get_code);
        txtGetCode.setOnClickListener(this);


        btnSubmit.setOnClickListener(this);

        edtLoginPhone.addTextChangedListener(new EditChangedListener(btnSubmit, 3));
        edtCode.addTextChangedListener(new EditChangedListener(btnSubmit, 3));
        edtNewPwd.addTextChangedListener(new EditChangedListener(btnSubmit, 3, 6, 16));

    }

    @Override
    protected void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Drops rapid repeat taps so one press cannot send the request twice.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                // Checks run in order: phone empty, phone format, password empty, password format,
                // code empty; the first failure shows a toast and stops.
                loginPhone = edtLoginPhone.getText().toString();
                loginPwd = edtNewPwd.getText().toString();
                smsCode = edtCode.getText().toString();

                if (TextUtils.isEmpty(loginPhone)) {
                    showToast(R.string.string_input_phone_hint);
                    return;
                }

                if (!CommonUtil.phonenumberCheck(loginPhone)) {
                    showToast(R.string.string_input_phone_format_error_2);
                    return;
                }

                if (TextUtils.isEmpty(loginPwd)) {
                    showToast(R.string.string_input_forget_new_pwd_hint);
                    return;
                }

                if (!CommonUtil.passwordCheck(loginPwd)) {
                    showToast(R.string.string_input_pwd_format_error);
                    return;
                }

                if (TextUtils.isEmpty(smsCode)) {
                    showToast(R.string.string_input_code_hint);
                    return;
                }

                // The dialog is shown before the request so its cancel callback can abort that
                // request.
                showWaitingDlg("正在设置新密码，请稍候...", waitDialogCallBack);
                mBiz.checkSms(loginPhone, smsCode, loginPwd);

                break;

            case R.id.txt_get_code:

                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                loginPhone = edtLoginPhone.getText().toString();

                if (TextUtils.isEmpty(loginPhone)) {
                    showToast(R.string.string_input_phone_hint);
                    return;
                }

                if (!CommonUtil.phonenumberCheck(loginPhone)) {
                    showToast(R.string.string_input_phone_format_error_2);
                    return;
                }

                // The countdown starts before sendSms, whatever the send result turns out to be.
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
            case BizForgetPwd.MSG_OPTION_SUCCESS:
                dismissWaitingDlg();
                // Stops the countdown so its ticks no longer touch the view after finish.
                countDownTimer.cancel();
                finish();
                break;
            case BizForgetPwd.MSG_OPTION_FAILED:
                // On failure only the dialog is closed; a running countdown keeps going.
                dismissWaitingDlg();
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
