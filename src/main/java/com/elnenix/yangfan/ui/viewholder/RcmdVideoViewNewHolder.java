/*
 * Binds a column content entry into a list row that plays video inline. When the entry's type is
 * 5, the bind reads its VideoBean, sizes the cover area to the screen width, fills the title, view
 * count and channel views, and loads the channel logo. The same entry then sets up the row's
 * ColumnVideoController (cover, video info, remote-screen handling, charge checking), which is
 * handed to the GalnefenVideoView together with the shared PlayerConfig. Click listeners on the
 * title and the bottom bar open the detail screen and mark the entry as read through
 * ClickHistoryHelper.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.player.ColumnVideoController;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.ChargeContentCheckHelper;

/**
 * Row holder for a recommended video with an inline GalnefenVideoView. Each holder builds one
 * controller and one player config in its constructor and reuses them on every bind.
 */
public class RcmdVideoViewNewHolder extends RecyclerView.ViewHolder {

    public View btmRl;
    public RelativeLayout imgRl;
    public TextView videoNameTv;
    public ImageView channelLogoIv;
    public TextView viewCntTv;
    public TextView channelNameTv;
    public TextView videoBuildTime;
    public GalnefenVideoView galnefenVideoView;
    public ColumnVideoController videoController;
    private PlayerConfig mPlayerConfig;
    public ImageView startPlayBtn;
    public View videoInfoView;
    public ImageView coverIv;
    private boolean isSubject = false;

