/*
 * Shows a two-tab block of channels: a recommended set fetched from the server and the user's
 * subscribed set. Both sets feed one ChannelBlockAdapter, which drives the ViewPager. Construction
 * inflates the layout and registers a broadcast receiver; initData must then be called to show
 * cached recommended channels, request fresh ones and load the subscribed list. The current tab is
 * held in the selected flags of mRecommendTv, mRefreshIv and mMySubcriTv, which the show and
 * refresh methods read to decide what to redraw. Broadcasts and server replies redraw through the
 * same adapter, and destory unregisters the receiver.
 */
package com.elnenix.yangfan.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;
import com.elnenix.yangfan.task.SynchSubScripteChannelTask;
import com.elnenix.yangfan.ui.adapter.ChannelBlockAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道块组件
 *
 */
public class ChannelBlockView extends LinearLayout implements
        View.OnClickListener {
    /**
     * Holds the latest request for recommended channels; each call to requestComnChnData replaces
     * it.
     */
    private Request<BaseRespBean> comnChnRequest = null;

    private ViewPager mViewpager;
    private ChannelBlockAdapter mChannelBlockAdapter;

    private TextView mNoSubcriTripTv;

    private TextView mRecommendTv;//推荐
    private ImageView mRefreshIv;//换一批
    private TextView mMySubcriTv;//我的订阅

    private Context mContext;

    protected final String TAG = getClass().getSimpleName();

    /**
     * Set by initData. Until then refreshUserChnData ignores broadcasts, so the adapter is not
     * filled before the owner has asked for data.
     */
    private boolean initted = false;

    public ChannelBlockView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    public ChannelBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);

    }

    public ChannelBlockView(Context context) {
        super(context);

        initView(context);
    }

    /**
     * createView must run first because it sets mContext, which registerReceiver uses. mReceiver
     * is a field initialiser, so it is already assigned before the constructor body runs.
     */
    private void initView(Context context) {
        createView(context);
        registerReceiver();
    }

    /**
     * All four actions lead to the same refreshUserChnData call, so a subscription, sync or login
     * change reloads the subscribed list.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
        filter.addAction("com.elnenix.yangfan.broadcast.subscription.sync.result");
        filter.addAction("com.elnenix.yangfan.broadcast.mysubsbribe.complete.result");
        filter.addAction("com.elnenix.yangfan.broadcast.loginout.succ.result");
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * The owner must call this when the view is discarded, because the receiver is registered on
     * the context passed at construction.
     */
    public void destory() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Logged-in users read subscriptions from the local database and also start a background sync,
     * whose result arrives later through the sync broadcast. Guests get the list kept by
     * BizSubscripteGuidAct.
     */
    private void requestUserChnData() {
        List<ChannelBean> userChnData;
        if (BizLogin.isLogin()) {
            userChnData = SubscripteDao.getDao().getChannelList();
            BackgroudTaskManager.getInstance().execute(new SynchSubScripteChannelTask());
        } else {
            userChnData = BizSubscripteGuidAct.getShareData();
        }

        mChannelBlockAdapter.setUserChnData(userChnData);
    }

    /**
     * Asks for up to 500 recommended channels starting at index 0, in one page;
     * moreResponseListener handles the reply.
     */
    private void requestComnChnData() {
        List<NameValuePair> params = new ArrayList<>();

        comnChnRequest = HttpRequestManager.getInstance().createGetPickedChannelListRequest();
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", 500));
        HttpRequestManager.addRequestParams(comnChnRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, comnChnRequest, moreResponseListener);
    }

    /**
     * If a cache entry exists for the current user id, the recommended channels are shown at once,
     * before any network reply. Both lists are then reloaded from their sources. The cache is
     * keyed by user id, so another account reads a different entry.
     */
    public void initData() {
        initted = true;

        String strCommonChnList = CacheDao.getDao().getCache("key_get_common_channel_list", BizLogin.getUserId());
        if (!TextUtils.isEmpty(strCommonChnList)) {
            BaseRespBean resp = new BaseRespBean();
            resp.setData(strCommonChnList);
            PageChannelListBean rows = resp.parseData(PageChannelListBean.class);
            mChannelBlockAdapter.setComnChnData(rows.getRows());
            refreshComnChnData();
        }

        requestComnChnData();
        requestUserChnData();
    }

    /**
     * Every registered action is handled the same way, and the intent contents are not read.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUserChnData();
        }
    };

    /**
     * The adapter's subscribed data is always updated, but the pager is rebound only while the
     * subscription tab is selected, so the recommended tab stays as it is.
     */
    private void refreshUserChnData() {
        KLog.d();
        if (!initted)
            return;

        List<ChannelBean> userChnData;

        if (BizLogin.isLogin()) {
            userChnData = SubscripteDao.getDao().getChannelList();
        } else {
            userChnData = BizSubscripteGuidAct.getShareData();
        }

        mChannelBlockAdapter.setUserChnData(userChnData);
        if (mMySubcriTv.isSelected()) {
            mViewpager.setAdapter(mChannelBlockAdapter);
            mChannelBlockAdapter.showUserChn();
            // A count above 1 hides the empty-subscription hint, while a count of 0 or 1 shows it.
            if (mChannelBlockAdapter.getUserListCount() > 1) {
                mNoSubcriTripTv.setVisibility(View.GONE);
            } else {
                mNoSubcriTripTv.setVisibility(View.VISIBLE);
            }
        }

    }

    // 创建View
    private void createView(Context context) {
        mContext = context;
        // The layout is inflated into this view itself, so the lookups below search this view's
        // own children.
        View view = inflate(context, R.layout.channelblockview_layout, this);
        LinearLayout indicator = (LinearLayout) view.findViewById(R.id.indicator);

        view.findViewById(R.id.channelblock_recommend_layout).setOnClickListener(this);
        view.findViewById(R.id.channelblock_mysubcri_layout).setOnClickListener(this);

        mRecommendTv = (TextView) view.findViewById(R.id.channelblock_recommend_tv);
        mMySubcriTv = (TextView) view.findViewById(R.id.channelblock_mysubcri_tv);
        mRefreshIv = (ImageView) view.findViewById(R.id.channelblock_recommend_refresh);

        mViewpager = (ViewPager) view.findViewById(R.id.channelblock_viewpager);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Both tabs share this one adapter, which also gets the indicator layout. Switching tabs
        // rebinds it and then calls showComnChn or showUserChn.
        mChannelBlockAdapter = new ChannelBlockAdapter(mViewpager, indicator, context);
        mViewpager.setAdapter(mChannelBlockAdapter);

        mNoSubcriTripTv = (TextView) view.findViewById(R.id.channelblock_nosubcri_trip_tv);
        // The hint stays hidden until the subscription tab is shown with too few entries.
        mNoSubcriTripTv.setVisibility(View.GONE);
    }

    /**
     * 显示常用频道的样式
     */
    private void refreshComnChnData() {
        // Returns early while the subscription tab is active, so a late server reply does not pull
        // the user off it.
        if (mMySubcriTv.isSelected()) {
            return;
        }

        mNoSubcriTripTv.setVisibility(View.GONE);

        mRecommendTv.setSelected(true);

        mRefreshIv.setSelected(true);

        mMySubcriTv.setSelected(false);

        // The adapter is set again so the pager rebuilds its pages before the adapter switches to
        // the recommended list.
        mViewpager.setAdapter(mChannelBlockAdapter);
        mChannelBlockAdapter.showComnChn();
    }

    /**
     * 展示常用频道的样式(已在推荐页时，转动"换一批"图标并重新请求数据）
     */
    private void showComnStyle() {
        // The first tap moves to the recommended tab. A tap while already there spins the refresh
        // icon and requests a new batch instead.
        if (!mRecommendTv.isSelected()) {
            mNoSubcriTripTv.setVisibility(View.GONE);

            mRecommendTv.setSelected(true);
            mRefreshIv.setSelected(true);

            mMySubcriTv.setSelected(false);

            mViewpager.setAdapter(mChannelBlockAdapter);
            mChannelBlockAdapter.showComnChn();
        } else {
            //做一个"换一批"动画
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The icon spins around its centre, one turn per second, without end, until
            // moreResponseListener clears the animation on success or failure.
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
            mRefreshIv.setSelected(true);
            mRefreshIv.startAnimation(rotateAnimation);

            requestComnChnData();
        }
    }

    private void showUserStyle() {
        // Does nothing if the subscription tab is already selected. Otherwise it selects that tab,
        // deselects the refresh icon and shows the hint based on the subscribed count.
        if (mMySubcriTv.isSelected()) {
            return;
        }

        mMySubcriTv.setSelected(true);

        mRecommendTv.setSelected(false);

        mRefreshIv.setSelected(false);

        mViewpager.setAdapter(mChannelBlockAdapter);
        mChannelBlockAdapter.showUserChn();

        if (mChannelBlockAdapter.getUserListCount() > 1) {
            mNoSubcriTripTv.setVisibility(View.GONE);
        } else {
            mNoSubcriTripTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.channelblock_recommend_layout:
                showComnStyle();
                break;

            case R.id.channelblock_mysubcri_layout:
                showUserStyle();
                break;

            default:
                break;
        }
    }

    /**
     * Handles replies to requestComnChnData, from both initData and refresh taps.
     */
    private OnResponseListener<BaseRespBean> moreResponseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d(TAG, "moreResponseListener start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "moreResponseListener http request succeed:" + what);
            BaseRespBean resp = response.get();
            // The spin stops on every success callback, even when the body is missing or reports
            // an error, so the icon never keeps rotating.
            mRefreshIv.clearAnimation();
            mRefreshIv.setSelected(false);
            if (resp == null) {
                return;
            }
            if (!resp.isSuccess()) {
                KLog.d(TAG, "moreResponseListener 接口返回state：" + resp.getState() + "|message：" + resp.getMessage());
                BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(),resp.getState());
                return;
            }

            // The raw data is cached before parsing, so initData can show it on a later start for
            // this user. A reply with no rows still overwrites the cache.
            CacheDao.getDao().setCache("key_get_common_channel_list", BizLogin.getUserId(), resp.getData());

            PageChannelListBean rows = resp.parseData(PageChannelListBean.class);
            List<ChannelBean> chns = rows.getRows();
            // A missing or empty row list leaves the current recommended pages unchanged.
            if (chns == null || chns.size() <= 0) {
                return;
            }

            mChannelBlockAdapter.setComnChnData(chns);
            refreshComnChnData();
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // A failed request also stops the spin and deselects the icon.
            mRefreshIv.clearAnimation();
            mRefreshIv.setSelected(false);
            response.getException();
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));

        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "moreResponseListener finish http request:" + what);
        }
    };


}
