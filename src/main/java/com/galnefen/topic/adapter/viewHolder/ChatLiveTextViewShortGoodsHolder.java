/*
 * Binds a text chat message for the short goods live layout. It builds the same name, colon and
 * content line as the regular live text row, with the name in #ffbe0f and the rest in white. The
 * avatar is hidden on every bind, and no click handling is attached to the row or the avatar.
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
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.MsgBean;

public class ChatLiveTextViewShortGoodsHolder extends RecyclerView.ViewHolder{

    private TextView chatContent;
    private RoundCornerImageView userIcon;

    public ChatLiveTextViewShortGoodsHolder(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_livechat_list_short_goods, parent, false));
    }

    public ChatLiveTextViewShortGoodsHolder(View view) {
        super(view);
        chatContent = view.findViewById(R.id.tv_mixedstr);
        userIcon = view.findViewById(R.id.user_iv);

    }

    public void bindLiveChatData(final Context context, final MsgBean msgBean) {
        String userIconUrl = TopicTools.getSenderAvatar(msgBean.getSender());
        int targetSize = context.getResources().getDimensionPixelSize(R.dimen.topic_chat_usericon_wh);
        // 文本聊天
        showChatInfo(context, msgBean, chatContent);
        // GONE is used rather than INVISIBLE, so the text takes the avatar's space.
        userIcon.setVisibility(View.GONE);
    }

    private void showChatInfo(Context context, MsgBean bean, TextView textView) {
        // 文本聊天
        String senderName = TopicTools.getSenderName(bean.getSender());
        // The plain text is set first. The markup built beside it goes to MyURLSpan with no click
        // listener. String.valueOf turns a null name or content into the word null in both forms.
        String tvText = senderName + context.getResources().getString(R.string.topic_colon) + bean.getContent();
        String tvTest = "<font color='#ffbe0f'>" + TextUtils.htmlEncode(String.valueOf(senderName)) +"</font>"+ "<font color='#FFFFFF'>" + context.getResources().getString(R.string.topic_colon) + TextUtils.htmlEncode(String.valueOf(bean.getContent())) + "</font>";
        textView.setText(tvText);
        MyURLSpan.dealURLLink(textView, tvTest, null);
    }


}
