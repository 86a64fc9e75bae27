/*
 * Binds a broadcast channel row: a round host avatar loaded with Glide, the channel name, a viewer
 * count, a program line, and a tap that opens the channel. The constructor keeps the child views
 * in public fields, and bindView fills them from one ChannelBean. Every bind shows the play icon
 * and hides the divider line.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;

/**
 * <p>Title: BroadcastViewHolder</p>
 *
 * <p>Description: 广播</p>
 */

public class BroadcastViewHolder extends RecyclerView.ViewHolder {

    public View content;

    public RoundCornerImageView logo;

    public TextView channelName;

    public TextView programName;

    public ImageView play;

    public TextView count;

    public View line;

    public BroadcastViewHolder(View itemView) {
        super(itemView);
        content = itemView.findViewById(R.id.content);
        logo = (RoundCornerImageView) itemView.findViewById(R.id.channel_logo);
        channelName = (TextView) itemView.findViewById(R.id.channel_name);
        programName = (TextView) itemView.findViewById(R.id.program_name);
        play = (ImageView) itemView.findViewById(R.id.play);
        count = (TextView) itemView.findViewById(R.id.count);
        line = itemView.findViewById(R.id.line);
    }

    public void bindView(final Context mContext, final ChannelBean bean){

        String hostIco = bean.getHostUserIcon() ;
        int dimen = mContext.getResources().getDimensionPixelSize(R.dimen.boradcast_logo_size);
        // The avatar URL is resized to the logo dimension. The default logo shows both while
        // loading and on failure, and the result is center-cropped, cached on disk with Glide's
        // RESULT strategy and faded in.
        Glide.with(mContext).load(ImageProcessHelper.getResizedWidthImgUrl(hostIco, dimen))
                .placeholder(R.drawable.channel_logo_default)
                .error(R.drawable.channel_logo_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .into(logo);

        channelName.setText(bean.getName());
        // The viewer count is joined directly to the 人 suffix, so a count of 0 shows "0人".
        count.setText(bean.getViewCount() + "人");


        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击-->进入频道详情");
                GotoActivityHelper.clickChannel(mContext,bean);

            }
        });


        //播放
        play.setVisibility(View.VISIBLE);
        // When the program name is empty or null, the channel name fills the program line instead.
        if(TextUtils.isEmpty(bean.getProgramName())){
            programName.setText(bean.getName());
        }else{
            programName.setText(bean.getProgramName());
        }

        line.setVisibility(View.GONE);
    }

}
