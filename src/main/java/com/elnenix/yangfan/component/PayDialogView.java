/*
 * Shows a recharge dialog where the user sets an amount, either from a preset button or by typing,
 * and then picks a pay button tagged "wx", "alipay" or "balance". The amount and tag go to an
 * OnChoosePayBack callback. The constructor starts two asynchronous UserFundUtils queries. One
 * fills enableAmount and hasSuccGetFund, and the other fills isBindPayPsd, isBindMobile and
 * mobilePhone. onClick reads those fields to stop a balance payment when the amount is above the
 * balance or no pay password is bound. Until the replies arrive, the defaults let a balance
 * payment through to the callback.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.nt.pay.lib.minterface.IFundUpdateListener;
import com.nt.pay.lib.utils.UserFundUtils;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.payment.http.YangFanPay;
import com.elnenix.yangfan.ui.activity.FundsCenterActivity;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDialogView extends BaseDialogView {

    /**
     * Receives the chosen amount and tag. When it is null, any click only closes the dialog.
     */
    private OnChoosePayBack mBack;
    /**
     * Preset amount buttons. Each one only writes its amount into inputMoney, and payment starts
     * only from a pay button.
     */
    private TextView one,five,eight,//充值金额选择
            twenty,fifty,hundred;
    private EditText inputMoney;
    private ImageView deleteInput;

    /**
     * Keeps the clear button in step with the field, shown only while the text is non-empty.
     */
    private TextWatcher etInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            deleteInput.setVisibility(TextUtils.isEmpty(inputMoney.getText().toString())?View.GONE:View.VISIBLE);
        }
    };

    /**
     * Starts true, so a balance payment is not sent to the password prompt before validateUserInfo
     * has answered.
     */
    private boolean isBindPayPsd = true;
    private boolean isBindMobile  = false;
    private String mobilePhone = "";
    /**
     * Set true only after getFundInfo has parsed data.amount. While it is false, the balance limit
     * check is skipped.
     */
    private boolean hasSuccGetFund =false;
    /**
     * The available balance as the raw string from the server. It is parsed into a BigDecimal only
     * when the balance check runs.
     */
    private String enableAmount = "";

    /**
     * Both queries are fired here, before any layout is shown. Their listeners later write the
     * fields that onClick reads.
     */
    public PayDialogView(Context context, OnChoosePayBack back){
        super(context);
        mBack = back;
        FundsCenterActivity.getYFPayAppId();
        getFundInfo(context);
        validateUserInfo();
    }

    @Override
    protected void initView(View contentView) {
        // With no content view there is nothing to bind, and the view fields stay as they were.
        if (contentView == null) {
            return;
        }
        // A click on the root view itself, outside the clickable children, closes the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimiss();
            }
        });
        one = contentView.findViewById(R.id.tv_one);
        one.setOnClickListener(this);
        five = contentView.findViewById(R.id.tv_five);
        five.setOnClickListener(this);
        eight = contentView.findViewById(R.id.tv_eight);
        eight.setOnClickListener(this);
        twenty = contentView.findViewById(R.id.tv_twenty);
        twenty.setOnClickListener(this);
        fifty = contentView.findViewById(R.id.tv_fifty);
        fifty.setOnClickListener(this);
        hundred = contentView.findViewById(R.id.tv_one_h);
        hundred.setOnClickListener(this);
        contentView.findViewById(R.id.wx_pay).setOnClickListener(this);
        contentView.findViewById(R.id.alipay_pay).setOnClickListener(this);
        contentView.findViewById(R.id.balance_pay).setOnClickListener(this);
        inputMoney = contentView.findViewById(R.id.et_input_money);
        inputMoney.addTextChangedListener(etInputTextWatcher);
        deleteInput = contentView.findViewById(R.id.et_input_delete);
        deleteInput.setOnClickListener(this);

    }

    /**
     * Dismisses through the base class first, then shows the landscape layout.
     */
    public void showLandscape() {
        super.dimiss();
        show(R.layout.pay_landscape_layout);
    }

    public void showVertical() {
        super.dimiss();
        show(R.layout.pay_vertical_layout);
    }

    /**
     * Drops the view references that initView found, once the dialog is dismissed.
     */
    @Override
    protected void dimissView() {
        this.one = null;
        this.five = null;
        this.eight = null;
        this.twenty = null;
        this.fifty = null;
        this.hundred = null;
        this.inputMoney = null;
        this.deleteInput = null;
    }

    @Override
    public void onClick(View view) {
        // Without a callback no payment can be reported, so any click only closes the dialog.
        if (mBack == null) {
            dimiss();
        }else {
            String payTag = null;
            int viewId =view.getId();
            // Stays zero unless a pay button is pressed with parsable text.
            BigDecimal rechargeAmount = BigDecimal.valueOf(0);
            if(viewId == R.id.tv_one){
                inputMoney.setText("1");
            }else if(viewId == R.id.tv_five){
                inputMoney.setText("5");
            }else if(viewId == R.id.tv_eight){
                inputMoney.setText("8");
            }else if(viewId == R.id.tv_twenty){
                inputMoney.setText("20");
            }else if(viewId == R.id.tv_fifty){
                inputMoney.setText("50");
            }else if(viewId == R.id.tv_one_h){
                inputMoney.setText("100");
            }else if(viewId == R.id.et_input_delete){
                // Returns at once, so the cursor step and the payment checks do not run for the
                // clear button.
                inputMoney.setText("");
                return;
            }else {
                if (viewId == R.id.wx_pay) {
                    payTag = "wx";
                } else if (viewId == R.id.alipay_pay) {
                    payTag = "alipay";
                } else if (viewId == R.id.balance_pay) {
                    payTag = "balance";
                }
            }
            // Runs after a preset or a pay button, so the cursor sits after the text. For example,
            // after "100" it is at position 3.
            inputMoney.setSelection(inputMoney.getText().length());//设置光标在文本最后
            // Preset buttons leave payTag null, so they stop here after filling the field.
            if (TextUtils.isEmpty(payTag)) {
                return;
            }
            if (TextUtils.isEmpty(inputMoney.getText().toString())) {
                CommonUtil.showToast("请输入金额");
                return;
            }
            // Text that is not a number, such as ".", throws here and falls back to 0, and that 0
            // still goes on to the checks and the callback.
            try {
                rechargeAmount = new BigDecimal(inputMoney.getText().toString());
            }catch (Exception e){
                KLog.e("Exception",e);
                rechargeAmount = BigDecimal.valueOf(0);
            }
            // Blocks a balance payment only when the balance is known and the amount is larger.
            // With enableAmount "10.00", an input of "20" gives compareTo 1 and the dialog shows.
            // An input of "10" gives 0, so it passes because compareTo ignores scale.
            if (payTag == "balance"  && hasSuccGetFund && !TextUtils.isEmpty(enableAmount) && rechargeAmount.compareTo(new BigDecimal(enableAmount)) >0){
                amountInvalidDialog();
                return;
            }
            // With no pay password bound, a balance choice opens the set-password prompt and
            // closes this dialog without calling back.
            if (payTag == "balance" && !isBindPayPsd) {
                setPayPsdDialog(mContext, isBindMobile);
                dimiss();
            } else {
                // The callback's return value decides whether the dialog closes. False keeps it
                // open so another choice can be made.
                if (mBack.onChoosePay(rechargeAmount, payTag)) {
                    dimiss();
                }
            }
        }
    }

    /**
     * Implemented by the caller to start the actual payment.
     */
    public interface OnChoosePayBack {

        /**
         * Returns whether the pay dialog should close.
         */
        boolean onChoosePay(BigDecimal rechargeAmount, String payTag);
    }

    /**
     * Asks the server about the user's bindings with the stored OAuth token and the pay app id,
     * and writes the answer into the binding fields.
     */
    private void validateUserInfo() {
        String access_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils mUserFundUtils = new UserFundUtils();
        mUserFundUtils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json) {
                KLog.i("validateUserInfo", " json == " + json);
                // The fields are set only when code is 0 and a data object parses. Every other
                // path falls through to the failure log, and the defaults stay.
                if (json != null) {
                    try {
                        int code = json.getInt("code");
                        if (code == 0) {
                            if (json.has("data")) {
                                try {
                                    JSONObject jsonObject = json.getJSONObject("data");
                                    isBindPayPsd = jsonObject.getBoolean("isbindpaypwd");
                                    isBindMobile = jsonObject.getBoolean("isbindmobile");
                                    mobilePhone = jsonObject.getString("mobile");
                                    // Returning here skips the failure log below.
                                    return;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                KLog.i("validateUserInfo", "查询失败");
            }

            @Override
            public void onError(String error) {
                KLog.i("validateUserInfo", "查询失败：" + error);
            }
        });
        mUserFundUtils.validateUserInfo(access_token, FundsCenterActivity.getYFPayAppId());
    }

    /**
     * Static so it can be shown without a pay dialog. "Set" opens the funds settings screen with
     * isBindMobile, and "cancel" chains to showKnowDialog.
     */
    public static void setPayPsdDialog(final Context context,final boolean isBindMobile ){
        KLog.i("显示设置支付密码对话框");
        CommonDialog mPsdSetDialog = new CommonDialog(context);
        mPsdSetDialog.setMessage(context.getString(R.string.funds_psd_set_dialog_txt2));
        mPsdSetDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                                            @Override
                                            public void onBtnClicked() {
                                                GotoActivityHelper.gotoFundsSetActivity(context, false, isBindMobile);
                                            }
                                        },
                context.getString(R.string.funds_psd_set_set)
        );
        mPsdSetDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                                          @Override
                                          public void onBtnClicked() {
                                              showKnowDialog(context);
                                          }
                                      },
                context.getString(R.string.funds_psd_set_cancel)
        );
        mPsdSetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        mPsdSetDialog.setMessageGravity(Gravity.CENTER);
        mPsdSetDialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
        mPsdSetDialog.showDialog();
    }


    /**
     * An information dialog with one button whose listener does nothing more than what
     * CommonDialog does on any button click.
     */
    public static void showKnowDialog(Context context) {
        KLog.i("显示暂时不去,转其他支付方式 对话框");
        CommonDialog mPsdSetDialog = new CommonDialog(context);
        mPsdSetDialog.setMessage(context.getString(R.string.funds_psd_pay_cancel_content_hint));
        mPsdSetDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                                            @Override
                                            public void onBtnClicked() {

                                            }
                                        },
                context.getString(R.string.funds_psd_pay_cancel_btn)
        );
        mPsdSetDialog.setMessageGravity(Gravity.CENTER);
        mPsdSetDialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
        mPsdSetDialog.showDialog();
    }


    /**
     * Fetches the user's balance with the stored OAuth token. A successful reply fills
     * enableAmount and marks hasSuccGetFund.
     */
    private void getFundInfo(final Context context) {

        String access_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils mUserFundUtils = new UserFundUtils();
        mUserFundUtils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json) {
                if (json == null) {
                    return;
                }
                KLog.i("Fund", " json == " + json.toString());
                try {
                    int code = json.getInt("code");
                    if (json != null) {
                        if (code == 0) {
                            if (json.has("data")) {
                                try {
                                    JSONObject jsonObject = json.getJSONObject("data");
                                    enableAmount = jsonObject.getString("amount");
                                    hasSuccGetFund = true;
                                    // Returning here skips the failure log below.
                                    return;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            // For a non-zero code, YangFanPay.YFPayInvalidToken decides whether
                            // the token is invalid. If it is, this dialog closes.
                            if (YangFanPay.YFPayInvalidToken(code, context)) {
                                dimiss();
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                KLog.i("Fund", "查询失败：");
            }

            @Override
            public void onError(String error) {
                // A network or query error only logs, so hasSuccGetFund stays false and the
                // balance limit is not enforced.
                KLog.e("Fund", " error == " + error);
            }
        });

        mUserFundUtils.getFund(access_token);
    }

    /**
     * Shown when the balance amount is too high. It returns before the callback, so the pay dialog
     * stays open for another method.
     */
    private void amountInvalidDialog(){
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setMessage("可用余额不足");
        dialog.setMessage2("*请选择其他支付方式");
        dialog.setMessage2TextColor(R.color.notify_bottom_center_txt_color);
        dialog.setPositiveButton(
                new CommonDialog.BtnClickedListener() {
                    @Override
                    public void onBtnClicked() {
                    }
                }, "确认");
        dialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
        dialog.showDialog();
    }
}
