/*
 * Plain-text comment row: the constructor inflates the text layout and hands it to
 * BaseCommentViewHolder.initBaseView, and binding delegates entirely to bindBaseInfo with no extra
 * views of its own.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galnefen.topic.R;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.List;

public class CommentTextViewHolder extends BaseCommentViewHolder {

    public CommentTextViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_comment_list_txt, parent, false));
        initBaseView(itemView);
    }

    public void bindCommentTxtData(Context context, MsgBean commentData, List<SubMsgBean> commentList,boolean isLiveComment) {
        bindBaseInfo(context, commentData, commentList,isLiveComment);

    }
}
