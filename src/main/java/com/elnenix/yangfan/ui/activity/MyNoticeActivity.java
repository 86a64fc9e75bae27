/*
 * Shows the notices held in the local store (MyNoticeDao) in a list and keeps that store filled
 * from the server. The adapter's rows always come from the store through initData, never straight
 * from a response. A pull-to-refresh or a scroll to the bottom builds a paged request. The
 * listener saves any returned rows and posts a new-message event. It then reloads the list,
 * switches between the list and no-data views, and stops the matching spinner. The fields request
 * and hasLoadAllData are shared by the scroll listener, the query, the response callbacks and the
 * cancel methods.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.GlideHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.NewMsgNotifyEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.MyNoticeList;
import com.elnenix.yangfan.ui.adapter.MyNoticeAdapter;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 *
 */
public class MyNoticeActivity extends BaseMineActvity
         implements OnRefreshListener, OnLoadMoreListener{

    /**
     * The two query types serve as the request's what value and as its cancel sign, so the
     * callbacks and the cancel methods can tell a refresh from a load-more.
     */
    public static final int QUERY_TYPE_REFRESH = 1;
    public static final int QUERY_TYPE_LOADMORE = 2;
    /**
     * Handler message id that onLoadMore posts and handleActMessage handles.
     */
    public static final int SHOW_LOAD_ALL_UI = 17;
    protected SwipeToLoadLayout swipeToLoadLayout = null;
    protected BizControlDefaultPage mDefaultPage = null;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager = null;
    private MyNoticeAdapter adapter;
    /**
     * Only load-more results change this flag. A page with fewer than 16 rows, or with none, sets
     * it; a page with 16 or more clears it. While it is true, reaching the bottom sends no further
     * request.
     */
    public boolean hasLoadAllData = false;
    /**
     * Holds the request created last, so both cancel methods act only on that one.
     */
    private Request<BaseRespBean> request;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.i();
        setContentView(R.layout.my_noticelist_layout);
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_my_notice));
        getTitleBar().enableBack();
        setImmersionTitle(getTitleBar().getTitle());
        // initView must run before initData, because initData uses the adapter that initView
        // creates.
        initView();
        initData();
    }

    /**
     * Replaces the adapter's rows with every visible notice in the store. A null or empty result
     * leaves whatever the adapter already shows. It runs at creation, after each successful
     * response and again when each request finishes.
     */
    private void initData() {
        List<MyNoticeBean> myNoticeBeans = MyNoticeDao.getDao().getAllVisbleNotice();
        if (myNoticeBeans != null && myNoticeBeans.size() > 0){
            adapter.setData(myNoticeBeans);
        }
    }

    @Override
    protected String getColumnName() {
        return getResources().getString(R.string.title_activity_my_notice);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    private void initView() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The default page controller switches among the swipe layout, the no-data view, the
        // loading view and the error view, with its message text.
        mDefaultPage = new BizControlDefaultPage(this, swipeToLoadLayout, findViewById(R.id.noDataView)
                , findViewById(R.id.loadView), findViewById(R.id.errorView), (TextView)findViewById(R.id.error_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new MyNoticeAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Images pause while the list is dragged or settling and resume when it is idle. For example,
     * a fling to the end passes through SETTLING, which pauses Glide, then IDLE, which resumes it
     * and may start a load-more.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch(newState){
                case RecyclerView.SCROLL_STATE_IDLE:
                    KLog.d("SCROLL_STATE_IDLE");
                    GlideHelper.resumeGlide(MyNoticeActivity.this);
                // This check sits inside the IDLE case, after the resume call; the case ends at
                // the break below.
                if (!hasLoadAllData){
                    /**
                     * 滚动到底部（scrollY为false时已无法继续向下滚动）
                     */
                    boolean scrollY = ViewCompat.canScrollVertically(recyclerView,1);
                    // Direction 1 means downward, so false means the last row is fully shown.
                    if (!scrollY) {
                        KLog.d("hasLoadAllData:"+hasLoadAllData);
                        // The spinner is turned on first so that onHttpRequestFinished finds it
                        // running and turns it off when the request ends.
                        swipeToLoadLayout.setLoadingMore(true);
                        queryPageData(QUERY_TYPE_LOADMORE);
                    }
                }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    KLog.d("SCROLL_STATE_DRAGGING");
                    GlideHelper.pauseGlide(MyNoticeActivity.this);
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    KLog.d("SCROLL_STATE_SETTLING");
                    GlideHelper.pauseGlide(MyNoticeActivity.this);
                    break;
            }
        }
    };
    /**
     * Refresh sends timeDirectionFlag 2 and load-more sends 1 with the oldest stored notice's start
     * time as updateTime. Both ask for idx 0 with a size of 16. That 16 must match the last-page
     * check in onSucceed.
     */
    private void queryPageData( final int queyType) {
        // Any type other than refresh is treated as load-more, and both results are handed to the
        // same listener under the chosen what value.
        request = HttpRequestManager.getInstance().createGetMyNoticeList();
        int timeDirFlag = 2;
        int what = QUERY_TYPE_REFRESH;
        if (QUERY_TYPE_REFRESH == queyType) {
            KLog.d("下拉刷新");
        } else {
            KLog.d("上拉加载");
            what = QUERY_TYPE_LOADMORE;
            timeDirFlag = 1;
        }

        request = HttpRequestManager.getInstance().createGetMyNoticeList();
        // The cancel methods match against this sign.
        request.setCancelSign(what);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // An empty updateTime sends no updateTime parameter. That happens on every refresh, and on
        // a load-more when the store is empty.
        String updateTime = "";
        if (what == QUERY_TYPE_LOADMORE) {
            // Load-more asks for notices older than the oldest stored one, the last in starttime order.
            List<MyNoticeBean> stored = MyNoticeDao.getDao().getAllVisbleNotice();
            if (stored.size() > 0) {
                updateTime = stored.get(stored.size() - 1).getStartTime();
            }
        }
        // isEmpty is also true for a null start time, which likewise leaves the parameter out.
        if(!TextUtils.isEmpty(updateTime)){
            params.add(new NameValuePair("updateTime", updateTime));
        }

        params.add(new NameValuePair("timeDirectionFlag", timeDirFlag));
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", 16));
        KLog.d("params - updateTime:"+updateTime+",timeDirFlag="+timeDirFlag);
        HttpRequestManager.addRequestParams(request, params);
        // The what value passed here comes back in every listener callback, which is how the
        // callbacks route the result.
        HttpRequestManager.getInstance().addToRequestQueue(what, request, listener);

    }

    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            // request start
            KLog.d(TAG, "start http request:"+what);
            // The loading view replaces the current one only when the page status is 1001 or 1002.
            // With any other status, the current view stays during the request.
            if(mDefaultPage.getShowStatus() == 1002
                    || mDefaultPage.getShowStatus() == 1001){
                mDefaultPage.showLoadingView();
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            // 请求成功
            KLog.d(TAG, "http request succeed:"+what);
            BaseRespBean respBean = response.get();
            // A null body is reported with state -1, so the message reads like "text(-1)".
            if(respBean == null){//服务器返回一个null值
                mDefaultPage.showErrorViewOrToastError(getErrorStatusSting(R.string.show_http_unknown_error, -1)
                        ,getErrorStatusSting(R.string.http_unknown_error, -1));
            }else if(!respBean.isSuccess()){//服务器错误
                // When dealRespFailState reports an invalid token, the error view is skipped and
                // login handling is left to BizLogin.
                if(!dealRespFailState(respBean.getState(), respBean.getMessage())){
                    mDefaultPage.showErrorViewOrToastError(getErrorStatusSting(R.string.show_http_unknown_error, respBean.getState())
                            ,getErrorStatusSting(R.string.http_unknown_error, respBean.getState()));
                }
            }else{
                if(respBean.isSuccess() || respBean.getState() == 0 ){
                    KLog.i("获取公告消息 succ，保存信息:"+respBean.getData());
                }
                MyNoticeList myNoticeList = respBean.parseData(MyNoticeList.class);
                List<MyNoticeBean> myNoticeBeanList = myNoticeList.getRows();
                // Null or empty rows skip saving and the event. An empty load-more page marks all loaded.
                if(myNoticeBeanList != null && myNoticeBeanList.size() > 0){
                    KLog.i("myNoticeBeanList.size:"+myNoticeBeanList.size());
                    boolean isReplaceData = false;
                    // Rows go to the store, not to the adapter. The initData call below then
                    // rereads them.
                    MyNoticeDao.getDao().batchDealNoticeData(myNoticeBeanList,isReplaceData);
                    // The event is posted only after the rows are stored.
                    EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());

                    switch (what) {
                        case QUERY_TYPE_REFRESH:
                            KLog.d(TAG, "下拉刷新接口调用成功" );
                            mRecyclerView.scrollToPosition(0);
                            // onRefresh disabled load-more through cancelLoadMore, and a refresh
                            // that returns rows turns it back on here.
                            swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());

                            break;
                        case QUERY_TYPE_LOADMORE:
                            KLog.d(TAG, "加载更多接口调用成功");
                                // For example, a page of 10 rows marks everything as loaded, while
                                // a page of exactly 16 keeps load-more open.
                                if (myNoticeBeanList.size() < 16) {
                                    hasLoadAllData = true;
                                    swipeToLoadLayout.setHasLoadAll(true);
                                }else {
                                    hasLoadAllData = false;
                                    swipeToLoadLayout.setHasLoadAll(false);
                                }
                                break;
                            default:
                                break;
                    }
                }else if(what == QUERY_TYPE_LOADMORE){
                    hasLoadAllData = true;
                    swipeToLoadLayout.setHasLoadAll(true);
                }
                // The page shows the list or the no-data view once the store is reloaded.
                initData();
                resetDataLayout();
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // 请求失败
            Exception e = response.getException();
            String errMsg = e.getMessage();
            KLog.d(TAG, "http request failed, "+ HttpResponseHandler.getResponseLog(response));
            if (e instanceof NetworkError) {// 网络不好
                mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_network_error)
                        ,CommonUtil.getResourceString(R.string.http_network_error));
            } else if (e instanceof TimeoutError || (errMsg != null && errMsg.toLowerCase().contains("timeout"))) {// 超时
                mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_timeout_error)
                        ,CommonUtil.getResourceString(R.string.http_timeout_error));
            } else {// 其它错误
                mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_unknown_error)
                        ,CommonUtil.getResourceString(R.string.http_unknown_error));
            }
        }

        // Runs after both success and failure, so the spinner for this request type always stops
        // here.
        @Override
        public void onFinish(int what) {
            // request finish
            KLog.d(TAG, "finish http request:"+what);
            onHttpRequestFinished(what);
        }
    };

    /**
     * 取消下拉刷新的请求
     */
    protected void cancelRefreshRequest(){
        // Nothing happens before the first query, while request is still null.
        if(null != request){
            KLog.d(TAG, "cancelRefreshRequest");
            request.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    /**
     * 取消加载更多的请求
     */
    protected void cancelLoadMoreRequest(){
        if(null != request){
            KLog.d(TAG, "cancelLoadMoreRequest");
            request.cancelBySign(QUERY_TYPE_LOADMORE);
        }
    }

    /**
     * The field is never reassigned in this class; subclasses can change the result by overriding
     * supportLoadMore().
     */
    private boolean supportLoadMore = true;
    /**是否支持加载更多
     * @return true-支持，false-不支持
     */
    protected boolean supportLoadMore(){
        return supportLoadMore;
    }
    /**
     * 取消加载更多
     */
    private void cancelLoadMore(){
        // Stops a load-more in progress and hides its spinner, then disables load-more until a
        // successful refresh turns it on again.
        if(!supportLoadMore()){
            return;
        }
        if(swipeToLoadLayout.isLoadingMore()){
            cancelLoadMoreRequest();
            swipeToLoadLayout.setLoadingMore(false);
        }
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    /**
     * Any earlier refresh and load-more are cancelled before the new refresh starts. This keeps an
     * old page from arriving after the new one.
     */
    @Override
    public void onRefresh() {
        KLog.d(TAG);
        cancelRefreshRequest();
        cancelLoadMore();
        queryPageData(QUERY_TYPE_REFRESH);
    }

    /**
     * The layout's load-more gesture never sends a request; requests come only from the scroll
     * listener. This handler only dismisses the spinner 100 ms after the end of the list has been
     * reached.
     */
    @Override
    public void onLoadMore() {
        KLog.d(TAG);
        if(hasLoadAllData){
            KLog.d("hasLoadAllData="+hasLoadAllData+"|显示已加载全部");
            mHandler.sendEmptyMessageDelayed(SHOW_LOAD_ALL_UI, 100L);
        }
    }


    /**
     * Turns off only the spinner that matches the request type, then reloads the rows from the
     * store.
     */
    private void onHttpRequestFinished(int what){
        switch (what) {
            case QUERY_TYPE_REFRESH:
                if(swipeToLoadLayout.isRefreshing()){
                    swipeToLoadLayout.setRefreshing(false);
                }

                break;
            case QUERY_TYPE_LOADMORE:
                if(swipeToLoadLayout.isLoadingMore()){
                    swipeToLoadLayout.setLoadingMore(false);
                }
                break;
        }
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.i();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KLog.i();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.i();
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    /**
     * An adapter with no rows shows the no-data view, so an empty store after a request leaves the
     * list hidden.
     */
    protected void resetDataLayout(){
        if(adapter.getItemCount() == 0) {
            mDefaultPage.showNoDateView();
        }else{
            mDefaultPage.showListView();
        }
    }

    /**
     * Appends the state in brackets to the resource text. For example, text "Error" with state 500
     * gives "Error(500)".
     */
    private String getErrorStatusSting(int resId, int state){
        return CommonUtil.getResourceString(resId) +"("+state+")";
    }

    /**
     * Returns true only when BizLogin treats the state as an invalid token; onSucceed then shows
     * no error.
     */
    protected boolean dealRespFailState(int state, String errMsg){
        boolean isTokenInvalid = BizLogin.isTokenInvalid(this, state);
        return isTokenInvalid;
    }


    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case SHOW_LOAD_ALL_UI:
                KLog.d("显示“已加载全部” 时间到");
                if(swipeToLoadLayout.isLoadingMore()){
                    swipeToLoadLayout.setLoadingMore(false);
                }
                break;
        }
    }
}
