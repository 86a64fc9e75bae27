/*
 * Runs a pull-to-refresh, load-more message list for one topic. Subclasses supply the HTTP
 * request, layout ids, adapter data operations and topic type. This base class issues page
 * queries, turns responses into ReformDataBean rows, tracks the pinned-message offset and the last
 * message time, and scrolls the list to fit the topic type. Send, count and praise results come
 * back through a BaseHandler fed by BizGalnefenTopic. When withIMFunction is true, it also joins
 * an IM group and inserts incoming custom messages. Calls must go setCtx and setTopicId, then init
 * (creates mBiz), then getView (binds the views), then loadData, and finally onDestroy.
 */
package com.galnefen.topic.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
 * 业务封装基类
 */
public abstract class BaseTopicView implements OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = "BaseTopicFragment";

    /**
     * Passed as the request "what" to the request queue, so responseListener and
     * onHttpRequestFinished can tell a refresh response from a load-more response.
     */
    protected static final int QUERY_TYPE_REFRESH = 1;

    protected static final int QUERY_TYPE_LOADMORE = 2;

    public static final String KEY_TOPIC_ID = "key_topic_id";

    public static final String KEY_CONTENT_SHARE_DATA = "key_content_share_data";

    public static final String KEY_CONTENT_CATE = "key_content_cate";

    public static final String KEY_ENABLE_COMMENT = "key_enable_comment";

    /**
     * Bound in getView; every method that touches the layout assumes getView has already run.
     */
    protected SwipeToLoadLayout swipeToLoadLayout = null;

    /**
     * Looked up by the fixed id R.id.swipe_target, not by a subclass hook, so every content layout
     * must contain a BizRecyclerView with that id.
     */
    protected BizRecyclerView mRecyclerView = null;

    protected String topicId;

    protected Object shareObject = null;

    /**
     * 加载完所有数据的标志位
     */
    public boolean hasLoadAllData = false;
    /**
     * 需要强制刷新
     */
    private boolean explicitRefresh = true;

    /**
     * Only the most recent page request is kept, so cancleRequest in onDestroy cancels that one
     * and not earlier ones still in the queue.
     */
    private Request<BaseGetRespBean> request;

    public boolean needRequestLayout = false;

    /**
     * Used for inflation, toasts and resources; it must be set through setCtx before getView or
     * any send.
     */
    public Context ctx;

    /**
     * 最新置顶消息在数据源中的偏移
     */
    private int lastTopMsgOffset = 0;

    /**
     * 消息的最小时间，请求更多时用及信息校准用
     */
    private long lastMsgTime = 0;

    /**
     * Starts from the server count delivered by handleMsgCount and is then bumped locally by
     * msgCountPlusOne for each own send or IM arrival.
     */
    private int msgCount;

    /**
     * Server msgids of messages this view sent and inserted locally since the last refresh
     * response. genReformData drops them from later pages so they are not shown twice, and the
     * pinned-offset sum in onSucceed uses its size.
     */
    private List<String> sentMsgIdList = new ArrayList<>();

    /**
     * Created in init with the handler, so its send, count and praise results arrive in
     * handleMsgCallback.
     */
    private BizGalnefenTopic mBiz;

    /**
     * Shared by every page query. The "what" argument is QUERY_TYPE_REFRESH or
     * QUERY_TYPE_LOADMORE, as passed by queryPageData.
     */
    private OnResponseListener<BaseGetRespBean> responseListener = new OnResponseListener<BaseGetRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
            // The loading row is only shown when the list holds a single placeholder row, so an
            // already filled list is not wiped when a new query starts.
            if (checkNoData()) {
                showLoadingView();
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseGetRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseGetRespBean getResp = response.get();
            // A missing or unsuccessful body is not routed to onFailed. dealQueryFailed only swaps
            // a lone loading row for the no-data row.
            if (getResp == null || !getResp.isSuccess()) {
                dealQueryFailed();
                return;
            }
            // A refresh replaces the whole first page, so the pinned offset and the locally sent
            // ids are reset before the loop below uses them.
            if (QUERY_TYPE_REFRESH == what) {
                lastTopMsgOffset = 0;
                sentMsgIdList.clear();
            }
            // 使用当前时间校准，以服务端返回的内容填充数据
            lastMsgTime = System.currentTimeMillis();
            List<MsgBean> rows = getResp.parseData(MsgListBean.class).getRows();
            if (null != rows && rows.size() > 0) {
                lastMsgTime = rows.get(rows.size() - 1).getTimestamp();

                // firstTopIndex ends as one past the last pinned row not sent by this view, and
                // selfCnt counts pinned rows that were sent here. For example, with two ids in
                // sentMsgIdList and a page whose row 0 is pinned, row 1 is pinned and self-sent,
                // and row 2 is not pinned: firstTopIndex=1 and selfCnt=1, so the offset grows by
                // 1-1+2=2. On refresh the list was just cleared, so selfCnt and the size are both
                // 0.
                int listCnt = rows.size();
                int firstTopIndex = 0;
                int selfCnt = 0;
                for (int i = 0; i < listCnt; i++) {
                    MsgBean msg = rows.get(i);
                    if (null == msg) {
                        continue;
                    }
                    if (sentMsgIdList.contains(msg.getMsgid())) {
                        // 判断自己发的消息或但其对应的服务端msgid已更新到本地，
                        // 如果此时置顶，则需加上自己发消息的偏移
                        if (msg.isIstop()) {
                            ++selfCnt;
                        }
                    } else if (msg.isIstop()) {
                        firstTopIndex = i + 1;
                    }
                }
                if (firstTopIndex > 0) {
                    lastTopMsgOffset += firstTopIndex - selfCnt + sentMsgIdList.size();
                }
            }

            // On refresh sentMsgIdList is empty here, so no row is dropped; on load more,
            // self-sent rows already inserted locally are skipped.
            List<ReformDataBean> addData = genReformData(rows);

            if (QUERY_TYPE_REFRESH == what) {
                KLog.d(TAG, "刷新成功");

                // The list is only positioned when the refresh actually produced rows.
                // explicitRefresh makes only the first such refresh count as a first load for
                // local2Postion.
                int refreshRows = refreshFirstPageData(addData, true);
                if (refreshRows > 0) {
                    local2Postion(explicitRefresh);
                    explicitRefresh = false;
                }
                resetDataLayout();
                // 聊天室，直播聊天室刷新不需要处理
                if (!isChatType()) {
                    setLoadMoreStatus(refreshRows);
                }
                // Both gestures are enabled again because showLoadingView and cancelLoadMore
                // turned them off. isDisableLoadMoreByManual can then keep load more off once
                // everything is loaded.
                swipeToLoadLayout.setRefreshEnabled(supportRefresh());
                swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                if (hasLoadAllData && isDisableLoadMoreByManual()) {
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                }
            } else if (QUERY_TYPE_LOADMORE == what) {
                KLog.d(TAG, "加载更多成功");
                // The end-of-data flag is based on how many rows mergeNextPageData reports as
                // merged, not on the raw page size.
                int mergeRows = mergeNextPageData(addData);
                setLoadMoreStatus(mergeRows);
                swipeToLoadLayout.setRefreshEnabled(supportRefresh());
                swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
            }
        }

        @Override
        public void onFailed(int what, Response<BaseGetRespBean> response) {
            KLog.d(TAG, "http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            // The error code is shown in an error row only when the list holds nothing but a
            // placeholder; otherwise existing rows stay.
            String errCode = BaseHttpResponseHandler.dealOnFailWithoutToast(ctx, what, response);
            if (checkNoData()) {
                showErrorView(errCode);
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
            // Called after success or failure, so the spinners are always released here.
            onHttpRequestFinished(what);
        }
    };

    /**
     * Runs each result message posted by mBiz; msg.what selects the operation and msg.obj carries
     * its response.
     */
    private BaseHandler.HandleMsgCallback handleMsgCallback = new BaseHandler.HandleMsgCallback() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // CODE_SENDMSG and CODE_SENDSUBMSG are handled the same way. A null obj means the send failed on the
                // network, and a toast is shown.
                case BizGalnefenTopic.CODE_SENDMSG:
                    if (msg.obj == null) {
                        Toast.makeText(ctx, R.string.topic_neterror_send_fail, Toast.LENGTH_SHORT)
                            .show();
                    } else {
                        BasePostRespBean bean = (BasePostRespBean) msg.obj;
                        handleSendMsg(bean);
                    }
                    break;
                case BizGalnefenTopic.CODE_SENDSUBMSG:
                    if (msg.obj == null) {
                        Toast.makeText(ctx, R.string.topic_neterror_send_fail, Toast.LENGTH_SHORT)
                            .show();
                    } else {
                        BasePostRespBean bean = (BasePostRespBean) msg.obj;
                        handleSendMsg(bean);
                    }
                    break;
                // The list may be null or empty; handleMsgCount ignores both.
                case BizGalnefenTopic.CODE_GETMSGCOUNT:
                    @SuppressWarnings("unchecked") List<MsgCountBean> counts = (List<MsgCountBean>) msg.obj;
                    handleMsgCount(counts);
                    break;
                // mBiz remembers which message the praise request was for. It is read and then
                // cleared, so the next praise starts from an empty id.
                case BizGalnefenTopic.CODE_OPERATEMSG_PRAISE:
                    if (msg.obj == null) {
                        Toast.makeText(ctx, R.string.topic_neterror_operate_fail, Toast.LENGTH_SHORT)
                            .show();
                    } else {
                        updatePraiseStatus(mBiz.getCurPraiseMsgId());
                        mBiz.clearCurPraiseMsgId();
                    }
                    break;
                // A successful hiss only needs no UI change; only failure shows a toast.
                case BizGalnefenTopic.CODE_OPERATEMSG_HISS:
                    if (msg.obj == null) {
                        Toast.makeText(ctx, R.string.topic_neterror_operate_fail, Toast.LENGTH_SHORT)
                            .show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bound to this instance and the callback above; it must exist before init passes it to
     * BizGalnefenTopic.
     */
    private BaseHandler handler = new BaseHandler(this, handleMsgCallback);

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * request头部数据请求最小时间
     *
     * @return Long ---------------------------------<br>
     */
    protected Long getDataMinTime() {
        // Equals 0 until the first successful page response, then the value set in onSucceed.
        return lastMsgTime;
    }

    /**
     * Uses topicId as set by setTopicId at this moment, so setTopicId must run first. Anything
     * calling mBiz (counts, sends, praise) needs init first.
     */
    public void init() {
        mBiz = new BizGalnefenTopic(handler, topicId);
    }

    /**
     * With a non-null parent, View.inflate attaches the layout and returns the parent, so the
     * lookups below search the parent's tree.
     */
    public View getView(ViewGroup parent) {
        View result = View.inflate(ctx, getContentViewRes(), parent);
        swipeToLoadLayout = (SwipeToLoadLayout) result.findViewById(getSwipeToLoadLayoutRes());
        mRecyclerView = (BizRecyclerView) result.findViewById(R.id.swipe_target);

        swipeToLoadLayout.setRefreshEnabled(supportRefresh());
        // Load more stays off until the first refresh response decides whether more pages exist.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        initView(result);
        return result;
    }

    /**
     * The loading row goes in first so that checkNoData is true. If loadCacheData fills the list,
     * refreshOnInit then skips the network refresh.
     */
    public void loadData() {

        showLoadingView();
        loadCacheData();
        initData(shouldRefreshOnInit());
    }

    public Object getShareObject() {
        return shareObject;
    }

    public boolean isRefreshing() {
        return null != swipeToLoadLayout && swipeToLoadLayout.isRefreshing();
    }

    /**
     * 初始化数据<br>
     *
     * @param refresh true 刷新，否则不刷新<br>
     */
    private void initData(boolean refresh) {
        // Page refresh, count query and IM join are started together; none waits for another.
        KLog.d("initData:" + refresh);
        refreshOnInit(refresh);
        queryMsgCount();
        initializeIM();
    }

    /**
     * Returns at once when cached data already fills the list. Otherwise it either refreshes, or
     * shows the no-data row when shouldRefreshOnInit returned false.
     */
    private void refreshOnInit(boolean refresh) {
        KLog.i("refreshOnInit");
        if (!checkNoData()) {
            return;
        }
        if (refresh) {
            // 前置检查
            if (false == refreshPreCheck()) {
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                return;
            }
            cancelLoadMore();
            queryPageData(QUERY_TYPE_REFRESH);
        } else {
            showNoDateView();
        }
    }

    /**
     * A fresh request is built for every query, and its parameters depend on the type; the type is
     * also used as the queue "what".
     */
    private void queryPageData(int type) {
        request = getHttpRequest();
        List<NameValuePair> nameValuePairs = getHttpRequestParams(type);
        TopicHttpRequestManager.addGetRequestParams(request, nameValuePairs);
        TopicHttpRequestManager.getInstance().addToRequestQueue(type, request, responseListener);
    }

    protected void queryMsgCount() {
        mBiz.getTopicMsgCount(getTopicId());
    }

    protected void praiseComment(String msgId, boolean praised) {
        mBiz.praiseOperate(getTopicId(), msgId, praised);
    }

    /**
     * Hook for subclasses whose praised item lives outside the list; returning true stops the list
     * search in updatePraiseStatus.
     */
    protected boolean isHeadPraise(String msgId) {
        return false;
    }

    /**
     * Searches only HASSDATA rows with a message and stops at the first msgid match. TopicTools
     * rebuilds that row's praise sender list, and updatePraiseData lets the subclass refresh the
     * row at index i.
     */
    protected void updatePraiseStatus(String msgId) {
        if (isHeadPraise(msgId)) {
            return;
        }
        List<ReformDataBean> dataSource = getAdapterDataSource();
        if (null == dataSource || dataSource.size() <= 0) {
            return;
        }
        int srcSize = dataSource.size();
        for (int i = 0; i < srcSize; i++) {
            ReformDataBean data = dataSource.get(i);
            if (TopicContentType.HASSDATA.equals(data.getContentType())) {
                MsgBean msg = data.getMsgBean();
                if (null == msg) {
                    continue;
                }
                if (msg.getMsgid().equals(msgId)) {
                    List<OperateUserInfo> praiseUsers = TopicTools
                        .updatePraiseUserList(msg.getPraiseSenders());
                    dataSource.get(i).getMsgBean().setPraiseSenders(praiseUsers);
                    updatePraiseData(dataSource, i);
                    break;
                }
            }
        }
    }

    /**
     * Empty by default, so without an override the praise data changes but no row is redrawn by
     * this class.
     */
    protected void updatePraiseData(List<ReformDataBean> dataSource, int i) {
    }

    /**
     * 显示评论数量<br>
     *
     * @param count ---------------------------------<br>
     */
    protected void showCommentCount(int count) {
    }

    /**
     * 设置点赞数量<br>
     *
     * @param count ---------------------------------<br>
     */
    protected void setLoveCount(long count) {
    }

    /**
     * 在自己发消息结果返回后/在IM收到新消息时，用于界面更新
     */
    private void msgCountPlusOne() {
        // Shows the incremented value before storing it; the shown number and msgCount end up
        // equal.
        showCommentCount(msgCount + 1);
        msgCount++;
    }

    /**
     * 在发消息和消息回执接收成功后调用<br>
     *
     * @param msg ---------------------------------<br>
     */
    private void localAddSelfMsg(MsgBean msg) {
        // Wraps the message as a single HASSDATA row and inserts it through the same path as new
        // arrivals.
        List<ReformDataBean> selfAddData = new ArrayList<>();
        ReformDataBean data = new ReformDataBean();
        data.setMsgBean(msg);
        data.setContentType(TopicContentType.HASSDATA);
        selfAddData.add(data);
        insertNewArrivalData(selfAddData);
    }

    protected void handleAfterMsgSent(MsgBean msgBean) {
        // A null message, as when the cache lookup in handleSendMsg finds nothing, inserts no row
        // and leaves the count unchanged.
        if (null == msgBean) {
            return;
        }
        localAddSelfMsg(msgBean);
        local2Postion(false);
        msgCountPlusOne();
    }

    /**
     * 在刷新成功后调用<br>
     */
    protected void resetDataLayout() {
        // Topics with a head view keep their header even when empty, so only other types swap in
        // the no-data row when the adapter count is 0.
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

    /**
     * Stops any running load-more and disables the gesture while a refresh is in flight; the
     * refresh response turns it back on.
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

    @Override
    public void onRefresh() {
        KLog.i(TAG);
        if (refreshPreCheck() == false) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            return;
        }
        cancelLoadMore();
        //聊天室下拉刷新按加载更多请求
        if (getTopicType().equals(TopicType.CHAT) || getTopicType().equals(TopicType.LIVECHAT)) {
            queryPageData(QUERY_TYPE_LOADMORE);
        } else {
            queryPageData(QUERY_TYPE_REFRESH);
        }
        queryMsgCount();
    }

    @Override
    public void onLoadMore() {
        KLog.i(TAG);
        // Nothing is queried once all data is loaded. The footer is simply released after 1000 ms
        // on the calling thread's looper.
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
        // hasLoadAllData is reset only by setLoadMoreStatus, so this path runs again as long as
        // the last page was full.
        queryPageData(QUERY_TYPE_LOADMORE);
    }

    /**
     * Acts only when the sole row is the loading placeholder. A failed query on a filled list
     * leaves the rows as they are.
     */
    private void dealQueryFailed() {
        if (getAdapterDataSource().size() != 1) {
            return;
        }
        if (!TopicContentType.LOADINGDATA.equals(getAdapterDataSource().get(0).getContentType())) {
            return;
        }
        if (getTopicType().equals(TopicType.COMMENT_WITH_HEADVIEW)) {
            mRecyclerView.scrollToPosition(0);
        }
        showNoDateView();
    }

    private boolean isChatType() {
        return getTopicType().equals(TopicType.CHAT) || getTopicType().equals(TopicType.LIVECHAT);
    }

    /**
     * 列表定位
     *
     * @param firstLoad 为true时首次加载或刷新，否则为新消息插入后 ---------------------------------<br>
     */
    private void local2Postion(boolean firstLoad) {
        // When firstLoad is false, the position follows a just-inserted message. For example, with
        // an offset of 3, COMMENT scrolls to 3 and COMMENT_WITH_HEADVIEW to 4, just past the
        // pinned rows. CHAT and LIVECHAT jump to the last row after an insert. On first load they
        // smooth-scroll there after 5 s, or jump to row 0 if local2EndWhenFirstLoad returns false.
        // LIVEHALL always goes to row 0.
        switch (getTopicType()) {
            case COMMENT_WITH_HEADVIEW:
                int pos = 0;
                if (!firstLoad) {
                    pos = getSendingCommentInsertIndex() + 1;
                }
                mRecyclerView.scrollToPosition(pos);
                break;
            case CHAT:
            case LIVECHAT:
                if (firstLoad) {
                    if (local2EndWhenFirstLoad()) {
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.smoothScrollToPosition(getAdapterDataCnt() - 1);
                            }
                        }, 5 * 1000);
                    } else {
                        mRecyclerView.scrollToPosition(0);
                    }
                } else {
                    mRecyclerView.scrollToPosition(getAdapterDataCnt() - 1);
                }
                break;
            case COMMENT:
                if (firstLoad) {
                    mRecyclerView.scrollToPosition(0);
                } else {
                    mRecyclerView.scrollToPosition(getSendingCommentInsertIndex());
                }
                break;
            case LIVEHALL:
                mRecyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * @return 首次进行时是否定位到列表底部
     */
    protected boolean local2EndWhenFirstLoad() {
        // Consulted only by CHAT and LIVECHAT on first load.
        return true;
    }

    /**
     * Fewer inserted rows than a page means the end was reached. For example, with a page size of
     * 20, 12 rows mark all data loaded, while 20 rows keep load more open.
     */
    private void setLoadMoreStatus(int insertRows) {
        if (!supportLoadMore()) {
            return;
        }
        if (insertRows < getPageSize()) {
            hasLoadAllData = true;
            swipeToLoadLayout.setHasLoadAll(true);
        } else {
            hasLoadAllData = false;
            swipeToLoadLayout.setHasLoadAll(false);
        }
    }

    /**
     * Hook that lets a subclass turn off load more once all data is loaded after a refresh.
     */
    protected boolean isDisableLoadMoreByManual() {
        return false;
    }

    /**
     * 消息发送
     *
     * @param txt       消息文本，一般为提示性文本如语音、图片等<br>
     * @param detailTxt detailTxt为fireTopic特有的详细评论内容，其他类型无此参数<br>
     * @param types     消息类型<br>
     * @param urls      附件列表，文本消息时传null<br>
     *                  如语音类型urls可能为本地路径或远程URI<br>
     *                  ---------------------------------<br>
     */
    private void sendMsg(String txt, List<AccessoriesBean> urls, String types, String detailTxt) {
        // An empty parent id sends a top-level message tagged with the business type. Otherwise it
        // sends a reply under that parent. Either result arrives later in handleMsgCallback.
        if (TextUtils.isEmpty(getParentId())) {
            mBiz.sendMainMsg(getTopicId(), txt, urls, types, getTopicBusinessType(), detailTxt);
        } else {
            mBiz.sendSubMsg(getTopicId(), getParentId(), txt, urls, types, detailTxt);
        }
    }

    /**
     * 发送消息<br>
     *
     * @param txt       消息文本<br>
     * @param detailTxt detailTxt为fireTopic特有的详细评论内容，其他类型无此参数<br>
     * @param imgUri    图片uri，没有传null---------------------------------<br>
     */
    public void sendTxtMsg(String txt, String detailTxt, String imgUri) {

        // A non-empty image uri turns the text message into an image message carrying that single
        // uri; otherwise it is sent as type "text2".
        if (!TextUtils.isEmpty(imgUri)) {
            List<String> uris = new ArrayList<>();
            uris.add(imgUri);
            sendImageMsg(txt, uris, detailTxt);
            return;
        }
        sendMsg(txt, null, "text2", detailTxt);
    }

    /**
     * 图片消息发送<br>
     *
     * @param txt       文本内容 <br>
     * @param uris      图片uri或者远程url<br>
     * @param detailTxt detailTxt为fireTopic特有的详细评论内容，其他类型无此参数<br>
     *                  ---------------------------------<br>
     */
    protected void sendImageMsg(String txt, List<String> uris, String detailTxt) {
        // Each uri becomes one "picture2" attachment. A null or empty list still sends with an
        // empty attachment list.
        List<AccessoriesBean> picsArray = new ArrayList<>();
        if (uris != null && uris.size() > 0) {
            for (String uri : uris) {
                AccessoriesBean tmp = new AccessoriesBean();
                tmp.setUrl(uri);
                tmp.setType("picture2");
                picsArray.add(tmp);
            }
        }
        sendMsg(txt, picsArray, "picture2", detailTxt);
    }

    /**
     * 语音消息发送<br>
     *
     * @param txt       消息内容<br>
     * @param uri       本地路径或远程uri<br>
     * @param audioSize 音频长度<br>
     * @param detailTxt detailTxt为fireTopic特有的详细评论内容，其他类型无此参数<br>
     *                  ---------------------------------<br>
     */
    protected void sendAudioMsg(String txt, String uri, String audioSize, String detailTxt) {
        // One "audio2" attachment holds the uri and the length string as given.
        AccessoriesBean audio = new AccessoriesBean();
        audio.setUrl(uri);
        audio.setAudiolen(audioSize);
        audio.setType("audio2");

        List<AccessoriesBean> audioArray = new ArrayList<>();
        audioArray.add(audio);
        sendMsg(txt, audioArray, "audio2", detailTxt);
    }

    /**
     * 视频消息发送<br>
     *
     * @param txt         消息内容<br>
     * @param thumbPicUri 视频封面地址<br>
     * @param remoteUri   视频地址<br>
     * @param videoSize   视频长度<br>
     * @param detailTxt   detailTxt为fireTopic特有的详细评论内容，其他类型无此参数<br>
     *                    ---------------------------------<br>
     */
    protected void sendVideoMsg(String txt, String thumbPicUri, String remoteUri, String videoSize,
        String detailTxt) {
        // The video url and the single thumbnail uri go into one "videomessage2" attachment.
        List<AccessoriesBean> videoArray = new ArrayList<>();
        AccessoriesBean video = new AccessoriesBean();
        video.setUrl(remoteUri);
        video.setVediolen(videoSize);
        List<String> thumbPicUrls = new ArrayList<>();
        thumbPicUrls.add(thumbPicUri);
        video.setThumbUrls(thumbPicUrls);
        video.setType("videomessage2");
        videoArray.add(video);

        sendMsg(txt, videoArray, "videomessage2", detailTxt);
    }

    /**
     * Replaces the list with one LOADINGDATA row and disables both gestures. That single row is
     * what checkNoData and dealQueryFailed look for.
     */
    protected void showLoadingView() {
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        List<ReformDataBean> reformDatas = new ArrayList<>();
        ReformDataBean loadingData = new ReformDataBean();
        loadingData.setContentType(TopicContentType.LOADINGDATA);
        reformDatas.add(loadingData);
        refreshFirstPageData(reformDatas, false);
    }

    /**
     * Same single-row replacement, with a NODATA row.
     */
    private void showNoDateView() {
        List<ReformDataBean> reformDatas = new ArrayList<>();
        ReformDataBean loadingData = new ReformDataBean();
        loadingData.setContentType(TopicContentType.NODATA);
        reformDatas.add(loadingData);
        refreshFirstPageData(reformDatas, false);
    }

    /**
     * The error row carries the code from the failed response for the subclass to show.
     */
    private void showErrorView(String errCode) {
        List<ReformDataBean> reformDatas = new ArrayList<>();
        ReformDataBean errorData = new ReformDataBean();
        errorData.setErrorCode(errCode);
        errorData.setContentType(TopicContentType.ERRORDATA);
        reformDatas.add(errorData);
        refreshFirstPageData(reformDatas, false);
    }

    /**
     * Retries the refresh without calling refreshPreCheck or cancelLoadMore.
     */
    protected void refreshOnErrorClick(String errCode) {
        KLog.d(errCode);
        showLoadingView();
        queryPageData(QUERY_TYPE_REFRESH);
    }

    /**
     * Cancels the pending page request before leaving the IM group.
     */
    public void onDestroy() {
        cancleRequest();
        releaseIM();
    }

    /**
     * Only rows whose msgid is in sentMsgIdList are dropped. A null message still becomes a row
     * with a null bean, and no content type is set on these rows here.
     */
    private List<ReformDataBean> genReformData(List<MsgBean> datas) {
        List<ReformDataBean> addData = new ArrayList<>();
        if (null != datas && datas.size() > 0) {
            for (MsgBean msg : datas) {
                if (null != msg && sentMsgIdList.contains(msg.getMsgid())) {
                    continue;
                }
                ReformDataBean data = new ReformDataBean();
                data.setMsgBean(msg);
                addData.add(data);
            }
        }
        return addData;
    }

    protected abstract String getTopicBusinessType();

    protected abstract String getTopicId();

    protected abstract String getParentId();

    protected abstract Request<BaseGetRespBean> getHttpRequest();

    /**
     * Receives QUERY_TYPE_REFRESH or QUERY_TYPE_LOADMORE, so the subclass can build different
     * parameters for each.
     */
    protected abstract List<NameValuePair> getHttpRequestParams(int type);

    protected abstract TopicType getTopicType();

    protected abstract void initView(View rootView);

    /**
     * 结束主题列表相关的加载状态<br>
     */
    private void onHttpRequestFinished(int requestType) {
        // CHAT and LIVECHAT stop only the refresh spinner, and only for load-more responses,
        // because that is what their pull-down sends. Their refresh-type requests stop no spinner
        // here.
        switch (getTopicType()) {
            case COMMENT_WITH_HEADVIEW:
            case COMMENT:
            case LIVEHALL:
                if (requestType == QUERY_TYPE_REFRESH) {
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                } else if (requestType == QUERY_TYPE_LOADMORE && swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                break;
            case CHAT:
            case LIVECHAT:
                if (requestType == QUERY_TYPE_LOADMORE && swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断当前数据是否为空<br>
     *
     * @return 空时返回true ---------------------------------<br>
     */
    private boolean checkNoData() {
        // True only when the list has exactly one row and that row is not HASSDATA, so it is a
        // placeholder. An empty list returns false.
        return 1 == getAdapterDataSource().size() && !TopicContentType.HASSDATA
            .equals(getAdapterDataSource().get(0).getContentType());
    }

    /**
     * Does nothing if no page query was ever made.
     */
    private void cancleRequest() {
        if (null != request) {
            request.cancel();
        }
    }

    /**
     * 返回数据显示在列表的偏移位置<br>
     *
     * @return 消息插入到列表时要定位的起始位置 ---------------------------------<br>
     */
    public int getSendingCommentInsertIndex() {
        // Filled from the pinned counts in onSucceed and reset to 0 on each refresh response.
        return lastTopMsgOffset;
    }

    /**
     * 处理发消息返回<br>
     *
     * @param bean ---------------------------------<br>
     */
    private void handleSendMsg(BasePostRespBean bean) {
        // A missing state counts as rc -1, a failure. On rc 0, the id is recorded and the locally
        // cached message inserted, unless a row with that id is already listed, for example one
        // delivered first by IM. submitSuccess runs either way.
        int rc = null != bean.getState() ? bean.getState().getRc() : -1;
        KLog.d(rc);
        if (0 == rc) {
            SendMsgBean data = bean.parseData(SendMsgBean.class);
            if (msgNotExist(data.getMsgid())) {
                sentMsgIdList.add(data.getMsgid());
                MsgBean localMsg = mBiz.complementationCacheData(data.getMsgid());
                handleAfterMsgSent(localMsg);
            }
            submitSuccess();
        } else {
            // The server message is used when present; otherwise the stock failure string is used.
            // The same text goes to the toast and to submitFailed.
            String errMsg = "";
            if (bean.getState() != null) {
                errMsg = bean.getState().getMsg();
            }
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = ctx.getResources().getString(R.string.topic_submit_failed);
            }
            Toast.makeText(ctx, errMsg, Toast.LENGTH_SHORT).show();
            submitFailed(errMsg);
        }
    }

    /**
     * 取当前topic的消息数量并显示<br>
     *
     * @param counts ---------------------------------<br>
     */
    private void handleMsgCount(List<MsgCountBean> counts) {
        // Takes the first entry whose topic id equals this topic's; entries for other topics and
        // empty ids are skipped.
        if (null == counts || counts.size() <= 0) {
            return;
        }
        for (MsgCountBean msg : counts) {
            if (TextUtils.isEmpty(msg.getTopicid()) || !msg.getTopicid().equals(getTopicId())) {
                continue;
            }
            msgCount = (int) msg.getMsgcount();
            showCommentCount(msgCount);
            break;

        }
    }

    protected abstract void submitFailed(String errMsg);

    protected abstract void submitSuccess();

    /**
     * 初始化时加载缓存数据<br>
     */
    protected abstract int loadCacheData();

    /**
     * 获得request请求的pagesize<br>
     *
     * @return ---------------------------------<br>
     */
    protected abstract int getPageSize();

    /**
     * 根据前后置条件判断是否可刷新<br>
     *
     * @return ---------------------------------<br>
     */
    protected boolean refreshPreCheck() {
        // Default allows every refresh; overriding it to return false blocks both the initial and
        // the pull-down refresh.
        return true;
    }

    /**
     * 刷新底层数据<br>
     *
     * @param reformDatas
     * @param queryOnResp true：网络请求返回；false：未走网络的刷新 ---------------------------------<br>
     */
    protected abstract int refreshFirstPageData(List<ReformDataBean> reformDatas,
        boolean queryOnResp);

    /**
     * 插入新到达的数据<br>
     *
     * @param reformDatas ---------------------------------<br>
     */
    protected abstract int insertNewArrivalData(List<ReformDataBean> reformDatas);

    /**
     * 获得当前数据长度<br>
     *
     * @return ---------------------------------<br>
     */
    protected abstract int getAdapterDataCnt();

    /**
     * 数据合并<br>
     *
     * @param reformDatas ---------------------------------<br>
     */
    protected abstract int mergeNextPageData(List<ReformDataBean> reformDatas);

    protected abstract int getSwipeToLoadLayoutRes();

    protected abstract int getContentViewRes();

    protected abstract boolean supportRefresh();

    /**
     * 是否支持上拉加载更多<br>
     *
     * @return ---------------------------------<br>
     */
    protected abstract boolean supportLoadMore();

    /**
     * 获取页面绑定的数据源<br>
     *
     * @return ---------------------------------<br>
     */
    protected abstract List<ReformDataBean> getAdapterDataSource();

    /**
     * Returning false makes an empty list show the no-data row instead of querying at startup.
     */
    protected boolean shouldRefreshOnInit() {
        return true;
    }

    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    /**
     * imReleased is cleared before joining. A join that succeeds after onDestroy has set it again
     * does not start the presenter.
     */
    private void initializeIM() {
        if (!withIMFunction()) {
            return;
        }
        KLog.d("with IM fuc,initialize");
        imReleased = false;
        TopicImManager.getInstance().topicJoinGroup(getTopicId(), new TIMCallBack() {

            @Override
            public void onError(int code, String desc) {
                KLog.d("with IM fuc,initialize onError, i: " + code + ", s: "
                    + desc);
            }

            @Override
            public void onSuccess() {
                KLog.d("with IM fuc,onSuccess");
                if (imReleased) {
                    return;
                }
                startReceiveMsg();
            }
        });
    }

    /**
     * 子类返回true时启用IM
     */
    protected boolean withIMFunction() {
        // Gates both initializeIM and releaseIM, so it should return the same value for the whole
        // lifetime.
        return false;
    }

    /**
     * Marks the view released first, so a join still in flight will not start receiving, then
     * stops the presenter and leaves the group.
     */
    private void releaseIM() {
        if (!withIMFunction()) {
            return;
        }
        KLog.d("with IM fuc,release");
        imReleased = true;
        if (null != imPresenter) {
            imPresenter.stop();
        }
        TopicImManager.getInstance().topicQuiteGroup(getTopicId());
    }

    /**
     * Only the single-message callback updates the list; the list variant and toasts are just
     * logged.
     */
    private ChatView chatView = new ChatView() {
        @Override
        public void showToast(String msg) {
            KLog.d(msg);
        }

        @Override
        public void showMessage(TIMMessage message) {
            KLog.d("with IM fuc,收到IM消息");
            if (null != message && message.getElementCount() > 0) {
                handleImMsg(message);
            }
        }

        @Override
        public void showMessage(List<TIMMessage> msgList) {
            KLog.d();
        }
    };

    /**
     * Created only after a successful group join; null until then, which releaseIM checks.
     */
    private ChatPresenter imPresenter;

    private boolean imReleased = false;

    /**
     * 启动IM消息接收<br>
     * ---------------------------------<br>
     */
    private void startReceiveMsg() {
        KLog.d(TAG);
        // Listens on the group conversation named by the topic id that was joined in initializeIM.
        imPresenter = new ChatPresenter(chatView, getTopicId(), TIMConversationType.Group);
        imPresenter.start();
    }

    /**
     * 在使用IM功能时调用，在收到IM消息时调用<br>
     */
    protected void handleImMsg(TIMMessage message) {
        KLog.d("recived IM msgId:" + message.getMsgId());
        // Only CHAT, LIVECHAT and LIVEHALL topics take IM messages; other types ignore them.
        if (!(isChatType() || TopicType.LIVEHALL.equals(getTopicType()))) {
            return;
        }
        // Only the first element is read, and only a Custom element is decoded. Its bytes are read
        // as UTF-8 JSON for a MsgBean, and a duplicate id is skipped.
        TIMElem elem = message.getElement(0);
        switch (elem.getType()) {
            case Custom:
                TIMCustomElem msgData = (TIMCustomElem) elem;
                try {
                    String customData = new String(msgData.getData(), "UTF-8");
                    MsgBean data = JSON.parseObject(customData, MsgBean.class);
                    if (msgNotExist(data.getMsgid())) {
                        List<ReformDataBean> reformDataBeans = new ArrayList<ReformDataBean>();
                        ReformDataBean reformDataBean = new ReformDataBean();
                        reformDataBean.setMsgBean(data);
                        reformDataBeans.add(reformDataBean);
                        insertNewArrivalData(reformDataBeans);
                        local2Postion(false);
                        msgCountPlusOne();
                    }

                } catch (IOException | JSONException e) {
                    KLog.e(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否msgId的数据未在列表内存在<br>
     *
     * @param msgId
     * @return ---------------------------------<br>
     */
    private boolean msgNotExist(String msgId) {
        // A null or empty data source means nothing exists yet, so the message counts as new.
        List<ReformDataBean> datas = getAdapterDataSource();
        if (null == datas || datas.size() <= 0) {
            return true;
        }
        for (ReformDataBean data : datas) {
            if (!TopicContentType.HASSDATA.equals(data.getContentType())) {
                continue;
            }
            if (null == data.getMsgBean()) {
                continue;
            }

            // Rows whose msgtype is "brief" or "notice" never match, so a message sharing an id
            // with one of them still counts as new.
            if (null != data.getMsgBean() && !TextUtils.equals(data.getMsgBean().getMsgtype(), "brief") && !TextUtils.equals(data.getMsgBean().getMsgtype(), "notice")
                    && data.getMsgBean().getMsgid().equals(msgId)) {
                return false;
            }

        }
        return true;
    }

    /**
     * Returns false on a fast repeat tap, when the user is not logged in, or when there is no
     * topic id. Only the last case shows a toast here.
     */
    protected boolean checkBeforeSend() {
        if (CommonUtil.isFastDoubleClick()) {
            return false;
        }
        // 判断登录
        if (!new CallbackUtil().isLogined(ctx)) {
            return false;
        }
        if (TextUtils.isEmpty(getTopicId())) {
            Toast.makeText(ctx, R.string.topic_no_right, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Must be set before getView, since inflation and every toast use it.
     */
    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }
}
