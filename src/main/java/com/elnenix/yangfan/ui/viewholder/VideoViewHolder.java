/*
 * Holds view references for a single-column video card: a cover area with name, play icon and
 * duration, and a bottom area with channel logo, share and comment icons, view count, channel name
 * and time. It only looks up the views in the constructor. All fields are public, so code outside
 * this class fills them and attaches listeners.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Typed as a plain View, so the btm_rl layout can be backed by any view type.
     */
    public View btmRl;
    public RelativeLayout imgRl;

    public ImageView coverIv;
    public TextView videoNameTv;
    public ImageView playIconIv;
    public TextView durationTv;

    public ImageView channelLogoIv;
    public ImageView shareIv;
    public ImageView commentIv;
    public TextView viewCntTv;
    public TextView channelNameTv;

    public TextView videoBuildTime;
    public VideoViewHolder(View itemView) {
        super(itemView);
        btmRl = itemView.findViewById(R.id.btm_rl);
        imgRl = itemView.findViewById(R.id.img_rl);

        coverIv = itemView.findViewById(R.id.cover_iv);
        videoNameTv = itemView.findViewById(R.id.video_name_tv);
        playIconIv = itemView.findViewById(R.id.play_iv);
        durationTv = itemView.findViewById(R.id.duration_tv);

        channelLogoIv = itemView.findViewById(R.id.channel_logo_iv);
        shareIv = itemView.findViewById(R.id.share_iv);
        commentIv = itemView.findViewById(R.id.comment_iv);
        viewCntTv = itemView.findViewById(R.id.view_cnt_tv);
        channelNameTv = itemView.findViewById(R.id.channel_name_tv);

        // Looked up from the R.id.video_time id, although the field name says build time.
        videoBuildTime = itemView.findViewById(R.id.video_time);
    }
}
