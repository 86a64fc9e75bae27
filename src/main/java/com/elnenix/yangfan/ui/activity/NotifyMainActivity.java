/*
 * Hosts the tabbed pager of notification pages and picks which tab opens first. onCreate remembers
 * the login token and builds the pager through loadData. Each onResume rebuilds the pager if the
 * token has changed, then clears every new-arrival mark and posts a NewMsgNotifyEvent. The pager
 * adapter gets a refresh-on-start flag, which is true when the last fetch time is more than five
 * minutes old.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.NewMsgNotifyEvent;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.ui.adapter.NotifyPagerAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.List;

/**
 * 类说明： 我的通知
 */
public class NotifyMainActivity extends BaseActivity implements View.OnClickListener{

    private Button back_btn;//返回
    private View mTitle;
    protected NotifyPagerAdapter notifyPagerAdapter;
    //refresh view pager
    protected ViewPager viewPager = null;
    protected SlidingTabLayout tabLayout = null;
    private String token = "";
    /**
     * 5*60 = 300 seconds, the age of the last fetch beyond which pages refresh on start.
     */
    private long Internal_Sec=5*60;//刷新间隔（秒）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_main_layout);
        // Remembered so checkLoginState can tell when the user has logged in or out since the
        // pager was built.
        token = BizLogin.getOauthToken();
       initView();
        loadData();
    }
    private void initView() {
        back_btn = findViewById(R.id.back_btn);
        mTitle = findViewById(R.id.title);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabLayout);
        setImmersionTitle(mTitle);
        back_btn.setOnClickListener(this);
    }
    protected void loadData() {
        String[] titles = getResources().getStringArray(R.array.notify_titles);
        notifyPagerAdapter = new NotifyPagerAdapter(getSupportFragmentManager());
        notifyPagerAdapter.setData(titles);
        // The refresh flag is worked out once per loadData call, from the fetch time at that
        // moment.
        notifyPagerAdapter.setShouldRefreshOnInit(shouldRefreshOnInit());
        viewPager.setAdapter(notifyPagerAdapter);
        tabLayout.setViewPager(viewPager);
        notifyPagerAdapter.getCount();
        // Tab 1 is the default. A logged-in user gets tab 0 in two cases: new arrivals exist and
        // the first type-2 notice is itself new, or there are no new arrivals and any type-2
        // notice exists. For example, new arrivals with the first type-2 notice not new keep tab
        // 1.
        int index = 1;
        if (BizLogin.isLogin()) {
            boolean hasNewArrival = MyNoticeDao.getDao().hasNewArrival();
            List<MyNoticeBean> systemBeans = MyNoticeDao.getDao().getVisbleNotifyDataByType(2);
            MyNoticeBean systemBean = null;
            boolean hasNoticeType = false;
            if (systemBeans != null && systemBeans.size() > 0) {
                hasNoticeType = true;
                systemBean = systemBeans.get(0);
            }
            if (hasNewArrival) {
                if (systemBean != null && systemBean.getIsNewArrival() == 1) {
                    index = 0;
                }
            } else {
                if (hasNoticeType) {
                    index = 0;
                }
            }
        }
        tabLayout.setCurrentTab(index);
        tabLayout.setIndicatorColor(android.R.color.transparent);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This runs before the marks are cleared, so a rebuilt pager, like the first one built in
        // onCreate, picks its tab while new-arrival marks still exist.
        checkLoginState();
        //清除新消息标记，并发事件通知外部更新
        MyNoticeDao.getDao().clearAllNewArrival();
        EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            this.onBackPressed();
        }
    }
    private void checkLoginState() {
        KLog.d();
        String curToken = BizLogin.getOauthToken();
        // The token is compared with the one in use when the pager was built; if it differs the
        // pager is rebuilt and the new token is kept.
        if (!curToken.equals(token)) {
            loadData();
            token = curToken;
        }
    }

    /**
     * 检查是否需要在初始化加载数据时立即刷新数据
     * @return
     */
    private boolean shouldRefreshOnInit() {
        KLog.d("检查进入时是否需要刷新");
        String mLastFetchDate = MyNoticeDao.getDao().getLastFetchDate();
        String mCurrentTime = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMddHHmmss");
        KLog.d("当前时间：" + mCurrentTime + "，上次时间：" + mLastFetchDate);
        // Seconds between now and the last fetch, both in yyyyMMddHHmmss. A last fetch 10 minutes
        // ago gives 600 > 300, so it refreshes; 2 minutes gives 120, so it does not; a result of 0
        // also refreshes.
        int ret = DateUtil.getDiffSecTime(mCurrentTime, "yyyyMMddHHmmss", mLastFetchDate, "yyyyMMddHHmmss");
        KLog.d("上次时间：" + ret);
        if (ret == 0 || ret > Internal_Sec) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
