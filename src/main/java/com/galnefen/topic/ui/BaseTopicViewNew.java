/*
 * Drives a paged topic message list: it inflates a swipe-to-load layout around a RecyclerView,
 * fetches pages over HTTP, sends text, image, audio and video messages through BizGalnefenTopic,
 * and can join an IM group to insert live messages. Subclasses own the adapter and supply the
 * request, its parameters, the page size and the topic type. The base class pushes rows to them
 * through refreshFirstPageData, mergeNextPageData and insertNewArrivalData. Callers need setCtx
 * and setTopicId first, then init (which builds the biz object), then getView, then loadData, and
 * finally onDestroy. Loading, empty and error states are each a single placeholder row in the
 * adapter, and ids of locally echoed sent messages are kept so that later pages do not show them
 * twice.
 */
package com.galnefen.topic.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.biz.BizGalnefenTopic;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.component.WrapContentLinearLayoutManagerNew;
import com.galnefen.topic.constans.TopicContentType;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.galnefen.topic.http.bean.MsgListBean;
import com.galnefen.topic.http.bean.OperateUserInfo;
import com.galnefen.topic.http.bean.ReformDataBean;
import com.galnefen.topic.http.bean.SendMsgBean;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.galnefen.topic.tencentIM.presenter.ChatPresenter;
import com.galnefen.topic.tencentIM.viewfeatures.ChatView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 话题基类视图
 */
public abstract class BaseTopicViewNew implements OnRefreshListener, OnLoadMoreListener {
    public static final String KEY_CONTENT_CATE = "key_content_cate";
    public static final String KEY_CONTENT_SHARE_DATA = "key_content_share_data";
    public static final String KEY_ENABLE_COMMENT = "key_enable_comment";
    public static final String KEY_TOPIC_ID = "key_topic_id";

    private static final String TAG = "BaseTopicFragment";

    /**
     * Passed as the NoHttp "what" code when queuing a request, so each response callback gets it
     * back and can choose between refresh and load-more handling.
     */
    protected final static int QUERY_TYPE_REFRESH = 1;
    protected final static int QUERY_TYPE_LOADMORE = 2;

    /**
     * Both views are assigned in getView and stay null before it runs; most methods below
     * dereference them without a check.
     */
    protected SwipeToLoadLayout swipeToLoadLayout = null;
    protected BizRecyclerView mRecyclerView = null;
    /**
     * Holds the latest page request so onDestroy can cancel it; every queryPageData call replaces
     * it.
     */
    private Request<BaseGetRespBean> request;
    /**
     * Created in init with the handler below, so every biz result comes back through
     * handleMsgCallback on the handler's thread.
     */
    private BizGalnefenTopic mBiz;
    protected String topicId;

    protected Object shareObject = null;
    /**
     * Set by setLoadMoreStatus when a page reports fewer rows than getPageSize; onLoadMore then
     * skips the request.
     */
    public boolean hasLoadAllData = false;
    /**
     * Starts true and is cleared after the first refresh that returns rows, so local2Postion sees
     * isFirstLoad true only once per view.
     */
    private boolean explicitRefresh = true;
    public int rvHeight = 0;
    public boolean needRequestLayout = false;
    /**
     * Number of leading rows treated as pinned; it is rebuilt from each successful page and used
     * by getSendingCommentInsertIndex to place newly sent comments below them.
     */
    private int lastTopMsgOffset = 0;
    /**
     * Set on each successful page to the current time, then to the timestamp of the page's last
     * row when the page has rows; 0 until the first success.
     */
    private long lastMsgTime = 0l;

    public Context ctx;
    public int msgCount;

    //已发送过的话题IdList
    private List<String> sentMsgIdList = new ArrayList<>();

    /**
     * setCanScroll is switched on around each programmatic smooth scroll and switched off again
     * after a delay.
     */
    private WrapContentLinearLayoutManagerNew layoutManager;
    private LinearSmoothScroller smoothScroller;

    public void setTopicId(String id){
        topicId = id;
    }

    protected Long getDataMinTime(){
        return lastMsgTime;
    }

    /**
     * Must follow setTopicId, because the biz object takes topicId at construction, and must
     * precede loadData, because queryMsgCount uses mBiz.
     */
    public void init(){
        mBiz = new BizGalnefenTopic(handler, topicId);
    }

