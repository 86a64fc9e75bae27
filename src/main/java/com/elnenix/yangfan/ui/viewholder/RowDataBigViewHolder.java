/*
 * Binds one content card (a video, a program or an album) into a list row. It sizes the cover area
 * from the screen width, fills the title, channel, view-count and duration or count text, and
 * wires taps on the cover and title to open the detail screen. bindRowDataBigViewData handles
 * single full-width rows, and the two-column holder calls bindSLDataViewHolder or
 * bindSLColumnDataViewHolder with big set to false; every path ends in bindSLColumnDataViewHolder.
 * For big video cards with a video view, the holder also sets up the inline ChnModuleVideoView
 * with a fresh controller, a cast-to-screen handler and a browse report on prepare, and keeps a
 * charge check in contentCheckHelper for the play button. Holders are recycled, so each branch
 * sets the play, status and duration visibilities explicitly.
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

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.view.PlayerConfig;
import com.hjq.permissions.XXPermissions;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GalnefenPlayerHelper;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.player.ChnModuleVideoController;
import com.elnenix.yangfan.player.ChnModuleVideoView;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizSubject;
import com.elnenix.yangfan.ui.biz.ChargeContentCheckHelper;
import com.elnenix.yangfan.ui.comcallback.OnClickPlayListener;

import java.util.ArrayList;
import java.util.List;

public class RowDataBigViewHolder extends RecyclerView.ViewHolder {

    private OnClickPlayListener mPlayListener;
    /**
     * Built once in the constructor, and only when the layout contains the inline video view.
     */
    private PlayerConfig mPlayerConfig;
    private ImageView coverIV = null;
    private ImageView statusIV = null;
    private ImageView playIV = null;
    /**
     * Transparent tap target over the cover; its listener is replaced on every bind so it always
     * opens the currently bound bean.
     */
    private View clickView = null;
    private RelativeLayout imgRl = null;
    private TextView durationTV = null;
    private TextView nameTV = null;
    private TextView channelNameTV = null;
    private TextView cntTV = null;

    /**
     * Charge check for the paid video bound into this holder. It is replaced on each big video
     * bind that has a video view, set to null for free videos, and read by the play button to
     * decide between a charge check and a direct start.
     */
    public ChargeContentCheckHelper contentCheckHelper = null;
    /**
     * Inline player, null when the inflated layout has no galnefen_video_view; every use is
     * guarded by a null check or sits inside one.
     */
    public ChnModuleVideoView chnModuleVideoView;

    /**
     * Looks up the child views once per holder so later binds reuse them instead of searching the
     * view tree again.
     */
    public RowDataBigViewHolder(final View itemView) {
        super(itemView);
        coverIV = itemView.findViewById(R.id.cover_iv);
        statusIV = itemView.findViewById(R.id.program_status_icon);
        playIV = itemView.findViewById(R.id.play_iv);
        clickView = itemView.findViewById(R.id.click_view);
        imgRl = itemView.findViewById(R.id.img_rl);
        durationTV = itemView.findViewById(R.id.duration_tv);
        nameTV = itemView.findViewById(R.id.video_name_tv);
        channelNameTV = itemView.findViewById(R.id.channel_name_tv);
        cntTV = itemView.findViewById(R.id.view_cnt_tv);

        chnModuleVideoView = itemView.findViewById(R.id.galnefen_video_view);
        // Only layouts that include the video view get a player config, built with
        // addToPlayerManager; holders without one skip all player setup here.
        if (chnModuleVideoView != null) {
            mPlayerConfig =new PlayerConfig.Builder()
                    .addToPlayerManager()
                    .build();
            chnModuleVideoView.setPlayerConfig(mPlayerConfig);
        }
    }

    /**
     * Binds a single full-width row. rawData must hold a SubjectDataBean.RowContentBean, and any
     * other type throws ClassCastException at the cast. The card is always rendered with big set
     * to true.
     */
    public void bindRowDataBigViewData(
            final Context mContext,
            final RowDataBigViewHolder holder,
            BizSubject.RawBean rawBean,
            int position
    ) {
        SubjectDataBean.RowContentBean data = (SubjectDataBean.RowContentBean) rawBean.rawData;
        bindSLDataViewHolder(mContext, holder, data, true, rawBean.style);
    }


    /**
     * 绑定行数据，rowBean 为空时收起图片区域
     */
    public void bindSLDataViewHolder(
            final Context mContext,
            final RowDataBigViewHolder holder,
            final SubjectDataBean.RowContentBean rowBean,
            final boolean big,
            int style
    ) {
        if (holder == null) return;
        // The collapsed height of 30 is in raw pixels, not dp, so its physical size varies with
        // screen density; only the image area changes and the rest of the card keeps its previous
        // content.
        if (rowBean == null) {
            ViewGroup.LayoutParams lp = holder.imgRl.getLayoutParams();
            lp.height = 30;
            holder.imgRl.setLayoutParams(lp);
            return;
        }
        // The row bean is converted to a column bean so row and column layouts share one rendering
        // path.
        bindSLColumnDataViewHolder(mContext, holder, rowBean.covert2ColumnContentBean(), big);
    }

    /**
     * Renders a ColumnContentBean into this holder. With big set, the card is full width with an
     * inline player; otherwise it is a half-width thumbnail that shows tags in statusIV. Types 5,
     * 2, 13 and 4 are handled, and any other type leaves the views unchanged.
     */
    public void bindSLColumnDataViewHolder(
            final Context mContext,
            final RowDataBigViewHolder holder,
            final ColumnContentBean rowBean,
            final boolean big
    ) {
        if (holder == null) return;

        // Width is the screen width minus the left and right padding, and height keeps 16:9 with
        // integer division. For example, 1080 - 2*30 = 1020 gives 1020*9/16 = 573.
        int width = CommonUtil.getDeviceSize(mContext).x -
                mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        int height = width * 9 / 16;

        // Half-width cells halve both values, each truncated on its own, so the example above
        // becomes 510 by 286.
        if (!big) {
            width = width / 2;
            height = height / 2;
        }
        // Same collapse as in bindSLDataViewHolder, for a cell bound without data such as an empty
        // right column; the size computed above is unused in this case.
        if (rowBean == null) {
            ViewGroup.LayoutParams lp = holder.imgRl.getLayoutParams();
            lp.height = 30;
            holder.imgRl.setLayoutParams(lp);
            return;
        }

        // These defaults stay empty when a branch does not fill them, and an empty viewCntStr
        // later hides the count text.
        String coverUrl = "";
        String videoName = "";
        String channelName = "";
        String viewCntStr = "";

        if (rowBean.getType() == 5) {  // 视频
            final VideoBean videoBean = rowBean.getContentBean(VideoBean.class);
            coverUrl = videoBean.getStills();
            channelName = videoBean.getChannelName();
            videoName = videoBean.getName();
            // A negative view count is treated as unknown: viewCntStr stays empty and the count
            // view is hidden below.
            if (0 <= videoBean.getViewCount()) {
                viewCntStr = StringHelper.getUIFormatCount(videoBean.getViewCount()) + "看过";
            }
            // The cover URL is resized to the computed width once and reused for both the list
            // cover and the player's stage photo.
            String formatCoverUrl = ImageProcessHelper.getResizedWidthImgUrl(coverUrl, width);
            // Only big cards show the play icon and get an inline player; small cards are opened
            // through the cover and title taps.
            if (big) {
                holder.playIV.setVisibility(View.VISIBLE);
                if (holder.chnModuleVideoView != null) {
                    // A new controller is built on every bind so that the title, cover and
                    // listeners belong to the current video and not a recycled one. The back
                    // button, the more button and the completion container are turned off for the
                    // list player.
                    ChnModuleVideoController controller = new ChnModuleVideoController(itemView.getContext());
                    controller.setBackVisibility(View.GONE);
                    controller.setMoreVisibility(View.GONE);
                    controller.enableCompleteContainer(false);
                    controller.setIvStagePhoto(formatCoverUrl);//视频的封面图
                    controller.setTitleVisibility(View.VISIBLE);
                    controller.setTitle(videoName);
                    holder.chnModuleVideoView.setVideoController(controller);
                    // The player loads the result of GalnefenPlayerHelper.extractPlayUrl, while
                    // casting below passes the bean's raw getPlayUrl value.
                    holder.chnModuleVideoView.setUrl(GalnefenPlayerHelper.extractPlayUrl(videoBean.getPlayUrl()));
                    controller.setOnRemoteScreenListener(new OnRemoteScreenListener() {
                        @Override
                        public void printScreen() {
                            if (videoBean == null) {
                                return;
                            }
                            // Casting needs both coarse and fine location permissions. If they are
                            // already granted, the cast picker opens at once; otherwise
                            // PermissionHelper.locationPop asks for them, and the same steps run
                            // only when its callback reports a grant.
                            if (XXPermissions.isGranted(mContext, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                                String playUrl = videoBean.getPlayUrl();
                                String videoName = videoBean.getName();
                                if (TextUtils.isEmpty(videoName)) {
                                    // An empty title falls back to a fixed placeholder so the cast
                                    // picker always has a name to show.
                                    videoName = "视频标题";
                                }
                                // The video view's context is cast to AppCompatActivity, so the
                                // view must live in one. Local playback is paused after the picker
                                // is shown.
                                SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity) chnModuleVideoView.getContext(), playUrl, videoName);
                                chnModuleVideoView.pause(true);
                            } else {
                                PermissionHelper.locationPop(mContext, new PermissionHelper.Callback() {
                                    @Override
                                    public void callback(boolean isGranted) {
                                        if (isGranted) {
                                            String playUrl = videoBean.getPlayUrl();
                                            String videoName = videoBean.getName();
                                            if (TextUtils.isEmpty(videoName)) {
                                                videoName = "视频标题";
                                            }
                                            SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity) chnModuleVideoView.getContext(), playUrl, videoName);
                                            chnModuleVideoView.pause(true);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // Only onPrepared does any work; the other callbacks are left empty.
                    holder.chnModuleVideoView.setVideoListener(new VideoListener() {
                        @Override
                        public void onStopped() {

                        }

                        @Override
                        public void onError(int what, int extra) {

                        }

                        @Override
                        public void onVideoStarted() {

                        }

                        @Override
                        public void onVideoPaused() {

                        }

                        @Override
                        public void onInfo(int extra, int position) {

                        }

                        @Override
                        public void onPrepared() {
                            // Each time the player prepares, a browse request is queued under id 1
                            // with a BaseOnResponseListener. It carries the stored OAuth token (an
                            // empty string if none is stored), the video id and type "1".
                            Request request = HttpRequestManager.getInstance().createBrowseRequest();
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
                            params.add(new NameValuePair("contentid", videoBean.getId()));
                            params.add(new NameValuePair("type", "1"));
                            HttpRequestManager.addRequestParams(request, params);
                            HttpRequestManager.getInstance().addToRequestQueue(1, request, new BaseOnResponseListener());
                            // The count is bumped only when it is non-negative, so an unknown
                            // count stays hidden. For example, 99 becomes 100, is written back to
                            // videoBean so a later rebind shows it, and is reformatted through
                            // getUIFormatCount.
                            long viewCnt = videoBean.getViewCount();
                            if (0 <= viewCnt) {
                                viewCnt++;
                                videoBean.setViewCount(viewCnt);
                                holder.cntTV.setText(StringHelper.getUIFormatCount(viewCnt) + "看过");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                    // A paid video gets a charge helper tied to its album id and video id and to
                    // this player and controller. A free video clears the field so a recycled
                    // holder does not keep checking the previous paid video.
                    if (videoBean.isCharge()) {    // 检查视频收费
                        contentCheckHelper = new ChargeContentCheckHelper(mContext);
                        contentCheckHelper.setContentInfo(videoBean.getAlbumId(), videoBean.getId());
                        contentCheckHelper.setChnModuleVideoScene(chnModuleVideoView, controller);
                    } else {
                        contentCheckHelper = null;
                    }
                }
            } else {
                holder.playIV.setVisibility(View.GONE);
            }
            holder.statusIV.setVisibility(View.GONE);
            holder.durationTV.setVisibility(View.VISIBLE);
            holder.nameTV.setText(videoName);
            // Big cards mark paid content by prefixing the title with the charge tag image span.
            // Small cards show the tag in statusIV instead, which was hidden just above so that
            // free items stay untagged.
            if (big) {
                if (videoBean.isCharge()) {
                    holder.nameTV.setText(MediaFile.getSpanString(mContext, R.drawable.album_chargetag));
                    holder.nameTV.append("  " + videoName);
                } else {
                    holder.nameTV.setText(videoName);
                }
            } else {
                if (videoBean.isCharge()) {
                    holder.statusIV.setVisibility(View.VISIBLE);
                    holder.statusIV.setImageResource(R.drawable.album_ischarge_tag);
                }
            }
            holder.channelNameTV.setText(channelName);
            // Read status is checked after the title text has been set, because it is applied to
            // nameTV.
            ClickHistoryHelper.checkReadStatus(mContext, rowBean, holder.nameTV);
            if (TextUtils.isEmpty(viewCntStr)) {
                holder.cntTV.setVisibility(View.GONE);
            } else {
                holder.cntTV.setVisibility(View.VISIBLE);
                holder.cntTV.setText(viewCntStr);
            }
            String durationStr = DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false);
            holder.durationTV.setText(durationStr);

            // The cover area takes the computed 16:9 height, and the image below is requested at
            // that same width and height.
            ViewGroup.LayoutParams lp = holder.imgRl.getLayoutParams();
            lp.height = height;
            holder.imgRl.setLayoutParams(lp);

            ImageProcessHelper.loadLargeCover(holder.coverIV, formatCoverUrl, width, height);

            // A tap on play first releases whatever player VideoViewManager holds, so only one
            // inline video plays at a time. A paid video then goes through checkToPlay with the
            // charge message, and a free one starts directly. Taps on small cards do nothing.
            holder.playIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (big) {
                        VideoViewManager.instance().releaseVideoPlayer();
                        if (holder.contentCheckHelper != null) {
                            holder.contentCheckHelper.checkToPlay(mContext.getString(R.string.charge_msg_video));
                        } else {
                            if (holder.chnModuleVideoView != null) {
                                holder.chnModuleVideoView.start();
                            }
                        }
                    }
                }
            });

            // Cover and title taps both open the detail screen for this bean and then record the
            // read through ClickHistoryHelper.setReadStatus with the title view.
            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击大图");
                    ColumnContentListAdapter.startDetailActivity(mContext, rowBean);
                    ClickHistoryHelper.setReadStatus(mContext, rowBean, holder.nameTV);
                }
            });

            holder.nameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击标题");
                    ColumnContentListAdapter.startDetailActivity(mContext, rowBean);
                    ClickHistoryHelper.setReadStatus(mContext, rowBean, holder.nameTV);
                }
            });
        } else if (rowBean.getType() == 2
                || rowBean.getType() == 13) {     // 节目
            // Programs (types 2 and 13) have no inline player and no duration, so the play and
            // duration views are hidden and the status icon is shown.
            ProgramBean programData = rowBean.getContentBean(ProgramBean.class);
            coverUrl = programData.getStills();
            // When a program has no still image, the channel logo is used as its cover.
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = programData.getChannelLogo();
            }
            channelName = programData.getChannelName();
            videoName = programData.getProgramName();
            if (0 <= programData.getViewCount()) {
                viewCntStr = StringHelper.getUIFormatCount(programData.getViewCount()) + "看过";
            }
            holder.playIV.setVisibility(View.GONE);
            holder.statusIV.setVisibility(View.VISIBLE);
            holder.durationTV.setVisibility(View.GONE);
            holder.nameTV.setText(videoName);
            holder.channelNameTV.setText(channelName);
            ClickHistoryHelper.checkReadStatus(mContext, rowBean, holder.nameTV);

            int programH;
            // This uses the possibly halved width, so a 510-pixel cell gets 286 at 16:9 or 408 at
            // 4:5; the 16:9 height computed earlier is not used in this branch.
            if (programData.getChannelType() != 3) { // 频道类型非 3 时图像比例 16:9，否则 4:5
                programH = width * 9 / 16;
            } else {
                programH = width * 4 / 5;
            }

            // Status picks the badge: 1 shows preview_icon and hides the count, while 2 (livebtn)
            // and 3 (reviewbtn) show the count when it is known.
            if (programData.getStatus() == 1) {
                holder.statusIV.setVisibility(View.VISIBLE);
                holder.statusIV.setImageResource(R.drawable.preview_icon);
                holder.cntTV.setVisibility(View.GONE);
            } else if (programData.getStatus() == 2) {
                holder.statusIV.setVisibility(View.VISIBLE);
                holder.statusIV.setImageResource(R.drawable.livebtn);
                if (TextUtils.isEmpty(viewCntStr)) {
                    holder.cntTV.setVisibility(View.GONE);
                } else {
                    holder.cntTV.setVisibility(View.VISIBLE);
                    holder.cntTV.setText(viewCntStr);
                }
            } else if (programData.getStatus() == 3) {
                holder.statusIV.setVisibility(View.VISIBLE);
                holder.statusIV.setImageResource(R.drawable.reviewbtn);
                if (TextUtils.isEmpty(viewCntStr)) {
                    holder.cntTV.setVisibility(View.GONE);
                } else {
                    holder.cntTV.setVisibility(View.VISIBLE);
                    holder.cntTV.setText(viewCntStr);
                }
            }

            // The cover box follows programH, so 4:5 channels get a taller box than 16:9 ones, and
            // the image is loaded at that same size.
            ViewGroup.LayoutParams lp = holder.imgRl.getLayoutParams();
            lp.height = programH;
            holder.imgRl.setLayoutParams(lp);

            ImageProcessHelper.loadLargeCover(holder.coverIV, ImageProcessHelper.getResizedWidthImgUrl(coverUrl, width), width, programH);

            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击大图");
                    ColumnContentListAdapter.startDetailActivity(mContext, rowBean);
                    ClickHistoryHelper.setReadStatus(mContext, rowBean, holder.nameTV);
                }
            });

            holder.nameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击标题");
                    ColumnContentListAdapter.startDetailActivity(mContext, rowBean);
                    ClickHistoryHelper.setReadStatus(mContext, rowBean, holder.nameTV);
                }
            });
        } else if (rowBean.getType() == 4) {
            // Albums (type 4) take the album cover image and the total view count across the
            // album.
            AlbumBean albumData = rowBean.getContentBean(AlbumBean.class);
            coverUrl = albumData.getAlbumCover();
            channelName = albumData.getChannelName();
            videoName = albumData.getAlbumName();
            if (0 <= albumData.getTotalViewCount()) {
                viewCntStr = StringHelper.getUIFormatCount(albumData.getTotalViewCount()) + "看过";
            }

            holder.playIV.setVisibility(View.GONE);
            holder.statusIV.setVisibility(View.GONE);
            holder.durationTV.setVisibility(View.VISIBLE);
            holder.nameTV.setText(videoName);
            // Same charge tagging as for videos: a title span on big cards and the statusIV tag on
            // small ones.
            if (big) {
                if (albumData.isCharge()) {
                    holder.nameTV.setText(MediaFile.getSpanString(mContext, R.drawable.album_chargetag));
                    holder.nameTV.append("  " + videoName);
                } else {
                    holder.nameTV.setText(videoName);
                }
            } else if (albumData.isCharge()) {
                holder.statusIV.setVisibility(View.VISIBLE);
                holder.statusIV.setImageResource(R.drawable.album_ischarge_tag);
            }

            holder.channelNameTV.setText(channelName);
            ClickHistoryHelper.checkReadStatus(mContext, rowBean, holder.nameTV);
            if (TextUtils.isEmpty(viewCntStr)) {
                holder.cntTV.setVisibility(View.GONE);
            } else {
                holder.cntTV.setVisibility(View.VISIBLE);
                holder.cntTV.setText(viewCntStr);
            }
            // For albums the duration slot shows the number of items, formatted with
            // album_content_count_format, instead of a time.
            String durationStr = String.format(mContext.getString(R.string.album_content_count_format), albumData.getContentCnt());
            holder.durationTV.setText(durationStr);

            ViewGroup.LayoutParams lp = holder.imgRl.getLayoutParams();
            lp.height = height;
            holder.imgRl.setLayoutParams(lp);

            ImageProcessHelper.loadLargeCover(holder.coverIV, ImageProcessHelper.getResizedWidthImgUrl(coverUrl, width), width, height);

            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击大图");
                    ColumnContentListAdapter.startDetailActivity(mContext, rowBean);
                    ClickHistoryHelper.setReadStatus(mContext, rowBean, holder.nameTV);
                }
            });

            holder.nameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击标题");
                    ColumnContentListAdapter.startDetailActivity(mContext, rowBean);
                    ClickHistoryHelper.setReadStatus(mContext, rowBean, holder.nameTV);
                }
            });
        }

    }

    /**
     * Stores the listener in mPlayListener.
     */
    public void setOnPlayVedioListener(OnClickPlayListener playListener) {
        this.mPlayListener = playListener;
    }
}
