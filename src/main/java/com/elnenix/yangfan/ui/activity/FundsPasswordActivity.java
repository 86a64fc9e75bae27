/*
 * Runs the screen where a user either sets a first payment password or changes an existing one.
 * The mode comes from a string extra in the launching intent. In change mode the old password is
 * first verified through UserFundUtils.validatePayPwd: a success reply swaps the input's listener
 * to the new-password stage, and any other reply goes to passwordInvalidDialog. Both modes then
 * take the new password twice. The first entry becomes the comparison value for the second, and
 * the complete button is enabled only after the input reports a match. Pressing it sends a bind or
 * change request, and the status, oldPassword and newPassword fields carry values between these
 * stages.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.nt.pay.lib.minterface.IFundUpdateListener;
import com.nt.pay.lib.utils.UserFundUtils;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PayPsdInputView;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.payment.http.YangFanPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改和设置支付密码
 */
public class FundsPasswordActivity extends BaseActivity implements View.OnClickListener{

    private TextView hintTV = null;
    private PayPsdInputView psdInputView = null;
    /**
     * Hidden until the first new-password entry completes, and enabled only while the second entry
     * matches it.
     */
    private Button completeBtn = null;

    public static String MODE_CHANGE_PAYPSD = "mode.change.psd";
    public static String MODE_SET_PAYPSD = "mode.set.psd";
    /**
     * Overwritten in onCreate from the intent extra; any value other than MODE_CHANGE_PAYPSD,
     * including a missing extra, is treated as set mode.
     */
    private String mode = MODE_SET_PAYPSD;
    public static String MODE = "FundsPasswordActivity.mode";


    /**
     * One listener per stage; only one is attached to psdInputView at a time, and moving between
     * stages is done by swapping which one is attached.
     */
    private PayPsdInputView.onPasswordListener oldPasswordListener = null;
    private PayPsdInputView.onPasswordListener firstInputListener = null;
    private PayPsdInputView.onPasswordListener againInputListener = null;

    //状态操作
    private final static int STATUS_INPUT_OLDPSD =  0;
    private final static int STATUS_INPUT_FIRST =  1;
    private final static int STATUS_INPUT_AGAIN =  2;
    /**
     * Stays -1 until onCreate picks the starting stage; initView and initInputCompleteListener
     * read it, so it must be set before they run.
     */
    private int status = -1;

    /**
     * oldPassword is captured when the old entry completes and is later sent with the change
     * request; newPassword is set only by the match callback of the second entry.
     */
    private String oldPassword = "";
    private String newPassword = "";

    /**
     * Filled in onCreate from FundsCenterActivity and passed as the app id with every server call
     * in this class.
     */
    private String YFPAY_APPID = "";

