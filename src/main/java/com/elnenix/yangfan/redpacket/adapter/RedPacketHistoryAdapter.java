/*
 * Shows a red packet's result as a head row at position 0, built from the whole bean, followed by
 * one row per entry of its all list. A list entry's index is therefore its position minus one.
 * With no bean there are no rows; with a bean but a null list only the head is shown.
 */
package com.elnenix.yangfan.redpacket.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;

import java.util.List;

/**
 * A red packet's history: its head (blessing, own amount, sender, how many opened) on top, then
 * one row per receiver.
 */
public class RedPacketHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * The whole response; the head reads it directly, while the receiver rows read its all list.
     */
    private final GetRedPacketBean mPacketBean;

    public RedPacketHistoryAdapter(GetRedPacketBean packetBean) {
        this.mPacketBean = packetBean;
    }

    private List<GetRedPacketBean.All> getReceivers() {
        return mPacketBean == null ? null : mPacketBean.getAll();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEAD ? new RedPacketHistoryHeadView(parent) : new RedPacketHistoryItem(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Picks the binding by holder class; position 1 binds receiver 0.
        if (holder instanceof RedPacketHistoryHeadView) {
            ((RedPacketHistoryHeadView) holder).onBindData(mPacketBean);
        } else if (holder instanceof RedPacketHistoryItem) {
            ((RedPacketHistoryItem) holder).onBindData(getReceivers().get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        if (mPacketBean == null) {
            return 0;
        }
        List<GetRedPacketBean.All> receivers = getReceivers();
        // The head always counts once a bean exists, so 3 receivers give 4 rows.
        return 1 + (receivers == null ? 0 : receivers.size());
    }
}
