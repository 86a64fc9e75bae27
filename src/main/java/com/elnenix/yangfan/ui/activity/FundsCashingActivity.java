/*
 * Lets the user withdraw part of an available balance to a bound account. The activity shows that
 * balance, validates the typed amount in cents against the balance and the server's minimum and
 * maximum, and enables the confirm button only when the amount is valid and an account is bound. A
 * click runs through a network check, a confirm dialog and the pay-password dialog, then a wait
 * dialog and the fundDraw request. The limit and fee fields start with local defaults and are
 * replaced when the apply_rate reply arrives, so checks made before then use the defaults.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.nt.pay.lib.minterface.IFundUpdateListener;
import com.nt.pay.lib.utils.UserFundUtils;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PayPsdInputDialog;
import com.elnenix.yangfan.component.PayPsdInputView;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class FundsCashingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the withdrawable balance, passed as a decimal string in yuan, such as
     * "12.34".
     */
    public static String ENABLE_MONEY = "yf.enable.count";
    public static String STATEMENT_DIALOG_SHOWED = "yf.statement.dialog.showed";

    /**
     * Request code sent to the account list screen; onActivityResult accepts a result only when
     * this code matches.
     */
    private static final int REQUESTCODE = 10000;

    private TextView accountTV = null;
    private ImageView accountTypeIV = null;
    private TextView cashCountTV = null;
    private TextView cashHintTV = null;
    private EditText moneyETV1 = null;
    private Button cashBtn = null;

    private String enableMoney = ""; //当前账户最大金额
    private String accountName = ""; //绑定账户
    private int accountType = 0; //绑定账户类型
    /**
     * The bound account's ID, taken from the account list result and sent with the withdrawal
     * request; it stays 0 until an account is chosen.
     */
    private long accountID = 0;

    private String YFPAY_APPID = "";

    private CommonWaitDialog waitDialog = null;

    private PayPsdInputDialog payPsdInputDialog = null;

    /**
     * These four limits are local defaults; getPayRate overwrites them when the server reply
     * parses.
     */
    private long MONEY_MIN = 200; //最小提现金额（分），即2.00元
    private long MONEY_MAX = 100000; //就是: 1000.00元
    private String FUND_POUNDAGE = "0.1"; // 手续费比例（百分比），即0.1%
    private String MIN_FEE = "0.1"; //最小手续费（元）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_cashing);

        Intent intent = getIntent();
        // This may be null or empty; later code then treats the balance as 0.
        enableMoney = intent.getStringExtra(ENABLE_MONEY);

        getTitleBar().setTitle(getString(R.string.funds_tixian));
        getTitleBar().enableBack();
        // 提现记录
        String history = getResources().getString(R.string.funds_history);
        int textColor = getResources().getColor(R.color.black);
        getTitleBar().enableRightBtn(history, 0, textColor, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoCashedHistoryActivity(FundsCashingActivity.this);
            }
        });
        setImmersionTitle(getTitleBar().getTitle());
        initView();
        YFPAY_APPID = FundsCenterActivity.getYFPayAppId();

        // The settings reply arrives asynchronously, so the fields can change after the view has
        // already validated input.
        getPayRate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the account row on every resume; with no bound account yet it shows the bind
        // prompt.
        updateAccountInfo();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the account list started with REQUESTCODE and finished with RESULT_OK
        // replace the account fields.
        if (REQUESTCODE == requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                accountType = data.getIntExtra("accountType", 0);
                accountName = data.getStringExtra("accountName");
                accountID = data.getLongExtra("accountID", 0);
                updateAccountInfo();
                // Re-checks the button, because binding an account may be the last condition
                // missing.
                enableCashButton();
            }
        }
    }

    private void updateAccountInfo() {
        // Any other type value hides the icon rather than showing a wrong one.
        if (accountType == FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN) {
            accountTypeIV.setImageResource(R.drawable.funds_weixin);
            accountTypeIV.setVisibility(View.VISIBLE);
        } else if (accountType == FundsAddAccountActivity.ACCOUNT_TYPE_ZHIFUBAO) {
            accountTypeIV.setImageResource(R.drawable.funds_zhifubao);
            accountTypeIV.setVisibility(View.VISIBLE);
        } else {
            accountTypeIV.setVisibility(View.GONE);
        }
        // 账户绑定名称
        if (!TextUtils.isEmpty(accountName)) {
            accountTV.setText(accountName);
        } else {
            accountTV.setText(R.string.funds_cashing_bind);
        }
    }

    private void initView() {
        accountTV = (TextView) this.findViewById(R.id.cashing_bind);
        accountTypeIV = (ImageView) this.findViewById(R.id.cashing_bind_type);
        cashCountTV = (TextView) this.findViewById(R.id.cashing_count_hint);
        cashHintTV = (TextView) this.findViewById(R.id.cashing_hint);
        moneyETV1 = (EditText) findViewById(R.id.et_cashing_money);
        cashBtn = (Button) this.findViewById(R.id.cashing_btn);

        // The watcher both limits the text format and re-runs validation after every edit.
        setPricePoint(moneyETV1);

        this.findViewById(R.id.cashing_view).setOnClickListener(this);
        this.findViewById(R.id.cashing_all_hint).setOnClickListener(this);
        this.findViewById(R.id.cashing_btn).setOnClickListener(this);
        this.findViewById(R.id.cashing_desc).setOnClickListener(this);

        showEnableCountString();
        // With no balance the fill-all hint is disabled, since it would copy an empty value into
        // the field.
        if (TextUtils.isEmpty(enableMoney)) {
            this.findViewById(R.id.cashing_all_hint).setEnabled(false);
            this.findViewById(R.id.cashing_all_hint).setClickable(false);
        }

        // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift when
        // validation shows it.
        cashHintTV.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置EditText只接受100,10.23,0.32,0.3,当输入的位数超出2位小数不执行输入
     */
    public void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts anything past two decimals, so "1.234" becomes "1.23"; setText re-enters
                // this watcher, which then finds nothing more to change.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (".".equals(s.toString().trim().substring(0))) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero followed by a digit, as in "05", collapses to "0"; "0.5" passes
                // because its second character is the point.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !".".equals(s.toString().substring(1, 2))) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Runs after each change, including the changes made by setText above.
                enableCashButton();
            }
        });
    }

    private void showEnableCountString() {
        String enableCount = enableMoney;
        if (TextUtils.isEmpty(enableCount)) {
            // Shows "0.0" when no balance was passed in.
            enableCount = "0.0";
        }

        String countStr = "<font color='#459af5'>" + enableCount + "</font>";
        // Gray style shows the number as plain text without the colored font tag.
        if (AppApplication.getApp().isGrayStyle()) {
            countStr = enableCount;
        }

        cashCountTV.setText(Html.fromHtml(String.format(getString(R.string.funds_cashing_enable), countStr)));
    }

    /**
     * 计算当前金额手续费，不低于最小手续费MIN_FEE
     *
     * @param money 金额（分）
     * @return 当前金额手续费（元）
     */
    private String calculateServiceFee(long money) {
        double serviceFee;

        // Default rate is 0.1 percent, used when FUND_POUNDAGE is empty or not a number.
        double ratio = 0.1 / 100;
        if (!TextUtils.isEmpty(FUND_POUNDAGE)) {
            try {
                ratio = Double.parseDouble(FUND_POUNDAGE) / 100;
            } catch (NumberFormatException e) {
                KLog.i("", " NumberFormatException " + e.getLocalizedMessage());
            }
        }
        // Money is in cents, so the fee is first in cents and then divided by 100 into yuan; for
        // 50000 cents at 0.1 percent this gives 50 cents, then 0.50.
        serviceFee = money * ratio;
        serviceFee = serviceFee / 100;
        BigDecimal bd = new BigDecimal(serviceFee);
        // The double is rounded to two decimals; new BigDecimal(double) keeps the exact binary
        // value, so the rounding step sets the final digits.
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
        String serFee = bd.toString();
        KLog.i(" real fee: " + serFee + " min fee:" + MIN_FEE);

        // compareTo ignores scale, so 0.10 equals 0.1 and MIN_FEE is returned; for 10000 cents the
        // fee is 0.10 and "0.1" is shown, while 0.50 is returned as "0.50".
        if (bd.compareTo(new BigDecimal(MIN_FEE)) <= 0) {
            serFee = MIN_FEE;
        }

        return serFee;
    }

    /**
     * 判断是否可以点击 确认提现 按钮
     */
    private void enableCashButton() {
        // Both checks run on every call, and validInputMoney also updates the hint text as a side
        // effect.
        if (validInputMoney() && bindCashingAccount()) {
            cashBtn.setEnabled(true);
        } else {
            cashBtn.setEnabled(false);
        }
    }

    private boolean bindCashingAccount() {
        return !TextUtils.isEmpty(accountName);
    }

    private boolean validInputMoney() {
        // 账户可提现金额
        long maxEnableCent = getCentOfMoney(enableMoney);
        long currentCent = getCentOfMoney(moneyETV1.getText().toString());

        // The balance check comes first; with a balance of "5.00" (500 cents), input "6" gives 600
        // and shows the over-balance message even though it is under MONEY_MAX.
        if (currentCent > maxEnableCent) {
            cashHintTV.setVisibility(View.VISIBLE);
            if (!AppApplication.getApp().isGrayStyle()) {
                cashHintTV.setTextColor(getResources().getColor(R.color.notify_bottom_center_txt_color));
            }
            cashHintTV.setText(R.string.funds_cashing_overfulfil);

            return false;
        } else if (currentCent > MONEY_MAX) { // 用户输入大于最大限额MONEY_MAX
            cashHintTV.setVisibility(View.VISIBLE);
            if (!AppApplication.getApp().isGrayStyle()) {
                cashHintTV.setTextColor(getResources().getColor(R.color.notify_bottom_center_txt_color));
            }
            cashHintTV.setText(String.format(getString(R.string.funds_cashing_over_max), getLimitMoneyString(MONEY_MAX)));
            return false;
        } else if (currentCent == 0) { // 用户未输入金额
            cashHintTV.setVisibility(View.INVISIBLE);
            return false;
        } else if (currentCent < MONEY_MIN) { // 输入小于最小额度MONEY_MIN
            cashHintTV.setVisibility(View.VISIBLE);
            if (!AppApplication.getApp().isGrayStyle()) {
                cashHintTV.setTextColor(getResources().getColor(R.color.notify_bottom_center_txt_color));
            }
            cashHintTV.setText(String.format(getString(R.string.funds_cashing_less_min), getLimitMoneyString(MONEY_MIN)));
            return false;
        }

        // 有效的输入
        cashHintTV.setVisibility(View.VISIBLE);
        cashHintTV.setTextColor(getResources().getColor(R.color.subscribe_txt_color_787878));
        cashHintTV.setText(String.format(getString(R.string.funds_cashing_fee), calculateServiceFee(currentCent)));
        return true;
    }

    private String getLimitMoneyString(final long money) {
        double moneyValue = ((double) money) / 100.0;
        // Converts cents to a two-decimal yuan string, so 200 gives "2.00" and 100000 gives
        // "1000.00".
        BigDecimal bd = new BigDecimal(moneyValue);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);

        return bd.toString();
    }

    private long getCentOfMoney(final String money) {
        double moneyValue = 0;

        // Empty or unparsable text becomes 0 cents; callers treat 0 as no amount.
        if (!TextUtils.isEmpty(money)) {
            try {
                moneyValue = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                KLog.d("自定义输入框内容非法");
                moneyValue = 0;
            }
        } else {
            KLog.d("自定义输入框内容空");
        }
        BigDecimal bd = null;
        try {
            // Double.parseDouble accepts "Infinity" and "NaN", which BigDecimal rejects with
            // NumberFormatException; this catch turns them into 0.
            bd = new BigDecimal(moneyValue);
        } catch (NumberFormatException e) {
            bd = new BigDecimal(0);
        }
        bd = bd.multiply(new BigDecimal(100));
        // Half-down rounding to whole cents undoes double error: "12.34" parses to about
        // 12.3399999, times 100 gives about 1233.99999, which rounds to 1234.
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_DOWN);

        return bd.longValue();
    }

    private void doCashing(String psd) {
        // The amount is read again from the field here and again in cashApply, so it is whatever
        // the field holds at that moment.
        KLog.i("getYFPayAppId", "提现金额（分）" + getCentOfMoney(moneyETV1.getText().toString()));

        showWaitDialog();
        // 发起提现申请
        cashApply(psd);
    }

    private void showWaitDialog() {
        // The first call creates the dialog; later calls reuse it until closeWaitDialog clears the
        // field.
        if (waitDialog == null) {
            waitDialog = new CommonWaitDialog(this, "提交申请中...");
            waitDialog.setDissmissForbidden(true);
            waitDialog.show();
        } else {
            waitDialog.setDissmissForbidden(true);
            waitDialog.show();
        }
    }

    private void closeWaitDialog(final boolean success) {
        if (waitDialog == null) {
            return;
        }

        if (success) {
            waitDialog.dismiss();
        } else {
            waitDialog.dismiss();
        }

        // Clearing the reference makes the next submission build a fresh dialog.
        waitDialog = null;
    }

    /**
     * 展示提现说明
     */
    private void showCashStatementDialog() {
        // The flag is stored through SPUtil, so the statement shows only until it has been stored
        // once, not on every visit.
        if (!((boolean) SPUtil.get(this, STATEMENT_DIALOG_SHOWED, false))) {
            cashStatementDialog();
            SPUtil.put(this, STATEMENT_DIALOG_SHOWED, true);
        }
    }

    /**
     * 提现说明弹窗
     */
    private void cashStatementDialog() {
        final CommonDialog statementDialog = new CommonDialog(this);
        statementDialog.showDialogTitle();
        statementDialog.setTitle("小提示");
        statementDialog.setTilteGravity(Gravity.CENTER);
        statementDialog.setCloseButton(null);
        statementDialog.setMessage("本提现为平台转账到您的微信或支付宝，按照微信及支付宝相关政策：\n1、每天提现次数、最低和最高限额有限制；\n2、每笔提现将收取一定金额的手续费。\n详情见提现说明。");
        statementDialog.setTitleSize(13);
        statementDialog.setMessageTxtSize(13);
        statementDialog.setOperationLayoutVisiblity(View.GONE);
        statementDialog.showDialog();
    }

    private void confirmCashDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("请再次确认提现账号");
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {
            }
        }, "取消");
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {
                // The password dialog opens only after the user confirms; cancel does nothing.
                payPsdInputDialog();
            }
        }, "确认");
        dialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
        dialog.showDialog();
    }

    private void payPsdInputDialog() {
        String money = moneyETV1.getText().toString();
        // The fee in the password dialog is worked out from the same cent value that validation
        // used.
        long moneyCentFloat = getCentOfMoney(money);

        payPsdInputDialog = new PayPsdInputDialog(this);
        String payTitle = "提现";
        payPsdInputDialog.setPayTitle(payTitle);
        payPsdInputDialog.setPayCount(money);
        payPsdInputDialog.setPayDesc(String.format(getString(R.string.funds_cashing_fee), calculateServiceFee(moneyCentFloat)));
        payPsdInputDialog.setPasswordListener(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onComplete(final String psd) {
                KLog.i("payPsdInputDialog");
                // Starts the request before closing the dialog; the listener holds the dialog, so
                // the field can be cleared afterwards.
                doCashing(psd);
                payPsdInputDialog.dismissDialog();
                payPsdInputDialog = null;
            }

            @Override
            public void onEqual(final String psd) {
                KLog.i("payPsdInputDialog");
                // On this callback the dialog closes without sending a withdrawal.
                payPsdInputDialog.dismissDialog();
                payPsdInputDialog = null;
            }

            @Override
            public void onTextChanged(final String s, final int start, final int before, final int count, final boolean hasFocuse) {

            }
        });
        payPsdInputDialog.showDialog();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.cashing_view:
                // Passes the current account name and REQUESTCODE so the choice comes back through
                // onActivityResult.
                GotoActivityHelper.gotoAccountsListActivity(this, accountName, REQUESTCODE);
                break;

            case R.id.cashing_all_hint:
                // Filling the field fires the watcher, which trims decimals and revalidates; the
                // cursor then moves to the end.
                moneyETV1.setText(enableMoney);
                moneyETV1.setSelection(moneyETV1.getText().length());
                break;

            case R.id.cashing_btn:

                // Without a network the confirm chain does not start; only a toast is shown.
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    ToastUtil.showToast(getString(R.string.http_network_error));
                    break;
                }

                confirmCashDialog();
                break;

            case R.id.cashing_desc:
                GotoActivityHelper.gotoCashingStatementActivity(this);
                break;

            default:
                break;
        }
    }

    /**
     * 获取设置
     */
    private void getPayRate() {
        UserFundUtils userFund = new UserFundUtils();
        userFund.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json) {
                KLog.i("getPayRate", " json == " + json.toString());
                try {
                    // Settings are applied only when code is 0 and a data object is present;
                    // otherwise the defaults stay.
                    if (json != null && json.getInt("code") == 0 && json.has("data")) {
                        try {
                            JSONObject jsonData = json.getJSONObject("data");
                            // Fields are set one at a time, so a missing later key throws
                            // JSONException after earlier fields have already changed, and the
                            // statement dialog is skipped.
                            MONEY_MIN = jsonData.getLong("MONEY_MIN");
                            MONEY_MAX = jsonData.getLong("MONEY_MAX");
                            FUND_POUNDAGE = jsonData.getString("FUND_POUNDAGE");

                            // MONEYRATE_MIN is in cents: 15 becomes "0.15"; 0 or less keeps the
                            // current MIN_FEE.
                            long money = jsonData.getLong("MONEYRATE_MIN");
                            if (money > 0){//如果拿到0，则使用本地最小值MIN_FEE
                                double moneyValue = ((double) money) / 100.0;
                                BigDecimal bd = new BigDecimal(moneyValue);
                                bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                                MIN_FEE = bd.toString();
                            }
                            // The statement dialog appears only after the settings parse in full.
                            showCashStatementDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                KLog.i("getPayRate", " s == " + s);
            }
        });
        userFund.apply_rate();
    }

    /**
     * 提现操作
     */
    private void cashApply(String psd) {
        // The stored token defaults to an empty string when none is saved.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils userFund = new UserFundUtils();
        userFund.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json) {
                closeWaitDialog(true);

                KLog.i("cash", " json == " + json.toString());
                try {
                    // Code 0 means the application was accepted, so the screen closes.
                    if (json != null && json.getInt("code") == 0) {
                        ToastUtil.showToast("提现申请成功");
                        finish();
                    } else {
                        // When YFPayInvalidToken returns true for the code, no failure toast is
                        // shown.
                        if (YFPayInvalidToken(json.getInt("code"))) return;
                        ToastUtil.showToast("提现申请失败：" + json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("提现申请失败");
                }
            }

            @Override
            public void onError(String s) {
                closeWaitDialog(true);

                KLog.e("cash", " error == " + s);
                ToastUtil.showToast("提现申请失败：" + s);
            }
        });
        // Sends the amount in cents, recomputed from the field, with the account ID, app ID and
        // entered password.
        userFund.fundDraw(token, accountID, YFPAY_APPID, getCentOfMoney(moneyETV1.getText().toString()), psd, "");
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

}
