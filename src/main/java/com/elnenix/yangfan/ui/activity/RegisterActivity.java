/*
 * Drives phone-number registration: the user enters a phone, an SMS code, a password and an
 * optional inviter phone, and must tick the agreement box; the activity checks these fields before
 * handing them to BizRegister. When the phone field reaches 11 characters, the inviter field is
 * filled either from a per-phone cache or by an invitation lookup whose answer comes back through
 * handleActMessage and is then cached. BizRegister is built with the activity's handler, so
 * results of sendSms, checkSms and the lookup come back as messages. Requesting a code starts a
 * 60-second countdown that locks the code button until it ends.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.task.GetMyNoticeListManager;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizPerfectInformation;
import com.elnenix.yangfan.ui.biz.BizRegister;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtLoginPhone;
    private EditText edtInvatationCode;
    private EditText edtCode;
    private EditText edtNewPwd;
    private Button btnSubmit;
    private TextView txtGetCode;

    private TextView txtAgreement;
    private TextView txtDeclaration;

    private CheckBox checkBox;


    private BizRegister mBiz;

    private String loginPhone;
    private String smsCode;
    private String loginPwd;
    private String invatationCode;

    /**
     * Tracks the agreement checkbox. It follows the checked state of that box and starts false.
     */
    private boolean isClick = false;

    /**
     * Cache from a phone number to the inviter phone found for it. An empty value is stored too,
     * so a number already looked up is not queried again while this activity lives.
     */
    private HashMap<String, String> map = new HashMap<>();

    /**
     * Shared by the registration dialog and the invitation-lookup dialog. Cancelling either one
     * cancels the requests tagged "register" through HttpRequestManager.
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {

        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("register");
        }
    };


    private static final int TIME = 1000;            // 定义倒计时间隔
    /**
     * Length of the SMS resend lockout, in seconds.
     */
    private static final int COUNT = 60;

    /**
     * Runs for COUNT*1000 = 60000 ms and ticks every TIME ms. Each tick shows the whole seconds
     * left by integer division, so 42700 ms left shows 42. onFinish restores the label and
     * re-enables the code button.
     */
    CountDownTimer countDownTimer = new CountDownTimer(COUNT * 1000, TIME) {
        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setEnabled(false);
            txtGetCode.setText((millisUntilFinished / 1000) + "s后重新获取");
        }

        @Override
        public void onFinish() {
            txtGetCode.setText("获取验证码");
            txtGetCode.setEnabled(true);
        }
    };

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initCheckNum();

        getTitleBar().setTitle(getResources().getString(R.string.string_register));
        getTitleBar().setBackground(android.R.color.transparent);
        getTitleBar().enableBackBtn("", R.drawable.ic_close, null);
        // The right title button opens the login screen and finishes this one, so pressing back
        // does not return here.
        getTitleBar().enableRightBtn("登录", 0, getResources().getColor(R.color.main_color), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("login");
                BizLogin.startActivity(RegisterActivity.this);
                RegisterActivity.this.finish();
            }
        });
        setImmersionTitle(getTitleBar().getTitle());
        initView();

        // Created after initView. The handler passed here is how BizRegister reports its results
        // to handleActMessage.
        mBiz = new BizRegister(mHandler, this);

    }

    private void initView() {
        edtLoginPhone = findViewById(R.id.edt_login_phone);
        edtCode = findViewById(R.id.edt_code);
        edtNewPwd = findViewById(R.id.edt_password);
        btnSubmit = findViewById(R.id.btn_submit);
        txtGetCode = findViewById(R.id.txt_get_code);
        txtAgreement = findViewById(R.id.txt_register_agreement);
        txtDeclaration = findViewById(R.id.txt_register_declaration);
        edtInvatationCode = findViewById(R.id.edt_invatation_code);
        checkBox = findViewById(R.id.checkbox);

        txtGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        txtAgreement.setOnClickListener(this);
        txtDeclaration.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        edtCode.addTextChangedListener(new EditChangedListener(btnSubmit, 3));
        edtNewPwd.addTextChangedListener(new EditChangedListener(btnSubmit, 3, 6, 16));
        // The phone field also gets textWatcher, which drives the inviter lookup. All three fields
        // are watched against the same submit button.
        edtLoginPhone.addTextChangedListener(new EditChangedListener(btnSubmit,3).setCustomTextWatcher(textWatcher));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the checkbox so isClick matches the box even when its state was restored rather
        // than clicked.
        isClick = checkBox.isChecked();
        mBiz.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelled first so that no further tick touches txtGetCode after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_get_code:

                // Fast repeat taps are dropped before any check runs.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                // No code is sent until the agreement box is ticked.
                if(!isClick) {
                    showToast(R.string.string_please_click_agree);

                    return;
                }

                loginPhone = edtLoginPhone.getText().toString();
                if (TextUtils.isEmpty(loginPhone)) {
                    showToast(R.string.string_input_phone_hint);
                    return;
                }
                if (!CommonUtil.phonenumberCheck(edtLoginPhone.getText().toString())) {
                    showToast(R.string.string_input_phone_format_error);
                    return;
                }


                // The countdown starts before the request is sent and does not depend on its
                // result, so the button stays locked for the full 60 s whatever the send outcome.
                countDownTimer.start();
                mBiz.sendSms(loginPhone);
                break;
            case R.id.txt_register_agreement:
                GotoActivityHelper.gotoStaticWebAcitivity(this, HtmlPageHelper.getAgreementPageUrl(),
                        getResources().getString(R.string.title_regist_agreement));
                break;
            case R.id.txt_register_declaration:
                GotoActivityHelper.gotoStaticWebAcitivity(this, HtmlPageHelper.getDeclarationPageUrl(),
                        getResources().getString(R.string.set_declaration));
                break;
            case R.id.btn_submit:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                loginPhone = edtLoginPhone.getText().toString();
                loginPwd = edtNewPwd.getText().toString();
                smsCode = edtCode.getText().toString();
                invatationCode=edtInvatationCode.getText().toString();
                // Removes every occurrence of the string_invitation_phone_num text and trims the
                // rest, so only the remaining inviter phone is checked and sent.
                invatationCode=invatationCode.replace(getResources().getString(R.string.string_invitation_phone_num),"").trim();
                // Checks run in a fixed order, and the first failure shows its toast and stops:
                // phone empty, phone format, password empty, password format, code empty, inviter
                // format, agreement.
                if (TextUtils.isEmpty(loginPhone)) {
                    showToast(R.string.string_input_phone_hint);
                    return;
                }
                if (!CommonUtil.phonenumberCheck(loginPhone)) {
                    showToast(R.string.string_input_phone_format_error_2);
                    return;
                }
                if (TextUtils.isEmpty(loginPwd)) {
                    showToast(R.string.string_input_new_pwd_hint);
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
                // The inviter phone is optional; only a non-empty value has to pass the phone
                // check.
                if(!TextUtils.isEmpty(invatationCode)&&!CommonUtil.phonenumberCheck(invatationCode)){
                    showToast(R.string.string_input_phone_format_error_3);
                    return;
                }
                if(!isClick){
                    showToast(R.string.string_please_click);
                    return;
                }

                // The dialog stays up until handleActMessage dismisses it on a success or failure
                // message.
                showWaitingDlg("正在注册，请稍候...", waitDialogCallBack);
                mBiz.checkSms(loginPhone, smsCode, loginPwd,invatationCode);
                break;
            case R.id.checkbox:
                isClick = checkBox.isChecked();
              break;
            default:
                break;
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizRegister.MSG_REGISTER_SUCCESS:
                //注册成功
                CreditsTaskHelper.doTask(TaskType.band_phone);
                CreditsTaskHelper.doTask(TaskType.open_client);
                dismissWaitingDlg();
                BizPerfectInformation.startActivity(this);
                //获取最新通知
                GetMyNoticeListManager.getInstance().getNoticeList();
                this.finish();
                break;
            case BizRegister.MSG_REGISTER_FAILED:
                dismissWaitingDlg();
                break;
            case BizRegister.MSG_INVITE_SUCCESS:
                dismissWaitingDlg();
                // The lookup result is read back from settings, not from the message, with "" when
                // nothing is stored. It is then cached under the phone currently typed.
                String invitationCode=SettingDao.getDao().getKeyValue(ConfigType.KEY_INVITATION_PHONE_NUM,"");
                map.put(edtLoginPhone.getText().toString(),invitationCode);
                Log.d("RegisterActivity",invitationCode+"------");
                // A found inviter fills the field and locks it. No inviter leaves the field empty
                // and editable, with the input hint shown.
                if(!TextUtils.isEmpty(invitationCode)) {
                    edtInvatationCode.setText(invitationCode);
                    edtInvatationCode.setEnabled(false);
                }else{
                    edtInvatationCode.setText("");
                    edtInvatationCode.setHint(getResources().getString(R.string.string_input_invitation_phone_num));
                    edtInvatationCode.setEnabled(true);
                }
                break;
            case BizRegister.MSG_INVITE_FAILED:
                dismissWaitingDlg();
                break;

        }
    }

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only an input of exactly 11 characters triggers the inviter lookup. Any other length
            // resets the inviter field and disables submit.
            if(s.length()>0&&s.length()==11) {
                String phone=edtLoginPhone.getText().toString();
                // A cache hit fills the field without a request. A miss shows the waiting dialog
                // and starts the lookup, and the INVITE cases of handleActMessage dismiss that
                // dialog.
                if(map.containsKey(phone)){
                    String content = map.get(phone);
                    Log.d("RegisterActivity",content+"######");
                    if(!TextUtils.isEmpty(content)) {
                        edtInvatationCode.setText(content);
                        edtInvatationCode.setEnabled(false);
                    }else{
                        edtInvatationCode.setText("");
                        edtInvatationCode.setHint(getResources().getString(R.string.string_input_invitation_phone_num));
                        edtInvatationCode.setEnabled(true);
                    }
                  }else{
                    showWaitingDlg("", waitDialogCallBack);
                    mBiz.createGetMyInvitationRequest(phone);
                }
            }else{
                edtInvatationCode.setText("");
                edtInvatationCode.setHint(getResources().getString(R.string.string_input_invitation_phone_num));
                edtInvatationCode.setEnabled(true);
                btnSubmit.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
