/*
 * Binds a red packet send message in a regular chat row: sender avatar, name and formatted time,
 * the blessing text, and a packet box whose colors and icon follow the packet's state. It follows
 * the same path as the live red packet row. The id comes from the message's extra info, the
 * inherited callback helper returns the state, and initPacketByState records and draws it. The
 * holder is the click listener of the packet box and opens the packet with the id saved by the
 * last bind.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.component.CollapsibleTextView;
import com.galnefen.topic.http.bean.HbAppExtraInfoBean;
import com.galnefen.topic.http.bean.MsgBean;

public class ChatNormalRedPacketSendViewHolder extends ChatRedPacketSendViewHolder implements View.OnClickListener {

    private RoundCornerImageView itemChatIcon;
    private TextView itemChatName;
    private TextView itemChatTime;
    private ImageView itemRedPacketIcon;
    private CollapsibleTextView itemRedPacketBless;
    private TextView itemRedPacketState;
    private RelativeLayout itemRedPacketRed;
    private LinearLayout itemRedPacket;

    public ChatNormalRedPacketSendViewHolder(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_redpacket_list, parent, false));
    }

    public ChatNormalRedPacketSendViewHolder(View view) {
        super(view);
        itemChatIcon = view.findViewById(R.id.item_chat_icon);
        itemChatName = view.findViewById(R.id.item_chat_name);
        itemChatTime = view.findViewById(R.id.item_chat_time);
        itemRedPacketIcon = view.findViewById(R.id.item_red_packet_icon);
        itemRedPacketBless = view.findViewById(R.id.item_red_packet_bless);
        itemRedPacketState = view.findViewById(R.id.item_red_packet_state);
        itemRedPacketRed = view.findViewById(R.id.item_red_packet_red);
        itemRedPacket = view.findViewById(R.id.item_red_packet);
    }

    public void bindSendRedPacketData(MsgBean msgBean) {
        String userIconUrl = TopicTools.getSenderAvatar(msgBean.getSender());
        int targetSize = getContext().getResources().getDimensionPixelSize(R.dimen.topic_chat_usericon_wh);
        ViewHolderHelper.showHeadIcon(getContext(), userIconUrl,itemChatIcon, targetSize);
        // The time is formatted from the message timestamp with DateUtil's live chat formatter.
        String date = DateUtil.getLiveChatDateTimeStr(msgBean.getTimestamp());
        itemChatName.setText(TopicTools.getSenderName(msgBean.getSender()));
        itemChatTime.setText(date);

        // The message context must parse to extra info carrying send data, because neither is
        // checked before the blessing is set.
        HbAppExtraInfoBean hbAppExtraInfoBean = TopicTools.getHbAppExtraInfoBean(msgBean.getContext());
        final HbAppExtraInfoBean.ExtraInfoSendAData extraInfoSendAData = hbAppExtraInfoBean.getExtraInfoSendAData();

        itemRedPacketBless.setFullString(extraInfoSendAData.getBb_content());

        // The id is saved before the lookup, so the click handler, which may run long after this
        // bind, uses the same id.
        mRedPacketId = extraInfoSendAData.getHb_id();
        int state = mCallbackUtil.getRedPacketState(mRedPacketId);
        KLog.d("state is " + state);
        initPacketByState(state);
        itemRedPacket.setOnClickListener(this);
    }

    @Override
    protected void initPacketByState(int state) {
        mState = state;
        // 8001 已抢完, 8002 已领取, 8003 已过期
        switch (state) {
              // The three finished states, 8001, 8002 and 8003, share the gray background and the
              // redbag_yellow2 icon and differ only in their label. Any other value, such as 0,
              // takes default, with the red background, the redbag_yellow icon and the available
              // label. Every case sets all three views, so a recycled row carries nothing over
              // from its previous packet.
              case 8001:
                itemRedPacketRed.setBackgroundResource(R.drawable.bg_get_redpacket_item_gray_red);
                itemRedPacketIcon.setImageResource(R.drawable.redbag_yellow2);
                itemRedPacketState.setText(R.string.string_redpacket_msg_state_out);
                break;
            case 8002:
                itemRedPacketRed.setBackgroundResource(R.drawable.bg_get_redpacket_item_gray_red);
                itemRedPacketIcon.setImageResource(R.drawable.redbag_yellow2);
                itemRedPacketState.setText(R.string.string_redpacket_msg_state_used);
                break;
            case 8003:
                itemRedPacketRed.setBackgroundResource(R.drawable.bg_get_redpacket_item_gray_red);
                itemRedPacketIcon.setImageResource(R.drawable.redbag_yellow2);
                itemRedPacketState.setText(R.string.string_redpacket_msg_state_expire);
                break;
            default:
                itemRedPacketRed.setBackgroundResource(R.drawable.bg_get_redpacket_item_red);
                itemRedPacketIcon.setImageResource(R.drawable.redbag_yellow);
                itemRedPacketState.setText(R.string.string_redpacket_msg_state_available);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Matching the id limits the handler to the packet box, the one view it is registered on.
        if (v.getId() == R.id.item_red_packet && mCallbackUtil != null) {
            mCallbackUtil.onRedPacketShow(mRedPacketId);
        }
    }
}
