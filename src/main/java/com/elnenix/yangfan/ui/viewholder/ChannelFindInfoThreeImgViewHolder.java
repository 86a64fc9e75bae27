/*
 * Binds a channel-discovery list row that shows one item as a title over up to three images, under
 * a channel header with logo, name and summary. The static bind method unwraps the
 * ColumnContentBean into a ChannelFindBean and takes element 0 of its content array. It then picks
 * the concrete bean by content type 3, 22 or 23 to read the title and image urls. Clicks on the
 * title or the image strip look up that bean again by the same type, open a detail page and mark
 * the item read. A click on the channel block opens the channel page when a channel id is present.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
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
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AtlasBean;
import com.elnenix.yangfan.http.bean.ChannelFindBean;
import com.elnenix.yangfan.http.bean.ChannelFindInnerBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

import java.util.List;

public class ChannelFindInfoThreeImgViewHolder extends RecyclerView.ViewHolder {
    /**
     * The view fields are looked up once in the constructor, and the static bind method reads them
     * through the holder argument.
     */
    View infoBg;                                 //列表项背景
    TextView infoTitleTv;                        //标题
    View imgsLL;                                 //三图部分
    ImageView img1Iv;                            //左侧图
    ImageView img2Iv;                            //中间图
    ImageView img3Iv;                            //右侧图

    /**
     * Channel header block; its click handler opens the channel page for the outer bean's channel
     * id.
     */
    RelativeLayout find_block;
    /**
     * Filled by Glide in bind, with the default channel logo as placeholder and on error.
     */
    RoundCornerImageView channelLogoIv;
    TextView channelNameTv;                    //频道名称
    TextView channel_desc;                    //频道简介

    public ChannelFindInfoThreeImgViewHolder(View itemView) {
        super(itemView);
        this.infoBg = itemView.findViewById(R.id.info_bg_ll);
        this.infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        this.imgsLL = itemView.findViewById(R.id.imgs_ll);
        this.img1Iv = itemView.findViewById(R.id.img1_iv);
        this.img2Iv = itemView.findViewById(R.id.img2_iv);
        this.img3Iv = itemView.findViewById(R.id.img3_iv);

        this.find_block = itemView.findViewById(R.id.find_comm_block);
        this.channelLogoIv = itemView.findViewById(R.id.channel_logo_iv);
        this.channelNameTv = itemView.findViewById(R.id.channel_name_tv);
        this.channel_desc = itemView.findViewById(R.id.channel_desc);
    }

    /**
     * Precondition: bean must carry a ChannelFindBean whose content array is non-empty, because
     * get(0) throws on an empty list. Only the first inner item is ever shown. scrollStop is
     * passed unchanged to ImageProcessHelper.loadMiddleImg for each of the three images.
     */
    public static void bindChannelFindInfoThreeImgViewHolder(Context mContext, ChannelFindInfoThreeImgViewHolder holder,
                                                             ColumnContentBean bean, boolean scrollStop) {
        ChannelFindBean contentBean = bean.getContentBean(ChannelFindBean.class);
        // The cast assumes element 0 is a ChannelFindInnerBean; any other element type throws
        // ClassCastException.
        ChannelFindInnerBean channelFindInnerBean = (ChannelFindInnerBean) contentBean.getContentArray().get(0);
        int itemType = channelFindInnerBean.getContentType();  //单条频道下资讯具体类型
        // Empty defaults mean a content type other than 3, 22 or 23 still binds, with a blank
        // title and three empty image urls.
        String title = "";//标题
        String img1 = "";//左侧图
        String img2 = "";//中间图
        String img3 = "";//右侧图
        if (itemType == 3) {//资讯
            InformationBean informationBean = channelFindInnerBean.getContentBean(InformationBean.class);
            title = informationBean.getTitle();
            List<NewsImageBean> images = informationBean.getImages();
            // Only type 3 has a fallback: when getImages is null or empty, space pictures are used
            // instead. For example, no images and two space pictures give img1 and img2, and img3
            // stays "".
            if (images == null || images.size() == 0) {
                images = informationBean.getSpacePics();
            }
            if (images != null) {
                int size = images.size();
                // Each slot is filled only when the list is long enough. A list of size 1 fills
                // img1 and leaves img2 and img3 as "".
                img1 = size > 0 ? images.get(0).getImage() : "";
                img2 = size > 1 ? images.get(1).getImage() : "";
                img3 = size > 2 ? images.get(2).getImage() : "";
            }
        } else if (itemType == 22) {//精选文章
            ArticleBean articleBean = channelFindInnerBean.getContentBean(ArticleBean.class);
            title = articleBean.getTitle();
            List<NewsImageBean> images = articleBean.getSpacePics();
            if (images != null) {
                int size = images.size();
                img1 = size > 0 ? images.get(0).getImage() : "";
                img2 = size > 1 ? images.get(1).getImage() : "";
                img3 = size > 2 ? images.get(2).getImage() : "";
            }
        } else if (itemType == 23) {//图集
            AtlasBean atlasBean = channelFindInnerBean.getContentBean(AtlasBean.class);
            title = atlasBean.getTitle();
            List<NewsImageBean> images = atlasBean.getImages();
            if (images != null) {
                int size = images.size();
                img1 = size > 0 ? images.get(0).getImage() : "";
                img2 = size > 1 ? images.get(1).getImage() : "";
                img3 = size > 2 ? images.get(2).getImage() : "";
            }
        }

        //加载标题
        ColumnContentListAdapter.setTextViewTxt(holder.infoTitleTv, title);
        // Read state is checked for the inner bean on the title view, the same pair that the click
        // handlers later pass to setReadStatus.
        ClickHistoryHelper.checkReadStatus(mContext, channelFindInnerBean, holder.infoTitleTv);
        //加载图片
        ImageProcessHelper.loadMiddleImg(holder.img1Iv, ImageProcessHelper.getResizedWidthImgUrl(img1, ColumnContentListAdapter.getDeviceSize(holder.img1Iv.getContext()).x / 3), scrollStop);
        ImageProcessHelper.loadMiddleImg(holder.img2Iv, ImageProcessHelper.getResizedWidthImgUrl(img2, ColumnContentListAdapter.getDeviceSize(holder.img2Iv.getContext()).x / 3), scrollStop);
        ImageProcessHelper.loadMiddleImg(holder.img3Iv, ImageProcessHelper.getResizedWidthImgUrl(img3, ColumnContentListAdapter.getDeviceSize(holder.img3Iv.getContext()).x / 3), scrollStop);

        // Any exception while requesting the logo is logged, and binding goes on to the channel
        // name and listeners.
        try {
            int pxSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);

            // Glide is given the application context, so the request follows the application's
            // lifecycle rather than the row's context. The icon url is resized to the logo
            // dimension, then overridden to a square of that size and centre-cropped.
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

        String channelName = contentBean.getChannelName();

        // A null or empty channel name hides both name and summary. The else branch sets them back
        // to VISIBLE because a recycled holder may still have them hidden from an earlier row.
        if (TextUtils.isEmpty(channelName)) {
            holder.channelNameTv.setVisibility(View.GONE);
            holder.channel_desc.setVisibility(View.GONE);
        } else {
            holder.channelNameTv.setVisibility(View.VISIBLE);
            holder.channel_desc.setVisibility(View.VISIBLE);

            holder.channelNameTv.setText(channelName);
            holder.channel_desc.setText(contentBean.getChannelSummary());
        }

        // Listeners are set again on every bind, which replaces those left from a previous item on
        // a recycled holder. The handler captures itemType and the inner bean and reads the
        // concrete bean again at click time. Type 3 passes spaceid and source, while types 22 and
        // 23 pass channel id and channel name. Any other type opens nothing but is still marked
        // read.
        holder.imgsLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-三图");
                if (itemType == 3) {//资讯
                    InformationBean informationBean = channelFindInnerBean.getContentBean(InformationBean.class);
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, informationBean.getModelUrl(),
                            informationBean.getSpaceid(), informationBean.getSource(), informationBean.getId(), itemType);
                } else if (itemType == 22) {//精选文章
                    ArticleBean articleBean = channelFindInnerBean.getContentBean(ArticleBean.class);
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, articleBean.getModelurl(),
                            articleBean.getChannelId(), articleBean.getChannelName(), articleBean.getId(), itemType);
                } else if (itemType == 23) {//图集
                    AtlasBean atlasBean = channelFindInnerBean.getContentBean(AtlasBean.class);
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, atlasBean.getModelurl(),
                            atlasBean.getChannelId(), atlasBean.getChannelName(), atlasBean.getId(), itemType);
                }
                ClickHistoryHelper.setReadStatus(mContext, channelFindInnerBean, holder.infoTitleTv);
            }
        });

        // The title uses the same routing as the image strip, so changes to one handler must be
        // copied to the other.
        holder.infoTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-三图");
                if (itemType == 3) {//资讯
                    InformationBean informationBean = channelFindInnerBean.getContentBean(InformationBean.class);
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, informationBean.getModelUrl(),
                            informationBean.getSpaceid(), informationBean.getSource(), informationBean.getId(), itemType);
                } else if (itemType == 22) {//精选文章
                    ArticleBean articleBean = channelFindInnerBean.getContentBean(ArticleBean.class);
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, articleBean.getModelurl(),
                            articleBean.getChannelId(), articleBean.getChannelName(), articleBean.getId(), itemType);
                } else if (itemType == 23) {//图集
                    AtlasBean atlasBean = channelFindInnerBean.getContentBean(AtlasBean.class);
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, atlasBean.getModelurl(),
                            atlasBean.getChannelId(), atlasBean.getChannelName(), atlasBean.getId(), itemType);
                }
                ClickHistoryHelper.setReadStatus(mContext, channelFindInnerBean, holder.infoTitleTv);
            }
        });

        // Only the outer bean's channel id is used, and nothing opens when it is null or empty.
        holder.find_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击频道区域，跳转到频道主页或专题详情");
                if (!TextUtils.isEmpty(contentBean.getChannelId())) {
                    GotoActivityHelper.gotoChannelDetailAcitivity(
                            view.getContext(), contentBean.getChannelId());
                }
            }
        });
    }
}
