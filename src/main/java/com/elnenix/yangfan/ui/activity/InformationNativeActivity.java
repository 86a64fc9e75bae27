/*
 * Shows one article in native views: BizInforNative reads the launch intent, loads the article and
 * reports back as handler messages, and this activity switches between loading, error and content
 * views in response. On success an InforDetailFragment fills the container, and the title bar gets
 * share and subscribe controls. An access event is recorded at once, while a "looked at" event is
 * posted with a delay and cancelled if the activity pauses first. A new intent with a different
 * contentId reloads in place. Event-bus callbacks refresh the subscribe state and hide or show the
 * title bar.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.SubscribeTitleView;
import com.elnenix.yangfan.component.TitleBar;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.event.bean.ChannelSubNotifyEvent;
import com.elnenix.yangfan.event.bean.ChargeResultEvent;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizInforNative;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectLookNewsBean;

import java.util.List;

public class InformationNativeActivity extends BaseActivity {
    private TitleBar titleBar;
    private BizControlDefaultPage controlDefaultPage;

    /**
     * Created in onCreate; onPause, onResume and onDestroy call it without a null check, so it
     * must exist before any of them run.
     */
    private BizInforNative mBiz;
    /**
     * Stays null until the first successful load; onNewIntent uses it to tell whether content is
     * already on screen.
     */
    private InforDetailFragment mInforDetailFragment;
    private SubscribeTitleView subTitleView = null;

    public BizInforNative getBizInforNative() {
        return mBiz;
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_infor_layout);
        initView();
        initBiz();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.d();
        String newId = intent.getStringExtra("contentId");
        // Only a different contentId causes a reload; the same article delivered again leaves the
        // page untouched.
        if (!mBiz.getContentId().equals(newId)) {
            setIntent(intent);
            // With content already shown, the biz reloads without the loading view; on a first
            // load that has not finished, the loading view is shown again and the biz is reset.
            if (mInforDetailFragment != null) {
                mBiz.setIntentData(getIntent());
                mBiz.onActivityCreate();
            } else {
                controlDefaultPage.showLoadingView();
                resetBiz();
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initBiz() {
        // The activity handler is passed in so results arrive in handleActMessage on the main
        // thread.
        mBiz = new BizInforNative(this, mHandler);
        mBiz.setIntentData(getIntent());
        // 开始请求数据
        controlDefaultPage.showLoadingView();
        mBiz.onActivityCreate();
    }

    /**
     * 重置数据
     */
    private void resetBiz() {
        KLog.d();
        releasePlayer();
        // resetBiz keeps an existing biz instance and only builds one if none exists, then feeds
        // it the current intent.
        if (mBiz == null) {
            mBiz = new BizInforNative(this, mHandler);
        }
        mBiz.setIntentData(getIntent());
        mBiz.onActivityCreate();
    }

    /**
     * 初始化View
     */
    private void initView() {
        controlDefaultPage = new BizControlDefaultPage(this, findViewById(R.id.container), findViewById(R.id.noDataView),
                findViewById(R.id.loadView), findViewById(R.id.errorView), (TextView) findViewById(R.id.error_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view repeats the same sequence as the first load: loading
                // view first, then a fresh request.
                controlDefaultPage.showLoadingView();
                mBiz.startRequestData();
            }
        });
        titleBar = getTitleBar();
        titleBar.setTitleVisibility(View.VISIBLE);
        titleBar.setBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //设置沉浸式状态栏高度
        setImmersionTitle(titleBar.getTitle());
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBiz.onActivityPause();
        // Cancels the pending look-news runnable, so a view is reported only if the page stays in
        // front for the full 3 seconds.
        removeLookNewsBehavior();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBiz.onActivityDestory();
        if (mInforDetailFragment != null) {
            // The fragment's WebView is released only if a load ever succeeded.
            mInforDetailFragment.releaseWebView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }

    public boolean isResumeRefresh() {
        return mBiz.isResumeRefresh();
    }

    @Override
    public void onBackPressed() {
        releasePlayer();
        handleFinish();
    }

    /**
     * 处理handler消息
     *
     * @param msg
     */
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // Message codes not listed here are left to the base class call above.
        switch (msg.what) {
            case BizInforNative.MSG_QUERY_AUDIODETAIL_FAIL:  //请求数据失败
                controlDefaultPage.showErrorViewOrToastError(getResources().getString(R.string.show_http_unknown_error),
                        getResources().getString(R.string.show_http_unknown_error));
                break;
            case BizInforNative.MSG_QUERY_AUDIODETAIL_SUCCESS: // 请求数据完成，更新UI
                // Order matters: the fragment is added, then the content view is shown, then the
                // title is rebuilt with data now held by the biz.
                handleAudioDetail();
                controlDefaultPage.showListView();
                updateTitle();
                break;
            case BizInforNative.MSG_INVIDAUDIO_FINISH:
                finish();
                break;
        }
    }

    private void updateTitle() {
        boolean isSelected = false;
        // The article counts as subscribed when its channel id appears in the locally stored
        // channel list; the loop stops at the first match.
        List<ChannelBean> list = SubscripteDao.getDao().getChannelList();
        for (ChannelBean bean : list) {
            if (bean.getId().equals(mBiz.getChannelId())) {
                isSelected = true;
                break;
            }
        }
        titleBar.enableRightBtn("", R.drawable.information_show_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInforDetailFragment != null) {
                    mInforDetailFragment.showShareDialog();
                }
            }
        });
        // The subscribe view is built and added once, then reused on later loads, so repeated
        // loads never add a second copy to the title bar.
        if (subTitleView == null) {
            subTitleView = new SubscribeTitleView(this);
            titleBar.addCustomTitleView(subTitleView);
        }
        subTitleView.setData(this, mBiz.getChannelName(), mBiz.getChannelId(), true, isSelected, mBiz.getHostUserIcon());
    }

    private void handleAudioDetail() {
        //普通资讯的处理方式
        addNormalAudioFragment(mBiz.getArticleBean());
    }

    /**
     * 设置普通图文显示样式
     */
    private void addNormalAudioFragment(ArticleBean articleBean) {
        releasePlayer();
        // Each successful load makes a new fragment, and addFragment replaces whatever the
        // container held before.
        mInforDetailFragment = (InforDetailFragment) Fragment.instantiate(this, InforDetailFragment.class.getName());
        Bundle args = new Bundle();
        // Forwards the credits-task flag from the launch intent, defaulting to false when it is
        // absent.
        args.putBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG, getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, false));
        mInforDetailFragment.setArguments(args);
        addFragment(mInforDetailFragment, InforDetailFragment.class.getSimpleName());
        addBehavior();
    }

    private void addBehavior() {
        CollectLookNewsBean collectLookNewsBean = new CollectLookNewsBean(mBiz.getChannelId(), mBiz.getContentId(), mBiz.getModelurl(),
                mBiz.getParentCategoryId(), mBiz.getCategoryId(), "", mBiz.getTagId(), mBiz.getParentTagId(), mBiz.getTitle());
        CollectBehaviorManager.getInstance().collectAccessInformation(collectLookNewsBean,
                mBiz.getOriginalFlag());
        addLookNewsBehavior(collectLookNewsBean);
    }

    private CollectLookNewsBean lookNewsBean = null;
    /**
     * Reads lookNewsBean when it runs, not when posted, so it reports the bean stored by the
     * latest addLookNewsBehavior call.
     */
    private Runnable looknewsBehavior = new Runnable() {
        @Override
        public void run() {
            if (lookNewsBean!=null)
            CollectBehaviorManager.getInstance().collectLookNews(lookNewsBean,
                    mBiz.getOriginalFlag());
        }
    };

    private void addLookNewsBehavior(CollectLookNewsBean collectLookNewsBean){
        lookNewsBean = collectLookNewsBean;
        if (mHandler!=null) {
            // The look-news event fires 3000 ms after the content is added, unless onPause removes
            // it first.
            mHandler.postDelayed(looknewsBehavior, 3000);
        }
    }

    private void removeLookNewsBehavior(){
        if (mHandler!=null) {
            mHandler.removeCallbacks(looknewsBehavior);
        }
    }

    private void addFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragment, tag);
        // commitAllowingStateLoss avoids the exception a plain commit throws if the load finishes
        // after the state has been saved; in that case the change may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void handleFinish() {
        dealWithIntent();
        finish();
    }

    private void releasePlayer() {
    }

    public void onEventMainThread(ChargeResultEvent event) {
        KLog.i("Receive ChargeResultEvent");
    }

    public void onEventMainThread(ChannelSubNotifyEvent event) {
        KLog.i("Receive ChannelSubNotifyEvent");
        if (event != null) {
            // optType 1 shows subscribed; any other value shows unsubscribed.
            boolean isSubscripted = (event.optType == 1);
            if (subTitleView != null) {
                subTitleView.updateUI(isSubscripted);
            }
        }
    }

    public void onEventMainThread(ComMsgEvent event) {
        if (event != null) {
            // "screen" hides the title bar and "exit_screen" shows it again; other tags change
            // nothing.
            if ("screen".equals(event.getTag())) {
                titleBar.setTitleVisibility(View.GONE);
            }
            if ("exit_screen".equals(event.getTag())) {
                titleBar.setTitleVisibility(View.VISIBLE);
            }
        }
    }

}
