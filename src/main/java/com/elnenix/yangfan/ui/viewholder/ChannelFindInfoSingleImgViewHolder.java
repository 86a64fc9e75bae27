/*
 * Binds a discovery-feed card that shows one channel item as a title with a small side image, plus
 * a channel header with logo, name and summary. Content type 3, 22 or 24 decides where the title,
 * image URL and charge flag come from. For audio, the title gets leading icon spans. A tap on the
 * main view opens the item's detail page or the audio player and records it as read. A tap on the
 * channel area opens the channel page.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.graphics.Point;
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
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ChannelFindBean;
import com.elnenix.yangfan.http.bean.ChannelFindInnerBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

import java.util.List;

/**
 * 3e样式：发现页资讯单图
 */

public class ChannelFindInfoSingleImgViewHolder extends RecyclerView.ViewHolder {

    View infoBg;

    TextView infoTitleTv;

    ImageView imgIv;

    /**
     * Audio marker over the image, made visible only when an image is shown for type 24.
     */
    ImageView audioTagIv;

    /**
     * Image container, hidden when no image URL could be derived.
     */
    RelativeLayout img_rl;

    /**
     * Channel header area; a tap opens the channel page when the channel id is non-empty.
     */
    RelativeLayout find_block;

    RoundCornerImageView channelLogoIv;//频道logo

    TextView channelNameTv;//频道名

    TextView channel_desc;

    /**
     * Main content view; its single click listener handles navigation for every content type.
     */
    LinearLayout lt_main_view;

