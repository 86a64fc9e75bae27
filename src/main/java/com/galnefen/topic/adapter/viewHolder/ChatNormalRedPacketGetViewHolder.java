/*
 * Claim notice row for ordinary chat: it inflates the normal layout and passes the ids of its
 * toast and money views to the shared base holder.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.topic.R;

/**
 * Ordinary chat row telling who claimed whose red packet.
 */
public class ChatNormalRedPacketGetViewHolder extends ChatRedPacketGetViewHolder {

    /**
     * Inflates with the parent for layout params but does not attach the view; the RecyclerView
     * adds it itself.
     */
    public ChatNormalRedPacketGetViewHolder(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_redpacket_get_list, parent, false));
    }

    public ChatNormalRedPacketGetViewHolder(View view) {
        super(view, R.id.item_get_red_packet_toast, R.id.item_get_red_packet_money);
    }
}
