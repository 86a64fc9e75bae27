/*
 * Binds a discovery-feed card that shows one information item or original article from a channel
 * as a title with a wide image, plus a channel header with logo, name and summary. The bind method
 * takes the first inner item and derives the title and image URL from its content type. It then
 * sizes the image, loads the logo and wires the title, the image and the channel area to
 * navigation. The type is captured as a final value, so both click listeners branch exactly as the
 * bind did. Read state is checked at bind time and recorded on click, and it styles the title
 * view.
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
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.ChannelFindBean;
import com.elnenix.yangfan.http.bean.ChannelFindInnerBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.NewsBannerBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

import java.util.List;

/**
 * 3d样式：发现页资讯大图
 */

    public class ChannelFindInfoBigImgViewHolder extends RecyclerView.ViewHolder {

    View infoBg;
    TextView infoTitleTv;
    ImageView img;

    /**
     * Channel header area; a tap opens the channel page, but only when the channel id is
     * non-empty.
     */
    RelativeLayout find_block;

    RoundCornerImageView channelLogoIv;//频道logo

    TextView channelNameTv;//频道名

    /**
     * Channel summary, shown and hidden together with the channel name.
     */
    TextView channel_desc;

    public ChannelFindInfoBigImgViewHolder(View itemView) {
        super(itemView);
        infoBg = (View) itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView) itemView.findViewById(R.id.info_title_tv);
        img = (ImageView) itemView.findViewById(R.id.img_iv);
        find_block = (RelativeLayout)itemView.findViewById(R.id.find_comm_block);
        channelLogoIv = (RoundCornerImageView) itemView.findViewById(R.id.channel_logo_iv);
        channelNameTv = (TextView)itemView.findViewById(R.id.channel_name_tv);
        channel_desc = (TextView)itemView.findViewById(R.id.channel_desc);
    }

    /**
     * 3d 发现页资讯大图样式
     */
    public static void bindChannelFindInfoBigImgViewHolder(final Context mContext, ChannelFindInfoBigImgViewHolder holder,
                                                           final ColumnContentBean columnContentBean, boolean isScrolling) {
        //频道model
        final ChannelFindBean channelFindBean = columnContentBean.getContentBean(ChannelFindBean.class);
        // Only the first entry of the content array is shown, so the array must not be empty.
        List<ChannelFindInnerBean> contentArrayList = channelFindBean.getContentArray();
        final ChannelFindInnerBean innerBean = contentArrayList.get(0);
        final int type = innerBean.getContentType();
        // Title and URL both start empty. A content type other than 3 or 22 therefore leaves no
        // title, and the image is hidden further down.
        String title = "";
        String imgUrl = "";
        if (type == 3) {
            InformationBean informationBean = innerBean.getContentBean(InformationBean.class);
            title = informationBean.getTitle();
            //轮播格式
            if (12 == informationBean.getModelId()) {
                // For the carousel model only the first banner is used, and its thumb and title
                // replace the item's own title. With no banners the URL stays empty and the image
                // is hidden.
                List<NewsBannerBean> newsBannerBeanlist = informationBean.getBanners();
                if (newsBannerBeanlist != null && newsBannerBeanlist.size() > 0) {
                    KLog.d("轮播资讯，显示成大图资讯");
                    NewsBannerBean newsBannerBean = newsBannerBeanlist.get(0);
                    imgUrl = newsBannerBean.getThumb();
                    title = newsBannerBean.getTitle();
                }
            } else {
                //非轮播（即资讯大图样式取值）
                imgUrl = informationBean.getThumb();
                // The thumb is the default picture; a non-empty big image overrides it.
                if (!TextUtils.isEmpty(informationBean.getBigImage())) {
                    imgUrl = informationBean.getBigImage();
                }
            }
        } else if (type == 22) {//原创文章
            // Articles use their big-image field directly, with no fallback to a thumb.
            ArticleBean articleBean = innerBean.getContentBean(ArticleBean.class);
            title = articleBean.getTitle();
            imgUrl = articleBean.getBigimage();
        }
        //设置大图样式
        ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
        // Width is the screen width minus the information padding on both sides, and height is 0.4
        // of the width. For a 1080 px screen with 24 px padding this gives 1032 by 412 after
        // truncation (1032 × 0.4 = 412.8).
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr);
        layoutParams.width = ColumnContentListAdapter.getDeviceSize(mContext).x-(padding*2);
        layoutParams.height = (int)(layoutParams.width*0.4f);
        holder.img.setLayoutParams(layoutParams);

        String channelLogoStr = channelFindBean.getHostUserIcon();
        String channleName = channelFindBean.getChannelName();
        // Captured at bind time, so the channel click listener uses this item's id even though it
        // runs later.
        final String channelId = channelFindBean.getChannelId();

        //加载频道logo
        try {
            // Same logo request as the other channel cards: application context, square logo
            // dimension, center crop, default logo as placeholder and on error. Any exception is
            // logged and binding continues.
            int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            Glide.with(AppApplication.getApp().getApplicationContext()).load(ImageProcessHelper.getResizedWidthImgUrl(
                    channelLogoStr,logoSize)).override(logoSize, logoSize).centerCrop()
                    .placeholder(R.drawable.channel_logo_default).error(R.drawable.channel_logo_default).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(holder.channelLogoIv);
        }catch(Exception e){
            KLog.e(e);
        }
        //频道
        if(!TextUtils.isEmpty(channleName)){
            // Name and summary are shown or hidden as a pair, and both branches set visibility so
            // that recycled holders stay consistent.
            holder.channelNameTv.setVisibility( View.VISIBLE);
            holder.channel_desc.setVisibility(View.VISIBLE);
            holder.channelNameTv.setText(channleName);
            holder.channel_desc.setText(channelFindBean.getChannelSummary());
        }else{
            holder.channelNameTv.setVisibility( View.GONE);
            holder.channel_desc.setVisibility(View.GONE);
        }

        ColumnContentListAdapter.setTextViewTxt(holder.infoTitleTv, title);
        //点击标签状态
        ClickHistoryHelper.checkReadStatus(mContext,innerBean,holder.infoTitleTv);
        //显示大图
        if (!TextUtils.isEmpty(imgUrl)) {
            // The image is visible only when a URL was found. It is requested at the computed
            // width and loaded at the computed box size.
            holder.img.setVisibility(View.VISIBLE);
            ImageProcessHelper.loadLargeImg(holder.img, ImageProcessHelper.getResizedWidthImgUrl(imgUrl, layoutParams.width), layoutParams.width, layoutParams.height, isScrolling);
        } else {
            holder.img.setVisibility(View.GONE);
        }

        //标题和图片点击都跳转资讯详情页
        holder.infoTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-大图");
                // Each branch re-reads the bean from the inner item at click time and passes the
                // model URL, a second value, a third value, the id and the type to the detail
                // page. For information items these are the space id and source; for articles they
                // are the channel id and name. Types other than 3 and 22 open nothing but are
                // still recorded as read.
                if (type == 3) {                //资讯model
                    InformationBean bigImgInformationBean = innerBean.getContentBean(InformationBean.class);
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, bigImgInformationBean.getModelUrl(), bigImgInformationBean.getSpaceid(), bigImgInformationBean.getSource(), bigImgInformationBean.getId(), type);
                } else if (type == 22) {        //原创文章跳转
                    ArticleBean bigImgArticleBean = innerBean.getContentBean(ArticleBean.class);
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, bigImgArticleBean.getModelurl(), bigImgArticleBean.getChannelId(), bigImgArticleBean.getChannelName(), bigImgArticleBean.getId(), type);
                }
                //存储并设置文字为点击状态
                ClickHistoryHelper.setReadStatus(mContext, innerBean, holder.infoTitleTv);
            }
        });

        // A tap on the image runs the same navigation and read marking as a tap on the title.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-大图");
                if (type == 3) {                //资讯model
                    InformationBean bigImgInformationBean = innerBean.getContentBean(InformationBean.class);
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, bigImgInformationBean.getModelUrl(), bigImgInformationBean.getSpaceid(), bigImgInformationBean.getSource(), bigImgInformationBean.getId(), type);
                } else if (type == 22) {        //原创文章跳转
                    ArticleBean bigImgArticleBean = innerBean.getContentBean(ArticleBean.class);
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, bigImgArticleBean.getModelurl(), bigImgArticleBean.getChannelId(), bigImgArticleBean.getChannelName(), bigImgArticleBean.getId(), type);
                }
                //存储并设置文字为点击状态
                ClickHistoryHelper.setReadStatus(mContext, innerBean, holder.infoTitleTv);
            }
        });

        //点击频道区域，跳转到频道主页
        holder.find_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击频道区域，跳转到频道主页或专题详情");
                // An empty channel id makes the tap do nothing beyond logging.
                if(!TextUtils.isEmpty(channelId)){
                    GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(),channelId);
                }
            }
        });

    }

}
