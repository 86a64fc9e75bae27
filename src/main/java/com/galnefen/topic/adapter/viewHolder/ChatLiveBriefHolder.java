/*
 * Shows a room brief message as one text line in the notice row layout, tinted with the
 * summary_shop color. The avatar view is looked up but not set here, and the message content is
 * shown as is.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.topic.R;
import com.galnefen.topic.http.bean.MsgBean;

public class ChatLiveBriefHolder extends RecyclerView.ViewHolder {

    private TextView chatContent;
    private RoundCornerImageView userIcon;

    public ChatLiveBriefHolder(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_livechat_notice_list, parent, false));
    }

    public ChatLiveBriefHolder(View view) {
        super(view);
        chatContent = view.findViewById(R.id.tv_mixedstr);
        userIcon = view.findViewById(R.id.user_iv);
    }

    public void bindLiveChatData(Context context, MsgBean liveChat) {
        // 房间简介 状态为简介
        showChatInfo(context, liveChat, chatContent);
    }

    /**
     * Both text and color are set on each bind, so a recycled row never keeps a previous color.
     */
    private void showChatInfo(Context context, MsgBean chatRecord, TextView textView) {
        textView.setText(chatRecord.getContent());
        textView.setTextColor(context.getResources().getColor(R.color.summary_shop));
    }
}
