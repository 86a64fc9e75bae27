/*
 * Binds one channel find card: a 16:9 video cover with its title, duration and charge tag, and the
 * host channel's logo, name and summary beneath it. The static bind method takes the first inner
 * item of the channel bean and reads its video bean. It then sizes the cover box from the screen
 * width, loads both images and sets three click listeners. Taps on the title or the overlay view
 * open the video player and record the item as read. Taps on the lower block open the channel
 * detail screen. The constructor only looks up the views that the bind method fills.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelFindBean;
import com.elnenix.yangfan.http.bean.ChannelFindInnerBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

public class ChannelFindVideoViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout imgRl;
    ImageView coverIv;
    TextView videoNameTv;
    ImageView playIconIv;
    TextView durationTv;
    RelativeLayout find_block;
    RoundCornerImageView channelLogoIv;
    TextView channelNameTv;
    TextView channel_desc;
    /**
     * Overlay view that repeats the title's tap action.
     */
    View clickView;

    public ChannelFindVideoViewHolder(View itemView) {
        super(itemView);
        imgRl = itemView.findViewById(R.id.img_rl);
        coverIv = itemView.findViewById(R.id.cover_iv);
        videoNameTv = itemView.findViewById(R.id.video_name_tv);
        playIconIv = itemView.findViewById(R.id.play_iv);
        durationTv = itemView.findViewById(R.id.duration_tv);
        find_block = itemView.findViewById(R.id.find_comm_block);
        channelLogoIv = itemView.findViewById(R.id.channel_logo_iv);
        channelNameTv = itemView.findViewById(R.id.channel_name_tv);
        channel_desc = itemView.findViewById(R.id.channel_desc);
        clickView = itemView.findViewById(R.id.click_view);
    }

    /**
     * The bean's content array must hold at least one item, because only the first is shown and
     * get(0) throws on an empty list; loadCover is passed straight to the large cover loader.
     */
    public static void bindChannelFindVideoHolder(final Context mContext, final ChannelFindVideoViewHolder holder, ColumnContentBean bean, boolean loadCover) {
        ChannelFindBean channelFindBean = bean.getContentBean(ChannelFindBean.class);
        final ChannelFindInnerBean innerBean = channelFindBean.getContentArray().get(0);
        final VideoBean videoBean = innerBean.getContentBean(VideoBean.class);

        ViewGroup.LayoutParams params = holder.imgRl.getLayoutParams();
        // Width is the screen width less padding on both sides, and height is width times 0.5625
        // (9/16) cast down, so a 1080 px screen with 24 px padding gives a 1032 by 580 box.
        params.width = ColumnContentListAdapter.getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        params.height = (int) (params.width * .5625f);
        holder.imgRl.setLayoutParams(params);

        String name = videoBean.getName();
        String stills = videoBean.getStills();
        String length = DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false);

        // Charged videos get a tag image span first, then two spaces and the name, so the tag sits
        // left of the title.
        if (videoBean.isCharge()) {
            holder.videoNameTv.setText(MediaFile.getSpanString(mContext, R.drawable.album_chargetag));
            holder.videoNameTv.append("  " + name);
        } else {
            holder.videoNameTv.setText(name);
        }
        // Gets the same item and title view that setReadStatus receives on a tap, so the read
        // state shown at bind matches what a tap records.
        ClickHistoryHelper.checkReadStatus(mContext, innerBean, holder.videoNameTv);

        holder.durationTv.setText(length);

        // The cover URL is requested at the computed box width, and the image is loaded at the
        // box's width and height.
        ImageProcessHelper.loadLargeCover(holder.coverIv, ImageProcessHelper.getResizedWidthImgUrl(stills, params.width), params.width, params.height, loadCover);

        // Any error while starting the logo load is logged and swallowed, so the name, summary and
        // listeners below are still bound.
        try{
            int size = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            // Loads through the application context, so the request is not tied to the hosting
            // screen; the logo is cropped to a square of the channel logo dimension and shows the
            // default logo while loading or on failure.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(channelFindBean.getHostUserIcon(), size))
                    .override(size, size)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.channelLogoIv);
        }catch (Exception e){
            KLog.e(e);
        }
        String channelName = channelFindBean.getChannelName();
        // Name and summary are shown or hidden together, so an empty or null name hides the
        // summary too; both branches set visibility because a recycled holder keeps the previous
        // card's state.
        if(!TextUtils.isEmpty(channelName)){
            holder.channelNameTv.setVisibility(View.VISIBLE);
            holder.channel_desc.setVisibility(View.VISIBLE);
            holder.channelNameTv.setText(channelName);
            holder.channel_desc.setText(channelFindBean.getChannelSummary());
        } else {
            holder.channelNameTv.setVisibility(View.GONE);
            holder.channel_desc.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind, so a recycled holder never opens the previous
        // card's video.
        holder.videoNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoPlayVideoActivity(mContext, videoBean.getId(), "");
                ClickHistoryHelper.setReadStatus(mContext, innerBean, holder.videoNameTv);
            }
        });
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoPlayVideoActivity(mContext, videoBean.getId(), "");
                ClickHistoryHelper.setReadStatus(mContext, innerBean, holder.videoNameTv);
            }
        });

        // Uses the clicked view's context and opens the channel by the id from the outer channel
        // bean.
        holder.find_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), channelFindBean.getChannelId());
            }
        });
    }
}
