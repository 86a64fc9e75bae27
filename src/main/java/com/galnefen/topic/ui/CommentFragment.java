/*
 * Shows a topic's comments as a paged list in a RecyclerView. The base fragment runs the requests
 * and hands results to the refresh, merge and insert callbacks here, which feed one adapter.
 * onCreate reads the arguments and builds the adapter. A head view or action menu takes effect in
 * initView only if it was set before initView runs. Item clicks open the detail or new-comment
 * screen for a result, and onActivityResult patches the matching row in place. A scroll listener
 * passes events on to an optional outside listener, reports reaching the bottom, and switches
 * load-more on or off when the list is short.
 */
package com.galnefen.topic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.adapter.CommentAdapter;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.component.WrapContentLinearLayoutManager;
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

public class CommentFragment extends BaseTopicFragment {

    /**
     * Request codes that tell onActivityResult which launched activity is returning.
     */
    private static final int REQUEST_NEWCOMMENT_CODE = 10001;
    private static final int REQUEST_COMMENTDETAIL_CODE = 10002;

    /**
     * Argument keys read in onCreate; the comment-enable and font-size arguments use the literal
     * keys "key_enable_comment" and "fontSize".
     */
    public static final String USE_DIALOG_TXT_INPUT = "use.dialog.input.txt";
    public static final String MANUAL_DISABLE_LOAD_MORE = "manual.disable.load.more";

    private BindHeadViewDataListener mListener;

    private boolean isScrollConflict = false;
    /**
     * Replaced in onCreate whenever arguments exist; Bundle.getString gives null there if the
     * "fontSize" key is absent.
     */
    private String fontSize = "17";//字号

    private CommentAdapter commentAdapter = null;
    private View mHeadView;
    /**
     * Forwarded to the detail screen so it can allow or block replies.
     */
    private boolean enableComment = true;

    private TopicDialogView mTopicDialogView = null;

    /** 发布评论是否使用Dialog输入框，默认为navigate到发布评论页面 */
    boolean useDialogTxtInput = false;
    /**
     * Has effect only together with a short list; see isDisableLoadMoreByManual, which also needs
     * fewer than six adapter items.
     */
    private boolean disableLoadMoreByManual = false;

    /**
     * True until the first onBottom call, so only the first bottom reach is reported as the first
     * one.
     */
    private boolean diesEndReachedYet = true;

    public boolean isUseDialogTxtInput() {
        return useDialogTxtInput;
    }

