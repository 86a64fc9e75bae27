/*
 * Backs a list view with chat messages, where each row from message_chat_item holds both a
 * sent-message layout and a received-message layout. getView reuses a given convertView and its
 * tagged ChatViewHolder, then shows just one of the two layouts depending on whether user_type
 * equals "send". The sent side takes its avatar from user_info and the other side from
 * recipient_user. Either side falls back to default_avatar when its user object is null. The list
 * comes from setList, and a null list counts as zero rows.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.ui.bean.MessageChatRoot;

import java.util.ArrayList;

public class MessageChatAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MessageChatRoot.MessageChat> list;

    public MessageChatAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only the reference is stored and notifyDataSetChanged is not called here, so the caller must
     * refresh the view after replacing the list.
     */
    public void setList(ArrayList<MessageChatRoot.MessageChat> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        // A view is inflated only when none is offered for reuse. Its holder is stored as the view
        // tag, so a recycled view skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_chat_item, parent, false);
            holder = new ChatViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        MessageChatRoot.MessageChat messageChat = list.get(position);
        // Any user_type other than exactly "send" is treated as the other party's message. equals
        // is called on the field, so a null user_type would throw.
        if (messageChat.getUser_type().equals("send")) {
            // Both layouts are set on every bind because a recycled view may last have shown the
            // other side.
            holder.friendLayout.setVisibility(View.GONE);
            holder.mineLayout.setVisibility(View.VISIBLE);
            holder.mineMessage.setText(messageChat.getMessage());
            holder.mineTime.setText(StringUtils.gDateTime(messageChat.getAdd_time()));
            // A null user_info shows the default avatar. The message and time are still set.
            if (messageChat.getUser_info() != null) {
                // Glide crops the image to fill the view, applies GlideCircleTransform with 20 as
                // its second argument, and shows default_avatar if loading the file fails.
                Glide.with(mContext)
                        .load(messageChat.getUser_info().getAvatar_file())
                        .error(R.mipmap.default_avatar)
                        .centerCrop()
                        .transform(new GlideCircleTransform(mContext, 20))
                        .into(holder.mineAvatar);
            } else {
                // Loading the default resource into the view also replaces any avatar a recycled
                // row still shows from its previous message.
                Glide.with(mContext).load(R.mipmap.default_avatar).into(holder.mineAvatar);
            }
        } else {
            holder.mineLayout.setVisibility(View.GONE);
            holder.friendLayout.setVisibility(View.VISIBLE);
            holder.friendMessage.setText(messageChat.getMessage());
            holder.friendTime.setText(StringUtils.gDateTime(messageChat.getAdd_time()));
            // The friend side takes its avatar from recipient_user and shows the default avatar when
            // that is null.
            if (messageChat.getRecipient_user() != null) {
                Glide.with(mContext)
                        .load(messageChat.getRecipient_user().getAvatar_file())
                        .error(R.mipmap.default_avatar)
                        .centerCrop()
                        .transform(new GlideCircleTransform(mContext, 20))
                        .into(holder.friendAvatar);
            } else {
                Glide.with(mContext).load(R.mipmap.default_avatar).into(holder.friendAvatar);
            }
        }

        return convertView;
    }

    /**
     * Holds the views of both halves of the row, so a single inflated layout can serve sent and
     * received messages.
     */
    private class ChatViewHolder {
        LinearLayout friendLayout;
        ImageView friendAvatar;
        TextView friendMessage;
        TextView friendTime;

        LinearLayout mineLayout;
        ImageView mineAvatar;
        TextView mineMessage;
        TextView mineTime;

        ChatViewHolder(View convertView) {
            friendLayout = (LinearLayout) convertView.findViewById(R.id.chat_friend_item);
            friendAvatar = (ImageView) convertView.findViewById(R.id.chat_item_friend_avatar);
            friendMessage = (TextView) convertView.findViewById(R.id.chat_item_friend_name);
            friendTime = (TextView) convertView.findViewById(R.id.chat_item_friend_datetime);

            mineLayout = (LinearLayout) convertView.findViewById(R.id.chat_mine_item);
            mineAvatar = (ImageView) convertView.findViewById(R.id.chat_item_mine_avatar);
            mineMessage = (TextView) convertView.findViewById(R.id.chat_item_mine_message);
            mineTime = (TextView) convertView.findViewById(R.id.chat_item_mine_datetime);
        }
    }
}