    /**
     * The isSubject parameter goes straight to the video view. The start button and the video info
     * view come from the newly built controller rather than from the row layout, so they belong to
     * the controller that each bind attaches to the player.
     */
    public RcmdVideoViewNewHolder(View itemView, boolean isSubject) {
        super(itemView);
        btmRl = itemView.findViewById(R.id.btm_rl);
        imgRl = (RelativeLayout) itemView.findViewById(R.id.img_rl);
        videoNameTv = (TextView) itemView.findViewById(R.id.video_name_tv);
        channelLogoIv = (ImageView) itemView.findViewById(R.id.channel_logo_iv);
        viewCntTv = (TextView) itemView.findViewById(R.id.view_cnt_tv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        videoBuildTime = (TextView) itemView.findViewById(R.id.video_time);
        galnefenVideoView = (GalnefenVideoView) itemView.findViewById(R.id.galnefen_video_view);
        galnefenVideoView.setIsSubject(isSubject);
        videoController = new ColumnVideoController(itemView.getContext());

        // Built once per holder and passed to the player again on every bind; it registers the
        // player with the player manager and turns on caching.
        mPlayerConfig = new PlayerConfig.Builder()
                .addToPlayerManager()
                .enableCache()
                .build();
        startPlayBtn = videoController.getStartPlayButton();
        videoInfoView = videoController.getVideoInfoView();
        channelLogoIv = (ImageView) itemView.findViewById(R.id.channel_logo_iv);
        viewCntTv = (TextView) itemView.findViewById(R.id.view_cnt_tv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        videoBuildTime = (TextView) itemView.findViewById(R.id.video_time);
        btmRl = itemView.findViewById(R.id.btm_rl);
    }

    /**
     * Expects imgRl to already have layout params, because it writes their width and height
     * directly. The method runs again each time the row is rebound, so every step below overwrites
     * whatever the previous entry left.
     */
    public void bindRcmdVideoViewHolder(final Context mContext, final RcmdVideoViewNewHolder holder, final ColumnContentBean bean, boolean mIsPad) {
        ViewGroup.LayoutParams iconLayoutParam0 = holder.imgRl.getLayoutParams();
        // The cover is as wide as the screen minus the left and right padding, and 0.5625 (9/16)
        // of that tall. For a 1080 px screen with 30 px padding this gives 1020 by 573, since the
        // int cast drops the fraction of 573.75.
        int imgWidth = CommonUtil.getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        iconLayoutParam0.width = imgWidth;
        iconLayoutParam0.height = (int) (imgWidth * .5625f);
        holder.imgRl.setLayoutParams(iconLayoutParam0);

        // Every value starts empty, so an entry of any other type shows a blank title and channel
        // and has its view count hidden.
        String iconUrl = "", title = "", channelName = "", desc = "", playUrl = "", buildTime = "", lengthStr = "", viewCountStr = "";
        boolean isCharge = false;
        VideoBean video = null;

        // Only type 5 is read. For other types, video stays null, which skips the video info,
        // player URL and charge setup further down.
        int contentType = bean.getType();
        switch (contentType) {
            case 5://视频
                VideoBean videoBean = bean.getContentBean(VideoBean.class);
                iconUrl = videoBean.getHostUserIcon();
                channelName = videoBean.getChannelName();
                title = videoBean.getName();
                desc = videoBean.getStills();
                lengthStr = DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false);
                playUrl = videoBean.getPlayUrl();
                isCharge = videoBean.isCharge();
                // A count of zero still produces text; only a negative count leaves viewCountStr
                // empty and hides the view below.
                if (0 <= videoBean.getViewCount()) {
                    viewCountStr = StringHelper.getUIFormatCount(videoBean.getViewCount()) + "看过";
                }
                buildTime = DateUtil.getComDateTimeStr(videoBean.getBuildTime());
                video = videoBean;
                break;
            default:
                break;
        }
        ColumnContentListAdapter.setTextViewTxt(holder.videoNameTv, title);
        //是否是已读资讯
        ClickHistoryHelper.checkReadStatus(mContext, bean, holder.videoNameTv);
        videoBuildTime.setText(lengthStr);
        RcmdAlbumViewHolder.showChannelNameFormatString(mContext, holder.channelNameTv, isCharge, channelName);
        if (TextUtils.isEmpty(viewCountStr)) {
            holder.viewCntTv.setVisibility(View.GONE);
        } else {
            holder.viewCntTv.setVisibility(View.VISIBLE);
            holder.viewCntTv.setText(viewCountStr);
        }

        holder.videoBuildTime.setText(buildTime);
        // Glide falls back to the default logo drawable when loading fails, and anything thrown
        // while building the request is only logged. The URL is resized to the logo size and the
        // image is forced into that square. Loading through the application context keeps the
        // request from being tied to an activity's lifecycle.
        try {
            int channelLogoSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(iconUrl, channelLogoSize))//加载固定宽高的头像
                    .override(channelLogoSize, channelLogoSize)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.channelLogoIv);
        } catch (Exception e) {
            KLog.e(e);
        }
        videoController.setBackVisibility(View.GONE);//不显示返回按钮
        // The cover comes from the stills field, resized to the cover width computed above.
        videoController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(desc, iconLayoutParam0.width));//设置封面
        if (video != null) {
            videoController.setVideoInfoForMixBigVideo(video, video.isCharge(), video.getName(), DateUtil.formatSec2HHMMSS(video.getvLength(), false));
        }
        // The anonymous listener needs a final copy. It is null for non-video entries, and in that
        // case the listener does nothing.
        final VideoBean temp = video;
        videoController.setOnRemoteScreenListener(new OnRemoteScreenListener() {
            @Override
            public void printScreen() {
                // Leaves playback running when there is no video or the context is not an
                // AppCompatActivity, because the remote screen picker needs one. After showing the
                // picker, the local player is paused. An empty name is replaced by a fixed
                // placeholder title.
                if (temp == null) return;
                String url = temp.getPlayUrl();
                String videoTitle = temp.getName();
                if (TextUtils.isEmpty(videoTitle)) videoTitle = "视频标题";
                if (!(mContext instanceof AppCompatActivity)) return;
                SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity) mContext, url, videoTitle);
                galnefenVideoView.pause(true);
            }
        });
        galnefenVideoView.setPlayerConfig(mPlayerConfig);
        galnefenVideoView.setVideoController(videoController);
        // An isSmallVideo value of exactly 2 switches on VR mode. A new ChargeContentCheckHelper
        // is made on every bind, but the controller keeps it only for charge videos. Free videos
        // set null, so a reused holder does not check against the previous row's content.
        if (video != null) {
            galnefenVideoView.setIsVr(video.getIsSmallVideo() == 2);//是否开启VR全景模式
            galnefenVideoView.setUrl(video.getPlayUrl());//设置视频播放地址
            ChargeContentCheckHelper checkHelper = new ChargeContentCheckHelper(mContext);
            checkHelper.setContentInfo(video.getAlbumId(),video.getId());
            checkHelper.setColumnVideoScene(galnefenVideoView, videoController);
            if (video.isCharge()) {
                videoController.setChargeContentCheckHelper(checkHelper);
            } else {
                videoController.setChargeContentCheckHelper(null);
            }
        }
        // Reads the entry's VideoBean again at click time and does nothing if it is missing or has
        // an empty channel id.
        View.OnClickListener channelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是单个视频，则跳转频道
                VideoBean currentVideo = bean.getContentBean(VideoBean.class);
                if (currentVideo == null || TextUtils.isEmpty(currentVideo.getChannelId())) return;
                GotoActivityHelper.gotoChannelDetailAcitivity(mContext, currentVideo.getChannelId());
            }
        };
        btmRl.setOnClickListener(channelClickListener);//点击频道信息条
        // Opens the detail screen first, then marks the entry read, passing the title view so the
        // read state can be shown on it.
        holder.videoNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColumnContentListAdapter.startDetailActivity(mContext, bean);
                ClickHistoryHelper.setReadStatus(mContext, bean, holder.videoNameTv);
            }
        });
        holder.btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                ColumnContentListAdapter.startDetailActivity(mContext, bean);
                ClickHistoryHelper.setReadStatus(mContext, bean, holder.videoNameTv);
            }
        });
    }

}
