/*
 * Binds one column-feed video item in a RecyclerView, with autoplay and completion reporting. The
 * constructor sizes the player to 16:9 and builds one controller and player config per holder.
 * bindData fills the text, logo and controller from the item's VideoBean, sets the play URL, and
 * replaces every listener so a recycled holder keeps nothing from its last item. When the
 * controller reports the end of a video, the bound adapter position is passed to the optional
 * listener. Playback starts at once for position 0 or when the item's isVideo flag is 1.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.player.ColumnVideoController;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.ChargeContentCheckHelper;

public class ColumnVideoViewNewHolder extends RecyclerView.ViewHolder {
    /**
     * Receives the adapter position that was given to bindData when the video in that holder
     * finishes.
     */
    public interface OnColumnVideoListener {
        void onColumnVideoCompleteListener(int position);
    }

    public GalnefenVideoView galnefenVideoView;
    public ColumnVideoController videoController;
    private PlayerConfig mPlayerConfig;
    /**
     * Optional; when it is null, a finished video is not reported.
     */
    private OnColumnVideoListener listener;

    public ImageView startPlayBtn;
    public View videoInfoView;

    private ImageView channelLogoIv;
    private ImageView shareIv;
    private ImageView commentIv;
    public TextView viewCntTv;
    private TextView channelNameTv;
    private TextView videoBuildTime;

    private Context mContext;
    private View btmRl;
    private int videoWidth;

    /**
     * The field is read only when a video completes, so this can be called before or after
     * bindData.
     */
    public void setListener(OnColumnVideoListener listener) {
        this.listener = listener;
    }

    /**
     * The player is laid out at videoWidth by videoWidth * 9 / 16 with integer division, so 1080
     * gives a height of 607.
     */
    public ColumnVideoViewNewHolder(View itemView, int videoWidth) {
        super(itemView);
        mContext = itemView.getContext();

        this.videoWidth = videoWidth;
        galnefenVideoView = itemView.findViewById(R.id.galnefen_video_view);
        galnefenVideoView.setLayoutParams(new RelativeLayout.LayoutParams(videoWidth, videoWidth * 9 / 16));

        videoController = new ColumnVideoController(itemView.getContext());
        mPlayerConfig = new PlayerConfig.Builder()
                .addToPlayerManager()
                .enableCache()
                .build();

        startPlayBtn = videoController.getStartPlayButton();
        videoInfoView = videoController.getVideoInfoView();

        channelLogoIv = itemView.findViewById(R.id.channel_logo_iv);
        shareIv = itemView.findViewById(R.id.share_iv);
        commentIv = itemView.findViewById(R.id.comment_iv);

        viewCntTv = itemView.findViewById(R.id.view_cnt_tv);
        channelNameTv = itemView.findViewById(R.id.channel_name_tv);
        videoBuildTime = itemView.findViewById(R.id.video_time);
        btmRl = itemView.findViewById(R.id.btm_rl);
    }

    public void bindData(Context mContext, ColumnContentBean bean, int position) {
        this.mContext = mContext;
        VideoBean videoBean;
        // Only type 5 items are read as a VideoBean; any other type binds an empty one so the
        // calls below have an object to read.
        if (bean.getType() == 5) {
            videoBean = bean.getContentBean(VideoBean.class);
        } else {
            videoBean = new VideoBean();
        }

        ColumnContentListAdapter.setTextViewTxt(channelNameTv, videoBean.getChannelName());

        // A negative count gives an empty string and hides the label, while 0 or more shows the
        // formatted count with the suffix.
        String play_count = 0 <= videoBean.getViewCount() ? StringHelper.getUIFormatCount(videoBean.getViewCount()) + "看过" : "";
        if (TextUtils.isEmpty(play_count)) {
            viewCntTv.setVisibility(View.GONE);
        } else {
            viewCntTv.setVisibility(View.VISIBLE);
            viewCntTv.setText(play_count);
        }

        videoBuildTime.setText(DateUtil.getComDateTimeStr(videoBean.getBuildTime()));

        try {
            int channelLogoSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            // Uses the application context, and any exception is only logged so the rest of the
            // binding still runs.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(videoBean.getHostUserIcon(), channelLogoSize))
                    .override(channelLogoSize, channelLogoSize)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(channelLogoIv);
        } catch (Exception e) {
            KLog.e(e);
        }

        videoController.setBackVisibility(View.GONE);
        videoController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(videoBean.getStills(), videoWidth));
        videoController.setVideoInfo(videoBean, videoBean.isCharge(), videoBean.getName(), DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false));
        videoController.setTitle(videoBean.getName());

        // The position is captured at bind time; rebinding replaces this callback with one holding
        // the new position.
        videoController.setListener(new ColumnVideoController.OnCompleteListener() {
            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onColumnVideoCompleteListener(position);
                }
            }
        });
        // 投屏
        VideoBean temp = videoBean;
        // Casting here needs no permission check; it falls back to the placeholder title, skips
        // non-AppCompatActivity contexts, and pauses local playback after opening the picker.
        videoController.setOnRemoteScreenListener(new OnRemoteScreenListener() {// 大屏投屏
            @Override
            public void printScreen() {
                if (temp == null) return;
                String fromUrl = temp.getPlayUrl();
                String videoTitle = temp.getName();
                if (TextUtils.isEmpty(videoTitle)) {
                    videoTitle = "视频标题";
                }
                if (!(mContext instanceof AppCompatActivity)) {
                    return;
                }
                SelectRemoteScreenPop.doShowNetVideo(((AppCompatActivity) mContext), fromUrl, videoTitle);
                galnefenVideoView.pause(true);
            }
        });

        galnefenVideoView.setPlayerConfig(mPlayerConfig);
        galnefenVideoView.setVideoController(videoController);
        // An IsSmallVideo value of 2 switches the player to VR mode.
        galnefenVideoView.setIsVr(videoBean.getIsSmallVideo() == 2);
        galnefenVideoView.setUrl(videoBean.getPlayUrl());

        // 处理付费检查
        ChargeContentCheckHelper chargeContentCheckHelper = new ChargeContentCheckHelper(mContext);
        // A new checker is built on every bind with the album and content ids and tied to this
        // player and controller.
        chargeContentCheckHelper.setContentInfo(videoBean.getAlbumId(), videoBean.getId());
        chargeContentCheckHelper.setColumnVideoScene(galnefenVideoView, videoController);
        // Only paid videos keep the checker; free ones set null, which clears one left by the
        // holder's previous item.
        if (videoBean.isCharge()) {
            videoController.setChargeContentCheckHelper(chargeContentCheckHelper);
        } else {
            videoController.setChargeContentCheckHelper(null);
        }

        commentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击评论按钮，跳转到各自详情界面");
                ColumnContentListAdapter.startDetailActivity(mContext, bean);
            }
        });

        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share data is built from the content bean read at click time and is marked as
                // vod content.
                ShareDataBean dataBean = ShareDialogBuilder.getShareBeanFromDataBean(bean.getContentBean(VideoBean.class));

                KLog.d("点击分享按钮");
                ShareDialogBuilder.with(mContext)
                        .setShareData(dataBean)
                        .setShareContentType("vod")
                        .build()
                        .show();
            }
        });

        // 点击观看数文字，跳转到各自详情界面
        viewCntTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击观看数文字，跳转到各自详情界面");
                ColumnContentListAdapter.startDetailActivity(mContext, bean);
            }
        });

        View.OnClickListener bottomRlClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the channel page only for a VideoBean with a non-empty channel id.
                VideoBean videoBean = bean.getContentBean(VideoBean.class);
                if (null != videoBean && !TextUtils.isEmpty(videoBean.getChannelId())) {
                    GotoActivityHelper.gotoChannelDetailAcitivity(mContext, videoBean.getChannelId());
                }
            }
        };
        btmRl.setOnClickListener(bottomRlClickListener);
        // Runs after all listeners and the charge checker are set, so playback starts with them in
        // place; the first row always autostarts.
        if (position == 0) {
            galnefenVideoView.start();
        }

        //楼层是否可以自动播放
        if (1 == bean.getIsVideo()) {
            galnefenVideoView.start();
        }
    }
}
