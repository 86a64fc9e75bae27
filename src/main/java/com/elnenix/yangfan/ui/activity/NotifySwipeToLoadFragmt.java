/*
 * Base fragment that drives a paged list with pull-to-refresh and pull-up load-more on a
 * SwipeToLoadLayout wrapping a RecyclerView. Subclasses supply the request object, its parameters,
 * the page size and the code that stores or merges each page; this class picks the page index,
 * queues the request and routes every response through one shared listener. The query type serves
 * as both the queue "what" and the cancel sign, and the listener uses it to choose between
 * replacing the first page and merging the next one. curPageIdx moves only after a successful
 * response, while queryPageIdx holds the page being asked for, so a failed load-more leaves the
 * current page unchanged. An edit mode with select, delete and read-all buttons turns
 * pull-to-refresh off while it is active.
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

/**
 * 通过继承此类实现下拉刷新、上拉加载更多
 */
public abstract class NotifySwipeToLoadFragmt extends BaseFragment implements
        OnRefreshListener, OnLoadMoreListener {

    /**
     * Query kinds: each is passed as the request's "what" and its cancel sign, so callbacks and
     * cancellation can tell a refresh from a load-more.
     */
    public static final int QUERY_TYPE_REFRESH = 1;
    public static final int QUERY_TYPE_LOADMORE = 2;

    /**
     * Handler message that stops the load-more indicator shortly after a pull-up when every page
     * is already loaded.
     */
    public static final int SHOW_LOAD_ALL_UI = 0x11;
    /**
     * Holds only the most recently built request, whichever kind it is; both cancel methods call
     * cancelBySign on it and do nothing until the first query has been built.
     */
    private Request<BaseRespBean> request;
    /**
     * 是否已Load全部的数据
     */
    public boolean hasLoadAllData = false;
    /**
     * Assigned in onCreateView; most methods use it without a null check, so they must run after
     * the view exists.
     */
    protected SwipeToLoadLayout swipeToLoadLayout = null;
    protected RecyclerView mRecyclerView = null;
    /**
     * 页面管理对象
     */
    protected BizControlDefaultPage mDefaultPage = null;
    protected TextView tv_select = null;
    protected TextView tv_delete = null;
    protected TextView tv_edite = null;
    /**
     * 当前的分页的页数，从0开始
     */
    private int curPageIdx = 0;
    /**
     * 当前查询的分页数，从0开始,默认值为0
     */
    private int queryPageIdx = 0;
    /**
     * When false, a successful refresh does not scroll the list back to the top.
     * refreshCurrentPage(false) clears it; it is set back to true after every success or failure
     * response, on a refused precheck and on entering edit mode.
     */
    private boolean explicitRefresh = true;

    /**
     * 获取请求参数 loadMore接口
     */
    protected abstract List<NameValuePair> getLoadMoreHttpRequestParams();

    /**
     * 合并下一页数据
     *
     * @param result response result
     * @return 新合并的纪录数
     */
    protected abstract int mergeNextPageData(BaseRespBean result);

    protected abstract void change2SelectMode();

    protected abstract void change2NormalMode();

    protected abstract void selectAll();

    protected abstract void cancelSelectAll();

    protected abstract boolean supportRefresh();

    protected abstract boolean supportLoadMore();

    protected abstract List<NameValuePair> getRefreshHttpRequestParams();

    /**
     * 获取HttpRequest对象
     */
    protected abstract Request<BaseRespBean> getHttpRequest();

    /**
     * 获取分页的大小
     */
    protected abstract int getPageSize();

    /**
     * cache 首页数据
     */
    protected abstract int cacheAndRefreshFirstPageData(BaseRespBean respBean);

    /**
     * 初始化时是否应该进行刷新
     */
    protected abstract boolean shouldRefreshOnInit();

    /**
     * 获取当前适配器的数据个数
     */
    protected abstract int getAdapterDataCnt();

    /**
     * 刷新更多的数据
     */
    protected void refreshMoreData() {

    }

    /**
     * 刷新前预先调用
     *
     * @return true:可以刷新，false：不可以刷新
     */
    protected boolean refreshPreCheck() {

        // Returning false makes onRefresh stop the spinner and send no request.
        return true;
    }

    /**
     * 加载缓存数据,并刷新UI
     */
    protected abstract int loadCacheData();

    protected abstract int getContentViewRes();

    protected abstract int getSwipeToLoadLayoutRes();

    protected abstract int getErrorViewRes();

    protected abstract int getNoDataViewRes();

    protected abstract int getLoadingViewRes();

    protected abstract int getShowErrorMsgRes();

    /**
     * 创建当前的View
     */
    protected abstract void initView(View convertView);

    /**
     * 删除选中的项
     */
    protected abstract void deleteSelectedItem();

    protected abstract void readAll();

    /**
     * 处理登录失败的状态
     */
    protected boolean dealRespFailState(int state, String message) {
        // Returning true means the failure has been handled, and onSucceed then shows no error; by
        // default only the token-invalid check on the state code is used.
        return BizLogin.isTokenInvalid(getActivity(), state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        KLog.d(TAG);

        View convertView = inflater.inflate(getContentViewRes(), container, false);
        swipeToLoadLayout = (SwipeToLoadLayout) convertView.findViewById(getSwipeToLoadLayoutRes());
        // Every content layout must give its RecyclerView the id swipe_target.
        mRecyclerView = (RecyclerView) convertView.findViewById(R.id.swipe_target);

        swipeToLoadLayout.setRefreshEnabled(supportRefresh());
        // Load-more starts disabled and is turned on only after a successful response, so a
        // pull-up cannot fire before the first page arrives.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The callback given here shows the loading view and calls queryPageData directly rather
        // than onRefresh, so refreshPreCheck is not consulted, no earlier request is cancelled and
        // queryPageIdx is not reset.
        mDefaultPage = new BizControlDefaultPage(getActivity(), swipeToLoadLayout,
                convertView.findViewById(getNoDataViewRes()),
                convertView.findViewById(getLoadingViewRes()),
                convertView.findViewById(getErrorViewRes()),
                (TextView) convertView.findViewById(getShowErrorMsgRes()),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        mDefaultPage.showLoadingView();
                        queryPageData(QUERY_TYPE_REFRESH);
                    }
                });

        // All three buttons must exist in the layout, since setOnClickListener is called on them
        // without a null check.
        tv_edite = (TextView) convertView.findViewById(R.id.tv_edite);
        tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
        tv_select = (TextView) convertView.findViewById(R.id.tv_select);

        tv_edite.setOnClickListener(clickListener);
        tv_delete.setOnClickListener(clickListener);
        tv_select.setOnClickListener(clickListener);

        // Runs last so the subclass sees every field above already set.
        initView(convertView);

        return convertView;
    }

    public void setNoDataView(int imgRes, String tip, boolean showBtn) {

        mDefaultPage.setNoDataView(imgRes, tip, showBtn);
    }

    public boolean isRefreshing() {

        return (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing());
    }

    /**
     * 显示数据列表页面
     */
    protected void showDataPage() {
        mDefaultPage.showListView();
    }

    /**
     * 显示无数据页面
     */
    protected void showNoDataPage() {
        mDefaultPage.showNoDateView();
    }

    /**
     * 显示网络出错页面
     */
    protected void showErrorViewPage() {
        mDefaultPage.showErrorViewOrToastError("接口调用失败",
                "接口调用失败");
    }

    /**
     * 处于网络加载页面
     */
    protected void showLoadingViewPage() {
        mDefaultPage.showLoadingView();
    }

    /**
     * 刷新当前页面
     *
     * @param showLoading 是否显示转圈动画
     */
    @Override
    public void refreshCurrentPage(boolean showLoading, boolean showRefreshUi) {
        KLog.d(TAG, "refreshCurrentPage，showLoading:" + showLoading);
        // Skipped when refresh is unsupported, the view is gone or a refresh is already running.
        // With showLoading the layout's spinner is simply switched on; otherwise onRefresh runs
        // directly and the refresh is marked non-explicit so the list keeps its scroll position.
        if (supportRefresh() && swipeToLoadLayout != null && !swipeToLoadLayout.isRefreshing()) {
            KLog.d(TAG, "can refresh current page");
            if (showLoading) {
                swipeToLoadLayout.setRefreshing(true);
            } else {
                this.explicitRefresh = false;
                onRefresh();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        KLog.d(TAG);

        // Cached data is loaded first so that the adapter count below reflects it.
        loadCacheData();
        queryPageIdx = 0;

        int adapterDataCnt = getAdapterDataCnt();
        // With an empty adapter, a refresh on init shows the loading page and refreshes at once,
        // or else shows the no-data page. With cached rows, the list is shown and the refresh goes
        // through the swipe spinner when refresh is supported, or through onRefresh directly when
        // it is not.
        if (supportRefresh() && (adapterDataCnt == 0)) {
            if (shouldRefreshOnInit()) {
                mDefaultPage.showLoadingView();
                onRefresh();
            } else {
                mDefaultPage.showNoDateView();
            }
        } else if (supportRefresh() && (adapterDataCnt != 0)) {
            mDefaultPage.showListView();
            if (shouldRefreshOnInit()) {
                swipeToLoadLayout.setRefreshing(true);
            }
        } else if (!supportRefresh() && (adapterDataCnt == 0)) {
            if (shouldRefreshOnInit()) {
                mDefaultPage.showLoadingView();
                onRefresh();
            } else {
                mDefaultPage.showNoDateView();
            }
        } else if (!supportRefresh() && (adapterDataCnt != 0)) {
            mDefaultPage.showListView();
            if (shouldRefreshOnInit()) {
                onRefresh();
            }
        }
    }

    /**
     * Gets page query list page start index.
     */
    protected int getPageQueryStartIdx() {

        // Offset of the first record of the page being queried, for subclass parameters:
        // queryPageIdx 2 with a page size of 20 gives 40.
        return (queryPageIdx * getPageSize());
    }

    /**
     * 查询页面数据
     *
     * @param queryType 查询类型
     */
    private void queryPageData(int queryType) {

        // A fresh request is taken from the subclass on each query, and the parameter set is
        // chosen by the query kind.
        this.request = getHttpRequest();
        if (queryType == QUERY_TYPE_REFRESH) {
            HttpRequestManager.addRequestParams(this.request, getRefreshHttpRequestParams());
        } else if (queryType == QUERY_TYPE_LOADMORE) {
            HttpRequestManager.addRequestParams(this.request, getLoadMoreHttpRequestParams());
        }

        // Bypasses the cache; first-page caching is left to cacheAndRefreshFirstPageData.
        this.request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // The sign equals the query kind, so refresh and load-more requests can be cancelled
        // separately.
        this.request.setCancelSign(queryType);

        // queryType comes back as "what" in every listener callback and selects the refresh or
        // load-more branch.
        HttpRequestManager.getInstance().addToRequestQueue(queryType,
                this.request, this.responseListener);
    }

    /**
     * 刷新或加载更多结束时所需要做的事情
     */
    private void onHttpRequestFinished(final int reqType) {

        // Called from onFinish; stops only the indicator that matches the finished request's kind.
        if (reqType == QUERY_TYPE_REFRESH) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
        } else if (reqType == QUERY_TYPE_LOADMORE) {
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
        }
    }

    /**
     * 取消LoadMore请求
     */
    private void cancelLoadMore() {

        // Does nothing when the subclass does not support load-more.
        if (!supportLoadMore()) {

            return;
        }

        // Cancels an in-flight load-more and stops its spinner so a stale next page is not merged
        // after a new first page.
        if (swipeToLoadLayout.isLoadingMore()) {

            cancelLoadMoreRequest();

            swipeToLoadLayout.setLoadingMore(false);
        }

        // Pull-up stays off until the next successful response turns it back on.
        this.swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void onRefresh() {

        KLog.d(TAG);

        // On refusal the explicit flag is restored and any running spinner stopped, and no request
        // is queued.
        if (!refreshPreCheck()) {
            explicitRefresh = true;
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            return;
        }

        // Both pending queries are dropped before the new refresh starts.
        cancelRefreshRequest();
        cancelLoadMore();

        // A refresh always asks for page 0.
        queryPageIdx = 0;
        queryPageData(QUERY_TYPE_REFRESH);
        // The hook runs right after the request is queued, without waiting for its response.
        refreshMoreData();
    }

    /**
     * 取消请求
     */
    protected void cancelRefreshRequest() {
        if (this.request != null) {
            KLog.d(TAG, "cancelRefreshRequest");
            this.request.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    /**
     * 取消请求
     */
    protected void cancelLoadMoreRequest() {
        if (this.request != null) {
            KLog.d(TAG, "cancelLoadMoreRequest");
            this.request.cancelBySign(QUERY_TYPE_LOADMORE);
        }
    }

    @Override
    public void onLoadMore() {

        KLog.d(TAG);

        // Once every page is loaded, a pull-up sends no request; the handler stops the indicator
        // 100 ms later.
        if (hasLoadAllData) {
            KLog.d("hasLoadAllData=" + hasLoadAllData + "|" + "显示已加载全部");
            mHandler.sendEmptyMessageDelayed(SHOW_LOAD_ALL_UI, 100);

            return;
        }
        // Asks for the page after the last one confirmed: with curPageIdx 0, page 1 is queried,
        // and curPageIdx becomes 1 only when that response succeeds.
        queryPageIdx = curPageIdx + 1;
        queryPageData(QUERY_TYPE_LOADMORE);
    }

    @Override
    protected void handleFragmentMessage(Message msg) {

        super.handleFragmentMessage(msg);

        switch (msg.what) {
            case SHOW_LOAD_ALL_UI:
                KLog.d("显示“已加载全部” 2秒时间到");
                // Stops the load-more indicator only if it is still running.
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                break;
            default:
                KLog.d("No this case :what=" + msg.what);
                break;
        }
    }

    private String getErrorStatusSting(int resId, int error) {
        // Appends the code in brackets, such as "(-1)" for an empty body or the server's state
        // code.
        return CommonUtil.getResourceString(resId) + "(" + error + ")";
    }

    private OnResponseListener<BaseRespBean> responseListener =
            new OnResponseListener<BaseRespBean>() {

                @Override
                public void onStart(int what) {
                    /*正在显示无数据或出错页面时，切换为加载中页面*/
                    KLog.d(TAG, "start http request:" + what);
                    // For these two default-page statuses the loading view replaces what is shown
                    // when a request starts; any other status is left as it is.
                    if (mDefaultPage.getShowStatus() == 1002
                            || mDefaultPage.getShowStatus() == 1001) {
                        mDefaultPage.showLoadingView();
                    }
                }

                @Override
                public void onSucceed(int what, Response<BaseRespBean> response) {
                    KLog.d(TAG, "http request succeed:" + what);
                    // 是否在前台
                    boolean isFragmtVisible = !isHidden && isVisibleToUser;
                    KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);

                    // An empty body is reported with code -1; the toast text is passed only while
                    // the fragment is visible, otherwise null.
                    BaseRespBean result = response.get();
                    if (result == null) {
                        mDefaultPage.showErrorViewOrToastError(
                                getErrorStatusSting(R.string.show_http_unknown_error, -1),
                                isFragmtVisible ?
                                        getErrorStatusSting(R.string.http_unknown_error, -1)
                                        : null);
                    } else if (!result.isSuccess()) {
                        // The error is shown only when dealRespFailState reports that it did not
                        // handle the state.
                        if (!dealRespFailState(result.getState(), result.getMessage())) {
                            mDefaultPage.showErrorViewOrToastError(
                                    getErrorStatusSting(R.string.show_http_unknown_error, result.getState()),
                                    isFragmtVisible ?
                                            getErrorStatusSting(R.string.http_unknown_error, result.getState())
                                            : null);
                        }
                    } else {
                        if (what == QUERY_TYPE_REFRESH) {/*刷新下拉*/
                            KLog.d(TAG, "下拉刷新接口调用成功");
                            // A refresh resets the confirmed page to 0.
                            curPageIdx = 0;
                            int size = cacheAndRefreshFirstPageData(result);
                            // Jumps to the top only for an explicit refresh that returned at least
                            // one record.
                            if (explicitRefresh && size > 0) {
                                mRecyclerView.scrollToPosition(0);
                            }
                            resetDataLayout();

                            // Load-more is enabled again here after cancelLoadMore turned it off.
                            swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                            if (supportLoadMore()) {
                                // A page shorter than the page size marks the end: with a page
                                // size of 20, a result of 13 records sets hasLoadAllData, and
                                // later pull-ups only stop the spinner.
                                if (size < getPageSize()) {
                                    hasLoadAllData = true;
                                    swipeToLoadLayout.setHasLoadAll(true);
                                } else {
                                    hasLoadAllData = false;
                                    swipeToLoadLayout.setHasLoadAll(false);
                                }
                            }
                        } else if (what == QUERY_TYPE_LOADMORE) {/*加载更多*/
                            KLog.d(TAG, "加载更多接口调用成功");
                            // The confirmed page index advances only here, on a successful
                            // load-more.
                            curPageIdx = queryPageIdx; /*更新当前页码*/
                            int size = mergeNextPageData(result);
                            // The list is shown only when the merge added records.
                            if (size > 0) {
                                mDefaultPage.showListView();
                            }

                            swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                            if (supportLoadMore()) {
                                if (size < getPageSize()) {
                                    hasLoadAllData = true;
                                    swipeToLoadLayout.setHasLoadAll(true);/*全部都加载完毕*/
                                } else {
                                    hasLoadAllData = false;
                                    swipeToLoadLayout.setHasLoadAll(false);
                                }
                            }
                        }
                    }
                    // Restored after every successful response, whichever branch ran.
                    explicitRefresh = true;
                }

                @Override
                public void onFailed(int what, Response<BaseRespBean> response) {
                    Exception exception = response.getException();
                    String errorMsg = exception.getMessage();
                    KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
                    // 是否在前台
                    boolean isFragmtVisible = !isHidden && isVisibleToUser;
                    KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);
                    // Network errors are checked first, then timeouts, by type or by "timeout"
                    // anywhere in the message ignoring case, then everything else. A failure
                    // leaves the page indices and hasLoadAllData unchanged.
                    if (exception instanceof NetworkError) {
                        mDefaultPage.showErrorViewOrToastError(
                                CommonUtil.getResourceString(R.string.show_http_network_error),
                                isFragmtVisible ? CommonUtil.getResourceString(R.string.http_network_error) : null);
                    } else if (exception instanceof TimeoutError || (errorMsg != null && errorMsg.toLowerCase().contains("timeout"))) {
                        mDefaultPage.showErrorViewOrToastError(
                                CommonUtil.getResourceString(R.string.show_http_timeout_error),
                                isFragmtVisible ? CommonUtil.getResourceString(R.string.http_timeout_error) : null);
                    } else {
                        mDefaultPage.showErrorViewOrToastError(
                                CommonUtil.getResourceString(R.string.show_http_unknown_error),
                                isFragmtVisible ? CommonUtil.getResourceString(R.string.http_unknown_error) : null);
                    }
                    explicitRefresh = true;
                }

                @Override
                public void onFinish(int what) {
                    KLog.d(TAG, "finish http request:" + what);
                    // Stops the matching refresh or load-more indicator.
                    onHttpRequestFinished(what);
                }
            };

    /**
     * The buttons act on their current label text, so their behaviour follows the texts set by
     * showSelectTag, change2SelectView and change2NormalView.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_select:
                    // In normal mode this label means read-all; in edit mode it alternates between
                    // select-all and cancel-select-all, and showSelectTag swaps the label before
                    // the subclass acts.
                    if (tv_select.getText().toString().equals(getActivity().getResources().getString(R.string.notify_readall))) {
                        readAll();
                    } else if (tv_select.getText().toString().equals(getActivity().getResources().getString(R.string.notify_select_all))) {
                        showSelectTag(false);
                        selectAll();
                    } else if (tv_select.getText().toString().equals(getActivity().getResources().getString(R.string.notify_cancel_select_all))) {
                        showSelectTag(true);
                        cancelSelectAll();
                    }
                    break;
                case R.id.tv_edite:
                    if (tv_edite.getText().toString().equals(getActivity().getResources().getString(R.string.string_edit_btn))) {
                        // Entering edit mode drops both pending queries so no response changes the
                        // list while items are being selected.
                        cancelRefreshRequest();
                        cancelLoadMoreRequest();
                        explicitRefresh = true;
                        change2SelectView();
                        change2SelectMode();
                    } else if (tv_edite.getText().toString().equals(getActivity().getResources().getString(R.string.notify_cancel_operation))) {
                        change2NormalView();
                        change2NormalMode();
                    }
                    break;
                case R.id.tv_delete:
                    deleteSelectedItem();
                    break;
                default:

                    break;
            }
        }
    };

    /**
     * Chooses the no-data or the list page from the adapter's current count.
     */
    protected void resetDataLayout() {
        if (getAdapterDataCnt() == 0) {
            mDefaultPage.showNoDateView();
        } else {
            mDefaultPage.showListView();
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Queued responses are cancelled once the views they update are destroyed.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    protected void showDelteCunt(int cnt) {
        // Fills the count into the delete label's format string.
        tv_delete.setText(getActivity().getResources().getString(R.string.notify_delete_selected, String.valueOf(cnt)));
    }

    protected void showSelectTag(boolean isSelect) {
        // true shows the select-all label and false shows the cancel-select-all label.
        tv_select.setText(isSelect ? R.string.notify_select_all : R.string.notify_cancel_select_all);
    }

    protected void change2SelectView() {
        // Pull-to-refresh is off while in edit mode, and the delete count starts at 0.
        this.swipeToLoadLayout.setRefreshEnabled(false);
        showDelteCunt(0);
        tv_delete.setVisibility(View.VISIBLE);
        tv_select.setText(R.string.notify_select_all);
        tv_edite.setText(R.string.notify_cancel_operation);
    }

    protected void change2NormalView() {
        // Refresh is restored only when the subclass supports it.
        this.swipeToLoadLayout.setRefreshEnabled(supportRefresh());
        tv_delete.setVisibility(View.GONE);
        tv_select.setText(R.string.notify_readall);
        tv_edite.setText(R.string.string_edit_btn);
    }

}
