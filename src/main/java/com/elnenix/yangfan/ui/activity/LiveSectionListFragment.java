/*
 * Lists a live column's programs under a rotating focus-picture header, built on
 * BaseColumnListFragmt through its overrides. The overrides hand the base class the list request,
 * its parameters, page size, view ids and flags, and turn each page into ProgramBean rows for the
 * adapter. Each refresh also fetches the column's focus pictures into the same adapter, and both
 * lists are read back from CacheDao in loadCacheData. The adapter calls onBookProgram to book or
 * cancel a program, which updates that row in place and blanks the cached program list.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.GlideHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AdBeanNewItem;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.adapter.LiveSectionListAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnRefeshBean;

import java.util.ArrayList;
import java.util.List;

public class LiveSectionListFragment extends BaseColumnListFragmt implements
        LiveSectionListAdapter.BookCallback {

    /**
     * Created in onCreate, before any view exists; it holds both the program rows and the focus
     * pictures.
     */
    private LiveSectionListAdapter mListAdapter;
    /**
     * Latest focus-picture request, kept so onDestroy can cancel it; each refresh replaces it.
     */
    private Request<BaseRespBean> focusPicsRequest = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListAdapter = new LiveSectionListAdapter(getActivity());
        mListAdapter.setCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus-picture auto scrolling runs only while the fragment is resumed; onPause stops it.
        mListAdapter.startFocusPicsAutoSkip();
    }

    @Override
    public void onPause() {
        super.onPause();
        mListAdapter.stopFocusPicsAutoSkip();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (focusPicsRequest != null) {
            focusPicsRequest.cancel();
        }
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetColumnContentListRequest();
        return request;
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        // The token is sent only when a non-empty one is stored.
        final String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        params.add(new NameValuePair("columnId", columnId));
        // idx comes from the paging state and size from getPageSize, so each request asks for 16
        // rows starting at idx.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    @Override
    protected void initView(View rootView) {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        LiveSectionListAdapter.LinearItemDecoration decoration =
                new LiveSectionListAdapter.LinearItemDecoration(getActivity(), RecyclerView.VERTICAL, R.drawable.live_item_divider_shape, mListAdapter);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide image loading is paused while dragging or settling and resumed once
                // scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");
                    GlideHelper.resumeGlide(mActivity);
                    // canScrollVertically(recyclerView, 1) false means the list cannot move
                    // further down, so stopping at the bottom starts the load-more spinner and
                    // records a refresh action with type 1; refreshMoreData records type 2.
                    if (swipeToLoadLayout.getVisibility() == View.VISIBLE
                            && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                        CollectBehaviorManager.getInstance().collectColumnRefreshAction(
                                new CollectColumnRefeshBean(columnName, columnId, fragmentName, 1));
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KLog.d("SCROLL_STATE_DRAGGING");
                    GlideHelper.pauseGlide(mActivity);
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    KLog.d("SCROLL_STATE_SETTLING");
                    GlideHelper.pauseGlide(mActivity);
                }
            }
        });
    }

    @Override
    protected void refreshMoreData() {
        // Besides the base refresh, each refresh records a type 2 refresh action and sends a
        // focus-picture request for this column with what = 1, the value moreResponseListener
        // checks.
        super.refreshMoreData();

        CollectBehaviorManager.getInstance().collectColumnRefreshAction(
                new CollectColumnRefeshBean(columnName, columnId, fragmentName, 2));

        focusPicsRequest = HttpRequestManager.getInstance()
                .createGetColumnFocusPicListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("columnId", columnId));
        HttpRequestManager.addRequestParams(focusPicsRequest, params);
        HttpRequestManager.getInstance()
                .addToRequestQueue(1, focusPicsRequest, moreResponseListener);
    }


    /**
     * Handles only the focus-picture response: a null body or a non-success state is logged and
     * dropped, leaving the adapter's current focus pictures in place.
     */
    public OnResponseListener<BaseRespBean> moreResponseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d(TAG, "moreResponseListener start http request:"
                    + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "moreResponseListener http request succeed:"
                    + what);
            BaseRespBean baseRespBean = response.get();
            if (baseRespBean == null) {
                return;
            }
            if (!baseRespBean.isSuccess()) {
                KLog.d(TAG, "moreResponseListener 接口返回state："
                        + baseRespBean.getState() + "|" + "message："
                        + baseRespBean.getMessage());
                return;
            }
            if (what == 1) {
                // 获取焦点图
                CacheDao.getDao().setCache("key_get_focus_live_list", columnId, baseRespBean.getData());
                List<AdBeanNewItem> beanList = baseRespBean.parseDataList(AdBeanNewItem.class);
                // The data page is shown if the new focus list has entries or, once it is set, the
                // adapter has any items at all.
                if (beanList != null && beanList.size() > 0) {
                    showDataPage();
                }
                mListAdapter.setFocusPicBeanList(beanList);
                if (getAdapterDataCnt() > 0) {
                    showDataPage();
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            Exception exception = response.getException();
            KLog.d(TAG, "http request failed, responseCode:" + response.responseCode() + " | exception:" + exception.getMessage());
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "moreResponseListener finish http request:"
                    + what);
        }
    };

    private void loadCacheFocusPicsData() {
        // Starts empty, so with nothing cached the adapter still receives a list.
        List<AdBeanNewItem> beanList = new ArrayList<>();
        String cacheData = CacheDao.getDao().getCache("key_get_focus_live_list", columnId);
        KLog.d(TAG, cacheData);
        if (!TextUtils.isEmpty(cacheData)) {
            BaseRespBean baseRespBean = new BaseRespBean();
            baseRespBean.setData(cacheData);
            beanList = baseRespBean.parseDataList(AdBeanNewItem.class);
        }
        mListAdapter.setFocusPicBeanList(beanList);
    }

    @Override
    protected int loadCacheData() {
        loadCacheFocusPicsData();
        // The program list cache is keyed per column and per stored user id.
        final String cacheKey = "key_get_column_channel_list_" + columnId;
        String cacheData = CacheDao.getDao().getCache(cacheKey, SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, ""));
        KLog.d(TAG, "直播板块下内容缓存数据：" + columnId + " | " + cacheData);
        if (!TextUtils.isEmpty(cacheData)) {
            BaseRespBean baseRespBean = new BaseRespBean();
            baseRespBean.setData(cacheData);
            final PageColContentListBean contentList = baseRespBean.parseData(PageColContentListBean.class);
            final List<ProgramBean> programBeanList = getContentData(contentList);
            mListAdapter.setProgramBeanList(programBeanList);
        }
        // Always reports 0, whatever the cache held.
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(PageColContentListBean contentList) {
        // Replaces the program rows with the first page and returns the count, e.g. 16 rows with
        // valid program beans return 16; rows without one are dropped and not counted.
        List<ProgramBean> programBeanList = getContentData(contentList);
        if (programBeanList != null && programBeanList.size() > 0) {
            showDataPage();
        }
        mListAdapter.setProgramBeanList(programBeanList);
        return programBeanList != null ? programBeanList.size() : 0;
    }

    @Override
    protected int mergeNextPageData(PageColContentListBean contentList) {
        // Appends the next page and returns the count added, 0 for an empty page or one whose rows
        // all lack a ProgramBean.
        List<ProgramBean> programBeanList = getContentData(contentList);
        if (programBeanList.size() > 0) {
            mListAdapter.addProgramBeanList(programBeanList);
            return programBeanList.size();
        }
        return 0;
    }

    @Override
    protected int getDataSize() {
        // Both counters return 0 before onCreate has built the adapter; this one uses the
        // adapter's data size, getAdapterDataCnt its getItemCount.
        if (mListAdapter != null) {
            return mListAdapter.getDataSize();
        }
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        if (mListAdapter != null) {
            return mListAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        // With these flags the first load is not started at init, loading is lazy, and both
        // refresh and load more are on.
        return false;
    }

    @Override
    protected boolean needLazyLoad() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    /**
     * Ids of the error, loading, no-data, swipe and error-message views; getContentViewRes gives
     * the layout to inflate.
     */
    @Override
    protected int getErrorViewRes() {
        return R.id.errorView;
    }

    @Override
    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    @Override
    protected int getNoDataViewRes() {
        return R.id.noDataView;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.live_section_main;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    @Override
    protected int getPageSize() {
        return 16;
    }


    /**
     * 发送订阅/取消订阅 广播，
     * @param operate  1，订阅，2 取消订阅
     */
    private void sendTipBroadCast(String content, int operate, String id, boolean isSuccess){
        // Uses the application context, so sending does not depend on the fragment still being
        // attached when the response arrives.
        BroadcastHelper.sendProgramReservationBroadcast(AppApplication.getApp().getApplicationContext(),operate, id, content, isSuccess);
    }



    @Override
    public void onBookProgram(final int position, final int operate, final String programId) {
        //未登录
        if(!GotoActivityHelper.checkLogin(getActivity())){return;}
        //当前处于刷新状态， 返回
        if(isRefreshing()){
            showToast("正在刷新，请稍后重试");
            return;
        }
        // Unlike the list request, the token is always added here, even when empty.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createReservationProgramRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("operate", operate));
        params.add(new NameValuePair("programId", programId));
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        HttpRequestManager.addRequestParams(request, params);

        // Queued with what = 0; the wait dialog opened in onStart is closed in onFinish rather
        // than in each branch of onSucceed.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                if(operate == 1){
                    showWaitDialog("正在预约节目");
                }else{
                    showWaitDialog("正在取消预约节目");
                }
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean baseRespBean = response.get();
                if (baseRespBean == null) {
                    return;
                }
                int state = baseRespBean.getState();
                if (!baseRespBean.isSuccess()) {
                    // 2051 is logged as a disabled channel and reported with a fixed not-bookable
                    // text; other states go to BizLogin.isTokenInvalid first, and no tip is sent
                    // when it reports an invalid token.
                    if(state == 2051){
                        KLog.d("频道被禁用");
                        sendTipBroadCast("节目暂不可预约", operate,programId,false);
                        return;
                    }
                    //登录状态过期
                    if (!BizLogin.isTokenInvalid(getActivity(), state)) {
                        String message = "" + response.get().getMessage();
                        //节目无法预约时状态为1100，这里通过code作转换
                        if(state == 1100 && operate==1){
                            message = "节目暂不可预约";
                        }
                        // The state is appended in parentheses, e.g. state 1100 on a booking gives
                        // the fixed text followed by (1100).
                        message = message+"("+state+")";
                        sendTipBroadCast(message, operate, programId, false);
                    }
                    return;
                }else{
                    String content = "";
                    // operate 2 shows the unreservation text; any other value counts as a booking
                    // and also runs the book_program credit task.
                    if(operate == 2){
                        content = AppApplication.getApp().getApplicationContext().getResources().getString(R.string.live_unreservation);
                    }else{
                        content = AppApplication.getApp().getApplicationContext().getResources().getString(R.string.live_reservation);
                        CreditsTaskHelper.doTask(TaskType.book_program);
                    }
                    sendTipBroadCast(content, operate,programId,true);
                    // Blanks the cached program list for this column and user, so the next
                    // loadCacheData finds it empty and does not show the old list.
                    CacheDao.getDao().setCache("key_get_column_channel_list_" + columnId, SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, ""),"");
                    // Updates only the tapped row: booking (operate 1) sets status 2, cancelling
                    // sets 1.
                    mListAdapter.setItemBookStatus(position, operate == 1?2:1);
                }

            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {
                cancleWaitDialog();
            }
        });


    }

    private List<ProgramBean> getContentData(PageColContentListBean contentList) {
        // Returns an empty list, never null, when rows are missing or empty, and drops rows whose
        // getContentBean gives null; contentList itself is dereferenced unchecked and must not be
        // null.
        List<ProgramBean> programBeanList = new ArrayList<>();
        if (contentList.getRows() != null && contentList.getRows().size() > 0) {
            for (ColumnContentBean columnContentBean : contentList.getRows()) {
                ProgramBean programBean = columnContentBean.getContentBean(ProgramBean.class);
                if (programBean != null) {
                    programBeanList.add(programBean);
                }
            }
        }
        return programBeanList;
    }

}