    /**
     * Kept so closeWaitDialog can dismiss it from the network callbacks.
     */
    private CommonWaitDialog waitDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_password);

        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty covers both null
        // and empty, so mode is never null for the equals calls below.
        mode = getIntent().getStringExtra(MODE);
        if(TextUtils.isEmpty(mode))
            mode = MODE_SET_PAYPSD;

        if(mode.equals(MODE_CHANGE_PAYPSD)){
            getTitleBar().setTitle(getString(R.string.funds_psd_change_title));
            status = STATUS_INPUT_OLDPSD;
        }else {
            getTitleBar().setTitle(getString(R.string.funds_psd_set_title));
            status = STATUS_INPUT_FIRST;
        }

        getTitleBar().enableBack();
        setImmersionTitle(getTitleBar().getTitle());
        // Both calls depend on the status chosen above, so they must follow it.
        initView();
        initInputCompleteListener();
        YFPAY_APPID = FundsCenterActivity.getYFPayAppId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts the keyboard request through mHandler 800 ms later instead of showing it directly,
        // and does so again on every resume.
        showKeyboard(800);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView(){
        hintTV = (TextView) findViewById(R.id.inputHint);
        completeBtn = (Button) findViewById(R.id.complete_btn);
        psdInputView = (PayPsdInputView) findViewById(R.id.password);

        // The button only appears after the first new-password entry, inside firstInputListener.
        completeBtn.setVisibility(View.INVISIBLE);
        completeBtn.setOnClickListener(this);
        if(status == STATUS_INPUT_OLDPSD)
            hintTV.setText(R.string.funds_psd_hint_old);
        else
            hintTV.setText(R.string.funds_psd_hint);
    }


    private void initInputCompleteListener(){
        //---老密码校验回调---
        oldPasswordListener = new PayPsdInputView.onPasswordListener() {
            @Override
            public void onComplete(String content) {
                // Without a connection the entry is cleared and nothing is stored, so the user
                // must type the old password again.
                if(!NetWorkUtil.isNetworkConnected(FundsPasswordActivity.this)){
                    ToastUtil.showToast(getString(R.string.http_network_error));
                    psdInputView.setText("");
                    return ;
                }
                // Stored before the server answers; the value is only ever sent after
                // firstInputListener is attached, which happens on a success reply.
                oldPassword = content;
                checkPayPassword(content);
            }

            @Override
            public void onEqual(String content) {

            }
            @Override
            public void onTextChanged(String content, int start, int lenBefore, int lenAfter, boolean bComplete) {

            }
        };

        //---第一次输入的密码---
        firstInputListener = new PayPsdInputView.onPasswordListener() {
            @Override
            public void onComplete(String content) {
                // Moves to the confirm stage: clears the field and hands the first entry to
                // setComparePassword together with againInputListener, so the second entry is
                // checked against it.
                hintTV.setText(R.string.funds_psd_hint_again);
                psdInputView.setText("");
                psdInputView.setComparePassword(content,againInputListener);
                // Shown but disabled until onEqual of againInputListener reports a match.
                completeBtn.setEnabled(false);
                completeBtn.setVisibility(View.VISIBLE);
                status = STATUS_INPUT_AGAIN;
            }

            @Override
            public void onEqual(String content) {

            }

            @Override
            public void onTextChanged(String content, int start, int lenBefore, int lenAfter, boolean bComplete) {

            }
        };

        //---第二次输入的密码---
        againInputListener = new PayPsdInputView.onPasswordListener() {
            @Override
            public void onComplete(String content) {
                // In this stage onComplete handles a full entry that did not match, so the field
                // is cleared and the button disabled.
                ToastUtil.showToast(getString(R.string.funds_password_twice_diff));
                psdInputView.setText("");
                completeBtn.setEnabled(false);
            }

            @Override
            public void onEqual(String content) {
                // The only place newPassword is set and the button enabled, so the button becomes
                // clickable only after a matching second entry.
                completeBtn.setEnabled(true);
                newPassword = content;
            }

            @Override
            public void onTextChanged(String content, int start, int lenBefore, int lenAfter, boolean bComplete) {
                // Any edit that leaves the entry incomplete disables the button again, so a
                // matched value cannot be sent once the user starts changing it.
                if(!bComplete)
                    completeBtn.setEnabled(false);
            }
        };

        // Attaches the listener for the starting stage: the old-password check in change mode, the
        // first entry in set mode.
        if(null != psdInputView) {
            psdInputView.setPasswordListener(status == STATUS_INPUT_OLDPSD ? oldPasswordListener : firstInputListener);
        }
    }

    private void hideKeyBoard() {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(psdInputView.getWindowToken(),0);
    }

    private void showKeyboard(long delay){
        // The runnable looks up the input method service when it fires, after the given delay in
        // milliseconds.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm=(InputMethodManager) psdInputView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(psdInputView, 0);
            }
        },delay);

    }

    @Override
    public void onClick(View v) {
        // Without a connection the press only shows a toast; the entered passwords and the stage
        // are kept, so the user can press again.
        if(v.getId() == R.id.complete_btn){
            if(!NetWorkUtil.isNetworkConnected(this)){
                ToastUtil.showToast(getString(R.string.http_network_error));
                return ;
            }

            // In change mode the verified oldPassword goes along with newPassword; set mode sends
            // only newPassword.
            if(mode.equals(MODE_CHANGE_PAYPSD)){
                showWaitDialog(getString(R.string.funds_password_input_ing));
                changePayPassword(oldPassword,newPassword);
            }else{
                showWaitDialog(getString(R.string.funds_password_setting_ing));
                bandPayPassword(newPassword);
            }
        }
    }


    private void showWaitDialog(String text){
        // The text is used only when the dialog is created; a reused dialog keeps its earlier
        // text.
        if(waitDialog == null) {
            waitDialog = new CommonWaitDialog(this,text);
            waitDialog.setDissmissForbidden(true);
            waitDialog.show();
        }else{
            waitDialog.setDissmissForbidden(true);
            waitDialog.show();
        }
    }

    private void closeWaitDialog(){
        if(waitDialog == null)
            return ;
        waitDialog.dismiss();
        // Nulling the field makes the next showWaitDialog build a new dialog with the new text.
        waitDialog = null;
    }

    // 校验密码
    private void checkPayPassword(final String password){
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils utils = new UserFundUtils();
        // Registered before validatePayPwd is called at the end, so the reply has a handler; the
        // token falls back to an empty string when none is stored.
        utils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json)
            {
               // No wait dialog is opened for this check, so closeWaitDialog usually returns early
               // because waitDialog is null.
               closeWaitDialog();
               int code = -1;
               String msg = "";
               String msg1 = "";
               String msg2 = "";
               String url = "";
               // Defaults used when data or its fields are missing; left_times comes from
               // pay_error_count and used_times from pay_count.
               int left_times = 0;
               int used_times = 0;

                KLog.i("validatePayPwd", " json == " + json);
                // A null reply is reported with code -1, zero counts and empty messages.
                if(json == null){
                    passwordInvalidDialog(-1,left_times,used_times,msg1,msg2,url);
                    return ;
                }

                try {
                    // getInt throws when code is missing or not numeric; code then stays -1 and
                    // control falls through to the dialog below.
                    code = json.getInt("code");
                    msg = json.optString("msg","");
                    JSONObject dataJson = json.optJSONObject("data");
                    if(dataJson != null){
                        left_times = dataJson.optInt("pay_error_count");
                        used_times =  dataJson.optInt("pay_count");
                        msg1 =  dataJson.optString("msg1","");
                        msg2 =  dataJson.optString("msg2","");
                        url = dataJson.optString("url","");
                    }

                    // Success switches to the first new-password stage in place by swapping the
                    // listener; the old password is not asked for again, and oldPassword is reused
                    // for the change request.
                    if(code == 0){
                        ToastUtil.showToast(getString(R.string.funds_password_verification_pass));
                        hintTV.setText(R.string.funds_psd_hint);
                        psdInputView.setText("");
                        psdInputView.setPasswordListener(firstInputListener);
                        status = STATUS_INPUT_FIRST;
                        return ;
                    }

                    // When YFPayInvalidToken accepts the code, the field is cleared and no dialog
                    // is shown.
                    if(YFPayInvalidToken(code)){
                        psdInputView.setText("");
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                psdInputView.setText("");
                // msg1 from data takes priority over the top-level msg; for example, an empty
                // data.msg1 and a msg of "wrong" pass "wrong".
                passwordInvalidDialog(code,left_times,used_times, TextUtils.isEmpty(msg1) ? msg : msg1,msg2,url);
            }

            @Override
            public void onError(String error) {
                closeWaitDialog();
                KLog.e("validatePayPwd", " error == " + error);
                psdInputView.setText("");
                // Transport errors carry no counts or messages, so the dialog gets zeros and empty
                // strings.
                passwordInvalidDialog(-1,0,0,"","","");
            }
        });
        utils.validatePayPwd(token, password,YFPAY_APPID);

    }

    /**
     * Chooses one of three dialogs by resultCode; in each, cancel finishes the activity and
     * forgot-password opens the reset screen and then finishes, while the message and the positive
     * button differ.
     */
    private void passwordInvalidDialog(final int resultCode,int leftTimes ,int usedTimes,String msg1,String msg2,final String url){
        if(resultCode == YangFanPay.FREEZE_Code){
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage(TextUtils.isEmpty(msg1) ?
                    "您的支付密码已被暂时锁定！" : msg1);
            dialog.setMessage2(msg2);
            dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    finish();
                }
            },"取消");
            dialog.setMiddleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    GotoActivityHelper.gotoResetPayPasswordActivity(FundsPasswordActivity.this);
                    finish();
                }
            }, "忘记密码");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    // With an empty url the button does nothing and the activity stays open.
                    if (!TextUtils.isEmpty(url)) {
                        GotoActivityHelper.gotoStaticWebAcitivity(FundsPasswordActivity.this,url,"客服说明");
                        finish();
                    }
                }
            }, "联系客服");
            dialog.setMiddleBtnTextColor(R.color.login_to_see_message_color);
            dialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
            dialog.showDialog();
            return ;
        }

        if(resultCode == YangFanPay.PWDERR_Code) {
            CommonDialog dialog = new CommonDialog(this);
            String msg = (TextUtils.isEmpty(msg1)) ? "密码校验失败，请重试" : msg1;
            // A %s in the message is filled with leftTimes as text and parsed as HTML; for
            // example, leftTimes 2 turns "... %s ..." into "... 2 ...".
            if(!TextUtils.isEmpty(msg) && msg.contains("%s"))
                dialog.setMessage(Html.fromHtml(String.format(msg,""+leftTimes)));
            else
                dialog.setMessage(msg);

            // The used count is wrapped in a colored font tag before being inserted into msg2, so
            // 3 becomes <font color='#FA0944'>3</font>; without %s, msg2 is shown as given.
            String used_count_str = "<font color='#FA0944'>"+usedTimes+"</font>";
            if(!TextUtils.isEmpty(msg2) && msg2.contains("%s"))
                dialog.setMessage2(Html.fromHtml(String.format(msg2,used_count_str)));
            else
                dialog.setMessage2(msg2);

            dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    finish();
                }
            }, "取消");
            dialog.setMiddleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    GotoActivityHelper.gotoResetPayPasswordActivity(FundsPasswordActivity.this);
                    finish();
                }
            }, "忘记密码");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    // Retry only reopens the keyboard; the field was already cleared before this
                    // dialog was built, and the old-password listener is still attached.
                    showKeyboard(300);
                }
            }, "重试");
            dialog.setMiddleBtnTextColor(R.color.login_to_see_message_color);
            dialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
            dialog.showDialog();
            return ;
        };

        // Any code matching neither constant gets a fixed message; the counts, msg1, msg2 and url
        // are not used here.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("密码校验失败，请重试");
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                finish();
            }
        },"取消");
        dialog.setMiddleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                GotoActivityHelper.gotoResetPayPasswordActivity(FundsPasswordActivity.this);
                finish();
            }
        }, "忘记密码");
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                showKeyboard(300);
            }
        }, "重试");
        dialog.setMiddleBtnTextColor(R.color.login_to_see_message_color);
        dialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
        dialog.showDialog();
    }

    //绑定支付密码
    private void bandPayPassword(final String password){
        // Follows the same request pattern as checkPayPassword, but calls v2bindpaypwd with only
        // the new password and shows the wait dialog opened by onClick until the reply.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils utils = new UserFundUtils();
        utils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json) {
                closeWaitDialog();
                KLog.i("bandPayPassword", " json == " + json);

                try {
                    // Success shows a toast and closes the screen; a JSONException, a null reply
                    // or any non-zero code not handled by YFPayInvalidToken ends in the failure
                    // toast below.
                    if(json != null && json.getInt("code") == 0){
                        ToastUtil.showToast(getString(R.string.funds_password_bind_password_sucess));
                        finish();
                        return ;
                    }

                    // Returns before the failure toast when YFPayInvalidToken handles the code.
                    if(json != null && YFPayInvalidToken(json.getInt("code"))){
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.showToast(getString(R.string.funds_password_bind_password_fail));
            }

            @Override
            public void onError(String error) {
                closeWaitDialog();
                KLog.e("bandPayPassword", " error == " + error);
                ToastUtil.showToast(getString(R.string.funds_password_bind_password_fail));
            }
        });
        utils.v2bindpaypwd(token,password,YFPAY_APPID);
    }

    //修改支付密码
    private void changePayPassword(final String oldPwd,final String newPwd){
        // Sends the verified old password and the confirmed new one through v2changepaypwd, with
        // the stored token and app id.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils utils = new UserFundUtils();
        utils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json) {
                closeWaitDialog();
                KLog.i("changePayPassword", " json == " + json);

                try {
                    // On success the activity finishes; after a failure the screen stays in the
                    // confirm stage with the button still enabled, so pressing it resends the same
                    // pair.
                    if(json != null && json.getInt("code") == 0){
                        ToastUtil.showToast(getString(R.string.funds_password_change_password_sucess));
                        finish();
                        return ;
                    }

                    if(json != null && YFPayInvalidToken(json.getInt("code"))){
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.showToast(getString(R.string.funds_password_change_password_fail));

            }

            @Override
            public void onError(String error) {
                // Only the wait dialog is closed and the error logged; the user stays on the
                // confirm stage.
                closeWaitDialog();
                KLog.e("changePayPassword", " error == " + error);
            }
        });
        utils.v2changepaypwd(token,oldPwd,newPwd,YFPAY_APPID);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
