/*
 * Shows a live broadcast notice as text with a status icon in front, using MediaFile.getSpanString
 * to combine the content with a drawable. The status picks the drawable, preview, live or ended,
 * following the codes listed in showChatInfo. Binding only delegates to showChatInfo, and the
 * avatar view is looked up but not set.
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
import com.galnefen.topic.biz.MediaFile;
import com.galnefen.topic.http.bean.MsgBean;

public class ChatLiveNoticeHolder  extends RecyclerView.ViewHolder {

    private TextView chatContent;
    private RoundCornerImageView userIcon;

    public ChatLiveNoticeHolder(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_livechat_notice_list, parent, false));
    }

    public ChatLiveNoticeHolder(View view) {
        super(view);
        chatContent = view.findViewById(R.id.tv_mixedstr);
        userIcon = view.findViewById(R.id.user_iv);
    }

    public void bindLiveChatData(Context context, MsgBean liveChat) {
        showChatInfo(context, liveChat, chatContent);

    }

    private void showChatInfo(Context context, MsgBean chatRecord, TextView textView) {
        // 1 预告, 2 直播中, 3 已结束
        switch (chatRecord.getStatus()) {
            // Codes 1 to 3 also fix the size at 14, in scaled pixels, the unit that
            // TextView.setTextSize uses by default. Any other status, such as 0, goes to default
            // with no icon and leaves the size untouched, so a recycled view keeps its last size.
            case 1:
                textView.setTextSize(14);
                textView.setText(MediaFile.getSpanString(textView.getContext(), chatRecord.getContent(), R.drawable.icon_pre_living, -1));
                break;
            case 2:
                textView.setTextSize(14);
                textView.setText(MediaFile.getSpanString(textView.getContext(), chatRecord.getContent(), R.drawable.icon_living, -1));
                break;
            case 3:
                textView.setTextSize(14);
                textView.setText(MediaFile.getSpanString(textView.getContext(), chatRecord.getContent(), R.drawable.icon_lived, -1));
                break;
            default:
                textView.setText(MediaFile.getSpanString(textView.getContext(), chatRecord.getContent(), -1, -1));
                break;

        }
    }

}
