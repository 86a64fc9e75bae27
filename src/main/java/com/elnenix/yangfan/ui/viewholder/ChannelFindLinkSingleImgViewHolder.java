/*
 * Binds a channel-discovery row whose first inner item is a link, shown as a title, channel name,
 * creation time and an optional small cover, under the channel header. The cover url comes through
 * CommonUtil.getFirstValidImgUrl and is cleared when the cover type is 1. Whether a cover is shown
 * decides both the image visibility and the title's bottom margin. A click on the row background
 * opens the detail page for the outer bean and marks the inner item read.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.http.bean.ChannelFindBean;
import com.elnenix.yangfan.http.bean.ChannelFindInnerBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

public class ChannelFindLinkSingleImgViewHolder extends RecyclerView.ViewHolder {
    View infoBg;                                 //列表项背景
    TextView infoTitleTv;                        //标题
    ImageView imgIv;                             //单图
    TextView resTv;                              //资源名称
    TextView updateTimeTv;                       //更新时间

    RelativeLayout find_block;
    RoundCornerImageView channelLogoIv;
    TextView channelNameTv;                    //频道名称
    TextView channel_desc;                    //频道简介

    public ChannelFindLinkSingleImgViewHolder(View itemView) {
        super(itemView);
        this.infoBg = itemView.findViewById(R.id.info_bg_ll);
        this.infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        this.imgIv = itemView.findViewById(R.id.img_iv);
        this.resTv = itemView.findViewById(R.id.resource_tv);
        this.updateTimeTv = itemView.findViewById(R.id.update_time_tv);

        this.find_block = itemView.findViewById(R.id.find_comm_block);
        this.channelLogoIv = itemView.findViewById(R.id.channel_logo_iv);
        this.channelNameTv = itemView.findViewById(R.id.channel_name_tv);
        this.channel_desc = itemView.findViewById(R.id.channel_desc);
    }

    /**
     * Works only through the holder argument. The content array must be non-empty, and element 0
     * must carry a LinkDetailBean payload.
     */
    public void bindChannelFindLinkSingleImgViewHolder(Context mContext, ChannelFindLinkSingleImgViewHolder holder,
                                                       ColumnContentBean bean, boolean scrollStop) {
        ChannelFindBean contentBean = bean.getContentBean(ChannelFindBean.class);
        ChannelFindInnerBean channelFindInnerBean = (ChannelFindInnerBean) contentBean.getContentArray().get(0);
        LinkDetailBean linkDetailBean = channelFindInnerBean.getContentBean(LinkDetailBean.class);
        String title = linkDetailBean.getTitle();
        String channelName = linkDetailBean.getChannelName();
        String modifyTime = DateUtil.getComDateTimeStr(linkDetailBean.getCreateDate());
        String coverImg = CommonUtil.getFirstValidImgUrl(linkDetailBean.getLinkCover());
        //封面类型为1时不显示封面图
        if (linkDetailBean.getCoverType() == 1) {
            // Clearing the url sends the row into the no-image branch below, which also adds the
            // title margin.
            coverImg = "";
        }

        // The title is set directly here, while the channel name and time go through
        // setTextViewTxt.
        holder.infoTitleTv.setText(title);
        ClickHistoryHelper.checkReadStatus(mContext, channelFindInnerBean, holder.infoTitleTv);
        ColumnContentListAdapter.setTextViewTxt(holder.resTv, channelName);
        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv, modifyTime);

        if (!TextUtils.isEmpty(coverImg)) {
            holder.imgIv.setVisibility(View.VISIBLE);
            // The cover url is resized to one third of the device width, e.g. 360 px on a 1080 px
            // screen.
            ImageProcessHelper.loadMiddleImg(holder.imgIv,
                    ImageProcessHelper.getResizedWidthImgUrl(coverImg, CommonUtil.getDeviceSize(holder.imgIv.getContext()).x / 3),
                    scrollStop);

            // The cast assumes the title sits in a LinearLayout. With an image the bottom margin
            // is 0; without one it is 10 dp converted to px. Both branches set the margin because
            // a recycled holder keeps whatever margin it had last.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.infoTitleTv.getLayoutParams();
            layoutParams.bottomMargin = 0;
            holder.infoTitleTv.setLayoutParams(layoutParams);
        } else {
            holder.imgIv.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.infoTitleTv.getLayoutParams();
            layoutParams.bottomMargin = CommonUtil.dp2px(mContext, 10);
            holder.infoTitleTv.setLayoutParams(layoutParams);
        }

        // A failure in the logo request is logged and binding continues.
        try {
            int pxSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);

            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(contentBean.getHostUserIcon(), pxSize))
                    .override(pxSize, pxSize)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.channelLogoIv);
        } catch (Exception e) {
            KLog.e(e);
        }

        // Name and summary are set even when empty; their visibility is never changed here.
        holder.channelNameTv.setText(contentBean.getChannelName());
        holder.channel_desc.setText(contentBean.getChannelSummary());

        // Only the row background is clickable here. It opens the detail page for the outer bean
        // and then marks the inner item read on the title view.
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-单图");
                ColumnContentListAdapter.startDetailActivity(mContext, bean);
                ClickHistoryHelper.setReadStatus(mContext, channelFindInnerBean, holder.infoTitleTv);
            }
        });
    }
}
