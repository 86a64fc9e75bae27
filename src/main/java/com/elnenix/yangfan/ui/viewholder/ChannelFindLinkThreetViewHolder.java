/*
 * Binds a discovery-feed item that shows one link with up to three cover images above a channel
 * header. The bind method takes the first inner entry of the channel bean as a link, then fills in
 * the title, source and creation date. It splits the comma-separated cover string into three image
 * URLs and loads them, then loads the channel logo and texts. Finally it wires the item background
 * to open the detail screen and mark the entry read.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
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

import java.util.Arrays;
import java.util.List;

/**
 * 发现中的链接频道-三图
 */
public class ChannelFindLinkThreetViewHolder extends RecyclerView.ViewHolder {

    TextView infoTitleTv;//标题
    ImageView img1Iv, img2Iv, img3Iv;//三图
    TextView resTv;//来源
    TextView updateTimeTv;//日期
    /**
     * Clickable background of the link area; the listener attached at the end of binding opens the
     * detail screen.
     */
    View infoBg;

    View imgsLL;

    //频道相关
    RelativeLayout find_block;
    RoundCornerImageView channelLogoIv;
    TextView channelNameTv;
    TextView channel_desc;

    /**
     * Looks up each child view once, so later binds reuse these references instead of searching
     * the view tree again.
     */
    public ChannelFindLinkThreetViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView) itemView.findViewById(R.id.info_title_tv);
        imgsLL = itemView.findViewById(R.id.imgs_ll);
        img1Iv = (ImageView) itemView.findViewById(R.id.img1_iv);
        img2Iv = (ImageView) itemView.findViewById(R.id.img2_iv);
        img3Iv = (ImageView) itemView.findViewById(R.id.img3_iv);
        resTv = (TextView) itemView.findViewById(R.id.resource_tv);
        updateTimeTv = (TextView) itemView.findViewById(R.id.update_time_tv);

        find_block = (RelativeLayout) itemView.findViewById(R.id.find_comm_block);
        channelLogoIv = (RoundCornerImageView) itemView.findViewById(R.id.channel_logo_iv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        channel_desc = (TextView) itemView.findViewById(R.id.channel_desc);
    }

    /**
     * Fills the views of the holder passed in, not this instance's own fields; isScroll is only
     * forwarded to the loader of the three covers.
     */
    public void bindChannelFindLinkThreeImgViewHolder(Context mContext, final ChannelFindLinkThreetViewHolder holder, final ColumnContentBean bean, boolean isScroll) {

        ChannelFindBean data = bean.getContentBean(ChannelFindBean.class);
        // Only the first entry is shown, so the content array must hold at least one element and
        // it must be a ChannelFindInnerBean, or the get or the cast throws.
        final ChannelFindInnerBean innerBean = (ChannelFindInnerBean) data.getContentArray().get(0);
        final LinkDetailBean linkDetailBean = innerBean.getContentBean(LinkDetailBean.class);

        String title = linkDetailBean.getTitle();
        String resource = linkDetailBean.getChannelName();
        String updateTime = DateUtil.getComDateTimeStr(linkDetailBean.getCreateDate());
        String linkCover = linkDetailBean.getLinkCover();

        // Defaults for covers absent from the split list, so all three image views are still
        // loaded when fewer URLs arrive.
        String cover1 = "", cover2 = "", cover3 = "";

        // getLinkCover must not be null, since split is called on it directly. For example,
        // "a.jpg,b.jpg" yields two entries, so cover1 and cover2 are set and cover3 keeps its
        // default. Because split drops trailing empty pieces, "a.jpg," yields one entry.
        List<String> linkCovers = Arrays.asList(linkCover.split(","));
        if (linkCovers != null) {
            int count = linkCovers.size();
            if (count > 0) {
                cover1 = linkCovers.get(0);
            }
            if (count > 1) {
                cover2 = linkCovers.get(1);

            }
            if (count > 2) {
                cover3 = linkCovers.get(2);
            }
        }

        ColumnContentListAdapter.setTextViewTxt(holder.infoTitleTv, title);
        ColumnContentListAdapter.setTextViewTxt(holder.resTv, resource);
        ColumnContentListAdapter.setTextViewTxt(holder.updateTimeTv, updateTime);
        // Called after the title text is set; it gets the same inner entry and title view that
        // setReadStatus receives when the item is clicked.
        ClickHistoryHelper.checkReadStatus(mContext, innerBean, holder.infoTitleTv);

        // Each cover is requested at a third of the device width, for example 360 px on a 1080 px
        // wide screen.
        ImageProcessHelper.loadMiddleImg(holder.img1Iv,
                ImageProcessHelper.getResizedWidthImgUrl(cover1, CommonUtil.getDeviceSize(holder.img1Iv.getContext()).x / 3),
                isScroll);

        ImageProcessHelper.loadMiddleImg(holder.img2Iv,
                ImageProcessHelper.getResizedWidthImgUrl(cover2, CommonUtil.getDeviceSize(holder.img2Iv.getContext()).x / 3),
                isScroll);

        ImageProcessHelper.loadMiddleImg(holder.img3Iv,
                ImageProcessHelper.getResizedWidthImgUrl(cover3, CommonUtil.getDeviceSize(holder.img3Iv.getContext()).x / 3),
                isScroll);

        //发现，频道
        try {
            // Logo loading is wrapped so that an exception is logged and the rest of the bind
            // still runs. The request goes through the application context, is sized to
            // channel_logo_size in both dimensions, and shows the default logo while loading and
            // on error.
            int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(data.getHostUserIcon(), logoSize))
                    .override(logoSize, logoSize)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.channelLogoIv);
        } catch (Exception e) {
            KLog.e(e);
        }
        // Name and summary are set without an empty check, so an empty name leaves an empty but
        // visible text view.
        holder.channelNameTv.setText(data.getChannelName());
        holder.channel_desc.setText(data.getChannelSummary());

        // Only the background reacts to clicks here. It opens the detail screen for the whole
        // outer bean, then marks the inner entry read on the title view.
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-三图");
                ColumnContentListAdapter.startDetailActivity(mContext, bean);
                ClickHistoryHelper.setReadStatus(mContext, innerBean, holder.infoTitleTv);
            }
        });
    }

}
