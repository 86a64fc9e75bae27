/*
 * Binds a video-goods comment row. The constructor inflates the layout, then lets the base class
 * and initView look up their views in it. bindData fills the shared parts through bindBaseData,
 * then initCommentReply sets the pin icon, the function row, the child-reply area and the share
 * handler, and finally clears the whole-row click listener.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.topic.R;
import com.galnefen.topic.adapter.CommentAdapter;
import com.galnefen.topic.http.bean.MsgBean;

public class VideoGoodsCommentViewHolder extends BaseVideoGoodsViewHolder {

    private ImageView topIcon;
    private LinearLayout ll_func;
    private TextView tv_Reply;
    private TextView tv_Share;

    private View replyView;
    private TextView tvReplyTime1;
    private TextView tvReplyTime2;
    private TextView tvReplyTime3;

    private TextView tvReplyContent1;
    private TextView tvReplyContent2;
    private TextView tvReplyContent3;

    public VideoGoodsCommentViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_comment_list_videogoods, parent, false));
        initBaseView(itemView);
        initView(itemView);
    }

    private void initView(View commentView) {
        topIcon = commentView.findViewById(R.id.iv_top);
        ll_func = commentView.findViewById(R.id.ll_func);
        tv_Reply = commentView.findViewById(R.id.tv_reply);
        tv_Share = commentView.findViewById(R.id.tv_share);
        replyView = commentView.findViewById(R.id.ll_child_comment);
        tvReplyTime1 = commentView.findViewById(R.id.tv_child_one_time);
        tvReplyTime2 = commentView.findViewById(R.id.tv_child_two_time);
        tvReplyTime3 = commentView.findViewById(R.id.tv_child_three_time);
        tvReplyContent1 = commentView.findViewById(R.id.tv_child_one);
        tvReplyContent2 = commentView.findViewById(R.id.tv_child_two);
        tvReplyContent3 = commentView.findViewById(R.id.tv_child_three);
    }

    public void bindData(Context context, MsgBean data, boolean hideFunction,  CommentAdapter.OnItemClickListener listener) {
        bindBaseData(context, data, listener);
        initCommentReply(context, data, hideFunction, false, listener);
        // Runs last, so any row-level click handler from an earlier bind or from bindBaseData is
        // dropped.
        itemView.setOnClickListener(null);
    }

    private void initCommentReply(Context context, MsgBean msgBody, boolean hideFunction,  boolean isHot,  CommentAdapter.OnItemClickListener listener) {
        // A null comment returns before any view is touched, so a recycled row keeps the pin and
        // function visibility from its previous bind.
        if(msgBody == null ) return;
        if(msgBody.isIstop()) {
            topIcon.setVisibility(View.VISIBLE);
        } else {
            topIcon.setVisibility(View.GONE);
        }

        // This branch leaves the child-reply area as it was; only the other branch sets it.
        if(hideFunction) {
            ll_func.setVisibility(View.GONE);
            tv_Reply.setVisibility(View.GONE);
            tv_Share.setVisibility(View.GONE);
        }else {
            // bindData always passes isHot as false, which gives GONE here, so the function row,
            // reply and share end up hidden on both branches.
            int visible = isHot ? View.VISIBLE : View.GONE;
            ll_func.setVisibility(visible);
            tv_Reply.setVisibility(visible);
            tv_Share.setVisibility(visible);

            replyView.setVisibility(isHot ? View.VISIBLE : View.GONE);
        }

        // A new listener is set on every bind, replacing the old one, so a recycled share button
        // acts on this bind's comment and context.
        tv_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onCommentShare(context, msgBody);
                }
            }
        });
    }
}
