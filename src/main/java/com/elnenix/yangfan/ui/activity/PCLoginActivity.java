/*
 * Activity that confirms a scanned-code login for a PC session. It creates a BizPcLogin with this
 * activity's handler and passes it the launching intent; the login button asks it to send the
 * login request once GotoActivityHelper.checkLogin passes, and the cancel button closes the
 * screen. Results come back as handler messages: a failure reveals the error text, a success shows
 * a toast and closes.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.biz.BizPcLogin;

/**
 * PC登陆界面
 */

public class PCLoginActivity extends BaseActivity implements View.OnClickListener {

    private BizPcLogin mBiz;
    private TextView mErrorTv;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pclogin);

        initBiz();
        initView();
    }

    private void initBiz() {
        // The biz object reports its outcome through mHandler, which ends up in handleActMessage.
        mBiz = new BizPcLogin(this,mHandler);
        mBiz.onActivityCreate();
        mBiz.getIntent(getIntent());
    }

    private void initView() {
        getTitleBar().setTitle("扫码登录");
        getTitleBar().enableBack();
        setImmersionTitle(getTitleBar().getTitle());
        findViewById(R.id.pclogin_login).setOnClickListener(this);
        findViewById(R.id.pclogin_cancellogin).setOnClickListener(this);
        mErrorTv = ((TextView) findViewById(R.id.pclogin_error_tv));
        // The error text stays hidden until a REQUEST_FAIL message arrives.
        mErrorTv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.pclogin_cancellogin:
                finish();
                break;
            case R.id.pclogin_login:
                // The request is sent only when checkLogin returns true.
                if (GotoActivityHelper.checkLogin(this)){
                    mBiz.requestPClogin();
                }
                break;
        }
    }

    @Override
    protected void handleActMessage(final Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {

            case BizPcLogin.REQUEST_FAIL:
                // Once shown, the error text stays visible; a later attempt does not hide it
                // again.
                mErrorTv.setVisibility(View.VISIBLE);
                break;
            case BizPcLogin.REQUEST_SUCCESS:
                showToast("登陆成功");
                finish();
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
