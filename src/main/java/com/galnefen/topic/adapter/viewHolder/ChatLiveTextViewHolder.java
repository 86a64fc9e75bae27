/*
 * Binds a plain text chat message in the live room: an avatar, then a line made of the sender
 * name, a colon and the content. Tapping the avatar sends the sender's uid, and whether the
 * message came from a channel, to a CallbackUtil that is created fresh for each click.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.topic.R;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.MsgBean;

public class ChatLiveTextViewHolder extends RecyclerView.ViewHolder {

    private TextView chatContent;
    private RoundCornerImageView userIcon;

    public ChatLiveTextViewHolder(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_livechat_list, parent, false));
    }

    public ChatLiveTextViewHolder(View view) {
        super(view);
        chatContent = view.findViewById(R.id.tv_mixedstr);
        userIcon = view.findViewById(R.id.user_iv);

    }

    public void bindLiveChatData(final Context context, final MsgBean msgBean) {
        String userIconUrl = TopicTools.getSenderAvatar(msgBean.getSender());
        // The avatar is loaded at the chat icon size, not the livehall size used by the goods and
        // live red packet rows.
        int targetSize = context.getResources().getDimensionPixelSize(R.dimen.topic_chat_usericon_wh);
        ViewHolderHelper.showHeadIcon(context, userIconUrl, userIcon, targetSize);
        // 文本聊天
        showChatInfo(context, msgBean, chatContent);
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is read when the avatar is tapped, from the message bound then, so the
                // sender must be non-null at that point.
                String senderId = msgBean.getSender().getUid();
                boolean isChannel  = TopicTools.isChannelSender(msgBean.getContext());
                new CallbackUtil().onCommentUserIconClick(context,senderId,isChannel);
            }
        });
    }

    /**
     * Sets the plain "name: content" text first. It then hands MyURLSpan.dealURLLink the same text,
     * HTML-escaped, in font tags, with the name in #d0d0d0 and the colon plus content in #e0e0e0,
     * and no click listener.
     */
    private void showChatInfo(Context context, MsgBean bean, TextView textView) {
        // 文本聊天
        String senderName = TopicTools.getSenderName(bean.getSender());
        // If the content is null, String.valueOf makes the markup read null, which matches the
        // plain text. A name such as a<b is escaped to a&lt;b, so it is not read as a tag.
        String tvText = senderName + context.getResources().getString(R.string.topic_colon) + bean.getContent();
        String tvTest = "<font color='#d0d0d0'>" + TextUtils.htmlEncode(String.valueOf(senderName)) +"</font>"+ "<font color='#e0e0e0'>" + context.getResources().getString(R.string.topic_colon) + TextUtils.htmlEncode(String.valueOf(bean.getContent())) + "</font>";
        textView.setText(tvText);
        MyURLSpan.dealURLLink(textView, tvTest, null);
    }

}
