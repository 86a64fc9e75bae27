/*
 * Shows a confirmation screen for a scan login. The login button asks BizTvLogin to send the
 * request, and the cancel button closes the screen. BizTvLogin reports back through the activity's
 * handler: a failure reveals the error text hidden at start, and success shows a toast and closes.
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
import com.elnenix.yangfan.ui.biz.BizTvLogin;

public class TVLoginActivity extends BaseActivity implements View.OnClickListener{


    private BizTvLogin mBiz;
    private TextView mErrorTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tvlogin);
        initBiz();
        initView();
    }

    private void initBiz() {
        // The biz object is given the handler so its result messages arrive in handleActMessage;
        // it reads the launch intent before the views are set up.
        mBiz = new BizTvLogin(this, mHandler);
        mBiz.onActivityCreate();
        mBiz.getIntent(getIntent());
    }

    private void initView() {
        getTitleBar().setTitle("扫码登录");
        getTitleBar().enableBack();
        setImmersionTitle(getTitleBar().getTitle());
        findViewById(R.id.pclogin_login).setOnClickListener(this);
        findViewById(R.id.pclogin_cancellogin).setOnClickListener(this);
        mErrorTv = (TextView) findViewById(R.id.pclogin_error_tv);
        // Stays hidden until a REQUEST_FAIL message arrives.
        mErrorTv.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pclogin_login:
                // Sends the request only when GotoActivityHelper.checkLogin returns true.
                if (GotoActivityHelper.checkLogin(this)) {
                    mBiz.requestTVlogin();
                }
                break;
            case R.id.pclogin_cancellogin:
                finish();
                break;
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            // 登录失败
            case BizTvLogin.REQUEST_FAIL:

                // The screen stays open after a failure, so the user can press login again.
                mErrorTv.setVisibility(View.VISIBLE);

                break;
            // 登录成功
            case BizTvLogin.REQUEST_SUCCESS:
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
