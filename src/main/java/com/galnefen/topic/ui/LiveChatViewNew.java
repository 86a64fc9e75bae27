/*
 * A live-chat message list built on BaseTopicView: it supplies the layout, request parameters and
 * paging flags, and shows items through a ChatAdapter set up for live chat without avatars. init
 * creates the adapter, and initView then installs a WrapContentLinearLayoutManager and attaches
 * that adapter. Load-more is turned off, and the pagesize parameter comes from getPageSize.
 * Refreshed pages replace the adapter's data and new arrivals are inserted. Incoming IM messages
 * and comment totals are passed on to the optional listeners held in public fields.
 */
package com.galnefen.topic.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.entity.ShortVideoBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.ChatAdapter;
import com.galnefen.topic.component.WrapContentLinearLayoutManager;
import com.galnefen.topic.constans.ChatType;
import com.galnefen.topic.constans.TopicContentType;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.ReformDataBean;
import com.tencent.imsdk.TIMMessage;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播聊天
 */
public class LiveChatViewNew extends BaseTopicView implements VideoGoodsCommentFragment.onShortVideoCommentCallBack {
    /**
     * Optional; handleImMsg calls it after the base handling.
     */
    public OnImMsgListener onImMsgListener;
    public OnMsgCountListener msgCountListener;
    /**
     * Created in init and null before that; changeRedPacketState checks for null.
     */
    private ChatAdapter liveChatAdapter = null;
    /**
     * When non-null with a content type other than 2, refreshFirstPageData empties the fetched
     * page.
     */
    private ShortVideoBean videoBean = null;

    @Override
    public void init() {
        super.init();
        // initView depends on this adapter, so init has to run first.
        liveChatAdapter = new ChatAdapter(ctx);
        liveChatAdapter.setChatType(ChatType.LIVE);
        liveChatAdapter.setShowAvatar(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.topic_layout_fragment_livechat;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        // Load-more is turned off for this view.
        return false;
    }

    @Override
    protected boolean withIMFunction() {
        return true;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int loadType) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicid", topicId));
        params.add(new NameValuePair("ascsort", true));
        // Sends 20, the value returned by getPageSize.
        params.add(new NameValuePair("pagesize", this.getPageSize()));
        // The time parameter is added only for loadType 2 with a positive value. With no data, or
        // a first item without a HASSDATA message, the time is 0 and is left out.
        if (2 == loadType && getDataMinTime() > 0) {
            params.add(new NameValuePair("time", getDataMinTime()));
        }
        return params;
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.LIVECHAT;
    }

    @Override
    protected String getParentId() {
        return "";
    }

    @Override
    protected String getTopicId() {
        return topicId;
    }

    @Override
    protected String getTopicBusinessType() {
        return "chat";
    }

    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected void initView(View contentView) {
        // The layout manager is set before the adapter is attached.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(ctx);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(liveChatAdapter);
        mRecyclerView.setBackgroundColor(Color.TRANSPARENT);
        contentView.setBackgroundColor(Color.TRANSPARENT);
        swipeToLoadLayout.setBackgroundColor(Color.TRANSPARENT);
        // When scrolling settles, this only logs; the bottom check has no body.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");
                    if (swipeToLoadLayout.getVisibility() == View.VISIBLE) {
                        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                            //到了最底部
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int refreshFirstPageData(List<ReformDataBean> topics, boolean refresh) {
        // Example: with refresh true and a videoBean of content type 3, the caller's list is
        // cleared in place and 0 is returned. With content type 2, all fetched items reach the
        // adapter.
        if (topics != null && refresh && null != videoBean && videoBean.getContentType() != 2) {
            //刷新时视频内容类型不为2，数据源先清空
            topics.clear();
        }
        liveChatAdapter.setData(topics);
        return topics.size();
    }

    @Override
    protected int mergeNextPageData(List<ReformDataBean> topics) {
        // Appends the page and returns its size.
        liveChatAdapter.addData(topics);
        return topics.size();
    }

    @Override
    protected int insertNewArrivalData(List<ReformDataBean> topics) {
        // Returns the number of new items given to the adapter.
        liveChatAdapter.insertData(topics);
        return topics.size();
    }

    @Override
    protected int getAdapterDataCnt() {
        return liveChatAdapter.getItemCount();
    }

    @Override
    protected List<ReformDataBean> getAdapterDataSource() {
        return liveChatAdapter.getDataSource();
    }

    @Override
    protected Long getDataMinTime() {
        // Because the list is ascending, item 0 holds the earliest timestamp; other content types
        // give 0L.
        List<ReformDataBean> dataList = getAdapterDataSource();
        if (dataList.size() > 0) {
            ReformDataBean info = dataList.get(0); //topic已做升序排列
            if (TopicContentType.HASSDATA.equals(info.getContentType()) && info.getMsgBean() != null) {
                MsgBean msg = info.getMsgBean();
                return msg.getTimestamp();
            }
        }
        return 0L;
    }

    @Override
    protected void submitSuccess() {

    }

    @Override
    protected void submitFailed(String errmsg) {

    }


    /**
     * 发送消息
     */
    public void sendChatMessage(String content) {
        // Sends plain text, with empty strings for the other two sendTxtMsg arguments.
        sendTxtMsg(content, "", "");
    }

    /**
     * 更新红包状态
     */
    public void changeRedPacketState(String sequence, int state) {
        // Protects against calls made before init.
        if (liveChatAdapter != null) {
            liveChatAdapter.changeHolderState(sequence, state);
        }
    }

    @Override
    public void handleAfterMsgSend(MsgBean msg) {
        // Hands the comment callback's message to the base class's sent-message handling.
        handleAfterMsgSent(msg);
    }

    @Override
    protected void handleImMsg(TIMMessage message) {
        // Base processing runs first, then the optional listener.
        super.handleImMsg(message);
        if (onImMsgListener != null) {
            onImMsgListener.onImMsg(message);
        }
    }

    public OnImMsgListener getOnImMsgListener() {
        return onImMsgListener;
    }

    public void setOnImMsgListener(OnImMsgListener onImMsgListener) {
        this.onImMsgListener = onImMsgListener;
    }

    public interface OnImMsgListener {
        public void onImMsg(TIMMessage  message);
    }

    public OnMsgCountListener getMsgCountListener() {
        return msgCountListener;
    }

    public void setMsgCountListener(OnMsgCountListener msgCountListener) {
        this.msgCountListener = msgCountListener;
    }

    public interface OnMsgCountListener {
        public void updateMsgCount(int totalNum);
    }

    @Override
    protected void showCommentCount(int totalRawCount) {
        // The listener gets the same raw total that the base class displays.
        super.showCommentCount(totalRawCount);
        if (msgCountListener != null) {
            msgCountListener.updateMsgCount(totalRawCount);
        }
    }

    public ShortVideoBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(ShortVideoBean videoBean) {
        this.videoBean = videoBean;
    }

    @Override
    public void onCommentCount(int totalRawCount) {

    }
}
