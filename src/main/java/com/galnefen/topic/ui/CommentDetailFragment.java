/*
 * Shows one comment, passed in through the fragment arguments, as a header above a paged list of
 * its replies, and lets the user post a reply or praise a reply. onCreate builds the
 * CommentAdapter and reads the arguments, and initView attaches that adapter to the list, adds the
 * header and wires the comment box. The overridden hooks supply the sub-message request, its
 * parameters and the page size, and put each loaded page into the adapter. The head comment's
 * msgid is the parentid of every request, so the argument bean must be present. The praiseChanges
 * flag records whether the user sent any praise toggle, and callers read it through
 * isPraiseChanges.
 */
package com.galnefen.topic.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.CommentAdapter;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.component.WrapContentLinearLayoutManager;
import com.galnefen.topic.constans.CommentStyle;
import com.galnefen.topic.constans.TopicContentType;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.ReformDataBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailFragment extends BaseTopicFragment{

    /**
     * Arguments key for the MsgBean of the head comment. getTopicId and getParentId dereference
     * contentBean, so the fragment needs this argument before any request is built.
     */
    public static final String KEY_DATA_CONTENT_BEAN = "key_data_content_bean";
    private MsgBean contentBean = null;
    private CommentAdapter detailAdapter =  null;
    private TopicDialogView mTopicDialogView = null;
    /**
     * Call setCommentStyle before onCreate. The adapter takes the style only in onCreate, while
     * initView reads this field again to pick the header layout.
     */
    private CommentStyle commentStyle = CommentStyle.NORAML;
    private boolean enableComment = true;
    /**
     * Set to true on the first praise toggle and never set back to false in this class.
     */
    private boolean praiseChanges = false;

    public void setCommentStyle(CommentStyle commentStyle) {
        this.commentStyle = commentStyle;
    }

    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        // The adapter is built in onCreate, before initView attaches it to the RecyclerView and
        // adds the header to it.
        detailAdapter = new CommentAdapter(getContext());
        detailAdapter.setCommentStyle(commentStyle);
        detailAdapter.setOnItemClickListener(onItemClickListener);
        dealIntentArgs();
    }

    private void dealIntentArgs(){
        Bundle bundle = getArguments();

        if(bundle!=null){
            contentBean = (MsgBean) bundle.getSerializable(KEY_DATA_CONTENT_BEAN);
            // A missing "key_enable_comment" value leaves commenting enabled.
            this.enableComment = bundle.getBoolean("key_enable_comment",true);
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
        return R.layout.topic_layout_fragment_commentdetail;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetSubMsgRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int loadeType) {
        // Every request asks for the replies of the head comment, with ascsort off and one page of
        // getPageSize items.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("parentid", getParentId()));
        params.add(new NameValuePair("ascsort", false));
        params.add(new NameValuePair("pagesize", getPageSize()));
        // load type 2: fetch older data before the current oldest item
        if(2==loadeType && getDataMinTime()>0){
            params.add(new NameValuePair("time", getDataMinTime()));
        }
        return params;
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.COMMENT_WITH_HEADVIEW;
    }

    @Override
    protected String getTopicBusinessType() {
        return "commnet";
    }

    @Override
    protected String getTopicId() {
        return contentBean.getTopicid();
    }

    @Override
    protected String getParentId() {
        return contentBean.getMsgid();
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        // The comment sits in a head view, and like CommentFragment with a head there is no pull
        // to refresh.
        return false;
    }
    @Override
    protected void initView(View rootView){
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(detailAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_IDLE:

                        KLog.d("SCROLL_STATE_IDLE");
                        if (swipeToLoadLayout.getVisibility() == View.VISIBLE) {
                            ViewCompat.canScrollVertically(view, 1);
                        }
                        break;
                }
            }
        });

        // SHORTVIDEO uses its own header layout. Every other style uses the default header. Both
        // headers are bound to the same contentBean.
        if(CommentStyle.SHORTVIDEO.equals(commentStyle)){
            //add short video header
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.topic_headview_shortvideo_commentdetail, mRecyclerView, false);
            detailAdapter.setNativeHead(headerView, contentBean);
        }else{
            //add header
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.topic_headview_commentdetail, mRecyclerView, false);
            detailAdapter.setNativeHead(headerView, contentBean);
        }

        TextView mCommentHintTv = rootView.findViewById(R.id.comment_hint_tv);
        // The box stays clickable when commenting is disabled. Only its background changes, and a
        // click shows the no-right toast.
        if(enableComment){
            mCommentHintTv.setBackgroundResource(R.drawable.topic_bg_comment_txt_shape);
        }else{
            mCommentHintTv.setBackgroundResource(R.drawable.bg_comment_txt_disable_shape);
        }

        mCommentHintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                if(!enableComment){
                    //示不允许评论
                    Toast.makeText(getContext(),R.string.topic_no_right,Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog opens only when the base-class checkBeforeSend returns true.
                if(!checkBeforeSend()){
                    return;
                }

                showSendCommentDialog();
            }
        });
    }


    @Override
    protected void submitSuccess() {

    }

    @Override
    protected void submitFailed(String err) {

    }

    @Override
    protected int refreshFirstPageData(List<ReformDataBean> dataList) {
        // setData replaces the adapter content with the first page. Each of these three hooks
        // returns the size of the page it received, not the adapter's total count.
        detailAdapter.setData(dataList);
        return dataList.size();
    }

    @Override
    protected int mergeNextPageData(List<ReformDataBean> dataList) {
        // addData adds the next page of older replies to the adapter.
        detailAdapter.addData(dataList);
        return dataList.size();
    }

    @Override
    protected int insertNewArrivalData(List<ReformDataBean> dataList) {
        // New arrivals go through insertData, separate from the page merge above.
        detailAdapter.insertData(dataList);
        return dataList.size();
    }

    @Override
    protected int getAdapterDataCnt() {
        return detailAdapter.getItemCount();
    }

    @Override
    protected List<ReformDataBean> getAdapterDataSource() {
        return detailAdapter.getDataSource();
    }

    @Override
    protected Long getDataMinTime(){
        // Uses the last adapter item as the paging cursor. It only counts when that item is a
        // HASSDATA entry with a MsgBean. An empty list or any other last item gives 0L, so no time
        // parameter is sent.
        List<ReformDataBean> list = getAdapterDataSource();
        int cnt = list.size();
        if(cnt>0){
            ReformDataBean bean = list.get(cnt-1);
            if(TopicContentType.HASSDATA.equals(bean.getContentType())){
                if(bean.getMsgBean()!=null){
                    return bean.getMsgBean().getTimestamp();
                }
            }
        }
        return 0L;
    }

    @Override
    protected boolean isHeadPraise(String msgid){
        // When the praised msgid is the head comment, its praise sender list is rebuilt through
        // TopicTools and the header is redrawn. The method returns true only in that case, and it
        // returns false when there is no head bean.
        if(contentBean!=null){
            if(contentBean.getMsgid().equals(msgid)){
                contentBean.setPraiseSenders(TopicTools.updatePraiseUserList(contentBean.getPraiseSenders()));
                detailAdapter.notifyNativeHead(contentBean);
            }
            return contentBean.getMsgid().equals(msgid);
        }
        return false;
    }

    public List<ReformDataBean> getChildComments(){
        // Returns whatever getDataSource gives back for the adapter, so callers see the list the
        // adapter holds.
        return getAdapterDataSource();
    }
    public MsgBean getHeadData(){
        return  contentBean;
    }

    @Override
    protected void updatePraiseData(List<ReformDataBean> dataList, int praiseStatus) {
        // Passes the praise status and the affected items to the adapter to redraw them.
        detailAdapter.notifyItem(praiseStatus,dataList);
    }


    private void showSendCommentDialog(){
        // The dialog is built once and reused on every later click. Image input is switched off
        // again each time before it is shown.
        if(mTopicDialogView == null){
            mTopicDialogView = new TopicDialogView(getContext(), new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String commentStr, String extraJson) {
                    // Null, empty or whitespace-only text only shows a toast. Other text is
                    // trimmed, for example "  hi " becomes "hi", and is sent with an empty second
                    // argument and the dialog's extraJson. The callback returns false in both
                    // cases.
                    if(TextUtils.isEmpty(commentStr)||TextUtils.isEmpty(commentStr.trim())){
                        KLog.d("无效的评论");
                        Toast.makeText(getContext(),R.string.topic_comment_cant_null,Toast.LENGTH_SHORT).show();
                    }else{
                        KLog.d("SendTopicMessage");
                        sendTxtMsg(commentStr.trim(),"", extraJson);
                    }
                    return false;
                }
            });
        }
        mTopicDialogView.setEnableImage(false);
        mTopicDialogView.show();
    }

    private CommentAdapter.OnItemClickListener onItemClickListener = new CommentAdapter.OnItemClickListener() {
        @Override
        public void onLoadHeadData() {

        }

        @Override
        public void onUserHeadIconClick(Context c, String userNo, boolean isAnonymous) {
            new CallbackUtil().onCommentUserIconClick(c,userNo,isAnonymous);
        }

        @Override
        public void onPraise(MsgBean bean) {
            // A fast double click is ignored without any feedback.
            if(CommonUtil.isFastDoubleClick()){
                //快速点击
            }else{
                // Praising requires a logged-in user with a bound phone. Otherwise the handler
                // returns before anything is sent.
                if(!new CallbackUtil().isLogined(getContext())){
                    return;
                }
                if(!new CallbackUtil().isBindPhone(getContext())){
                    return;
                }
                // Sends the opposite of the bean's current praise state. The flag is set right
                // after the call, without waiting for a result.
                praiseComment(bean.getMsgid(), !bean.isPraised());
                praiseChanges = true;
            }
        }

        @Override
        public void onCommentShare(Context c, MsgBean bean) {
            // Shares the reply together with the base-class share object.
            new CallbackUtil().onCommentShareClick(c,bean,getShareObject());
        }

        @Override
        public void onDetailClick(MsgBean bean) {

        }

        @Override
        public void onErrorClick(String msg) {

        }
    };

    /**
     * Reports whether this fragment sent any praise toggle since it was created.
     */
    public boolean isPraiseChanges() {
        return praiseChanges;
    }
}