    public ChannelFindInfoSingleImgViewHolder(View itemView) {
        super(itemView);
        infoBg = (View) itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView) itemView.findViewById(R.id.info_title_tv);
        imgIv = (ImageView) itemView.findViewById(R.id.img_iv);
        audioTagIv = (ImageView)itemView.findViewById(R.id.tag_audio_iv);
        img_rl = (RelativeLayout)itemView.findViewById(R.id.img_rl);
        find_block = (RelativeLayout)itemView.findViewById(R.id.find_comm_block);
        channelLogoIv = (RoundCornerImageView) itemView.findViewById(R.id.channel_logo_iv);
        channelNameTv = (TextView)itemView.findViewById(R.id.channel_name_tv);
        channel_desc = (TextView)itemView.findViewById(R.id.channel_desc);
        lt_main_view = (LinearLayout)itemView.findViewById(R.id.lt_main_view);
    }

    /**
     * 发现页资讯单图样式
     */
    public static void bindChannelFindInfoSingleImgViewHolder(final Context mContext, final ChannelFindInfoSingleImgViewHolder holder, final ColumnContentBean columnContentBean, boolean isScrolling) {
        //频道model
        final ChannelFindBean channelFindBean = columnContentBean.getContentBean(ChannelFindBean.class);
        List<ChannelFindInnerBean> contentArrayList = channelFindBean.getContentArray();
        // Only the first entry of the content array is shown, so the array must not be empty.
        final ChannelFindInnerBean innerBean = contentArrayList.get(0);
        final int type = innerBean.getContentType();
        String title = "";
        String imgUrl = "";
        // Only audio items set this flag; every other type keeps it false.
        boolean isChage = false;
        if(type == 3) {             //资讯样式取值
            InformationBean singleImgInformationBean = innerBean.getContentBean(InformationBean.class);
            title = singleImgInformationBean.getTitle();
            List<NewsImageBean> newsImageBeans = singleImgInformationBean.getSpacePics();
            // The thumb is the fallback; the first space picture, when there is one, overrides it.
            imgUrl = singleImgInformationBean.getThumb();
            if (newsImageBeans != null && newsImageBeans.size() > 0) {  //图片格式加载
                imgUrl = newsImageBeans.get(0).getImage();
            }
        }else if(type == 22){       //原创文章
            ArticleBean articleBean = innerBean.getContentBean(ArticleBean.class);
            title = articleBean.getTitle();
            // Articles use their thumb, with no override.
            imgUrl = articleBean.getThumb();
        }else if(type == 24){       //音频资讯
            AudioBean audioBean = innerBean.getContentBean(AudioBean.class);
            title = audioBean.getName();
            // For audio, the stills image is the picture and the name is the title.
            imgUrl = audioBean.getStills();
            //音频收费标识
            isChage = audioBean.isCharge();
        }


        String channelLogoStr = channelFindBean.getHostUserIcon();
        String channleName = channelFindBean.getChannelName();
        // Captured at bind time, so the channel click listener uses this item's id.
        final String channelId = channelFindBean.getChannelId();

        //加载频道logo
        try {
            // Logo request: application context, square logo dimension, center crop, default logo
            // as placeholder and on error. Any exception is only logged.
            int p_size = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            Glide.with(AppApplication.getApp().getApplicationContext()).load(ImageProcessHelper.getResizedWidthImgUrl(
                    channelLogoStr,p_size)).override(p_size, p_size).centerCrop()
                    .placeholder(R.drawable.channel_logo_default).error(R.drawable.channel_logo_default).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(holder.channelLogoIv);
        }catch(Exception e){
            KLog.e(e);
        }
        //频道
        if(!TextUtils.isEmpty(channleName)){
            // Name and summary are shown or hidden as a pair, and both branches set visibility for
            // recycled holders.
            holder.channelNameTv.setVisibility( View.VISIBLE);
            holder.channel_desc.setVisibility(View.VISIBLE);
            holder.channelNameTv.setText(channleName);
            holder.channel_desc.setText(channelFindBean.getChannelSummary());
        }else{
            holder.channelNameTv.setVisibility( View.GONE);
            holder.channel_desc.setVisibility(View.GONE);
        }

        // For audio the title starts with the audio icon span (plus the charge tag span when the
        // item is charged), followed by two spaces and the name. Other types show the plain title.
        if(type == 24){
            if(isChage){
                holder.infoTitleTv.setText(MediaFile.getSpanString(mContext,R.drawable.tag_audio_icon,R.drawable.album_chargetag));
            }else{
                holder.infoTitleTv.setText(MediaFile.getSpanString(mContext,R.drawable.tag_audio_icon));
            }
            holder.infoTitleTv.append("  "+title);
        }else{
            holder.infoTitleTv.setText(title);
        }
        //加载单图
        if (!TextUtils.isEmpty(imgUrl)){
            // The URL is resized to a third of the screen width, for example 360 px on a 1080 px
            // screen. The screen is measured through the image view's own context.
            holder.img_rl.setVisibility(View.VISIBLE);
            Context context = holder.imgIv.getContext();
            Point size = ColumnContentListAdapter.getDeviceSize(context);
            ImageProcessHelper.loadMiddleImg(holder.imgIv, ImageProcessHelper.getResizedWidthImgUrl(imgUrl, size.x/3),isScrolling);
            RelativeLayout.LayoutParams tv_lp = (RelativeLayout.LayoutParams) holder.infoTitleTv.getLayoutParams();
            // When an image is present, the title's bottom margin is set to zero.
            tv_lp.bottomMargin = 0;
            holder.infoTitleTv.setLayoutParams(tv_lp);
            // The audio marker is set in both branches so that a recycled holder does not keep it
            // from an earlier audio item.
            if(type == 24){
                holder.audioTagIv.setVisibility(View.VISIBLE);
            }else{
                holder.audioTagIv.setVisibility(View.GONE);
            }
        }else{
            holder.img_rl.setVisibility(View.GONE);
        }
        holder.lt_main_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-单图");
                // Beans are re-read at click time. Types 3 and 22 open the detail page with the
                // same argument order as the other information cards, and type 24 opens the audio
                // player with the audio id and album id. Any other type navigates nowhere but is
                // still recorded as read.
                if(type == 3){       //资讯model
                    InformationBean singleInformationBean = innerBean.getContentBean(InformationBean.class);
                    GotoActivityHelper.gotoInforHtmlActivity(mContext,singleInformationBean.getModelUrl(),singleInformationBean.getSpaceid(),singleInformationBean.getSource(),singleInformationBean.getId(), type);

                }else if(type == 22){       //原创文章跳转
                    ArticleBean singleArticleBean = innerBean.getContentBean(ArticleBean.class);
                    GotoActivityHelper.gotoInforHtmlActivity(mContext,singleArticleBean.getModelurl(),singleArticleBean.getChannelId(),singleArticleBean.getChannelName(), singleArticleBean.getId(), type);
                }else if(type == 24){
                    AudioBean audioBean = innerBean.getContentBean(AudioBean.class);
                    GotoActivityHelper.gotoPlayAudioActivity(mContext,audioBean.getId(),audioBean.getAlbumId());
                }
                //存储并设置文字为点击状态
                ClickHistoryHelper.setReadStatus(mContext,innerBean, holder.infoTitleTv);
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
