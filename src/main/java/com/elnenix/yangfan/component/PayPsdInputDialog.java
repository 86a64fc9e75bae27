/*
 * Collects a payment password in a dialog, checks it with the payment server, and answers each
 * server outcome with its own follow-up dialog. Callers set the optional title, amount,
 * description and listeners, then call showDialog. When the password view reports a complete
 * entry, the input dialog closes and checkPayPassword sends the password for validation. Success
 * hands the password to the caller's password listener. A failure opens a dialog from
 * passwordInvalidDialog whose buttons report through CheckFailDialogBtnClickListener and may
 * reopen the input dialog. showDialog sets the dialog and psdView fields, which the keyboard
 * helpers and dismissDialog then use.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.nt.pay.lib.minterface.IFundUpdateListener;
import com.nt.pay.lib.utils.UserFundUtils;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.ui.activity.FundsCenterActivity;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPsdInputDialog {


    /**
     * Host for every dialog built here; showDialog does nothing while this is null.
     */
    private Activity mActivity;
    /**
     * Each of these three texts defaults to empty, and showDialog hides the matching view when its
     * text is empty, so unset values never show as blank rows.
     */
    private String payTitle = "";
    private String payCount = "";
    private String payDesc = "";
    /**
     * Receives only passwords the server accepted; showDialog gives the password view its own
     * internal listener, not this one.
     */
    private PayPsdInputView.onPasswordListener passwordListener = null;
    /**
     * Holds the input dialog while it is open and is reset to null by dismissDialog; the failure
     * and confirmation dialogs are local and never stored here.
     */
    private CommonDialog dialog = null;
    //出错时是否重新显示对话框，默认为true
    private boolean showDialogWhenRetry = true;

    /**
     * Told which button the user pressed on a failure dialog; every call on it is null-checked, so
     * leaving it unset is allowed.
     */
    private CheckFailDialogBtnClickListener checkFailDialogBtnClickListener = null;

    /**
     * Notified once per validation response, before the success or failure handling runs.
     */
    private CheckCompleteListener checkCompleteListener = null;

    public PayPsdInputDialog(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public boolean isShowDialogWhenRetry() {
        return showDialogWhenRetry;
    }

    public void setShowDialogWhenRetry(boolean showDialogWhenRetry) {
        this.showDialogWhenRetry = showDialogWhenRetry;
    }

    public void setPasswordListener(PayPsdInputView.onPasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    public CheckFailDialogBtnClickListener getCheckFailDialogBtnClickListener() {
        return checkFailDialogBtnClickListener;
    }

    public void setCheckFailDialogBtnClickListener(CheckFailDialogBtnClickListener checkFailDialogBtnClickListener) {
        this.checkFailDialogBtnClickListener = checkFailDialogBtnClickListener;
    }

    public CheckCompleteListener getCheckCompleteListener() {
        return checkCompleteListener;
    }

    public void setCheckCompleteListener(CheckCompleteListener checkCompleteListener) {
        this.checkCompleteListener = checkCompleteListener;
    }

    /**
     * Assigned by showDialog; showKeyboard and hideKeyboard read it, so showDialog must run before
     * either.
     */
    private PayPsdInputView psdView = null;

    /**
     * Every call inflates a fresh layout and a new CommonDialog, so retry and cancel-close paths
     * can reopen it. The stored texts are applied again each time.
     */
    public void showDialog() {
        if (mActivity != null) {
            View view = View.inflate(mActivity, R.layout.dialog_paypwd_layout, null);
            TextView titleTv = (TextView) view.findViewById(R.id.payTv);
            TextView countTv = (TextView) view.findViewById(R.id.payCount);
            TextView descTv = (TextView) view.findViewById(R.id.payDesc);
            ImageView closeIv = (ImageView) view.findViewById(R.id.IV_close);
            RelativeLayout closeLayout = (RelativeLayout) view.findViewById(R.id.IV_close_RL);
            psdView = (PayPsdInputView) view.findViewById(R.id.password);
            if (!TextUtils.isEmpty(payTitle)) {
                titleTv.setText(payTitle);
            } else {
                titleTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(payCount)) {
                // The amount is shown after the funds_yuan string resource, for example a payCount
                // of "12.50" shows as that prefix followed by "12.50".
                countTv.setText(mActivity.getString(R.string.funds_yuan) + payCount);
            } else {
                countTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(payDesc)) {
                descTv.setText(payDesc);
            } else {
                descTv.setVisibility(View.GONE);
            }
            // Tapping the close area hides the keyboard and the input dialog, then asks the user
            // to confirm abandoning the payment.
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    dismissDialog();
                    closeInputDialog();
                }
            });
            // Only onComplete does anything; text-change and match events are ignored here.
            psdView.setPasswordListener(new PayPsdInputView.onPasswordListener() {
                @Override
                public void onTextChanged(String oldText, int start, int lengthBefore, int lengthAfter, boolean isFull) {

                }

                @Override
                public void onEqual(String psd) {
                }

                @Override
                public void onComplete(String psd) {
                    // Without a network the input dialog stays open with the entry as typed, and
                    // no request is sent.
                    if (!NetWorkUtil.isNetworkConnected(mActivity)) {
                        ToastUtil.showToast(mActivity.getString(R.string.http_network_error));
                        return;
                    }
                    // The input dialog is closed before validation, so the user cannot submit
                    // again while the request is running; a failure dialog follows if the check
                    // fails.
                    hideKeyboard();
                    dismissDialog();
                    checkPayPassword(psd);
                }
            });
            dialog = new CommonDialog(mActivity);
            dialog.addView(view);
            dialog.showDialog();
            // Called after the dialog is shown so the delayed keyboard request targets a view that
            // is already on screen.
            showKeyboard();
        }
    }


    /**
     * Calling this again, or before any dialog exists, does nothing because the field is
     * null-checked and cleared.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showKeyboard() {
        // The soft keyboard is requested 500 ms later, giving the dialog time to appear and the
        // password view time to take focus. TimerTask is used here only as the Runnable passed to
        // postDelayed.
        psdView.postDelayed(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) psdView.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(psdView, 0);
            }
        }, 500);
    }


    /**
     * Uses the password view's window token, so it applies to the keyboard opened for the current
     * input dialog.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) psdView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(psdView.getWindowToken(), 0);
    }

    /**
     * 密码校验失败弹框
     */
    private void passwordInvalidDialog(int resultCode, int lockCount, int leftCount, String title, String desc, final String kefuUrl) {
        // Three layouts depending on the server code: a frozen account gets a contact-support
        // button, a wrong password gets formatted counts and a retry, and any other code gets a
        // fixed message with a retry. Every layout has cancel and forgot-password buttons.
        if (resultCode == YangFanPay.FREEZE_Code) {
            CommonDialog dialog = new CommonDialog(mActivity);
            // A missing server title falls back to a fixed lock message; desc is shown unchanged.
            dialog.setMessage(TextUtils.isEmpty(title) ? "您的支付密码已被暂时锁定！" : title);
            dialog.setMessage2(desc);
            dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    if (checkFailDialogBtnClickListener != null) {
                        checkFailDialogBtnClickListener.cancel();
                    }
                }
            }, "取消");
            // Forgot-password always opens the reset screen first and then notifies the listener.
            dialog.setMiddleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    GotoActivityHelper.gotoResetPayPasswordActivity(mActivity);
                    if (checkFailDialogBtnClickListener != null) {
                        checkFailDialogBtnClickListener.findPassword();
                    }
                }
            }, "忘记密码");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    // The support page opens only when the server supplied a URL; the listener is
                    // told cancel either way, because this layout has no retry.
                    if (!TextUtils.isEmpty(kefuUrl)) {
                        GotoActivityHelper.gotoStaticWebAcitivity(mActivity, kefuUrl, "客服说明");
                    }
                    if (checkFailDialogBtnClickListener != null) {
                        checkFailDialogBtnClickListener.cancel();
                    }

                }
            }, "联系客服");
            dialog.setMiddleBtnTextColor(R.color.login_to_see_message_color);
            dialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
            dialog.showDialog();
        } else if (resultCode == YangFanPay.PWDERR_Code) {
            CommonDialog dialog = new CommonDialog(mActivity);
            // A missing title falls back to a fixed retry message, so the next check always sees
            // text.
            if (TextUtils.isEmpty(title)) {
                title = "密码校验失败，请重试";
            }
            // A "%s" in the title is filled with lockCount and rendered as HTML; for example, a
            // title of "wrong %s times" with lockCount 3 reads "wrong 3 times".
            if (!TextUtils.isEmpty(title) && title.contains("%s")) {
                dialog.setMessage(Html.fromHtml(String.format(title, lockCount + "")));
            } else {
                dialog.setMessage(title);
            }
            // The remaining-attempt count is wrapped in a colour tag. A desc of "%s tries left"
            // with leftCount 2 is formatted and rendered so the 2 appears in that colour; a desc
            // without "%s" is shown as is.
            String countHtml = "<font color='#FA0944'>" + leftCount + "</font>";
            if (!TextUtils.isEmpty(desc) && desc.contains("%s")) {
                dialog.setMessage2(Html.fromHtml(String.format(desc, countHtml)));
            } else {
                dialog.setMessage2(desc);
            }
            dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    if (checkFailDialogBtnClickListener != null) {
                        checkFailDialogBtnClickListener.cancel();
                    }
                }
            }, "取消");
            dialog.setMiddleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    GotoActivityHelper.gotoResetPayPasswordActivity(mActivity);
                    if (checkFailDialogBtnClickListener != null) {
                        checkFailDialogBtnClickListener.findPassword();
                    }
                }
            }, "忘记密码");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    // The input dialog reopens only when showDialogWhenRetry is true; the retry
                    // callback fires either way.
                    if (showDialogWhenRetry) {
                        showDialog();
                    }
                    if (checkFailDialogBtnClickListener != null) {
                        checkFailDialogBtnClickListener.retry();
                    }

                }
            }, "重试");
            dialog.setMiddleBtnTextColor(R.color.login_to_see_message_color);
            dialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
            dialog.showDialog();
        } else {
            // This layout ignores the server title and desc; it is used for unknown codes, null
            // responses, request errors, and a missing code.
            CommonDialog dialog = new CommonDialog(mActivity);
            dialog.setMessage("密码校验失败，请重试");
            dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    if (checkFailDialogBtnClickListener != null) {
                        checkFailDialogBtnClickListener.cancel();
                    }
                }
            }, "取消");
            dialog.setMiddleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    GotoActivityHelper.gotoResetPayPasswordActivity(mActivity);
                    if (checkFailDialogBtnClickListener != null) {
                        checkFailDialogBtnClickListener.findPassword();
                    }
                }
            }, "忘记密码");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    if (showDialogWhenRetry) {
                        showDialog();
                    }
                    if (checkFailDialogBtnClickListener != null) {
                        checkFailDialogBtnClickListener.retry();
                    }
                }
            }, "重试");
            dialog.setMiddleBtnTextColor(R.color.login_to_see_message_color);
            dialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
            dialog.showDialog();
        }
    }


    /**
     * 关闭密码输入框弹框
     */
    private void closeInputDialog() {
        // Shown after the input dialog has already been dismissed.
        CommonDialog dialog = new CommonDialog(mActivity);
        dialog.setMessage("确认放弃本次交易?");
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // Cancelling the abandon prompt rebuilds and reopens the password input with the
                // stored texts.
                showDialog();
            }
        }, "取消");
        // Confirming only closes this prompt; the input dialog is already gone and no listener is
        // notified.
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {

            }
        }, "确认");
        dialog.setCancelBtnTextColor(R.color.login_to_see_message_color);
        dialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
        dialog.showDialog();

    }


    /**
     * 校验密码
     *
     * @param psd
     */
    public void checkPayPassword(final String psd) {
        // The app id and the stored OAuth token are sent with the password; a missing token is
        // read as an empty string.
        String appId = FundsCenterActivity.getYFPayAppId();
        String oAuthToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        // A new UserFundUtils is created for each check, and its listener is registered before
        // validatePayPwd so it is in place when the result is delivered.
        final UserFundUtils fundUtils = new UserFundUtils();
        fundUtils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject fundInfoObj) {

                KLog.i("validatePayPwd", " json == " + fundInfoObj);
                // Runs before any result handling, so callers can end progress indicators whether
                // the check succeeded or failed.
                if (checkCompleteListener != null) {
                    checkCompleteListener.onComplete();
                }
                // A null response is handled as an unknown failure, with code -1 and no texts.
                if (fundInfoObj == null) {
                    passwordInvalidDialog(-1, 0, 0, "", "", "");
                } else {
                    int resultCode = -1;
                    String title = "";
                    String msg1 = "";
                    String desc = "";
                    int lockCount = 0;
                    int remainCount = 0;
                    String url = "";
                    // Defaults stand in for any field the response lacks: -1 for the code, 0 for
                    // the counts, and empty strings for the texts.
                    try {
                        // The code is the only required field and is read first; a missing or
                        // non-numeric code throws before anything else is read.
                        resultCode = fundInfoObj.getInt("code");
                        title = fundInfoObj.optString("msg");
                        JSONObject data = fundInfoObj.optJSONObject("data");
                        if (data != null) {
                            lockCount = data.optInt("pay_error_count");
                            remainCount = data.optInt("pay_count");
                            msg1 = data.optString("msg1");
                            desc = data.optString("msg2");
                            url = data.optString("url");

                        }
                        // Code 0 means the password was accepted, and only then does the caller's
                        // password listener receive it.
                        if (resultCode == 0) {
                            if (passwordListener != null) {
                                passwordListener.onComplete(psd);
                            }
                        } else if (YangFanPay.YFPayInvalidToken(resultCode, mActivity)) {
                            // invalid token is handled by YFPayInvalidToken
                        } else {
                            // The server's msg1 replaces the top-level msg as the dialog title
                            // whenever msg1 is non-empty. An invalid-token code never reaches this
                            // point, because YFPayInvalidToken handles it and no dialog is shown.
                            title = TextUtils.isEmpty(msg1) ? title : msg1;
                            passwordInvalidDialog(resultCode, lockCount, remainCount, title, desc, url);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        // Because the code is read first, a failure here leaves resultCode at -1
                        // and every other field at its default, so the fallback dialog is shown.
                        title = TextUtils.isEmpty(msg1) ? title : msg1;
                        passwordInvalidDialog(resultCode, lockCount, remainCount, title, desc, url);
                    }
                }
            }

            @Override
            public void onError(String s) {
                // A transport or request error gets the same generic failure dialog as a null
                // response, after the completion listener is told.
                KLog.e("validatePayPwd", " error == " + s);
                if (checkCompleteListener != null) {
                    checkCompleteListener.onComplete();
                }
                passwordInvalidDialog(-1, 0, 0, "", "", "");
            }
        });
        // Asynchronous: the result arrives later through the listener registered above.
        fundUtils.validatePayPwd(oAuthToken, psd, appId);
    }


    /**
     * Callbacks for the failure dialog's buttons. cancel comes from the cancel button and from the
     * contact-support button, findPassword comes after the reset screen opens, and retry comes
     * after the input dialog may have reopened.
     */
    public interface CheckFailDialogBtnClickListener {
        void cancel();

        void findPassword();

        void retry();

    }

    /**
     * Signals that a validation response, or an error, has arrived.
     */
    public interface CheckCompleteListener {
        void onComplete();
    }
}
