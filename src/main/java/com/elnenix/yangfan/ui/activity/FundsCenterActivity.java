/*
 * Shows the user's fund balances (total, available and frozen) and links to the recharge,
 * withdrawal, bill and fund settings screens. On each resume with a network connection, it reads
 * the stored OAuth token and issues two UserFundUtils requests. One request fills the three
 * balance views. The other records whether a payment password and a mobile number are bound. Those
 * flags are kept in fields and decide whether the withdrawal button opens the withdrawal screen or
 * a prompt to set a payment password. They are also passed to the settings screen.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.nt.pay.lib.minterface.IFundUpdateListener;
import com.nt.pay.lib.utils.UserFundUtils;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class FundsCenterActivity extends BaseActivity implements View.OnClickListener {

    private TextView totalCountTV = null;
    private TextView enableCountTV = null;
    private TextView unableCountTV = null;

    /**
     * Holds the payment-password prompt while it is shown; either dialog button sets it back to
     * null.
     */
    private CommonDialog dialog;
    //是否设置支付密码
    private boolean isBindPayPsd = false;
    /**
     * Like isBindPayPsd, this stays false until a successful validateUserInfo reply sets it.
     */
    private boolean isBindMobile = false;
    private String mobilePhone = "";

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_center);
        getTitleBar().setTitle(getString(R.string.me_funds_title));
        getTitleBar().enableBackBtn("", R.drawable.back_gray_nor, null);
        // Passes the flags as they are at click time, so they are still false if the user-info
        // reply has not arrived yet.
        getTitleBar().enableRightBtn(getResources().getString(R.string.set_title), 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.gotoFundsSetActivity(FundsCenterActivity.this, isBindPayPsd,
                            isBindMobile);
            }
        });

        setImmersionTitle(findViewById(R.id.title));

        totalCountTV = findViewById(R.id.total_count);
        enableCountTV = findViewById(R.id.enable_count);
        unableCountTV = findViewById(R.id.unable_count);

        findViewById(R.id.chongzhi_view).setOnClickListener(this); //充值
        findViewById(R.id.tixian_view).setOnClickListener(this);//提现
        findViewById(R.id.zhangdan_view).setOnClickListener(this);//账单

        // Placeholder text shown until the balance reply replaces it; withdrawal can forward this
        // text as the available amount.
        totalCountTV.setText("00.00");
        enableCountTV.setText("00.00");
        unableCountTV.setText("00.00");
    }

    @Override
    protected void onResume() {
        super.onResume();
        getYFPayAppId();

        // When offline, it shows a toast and skips both requests, so the views and flags keep
        // their earlier values.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(getString(R.string.http_network_error));
            return;
        }

        // Each request reports through its own listener, and each listener updates only its own
        // fields or views.
        validateUserInfo();
        fund();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chongzhi_view:
                GotoActivityHelper.gotoFundsRechargeActivity(this);
                break;
            case R.id.tixian_view:
                // The flag is false until user info confirms a bound payment password, so early
                // taps always show the prompt.
                if (!isBindPayPsd) {
                    setPayPsdDialog();
                } else {
                    // Forwards the available balance exactly as displayed, e.g. "00.00" if the
                    // balance has not loaded.
                    GotoActivityHelper.gotoFundsCashingActivity(FundsCenterActivity.this,
                            enableCountTV.getText().toString());
                }
                break;
            case R.id.zhangdan_view:
                GotoActivityHelper.gotoFundsBillActivity(this);
                break;
        }
    }

    //设置支付密码-对话框
    private void setPayPsdDialog() {
        KLog.d("显示设置支付密码对话框");
        dialog = new CommonDialog(this);
        dialog.setMessage(getResources()
                .getString(R.string.funds_psd_set_dialog_txt2));
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                dialog = null;
                // Passes false for the password flag because this dialog opens only when no
                // payment password is bound.
                GotoActivityHelper.gotoFundsSetActivity(FundsCenterActivity.this, false,
                        isBindMobile);
            }

        }, getResources().getString(R.string.funds_psd_set_set));
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                dialog = null;
            }

        }, getResources().getString(R.string.funds_psd_set_cancel));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
        dialog.showDialog();
    }

    private void fund() {
        // Falls back to an empty token when none is stored; the same lookup is used in
        // validateUserInfo.
        String value = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils utils = new UserFundUtils();
        utils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json) {
                KLog.i("Fund", " json == " + json.toString());
                try {
                    // Success needs code 0 and a data object. For example,
                    // {"code":0,"data":{"total":"12.50","amount":"10.00","freezeAmount":"2.50"}}
                    // fills the views in that order, and the return skips the failure toast.
                    if (json != null && (0 == json.getInt("code")) && json.has("data")) {
                        try {
                            JSONObject data = json.getJSONObject("data");
                            totalCountTV.setText(data.getString("total"));
                            enableCountTV.setText(data.getString("amount"));
                            unableCountTV.setText(data.getString("freezeAmount"));
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (YFPayInvalidToken(json.getInt("code"))){
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.showToast(getString(R.string.funds_center_find_funds_fail));
            }

            @Override
            public void onError(String str) {
                KLog.e("Fund", " error == " + str);
                // Appends the error string to the failure text so the user sees the cause.
                ToastUtil.showToast(getString(R.string.funds_center_find_funds_fail) + ":" + str);
            }
        });
        utils.getFund(value);
    }

    /**
     * Picks the test app id when the running package name equals a fixed value, and the regular
     * app id otherwise. It is static, so it can be called without an activity instance.
     */
    public static String getYFPayAppId() {

        UserFundUtils utils = new UserFundUtils();
        String appid;
        if ("com.galnefen.yangfan".equals(AppApplication.getApp().getPackageName())) {
            KLog.i("getYFPayAppId", "getAppidTest()");
            appid = utils.getAppidTest();
        } else {
            KLog.i("getYFPayAppId", "getAppid()");
            appid = utils.getAppid();
        }
        KLog.i("getYFPayAppId", "appId " + appid);
        return appid;
    }

    //检测用户信息：是否绑定手机号、支付密码
    private void validateUserInfo() {
        String value = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils utils = new UserFundUtils();
        utils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject json) {
                KLog.i("validateUserInfo", " json == " + json.toString());
                if (json != null) {
                    try {
                        // Flags change only on code 0 with data present; any other reply just logs
                        // a failure and leaves the earlier values.
                        if ((0 == json.getInt("code")) && json.has("data")) {
                            try {
                                JSONObject data = json.getJSONObject("data");
                                isBindPayPsd = data.getBoolean("isbindpaypwd");
                                isBindMobile = data.getBoolean("isbindmobile");
                                // The three reads run in order, so if "mobile" is missing, both
                                // booleans are already updated when the JSONException is caught.
                                mobilePhone = data.getString("mobile");
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                KLog.i("validateUserInfo", "查询失败");
            }

            @Override
            public void onError(String str) {
                KLog.i("validateUserInfo", "查询失败：" + str);
            }
        });
        // Computes the app id again rather than reusing the value obtained in onResume.
        utils.validateUserInfo(value, getYFPayAppId());
    }
}
