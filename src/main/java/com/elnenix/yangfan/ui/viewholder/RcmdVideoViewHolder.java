/*
 * Binds a recommended video card from a ColumnContentBean. Every bean gets the cover sizing, text,
 * cover and avatar loading, and click listeners, but only a type 5 bean fills the content values
 * from its VideoBean. Any other type binds the empty defaults. Each of the three click targets
 * (name, cover overlay and bottom area) opens the detail screen through ColumnContentListAdapter
 * and then marks the bean read on videoNameTv.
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
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

public class RcmdVideoViewHolder extends RecyclerView.ViewHolder{
    public View btmRl;
    public RelativeLayout imgRl;
    public ImageView coverIv;
    public TextView videoNameTv;
    public ImageView playIconIv;
    public TextView durationTv;
    public ImageView channelLogoIv;
    public TextView viewCntTv;
    public TextView channelNameTv;
    public View clickView;
    public TextView videoBuildTime;   //视频上传时间

    public RcmdVideoViewHolder(View itemView) {
        super(itemView);
        btmRl = itemView.findViewById(R.id.btm_rl);
        imgRl = (RelativeLayout) itemView.findViewById(R.id.img_rl);
        coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
        videoNameTv = (TextView) itemView.findViewById(R.id.video_name_tv);
        playIconIv = (ImageView) itemView.findViewById(R.id.play_iv);
        durationTv = (TextView) itemView.findViewById(R.id.duration_tv);
        channelLogoIv = (ImageView) itemView.findViewById(R.id.channel_logo_iv);
        viewCntTv = (TextView) itemView.findViewById(R.id.view_cnt_tv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        videoBuildTime = (TextView) itemView.findViewById(R.id.video_time);
        clickView=itemView.findViewById(R.id.click_view);
    }

    /**
     * Fills the holder passed in, which need not be this instance. loadFlag only reaches
     * loadLargeCover.
     */
    public void bindRcmdVideoViewHolder(Context mContext, RcmdVideoViewHolder holder, final ColumnContentBean bean,
                                        boolean loadFlag) {
        // 封面比例为9:16
        ViewGroup.LayoutParams lp=holder.imgRl.getLayoutParams();
        // For example, a 1080 px screen with 24 px padding on each side gives a width of 1032 px
        // and a height of 580 px (1032 × 0.5625 = 580.5, truncated). The same lp.width and
        // lp.height then size the cover request.
        lp.width = CommonUtil.getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        lp.height=(int)(lp.width*0.5625f);
        holder.imgRl.setLayoutParams(lp);

        // These defaults mean a bean of another type binds empty strings, a hidden view count and
        // an uncharged channel label, not values from a previous item.
        String content_channelName = "";
        String content_videoName = "";
        String content_videoDurationStr = "";
        String content_viewCntStr = "";
        String content_hostUserIcon = "";
        String content_coverUrl = "";
        boolean content_isCharge = false;
        String content_videoBuildTime="";
        if (bean.getType() == 5) {
            VideoBean videoBean = bean.getContentBean(VideoBean.class);
            content_hostUserIcon = videoBean.getHostUserIcon();
            content_channelName = videoBean.getChannelName();
            content_videoName = videoBean.getName();
            content_coverUrl = videoBean.getStills();
            content_videoDurationStr = DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false);
            videoBean.getPlayUrl();
            content_isCharge = videoBean.isCharge();
            // A negative count leaves the string empty, which hides viewCntTv further down; zero
            // still produces a label.
            if (0 <= videoBean.getViewCount()) {
                content_viewCntStr = StringHelper.getUIFormatCount(videoBean.getViewCount()) + "看过";
            }
            content_videoBuildTime= DateUtil.getComDateTimeStr(videoBean.getBuildTime());
        }

        ColumnContentListAdapter.setTextViewTxt(holder.videoNameTv, content_videoName);
        // 添加已读/未读状态显示
        ClickHistoryHelper.checkReadStatus(mContext, bean, holder.videoNameTv);
        ColumnContentListAdapter.setTextViewTxt(holder.durationTv, content_videoDurationStr);
        // The channel label is formatted by the helper in RcmdAlbumViewHolder, which also receives
        // the charge flag.
        RcmdAlbumViewHolder.showChannelNameFormatString(mContext, holder.channelNameTv, content_isCharge, content_channelName);
        if(TextUtils.isEmpty(content_viewCntStr)) {
            holder.viewCntTv.setVisibility(View.GONE);
        }else {
            holder.viewCntTv.setVisibility(View.VISIBLE);
            holder.viewCntTv.setText(content_viewCntStr);
        }
        holder.videoBuildTime.setText(content_videoBuildTime);
        // An empty cover URL from a non-video bean is still passed to the resize and load helpers.
        String displayCoverUrl = ImageProcessHelper.getResizedWidthImgUrl(content_coverUrl, lp.width);
        ImageProcessHelper.loadLargeCover(holder.coverIv, displayCoverUrl,lp.width, lp.height, loadFlag);

        // Failures in the avatar size lookup or the Glide call are logged, so the listeners below
        // are still attached.
        try {
            int channelLogoSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            final String displayAvatarImgUrl = ImageProcessHelper.getResizedWidthImgUrl(content_hostUserIcon, channelLogoSize);
            // Square avatar at channelLogoSize, with the default logo shown while loading and on
            // error; RESULT keeps the transformed image in the disk cache.
            Glide.with(AppApplication.getApp().getApplicationContext()).load(displayAvatarImgUrl)
                    .override(channelLogoSize, channelLogoSize)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade().into(holder.channelLogoIv);
        }catch (Exception e){
            KLog.e(e);
        }

        // Listeners are replaced on every bind, each capturing this bind's bean.
        holder.videoNameTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColumnContentListAdapter.startDetailActivity(mContext, bean);

                // 添加点击历史记录
                ClickHistoryHelper.setReadStatus(mContext,bean, holder.videoNameTv);
            }
        });

        holder.clickView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ColumnContentListAdapter.startDetailActivity(mContext, bean);

                // 添加点击历史记录
                ClickHistoryHelper.setReadStatus(mContext,bean, holder.videoNameTv);
            }
        });

        // The bottom area does the same as the other two targets, so a tap anywhere on the card
        // opens the detail screen.
        holder.btmRl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                ColumnContentListAdapter.startDetailActivity(mContext, bean);

                // 添加点击历史记录
                ClickHistoryHelper.setReadStatus(mContext,bean, holder.videoNameTv);
            }
        });
    }
}
