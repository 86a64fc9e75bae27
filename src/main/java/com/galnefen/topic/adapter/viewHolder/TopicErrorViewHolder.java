/*
 * Shows the row for a failed topic load: the constructor inflates the error layout without
 * attaching it and keeps its message view, and bindErrorViewData sets the text and then resizes
 * the row.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.topic.R;

public class TopicErrorViewHolder extends RecyclerView.ViewHolder {

    private TextView error_msg;
    public TopicErrorViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_swipe_error_layout, parent, false));
        error_msg = itemView.findViewById(R.id.error_msg);
    }

    public void bindErrorViewData(Context context, boolean isPlayerFull, String msg) {
        error_msg.setText(msg);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // When the player is full, the row gets the fixed topic_detail_min_height size; otherwise
        // it fills the parent's height.
        if(isPlayerFull){
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.topic_detail_min_height);
        }else{
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Writing the params back requests a new layout, so the size change takes effect.
        itemView.setLayoutParams(layoutParams);
    }
}
