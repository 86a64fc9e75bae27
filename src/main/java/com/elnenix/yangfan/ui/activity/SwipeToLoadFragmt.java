/*
 * Drives a paged list screen: a pull-to-refresh layout wraps a RecyclerView, and a default-page
 * controller switches between loading, empty, error and list views. Subclasses supply the layout
 * ids, the HTTP request and its parameters, the page size, and the callbacks that store the first
 * page or merge later pages. A refresh or load-more queues one network request tagged with its
 * query type. The shared response listener switches on that tag to update page indexes, the list
 * and the all-loaded flag, then stops the matching indicator. Views are built in onCreateView
 * before onActivityCreated loads cached data and starts the first query.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.List;

public abstract class SwipeToLoadFragmt  extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Message code posted by onLoadMore when everything is already loaded; handleFragmentMessage
     * uses it to stop the load-more indicator.
     */
    public static final int SHOW_LOAD_ALL_UI = 0x11;
    /**
     * Each query type is used both as the request "what" value passed back to the listener and as
     * the cancel sign, so each type can be cancelled on its own.
     */
    public static final int QUERY_TYPE_REFRESH = 1;
    public static final int QUERY_TYPE_LOADMORE = 2;

    // 支持重写该变量,该变量标识已加载全部数据,默认值为false;
    public boolean hasLoadAllData = false;
    // 页面主要控件
    protected SwipeToLoadLayout swipeToLoadLayout = null;
    /**
     * Found by the fixed id swipe_target rather than a subclass-supplied id, so every content
     * layout must contain a RecyclerView with that id.
     */
    protected RecyclerView mRecyclerView = null;

    protected BizControlDefaultPage mDefaultPage = null;

    /**
     * Holds the most recently built request; the two cancel helpers call cancelBySign on it to
     * cancel by query type.
     */
    private Request<BaseRespBean> request;
    /**
     * Index of the last page merged successfully; only onSucceed moves it, so a failed load-more
     * asks for the same page again.
     */
    private int curPageIdx = 0; //当前页的页索引
    /**
     * Page about to be requested; getPageQueryStartIdx multiplies it by the page size.
     */
    private int queryPageIdx = 0; //查询页面的页索引
    /**
     * False only for a silent refresh started by refreshCurrentPage without loading UI, which
     * stops the list from jumping to the top; every success or failure sets it back to true.
     */
    private boolean explicitRefresh = true; //用户明确的下拉刷新事件

    /**
     * Stores the first page of a refresh response and returns the item count, which decides the
     * scroll to top and the all-loaded check.
     */
    protected abstract int cacheAndRefreshFirstPageData(BaseRespBean responseInfo);

    /**
     * merge更多查询的数据到当前数据源
     *
     * @param responseInfo
     * @return merge后的数据源条数
     */
    protected abstract int mergeNextPageData(BaseRespBean responseInfo);

    protected abstract int getAdapterDataCnt();

    protected abstract Request<BaseRespBean> getHttpRequest();

    protected abstract List<NameValuePair> getHttpRequestParams();

    protected abstract int getContentViewRes();

    protected abstract int getSwipeToLoadLayoutRes();

    protected abstract int getNoDataViewRes();

    protected abstract int getLoadingViewRes();

    protected abstract int getErrorViewRes();

    protected abstract int getShowErrorMsgRes();

    /**
     * Runs before initData so that getAdapterDataCnt already sees cached items; the returned count
     * is not used here.
     */
    protected abstract int loadCacheData();

    protected abstract void initView(View rootView);

    protected abstract boolean supportRefresh();

    protected abstract boolean supportLoadMore();

    protected abstract int getPageSize();

    /**
     * Hook run at the end of onRefresh, after the refresh request has been queued; empty by
     * default.
     */
    protected void refreshMoreData() {
    }

    /**
     * 判断是否需要在初始化时做数据刷新
     *
     * @return
     */
    protected boolean shouldRefreshOnInit() {
        return true;
    }

    /**
     * 判断是否需要在刷新之前进行条件检查
     *
     * @return true:需要刷新, false:不需要
     */
    protected boolean refreshPreCheck() {
        return true;
    }

    /**
     * When overridden to return true, a response with fewer items than getPageSize() marks all
     * data loaded; with the default false, responses always clear that flag.
     */
    protected boolean isLoadFinishByCount() {
        return false;
    }

    /**
     * Returning true means the failure is handled elsewhere and no error view or toast is shown;
     * by default that happens when BizLogin.isTokenInvalid accepts the state code.
     */
    protected boolean dealRespFailState(int state, String message) {
        boolean isDeal = BizLogin.isTokenInvalid(getActivity(), state);
        return isDeal;
    }

    /**
     * Shared by both query types; the "what" argument in each callback is the query type that was
     * given to addToRequestQueue.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        /**
         * Start request.
         *
         * @param what what.
         */
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
            // Switches to the loading view only when the default page reports status 1001 or 1002;
            // in any other state the current content stays on screen.
            if ((mDefaultPage.getShowStatus() == 1002)
                    || (mDefaultPage.getShowStatus() == 1001)) {
                mDefaultPage.showLoadingView();
            }
        }

        /**
         * Response success.
         *
         * @param what     what.
         * @param response response.
         */
        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            // Toast text is passed only when the fragment is not hidden and is visible to the
            // user; otherwise null is passed, so only the page state changes.
            boolean isFragmtVisible = ((!isHidden) && isVisibleToUser);
            KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);
            BaseRespBean respInfo = response.get();
            if (respInfo == null) {
                // A missing body is reported with code -1, for example the unknown-error text
                // followed by "(-1)".
                mDefaultPage.showErrorViewOrToastError(getErrorStatusSting(R.string.show_http_unknown_error, -1),
                        isFragmtVisible ? getErrorStatusSting(R.string.http_unknown_error, -1) : null);
            } else if (!respInfo.isSuccess()) {
                // The server state code is appended to the error text unless dealRespFailState has
                // taken care of it.
                if (!dealRespFailState(respInfo.getState(), respInfo.getMessage())) {
                    mDefaultPage.showErrorViewOrToastError(getErrorStatusSting(R.string.show_http_unknown_error, respInfo.getState()),
                            isFragmtVisible ? getErrorStatusSting(R.string.http_unknown_error, respInfo.getState()) : null);
                }
            } else {
                //真正处理数据更新
                switch (what) {
                    //[加载更多]接口调用成功
                    case QUERY_TYPE_LOADMORE: {
                        KLog.d(TAG, "加载更多接口调用成功");
                        //更新更多查询的当前页索引，需在merge逻辑之前
                        curPageIdx = queryPageIdx;
                        //merge后的数据源条数
                        int dataCnt = mergeNextPageData(respInfo);
                        // Only switches to the list when the merged data has items; an empty merge
                        // leaves the current view as it is.
                        if (dataCnt > 0) {
                            //需要显示数据列表
                            mDefaultPage.showListView();
                        }
                        // Re-applies supportLoadMore() because onRefresh disables load-more while
                        // a refresh is running.
                        swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                        if (supportLoadMore()) {
                            // With getPageSize() 20 and isLoadFinishByCount() true, a result of 15
                            // marks all data loaded and 20 or more clears the mark.
                            if (dataCnt < getPageSize() && isLoadFinishByCount()) {
                                hasLoadAllData = true;
                                swipeToLoadLayout.setHasLoadAll(true);
                            } else {
                                hasLoadAllData = false;
                                swipeToLoadLayout.setHasLoadAll(false);
                            }
                        }
                        break;
                    }
                    //下拉刷新接口调用成功
                    case QUERY_TYPE_REFRESH:
                        KLog.d(TAG, "下拉刷新接口调用成功");
                        // A successful refresh always restarts paging at page 0, dropping how far
                        // load-more had reached.
                        curPageIdx = 0;
                        int dataCnt = cacheAndRefreshFirstPageData(respInfo);
                        // Scrolls to the top only for an explicit refresh that produced items; a
                        // silent refresh keeps the user's position.
                        if (explicitRefresh && dataCnt > 0) {
                            mRecyclerView.scrollToPosition(0);
                        }
                        // Unlike load-more, a refresh can fall back to the empty view when the
                        // adapter ends up with no items.
                        resetDataLayout();
                        swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                        if (supportLoadMore()) {
                            if (dataCnt < getPageSize() && isLoadFinishByCount()) {
                                hasLoadAllData = true;
                                swipeToLoadLayout.setHasLoadAll(true);
                            } else {
                                hasLoadAllData = false;
                                swipeToLoadLayout.setHasLoadAll(false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Reset after every response, whatever the outcome, so the next refresh counts as
            // explicit unless refreshCurrentPage says otherwise.
            explicitRefresh = true;
        }

        /**
         * Response fail.
         *
         * @param what     what.
         * @param response failed response.
         */
        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            Exception exception = response.getException();
            String errorMsg = exception.getMessage();
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
            boolean isFragmtVisible = ((!isHidden) && isVisibleToUser);
            KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);
            // The message is picked by exception type; a timeout is also recognised by the word
            // "timeout" in the message, in any case, when the exception is of another type.
            if (exception instanceof NetworkError) {// 网络不好
                mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_network_error),
                        isFragmtVisible ? CommonUtil.getResourceString(R.string.http_network_error) : null);
            } else if (exception instanceof TimeoutError || (errorMsg != null && errorMsg.toLowerCase().contains("timeout"))) {// 请求超时
                mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_timeout_error),
                        isFragmtVisible ? CommonUtil.getResourceString(R.string.http_timeout_error) : null);
            } else {// 发生了未知错误
                mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_unknown_error),
                        isFragmtVisible ? CommonUtil.getResourceString(R.string.http_unknown_error) : null);
            }
            explicitRefresh = true;
        }

        /**
         * Finish request.
         *
         * @param what what.
         */
        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
            // Stops the indicator that matches the query type once the request has ended.
            onHttpRequestFinished(what);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        KLog.d(TAG);
        View view = inflater.inflate(getContentViewRes(), container, false);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(getSwipeToLoadLayoutRes());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setRefreshEnabled(supportRefresh());
        // Load-more starts disabled; only a successful response turns it on.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        //下拉开始监听
        swipeToLoadLayout.setOnRefreshListener(this);
        //更多开始监听
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The error-view click retries by querying the first page directly, which skips the
        // refreshPreCheck, the request cancelling and the refreshMoreData call that onRefresh
        // performs.
        mDefaultPage = new BizControlDefaultPage(getActivity(),
                swipeToLoadLayout,
                view.findViewById(getNoDataViewRes()),
                view.findViewById(getLoadingViewRes()),
                view.findViewById(getErrorViewRes()),
                (TextView) view.findViewById(getShowErrorMsgRes()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDefaultPage.showLoadingView();
                        queryPageData(QUERY_TYPE_REFRESH);
                    }
                });
        // Subclass view setup runs last, after the layout, the listeners and the default page
        // exist.
        initView(view);
        return view;
    }

    /**
     * 设置无数据显示
     *
     * @param iconId
     * @param labelTxt
     */
    public void setNoDataView(int iconId, String labelTxt, boolean isBtnShow) {
        mDefaultPage.setNoDataView(iconId, labelTxt, isBtnShow);
    }

    protected void showDataPage(){
        mDefaultPage.showListView();
    }

    protected void showNoDataPage(){
        mDefaultPage.showNoDateView();
    }

    protected void showErrorViewPage(){
        mDefaultPage.showErrorViewOrToastError("接口调用失败","接口调用失败");
    }

    protected void showErrorViewPage(String errorStr,View.OnClickListener listener){
        // Passes an empty toast text and sets the caller's listener on the error view.
        mDefaultPage.showErrorViewOrToastError(errorStr,"");
        mDefaultPage.setErrorViewClickListener(listener);
    }

    protected void showLoadingViewPage(){
        mDefaultPage.showLoadingView();
    }


    public boolean isRefreshing() {
        if (swipeToLoadLayout != null) {
            return swipeToLoadLayout.isRefreshing();
        }
        return false;
    }

    public void cancelRefreshingUI() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void refreshCurrentPage(boolean showLoading, boolean isActRefresh) {
        KLog.d(TAG, "refreshCurrentPage，showLoading:" + showLoading);
        // Does nothing when refresh is unsupported, the layout is not created yet, or a refresh is
        // already running.
        if (supportRefresh() && (swipeToLoadLayout != null) && !isRefreshing()) {
            KLog.d(TAG, "can refresh current page");
            if (showLoading) {
                explicitRefresh = true;
                // Starts the indicator instead of calling onRefresh directly, the same way
                // initData does when list data is already shown.
                swipeToLoadLayout.setRefreshing(true);
            } else {
                explicitRefresh = false;
                // No indicator is running here, so onRefresh leaves explicitRefresh false and a
                // successful result does not scroll to the top.
                onRefresh();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d(TAG);
        //加载缓存数据
        loadCacheData();
        initData(shouldRefreshOnInit());
    }

    /**
     * Chooses the starting view from refresh support and the adapter count. Example: refresh
     * supported, 0 cached items and isLoading true gives the loading view and a refresh; with
     * isLoading false the empty view is shown and nothing is requested.
     */
    public void initData(boolean isLoading) {
        KLog.d("initData:" + isLoading);
        queryPageIdx = 0;
        int dataCnt = getAdapterDataCnt();
        if (supportRefresh() && (dataCnt == 0)) {
            if (isLoading) {
                mDefaultPage.showLoadingView();
                onRefresh();
            } else {
                mDefaultPage.showNoDateView();
            }
        } else if (supportRefresh() && (dataCnt != 0)) {
            mDefaultPage.showListView();
            if (isLoading) {
                // With cached data on screen, a supported refresh runs through the pull indicator
                // instead of the loading view.
                swipeToLoadLayout.setRefreshing(true);
            }
        } else if (!supportRefresh() && (dataCnt == 0)) {
            if (isLoading) {
                mDefaultPage.showLoadingView();
                onRefresh();
            } else {
                mDefaultPage.showNoDateView();
            }
        } else if (!supportRefresh() && dataCnt != 0) {
            mDefaultPage.showListView();
            if (isLoading) {
                // Without refresh support there is no indicator, so onRefresh is called directly
                // while the cached items stay visible.
                onRefresh();
            }
        }
    }

    /**
     * 获取待查询的开始索引（以后台索引为准）
     */
    protected int getPageQueryStartIdx() {
        // Example: queryPageIdx 2 with a page size of 20 gives start index 40.
        int startIdx = queryPageIdx * getPageSize();
        return startIdx;
    }

    /**
     * queryType: 请求类型，参见几个常量定义
     */
    private void queryPageData(int queryType) {
        // A subclass may return null, in which case nothing is queued and no listener callback
        // fires.
        request = getHttpRequest();
        if (request != null) {
            HttpRequestManager.addRequestParams(request, getHttpRequestParams());
            request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
            // Tagging the request with the query type links it to cancelRefreshRequest or
            // cancelLoadMoreRequest and to the listener's switch.
            request.setCancelSign(queryType);
            HttpRequestManager.getInstance().addToRequestQueue(queryType, request, responseListener);
        }
    }

    /**
     * 重新设置布局显示
     */
    protected void resetDataLayout() {
        if (getAdapterDataCnt() == 0) {
            mDefaultPage.showNoDateView();
        } else {
            mDefaultPage.showListView();
        }
    }

    private void onHttpRequestFinished(int what) {
        switch (what) {
            case QUERY_TYPE_REFRESH:
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                break;
            case QUERY_TYPE_LOADMORE:
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                break;
        }
    }

    /**
     * Stops any load-more in progress and disables load-more until a later successful response
     * turns it back on; does nothing when load-more is unsupported.
     */
    private void cancelLoadMore() {
        if (!supportLoadMore()) {
            return;
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            cancelLoadMoreRequest();
            swipeToLoadLayout.setLoadingMore(false);
        }
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        KLog.d(TAG);
        // A running indicator means a user pull or an indicator-driven refresh.
        if (swipeToLoadLayout.isRefreshing()) {
            explicitRefresh = true;
        }
        // When the subclass vetoes the refresh, the flag is reset and any running indicator is
        // stopped, because no request will come back to stop it.
        if (!refreshPreCheck()) {
            explicitRefresh = true;
            if (swipeToLoadLayout.isRefreshing())
                swipeToLoadLayout.setRefreshing(false);
            return;
        }
        // Cancels an earlier refresh still in flight and any load-more, so late page responses
        // cannot merge into the list being reloaded.
        cancelRefreshRequest();
        //关闭加载更多
        cancelLoadMore();
        queryPageIdx = 0;
        queryPageData(QUERY_TYPE_REFRESH);
        refreshMoreData();
    }

    protected void cancelRefreshRequest() {
        if (request != null) {
            KLog.d(TAG, "cancelRefreshRequest");
            request.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    protected void cancelLoadMoreRequest() {
        if (request != null) {
            KLog.d(TAG, "cancelLoadMoreRequest");
            request.cancelBySign(QUERY_TYPE_LOADMORE);

        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        KLog.d(TAG);
        // When everything is loaded, no request is sent; the SHOW_LOAD_ALL_UI message stops the
        // indicator 100 ms later.
        if (hasLoadAllData) {
            KLog.d("hasLoadAllData=" + hasLoadAllData + "|显示已加载全部");
            mHandler.sendEmptyMessageDelayed(SHOW_LOAD_ALL_UI, 100);
        } else {
            // 设置查询页下标
            queryPageIdx = curPageIdx + 1;
            // Asks for the page after the last merged one, for example curPageIdx 1 asks for page
            // 2.
            queryPageData(QUERY_TYPE_LOADMORE);
        }
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case SHOW_LOAD_ALL_UI:
                KLog.d("显示“已加载全部” 2秒时间到");
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                break;
            default:
                KLog.d("No this case :what=" + msg.what);
                break;
        }
    }

    /**
     * Appends the status code in parentheses to the resource string.
     */
    private String getErrorStatusSting(int resId, int errorCode) {
        return CommonUtil.getResourceString(resId) + "(" + errorCode + ")";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels both query types so no response reaches views that are being destroyed.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

}
