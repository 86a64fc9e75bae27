/*
 * Claim notice row for the live room: it inflates the live layout and passes the ids of its toast
 * and money views to the shared base holder.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.topic.R;

/**
 * Live-room row telling who claimed whose red packet.
 */
public class ChatLiveRedPacketGetViewHolder extends ChatRedPacketGetViewHolder {

    /**
     * Inflates with the parent for layout params but does not attach the view; the RecyclerView
     * adds it itself.
     */
    public ChatLiveRedPacketGetViewHolder(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_live_redpacket_get_list, parent, false));
    }

    public ChatLiveRedPacketGetViewHolder(View view) {
        super(view, R.id.live_redpacket_get_toast, R.id.live_redpacket_get_money);
    }
}
