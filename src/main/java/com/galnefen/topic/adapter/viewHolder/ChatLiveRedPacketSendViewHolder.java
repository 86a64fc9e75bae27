/*
 * Binds a red packet send message in the live room layout: sender avatar and name, blessing text,
 * and a status label with a background. The packet id comes from the message's extra info. Its
 * current state is looked up through the inherited callback helper and applied by
 * initPacketByState, which overrides the base class hook and records the state. Taps on the packet
 * area open it through onRedPacketShow, using the id stored during the last bind.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.topic.R;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.component.CollapsibleTextView;
import com.galnefen.topic.http.bean.HbAppExtraInfoBean;
import com.galnefen.topic.http.bean.MsgBean;

public class ChatLiveRedPacketSendViewHolder extends ChatRedPacketSendViewHolder implements View.OnClickListener {

    private RoundCornerImageView liveIcon;
    private TextView liveName;
    private CollapsibleTextView liveRedpacketBless;
    private TextView liveRedpacketState;
    private LinearLayout liveRedpacket;

    public ChatLiveRedPacketSendViewHolder(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_live_redpacket_list, parent, false));
    }

    public ChatLiveRedPacketSendViewHolder(View view) {
        super(view);
        liveIcon = view.findViewById(R.id.live_icon);
        liveName = view.findViewById(R.id.live_name);
        liveRedpacketBless = view.findViewById(R.id.live_redpacket_bless);
        liveRedpacketState = view.findViewById(R.id.live_redpacket_state);
        liveRedpacket = view.findViewById(R.id.live_redpacket);
    }

    /**
     * The message context must parse to extra info that carries send data, because neither result
     * is checked before use. mRedPacketId is set before the state lookup, because the lookup uses
     * it and the click handler reads it later.
     */
    public void bindLiveSendRedPacketData(MsgBean msgBean) {
        String userIconUrl = TopicTools.getSenderAvatar(msgBean.getSender());
        int targetSize = getContext().getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh);
        ViewHolderHelper.showHeadIcon(getContext(), userIconUrl,liveIcon, targetSize);
        // The sender name is inserted into the item_redpacket_name format string.
        liveName.setText(String.format(getContext().getString(R.string.item_redpacket_name), TopicTools.getSenderName(msgBean.getSender())));
        HbAppExtraInfoBean hbAppExtraInfoBean = TopicTools.getHbAppExtraInfoBean(msgBean.getContext());
        HbAppExtraInfoBean.ExtraInfoSendAData extraInfoSendAData = hbAppExtraInfoBean.getExtraInfoSendAData();
        liveRedpacketBless.setFullString(extraInfoSendAData.getBb_content());
        mRedPacketId = extraInfoSendAData.getHb_id();
        int state = mCallbackUtil.getRedPacketState(mRedPacketId);
        initPacketByState(state);
        liveRedpacket.setOnClickListener(this);
    }

    @Override
    protected void initPacketByState(int state) {
        mState = state;
        // 8001 已抢完, 8002 已领取, 8003 已过期
        switch (state) {
            // Each case sets both the background and the label, so a recycled row shows only the
            // current state. 8001, 8002 and 8003 share the opened background. Any other value, for
            // example 0, gets the closed background and the available label.
            case 8001:
                liveRedpacket.setBackgroundResource(R.drawable.xc_redbag_open);
                liveRedpacketState.setText(R.string.string_redpacket_msg_state_out);
                break;
            case 8002:
                liveRedpacket.setBackgroundResource(R.drawable.xc_redbag_open);
                liveRedpacketState.setText(R.string.string_redpacket_msg_state_used);
                break;
            case 8003:
                liveRedpacket.setBackgroundResource(R.drawable.xc_redbag_open);
                liveRedpacketState.setText(R.string.string_redpacket_msg_state_expire);
                break;
            default:
                liveRedpacket.setBackgroundResource(R.drawable.xc_redbag);
                liveRedpacketState.setText(R.string.string_redpacket_msg_state_available);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The id check ties the click to the packet area, since this holder is registered as the
        // listener there.
        if (v.getId() == R.id.live_redpacket && mCallbackUtil != null) {
            mCallbackUtil.onRedPacketShow(mRedPacketId);
        }
    }

}
