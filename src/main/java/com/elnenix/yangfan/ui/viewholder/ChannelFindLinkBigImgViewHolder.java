/*
 * Binds a channel-discovery row whose first inner item is a link, shown as a title, channel name,
 * creation time and a wide cover image under the channel header. The bind method sizes the cover
 * from the screen width before loading it, so the same width and height serve both the url resize
 * and the large-image load. A click on the row background opens the detail page for the outer bean
 * and marks the inner item read.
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

public class ChannelFindLinkBigImgViewHolder extends RecyclerView.ViewHolder {
    View infoBg;                                 //列表项背景
    TextView infoTitleTv;                        //标题
    ImageView img;                                //大图
    TextView resTv;                              //资源名称
    TextView updateTimeTv;                       //更新时间

    RelativeLayout find_block;
    RoundCornerImageView channelLogoIv;
    TextView channelNameTv;                    //频道名称
    TextView channel_desc;                    //频道简介

    public ChannelFindLinkBigImgViewHolder(View itemView) {
        super(itemView);
        this.infoBg = itemView.findViewById(R.id.info_bg_ll);
        this.infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        this.img = itemView.findViewById(R.id.img_iv);
        this.resTv = itemView.findViewById(R.id.resource_tv);
        this.updateTimeTv = itemView.findViewById(R.id.update_time_tv);

        this.find_block = itemView.findViewById(R.id.find_comm_block);
        this.channelLogoIv = itemView.findViewById(R.id.channel_logo_iv);
        this.channelNameTv = itemView.findViewById(R.id.channel_name_tv);
        this.channel_desc = itemView.findViewById(R.id.channel_desc);
    }

    /**
     * Although this is an instance method, every view it writes is reached through the holder
     * argument. Precondition: the content array is non-empty, and element 0 carries a
     * LinkDetailBean payload.
     */
    public void bindChannelFindLinkBigImgViewHolder(Context mContext, ChannelFindLinkBigImgViewHolder holder,
                                                    ColumnContentBean bean, boolean scrollStop) {
        ChannelFindBean contentBean = bean.getContentBean(ChannelFindBean.class);
        ChannelFindInnerBean channelFindInnerBean = (ChannelFindInnerBean) contentBean.getContentArray().get(0);
        LinkDetailBean linkDetailBean = channelFindInnerBean.getContentBean(LinkDetailBean.class);

        // The cover is made as wide as the screen minus twice the horizontal padding, and 40% as
        // tall. For example, a 1080 px screen with 30 px padding gives 1020 × 408, with the height
        // cast to int.
        int deviceSize = CommonUtil.getDeviceSize(mContext).x;
        ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
        layoutParams.width = deviceSize - mContext.getResources()
                .getDimensionPixelSize(R.dimen.col_content_info_padding_lr) * 2;
        layoutParams.height = (int) (layoutParams.width * 0.4f);
        holder.img.setLayoutParams(layoutParams);//设置大图样式

        String title = linkDetailBean.getTitle();
        String channelName = linkDetailBean.getChannelName();
        // The creation date, not a modification date, is what fills the update-time view.
        String modifyTime = DateUtil.getComDateTimeStr(linkDetailBean.getCreateDate());
        String coverImg = linkDetailBean.getLinkCover();
        ColumnContentListAdapter.setTextViewTxt(holder.infoTitleTv, title);
        ColumnContentListAdapter.setTextViewTxt(holder.resTv, channelName);
        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv, modifyTime);
        ClickHistoryHelper.checkReadStatus(mContext, channelFindInnerBean, holder.infoTitleTv);

        // With no cover url the image is hidden. VISIBLE is set again when there is a cover, since
        // a recycled holder may still be GONE.
        if (!TextUtils.isEmpty(coverImg)) {
            holder.img.setVisibility(View.VISIBLE);
            ImageProcessHelper.loadLargeImg(holder.img,
                    ImageProcessHelper.getResizedWidthImgUrl(coverImg, layoutParams.width),
                    layoutParams.width, layoutParams.height,
                    scrollStop);
        } else {
            holder.img.setVisibility(View.GONE);
        }

        // Any exception from the logo request is logged so the rest of the row still binds.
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

        // Unlike the three-image row, name and summary are set without an emptiness check and
        // their visibility is never changed here.
        holder.channelNameTv.setText(contentBean.getChannelName());
        holder.channel_desc.setText(contentBean.getChannelSummary());

        // Only the row background gets a listener; the channel header block has no click handling
        // in this holder. The outer bean, not the inner link, is passed to startDetailActivity.
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-大图");
                ColumnContentListAdapter.startDetailActivity(mContext, bean);
                ClickHistoryHelper.setReadStatus(mContext, channelFindInnerBean, holder.infoTitleTv);
            }
        });
    }
}
