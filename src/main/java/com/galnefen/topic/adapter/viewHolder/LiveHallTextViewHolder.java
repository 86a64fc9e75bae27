/*
 * Plain-text live-hall row: the constructor inflates the text layout and passes it to
 * BaseLiveHallViewHolder.initBaseView, and binding only forwards the message, comment list and
 * position to bindBaseInfo.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galnefen.topic.R;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.List;

public class LiveHallTextViewHolder extends BaseLiveHallViewHolder {


    public LiveHallTextViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_livehall_list_text, parent, false));
        initBaseView(itemView);
    }

    public void bindLiveHallTextData(Context context, MsgBean commentData, List<SubMsgBean> commentList, int position) {
        bindBaseInfo(context, commentData, commentList, position);

    }
}