    public View getView(ViewGroup container){
        // With a non-null container, View.inflate attaches the layout to it and returns the
        // container, so the lookups below search the container.
        View rootView = View.inflate(ctx, getContentViewRes(), container);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(getSwipeToLoadLayoutRes());
        // The list id is fixed as swipe_target whatever layout the subclass supplies.
        mRecyclerView = (BizRecyclerView) rootView.findViewById(R.id.swipe_target);

        layoutManager = new WrapContentLinearLayoutManagerNew(ctx);
        mRecyclerView.setLayoutManager(layoutManager);
        swipeToLoadLayout.setRefreshEnabled(supportRefresh());
        // Load-more stays off until a successful response enables it according to supportLoadMore.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // SNAP_TO_END aligns the target item with the bottom of the viewport, which is where chat
        // views scroll to reach their last row.
        smoothScroller = new LinearSmoothScroller(ctx) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_END;
            }
        };

        // Runs after the list and layout manager are set, so the subclass can attach its adapter
        // here.
        initView(rootView);
        return rootView;
    }

    public void loadData(){
        // Order matters: the loading row goes in first, the cache may then replace it, and
        // initData requests a page only if a placeholder row is still the sole content.
        showLoadingView();
        loadCacheData();
        initData(shouldRefreshOnInit());
    }

    public Object getShareObject(){
        return shareObject;
    }

    public boolean isRefreshing(){
        // Returns false before getView has created the layout.
        return swipeToLoadLayout != null ? swipeToLoadLayout.isRefreshing() : false;
    }

    /**
     * 如果忽略内容，默认进行刷新操作
     * 判断当前数据是否为空，如果为空则尝试进行更新
     */
    private void initData(boolean needRefresh) {
        KLog.d("initData:" + needRefresh);
        // The page refresh, the count query and the IM join are started independently; each result
        // arrives through its own callback.
        refreshOnInit(needRefresh);
        queryMsgCount();
        initializeIM();
    }

    /**
     * 拉取刷新
     */
    private void refreshOnInit(boolean needRefresh) {
        KLog.i("refreshOnInit");
        // checkNoData is true only while one placeholder row fills the list, so cached data
        // suppresses the initial request entirely.
        if (checkNoData()) {
            if (needRefresh) {
                // A subclass veto stops here and only closes a running refresh spinner; the
                // placeholder row stays as it is.
                if (!refreshPreCheck()) {
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                    return;
                }
                // Disables load-more while the first page is being replaced; the success branch
                // re-enables it.
                cancelLoadMore();
                queryPageData(QUERY_TYPE_REFRESH);
            } else {
                // With refresh declined, the placeholder becomes the no-data row instead of
                // remaining a spinner.
                showNoDateView();
            }
        }
    }

    private void queryPageData(int requestType) {
        // A fresh request is built each time and its parameters depend on the query type, so
        // refresh and load-more can ask for different pages.
        request = getHttpRequest();
        TopicHttpRequestManager.addGetRequestParams(request, getHttpRequestParams(requestType));
        // requestType is the queue's "what" code, which responseListener and onHttpRequestFinished
        // branch on.
        TopicHttpRequestManager.getInstance().
                addToRequestQueue(requestType, request, responseListener);
    }

    protected void queryMsgCount(){
        // The result returns on the handler as CODE_GETMSGCOUNT and goes to handleMsgCount.
        mBiz.getTopicMsgCount(getTopicId());
    }

    protected void praiseComment(String msgId, boolean isPraise){
        // The result returns as CODE_OPERATEMSG_PRAISE; the handler then reads the biz's current
        // praise id and calls updatePraiseStatus with it.
        mBiz.praiseOperate(getTopicId(), msgId, isPraise);
    }

    /**
     * 点赞后的数据本地更新
     */
    protected void updatePraiseStatus(String msgId){
        // Lets a subclass handle praise on its head item itself; the default false means the list
        // is always searched.
        if (isHeadPraise(msgId))
            return;

        List<ReformDataBean> showList = getAdapterDataSource();
        if (showList != null && showList.size() > 0){
            //遍历已下载到本地列表比较更新点赞
            for (int i = 0; i < showList.size(); i++) {
                ReformDataBean item = showList.get(i);
                // Only data rows carry a MsgBean worth checking; placeholder rows are skipped.
                if (TopicContentType.HASSDATA.equals(item.getContentType())){
                    MsgBean info = item.getMsgBean();
                    if (info != null){
                        if (info.getMsgid().equals(msgId)){
                            List<OperateUserInfo> praiseInfoList = info.getPraiseSenders();
                            //更新点赞到相应的position
                            List<OperateUserInfo> list = TopicTools.updatePraiseUserList(praiseInfoList);
                            showList.get(i).getMsgBean().setPraiseSenders(list);
                            updatePraiseData(showList, i);
                            break;
                        }
                    }
                }
            }
        }
    }

    protected boolean isHeadPraise(String msgId) {
        return false;
    }

    /**
     * Default does nothing; a subclass refreshes the row at the given position.
     */
    protected void updatePraiseData(List<ReformDataBean> showList, int position) {

    }

    private void msgCountPlusOne(){
        // The incremented value is shown before the field changes, so both end at msgCount + 1;
        // for example 7 is displayed as 8 and msgCount becomes 8.
        showCommentCount(msgCount + 1);
        msgCount++;
    }

    protected void showCommentCount(int commentCount){

    }

    protected void setLoveCount(long loveCount){

    }

    /**
     * 本地回显用户消息
     */
    private void localAddSelfMsg(MsgBean msgBean){
        // Wraps one message as a data row and lets the subclass decide where it is inserted.
        List<ReformDataBean> tmpList = new ArrayList<>();
        ReformDataBean reformDataBean = new ReformDataBean();
        reformDataBean.setMsgBean(msgBean);
        reformDataBean.setContentType(TopicContentType.HASSDATA);
        tmpList.add(reformDataBean);
        insertNewArrivalData(tmpList);
    }

    /**
     * 消息发送成功后操作,包括数量和消息本身
     */
    protected void handleAfterMsgSent(MsgBean msgBean) {
        // A null message skips the echo, the scroll and the count increment together.
        if (msgBean == null)
            return;
        localAddSelfMsg(msgBean);
        // With isFirstLoad false, chat types smooth-scroll to the last row, and comment types
        // scroll to the pinned-row offset.
        local2Postion(false);
        msgCountPlusOne();
    }

    protected void resetDataLayout() {
        // COMMENT_WITH_HEADVIEW never switches to the no-data row here; every other type does so
        // when the adapter reports zero rows.
        switch (getTopicType()) {
            case COMMENT_WITH_HEADVIEW:
                break;
            default:
                if (getAdapterDataCnt() == 0) {
                    showNoDateView();
                }
                break;
        }
    }

    private void cancelLoadMore() {
        // Does nothing for subclasses without load-more, leaving the layout's state untouched.
        if (!supportLoadMore()) {
            return;
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void onRefresh() {
        KLog.i(TAG);
        // Same veto as the initial refresh: a refused pull-down only stops the spinner.
        if (!refreshPreCheck()) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            return;
        }

        cancelLoadMore();
        // Chat types send their pull-down as a load-more, so the rows go through
        // mergeNextPageData, and onHttpRequestFinished closes the refresh spinner for that query
        // type.
        if (getTopicType().equals(TopicType.CHAT) || getTopicType().equals(TopicType.LIVECHAT)) {
            queryPageData(QUERY_TYPE_LOADMORE);
        } else {
            queryPageData(QUERY_TYPE_REFRESH);
        }

        // The comment count is re-queried on every accepted pull-down, in parallel with the page
        // request.
        queryMsgCount();
    }

    @Override
    public void onLoadMore() {
        KLog.i(TAG);
        // When everything is loaded no request is sent; the indicator stays for 1000 ms and is
        // then closed by a Handler on the calling thread's looper.
        if (hasLoadAllData) {
            KLog.i("hasLoadAllData=" + hasLoadAllData + "|显示已加载全部");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeToLoadLayout.isLoadingMore()) {
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }
            }, 1000);
            return;
        }
        queryPageData(QUERY_TYPE_LOADMORE);
    }

    private void dealQueryFailed() {
        // Acts only while the lone loading row is shown: it becomes the no-data row, and already
        // displayed data is left untouched on a failed response.
        if (getAdapterDataSource().size() == 1
            && TopicContentType.LOADINGDATA.equals(getAdapterDataSource().get(0).getContentType())) {
            if (getTopicType().equals(TopicType.COMMENT_WITH_HEADVIEW)) {
                mRecyclerView.scrollToPosition(0);
            }
            showNoDateView();
        }
    }

    /**
     * Callbacks for both query types; the "what" argument is QUERY_TYPE_REFRESH or
     * QUERY_TYPE_LOADMORE.
     */
    private OnResponseListener<BaseGetRespBean> responseListener = new OnResponseListener<BaseGetRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
            // The loading row replaces only a placeholder, so existing rows stay visible while a
            // refresh runs.
            if (checkNoData()) {
                showLoadingView();
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseGetRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseGetRespBean baseRespBean = response.get();
            // A null body or a server-side failure leads to dealQueryFailed, not to the error row;
            // onFinish still runs and closes the indicators.
            if (baseRespBean == null || !baseRespBean.isSuccess()) {
                dealQueryFailed();
                return;
            }

            if (QUERY_TYPE_REFRESH == what) {
                // A refresh rebuilds the pinned offset from zero and forgets sent ids, because the
                // new first page replaces the whole list.
                lastTopMsgOffset = 0;
                sentMsgIdList.clear();
            }

            // Kept as the value when the page has no rows; otherwise it is overwritten just below.
            lastMsgTime = System.currentTimeMillis();

            MsgListBean msgListBeans = baseRespBean.parseData(MsgListBean.class);
            List<MsgBean> originData = msgListBeans.getRows();

            if (originData != null && originData.size() > 0){
                // 更新lastMsgTime
                lastMsgTime = originData.get(originData.size() -1).getTimestamp();

                // posCache ends as one past the index of the last pinned row not sent locally, and
                // posPop counts pinned rows that were sent locally. With rows [pinned X (sent),
                // pinned A, C] and one sent id, posCache = 2 and posPop = 1, so the offset grows
                // by 2 - 1 + 1 = 2.
                int posCache = 0;
                int posPop = 0;
                for (int i = 0, size = originData.size(); i < size; i++){
                    MsgBean netMsg = originData.get(i);
                    if (netMsg == null)
                        continue;
                    if (sentMsgIdList.contains(netMsg.getMsgid())){
                        if (netMsg.isIstop()){
                            posPop ++;
                        }
                    }else {
                        if (netMsg.isIstop()){
                            posCache = i + 1;
                        }
                    }
                }
                if (posCache > 0){
                    // The offset only grows on a page with at least one pinned row that was not
                    // sent locally; on load-more it adds to the value left by earlier pages.
                    lastTopMsgOffset += posCache - posPop + sentMsgIdList.size();
                }
            }
            // Rows whose id is in sentMsgIdList are dropped here; after the refresh reset above,
            // nothing is dropped for a refresh page.
            List<ReformDataBean> resultList = genReformData(originData);

            int resultCount;

            switch (what) {
                case QUERY_TYPE_REFRESH:
                    KLog.d(TAG, "刷新成功");

                    // save2Local true is passed only for real pages; placeholder rows use false.
                    resultCount = refreshFirstPageData(resultList, true);
                    if (resultCount > 0) {
                        // The first refresh that returns rows scrolls as a first load, and later
                        // refreshes scroll as updates.
                        local2Postion(explicitRefresh);
                        explicitRefresh = false;
                    }

                    resetDataLayout();
                    // Chat types skip the all-loaded check after a refresh, so hasLoadAllData is
                    // left as it was.
                    if (!isChatType()) {
                        setLoadMoreStatus(resultCount);
                    }
                    swipeToLoadLayout.setRefreshEnabled(supportRefresh());
                    swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                    // A subclass can turn load-more off by hand once every page is loaded,
                    // overriding supportLoadMore.
                    if (hasLoadAllData && isDisableLoadMoreByManual()) {
                      swipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                    break;
                case QUERY_TYPE_LOADMORE:
                    KLog.d(TAG, "加载更多成功");
                    resultCount = mergeNextPageData(resultList);
                    // The count reported by mergeNextPageData decides whether more pages remain,
                    // chat types included.
                    setLoadMoreStatus(resultCount);
                    swipeToLoadLayout.setRefreshEnabled(supportRefresh());
                    swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseGetRespBean> response) {
            KLog.d(TAG,
                "http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            // The error code from the shared handler is stored on the error row, which replaces
            // only a placeholder, never loaded rows.
            String errorCode = BaseHttpResponseHandler
                .dealOnFailWithoutToast(ctx, what, response);
            if (checkNoData()) {
                showErrorView(errorCode);
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
            // Runs after both success and failure, so indicators close whatever the outcome.
            onHttpRequestFinished(what);
        }
    };

    private void local2Postion(boolean isFirstLoad) {
        switch (getTopicType()) {
            case COMMENT_WITH_HEADVIEW:
                // One past the pinned-row offset, unlike COMMENT below, which scrolls to the
                // offset itself.
                mRecyclerView.scrollToPosition(isFirstLoad ? 0 :
                    getSendingCommentInsertIndex() + 1);
                break;
            case CHAT:
            case LIVECHAT:
                if (isFirstLoad) {
                    // The first chat load scrolls to the last row after 1000 ms and locks
                    // scrolling at 2000 ms; the other branch scrolls to the top at once and locks
                    // it at 500 ms.
                    if (local2EndWhenFirstLoad()) {
                        // 延迟滚动到末尾，之后再禁止滚动
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutManager.setCanScroll(true);
                                // The target is read when the runnable runs, so rows added during
                                // the delay are included; an empty list gives -1.
                                smoothScroller.setTargetPosition(getAdapterDataCnt() - 1);
                                layoutManager.startSmoothScroll(smoothScroller);
                            }
                        }, 1000);
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutManager.setCanScroll(false);
                            }
                        }, 2000);
                    } else {
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutManager.setCanScroll(true);
                                smoothScroller.setTargetPosition(0);
                                layoutManager.startSmoothScroll(smoothScroller);
                            }
                        }, 0);
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutManager.setCanScroll(false);
                            }
                        }, 500);
                    }
                } else {
                    // For updates the list unlocks, smooth-scrolls to the last row and locks again
                    // after 500 ms.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutManager.setCanScroll(true);
                            smoothScroller.setTargetPosition(getAdapterDataCnt() - 1);
                            layoutManager.startSmoothScroll(smoothScroller);
                        }
                    }, 0);
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutManager.setCanScroll(false);
                        }
                    }, 500);
                }
                break;
            case COMMENT:
                if (isFirstLoad) {
                    mRecyclerView.scrollToPosition(0);
                } else {
                    // Scrolls to the row at the pinned offset, where a newly sent comment is
                    // expected to be inserted.
                    mRecyclerView.scrollToPosition(getSendingCommentInsertIndex());
                }
                break;
            case LIVEHALL:
                // LIVEHALL always returns to the top, for first loads and updates alike.
                mRecyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    //--------------------------------------------------------------------------------------------
    protected abstract int getPageSize();

    protected abstract TopicType getTopicType();

    protected abstract String getTopicBusinessType();

    protected abstract String getTopicId();

    protected abstract String getParentId();

    /**
     * Used as the index of the last row when scrolling, so it must match the adapter's row count.
     */
    protected abstract int getAdapterDataCnt();

    /**
     * Must not return null: checkNoData and dealQueryFailed call size() on it directly.
     */
    protected abstract List<ReformDataBean> getAdapterDataSource();

    protected abstract int getContentViewRes();

    protected abstract int getSwipeToLoadLayoutRes();

    protected abstract void initView(View view);

    protected abstract Request<BaseGetRespBean> getHttpRequest();

    protected abstract List<NameValuePair> getHttpRequestParams(int queryType);

    protected abstract int loadCacheData();

    protected abstract boolean supportRefresh();

    protected abstract boolean supportLoadMore();

    /**
     * Replaces the adapter content with the list and returns a row count that setLoadMoreStatus
     * compares with getPageSize; it also receives the single placeholder rows.
     */
    protected abstract int refreshFirstPageData(List<ReformDataBean> list, boolean save2Local);

    /**
     * Appends a page and returns the count that decides whether more pages remain.
     */
    protected abstract int mergeNextPageData(List<ReformDataBean> list);

    protected abstract void submitSuccess();

    protected abstract void submitFailed(String msg);

    /**
     * Used both for locally echoed sent messages and for messages pushed over IM.
     */
    protected abstract int insertNewArrivalData(List<ReformDataBean> list);
    //--------------------------------------------------------------------------------------------

    protected boolean shouldRefreshOnInit(){
        return true;
    }

    private void setLoadMoreStatus(final int resultCount) {
        if (supportLoadMore()) {
            // resultCount is what the subclass reports for the filtered list; with a page size of
            // 20, 15 sets the all-loaded state and 20 clears it.
            if (resultCount < getPageSize()) {
                hasLoadAllData = true;
                swipeToLoadLayout.setHasLoadAll(true);
            } else {
                hasLoadAllData = false;
                swipeToLoadLayout.setHasLoadAll(false);
            }
        }
    }

    private boolean isChatType() {
        return getTopicType().equals(TopicType.CHAT) || getTopicType().equals(TopicType.LIVECHAT);
    }

    //空数据的状态
    private boolean checkNoData() {
        // True only for exactly one non-data row; an empty list and a single real message both
        // give false.
        return 1 == getAdapterDataSource().size() &&
            !TopicContentType.HASSDATA.equals(getAdapterDataSource().get(0).getContentType());
    }

    protected boolean checkBeforeSend(){
        // A fast double tap or a failed login check returns false silently; only a missing topic
        // id shows a toast.
        if (CommonUtil.isFastDoubleClick())
            return false;

        if (!(new CallbackUtil()).isLogined(ctx)) {
            return false;
        }

        if (TextUtils.isEmpty(getTopicId())) {
            Toast.makeText(ctx, R.string.topic_no_right, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void sendTxtMsg(String content, String parentMsgId, String imageUrl){
        // A non-empty image URL turns the call into an image message carrying that one URL;
        // otherwise a "text2" message goes out with no attachments.
        if (!TextUtils.isEmpty(imageUrl)){
            List<String> urls = new ArrayList<>();
            urls.add(imageUrl);
            sendImageMsg(content, urls, parentMsgId);
            return;
        }
        sendMsg(content, null, "text2", parentMsgId);
    }

    private void sendMsg(String content, List<AccessoriesBean> info, String type, String parentMsgId){
        //无父id时发主消息，否则发子消息
        if (TextUtils.isEmpty(getParentId())){
            mBiz.sendMainMsg(getTopicId(), content, info, type,
                getTopicBusinessType(), parentMsgId);
        }else {
            mBiz.sendSubMsg(getTopicId(), getParentId(), content, info, type,
                parentMsgId);
        }
    }

    protected void sendImageMsg(String content, List<String> urls, String parentMsgId){
        List<AccessoriesBean> resultList = new ArrayList<>();
        // A null or empty URL list still sends a "picture2" message, with an empty attachment
        // list.
        if (urls != null && urls.size() > 0){
            for (String url : urls){
                AccessoriesBean info = new AccessoriesBean();
                info.setUrl(url);
                info.setType("picture2");
                resultList.add(info);
            }
        }

        sendMsg(content, resultList, "picture2", parentMsgId);
    }

    protected void sendAudioMsg(String content, String url, String length, String parentMsgId){
        AccessoriesBean info = new AccessoriesBean();
        info.setUrl(url);
        info.setAudiolen(length);
        info.setType("audio2");
        List<AccessoriesBean> list = new ArrayList<>();
        list.add(info);
        sendMsg(content, list, "audio2", parentMsgId);
    }

    protected void sendVideoMsg(String content, String thumbUrl, String videoUrl, String length,
                           String parent_id){
        // One video attachment with a single thumbnail URL; the length string is passed on as
        // given.
        List<AccessoriesBean> resultList = new ArrayList<>();
        AccessoriesBean info = new AccessoriesBean();
        info.setUrl(videoUrl);
        info.setVediolen(length);
        //加入thumb
        List<String> thumbList = new ArrayList<>();
        thumbList.add(thumbUrl);
        info.setThumbUrls(thumbList);
        info.setType("videomessage2");
        resultList.add(info);
        sendMsg(content, resultList, "videomessage2", parent_id);
    }

    protected void showLoadingView(){
        // Both gestures stay off until a successful response re-enables them, so a failed request
        // leaves them disabled.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        List<ReformDataBean> tmpList = new ArrayList<>();
        ReformDataBean reformDataBean = new ReformDataBean();
        reformDataBean.setContentType(TopicContentType.LOADINGDATA);
        tmpList.add(reformDataBean);
        refreshFirstPageData(tmpList, false);
    }

    private void showNoDateView(){
        List<ReformDataBean> tmpList = new ArrayList<>();
        ReformDataBean reformDataBean = new ReformDataBean();
        reformDataBean.setContentType(TopicContentType.NODATA);
        tmpList.add(reformDataBean);
        refreshFirstPageData(tmpList, false);
    }

    private void showErrorView(String errorCode){
        List<ReformDataBean> tmpList = new ArrayList<>();
        ReformDataBean reformDataBean = new ReformDataBean();
        reformDataBean.setErrorCode(errorCode);
        reformDataBean.setContentType(TopicContentType.ERRORDATA);
        tmpList.add(reformDataBean);
        refreshFirstPageData(tmpList, false);
    }

    protected void refreshOnErrorClick(String errorCode){
        KLog.d(errorCode);
        // Retrying from the error row shows the loading row first, so checkNoData holds while the
        // request runs.
        showLoadingView();
        queryPageData(QUERY_TYPE_REFRESH);
    }

    public void onDestroy(){
        // Cancels the pending page request and, when IM is enabled, stops the presenter and leaves
        // the group.
        cancleRequest();
        releaseIM();
    }

    private List<ReformDataBean> genReformData(List<MsgBean> dataList){
        List<ReformDataBean> resultList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0){
            for (MsgBean bean : dataList){
                // 本地已发送过的消息不重复入队
                if (bean != null && sentMsgIdList.contains(bean.getMsgid()))
                    continue;

                ReformDataBean reformDataBean = new ReformDataBean();
                reformDataBean.setMsgBean(bean);
                resultList.add(reformDataBean);
            }
        }
        return resultList;
    }

    protected boolean isDisableLoadMoreByManual(){
        return false;
    }

    private void cancleRequest(){
        if (request != null){
            request.cancel();
        }
    }

    public int getSendingCommentInsertIndex(){
        return lastTopMsgOffset;
    }

    /**
     * Dispatches biz results by code; for the send and operate codes a null obj means the request
     * failed, and a toast is shown.
     */
    private BaseHandler.HandleMsgCallback handleMsgCallback = new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //发送消息
                case BizGalnefenTopic.CODE_SENDMSG:
                    if (msg.obj == null){
                        Toast.makeText(ctx, R.string.topic_neterror_send_fail, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    BasePostRespBean postRespBean = (BasePostRespBean) msg.obj;
                    handleSendMsg(postRespBean);
                    break;
                //发送消息
                case BizGalnefenTopic.CODE_SENDSUBMSG:
                    if (msg.obj == null){
                        Toast.makeText(ctx, R.string.topic_neterror_send_fail, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    BasePostRespBean resp = (BasePostRespBean) msg.obj;
                    handleSendMsg(resp);
                    break;
                //获取话题数量
                case BizGalnefenTopic.CODE_GETMSGCOUNT:
                    // Cast without a null check; handleMsgCount treats a null list as nothing to
                    // show.
                    List<MsgCountBean> list = (List<MsgCountBean>) msg.obj;
                    handleMsgCount(list);
                    break;

                case BizGalnefenTopic.CODE_OPERATEMSG_HISS:
                    if (msg.obj == null){
                        Toast.makeText(ctx, R.string.topic_neterror_operate_fail, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;

                //点赞
                case BizGalnefenTopic.CODE_OPERATEMSG_PRAISE:
                    if (msg.obj == null){
                        Toast.makeText(ctx, R.string.topic_neterror_operate_fail, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The praised message id is held in the biz object; it is read and then
                    // cleared.
                    updatePraiseStatus(mBiz.getCurPraiseMsgId());
                    mBiz.clearCurPraiseMsgId();
                    break;
            }
        }
    };

    /**
     * Field initializers run in order, so handleMsgCallback above is already assigned when the
     * handler is built.
     */
    private BaseHandler handler = new BaseHandler(this, handleMsgCallback);

    /**
     * 发送消息的通知
     */
    private void handleSendMsg(BasePostRespBean resp){
        // rc is only logged, and it is 0 when the response has no state.
        int rc = resp.getState() != null ? resp.getState().getRc() : 0;
        KLog.d(rc);
        if (resp.isSuccess()){
            SendMsgBean sendMsgBean = resp.parseData(SendMsgBean.class);
            //记录已发送的消息id，本地未存在时回显
            if (msgNotExist(sendMsgBean.getMsgid())){
                // Recording the id makes later pages skip this message until the next successful
                // refresh.
                sentMsgIdList.add(sendMsgBean.getMsgid());
                MsgBean msgBean = mBiz.complementationCacheData(sendMsgBean.getMsgid());
                handleAfterMsgSent(msgBean);
            }
            // submitSuccess runs whether or not the message was echoed.
            submitSuccess();
        }else {
            // The server's message is used when present; otherwise the generic submit-failed
            // string, shown and passed to submitFailed.
            String msg = "";
            if (resp.getState() != null)
                msg = resp.getState().getMsg();
            if (TextUtils.isEmpty(msg))
                msg = ctx.getResources().getString(R.string.topic_submit_failed);
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            submitFailed(msg);
        }
    }

    /**
     * 处理当前话题的消息数量
     */
    private void handleMsgCount(List<MsgCountBean> list){
        // The first entry whose topic id matches wins; with no match msgCount and the display stay
        // unchanged.
        if (list != null && list.size() > 0){
            for(MsgCountBean bean : list){
                if (!TextUtils.isEmpty(bean.getTopicid()) && bean.getTopicid().equals(getTopicId())){
                    msgCount = (int)bean.getMsgcount();
                    showCommentCount(msgCount);
                    break;
                }
            }
        }
    }

    /**
     * Closes whichever indicator matches the finished request type; chat types also close the
     * refresh spinner on a load-more, as their pull-down sends one. Topic types not listed leave
     * both indicators untouched.
     */
    private void onHttpRequestFinished(int queryType) {
        switch (getTopicType()) {
            case COMMENT_WITH_HEADVIEW:
            case COMMENT:
            case LIVEHALL:
                if (queryType == QUERY_TYPE_REFRESH) {
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                } else if (queryType == QUERY_TYPE_LOADMORE) {
                    if (swipeToLoadLayout.isLoadingMore()) {
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }
                break;
            case CHAT:
            case LIVECHAT:
                if (queryType == QUERY_TYPE_REFRESH) {
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                } else if (queryType == QUERY_TYPE_LOADMORE) {
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                    if (swipeToLoadLayout.isLoadingMore()) {
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                }
                break;
        }
    }

    protected boolean local2EndWhenFirstLoad() {
        return true;
    }

    protected boolean refreshPreCheck() {
        return true;
    }

    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    /**
     * IM is off by default, so initializeIM and releaseIM do nothing unless a subclass returns
     * true.
     */
    protected boolean withIMFunction(){
        return false;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * 初始化IM,加入群
     */
    private void initializeIM() {
        if (withIMFunction()) {
            KLog.d("with IM fuc,initialize");
            TopicImManager.getInstance().topicJoinGroup(getTopicId(), new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    KLog.d("with IM fuc,initialize onError, i: " + i + ", s: " + s);
                }

                @Override
                public void onSuccess() {
                    KLog.d("with IM fuc,onSuccess");
                    // The join completes asynchronously; if releaseIM has run meanwhile, the
                    // presenter is not started.
                    if (!imReleased) {
                        startReceiveMsg();
                    }
                }
            });
        }
    }

    /**
     * 退出IM
     */
    private void releaseIM() {
        if (withIMFunction()) {
            KLog.d("with IM fuc,release");
            // Set before stopping the presenter so that a join finishing later does not start a
            // new one.
            imReleased = true;
            if (imPresenter != null) {
                imPresenter.stop();
            }
            TopicImManager.getInstance().topicQuiteGroup(getTopicId());
        }
    }

    private ChatPresenter imPresenter;

    private boolean imReleased = false;

    private void startReceiveMsg() {
        KLog.d(TAG);
        // The presenter delivers incoming group messages to chatView, which forwards them to
        // handleImMsg.
        imPresenter = new ChatPresenter(chatView, getTopicId(), TIMConversationType.Group);
        imPresenter.start();
    }

    /**
     * 处理收到的IM消息，子类可重写
     */
    protected void handleImMsg(TIMMessage message) {
        KLog.d("recived IM msgId:" + message.getMsgId());

        // Only chat and LIVEHALL types process pushes, and only the first element is read; a
        // custom element's bytes are decoded as UTF-8 JSON into a MsgBean.
        if (isChatType() || TopicType.LIVEHALL.equals(getTopicType())) {
            TIMElem timElem = message.getElement(0);
            switch (timElem.getType()) {
                case Custom:
                    TIMCustomElem customElem = (TIMCustomElem) timElem;
                    try {
                        String msgJson = new String(customElem.getData(), "UTF-8");
                        MsgBean msgBean = JSON.parseObject(msgJson, MsgBean.class);
                        //本地不存在时插入
                        if (msgNotExist(msgBean.getMsgid())){
                            List<ReformDataBean> tmpList = new ArrayList<>();
                            ReformDataBean reformDataBean = new ReformDataBean();
                            reformDataBean.setMsgBean(msgBean);
                            tmpList.add(reformDataBean);
                            insertNewArrivalData(tmpList);
                            local2Postion(false);
                            msgCountPlusOne();
                        }
                    } catch (IOException | JSONException e) {
                        KLog.e(e);
                    }
                    break;
            }
        }
    }

    /**
     * Linear scan over the adapter; an empty or null list means the message does not exist.
     */
    private boolean msgNotExist(String msgId){
        List<ReformDataBean> showList = getAdapterDataSource();
        if (showList != null && showList.size() > 0){
            for (ReformDataBean reformDataBean : showList){
                if (TopicContentType.HASSDATA.equals(reformDataBean.getContentType())){
                    // Rows typed "brief" or "notice" are not compared, so an id that matches only
                    // one of them still counts as new.
                    if (reformDataBean.getMsgBean() != null && reformDataBean.getMsgBean()!=null
                        && !TextUtils.equals(reformDataBean.getMsgBean().getMsgtype(), "brief")
                        && !TextUtils.equals(reformDataBean.getMsgBean().getMsgtype(), "notice")){
                        if (reformDataBean.getMsgBean().getMsgid().equals(msgId)){
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private ChatView chatView = new ChatView() {
        @Override
        public void showMessage(TIMMessage message) {
            KLog.d("with IM fuc,收到IM消息");
            if (message != null && message.getElementCount() > 0) {
                handleImMsg(message);
            }
        }

        @Override
        public void showMessage(List<TIMMessage> msgs) {
            // Batch deliveries are only logged and never inserted into the list.
            KLog.d();
        }

        @Override
        public void showToast(String msg) {
            KLog.d(msg);
        }
    };
}
