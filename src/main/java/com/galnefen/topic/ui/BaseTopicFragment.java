/*
 * Loads a paged message list (comments, chat or live hall) over HTTP into a swipe-to-load
 * RecyclerView, posts new messages through BizGalnefenTopic, and can merge messages pushed by an
 * IM group. The lifecycle drives the flow: onCreate reads the arguments and builds the biz object
 * around the handler, onCreateView wires the swipe layout, and onActivityCreated shows a loading
 * row, loads the cache, refreshes, queries the count and joins the IM group. HTTP results arrive
 * in responseListener, biz results in handler and pushes in chatView, and all of them reach the
 * subclass adapter hooks. Shared fields track pinned-row offset, locally inserted own message ids
 * and paging state. onDestroy cancels the last request and leaves the IM group.
 */
package com.galnefen.topic.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.List;

/**
 * Placeholder states (loading, no data, error) are single-row lists handed to
 * refreshFirstPageData, so a list holding exactly one non-data row counts as empty throughout this
 * class.
 */
public abstract class BaseTopicFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Only KEY_TOPIC_ID and KEY_CONTENT_SHARE_DATA are read in this class, in getIntentArgs.
     */
    public static final String KEY_TOPIC_ID = "key_topic_id";
    public static final String KEY_ENABLE_COMMENT = "key_enable_comment";
    public static final String KEY_CONTENT_SHARE_DATA = "key_content_share_data";
    public static final String KEY_CONTENT_CATE = "key_content_cate";
    private static final String TAG = "BaseTopicFragment";
    protected SwipeToLoadLayout swipeToLoadLayout = null;
    protected RecyclerView mRecyclerView = null;
    protected Object shareObject = null;
    protected String topicId;
    /**
     * The query type is passed as the request "what", so each response callback knows which query
     * it belongs to.
     */
    protected static final int QUERY_TYPE_REFRESH = 1;
    protected static final int QUERY_TYPE_LOADMORE = 2;
    /**
     * Set by setLoadMoreStatus when a page adds fewer rows than getPageSize; while true,
     * onLoadMore sends no request.
     */
    public boolean hasLoadAllData = false;
    private BizGalnefenTopic mBiz;
    /**
     * Stays true until the first refresh that adds rows, so that refresh uses the initial scroll
     * rule and later ones scroll as after a send.
     */
    private boolean explicitRefresh = true;
    /**
     * Consumed once in setUserVisibleHint.
     */
    public boolean needRequestLayout = false;
    /**
     * Each queryPageData call overwrites this, so onDestroy can cancel only the latest request.
     */
    private Request<BaseGetRespBean> request;
    /**
     * Accumulated count of pinned rows at the head of the list, returned by
     * getSendingCommentInsertIndex and used as the scroll target after an own message is sent.
     */
    private int lastTopMsgOffset = 0;
    /**
     * Timestamp of the last row of the latest non-empty page, exposed through getDataMinTime; 0
     * before any page arrives.
     */
    private long lastMsgTime = 0;
    /**
     * Ids of own messages already inserted locally after sending; genReformData drops them from
     * server pages so they are not shown twice. A successful refresh clears the list.
     */
    private List<String> sentMsgIdList = new ArrayList<>();
    private OnResponseListener<BaseGetRespBean> responseListener = new OnResponseListener<BaseGetRespBean>() {
        /**
         * 开始请求，无数据时显示加载中页面。
         */
        @Override
        public void onStart(int what) {
            // The loading row replaces the list only when it holds no real data, so a
            // pull-to-refresh keeps the visible rows.
            KLog.d(TAG, "start http request:" + what);
            if (checkNoData())
                showLoadingView();
        }

        /**
         * 成功回调的方法，用户解析数据。
         */
        @Override
        public void onSucceed(int what, Response<BaseGetRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseGetRespBean bean = response.get();
            // A missing or unsuccessful body goes through dealQueryFailed, which changes the view
            // only while the loading row is still shown.
            if (bean == null || !bean.isSuccess()) {
                dealQueryFailed();
                return;
            }
            // Resetting here, before the loop, means that on a refresh sentMsgIdList is empty
            // during the scan and the offset starts again from 0.
            if (QUERY_TYPE_REFRESH == what) {
                lastTopMsgOffset = 0;
                sentMsgIdList.clear();
            }
            List<MsgBean> rows = bean.parseData(MsgListBean.class).getRows();
            // An empty refresh shows no data; an empty load-more calls setLoadMoreStatus(0), which
            // marks everything loaded for any positive page size.
            if (rows == null || rows.size() <= 0) {
                if (QUERY_TYPE_REFRESH == what) {
                    dealQueryFailed();
                }
                if (QUERY_TYPE_LOADMORE == what) {
                    setLoadMoreStatus(0);
                }
                return;
            }
            lastMsgTime = rows.get(rows.size() - 1).getTimestamp();
            int topIndex = 0;
            int topCntUpdate = 0;
            // After the loop, topIndex is one past the last pinned row whose id was not sent
            // locally, and topCntUpdate counts pinned rows that were sent locally.
            for (int i = 0, size = rows.size(); i < size; i++) {
                MsgBean nBean = rows.get(i);
                if (nBean == null) {
                    continue;
                }
                if (sentMsgIdList.contains(nBean.getMsgid())) {
                    if (nBean.isIstop()) {
                        topCntUpdate++;
                    }
                    continue;
                }
                if (nBean.isIstop()) {
                    topIndex = i + 1;
                }
            }
            if (topIndex > 0) {
                // Example: with sent ids {X} and rows [X pinned, A pinned, C], topCntUpdate is 1
                // and topIndex is 2, so the offset grows by 2 - 1 + 1 = 2. On a refresh the sent
                // list is empty and this is just topIndex.
                lastTopMsgOffset += topIndex - topCntUpdate + sentMsgIdList.size();
            }
            // Rows whose ids are in sentMsgIdList are removed here, so the counts below exclude
            // them.
            List<ReformDataBean> dataSource = genReformData(rows);
            switch (what) {
                case QUERY_TYPE_REFRESH:
                    KLog.d(TAG, "刷新成功");
                    // The scroll and the clearing of explicitRefresh happen only when rows were
                    // added, so an empty first page keeps the initial scroll rule for the next
                    // refresh.
                    int addCnt = refreshFirstPageData(dataSource);
                    if (addCnt > 0) {
                        local2Postion(explicitRefresh);
                        explicitRefresh = false;
                    }
                    // Shows the no-data row when the adapter is empty, except for the head-view
                    // type.
                    resetDataLayout();
                    // Chat types skip the page-size check on refresh, so hasLoadAllData is not
                    // updated here for them.
                    if (!isChatType())
                        setLoadMoreStatus(addCnt);
                    // showLoadingView disabled both gestures, so they are restored from the
                    // subclass settings on every success.
                    swipeToLoadLayout.setRefreshEnabled(supportRefresh());
                    swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                    // A subclass can force load-more off once every page has been loaded.
                    if (hasLoadAllData && isDisableLoadMoreByManual())
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    break;
                case QUERY_TYPE_LOADMORE:
                    KLog.d(TAG, "加载更多成功");
                    // The merged count decides hasLoadAllData for the next load-more.
                    int mergeCnt = mergeNextPageData(dataSource);
                    setLoadMoreStatus(mergeCnt);
                    swipeToLoadLayout.setRefreshEnabled(supportRefresh());
                    swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                    if (swipeToLoadLayout.isLoadingMore()) {
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                    break;
            }
        }

        /**
         * 失败回调的方法，列表无数据时显示错误页面。
         */
        @Override
        public void onFailed(int what, Response<BaseGetRespBean> response) {
            KLog.d(TAG, "http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            // The error code goes into the error row, which is shown only when no real data is
            // listed; otherwise the current rows stay.
            String errCode = BaseHttpResponseHandler.dealOnFailWithoutToast(getContext(), what, response);
            if (checkNoData())
                showErrorView(errCode);
        }

        /**
         * 结束回调的方法，在成功或者失败后会回调，用于结束刷新或加载更多状态。
         */
        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
            // Stops the refresh or load-more spinner according to the topic type.
            onHttpRequestFinished(what);
        }
    };
    /**
     * Receives results of BizGalnefenTopic calls, keyed by its CODE_ values; a null obj is treated
     * as a network failure and shown as a toast.
     */
    private BaseHandler handler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Main and sub message sends share handleSendMsg.
                case BizGalnefenTopic.CODE_SENDMSG: {
                    if (msg.obj == null) {
                        Toast.makeText(getContext(), R.string.topic_neterror_send_fail, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    BasePostRespBean postRespBean = (BasePostRespBean) msg.obj;
                    handleSendMsg(postRespBean);
                    break;
                }
                case BizGalnefenTopic.CODE_SENDSUBMSG: {
                    if (msg.obj == null) {
                        Toast.makeText(getContext(), R.string.topic_neterror_send_fail, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    BasePostRespBean postRespBean = (BasePostRespBean) msg.obj;
                    handleSendMsg(postRespBean);
                    break;
                }
                case BizGalnefenTopic.CODE_GETMSGCOUNT:
                    // handleMsgCount ignores a null or empty list.
                    List<MsgCountBean> msgCountBeanList = (List<MsgCountBean>) msg.obj;
                    handleMsgCount(msgCountBeanList);
                    break;
                // Only failure is reported for this operation; success needs no UI change here.
                case BizGalnefenTopic.CODE_OPERATEMSG_HISS:
                    if (msg.obj == null) {
                        Toast.makeText(getContext(), R.string.topic_neterror_operate_fail, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    break;
                case BizGalnefenTopic.CODE_OPERATEMSG_PRAISE:
                    if (msg.obj == null) {
                        Toast.makeText(getContext(), R.string.topic_neterror_operate_fail, Toast.LENGTH_SHORT).show();
                        // The biz object holds the id of the praise in flight; it is cleared on
                        // both failure and success, so each praise starts with no stale id.
                        mBiz.clearCurPraiseMsgId();
                        break;
                    }
                    // Uses the id the biz object stored when praiseOperate was called.
                    updatePraiseStatus(mBiz.getCurPraiseMsgId());
                    mBiz.clearCurPraiseMsgId();
                    break;
                default:
                    break;
            }
        }
    });
    /**
     * Created only after the IM group join succeeds.
     */
    private ChatPresenter imPresenter;
    /**
     * Set in releaseIM so that a join success arriving after onDestroy does not start the
     * presenter.
     */
    private boolean imReleased = false;
    /**
     * Last server count for this topic, incremented locally after each own send.
     */
    private int msgCount;
    /**
     * 接收腾讯IM推送的消息
     */
    private ChatView chatView = new ChatView() {
        @Override
        public void showMessage(TIMMessage message) {
            KLog.d("with IM fuc 2,收到IM消息");
            // handleImMsg reads element 0, so messages with no elements are dropped here.
            if (message == null || message.getElementCount() <= 0)
                return;
            handleImMsg(message);
        }

        @Override
        public void showMessage(List<TIMMessage> messages) {
            KLog.d();
        }

        @Override
        public void showToast(String msg) {
            KLog.d(msg);
        }
    };

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Returned boxed; 0 until a non-empty page has been received.
     */
    protected Long getDataMinTime() {
        return lastMsgTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the biz object is built, so it gets the topic id from the
        // bundle. Bundle.getString gives null for a missing key, which replaces any value set
        // through setTopicId.
        getIntentArgs();
        mBiz = new BizGalnefenTopic(handler, topicId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getContentViewRes(), container, false);

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(getSwipeToLoadLayoutRes());
        // The content layout must contain a RecyclerView with id swipe_target.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        mRecyclerView.setNestedScrollingEnabled(false);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        swipeToLoadLayout.setRefreshEnabled(supportRefresh());
        // Load-more starts off and is enabled from supportLoadMore after the first successful
        // response.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        initView(view);

        return view;
    }

    private void getIntentArgs() {
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        topicId = bundle.getString(KEY_TOPIC_ID);
        shareObject = bundle.getSerializable(KEY_CONTENT_SHARE_DATA);
    }

    public Object getShareObject() {
        return shareObject;
    }

    public boolean isRefreshing() {
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the loading row makes checkNoData true, then loadCacheData may replace it
        // with cached rows, in which case refreshOnInit sends no initial request.
        showLoadingView();
        loadCacheData();
        initData(shouldRefreshOnInit());
    }

    private void initData(boolean initRefresh) {
        KLog.d("initData:" + initRefresh);
        // The list refresh, count query and IM join are independent calls made in sequence.
        refreshOnInit(initRefresh);
        queryMsgCount();
        initializeIM();
    }

    private void refreshOnInit(boolean initRefresh) {
        KLog.i("refreshOnInit");
        // Fetches only while the list holds just a placeholder row.
        if (checkNoData()) {
            if (initRefresh) {
                // A subclass veto cancels the request and stops any refresh spinner.
                if (!refreshPreCheck()) {
                    if (swipeToLoadLayout.isRefreshing())
                        swipeToLoadLayout.setRefreshing(false);
                    return;
                }
                cancelLoadMore();
                queryPageData(QUERY_TYPE_REFRESH);
            } else {
                // Without an initial refresh, the loading row is replaced by the no-data row.
                showNoDateView();
            }
        }
    }

    /**
     * A fresh request comes from the subclass each time; queryType is both the request "what" and
     * the input for the subclass parameters.
     */
    private void queryPageData(int queryType) {
        request = getHttpRequest();
        TopicHttpRequestManager.addGetRequestParams(request, getHttpRequestParams(queryType));
        TopicHttpRequestManager.getInstance().addToRequestQueue(queryType, request, responseListener);
    }

    protected void queryMsgCount() {
        mBiz.getTopicMsgCount(getTopicId());
    }

    protected void praiseComment(String msgId, boolean cancel) {
        mBiz.praiseOperate(getTopicId(), msgId, cancel);
    }

    /**
     * Finds the first real-data row whose message id matches, replaces its praise senders with the
     * list from TopicTools.updatePraiseUserList, and passes the row index to updatePraiseData.
     * Praise on a head item is left to the subclass through isHeadPraise.
     */
    protected void updatePraiseStatus(String msgId) {
        if (isHeadPraise(msgId)) {
            return;
        }
        List<ReformDataBean> dataSource = getAdapterDataSource();
        if (dataSource == null || dataSource.size() <= 0) {
            return;
        }
        for (int i = 0, len = dataSource.size(); i < len; i++) {
            ReformDataBean reformDataBean = dataSource.get(i);
            if (!TopicContentType.HASSDATA.equals(reformDataBean.getContentType())) {
                continue;
            }
            MsgBean msgBean = reformDataBean.getMsgBean();
            if (msgBean == null) {
                continue;
            }
            if (msgBean.getMsgid().equals(msgId)) {
                List<OperateUserInfo> newTopicUserList =
                        TopicTools.updatePraiseUserList(msgBean.getPraiseSenders());
                dataSource.get(i).getMsgBean().setPraiseSenders(newTopicUserList);
                updatePraiseData(dataSource, i);
                break;
            }
        }
    }

    /**
     * Empty hook; a subclass refreshes the adapter row at index here.
     */
    protected void updatePraiseData(List<ReformDataBean> dataSource, int index) {

    }

    protected boolean isHeadPraise(String msgId) {
        return false;
    }

    /**
     * The count shown and the stored count both end as the old value plus one.
     */
    private void msgCountPlusOne() {
        showCommentCount(msgCount + 1);
        msgCount++;
    }

    /**
     * Wraps the sent message as one real-data row; where it goes in the list is up to the subclass
     * insertNewArrivalData.
     */
    private void localAddSelfMsg(MsgBean msgBean) {
        List<ReformDataBean> rows = new ArrayList<>();
        ReformDataBean reformDataBean = new ReformDataBean();
        reformDataBean.setMsgBean(msgBean);
        reformDataBean.setContentType(TopicContentType.HASSDATA);
        rows.add(reformDataBean);
        insertNewArrivalData(rows);
    }

    /**
     * Insert, then scroll as a non-initial load (to the pinned offset or to the end for chat),
     * then bump the count.
     */
    protected void handleAfterMsgSent(MsgBean msgBean) {
        if (msgBean == null)
            return;
        localAddSelfMsg(msgBean);
        local2Postion(false);
        msgCountPlusOne();
    }

    /**
     * The head-view type never switches to the no-data row here.
     */
    protected void resetDataLayout() {
        TopicType contentType = getTopicType();
        switch (contentType) {
            case COMMENT_WITH_HEADVIEW:
                break;
            default:
                if (getAdapterDataCnt() == 0) {
                    showNoDateView();
                }
                break;
        }
    }

    /**
     * During a refresh, load-more is stopped and disabled; onSucceed enables it again. Nothing
     * happens when the subclass does not support load-more.
     */
    private void cancelLoadMore() {
        if (!supportLoadMore()) {
            return;
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    /**
     * 获取重新刷新列表数据(文章评论、打赏、会话列表等)
     */
    @Override
    public void onRefresh() {
        KLog.i("BaseTopicFragment");
        if (!refreshPreCheck()) {
            if (swipeToLoadLayout.isRefreshing())
                swipeToLoadLayout.setRefreshing(false);
            return;
        }
        cancelLoadMore();
        // For chat types a pull fetches older messages, so it sends a load-more query;
        // onHttpRequestFinished stops the refresh spinner for chat on that query type.
        if (getTopicType().equals(TopicType.CHAT) || getTopicType().equals(TopicType.LIVECHAT))
            queryPageData(QUERY_TYPE_LOADMORE);
        else
            queryPageData(QUERY_TYPE_REFRESH);
        // The message count is requested again on every accepted pull.
        queryMsgCount();
    }

    /**
     * 加载更多(文章评论、打赏、会话列表等)
     */
    @Override
    public void onLoadMore() {
        KLog.i("BaseTopicFragment");
        // When everything is loaded no request is sent; the spinner is stopped 1000 ms later by a
        // Handler on the calling thread's looper.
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
        // Acts only when the loading row is the only row; existing data is left in place on a
        // failed refresh.
        if (getAdapterDataSource().size() == 1
                && TopicContentType.LOADINGDATA.equals(getAdapterDataSource().get(0).getContentType())) {
            if (getTopicType().equals(TopicType.COMMENT_WITH_HEADVIEW))
                mRecyclerView.scrollToPosition(0);
            showNoDateView();
        }
    }

    private boolean isChatType() {
        return getTopicType().equals(TopicType.CHAT) || getTopicType().equals(TopicType.LIVECHAT);
    }

    /**
     * Chooses the scroll target per type. Example: with lastTopMsgOffset 2 after a send, COMMENT
     * scrolls to 2 and COMMENT_WITH_HEADVIEW to 3; chat types go to the last row and LIVEHALL
     * always to 0.
     */
    private void local2Postion(boolean explicitRefresh) {
        TopicType contentType = getTopicType();
        switch (contentType) {
            /**
             * 对文章详情头部
             */
            case COMMENT_WITH_HEADVIEW:
                mRecyclerView.scrollToPosition(explicitRefresh ? 0 : getSendingCommentInsertIndex() + 1);
                break;
            case CHAT:
            case LIVECHAT:
                if (explicitRefresh) {
                    if (local2EndWhenFirstLoad())
                        mRecyclerView.scrollToPosition(getAdapterDataCnt() - 1);
                    else
                        mRecyclerView.scrollToPosition(0);
                } else
                    mRecyclerView.scrollToPosition(getAdapterDataCnt() - 1);
                break;
            case COMMENT:
                if (explicitRefresh)
                    mRecyclerView.scrollToPosition(0);
                else {
                    mRecyclerView.scrollToPosition(getSendingCommentInsertIndex());
                }
                break;
            case LIVEHALL:
                mRecyclerView.scrollToPosition(0);
                break;
        }
    }

    /**
     * Example with page size 20: 20 added rows leaves more to load; 19 marks all loaded, sets the
     * footer state and stops the load-more spinner.
     */
    private void setLoadMoreStatus(int addCnt) {
        if (!supportLoadMore())
            return;
        if (addCnt < getPageSize()) {
            hasLoadAllData = true;
            swipeToLoadLayout.setHasLoadAll(true);
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
        } else {
            hasLoadAllData = false;
            swipeToLoadLayout.setHasLoadAll(false);
        }
    }

    private void sendMsg(String content, List<AccessoriesBean> accessories, String contentType, String imgFlag) {
        // An empty parent id sends a main message with the business type; otherwise a sub message
        // under the parent. The biz object reports the result back through handler.
        if (TextUtils.isEmpty(getParentId())) {
            mBiz.sendMainMsg(getTopicId(), content, accessories, contentType,
                    getTopicBusinessType(), imgFlag);
        } else {
            mBiz.sendSubMsg(getTopicId(), getParentId(), content, accessories, contentType, imgFlag);
        }
    }

    public void sendTxtMsg(String content, String imgFlag, String imgUrl) {
        // A non-empty image URL turns the text send into a one-image picture message that keeps
        // the content.
        if (!TextUtils.isEmpty(imgUrl)) {
            List<String> imgList = new ArrayList<>();
            imgList.add(imgUrl);
            sendImageMsg(content, imgList, imgFlag);
            return;
        }
        String contentType = "text2";
        sendMsg(content, null, contentType, imgFlag);
    }

    protected void sendImageMsg(String content, List<String> imgUrlList, String imgFlag) {
        List<AccessoriesBean> accessories = new ArrayList<>();
        // A null or empty list still sends a picture2 message, with no accessories.
        if (imgUrlList != null && imgUrlList.size() > 0) {
            for (String imgUrl : imgUrlList) {
                AccessoriesBean accessoriesBean = new AccessoriesBean();
                accessoriesBean.setUrl(imgUrl);
                accessoriesBean.setType("picture2");
                accessories.add(accessoriesBean);
            }
        }
        sendMsg(content, accessories, "picture2", imgFlag);
    }

    /**
     * Sends one audio accessory holding the URL and the given length.
     */
    protected void sendAudioMsg(String content, String audioUrl, String audiolen, String imgFlag) {
        AccessoriesBean accessoriesBean = new AccessoriesBean();
        accessoriesBean.setUrl(audioUrl);
        accessoriesBean.setAudiolen(audiolen);
        accessoriesBean.setType("audio2");
        List<AccessoriesBean> accessories = new ArrayList<>();
        accessories.add(accessoriesBean);
        sendMsg(content, accessories, "audio2", imgFlag);
    }

    /**
     * The cover becomes the only thumbnail URL of the single video accessory.
     */
    protected void sendVideoMsg(String content, String cover, String videoUrl, String videolen, String imgFlag) {
        List<AccessoriesBean> accessories = new ArrayList<AccessoriesBean>();
        AccessoriesBean accessoriesBean = new AccessoriesBean();
        accessoriesBean.setUrl(videoUrl);
        accessoriesBean.setVediolen(videolen);
        List<String> thumbUrls = new ArrayList<>();
        thumbUrls.add(cover);
        accessoriesBean.setThumbUrls(thumbUrls);
        accessoriesBean.setType("videomessage2");
        accessories.add(accessoriesBean);
        sendMsg(content, accessories, "videomessage2", imgFlag);
    }

    /**
     * Both gestures are off while loading; the single LOADINGDATA row replaces the adapter
     * contents and is the row that checkNoData and dealQueryFailed detect.
     */
    protected void showLoadingView() {
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        List<ReformDataBean> loadingDataSource = new ArrayList<>();
        ReformDataBean reformDataBean = new ReformDataBean();
        reformDataBean.setContentType(TopicContentType.LOADINGDATA);
        loadingDataSource.add(reformDataBean);
        refreshFirstPageData(loadingDataSource);
    }

    /**
     * Replaces the adapter contents with one NODATA row.
     */
    private void showNoDateView() {
        List<ReformDataBean> showNoDataList = new ArrayList<>();
        ReformDataBean reformDataBean = new ReformDataBean();
        reformDataBean.setContentType(TopicContentType.NODATA);
        showNoDataList.add(reformDataBean);
        refreshFirstPageData(showNoDataList);
    }

    /**
     * The error row carries the error code so the subclass can show it.
     */
    private void showErrorView(String errCode) {
        List<ReformDataBean> showDataErrorList = new ArrayList<>();
        ReformDataBean reformDataBean = new ReformDataBean();
        reformDataBean.setErrorCode(errCode);
        reformDataBean.setContentType(TopicContentType.ERRORDATA);
        showDataErrorList.add(reformDataBean);
        refreshFirstPageData(showDataErrorList);
    }

    /**
     * Retry from the error row: show loading and refresh, without refreshPreCheck or a count
     * query.
     */
    protected void refreshOnErrorClick(String showMsg) {
        KLog.d(showMsg);
        showLoadingView();
        queryPageData(QUERY_TYPE_REFRESH);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last queued list request, then stops IM and leaves the group.
        cancleRequest();
        releaseIM();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.i("isVisibleToUser:" + isVisibleToUser);
        // A pending layout request runs once, the first time visibility changes after the view
        // exists.
        if (getView() != null && needRequestLayout) {
            getView().requestLayout();
            needRequestLayout = false;
        }
    }

    /**
     * Each kept row is wrapped with no content type set; null rows pass the filter and are wrapped
     * too.
     */
    private List<ReformDataBean> genReformData(List<MsgBean> rows) {
        List<ReformDataBean> dataSource = new ArrayList<>();
        if (rows != null && rows.size() > 0) {
            for (MsgBean bean : rows) {
                if (bean != null && sentMsgIdList.contains(bean.getMsgid())) {
                    continue;
                }
                ReformDataBean reformDataBean = new ReformDataBean();
                reformDataBean.setMsgBean(bean);
                dataSource.add(reformDataBean);
            }
        }
        return dataSource;
    }

    /**
     * True only for exactly one non-data row; an adapter with zero rows counts as not empty here.
     */
    private boolean checkNoData() {
        return 1 == getAdapterDataSource().size()
                && !TopicContentType.HASSDATA.equals(getAdapterDataSource().get(0).getContentType());
    }

    private void cancleRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Equals the accumulated pinned-row offset and serves as the scroll target after an own send.
     */
    public int getSendingCommentInsertIndex() {
        return lastTopMsgOffset;
    }

    private void handleSendMsg(BasePostRespBean postRespBean) {
        // 没有状态时按发送失败处理
        int rc = postRespBean.getState() != null ? postRespBean.getState().getRc() : -1;
        // Any nonzero rc, including the -1 for a missing state, is a failure.
        KLog.d(rc);
        if (rc != 0) {
            String msg = postRespBean.getState() != null ? postRespBean.getState().getMsg() : "";
            if (TextUtils.isEmpty(msg))
                msg = getResources().getString(R.string.topic_submit_failed);
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            submitFailed(msg);
        } else {
            SendMsgBean sendMsgBean = postRespBean.parseData(SendMsgBean.class);
            // The own message is inserted only when the adapter lacks it, for example when an IM
            // push arrived first; its id is recorded so later server pages skip it. submitSuccess
            // runs in both cases.
            if (msgNotExist(sendMsgBean.getMsgid())) {
                sentMsgIdList.add(sendMsgBean.getMsgid());
                handleAfterMsgSent(mBiz.complementationCacheData(sendMsgBean.getMsgid()));
            }
            submitSuccess();
        }
    }

    private void handleMsgCount(List<MsgCountBean> msgCountBeanList) {
        if (msgCountBeanList == null || msgCountBeanList.size() <= 0)
            return;
        for (MsgCountBean bean : msgCountBeanList) {
            // The first entry matching this topic id sets the count; entries for other topics are
            // ignored.
            if (!TextUtils.isEmpty(bean.getTopicid()) && bean.getTopicid().equals(getTopicId())) {
                msgCount = (int) bean.getMsgcount();
                showCommentCount(msgCount);
                break;
            }
        }
    }

    /**
     * Comment types stop the spinner that matches the query. Chat types react only to load-more,
     * stopping both spinners, since their pull-to-refresh also sends a load-more query.
     */
    private void onHttpRequestFinished(int what) {
        switch (getTopicType()) {
            case COMMENT_WITH_HEADVIEW:
            case COMMENT:
            case LIVEHALL:
                if (what == QUERY_TYPE_REFRESH && swipeToLoadLayout.isRefreshing())
                    swipeToLoadLayout.setRefreshing(false);
                else if (what == QUERY_TYPE_LOADMORE && swipeToLoadLayout.isLoadingMore())
                    swipeToLoadLayout.setLoadingMore(false);
                break;
            case CHAT:
            case LIVECHAT:
                if (what == QUERY_TYPE_LOADMORE) {
                    if (swipeToLoadLayout.isLoadingMore()) {
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                }
                break;
        }
    }

    /**
     * 初始化聊天相关数据
     */
    private void initializeIM() {
        // Subclasses opt in through withIMFunction. The join is asynchronous, and on success the
        // presenter starts unless releaseIM has already run.
        if (withIMFunction()) {
            KLog.d("with IM fuc,initialize");
            TopicImManager.getInstance().topicJoinGroup(getTopicId(), new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    KLog.d("with IM fuc, 2, initialize onError, i: " + i + ", s: " + s);
                }

                @Override
                public void onSuccess() {
                    KLog.d("with IM fuc, 2, initialize onSuccess");
                    if (!imReleased)
                        startReceiveMsg();
                }
            });
        }

    }

    /**
     * 结束聊天相关内容
     */
    private void releaseIM() {
        if (withIMFunction()) {
            KLog.d("with IM fuc,release");
            // Set before stopping so that a late join success cannot start a new presenter.
            imReleased = true;
            if (imPresenter != null)
                imPresenter.stop();
            TopicImManager.getInstance().topicQuiteGroup(getTopicId());
        }
    }

    private void startReceiveMsg() {
        KLog.d("BaseTopicFragment");
        // Listens to the group conversation named by the topic id and delivers pushes to chatView.
        imPresenter = new ChatPresenter(chatView, getTopicId(), TIMConversationType.Group);
        imPresenter.start();
    }

    public void handleImMsg(TIMMessage message) {
        KLog.d("recived IM msgId:" + message.getMsgId());
        // Only chat types and the live hall accept pushed messages.
        if (!isChatType() && !TopicType.LIVEHALL.equals(getTopicType())) {
            return;
        }
        TIMElem ele = message.getElement(0);
        // Only custom elements are handled: the payload is decoded as UTF-8 JSON into a MsgBean,
        // skipped if its id is already listed, otherwise inserted and scrolled to as after a send.
        switch (ele.getType()) {
            case Custom: {
                TIMCustomElem customElem = (TIMCustomElem) ele;
                try {
                    MsgBean localMsg = JSON.parseObject(new String(customElem.getData(), "UTF-8"), MsgBean.class);
                    if (msgNotExist(localMsg.getMsgid())) {
                        List<ReformDataBean> newArrivalData = new ArrayList<>();
                        ReformDataBean reformDataBean = new ReformDataBean();
                        reformDataBean.setMsgBean(localMsg);
                        newArrivalData.add(reformDataBean);
                        insertNewArrivalData(newArrivalData);
                        local2Postion(false);
                    }

                } catch (IOException | JSONException e1) {
                    // A payload that fails to decode or parse is logged and dropped.
                    KLog.e(e1);
                }
                break;
            }
        }
    }

    /**
     * Linear scan over real-data rows only; returns true for a null or empty list.
     */
    private boolean msgNotExist(String msgId) {
        List<ReformDataBean> dataSource = getAdapterDataSource();
        if (dataSource != null && dataSource.size() > 0) {
            for (ReformDataBean reformDataBean : dataSource) {
                if (TopicContentType.HASSDATA.equals(reformDataBean.getContentType())
                        && reformDataBean.getMsgBean() != null
                        && reformDataBean.getMsgBean().getMsgid().equals(msgId))
                    return false;
            }
        }
        return true;
    }

    /**
     * Checks run in order: double-click guard, login, topic id, phone binding. Only the missing
     * topic id shows a toast here.
     */
    protected boolean checkBeforeSend() {
        if (CommonUtil.isFastDoubleClick()) {
            return false;
        }
        CallbackUtil callbackUtil = new CallbackUtil();
        if (!callbackUtil.isLogined(getContext())) {
            return false;
        }
        if (TextUtils.isEmpty(getTopicId())) {
            Toast.makeText(getContext(), R.string.topic_no_right, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!callbackUtil.isBindPhone(getContext())) {
            return false;
        }
        return true;
    }

    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    /**
     * 已加载全部时是否手动禁用加载更多
     */
    protected boolean isDisableLoadMoreByManual() {
        return false;
    }

    protected void setLoveCount(long count) {

    }

    /**
     * Called from handleSendMsg after the failure toast, with the message shown.
     */
    protected abstract void submitFailed(String msg);

    /**
     * Called after a successful send, whether or not the message was inserted locally.
     */
    protected abstract void submitSuccess();

    // 返回值表示本次添加了几个数据
    protected abstract int refreshFirstPageData(List<ReformDataBean> dataSource);

    /**
     * The returned count decides hasLoadAllData through setLoadMoreStatus.
     */
    protected abstract int mergeNextPageData(List<ReformDataBean> dataSource);

    /**
     * Returning false cancels a refresh and stops its spinner.
     */
    protected boolean refreshPreCheck() {
        return true;
    }

    /**
     * checkNoData and dealQueryFailed call size() on the result without a null check.
     */
    protected abstract List<ReformDataBean> getAdapterDataSource();

    // 返回值表示本次添加了几个数据
    protected abstract int insertNewArrivalData(List<ReformDataBean> newArrivalData);

    protected abstract String getTopicId();

    protected abstract String getParentId();

    protected abstract TopicType getTopicType();

    protected abstract String getTopicBusinessType();

    /**
     * Compared with each page's added-row count to decide whether all data is loaded.
     */
    protected abstract int getPageSize();

    protected abstract boolean supportLoadMore();

    protected abstract boolean supportRefresh();

    /**
     * The layout must contain the swipe layout id from getSwipeToLoadLayoutRes and a RecyclerView
     * with id swipe_target.
     */
    protected abstract int getContentViewRes();

    protected abstract int getSwipeToLoadLayoutRes();

    protected abstract void initView(View contentView);

    protected abstract int getAdapterDataCnt();

    /**
     * Called before the initial refresh; if it fills the adapter with real rows, that refresh is
     * skipped. The return value is not used here.
     */
    protected abstract int loadCacheData();

    protected abstract Request<BaseGetRespBean> getHttpRequest();

    /**
     * Called for every query, with QUERY_TYPE_REFRESH or QUERY_TYPE_LOADMORE.
     */
    protected abstract List<NameValuePair> getHttpRequestParams(int queryType);

    /**
     * Empty hook, called with the server count and again after each own send.
     */
    protected void showCommentCount(int count) {

    }

    protected boolean withIMFunction() {
        return false;
    }

    /**
     * Returning false shows the no-data row instead of sending the first request.
     */
    protected boolean shouldRefreshOnInit() {
        return true;
    }

    /**
     * Decides whether a chat type's first refresh scrolls to the last row or to the top.
     */
    protected boolean local2EndWhenFirstLoad() {
        return true;
    }

}
