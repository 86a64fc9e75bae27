/*
 * Shows a short-video topic's comments in a RecyclerView and lets the user post, praise, share and
 * open them, by overriding the hooks that BaseTopicFragment declares. onCreate builds the
 * CommentAdapter and reads the enable-comment flag before initView attaches that adapter and
 * styles the input hint, so that order matters. The paging hooks hand each fetched page to the
 * adapter and return its size, and getAdapterDataSource exposes the adapter's list back to the
 * base class. Tapping a comment opens CommentDetailActivity for a result, and onActivityResult
 * copies the returned praise senders and replies into the matching row. Comment counts go out
 * through the optional onShortVideoCommentCallBack.
 */
package com.galnefen.topic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.CommentAdapter;
import com.galnefen.topic.adapter.viewHolder.ViewHolderHelper;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.component.WrapContentLinearLayoutManager;
import com.galnefen.topic.constans.CommentStyle;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.ReformDataBean;
import com.galnefen.topic.http.bean.SubMsgBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShortVideoCommentFragment extends BaseTopicFragment {
    /**
     * Request code passed to startActivityForResult in onDetailClick and matched again in
     * onActivityResult, so both uses must stay equal.
     */
    private static final int REQUEST_COMMENTDETAIL_CODE = 10002;
    private CommentAdapter commentAdapter = null;
    private TopicDialogView mTopicDialogView = null;
    /**
     * Starts as true and is overwritten in onCreate from the arguments; it picks the hint
     * background, decides whether the send dialog opens, and is forwarded to the detail screen.
     */
    private boolean enableComment = true;
    /**
     * Null until setCallBack is called, which is why showCommentCount checks it before use.
     */
    private onShortVideoCommentCallBack callBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here so that it exists when initView later attaches it to the
        // RecyclerView.
        commentAdapter = new CommentAdapter(getContext());
        commentAdapter.setCommentStyle(CommentStyle.SHORTVIDEO);
        commentAdapter.setOnItemClickListener(onItemClickListener);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments or no such key, commenting stays enabled.
            enableComment = bundle.getBoolean("key_enable_comment", true);
        }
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
        return R.layout.topic_layout_fragment_shortvideo_comment;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    /**
     * Builds the list query: topic id, ascsort false and a page size of 20. The time param is
     * added only when loadType is 2 and getDataMinTime is positive; for example a min time of 0
     * sends no time at all.
     */
    @Override
    protected List<NameValuePair> getHttpRequestParams(final int loadType) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicid", topicId));
        params.add(new NameValuePair("ascsort", false));
        params.add(new NameValuePair("pagesize", getPageSize()));

        if (2 == loadType && getDataMinTime() > 0) {
            params.add(new NameValuePair("time", getDataMinTime()));
        }

        return params;
    }

    @Override
    protected String getParentId() {
        return "";
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.COMMENT;
    }

    @Override
    protected String getTopicBusinessType() {
        return "commnet";
    }

    @Override
    protected String getTopicId() {
        return topicId;
    }

    /**
     * Paging runs in one direction only: load-more is on and pull-to-refresh is off.
     */
    protected boolean supportLoadMore() {
        return true;
    }

    protected boolean supportRefresh() {
        return false;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    /**
     * Returns 0 cached items, so the list stays empty until the first request answers.
     */
    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Tells RecyclerView that adapter changes never resize the view itself, which lets it skip
        // re-measuring on item updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(commentAdapter);

        // 加载头像
        RoundCornerImageView userIV = (RoundCornerImageView) rootView.findViewById(R.id
                .user_iv);
        // The avatar path comes from the host through CallbackUtil and is drawn at the livehall
        // user-icon dimension.
        String avatarPath = new CallbackUtil().getUserAvatar();

        int size = getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh);
        ViewHolderHelper.showHeadIcon(getContext(), avatarPath, userIV, size);

        TextView hintTV = (TextView) rootView.findViewById(R.id.comment_hint_tv);
        // The background only signals the state; the click handler below checks the same flag
        // again.
        if (enableComment) {
            hintTV.setBackgroundResource(R.drawable.topic_bg_comment_txt_shape);
        } else {
            hintTV.setBackgroundResource(R.drawable.bg_comment_txt_disable_shape);
        }
        hintTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With commenting disabled, a toast is shown and the dialog never opens.
                if (!enableComment) {
                    Toast.makeText(getContext(), R.string.topic_no_right, Toast
                            .LENGTH_SHORT).show();
                    return;
                }
                // 判断是否可以发送评论
                if (!checkBeforeSend()) {
                    return;
                }

                // Reaches here only once both the enable flag and checkBeforeSend have passed.
                showSendCommentDialog();
            }
        });
    }

    /**
     * Replaces the adapter's rows with the first page and returns how many rows it now holds.
     */
    @Override
    protected int refreshFirstPageData(List<ReformDataBean> newPageData) {
        commentAdapter.setData(newPageData);
        return newPageData.size();
    }

    /**
     * Appends the next page after the existing rows and returns the number appended.
     */
    @Override
    protected int mergeNextPageData(List<ReformDataBean> newPageData) {
        commentAdapter.addData(newPageData);

        return newPageData.size();
    }

    /**
     * New arrivals go in at the index the base class chooses for sending comments, not at the end.
     */
    @Override
    protected int insertNewArrivalData(List<ReformDataBean> list) {
        commentAdapter.insertData(list, getSendingCommentInsertIndex());
        return list.size();
    }

    @Override
    protected int getAdapterDataCnt() {
        return commentAdapter.getItemCount();
    }

    @Override
    protected List<ReformDataBean> getAdapterDataSource() {
        return commentAdapter.getDataSource();
    }

    /**
     * The count is dropped when no callback is set.
     */
    @Override
    protected void showCommentCount(int count) {
        if (null != callBack) {
            callBack.onCommentCount(count);
        }
    }

    @Override
    protected void submitSuccess() {
    }

    @Override
    protected void submitFailed(String errMsg) {

    }

    /**
     * Redraws only the row at index after its praise state changed.
     */
    @Override
    protected void updatePraiseData(List<ReformDataBean> dataArray, int index) {
        commentAdapter.notifyItem(index, dataArray);
    }

    /**
     * Field initializers run before onCreate, so this listener is already non-null when onCreate
     * hands it to the adapter.
     */
    private CommentAdapter.OnItemClickListener onItemClickListener = new CommentAdapter
            .OnItemClickListener() {
        @Override
        public void onUserHeadIconClick(Context context, String senderId, boolean
                isAnonymous) {
            CallbackUtil callbackUtil = new CallbackUtil();
            callbackUtil.onCommentUserIconClick(context, senderId, isAnonymous);
        }

        // Ignores rapid repeat taps, then requires login and a bound phone. The request asks for
        // the opposite of the current state: a praised comment is un-praised and vice versa.
        @Override
        public void onPraise(MsgBean msg) {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }

            CallbackUtil callbackUtil = new CallbackUtil();
            if (!callbackUtil.isLogined(getContext())) {
                return ;
            }
            if (!callbackUtil.isBindPhone(getContext())) {
                return ;
            }
            praiseComment(msg.getMsgid(), !msg.isPraised());
        }

        @Override
        public void onCommentShare(Context context, MsgBean info) {
            // The base class's share object travels along so the host can build the share content.
            new CallbackUtil().onCommentShareClick(context, info, getShareObject());
        }

        // Passes the comment, the enable flag and, when present, the share object; the result
        // comes back to onActivityResult under REQUEST_COMMENTDETAIL_CODE.
        @Override
        public void onDetailClick(MsgBean bean) {
            // 跳转评论详情
            Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
            intent.putExtra("key_detail_data", bean);
            intent.putExtra("key_enable_comment", enableComment);
            if (null != getShareObject()) {
                intent.putExtra("key_content_share_data", (Serializable) getShareObject());
            }
            startActivityForResult(intent, REQUEST_COMMENTDETAIL_CODE);
        }

        @Override
        public void onErrorClick(String msg) {

        }

        @Override
        public void onLoadHeadData() {
        }
    };

    /**
     * Non-OK results are ignored. For the detail screen, all three extras must be present, with a
     * non-empty parent id, before the row is updated and the count re-queried.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_COMMENTDETAIL_CODE) {
            String parentid = data.getStringExtra("key_child_parentid");
            MsgBean head = (MsgBean) data.getSerializableExtra("key_head_data");
            List<ReformDataBean> childComments = (List<ReformDataBean>) data.getSerializableExtra
                    ("key_child_comment");
            if (!TextUtils.isEmpty(parentid) && null != head && null != childComments) {
                refreshItemifNecessary(parentid, head, childComments);
                // Replies may have been added on the detail screen, so the total count is fetched
                // again.
                queryMsgCount();
            }
        }
    }

    /**
     * Scans every row for a message id equal to parentid. Praise senders are always replaced from
     * head, but replies are rebuilt only when the row has none or the returned list is longer. For
     * example, a row with 2 replies given 5 children is rebuilt to 5 with subcount 5, while 2 or
     * fewer children leave it as is.
     */
    private void refreshItemifNecessary(String parentid, MsgBean head, List<ReformDataBean>
            childComments) {
        // Iterates over a copy of the list, but the MsgBean objects are the same references, so
        // edits made here change the adapter's rows.
        List<ReformDataBean> dataSource = new ArrayList<>(commentAdapter.getDataSource());
        if (dataSource.size() > 0) {
            for (int i = 0; i < dataSource.size(); i++) {
                MsgBean src = dataSource.get(i).getMsgBean();
                if (src != null && !TextUtils.isEmpty(src.getMsgid()) && src.getMsgid().equals
                        (parentid)) {
                    src.setPraiseSenders(head.getPraiseSenders());
                    if (null == src.getSubmsgs() || childComments.size() > src.getSubmsgs()
                            .size()) {
                        List<SubMsgBean> submsgsList = new ArrayList<>();
                        SubMsgBean imsg = null;
                        // Each child reply is reduced to a SubMsgBean that carries the parent id,
                        // message id, sender, content and timestamp.
                        for (ReformDataBean child : childComments) {
                            imsg = new SubMsgBean();
                            imsg.setParentid(parentid);
                            imsg.setMsgid(child.getMsgBean().getMsgid());
                            imsg.setSender(child.getMsgBean().getSender());
                            imsg.setContent(child.getMsgBean().getContent());
                            imsg.setTimestamp(child.getMsgBean().getTimestamp());
                            submsgsList.add(imsg);
                        }
                        src.setSubmsgs(submsgsList);
                        src.setSubcount(submsgsList.size());
                    }

                    // Every matching row is redrawn, even when only the praise senders changed.
                    commentAdapter.notifyItem(i, dataSource);
                }
            }
        }
    }

    /**
     * 显示输入文本框
     */
    private void showSendCommentDialog() {
        // The dialog is created on first use and reused afterwards; its callback reads the
        // fragment's state when the user submits.
        if (mTopicDialogView == null) {
            mTopicDialogView = new TopicDialogView(getContext(), new TopicDialogView
                    .OnCommentBack() {

                @Override
                public boolean onComment(String text, String parentId) {


                    // Text is trimmed, so whitespace-only input counts as empty and shows a toast.
                    // Valid text is sent with an empty second argument and the dialog's parentId.
                    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {

                        KLog.d("SendTopicMessage");
                        sendTxtMsg(text.trim(), "", parentId);
                    } else {
                        KLog.d("无效的评论");
                        Toast.makeText(getContext(), R.string.topic_comment_cant_null, Toast
                                .LENGTH_SHORT).show();
                    }
                    // Returns false whether or not the text was sent.
                    return false;
                }

            });
        }
        mTopicDialogView.show();
    }

    /**
     * Implemented by the host to receive the comment count each time showCommentCount runs.
     */
    public interface onShortVideoCommentCallBack {
        void onCommentCount(int count);
    }

    /**
     * Replaces any earlier callback; passing null stops count updates.
     */
    public void setCallBack(onShortVideoCommentCallBack callBack) {
        this.callBack = callBack;
    }
}
