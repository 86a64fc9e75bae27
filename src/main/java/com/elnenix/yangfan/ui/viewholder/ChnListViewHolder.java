/*
 * Holds the views of one channel list row: name, logo, subscribe button, view and subscriber
 * counts, summary, and a program logo, title and live icon. The constructor only looks these views
 * up. Filling them and handling taps is left to whatever binds the holder.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.R;

public class ChnListViewHolder extends RecyclerView.ViewHolder{
    /**
     * Hides the inherited itemView field but is assigned the same constructor argument that super
     * receives, so both refer to the same view.
     */
    public View itemView;
    public TextView channelName;
    public RoundCornerImageView channelLogo;
    public ImageView subscriptionBtn;
    public TextView viewCount;
    public TextView channelSummary;
    public TextView subSciptionCount;
    public ImageView programLogo;
    public TextView programName;
    public ImageView liveIcon;

    public ChnListViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        channelName = itemView.findViewById(R.id.channel_name);
        channelLogo = itemView.findViewById(R.id.channel_logo);
        subscriptionBtn = itemView.findViewById(R.id.channel_subscription_btn);
        viewCount = itemView.findViewById(R.id.channel_view);
        channelSummary = itemView.findViewById(R.id.channel_summary);
        subSciptionCount = itemView.findViewById(R.id.channel_subscription_count);
        programLogo = itemView.findViewById(R.id.channel_program_logo);
        programName = itemView.findViewById(R.id.progrom_title);
        liveIcon = itemView.findViewById(R.id.live_icon);
    }
}
