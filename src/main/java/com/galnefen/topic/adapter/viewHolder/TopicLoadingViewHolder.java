/*
 * Shows the loading row: it inflates the loading layout without attaching it to the parent, and on
 * bind it stretches the row to full width, with a fixed minimum height when the player is full and
 * the parent's height otherwise.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.topic.R;

public class TopicLoadingViewHolder extends RecyclerView.ViewHolder {

    public TopicLoadingViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_swipe_loadview_layout, parent, false));
    }

    public void bindLoadingViewData(Context context, boolean isPlayerFull) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if(isPlayerFull){
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.topic_detail_min_height);
        }else{
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Setting the params again makes the new size take effect.
        itemView.setLayoutParams(layoutParams);
    }
}
