/*
 * Renders the notice that a red packet was received and lets the user open that packet. Subclasses
 * pass the row view and the ids of the notice and money TextViews. bindGetRedPacketData reads the
 * packet extra info from the message context, stores the packet id in mPacketId and writes the
 * notice text. A later tap on the money view sends that stored id to CallbackUtil.onRedPacketShow.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.topic.R;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.HbAppExtraInfoBean;
import com.galnefen.topic.http.bean.MsgBean;

public abstract class ChatRedPacketGetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView itemGetRedPacketToast;
    private TextView itemGetRedPacketMoney;
    /**
     * Set on each bind and read on click, so a tap reports the packet of the message bound last.
     */
    private String mPacketId;
    private CallbackUtil mCallbackUtiil;

    public ChatRedPacketGetViewHolder(@NonNull View itemView, @IdRes int redPacketToast, @IdRes int redPaketMoney) {
        super(itemView);
        itemGetRedPacketToast = itemView.findViewById(redPacketToast);
        itemGetRedPacketMoney = itemView.findViewById(redPaketMoney);
        // The holder itself is the click listener, and only the money view is wired to it here.
        itemGetRedPacketMoney.setOnClickListener(this);
        mCallbackUtiil = new CallbackUtil();
    }

    public void bindGetRedPacketData(MsgBean msgBean) {
        HbAppExtraInfoBean extendData = TopicTools.getHbAppExtraInfoBean(msgBean.getContext());
        HbAppExtraInfoBean.ExtraInfoGetAData  getData = extendData.getExtraInfoGetAData();
        mPacketId = getData.getHb_id();
        String targetUserNickName = getData.getSendhb_usernickname();
        String targetUserId = getData.getSendhb_uid();

        String senderNickName = TopicTools.getSenderName(msgBean.getSender());
        String senderId = msgBean.getSender().getUid();
        String currentId = mCallbackUtiil.getCurrendUserId();
        // Either party is replaced by the item_red_packet_you string when its uid equals the
        // current user's id; e.g. if senderId matches, the first format argument is that string
        // instead of senderNickName.
        String senderName = senderId.equals(currentId) ? getContext()
                .getString(R.string.item_red_packet_you) : senderNickName;
        String targetName = targetUserId.equals(currentId) ? getContext()
                .getString(R.string.item_red_packet_you) : targetUserNickName;
        // The format string receives senderName first and targetName second.
        itemGetRedPacketToast.setText(String.format(getContext().getString(R.string.item_red_packet_get_msg),
                senderName, targetName));
        // The money view gets the same fixed label on every bind.
        itemGetRedPacketMoney.setText("红包");
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    @Override
    public void onClick(View view) {
        if (mCallbackUtiil != null) {
            mCallbackUtiil.onRedPacketShow(mPacketId);
        }
    }
}
