/*
 * Shows the live chat messages of one topic in a dialog pinned to the bottom of the screen by
 * filling in the hooks of BaseTopicDialogFragment: layout ids, the request and its parameters,
 * paging flags and data routing. onCreate reads the topic id from the key_topic_id argument and
 * builds a ChatAdapter in live mode, which initView later attaches to the list. Loaded pages come
 * in through refreshFirstPageData, mergeNextPageData and insertNewArrivalData, which pass each
 * list to the adapter. The adapter's first item also supplies the time bound for older-message
 * requests. sendChatMessage and changeRedPacketState let a host send text and update a red packet
 * item.
 */
package com.galnefen.topic.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.ChatAdapter;
import com.galnefen.topic.component.WrapContentLinearLayoutManager;
import com.galnefen.topic.constans.ChatType;
import com.galnefen.topic.constans.TopicContentType;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.ReformDataBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class LiveChatDialogFragment extends BaseTopicDialogFragment {
    private ChatAdapter liveChatAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, topicId keeps the value it already had; with arguments but no
        // key_topic_id entry, it becomes null.
        Bundle bundle = getArguments();

        if (bundle != null) {
            topicId = bundle.getString("key_topic_id");
        }

        // The adapter belongs to the fragment rather than its view, and changeRedPacketState
        // checks it for null before use.
        liveChatAdapter = new ChatAdapter(getContext());
        liveChatAdapter.setChatType(ChatType.LIVE);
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
    protected int getContentViewRes() {
        return R.layout.topic_layout_fragment_short_video;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int loadType) {
        List<NameValuePair> requestParam = new ArrayList<>();

        requestParam.add(new NameValuePair("topicid", topicId));
        requestParam.add(new NameValuePair("ascsort", true));//true 正序，false 倒叙
        requestParam.add(new NameValuePair("pagesize", getPageSize()));

        // load type 2 appends older messages before the earliest one shown
        if (2 == loadType) {
            // A zero from getDataMinTime leaves the time parameter out, so the request carries no
            // time bound.
            if (getDataMinTime() > 0) requestParam.add(new NameValuePair("time", getDataMinTime()));
        }

        return requestParam;
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.LIVECHAT;
    }

    @Override
    protected String getTopicId() {
        return topicId;
    }

    @Override
    protected void initView(View view) {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(liveChatAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");

                    if (View.VISIBLE == swipeToLoadLayout.getVisibility()) {
                        ViewCompat.canScrollVertically(recyclerView, 1);
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        // These attributes are set before super.onStart, which shows the dialog: 500dp converted
        // to pixels in height, full width, anchored at the bottom, and 0.4 dim behind it.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.height = CommonUtil.Dp2Px(getContext(), 500);
        layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.4f;
        getDialog().getWindow().setAttributes(layoutParams);
        // A tap outside the window dismisses the dialog.
        getDialog().setCanceledOnTouchOutside(true);

        super.onStart();
    }

    @Override
    protected int loadCacheData() {
        // Zero items restored: this screen has no cache.
        return 0;
    }

    /**
     * Each of the three data hooks returns the size of the list it was given, not the adapter's
     * new total.
     */
    @Override
    protected int refreshFirstPageData(List<ReformDataBean> replyList) {
        liveChatAdapter.setData(replyList);
        return replyList.size();
    }

    @Override
    protected int mergeNextPageData(List<ReformDataBean> replyList) {
        liveChatAdapter.addData(replyList);
        return replyList.size();
    }

    @Override
    protected int insertNewArrivalData(List<ReformDataBean> newArrivalList) {
        liveChatAdapter.insertData(newArrivalList);
        return newArrivalList.size();
    }

    @Override
    protected int getAdapterDataCnt() {
        return liveChatAdapter.getItemCount();
    }

    @Override
    protected List<ReformDataBean> getAdapterDataSource() {
        return liveChatAdapter.getDataSource();
    }

    /**
     * Only the item at index 0 is read. It returns 0L when the list is empty, when that item's
     * content type is not HASSDATA, or when it has no message bean.
     */
    @Override
    protected Long getDataMinTime() {
        List<ReformDataBean> dataList = getAdapterDataSource();

        if (dataList.size() > 0) {
            ReformDataBean dataBean = dataList.get(0);

            if (TopicContentType.HASSDATA.equals(dataBean.getContentType())) {
                if (dataBean.getMsgBean() != null) {
                    return dataBean.getMsgBean().getTimestamp();
                }
            }
        }

        return 0L;
    }

    @Override
    protected String getTopicBusinessType() {
        return "chat";
    }

    @Override
    protected String getParentId() {
        return "";
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    /**
     * Reports load-more as off and refresh as on to the base class.
     */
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
    protected void submitFailed(String error) {

    }

    /**
     * Sends plain text, with both extra arguments left empty.
     */
    public void sendChatMessage(String msg) {
        sendTxtMsg(msg, "", "");
    }

    /**
     * The adapter finds the item for redBagId and applies the new state; the null check covers
     * calls made before onCreate.
     */
    public void changeRedPacketState(String redBagId, int state) {
        if (liveChatAdapter != null) {
            liveChatAdapter.changeHolderState(redBagId, state);
        }
    }
}
