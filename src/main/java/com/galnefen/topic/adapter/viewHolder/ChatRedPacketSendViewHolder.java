/*
 * Base for rows that show a sent red packet; a subclass redraws its row for a new state in
 * initPacketByState, which changePacketState calls when the packet id matches.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.topic.callback.CallbackUtil;

public abstract class ChatRedPacketSendViewHolder extends RecyclerView.ViewHolder {
    protected String mRedPacketId;
    protected CallbackUtil mCallbackUtil;
    protected int   mState;
    protected View  mPacketView;

    public ChatRedPacketSendViewHolder(View itemView) {
        super(itemView);
        mCallbackUtil = new CallbackUtil();
    }

    public void changePacketState(String id, int state) {
        // Redraws only when the id matches this row's packet and the state differs from mState;
        // this class itself never assigns mRedPacketId or mState, and while mRedPacketId is null
        // the equals check is false, so nothing is redrawn.
        if (id.equals(mRedPacketId) && state != mState) {
            initPacketByState(state);
        }
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected abstract void initPacketByState(int state);
}