    public void setUseDialogTxtInput(boolean useDialogTxtInput) {
        this.useDialogTxtInput = useDialogTxtInput;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments()!=null){
            useDialogTxtInput = getArguments().getBoolean(USE_DIALOG_TXT_INPUT, false);
            disableLoadMoreByManual = getArguments().getBoolean(MANUAL_DISABLE_LOAD_MORE, false);
            enableComment = getArguments().getBoolean("key_enable_comment", true);
            fontSize = getArguments().getString("fontSize");
        }
        // The adapter exists from here on, so setRecyclerViewState, which dereferences it without
        // a check, must not run before onCreate.
        commentAdapter = new CommentAdapter(getContext(), fontSize);
        commentAdapter.setOnItemClickListener(itemClickListener);
    }

    private RecyclerView.OnScrollListener scrollListener = null;
    /** 列表滚动到底部强制禁用加载更多功能 */
    private boolean forbidChange = false;

    public void setHeadView(View headView) {
        mHeadView = headView;
    }

    /**
     * Row 0 is refreshed because a head view, when set, occupies the first adapter position, which
     * handleLocation also assumes.
     */
    public void notifyHeadViewChanged() {
        if(commentAdapter!=null) {
            commentAdapter.notifyItemChanged(0);
        }
    }

    private CommentAdapter.OnItemClickListener itemClickListener = new CommentAdapter.OnItemClickListener() {
        @Override
        public void onDetailClick(MsgBean detailData) {
            KLog.d();
            Intent intent = new Intent(getActivity(),CommentDetailActivity.class);
            intent.putExtra("key_detail_data",detailData);
            intent.putExtra("key_enable_comment",enableComment);
            if (getShareObject() != null){
                intent.putExtra("key_content_share_data",(Serializable) getShareObject());
            }
            startActivityForResult(intent, REQUEST_COMMENTDETAIL_CODE);
        }

        @Override
        public void onUserHeadIconClick(Context context, String userId, boolean isAnonymousValue) {
            new CallbackUtil().onCommentUserIconClick(context,userId,isAnonymousValue);
        }

        @Override
        public void onPraise(MsgBean msgBean) {
            // Leaves silently on a fast repeat tap, or when the user is not logged in or has no
            // bound phone; otherwise it requests the opposite of the current state, so a praised
            // comment sends false.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            if(!new CallbackUtil().isLogined(getContext())){
                return;
            }
            if(!new CallbackUtil().isBindPhone(getContext())){
                return;
            }
            praiseComment(msgBean.getMsgid(), !msgBean.isPraised());
        }

        @Override
        public void onErrorClick(String retry) {
            KLog.d();
            refreshOnErrorClick(retry);
        }

        @Override
        public void onLoadHeadData() {
            // The head view's content is bound by the outside listener, if one was registered.
            if(mListener!=null){
                mListener.bindRichData();
            }
        }

        @Override
        public void onCommentShare(Context context,MsgBean msgBean) {
            new CallbackUtil().onCommentShareClick(context,msgBean,getShareObject());
        }

    };

    @Override
    protected boolean supportRefresh() {
        return !withHead();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.topic_layout_fragmt_comment;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getPageSize() {
        // Also sent as the "pagesize" request parameter.
        return 20;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    @Override
    protected String getParentId() {
        return "";
    }

    @Override
    protected String getTopicBusinessType() {
        return "commnet";
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int loadType) {
        // Every request carries topicid, ascsort=false and pagesize. For loadType 2 (load more),
        // "time" is added only when getDataMinTime() is positive. For example, a first load sends
        // three pairs, and a load more with a min time of 1500 sends four, the last being
        // time=1500.
        final List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();

        paramsValue.add(new NameValuePair("topicid",topicId));
        paramsValue.add(new NameValuePair("ascsort", false));
        paramsValue.add(new NameValuePair("pagesize", getPageSize()));
        // 2: 加载更多
        if (2 == loadType) {
            if (getDataMinTime() > 0L) {
                paramsValue.add(new NameValuePair("time", getDataMinTime()));
            }
        }

        return paramsValue;
    }

    @Override
    protected TopicType getTopicType() {
        // The type follows whether a head view exists, so it changes if setHeadView is called
        // later.
        if(withHead()){
            return TopicType.COMMENT_WITH_HEADVIEW;
        }
        return TopicType.COMMENT;
    }

    public void setRecyclerViewState(String size){
        // Only the exact string "0" turns full screen on; any other value, null included, turns it
        // off.
        if(TextUtils.equals("0",size)){
            commentAdapter.setFullScreen(true);
        }else{
            commentAdapter.setFullScreen(false);
        }
    }

    @Override
    protected String getTopicId() {
        return topicId;
    }

    @Override
    protected void submitSuccess() {

    }

    @Override
    protected void submitFailed(String reason) {

    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    private FrameLayout mBottomContainer;
    private TopicActionMenu mTopicActionMenu;

    public void setTopicActionMenu(TopicActionMenu menu) {
        // A null menu is ignored, so an earlier menu stays in place.
        if (menu != null) {
            mTopicActionMenu = menu;
        }
    }

    @Override
    protected void initView(View view) {
        // Container that receives the action menu at the end of initView.
        mBottomContainer = (FrameLayout) view.findViewById(R.id.bottom_line);

        // The idle handler and handleLocation both cast the layout manager to LinearLayoutManager.
        final WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(commentAdapter);

        if(isScrollConflict){
            mRecyclerView.setNestedScrollingEnabled(false);
        }
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
                // Once scrolling stops, the handler checks for the bottom and, in manual mode,
                // decides whether load-more may be offered.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    KLog.d("first:" + first + " last:" + last + " total:" + totalItemCount);
                    KLog.d("SCROLL_STATE_IDLE");
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // The bottom counts as reached when the last visible index is at least
                    // total-1; with 25 items and row 24 visible, onBottom fires. The child check
                    // keeps an empty list from firing, and it fires again on every idle stop at
                    // the bottom.
                    if (linearLayoutManager.getChildCount() > 0  && lastVisibleItem >= totalItemCount-1) {
                        onBottom();
                    }
                    // This branch runs only when the argument flag is set, the adapter holds fewer
                    // than six items, and the swipe layout is shown.
                    if(isDisableLoadMoreByManual() && swipeToLoadLayout.getVisibility() == View.VISIBLE){
                        // At the top while the last row is not fully visible, load-more is
                        // switched off and any loading stops, and the method returns so the
                        // enabling step below is skipped.
                        if(!ViewCompat.canScrollVertically(recyclerView, -1)) {
                            if (last != totalItemCount-1) {
                                KLog.d("SCROLL_STATE_IDLE 4444");
                                swipeToLoadLayout.setLoadMoreEnabled(false);
                                swipeToLoadLayout.setLoadingMore(false);
                                return;
                            }
                        }

                        // At the very end, load-more is switched back on only when comment data
                        // exists and setLoadMoreDisable has not set forbidChange.
                        if (!ViewCompat.canScrollVertically(recyclerView, 1) && supportLoadMore() && !forbidChange) {
                            KLog.d("SCROLL_STATE_IDLE 2222");
                            swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore() && hasCommentData());
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KLog.d("SCROLL_STATE_DRAGGING");
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    KLog.d("SCROLL_STATE_SETTLING");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        if(withHead()){
            commentAdapter.setGeneralHead(mHeadView);
        }
        if (null != mTopicActionMenu) {
            // removeAllViews clears every child of the previous parent, not only the menu, so that
            // the menu can be added to the bottom container.
            ViewParent parent = mTopicActionMenu.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
            mBottomContainer.addView(mTopicActionMenu);
        }
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setLoadMoreDisable(boolean disable){
        // The flag is always stored, but the layout is switched off at once only in manual mode.
        // Passing false switches nothing on; that waits for the next idle stop at the bottom.
        forbidChange = disable;
        if(swipeToLoadLayout != null && isDisableLoadMoreByManual() && disable){
            swipeToLoadLayout.setLoadingMore(false);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
        KLog.d("SCROLL_STATE_IDLE forbidChange:" + forbidChange);
    }

    private boolean hasCommentData(){
        return commentAdapter!=null && commentAdapter.hasCommentDate();
    }

    @Override
    protected boolean isDisableLoadMoreByManual() {
        // With the argument set, 5 adapter items give true and 6 give false; getItemCount counts
        // every adapter row, the head included.
        boolean lessThanSixItem = commentAdapter !=null && commentAdapter.getItemCount() < 6;
        return lessThanSixItem && disableLoadMoreByManual;
    }

    @Override
    protected int loadCacheData() {
        // No cache is used, so zero items are reported.
        return 0;
    }

    @Override
    protected int refreshFirstPageData(List<ReformDataBean> beans) {
        // These data callbacks return the number of beans given, which is the count the base class
        // receives back.
        commentAdapter.setData(beans);
        return beans.size();
    }

    @Override
    protected int mergeNextPageData(List<ReformDataBean> beans) {
        commentAdapter.addData(beans);
        return beans.size();
    }

    @Override
    protected int insertNewArrivalData(List<ReformDataBean> beans) {
        // New arrivals go in at the index given by getSendingCommentInsertIndex rather than at the
        // end.
        commentAdapter.insertData(beans,getSendingCommentInsertIndex());
        return beans.size();
    }

    @Override
    protected int getAdapterDataCnt() {
        return commentAdapter.getItemCount();
    }

    @Override
    protected List<ReformDataBean> getAdapterDataSource() {
        return commentAdapter.getDataSource();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; for an OK result, data is dereferenced without a null
        // check.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_NEWCOMMENT_CODE: {
                // The sent comment comes back as a serialized MsgBean and is handled the same way
                // as one sent from the dialog.
                MsgBean msg = (MsgBean) data.getSerializableExtra("result_data_msg");
                handleAfterMsgSent(msg);
            }
            break;

            case REQUEST_COMMENTDETAIL_CODE: {
                String commentId = data.getStringExtra("key_child_parentid");
                MsgBean headBack = (MsgBean) data.getSerializableExtra("key_head_data");
                List<ReformDataBean> commentChilds = (List<ReformDataBean>) data.getSerializableExtra("key_child_comment");
                // The row is patched and the count queried only if all three extras are present;
                // the praise flag is checked on its own, so a praise change still updates the row
                // even without child data.
                if (!TextUtils.isEmpty(commentId) && headBack != null && commentChilds != null) {
                    refreshItemifNecessary(commentId, headBack, commentChilds);
                    queryMsgCount();
                }
                boolean isPraiseReturn = data.getBooleanExtra("key_praise_data", false);
                if (!TextUtils.isEmpty(commentId) && isPraiseReturn) {
                    updatePraiseStatus(commentId);
                }
            }
            break;
            default:
                break;
        }
    }

    private void refreshItemifNecessary(String commentId, MsgBean headBack, List<ReformDataBean> commentChilds){
        // Only the list is copied; the beans are the adapter's own, so the setters below change
        // the displayed items directly.
        List<ReformDataBean> dataSource = new ArrayList<>(commentAdapter.getDataSource());
        if(dataSource.size() > 0){
            for(int i=0;i<dataSource.size();i++){
                MsgBean mBean = dataSource.get(i).getMsgBean();
                // The loop does not break, so every row with a matching id is updated and
                // notified.
                if(mBean.getMsgid().equals(commentId)){
                    mBean.setPraiseSenders(headBack.getPraiseSenders());
                    // Child replies are rebuilt only when the row has none or the detail screen
                    // returned more; a row holding 2 that gets 3 back is rebuilt with subcount 3,
                    // while getting 2 back keeps the old list. Praise senders are copied either
                    // way.
                    if(mBean.getSubmsgs() == null || commentChilds.size() > mBean.getSubmsgs().size()){
                        List<SubMsgBean> childs = new ArrayList<>();
                        for(ReformDataBean childComment : commentChilds){
                            SubMsgBean child = new SubMsgBean();
                            child.setParentid(commentId);
                            child.setMsgid(childComment.getMsgBean().getMsgid());
                            child.setSender(childComment.getMsgBean().getSender());
                            child.setContent(childComment.getMsgBean().getContent());
                            child.setTimestamp(childComment.getMsgBean().getTimestamp());
                            childs.add(child);
                        }
                        mBean.setSubmsgs(childs);
                        mBean.setSubcount(childs.size());
                    }
                    commentAdapter.notifyItem(i, dataSource);
                }
            }
        }
    }

    @Override
    protected void updatePraiseData(List<ReformDataBean> datas, int position) {
        // Redraws one row from the supplied list after a praise change.
        commentAdapter.notifyItem(position, datas);
    }

    private boolean withHead() {
        return mHeadView != null;
    }

    @Override
    protected void showCommentCount(int count) {
        // The count is dropped when no listener is registered.
        if(msgCountListener != null){
            msgCountListener.updateMsgCount(count);
        }
    }

    //数据绑定
    public interface BindHeadViewDataListener{
        void bindRichData();
    }
    public void setBindDataListenr(BindHeadViewDataListener listener){
        mListener = listener;
    }

    public void setSize(String size){
        // Set before onCreate, this value is overwritten whenever arguments exist; after onCreate
        // it is pushed into the adapter.
        this.fontSize = size;
        if(null != commentAdapter){
            commentAdapter.setSize(size);
        }
    }

    public void setIsScrollConflict(boolean isScrollConflict){
        // Read only in initView, so it must be set before the view is built to have any effect.
        this.isScrollConflict = isScrollConflict;
    }

    private void showSendCommentDialog(Context context){
        // The dialog is built once and reused, keeping the context from the first call.
        if(mTopicDialogView == null){
            mTopicDialogView = new TopicDialogView(context, new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String commentTxt ,String replayName) {
                    // Empty or whitespace-only text shows a toast; other text is sent trimmed,
                    // with an empty second argument and the reply name. false is returned in both
                    // cases.
                    if (!TextUtils.isEmpty(commentTxt) && !TextUtils.isEmpty(commentTxt.trim())) {
                        KLog.d("SendTopicMessage");
                        sendTxtMsg(commentTxt.trim(),"", replayName);
                    } else {
                        KLog.d("无效的评论");
                        Toast.makeText(getContext(), R.string.topic_comment_cant_null, Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            });
        }
        mTopicDialogView.show();
    }

    public void gotoSubmitComment(Context context) {
        // With no topic id a toast is shown and nothing opens; the activity result then arrives
        // under REQUEST_NEWCOMMENT_CODE.
        if(TextUtils.isEmpty(topicId)){
            ToastUtil.showToast(getResources().getString(R.string.topic_no_right));
            return;
        }
        if(!isUseDialogTxtInput()) {
            Intent intent = new Intent(this.getActivity(), NewCommentActivity.class);
            intent.putExtra("KEY_NEWCOMMENT_DATA", topicId);
            intent.putExtra("KEY_BUSINESS_TYPE", getTopicBusinessType());
            startActivityForResult(intent, REQUEST_NEWCOMMENT_CODE);
        }else{
            // The dialog path runs checkBeforeSend first, while the activity path opens without
            // it.
            if(checkBeforeSend()){
                showSendCommentDialog(context);
            }
        }
    }

    public void handleLocation() {
        //计算列表项,回到顶部

        final int head = withHead()?1:0;

        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        //计算第一个和最后一个可见项
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        //如果目标项在显示范围内，直接scrollBy
        if (first < head && head < last) {
            View view = mRecyclerView.getChildAt(head);
            int top = view.getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(head);
        }
    }

    public void scrollByVertical(int pixelDelta){
        // Does nothing before the list view exists.
        if(mRecyclerView != null) {
            mRecyclerView.scrollBy(0, pixelDelta);
        }
    }

    private OnMsgCountListener msgCountListener = null;
    public OnMsgCountListener getMsgCountListener() {
        return msgCountListener;
    }

    public void setMsgCountListener(OnMsgCountListener msgCountListener) {
        this.msgCountListener = msgCountListener;
    }

    public interface OnMsgCountListener {
        void updateMsgCount(int count);
    }

    private OnScrollToEndListener scrollToEndListener = null;

    public void setScrollToEndListener(OnScrollToEndListener listener) {
        this.scrollToEndListener = listener;
    }

    public void onBottom() {
        if (null != scrollToEndListener) {
            // The first call passes true and later calls pass false, because the flag is cleared
            // even when no listener is set.
            scrollToEndListener.onReachEnd(diesEndReachedYet);
        }
        diesEndReachedYet = false;
    }

    public interface OnScrollToEndListener {
        void onReachEnd(boolean isFirst);
    }
}
