/*
 * Binds the header of a short-video comment detail list through BaseShortVideoViewHolder with
 * fixed mode and size strings, then appends the sender's IP origin. The IP view is looked up on
 * the same inflated layout after initBaseView.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.topic.R;
import com.galnefen.topic.adapter.CommentAdapter;
import com.galnefen.topic.http.bean.MsgBean;

public class ShortVideoHeadViewHolder extends BaseShortVideoViewHolder {

    private TextView tvIPHead;

    public ShortVideoHeadViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_headview_shortvideo_commentdetail, parent,false));
        initBaseView(itemView);
        initView(itemView);
    }

    private void initView(View v) {
        tvIPHead = v.findViewById(R.id.tv_ip_head);
    }

    public void bindData(Context context, MsgBean msgBody,  CommentAdapter.OnItemClickListener onItemClickListener) {
        bindBaseData(context,msgBody,onItemClickListener,"SHORTVIDEO","17");
        // The label is written only when the view exists and the address is non-empty; otherwise
        // it keeps whatever text it had.
        if (tvIPHead != null && !TextUtils.isEmpty(msgBody.getIpAddress())) {
            tvIPHead.setText(" · " + msgBody.getIpAddress());
        }
    }


}
