/*
 * Shows the user's invitation screen as two web-page tabs in a ViewPager under a sliding tab
 * strip. onCreate binds the views, then reads a per-user stored flag. If the flag is "0", it sends
 * a request through BizInviteMore and waits for the reply on mHandler. handleActMessage then
 * either builds the tabs or shows a toast and closes the screen. Any other flag value builds the
 * tabs at once.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.adapter.MyInviteAdapter;
import com.elnenix.yangfan.ui.biz.BizInviteMore;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的邀请
 */
public class MyInviteActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Loading overlay that stays visible until showData hides it, whether the request path or the
     * direct path reaches it.
     */
    private View loadView;
    private ViewPager viewPager;
    private SlidingTabLayout slidingTabLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvite);
        // initView must run before judgeOutputUserCode, because showData can run synchronously
        // from it and needs loadView, viewPager and slidingTabLayout already bound.
        initView();
        judgeOutputUserCode();
    }

    private void judgeOutputUserCode() {
        // The flag is stored per user id and defaults to "0" when absent, so a user with no stored
        // value always takes the request path; nothing in this class writes the flag.
        String flag = (String) SPUtil.getUserParam(BizLogin.getUserId(), this, "outputUserCode", "0");
        if ("0".equals(flag)) {
            // BizInviteMore reports its outcome as messages on mHandler, which arrive in
            // handleActMessage below.
            BizInviteMore biz = new BizInviteMore(mHandler);
            // Nickname and avatar come from SettingDao with "" as the fallback, so the request is
            // still sent when either is unset.
            biz.createOutputUserCodeRequest(BizLogin.getUserId(), BizLogin.getOauthToken(), SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, ""), SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, ""));
        } else {
            showData();
        }
    }

    private void initView() {
        loadView = findViewById(R.id.loadView);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.invite_tabLayout);
    }

    private void showData() {
        loadView.setVisibility(View.GONE);
        initData();
    }

    private void initData() {
        // The adapter is created first because each tab bean is an inner-class instance built
        // through adapter.new.
        MyInviteAdapter adapter = new MyInviteAdapter(getSupportFragmentManager(), this);
        List<MyInviteAdapter.InviteInfoBean> tabList = new ArrayList<>();
        // Tab order is fixed: the invite-code page first and the points page second, each URL
        // carrying the user id as userUnique.
        String url = String.format("https://invitecode.service.example/yz_recommend/resources/file/page/yf_2016_wdyqm.html?userUnique=%s",
                BizLogin.getUserId());
        tabList.add(adapter.new InviteInfoBean(url, "我的邀请码"));
        url = String.format("https://invitecode.service.example/yz_recommend/resources/file/page/yf_2016_wdjf.html?userUnique=%s",
                BizLogin.getUserId());
        tabList.add(adapter.new InviteInfoBean(url, "我的积分"));
        adapter.setDatalist(tabList);
        viewPager.setAdapter(adapter);
        // Linked after setAdapter so the tab strip can build its tabs from the adapter's data.
        slidingTabLayout.setViewPager(viewPager);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.right_btn:
                gotoInviteInstructionActivity();
                break;
            default:
                break;
        }
    }

    private void gotoInviteInstructionActivity() {
        String url = "https://www.service.example/app/yqmsm.shtml";
        GotoActivityHelper.gotoStaticWebAcitivity(this,url,"邀请码说明");
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // Every message is logged, including ones that match no case below.
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            case BizInviteMore.MSG_OUTPUTUSERCODE_SUCCESS:
                showData();
                break;
            // A failed request leaves nothing to show, so the screen closes after the toast;
            // message codes not listed here are ignored.
            case BizInviteMore.MSG_OUTPUTUSERCODE_FAIL:
                // 网络异常，退出页面
                showToast("网络异常，请稍后再试~");
                finish();
                break;
        }
    }

}
