/*
 * Binds one plain chat message into an inflated row showing the time, the text, an optional IP
 * suffix, the sender name and a round avatar. The constructor inflates the layout and caches the
 * child views once. bindNormalChatData then fills them from a MsgBean each time the row is reused.
 * It also installs an avatar click handler that forwards the sender's uid to CallbackUtil.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.util.DateUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.MsgBean;

public class ChatNormalTextViewHolder extends RecyclerView.ViewHolder {

    private ImageView iv_host;
    private RoundCornerImageView userIcon;
    private TextView tv_content,tv_time,tv_name,tvIpLive;

    public ChatNormalTextViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_normalchat_list, parent, false));

        tv_name = (TextView) itemView.findViewById(R.id.name_tv);
        tv_time = (TextView) itemView.findViewById(R.id.time_tv);
        tv_content = (TextView) itemView.findViewById(R.id.comment_tv);
        iv_host = (ImageView) itemView.findViewById(R.id.host_iv);
        userIcon = (RoundCornerImageView)itemView.findViewById(R.id.user_iv);
        tvIpLive = (TextView) itemView.findViewById(R.id.tv_ip_live);
    }

    /**
     * Every cached view is rewritten on each call, so a recycled row keeps no text from its
     * previous message.
     */
    public void bindNormalChatData(final Context context, final MsgBean msgBean) {
        String dateTime = DateUtil.getComDateTimeStr(msgBean.getTimestamp());
        tv_time.setText(dateTime);
        tv_content.setText(msgBean.getContent());
        if (!TextUtils.isEmpty(msgBean.getIpAddress())) {
            // Shown after the time with a middle-dot separator. The view is cleared when the
            // address is empty.
            tvIpLive.setText(" · " + msgBean.getIpAddress());
        } else {
            // Clearing matters because the holder is recycled; otherwise a message with no address
            // would keep the previous message's suffix.
            tvIpLive.setText("");
        }
        // The content was set as plain text above; here it is handed HTML-escaped, together with
        // the same TextView, to MyURLSpan.dealURLLink, after that setText.
        MyURLSpan.dealURLLink(tv_content, TextUtils.htmlEncode(msgBean.getContent()), null);
        tv_name.setText(TopicTools.getSenderName(msgBean.getSender()));
        String iconURl = TopicTools.getSenderAvatar(msgBean.getSender());
        // Avatar size in pixels, passed to showHeadIcon along with the icon URL and the target
        // view.
        int wh = context.getResources().getDimensionPixelSize(R.dimen.topic_chat_usericon_wh);

        ViewHolderHelper.showHeadIcon(context, iconURl, userIcon, wh);
        // Each bind replaces the previous listener and captures this bind's msgBean, so a click
        // reports the sender of the message currently shown.
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = msgBean.getSender().getUid();
                // isReferUser is derived from the message's context value through
                // TopicTools.isChannelSender, not from the sender object.
                boolean isReferUser = TopicTools.isChannelSender(msgBean.getContext());
                new CallbackUtil().onCommentUserIconClick(context, userId, isReferUser);
            }
        });
    }
}
