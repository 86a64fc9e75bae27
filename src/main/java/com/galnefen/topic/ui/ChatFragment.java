/*
 * A chat message list built on BaseTopicFragment. It supplies the "chat" business type, the
 * layout, the request and its paging parameters, and it receives the loaded pages through
 * refreshFirstPageData, mergeNextPageData and insertNewArrivalData, which feed a ChatAdapter.
 * Arguments read in onCreate (viewed count, program name and description) fill the count label and
 * the adapter's welcome header once initView runs. An action menu passed to setTopicActionMenu
 * before initView is moved into the bottom container. A pull-down gesture is routed to the base
 * class's load-more handling.
 */
package com.galnefen.topic.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.R;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.adapter.ChatAdapter;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.component.WrapContentLinearLayoutManager;
import com.galnefen.topic.constans.TopicContentType;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.ReformDataBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseTopicFragment {
    /**
     * These argument keys are read by getIntentArgs.
     */
    public static final String HASVIEWED_COUNT = "hasviewed_count";

    public static final String KEY_PROGRAM_NAME = "key_program_name";

    public static final String KEY_PROGRAM_DESC = "key_program_desc";
    private TextView tvViewCnt;
    private ChatAdapter chatAdapter = null;
    private FrameLayout mBottomContainer;
    private TopicDialogView mTopicDialogView = null;
    /**
     * Bundle.getInt returns 0 when the key is absent, so a missing argument shows a count of 0.
     */
    private int hasviewed_count = 0;
    private String programName = "";
    private String programDesc = "";
    private TopicActionMenu mTopicActionMenu;
    /**
     * A value of -1 means no custom header, because onCreateView installs one only when the id is
     * positive; setHeaderResId has to be called before the view is created.
     */
    private int headerResId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before initView, which uses hasviewed_count and programName to
        // fill the label and header.
        getIntentArgs();
        chatAdapter = new ChatAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container,savedInstanceState);
        if (getHeaderResId() > 0) {
            // The header is inflated with the swipe layout as parent but not attached (false), so
            // it gets that layout's params and is then set as the refresh header.
            View headerView = inflater.inflate(getHeaderResId(), getSwipeToLoadLayout(), false);
            getSwipeToLoadLayout().setRefreshHeaderView(headerView);
        }
        return view;
    }

    @Override
    public void onRefresh() {
        // When the pre-check fails, the spinner is stopped here; otherwise the refresh indicator
        // would stay visible with no request running.
        if (!refreshPreCheck()) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            return;
        }
        super.onLoadMore();
    }


    private void getIntentArgs() {
        Bundle data = getArguments();
        if (null != data) {
            hasviewed_count = data.getInt(HASVIEWED_COUNT);
            programName = data.getString(KEY_PROGRAM_NAME);
            // getString returns null for absent keys, which replaces the "" defaults;
            // setProgramName guards the name with TextUtils.isEmpty, but programDesc is passed on
            // as is.
            programDesc = data.getString(KEY_PROGRAM_DESC);
        }
    }

    @Override
    protected String getTopicBusinessType() {
        return "chat";
    }

    @Override
    protected boolean local2EndWhenFirstLoad() {
        return true;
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean supportLoadMore() {
        return false;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean withIMFunction() {
        return true;
    }

    @Override
    protected void submitSuccess() {

    }

    @Override
    protected void submitFailed(final String msg) {
    }

    @Override
    protected int loadCacheData() {
        // Reports zero cached items to the base class.
        return 0;
    }


    @Override
    protected int getContentViewRes() {
        return R.layout.topic_layout_fragment_chat;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getPageSize() {
        //聊天区分页长度
        return 20;
    }


    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int refreshType) {
        // Messages are requested in ascending order for the current topicId.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicid", topicId));
        params.add(new NameValuePair("ascsort", true));

        //上拉加载更多数据fetch request
        if (2 == refreshType) {
            params.add(new NameValuePair("pagesize", getPageSize()));
        } else {
            //下拉刷新或者网络重连刷新，fetch request
            params.add(new NameValuePair("pagesize", 8));
        }

        //上拉加载更多时携带时间
        if (2 == refreshType && getDataMinTime() > 0L) {
            params.add(new NameValuePair("time", getDataMinTime()));
        }
        return params;
    }


    @Override
    protected TopicType getTopicType() {
        return TopicType.CHAT;
    }

    @Override
    protected String getTopicId() {
        return topicId;
    }


    @Override
    protected void initView(final View view) {
        mBottomContainer = view.findViewById(R.id.bottom_line);
        tvViewCnt = view.findViewById(R.id.tv_hasviewed);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        // onScrolled casts the manager to LinearLayoutManager, so any replacement manager must
        // extend it or scrolling will throw ClassCastException.
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(chatAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        KLog.d("SCROLL_STATE_IDLE");
                        if (swipeToLoadLayout.getVisibility() == View.VISIBLE) {
                            ViewCompat.canScrollVertically(recyclerView, 1);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                KLog.d("onScrolled firstVisibleItemPosition:" + firstVisibleItemPosition);

                 // After the first item scrolls away, the header description is hidden; nothing in
                 // this class sets it back to true.
                 if (firstVisibleItemPosition != 0) {
                     chatAdapter.setShowDesc(false);
                }
            }
        });

        setViewCount(hasviewed_count);
        setProgramName(programName);
        if (null != mTopicActionMenu) {
            // A view that already has a parent cannot be added to another one, so the old parent
            // is emptied first. This removes every child of that parent, not just the menu.
            if (mTopicActionMenu.getParent() instanceof ViewGroup) {
                ((ViewGroup) mTopicActionMenu.getParent()).removeAllViews();
            }
            mBottomContainer.addView(mTopicActionMenu);
        }
    }


    private void setProgramName(String name) {

        // Uses programDesc and hasviewed_count as captured from the arguments.
        if (!TextUtils.isEmpty(name)) {
            chatAdapter.setWelcomeHeadWithDesc(name, programDesc, hasviewed_count);
        }
    }

    public void setTopicActionMenu(TopicActionMenu actionMenu) {
        // A null menu is ignored and any earlier menu is kept; the menu is only placed if it is
        // set before initView.
        if (null != actionMenu) {
            mTopicActionMenu = actionMenu;
        }
    }

    private void updateProgramName(String name) {

        // Only the header name changes here; the description and count set in setProgramName stay
        // as they were.
        if (!TextUtils.isEmpty(name)) {
            chatAdapter.updateWelcomHead(name);
        }
    }

    private void setViewCount(int count) {
        // Negative counts leave the label unchanged; the count is formatted into the
        // topic_has_viewed string.
        if (count >= 0) {
            tvViewCnt.setText(getContext().getResources().getString(R.string.topic_has_viewed, count));
        }
    }

    @Override
    protected int refreshFirstPageData(List<ReformDataBean> firstPageDataList) {
        chatAdapter.setData(firstPageDataList);
        // The returned size tells the base class how many items this page added; the two methods
        // below do the same.
        return firstPageDataList.size();
    }

    @Override
    protected int mergeNextPageData(List<ReformDataBean> nextPageDataList) {
        chatAdapter.addData(nextPageDataList);
        return nextPageDataList.size();
    }

    @Override
    protected int insertNewArrivalData(List<ReformDataBean> newDataList) {
        chatAdapter.insertData(newDataList);
        return newDataList.size();
    }


    @Override
    protected String getParentId() {
        // Chat messages are requested with an empty parent id.
        return "";
    }

    @Override
    protected int getAdapterDataCnt() {
        return chatAdapter.getItemCount();
    }

    @Override
    protected List<ReformDataBean> getAdapterDataSource() {
        return chatAdapter.getDataSource();
    }

    @Override
    protected Long getDataMinTime() {
        List<ReformDataBean> curDataList = getAdapterDataSource();
        long minTime = 0L;
        if (curDataList.size() > 0) {
            ReformDataBean firstData = curDataList.get(0);
            if (TopicContentType.HASSDATA.equals(firstData.getContentType()) && firstData.getMsgBean() != null) {
                minTime = firstData.getMsgBean().getTimestamp();
            }
        }
        return minTime;
    }


    public void showSendCommentDialog() {
        // The dialog is built once and reused. Its callback sends only comments that are not blank
        // after trimming, and it returns false in every case.
        if (null == mTopicDialogView) {
            mTopicDialogView = new TopicDialogView(getContext(), new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String comment, String parentId) {
                    if (!TextUtils.isEmpty(comment) && !TextUtils.isEmpty(comment.trim())) {
                        //发送主题消息
                        KLog.d("SendTopicMessage");
                        sendTxtMsg(comment, "", parentId);
                    } else {
                        //无效消息
                        KLog.d("无效的评论");
                    }
                    return false;
                }
            });
        }
        mTopicDialogView.show();
    }


    public void sendChatMessage(String msg) {
        // Unlike the dialog path, this passes the text on without any blank check.
        sendTxtMsg(msg, "", "");
    }

    @SuppressWarnings("unused")
    public void changeRedPacketState(String msgId, int state) {
        // The adapter is created in onCreate, so a call made before then does nothing.
        if (null != chatAdapter) {
            chatAdapter.changeHolderState(msgId, state);
        }
    }

    /**
     * The counts and the name are updated even when the topic does not change. For a different id,
     * a loading view is shown and the id is saved through TopicTools; this method does not
     * reassign the topicId field used by the requests.
     */
    public void refreshOnFollowNewTopic(final String topicId, final String programName, final int viewCnt, final Long loveCnt) {
        KLog.i(String.format("topicId=%s,programName=%s,viewCnt=%d,loveCnt=%d", topicId, programName, viewCnt, loveCnt));
        setViewCount(viewCnt);
        setLoveCount(loveCnt);
        updateProgramName(programName);
        //新topicId与当前topicId相同，不需要切换
        if (getTopicId().equals(topicId)) {
            KLog.i(String.format("curTopicId=%s,newTopicId=%s,id not diff", getTopicId(), topicId));
            return;
        }
        showLoadingView();
        TopicTools.saveNewTopicId(getContext(), topicId);
    }

    public int getHeaderResId() {
        return headerResId;
    }

    public void setHeaderResId(int headerResId) {
        this.headerResId = headerResId;
    }
}
