/*
 * Shows a topic's messages as a paged list inside a dialog: it fetches pages over HTTP into a
 * RecyclerView wrapped by a SwipeToLoadLayout, sends text, image, audio and video messages through
 * a BizGalnefenTopic, and, when withIMFunction is on, adds messages pushed through an IM group.
 * Subclasses supply the layout, the request and its parameters, the page size and the adapter
 * list, and all list changes go through refreshFirstPageData, mergeNextPageData or
 * insertNewArrivalData. Page responses arrive on responseListener, keyed by QUERY_TYPE_REFRESH or
 * QUERY_TYPE_LOADMORE as the request's what value. Send, count and praise results arrive on
 * handleMsgCallback through handler. A lone loading, no-data or error placeholder row marks an
 * empty list, and sentMsgIdList with lastTopMsgOffset keep locally sent messages from showing
 * twice and place them after the pinned rows.
 */
package com.galnefen.topic.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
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

public abstract class BaseTopicDialogFragment extends DialogFragment implements OnRefreshListener,
        OnLoadMoreListener {
    private static final String TAG = "BaseTopicFragment";
    public static final String KEY_TOPIC_ID = "key_topic_id";
    /**
     * These two values are passed as the request's what code, so onSucceed, onFinish and
     * onHttpRequestFinished can tell a first-page load from a next-page load.
     */
    protected static final int QUERY_TYPE_REFRESH = 1;
    protected static final int QUERY_TYPE_LOADMORE = 2;

    /**
     * 基础参数
     */
    protected String topicId;
    /**
     * Argument key read in getIntentArgs; its Serializable value becomes shareObject.
     */
    public static final String KEY_CONTENT_SHARE_DATA = "key_content_share_data";
    /**
     * KEY_ENABLE_COMMENT is not read anywhere in this class.
     */
    public static final String KEY_ENABLE_COMMENT = "key_enable_comment";
    /**
     * 界面组件状态管理
     */
    protected SwipeToLoadLayout swipeToLoadLayout = null;
    protected RecyclerView mRecyclerView = null;

    /**
     * 数据
     */
    protected Object shareObject = null;
    /**
     * Set by setLoadMoreStatus when a page comes back shorter than getPageSize(); onLoadMore then
     * only stops the spinner instead of querying again.
     */
    public boolean hasLoadAllData = false;
    /**
     * 标识
     */
    private boolean explicitRefresh = true;
    /**
     * Raised from outside and consumed once by setUserVisibleHint, which requests a relayout and
     * clears it.
     */
    public boolean needRequestLayout = false;
    /**
     * 网络操作
     */
    private Request<BaseGetRespBean> request;
    /**
     * 新发送评论的插入位置(置顶消息之后)
     */
    private int lastTopMsgOffset = 0;

    /**
     * Timestamp of the last row of the most recent non-empty page, kept for subclasses through
     * getDataMinTime.
     */
    private long lastMsgTime = 0;
    /** 已发送的消息id列表,重新拉取消息列表时,需要将其排除 */
    private List<String> sentMsgIdList = new ArrayList<>();

    /**
     * Last known comment total; it is set from the server by handleMsgCount and bumped locally
     * after each successful send.
     */
    private int msgCount;

    /**
     * Returns lastMsgTime boxed; it stays 0 until a non-empty page has been received.
     */
    protected Long getDataMinTime() {
        return lastMsgTime;
    }

    /**
     * 业务
     */
    private BizGalnefenTopic mBiz;

    /**
     * One shared listener serves every page request; the what argument carries QUERY_TYPE_REFRESH
     * or QUERY_TYPE_LOADMORE so each callback can branch on the query kind.
     */
    private OnResponseListener<BaseGetRespBean> responseListener = new OnResponseListener<BaseGetRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
            // The loading row replaces the list only when a placeholder alone is showing, so
            // loaded content stays visible during a later refresh or load-more.
            if (checkNoData()) {
                showLoadingView();
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseGetRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseGetRespBean responseContent = response.get();
            // A null body or a body whose isSuccess() is false goes to dealQueryFailed, which
            // turns a lone loading row into the no-data row and otherwise leaves the list as it
            // is.
            if (responseContent == null || !responseContent.isSuccess()) {
                dealQueryFailed();
                return;
            }
            // A fresh first page already holds this user's earlier sends, so the insert offset and
            // the sent-id list start over before the page is scanned.
            if (QUERY_TYPE_REFRESH == what) {
                lastTopMsgOffset = 0;
                sentMsgIdList.clear();
            }
            List<MsgBean> pageData = responseContent.parseData(MsgListBean.class).getRows();
            // Empty page: on refresh this may swap the loading row for the no-data view; on
            // load-more, setLoadMoreStatus(0) is always below the page size and so marks
            // everything as loaded.
            if (pageData == null || pageData.size() <= 0) { /** 处理第一次进来没有数据的情况 */
                if (QUERY_TYPE_REFRESH == what) {
                    dealQueryFailed();
                }
                if (QUERY_TYPE_LOADMORE == what)
                    setLoadMoreStatus(0);
                return;
            }
            lastMsgTime = pageData.get(pageData.size() - 1).getTimestamp();
            /** 计算新发消息的插入偏移，需要区分置顶和非置顶 */
            int cntTop = 0;
            int cntTopCommited = 0;
            int len = pageData.size();
            // Scan for pinned rows: cntTop ends as one past the index of the last pinned row not
            // sent locally, and cntTopCommited counts pinned rows that are in sentMsgIdList.
            // Example: rows 0 (sent, pinned), 1 and 2 (pinned), one id in the list gives cntTop 3,
            // cntTopCommited 1, so the offset grows by 3 - 1 + 1 = 3.
            for (int i = 0; i < len; ++i) {
                MsgBean msgBean = pageData.get(i);
                if (msgBean != null) {
                    if (!sentMsgIdList.contains(msgBean.getMsgid())) {
                        if (msgBean.isIstop()) {
                            cntTop = i + 1;
                        }
                    } else {
                        if (msgBean.isIstop()) {
                            ++cntTopCommited;
                        }
                    }
                }
            }
            // If no pinned row other than a locally sent one is on this page, the offset is left
            // unchanged.
            if (cntTop > 0) {
                lastTopMsgOffset += cntTop - cntTopCommited + sentMsgIdList.size();
            }
            // genReformData drops rows whose ids are in sentMsgIdList, because those messages were
            // already inserted locally by handleAfterMsgSent.
            List<ReformDataBean> appendData = genReformData(pageData);
            switch (what) {
            case QUERY_TYPE_REFRESH:
                KLog.d(TAG, "刷新成功");
                // Only a non-empty refresh scrolls; the first one passes true to local2Postion,
                // which scrolls to the top or, for chat types, maybe to the end, and later
                // refreshes scroll to the send insert position.
                int refreshSize = refreshFirstPageData(appendData);
                if (refreshSize > 0) {
                    local2Postion(explicitRefresh);
                    explicitRefresh = false;
                }
                resetDataLayout();
                // Chat types skip the page-size check on refresh, because their pull-down gesture
                // is served by the load-more query rather than by this branch.
                if (!isChatType()) {
                    setLoadMoreStatus(refreshSize);
                }
                swipeToLoadLayout.setRefreshEnabled(supportRefresh());
                swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                // A subclass may force load-more off once everything is loaded, even where
                // supportLoadMore() is true.
                if (hasLoadAllData && isDisableLoadMoreByManual())
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                break;
            case QUERY_TYPE_LOADMORE:
                KLog.d(TAG, "加载更多成功");
                // setLoadMoreStatus is fed the count returned by mergeNextPageData, not the raw
                // page size, so it depends on the subclass returning how many rows the page held.
                int loadmoreSize = mergeNextPageData(appendData);
                setLoadMoreStatus(loadmoreSize);
                swipeToLoadLayout.setRefreshEnabled(supportRefresh());
                swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                break;
            default:
                break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseGetRespBean> response) {
            KLog.d(TAG, "http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            // The helper returns an error code without showing a toast, and the code is shown in
            // the error row only when the list holds just a placeholder; otherwise a failure
            // leaves the loaded content in place.
            String errCode = BaseHttpResponseHandler.dealOnFailWithoutToast(getContext(), what,
                    response);
            if (checkNoData()) {
                showErrorView(errCode);
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
            // onFinish follows both success and failure, so the spinners are always reset here
            // rather than in each branch.
            onHttpRequestFinished(what);
        }
    };

    private BaseHandler.HandleMsgCallback handleMsgCallback = new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // CODE_SENDMSG and CODE_SENDSUBMSG both pass a send result to handleSendMsg. A null result only
            // shows the send-failure toast.
            case BizGalnefenTopic.CODE_SENDMSG:
                if (msg.obj == null) {
                    Toast.makeText(BaseTopicDialogFragment.this.getContext(),
                            R.string.topic_neterror_send_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                BasePostRespBean baseRespBean = (BasePostRespBean) msg.obj;
                handleSendMsg(baseRespBean);
                break;
            case BizGalnefenTopic.CODE_SENDSUBMSG:
                if (msg.obj == null) {
                    Toast.makeText(BaseTopicDialogFragment.this.getContext(),
                            R.string.topic_neterror_send_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                BasePostRespBean baseResp = (BasePostRespBean) msg.obj;
                handleSendMsg(baseResp);
                break;
            case BizGalnefenTopic.CODE_GETMSGCOUNT:
                // The cast is unchecked; handleMsgCount returns early on a null or empty list.
                List<MsgCountBean> msgCountList = (List<MsgCountBean>) msg.obj;
                handleMsgCount(msgCountList);
                break;
            case BizGalnefenTopic.CODE_OPERATEMSG_PRAISE:
                if (msg.obj == null) {
                    Toast.makeText(BaseTopicDialogFragment.this.getContext(),
                            R.string.topic_neterror_operate_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The id of the message being praised is read from mBiz and cleared only after a
                // non-null result; a null result shows the toast and returns before clearing it.
                updatePraiseStatus(mBiz.getCurPraiseMsgId());
                mBiz.clearCurPraiseMsgId();
                break;
            // A non-null result for this code needs no UI change; only a null result shows the
            // failure toast.
            case BizGalnefenTopic.CODE_OPERATEMSG_HISS:
                if (msg.obj == null) {
                    Toast.makeText(BaseTopicDialogFragment.this.getContext(),
                            R.string.topic_neterror_operate_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * BaseHandler receives this fragment and the callback above; mBiz posts its results here in
     * onCreate.
     */
    private BaseHandler handler = new BaseHandler(this, handleMsgCallback);

    /* 请求数据 */
    private List<ReformDataBean> genReformData(List<MsgBean> msgs) {
        List<ReformDataBean> result = new ArrayList<>();
        if (msgs != null && msgs.size() > 0) {
            for (MsgBean msg : msgs) {
                if (msg == null || !sentMsgIdList.contains(msg.getMsgid())) {
                    ReformDataBean replyMainBean = new ReformDataBean();
                    replyMainBean.setMsgBean(msg);
                    result.add(replyMainBean);
                }
            }
        }
        return result;
    }

    /**
     * Created in startReceiveMsg once the IM group join succeeds and stopped in releaseIM.
     */
    private ChatPresenter imPresenter;

    /**
     * Set in releaseIM so that a join callback arriving after destroy does not start receiving.
     */
    private boolean imReleased = false;

    /**
     * Linear scan over the adapter rows of type HASSDATA; returns false as soon as one has the
     * given msgid, and true for an empty or null list.
     */
    private boolean msgNotExist(String msgId) {
        List<ReformDataBean> adapterDataSource = getAdapterDataSource();
        if (adapterDataSource != null && adapterDataSource.size() > 0) {
            for (ReformDataBean reformDataBean : adapterDataSource) {
                if (TopicContentType.HASSDATA.equals(reformDataBean.getContentType())) {
                    if (reformDataBean.getMsgBean() != null
                            && reformDataBean.getMsgBean().getMsgid().equals(msgId))
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * fragment created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getIntentArgs must run first so that BizGalnefenTopic is built with the topic id from
        // the arguments; mBiz receives whatever topicId holds at this point.
        super.onCreate(savedInstanceState);
        getIntentArgs();
        mBiz = new BizGalnefenTopic(handler, topicId);
    }

    /**
     * topicId is also overwritten by getIntentArgs in onCreate when arguments are present.
     */
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * 对应生命周期中 onCreateView
     * 
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout define the dialog's visible
        // shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = inflater.inflate(getContentViewRes(), container, false);
        swipeToLoadLayout = contentView.findViewById(getSwipeToLoadLayoutRes());
        // The RecyclerView must have the id swipe_target in every subclass layout, whatever id
        // getSwipeToLoadLayoutRes returns.
        mRecyclerView = contentView.findViewById(R.id.swipe_target);
        DefaultItemAnimator animator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        // Disabling change animations stops DefaultItemAnimator from cross-fading a row when it is
        // updated in place, such as after a praise.
        animator.setSupportsChangeAnimations(false);
        swipeToLoadLayout.setRefreshEnabled(supportRefresh());
        // Load-more stays off until a refresh response turns it on according to supportLoadMore().
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        initView(contentView);
        return contentView;
    }

    private void getIntentArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null when the key is absent, leaving topicId null.
            topicId = bundle.getString(KEY_TOPIC_ID);
            shareObject = bundle.getSerializable(KEY_CONTENT_SHARE_DATA);
        }
    }

    public Object getShareObject() {
        return shareObject;
    }

    public boolean isRefreshing() {
        // Reports false until onCreateView has set swipeToLoadLayout.
        return swipeToLoadLayout != null ? swipeToLoadLayout.isRefreshing() : false;
    }

    /**
     * 加载内容数据,第一次打开, 在onCreateView后
     * 
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading row is shown before the cache loads; if loadCacheData fills the adapter,
        // checkNoData becomes false and refreshOnInit does not query the network.
        showLoadingView();
        loadCacheData();
        initData(shouldRefreshOnInit());
    }

    /**
     * 首次refresh,load_more,do IM ...
     */
    private void initData(boolean shouldRefreshOnInit) {
        KLog.d("initData:" + shouldRefreshOnInit);
        // Order: first page request, then the comment count, then the IM group join, each started
        // without waiting for the others.
        refreshOnInit(shouldRefreshOnInit);
        queryMsgCount();
        initializeIM();
    }

    /**
     * 满足条件,自动refresh
     * 
     * @param shouldRefreshOnInit
     */
    private void refreshOnInit(boolean shouldRefreshOnInit) {
        KLog.i("refreshOnInit");
        // Acts only while a placeholder alone is shown; a subclass that vetoes via refreshPreCheck
        // gets any running refresh spinner stopped.
        if (checkNoData()) {
            if (shouldRefreshOnInit) {
                if (!refreshPreCheck()) {
                    if (swipeToLoadLayout.isRefreshing())
                        swipeToLoadLayout.setRefreshing(false);
                    return;
                }
                // Any load-more in flight is stopped and load-more disabled, so its result does
                // not race the first page.
                cancelLoadMore();
                queryPageData(QUERY_TYPE_REFRESH);
            } else {
                showNoDateView();
            }
        }
    }

    private void queryPageData(int what) {
        // The latest request is kept so that cancleRequest in onDestroy can cancel it; earlier
        // ones are no longer referenced here.
        request = getHttpRequest();
        List<NameValuePair> entities = getHttpRequestParams(what);
        TopicHttpRequestManager.addGetRequestParams(request, entities);
        TopicHttpRequestManager.getInstance().addToRequestQueue(what, request, responseListener);
    }

    /**
     * The result comes back as CODE_GETMSGCOUNT and is applied by handleMsgCount.
     */
    protected void queryMsgCount() {
        mBiz.getTopicMsgCount(getTopicId());
    }

    /**
     * Completion arrives as CODE_OPERATEMSG_PRAISE, which then calls updatePraiseStatus with the
     * id mBiz stored.
     */
    protected void praiseComment(String msgId, boolean doPraise) {
        mBiz.praiseOperate(getTopicId(), msgId, doPraise);
    }

    /**
     * Praise on the head item is left to the subclass via isHeadPraise; otherwise the first
     * HASSDATA row with this id gets a new praise list from TopicTools and the subclass is told
     * its index through updatePraiseData.
     */
    protected void updatePraiseStatus(String msgId) {
        if (isHeadPraise(msgId)) {
            return;
        }
        List<ReformDataBean> adapterDataSource = getAdapterDataSource();
        if (adapterDataSource == null || adapterDataSource.size() <= 0)
            return;
        for (int i = 0; i < adapterDataSource.size(); ++i) {
            ReformDataBean reformDataBean = adapterDataSource.get(i);
            if (TopicContentType.HASSDATA.equals(reformDataBean.getContentType())) {
                MsgBean msgBean = reformDataBean.getMsgBean();
                if (msgBean == null || !msgBean.getMsgid().equals(msgId))
                    continue;
                /** head view 和 msgBean 上点赞状态需要分别更新 */
                List<OperateUserInfo> praiseInfos = TopicTools.updatePraiseUserList(msgBean.getPraiseSenders());
                adapterDataSource.get(i).getMsgBean().setPraiseSenders(praiseInfos);
                updatePraiseData(adapterDataSource, i);
                return;
            }
        }
    }

    /**
     * Hook called with the adapter list and the changed index; the base version does nothing.
     */
    protected void updatePraiseData(List<ReformDataBean> adapterDataSource, int position) {
    }

    /**
     * Shows the incremented total before storing it, so showCommentCount always receives the new
     * value. Example: 7 becomes 8 on both the screen and the field.
     */
    private void msgCountPlusOne() {
        showCommentCount(msgCount + 1);
        msgCount += 1;
    }

    /**
     * 本地添加自己发送的消息,当发送成功后。显示消息
     * 
     * @param msg
     */
    private void localAddSelfMsg(MsgBean msg) {
        // The row is marked HASSDATA so that msgNotExist and updatePraiseStatus can find it later.
        List<ReformDataBean> dataLoc = new ArrayList<>();
        ReformDataBean itemLoc = new ReformDataBean();
        itemLoc.setMsgBean(msg);
        itemLoc.setContentType(TopicContentType.HASSDATA);
        dataLoc.add(itemLoc);
        insertNewArrivalData(dataLoc);
    }

    /**
     * 成功发送一条消息,调用该方法
     * 
     * @param msg
     */
    protected void handleAfterMsgSent(MsgBean msg) {
        if (msg == null)
            return;
        localAddSelfMsg(msg);
        local2Postion(false);
        msgCountPlusOne();
    }

    /**
     * 处理成功获取数据后的UI适配
     */
    protected void resetDataLayout() {
        // With a head view the list is never swapped for the no-data row, so the head stays
        // visible when there are no comments.
        switch (getTopicType()) {
        case COMMENT_WITH_HEADVIEW: {

        }
            break;
        default:
            if (getAdapterDataCnt() == 0) {
                showNoDateView();
            }
            break;
        }
    }

    /**
     * Does nothing when load-more is unsupported; otherwise stops the spinner and disables the
     * gesture until the next refresh response re-enables it.
     */
    private void cancelLoadMore() {
        if (!supportLoadMore())
            return;
        if (swipeToLoadLayout.isLoadingMore())
            swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void onRefresh() {
        KLog.i(TAG);
        // A veto from refreshPreCheck must also stop the spinner, since the pull gesture already
        // started it.
        if (!refreshPreCheck()) {
            if (swipeToLoadLayout.isRefreshing())
                swipeToLoadLayout.setRefreshing(false);
            return;
        }
        /** 下拉刷新时，取消正在加载或加载更多时间 */
        cancelLoadMore();
        // Chat types load older history on pull-down, so they send the load-more query;
        // onHttpRequestFinished stops the refresh spinner for that case.
        if (!getTopicType().equals(TopicType.CHAT) && !getTopicType().equals(TopicType.LIVECHAT)) {
            queryPageData(QUERY_TYPE_REFRESH);
        } else {
            queryPageData(QUERY_TYPE_LOADMORE);
        }
        // The count is requested again with each refresh so the shown total follows the server.
        queryMsgCount();
    }

    @Override
    public void onLoadMore() {
        KLog.i(TAG);
        // When all pages are loaded, the spinner is stopped after a one-second delay instead of at
        // once, and no request is sent.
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
        // Acts only when the loading row alone is in the list, so a failed refresh over real data
        // leaves it untouched.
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
     * firstLog is true only for the first non-empty refresh. Example for COMMENT_WITH_HEADVIEW
     * with lastTopMsgOffset 3: the first load scrolls to 0, a later send or refresh to 4, one past
     * the insert index.
     */
    private void local2Postion(boolean firstLog) {
        switch (getTopicType()) {
        case COMMENT_WITH_HEADVIEW:
            mRecyclerView.scrollToPosition(firstLog ? 0 : getSendingCommentInsertIndex() + 1);
            break;
        case CHAT:
        case LIVECHAT:
            // Chat lists normally open at their newest row at the end; a subclass can keep the top
            // by overriding local2EndWhenFirstLoad.
            if (firstLog) {
                if (local2EndWhenFirstLoad()) {
                    /** 定位列表最后一条 */
                    mRecyclerView.scrollToPosition(getAdapterDataCnt() - 1);
                } else {
                    mRecyclerView.scrollToPosition(0);
                }
            } else {
                // Sent or pushed chat messages are scrolled into view at the last row.
                mRecyclerView.scrollToPosition(getAdapterDataCnt() - 1);
            }
            break;
        case COMMENT:
            /** 网络刷新 */
            if (firstLog) {
                mRecyclerView.scrollToPosition(0);
            } else {
                /** 网络发送 */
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
     * 根据分页大小设置加载更多状态
     * 
     * @param size
     */
    private void setLoadMoreStatus(int size) {
        // Example: page size 20, 13 rows returned gives hasLoadAllData true; exactly 20 keeps it
        // false and another page may be requested.
        if (!supportLoadMore())
            return;
        if (size < getPageSize()) {
            hasLoadAllData = true;
            swipeToLoadLayout.setHasLoadAll(true);
        } else {
            hasLoadAllData = false;
            swipeToLoadLayout.setHasLoadAll(false);
        }
    }

    /**
     * 发送消息
     * 
     * @param content 消息内容
     * @param accList 附件列表
     */
    private void sendMsg(String content, List<AccessoriesBean> accList, String msgType, String atndIds) {
        // An empty parent id sends a top-level message carrying the business type; otherwise the
        // message is a reply under getParentId(). Both results come back through CODE_SENDMSG or
        // CODE_SENDSUBMSG.
        if (TextUtils.isEmpty(getParentId())) {
            mBiz.sendMainMsg(getTopicId(), content, accList, msgType, getTopicBusinessType(), atndIds);
        } else {
            mBiz.sendSubMsg(getTopicId(), getParentId(), content, accList, msgType, atndIds);
        }
    }

    public void sendTxtMsg(String msg, String atndIds, String imageUrl) {
        // A non-empty image URL turns the text into the body of a single-picture message, so text
        // and image are never sent as two messages.
        if (!TextUtils.isEmpty(imageUrl)) {
            List<String> urls = new ArrayList<>();
            urls.add(imageUrl);
            sendImageMsg(msg, urls, atndIds);
            return;
        }
        sendMsg(msg, null, "text2", atndIds);
    }

    /**
     * 发送图片消息
     * 
     * @param msg
     * @param urls
     */
    protected void sendImageMsg(String msg, List<String> urls, String atndIds) {
        // Each URL becomes one picture attachment; a null or empty list still sends the picture
        // type with no attachments.
        List<AccessoriesBean> accList = new ArrayList<>();
        if (urls != null && urls.size() > 0) {
            for (String u : urls) {
                AccessoriesBean accBean = new AccessoriesBean();
                accBean.setUrl(u);
                accBean.setType("picture2");
                accList.add(accBean);
            }
        }

        sendMsg(msg, accList, "picture2", atndIds);
    }

    protected void sendAudioMsg(String msg, String audioUrl, String len, String atndIds) {
        // One audio attachment carries the URL and length exactly as given as a string.
        AccessoriesBean accBean = new AccessoriesBean();
        accBean.setUrl(audioUrl);
        accBean.setAudiolen(len);
        accBean.setType("audio2");
        List<AccessoriesBean> accList = new ArrayList<>();
        accList.add(accBean);
        sendMsg(msg, accList, "audio2", atndIds);
    }

    /**
     * 发送视频消息
     * 
     * @param msg
     * @param videoUrl
     * @param len
     */
    protected void sendVideoMsg(String msg, String videoPicUrl, String videoUrl, String len, String atndIds) {
        // One video attachment carries the video URL, its length and a thumbnail list holding only
        // videoPicUrl.
        List<AccessoriesBean> accList = new ArrayList<>();
        AccessoriesBean accBean = new AccessoriesBean();
        accBean.setUrl(videoUrl);
        accBean.setVediolen(len);
        List<String> thumbUrls = new ArrayList<>();
        thumbUrls.add(videoPicUrl);
        accBean.setThumbUrls(thumbUrls);
        accBean.setType("videomessage2");
        accList.add(accBean);

        sendMsg(msg, accList, "videomessage2", atndIds);
    }

    /** 展示加载中 */
    protected void showLoadingView() {
        // Pull gestures are turned off while loading; the refresh response enables them again.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        List<ReformDataBean> dataLoc = new ArrayList<>();
        ReformDataBean itemLoc = new ReformDataBean();
        itemLoc.setContentType(TopicContentType.LOADINGDATA);
        dataLoc.add(itemLoc);
        // Replacing the whole list with one placeholder row is the state checkNoData detects; the
        // no-data and error views below use the same pattern.
        refreshFirstPageData(dataLoc);
    }

    private void showNoDateView() {
        List<ReformDataBean> dataLoc = new ArrayList<>();
        ReformDataBean itemLoc = new ReformDataBean();
        itemLoc.setContentType(TopicContentType.NODATA);
        dataLoc.add(itemLoc);
        refreshFirstPageData(dataLoc);
    }

    private void showErrorView(String errCode) {
        List<ReformDataBean> dataLoc = new ArrayList<>();
        ReformDataBean itemLoc = new ReformDataBean();
        // The error code is stored on the row so the error item can show it and pass it back to
        // refreshOnErrorClick.
        itemLoc.setErrorCode(errCode);
        itemLoc.setContentType(TopicContentType.ERRORDATA);
        dataLoc.add(itemLoc);
        refreshFirstPageData(dataLoc);
    }

    protected void refreshOnErrorClick(String errCode) {
        KLog.d(errCode);
        /** 完全重绘 */
        showLoadingView();
        // This bypasses refreshPreCheck and does not query the comment count, unlike onRefresh.
        queryPageData(BaseTopicDialogFragment.QUERY_TYPE_REFRESH);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * fragment destroy
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 取消网络请求,释放IM
     */
    @Override
    public void onDestroy() {
        // Cancels the last page request and leaves the IM group, so no callback lands on a
        // destroyed fragment.
        super.onDestroy();
        cancleRequest();
        releaseIM();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.i("isVisibleToUser:" + isVisibleToUser);
        // Acts only after the view exists; otherwise needRequestLayout stays set until a later
        // call.
        if (getView() != null && needRequestLayout) {
            //View间彼此影响,请求reLayout
            getView().requestLayout();
            needRequestLayout = false;
        }
    }

    /**
     * 检查当前条目是否只是缺省样式图片
     * 
     * @return
     */
    private boolean checkNoData() {
        // True for exactly one row that is a loading, no-data or error placeholder; an empty list
        // or any real message gives false.
        return 1 == getAdapterDataSource().size()
                && !TopicContentType.HASSDATA.equals(getAdapterDataSource().get(0).getContentType());
    }

    /**
     * request cancel
     */
    private void cancleRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Position where a newly sent comment goes: after the pinned rows counted in onSucceed.
     */
    public int getSendingCommentInsertIndex() {
        return lastTopMsgOffset;
    }

    /**
     * 处理发表评论后的返回结果
     * 
     * @param baseRespBean
     */
    private void handleSendMsg(BasePostRespBean baseRespBean) {
        // On failure the toast uses the server message, or the generic submit-failed string when
        // that is empty, and the subclass hears of it through submitFailed.
        if (baseRespBean.getState() != null)
            KLog.d(baseRespBean.getState().getRc());
        if (!baseRespBean.isSuccess()) {
            String msg = "";
            if (baseRespBean.getState() != null)
                msg = baseRespBean.getState().getMsg();
            if (TextUtils.isEmpty(msg))
                msg = getResources().getString(R.string.topic_submit_failed);
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            submitFailed(msg);
            return;
        }
        SendMsgBean sendResp = baseRespBean.parseData(SendMsgBean.class);
        // If the message is already listed, for example pushed over IM before the send result, it
        // is not inserted again. Otherwise its id is recorded so later pages skip it, and mBiz
        // rebuilds the full message from its local cache for display.
        if (msgNotExist(sendResp.getMsgid())) {
            sentMsgIdList.add(sendResp.getMsgid());
            handleAfterMsgSent(mBiz.complementationCacheData(sendResp.getMsgid()));
        }

        // Called after every successful send, whether or not a row was added.
        submitSuccess();
    }

    /**
     * 处理消息总数
     * 
     * @param msgCountList
     */
    private void handleMsgCount(List<MsgCountBean> msgCountList) {
        // Uses the first entry whose topic id matches this fragment's; other topics in the list
        // are ignored, and a missing match leaves the shown count unchanged.
        if (msgCountList == null || msgCountList.size() <= 0)
            return;
        for (MsgCountBean b : msgCountList) {
            if (!TextUtils.isEmpty(b.getTopicid()) && b.getTopicid().equals(getTopicId())) {
                msgCount = (int) b.getMsgcount();
                showCommentCount(msgCount);
                return;
            }
        }
    }

    /**
     * Override to handle praise on a head view; returning true stops the list search in
     * updatePraiseStatus.
     */
    protected boolean isHeadPraise(String msgId) {
        return false;
    }

    /**
     * 上一级ID
     */
    protected abstract String getParentId();

    /**
     * Together with supportLoadMore this decides which pull gestures are enabled after each
     * response.
     */
    protected abstract boolean supportRefresh();

    protected abstract boolean supportLoadMore();

    /** UI **/
    /**
     * content_view 布局资源ID
     * 
     * @return
     */
    protected abstract int getContentViewRes();

    protected abstract int getSwipeToLoadLayoutRes();

    protected abstract String getTopicId();

    /**
     * 业务
     */
    protected abstract String getTopicBusinessType();

    protected abstract TopicType getTopicType();

    /** 网络IO部分 */
    /**
     * 当前接口展现数据条数
     * 
     * @return
     */
    protected abstract int getPageSize();

    /**
     * 获取URL请求中参数
     * 
     * @param what
     * @return
     */
    protected abstract List<NameValuePair> getHttpRequestParams(int what);

    /**
     * 获取具体访问内容
     * 
     * @return
     */
    protected abstract Request<BaseGetRespBean> getHttpRequest();

    /**
     * just call back, finished access http;
     * 
     * @param what
     */
    private void onHttpRequestFinished(int what) {
        // Comment and hall lists stop the spinner matching the query; chat lists pull down with a
        // load-more query, so that query stops the refresh spinner.
        switch (getTopicType()) {
        case COMMENT_WITH_HEADVIEW:
        case COMMENT:
        case LIVEHALL:
            if (what == QUERY_TYPE_REFRESH) {
                if (swipeToLoadLayout.isRefreshing())
                    swipeToLoadLayout.setRefreshing(false);
                break;
            }
            if (what == QUERY_TYPE_LOADMORE && swipeToLoadLayout.isLoadingMore())
                swipeToLoadLayout.setLoadingMore(false);
            break;
        case CHAT:
        case LIVECHAT:
            /** 聊天类型的下拉刷新走的是加载更多请求 */
            if (what == QUERY_TYPE_LOADMORE && swipeToLoadLayout.isRefreshing())
                swipeToLoadLayout.setRefreshing(false);
            break;
        default:
            break;
        }
    }

    /**
     * 消息发送成功
     */
    protected abstract void submitSuccess();

    /**
     * 消息发送失败
     */
    protected abstract void submitFailed(String msg);

    /** 业务部分 */
    protected abstract int loadCacheData();

    /**
     * @param data 第一页数据
     */
    protected abstract int refreshFirstPageData(List<ReformDataBean> data);

    /**
     * Appends a further page; the returned count is compared with getPageSize().
     */
    protected abstract int mergeNextPageData(List<ReformDataBean> data);

    /**
     * Adds locally sent or pushed rows; callers scroll afterwards through local2Postion.
     */
    protected abstract int insertNewArrivalData(List<ReformDataBean> data);

    protected abstract List<ReformDataBean> getAdapterDataSource();

    protected abstract int getAdapterDataCnt();

    /**
     * init相关
     * 
     * @param contentView
     */
    protected abstract void initView(View contentView);

    /**
     * params
     */
    protected boolean local2EndWhenFirstLoad() {
        return true;
    }

    /**
     * Returning false makes the first open show the no-data view instead of querying, when the
     * cache left only the placeholder.
     */
    protected boolean shouldRefreshOnInit() {
        return true;
    }

    /**
     * A subclass can veto a refresh; the refresh spinner is then stopped.
     */
    protected boolean refreshPreCheck() {
        return true;
    }

    protected void setLoveCount(long sum) {
    }

    protected void showCommentCount(int newCount) {
    }

    /**
     * im
     */
    protected boolean withIMFunction() {
        // When true, the fragment joins the topic's IM group on start and leaves it on destroy.
        return false;
    }

    private void initializeIM() {

        if (withIMFunction()) {
            KLog.d("with IM fuc,initialize");
            // The join is asynchronous; a join error is ignored, so the list then only updates by
            // refresh or send.
            TopicImManager.getInstance().topicJoinGroup(getTopicId(), new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {
                    if (!imReleased)
                        startReceiveMsg();
                }
            });
        }
    }

    /**
     * imReleased is set before the presenter stops, so a join that succeeds later does not start a
     * new presenter.
     */
    private void releaseIM() {
        if (withIMFunction()) {
            KLog.d("with IM fuc,release");
            imReleased = true;
            if (imPresenter != null) {
                imPresenter.stop();
            }
            TopicImManager.getInstance().topicQuiteGroup(getTopicId());
        }
    }

    private void startReceiveMsg() {
        KLog.d(TAG);
        // The presenter reports group messages for this topic to chatView below.
        imPresenter = new ChatPresenter(chatView, getTopicId(), TIMConversationType.Group);
        imPresenter.start();
    }

    private ChatView chatView = new ChatView() {
        @Override
        public void showMessage(TIMMessage message) {
            // Messages without elements are ignored; list deliveries are only logged.
            if (message == null || message.getElementCount() <= 0)
                return;
            handleImMsg(message);
        }

        @Override
        public void showMessage(List<TIMMessage> msgList) {
            KLog.d();
        }

        @Override
        public void showToast(String message) {
            KLog.d(message);
        }
    };

    private void handleImMsg(TIMMessage message) {
        KLog.d("recived IM msgId:" + message.getMsgId());
        // Only chat and live-hall lists show pushed messages; comment lists wait for a refresh.
        if (!isChatType() && !TopicType.LIVEHALL.equals(getTopicType()))
            return;
        // Only the first element is examined, and only a custom element is used: its bytes are
        // decoded as UTF-8 and parsed as a MsgBean JSON object.
        TIMElem elem = message.getElement(0);
        switch (elem.getType()) {
        case Custom:
            TIMCustomElem custom = (TIMCustomElem) elem;
            try {
                String customData = new String(custom.getData(), "UTF-8");
                MsgBean msg = JSON.parseObject(customData, MsgBean.class);
                // Skips the message if it is already listed, so a push that repeats a local send
                // shows once.
                if (msgNotExist(msg.getMsgid())) {
                    List<ReformDataBean> appendData = new ArrayList<>();
                    ReformDataBean data = new ReformDataBean();
                    data.setMsgBean(msg);
                    appendData.add(data);
                    insertNewArrivalData(appendData);
                    local2Postion(false);
                }
            } catch (IOException | JSONException e) {
                KLog.e(e);
                return;
            }
            break;
        case Text:
        case Image:
        case Face:
        case Sound:
        case File:
        default:
            break;
        }
    }

    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    /**
     * Blocks a rapid second tap, a user not logged in, and a missing topic id (the last with a
     * toast) before any send.
     */
    protected boolean checkBeforeSend() {
        if (CommonUtil.isFastDoubleClick())
            return false;
        if (!new CallbackUtil().isLogined(getContext()))
            return false;
        if (TextUtils.isEmpty(getTopicId())) {
            Toast.makeText(getContext(), R.string.topic_no_right, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * When true, load-more is turned off after a refresh that loaded everything, even if
     * supportLoadMore() allows it.
     */
    protected boolean isDisableLoadMoreByManual() {
        return false;
    }
}
