/*
 * Shows the empty-result row: it inflates the no-data layout, keeps its tip container, and on bind
 * sizes the row the same way as the loading and error rows, then toggles the tip.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.topic.R;

public class TopicNoDataViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout empty_tip;

    public TopicNoDataViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_swipe_nodata_layout, parent, false));
        empty_tip = itemView.findViewById(R.id.empty_tip);
    }

    public void bindNoDataViewData(Context context, boolean isPlayerFull, boolean visible) {
        // The params come from inflating against the parent, so they are edited in place and then
        // set back.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if(isPlayerFull){
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.topic_detail_min_height);
        }else{
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        itemView.setLayoutParams(layoutParams);
        // The flag is applied inverted: visible true hides the tip with GONE, and false shows it.
        empty_tip.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
