/*
 * Binds a discovery-feed card that shows one album from a channel. The card has a wide cover with
 * a content count, the album name (with a charge tag in front when the album is paid) and a
 * channel header with logo, name and summary. The constructor only caches the child views. The
 * static bind method reads the channel bean from the column content and takes the album from the
 * first inner item. It then fills every view and installs the click listeners. Visibility and
 * listeners are set on every bind so a recycled holder keeps nothing from its previous item.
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
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ChannelFindBean;
import com.elnenix.yangfan.http.bean.ChannelFindInnerBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

import java.util.List;

/**
 * 发现模块中频道相关的专辑样式
 */

public class ChannelFindAlbumViewHolder extends RecyclerView.ViewHolder {

    /**
     * Container whose width and height are computed at bind time; the cover image is then loaded
     * at that size.
     */
    RelativeLayout coverRl;//图片的控件

    ImageView coverIv;//封面

    TextView albumDateTv;//专辑内容数

    /**
     * Overlay over the cover that takes the taps; tapping it opens the album in the same way as
     * tapping the name.
     */
    View clickView;//点击查看大图效果

    TextView albumNameTv; //专辑名

    RoundCornerImageView channelLogoIv;//频道logo

    TextView channelNameTv;//频道名

    /**
     * Channel header area; a tap opens the channel page, but only when the channel has a non-empty
     * id.
     */
    RelativeLayout find_block;

    /**
     * Channel summary, shown and hidden together with the channel name.
     */
    TextView channel_desc;

    ImageView into_channel;

    public ChannelFindAlbumViewHolder(View itemView) {
        super(itemView);
        coverRl = (RelativeLayout)itemView.findViewById(R.id.cover_rl);
        coverIv = (ImageView)itemView.findViewById(R.id.cover_iv);
        albumDateTv = (TextView)itemView.findViewById(R.id.album_date_tv);
        clickView = (View) itemView.findViewById(R.id.click_view);
        albumNameTv = (TextView)itemView.findViewById(R.id.album_name_tv);
        find_block = (RelativeLayout)itemView.findViewById(R.id.find_comm_block);
        channelLogoIv = (RoundCornerImageView) itemView.findViewById(R.id.channel_logo_iv);
        channelNameTv = (TextView)itemView.findViewById(R.id.channel_name_tv);

        channel_desc = (TextView)itemView.findViewById(R.id.channel_desc);
        into_channel = (ImageView)itemView.findViewById(R.id.into_channel);
    }

    /**
     *3b 类型专辑UI展示
     */
    public static void bindChannelFindAlbumHolder(final Context mContext,
            final ChannelFindAlbumViewHolder holder, ColumnContentBean columnContentBean, boolean isScrolling) {
        // Only the first entry of the channel's content array is displayed, so the array must hold
        // at least one item; the album data comes from that entry.
        final ChannelFindBean channelFindBean = columnContentBean.getContentBean(ChannelFindBean.class);
        List<ChannelFindInnerBean> contentArrayList = channelFindBean.getContentArray();
        final ChannelFindInnerBean innerBean = contentArrayList.get(0);
        final AlbumBean albumBean = innerBean.getContentBean(AlbumBean.class);
        String albumCover = albumBean.getAlbumCover();
        String albumName = albumBean.getAlbumName();
        // The album's content count is formatted into a localized template string resource.
        String albumTime = String.format(mContext.getString(R.string.album_content_count_format), albumBean.getContentCnt());
        // Made visible on every bind so that a recycled holder always shows the count.
        holder.albumDateTv.setVisibility(View.VISIBLE);
        holder.albumDateTv.setText(albumTime);
        //专辑收费标识
        if(albumBean.isCharge()){
            // The charge tag span is set first, then two spaces and the name are appended, so a
            // paid album reads tag, gap, name.
            holder.albumNameTv.setText(MediaFile.getSpanString(mContext,R.drawable.album_chargetag));
            holder.albumNameTv.append("  " + albumName);
        }else{
            holder.albumNameTv.setText(albumName);
        }
        //设置文字点击状态
        ClickHistoryHelper.checkReadStatus(mContext, innerBean, holder.albumNameTv);
        // Cover width is the screen width minus the horizontal padding on both sides, and height
        // is 0.5625 of the width (16:9). For a 1080 px screen with 30 px padding this gives 1020
        // by 573 after truncation.
        ViewGroup.LayoutParams layoutParams = holder.coverRl.getLayoutParams();
        int imgPadding = mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr);
        layoutParams.width = ColumnContentListAdapter.getDeviceSize(mContext).x - 2 * imgPadding;
        layoutParams.height = (int) (layoutParams.width * 0.5625f);
        holder.coverRl.setLayoutParams(layoutParams);

        // The URL is adjusted for the computed width and loaded at the box size; isScrolling is
        // passed through to the loader unchanged.
        ImageProcessHelper.loadLargeCover(holder.coverIv, ImageProcessHelper.getResizedWidthImgUrl(albumCover, layoutParams.width), layoutParams.width, layoutParams.height, isScrolling);
        // A failure while loading the logo is caught and logged, so the channel name, summary and
        // listeners are still bound.
        try {
            int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            // Glide gets the application context, so the request follows the application
            // lifecycle. The logo is forced to the square logo dimension and center-cropped. The
            // default logo shows while loading and on error.
            Glide.with(AppApplication.getApp().getApplicationContext()).load(ImageProcessHelper.getResizedWidthImgUrl(
                    channelFindBean.getHostUserIcon(),logoSize)).override(logoSize, logoSize)
                    .centerCrop().placeholder(R.drawable.channel_logo_default).error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(holder.channelLogoIv);
        } catch (Exception e) {
            KLog.e(e);
        }
        String channelName = channelFindBean.getChannelName();
        // Name and summary are shown or hidden as a pair. Both branches set visibility so that a
        // recycled holder does not keep the previous item's state.
        if(!TextUtils.isEmpty(channelName)){
            holder.channelNameTv.setVisibility( View.VISIBLE);
            holder.channel_desc.setVisibility(View.VISIBLE);
            holder.channelNameTv.setText(channelName);
            holder.channel_desc.setText(channelFindBean.getChannelSummary());
        }else{
            holder.channelNameTv.setVisibility( View.GONE);
            holder.channel_desc.setVisibility(View.GONE);
        }
        // The name and the cover overlay both open the album detail by album id and then record
        // the item as read, which restyles the name view.
        holder.albumNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击专辑名称");
                GotoActivityHelper.gotoAlbumNativeActivity(mContext, albumBean.getId());
                //设置文字为点击状态
                ClickHistoryHelper.setReadStatus(mContext,innerBean, holder.albumNameTv);
            }
        });

        //点击图片跳转专辑详情页
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击大图");
                GotoActivityHelper.gotoAlbumNativeActivity(mContext, albumBean.getId());
                //设置文字为点击状态
                ClickHistoryHelper.setReadStatus(mContext,innerBean, holder.albumNameTv);
            }
        });

        //点击频道区域，跳转到频道首页
        holder.find_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击频道，跳转到频道主页");
                // The id is read from the bean at click time; an empty id leaves the tap with no
                // effect beyond the log line.
                String channelId = channelFindBean.getChannelId();
                if(!TextUtils.isEmpty(channelId)){
                    GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(),channelId);
                }
            }
        });
    }

}
