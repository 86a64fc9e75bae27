/*
 * Menu for the withdrawal password that shows either one set-password entry or the change and
 * reset entries, depending on the HAS_SET_PASSWORD extra. Each entry first requires a network
 * connection. Setting a password also requires a bound mobile; without one, a dialog offers to
 * open ModifyUserInfoActivity to bind it. Because onResume reloads the mobile number from
 * settings, coming back from that screen updates the check without restarting this activity.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.TitleBar;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;

/**
 * 资金中心 > 密码设置/修改/重置
 */

public class FundsSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys that callers use to say whether a password is set and whether a mobile is
     * bound; both read as false when absent.
     */
    public static String HAS_SET_PASSWORD = "FundsSettingActivity.has.set.paypsd";
    public static String HAS_BIND_MOBILE = "FundsSettingActivity.has.bind.mobile";

    private TitleBar titleBar;
    private View setPassword, changePassword, resetPassword, line;
    private String mobilePhone = "";
    /**
     * Fixed for the activity's lifetime; decides which entries initWidget hides.
     */
    private boolean hasPassword;
    /**
     * Starts from the intent extra, but onResume always follows onCreate and replaces it with
     * whether the stored mobile is non-empty, before any click can read it.
     */
    private boolean hasMobile;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_set);

        hasPassword = getIntent().getBooleanExtra(HAS_SET_PASSWORD, false);
        hasMobile = getIntent().getBooleanExtra(HAS_BIND_MOBILE, false);

        //init
        initTitleBar();
        initWidget();

        KLog.d("END:::");
    }

    private void initTitleBar() {
        titleBar = getTitleBar();
        titleBar.enableBack();
        titleBar.setTitle(getResources().getString(R.string.set_title));
        setImmersionTitle(titleBar.getTitle());
    }

    private void initWidget() {
        KLog.d("BEGIN:::");
        setPassword = findViewById(R.id.psd_set_item1);
        changePassword = findViewById(R.id.psd_set_item2);
        resetPassword = findViewById(R.id.psd_set_item3);

        line = findViewById(R.id.psd_set_line3);

        setPassword.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        resetPassword.setOnClickListener(this);

        // With a password, only change and reset remain visible; without one, change, reset and
        // psd_set_line3 are hidden, leaving only the set entry.
        if (hasPassword) {
            setPassword.setVisibility(View.GONE);
        } else {
            changePassword.setVisibility(View.GONE);
            resetPassword.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.psd_set_item1: // 设置密码
                KLog.d("点击 设置密码");
                if (!NetWorkUtil.isNetworkConnected(FundsSettingActivity.this)) {
                    ToastUtil.showToast(getString(R.string.http_network_error));
                    return;
                }
                if (hasMobile) {
                    GotoActivityHelper.gotoSetPayPasswordActivity(FundsSettingActivity.this);
                    // This menu closes after opening the set screen, unlike the change and reset
                    // branches, which do not call finish.
                    finish();
                } else {
                    bindMobileDialog();
                }
                break;
            case R.id.psd_set_item2: // 修改密码
                KLog.d("点击 修改密码");
                if (!NetWorkUtil.isNetworkConnected(FundsSettingActivity.this)) {
                    ToastUtil.showToast(getString(R.string.http_network_error));
                    return;
                }
                GotoActivityHelper.gotoChangePayPasswordActivity(FundsSettingActivity.this);
                break;
            case R.id.psd_set_item3: // 找回密码
                KLog.d("点击 找回密码");
                if (!NetWorkUtil.isNetworkConnected(FundsSettingActivity.this)) {
                    ToastUtil.showToast(getString(R.string.http_network_error));
                    return;
                }
                GotoActivityHelper.gotoResetPayPasswordActivity(FundsSettingActivity.this);
                break;
        }
    }

    /**
     * The current bind-mobile dialog; each of its two button callbacks sets this back to null.
     */
    private CommonDialog dialog;




    private void bindMobileDialog() {
        KLog.d("显示绑定手机号码对话框");
        dialog = new CommonDialog(this);
        dialog.setMessage(getResources().getString(R.string.funds_psd_set_dialog_txt1));
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                dialog = null;
                Intent intent = new Intent(FundsSettingActivity.this, ModifyUserInfoActivity.class);
                // Passes user_info_flag = bind_mobile to ModifyUserInfoActivity; when the user
                // returns, onResume re-reads the mobile number.
                intent.putExtra("user_info_flag", "bind_mobile");
                startActivity(intent);
            }
        }, getResources().getString(R.string.funds_psd_set_bind));
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            public void onBtnClicked() {
                dialog = null;
            }
        }, getResources().getString(R.string.funds_psd_set_cancel));
        // Cancelling the dialog by back or an outside touch does nothing here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
        dialog.showDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The empty default stands for no stored number, which makes hasMobile false.
        mobilePhone = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        hasMobile = !TextUtils.isEmpty(mobilePhone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

}
