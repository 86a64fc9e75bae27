/*
 * Binds a RecyclerView row that shows one live program as a large cover with an inline video
 * player, optionally beside a column of up to three thumbnails that switch which program the cover
 * and player show. bindChnModuleLiveViewHolder lays out the row and binds the first item through
 * bindSingleChnModuleLiveViewHolder. A thumbnail click goes through selectplayimage, which
 * releases the running player and moves the selection before the cover is rebound with the clicked
 * item. bindSingleChnModuleLiveViewHolder fills the name, status badge, view count and cover, then
 * builds a fresh controller and wires the play, cast-to-screen and detail-page clicks. The row's
 * single ChnModuleVideoView and its PlayerConfig are created once in the constructor and reused by
 * every bind.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.BImageView;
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
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GalnefenPlayerHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.player.ChnModuleVideoController;
import com.elnenix.yangfan.player.ChnModuleVideoView;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.comcallback.OnClickPlayListener;

import java.util.ArrayList;
import java.util.List;

public class ChnModuleLiveViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rootRl;
    //封面
    public RelativeLayout coverRl;
    public TextView programNameTv;
    public ImageView programStatusIconIv;
    public ImageView coverIv;
    public ImageView playIv;
    //观看次数
    public TextView viewCntTv;
    //开始时间
    public TextView programStartTime;
    //点击进入详情
    public View clickView;

    /**
     * Holds the thumbnails generated in bindChnModuleLiveViewHolder; it is hidden when the row is
     * bound with isInUrl.
     */
    public FrameLayout containerFl;
    private PlayerConfig mPlayerConfig;
    public ChnModuleVideoView chnModuleVideoView;
    /**
     * Thumbnail currently marked selected. selectplayimage unselects it before selecting another,
     * so only one thumbnail shows the selected background at a time.
     */
    private BImageView lastPalyView;
    private OnClickPlayListener mListener;

    public ChnModuleLiveViewHolder(View view) {
        super(view);
        rootRl = view.findViewById(R.id.root_rl);
        coverRl = view.findViewById(R.id.cover_rl);
        programNameTv = view.findViewById(R.id.program_name_tv);
        programStatusIconIv = view.findViewById(R.id.program_status_icon);
        coverIv = view.findViewById(R.id.cover_iv);
        playIv = view.findViewById(R.id.play_iv);
        viewCntTv = view.findViewById(R.id.view_cnt_tv);
        programStartTime = view.findViewById(R.id.program_time);
        clickView = view.findViewById(R.id.click_view);

        containerFl = view.findViewById(R.id.img_container);
        chnModuleVideoView = view.findViewById(R.id.galnefen_video_view);

        // Built once per holder and given to the video view here; later binds only swap the
        // controller, URL and listeners, so this config stays with the view across recycled rows.
        mPlayerConfig = new PlayerConfig.Builder()
                .addToPlayerManager()
                .build();
        chnModuleVideoView.setPlayerConfig(mPlayerConfig);

    }

    /**
     * Only the first three items of dataList are used. A null or empty list changes nothing, so
     * the row keeps what an earlier bind showed. With isInUrl the first item's cover spans the
     * full device width and the thumbnail column is hidden. Otherwise the cover takes three
     * quarters of the padded width and up to three thumbnails stack in the remaining quarter.
     * Layout goes through the holder argument, while the column's visibility, clearing and
     * lastPalyView use this instance's own fields.
     */
    public void bindChnModuleLiveViewHolder(final Context mContext, final ChnModuleLiveViewHolder holder, final List<ColumnContentBean> dataList, final boolean isInUrl) {
        if (dataList != null && dataList.size() > 0) {
            if (isInUrl) {
                int coverWidth = CommonUtil.getDeviceSize(mContext).x;
                bindSingleChnModuleLiveViewHolder(mContext, holder, dataList.get(0), coverWidth,false,null);
                containerFl.setVisibility(View.GONE);
            } else {
                int rootPadding = mContext.getResources().getDimensionPixelSize(R.dimen.length_9dp);
                int topPadding = mContext.getResources().getDimensionPixelSize(R.dimen.length_13dp);
                int bottomPadding = mContext.getResources().getDimensionPixelSize(R.dimen.length_16dp);
                final int contentWidth = CommonUtil.getDeviceSize(mContext).x - rootPadding * 2;
                // Worked example with contentWidth 1024: the cover is 768 wide and 1024 * 27 / 64
                // = 432 high. 27/64 of the content width equals 9/16 of the cover width, the same
                // ratio bindSingleChnModuleLiveViewHolder uses for the cover, so the thumbnail
                // column is as tall as the cover.
                final int coverWidth = contentWidth * 3 / 4;
                final int coverHeight = contentWidth * 27 / 64;
                final int grid_gap = mContext.getResources().getDimensionPixelSize(R.dimen.comn_shop_grid_gap);
                holder.rootRl.setPadding(rootPadding, topPadding, rootPadding, bottomPadding);
                bindSingleChnModuleLiveViewHolder(mContext, holder, dataList.get(0), coverWidth,false,null);
                containerFl.setVisibility(View.VISIBLE);
                // Removes the thumbnails added by an earlier bind of this recycled row; without it
                // each rebind would stack another set on top.
                containerFl.removeAllViews();

                final int coverRealWidth = contentWidth * 1 / 4;
                final int containerIvWidth = coverRealWidth - grid_gap;
                // Three thumbnails and two gaps fill the cover height. Continuing the example with
                // grid_gap 6, each thumbnail is 256 - 6 = 250 wide and (432 - 12) / 3 = 140 high,
                // at top margins 0, 146 and 292, so the last one ends exactly at 432.
                final int containerIvHeight = (coverHeight - grid_gap * 2) / 3;

                // The cast requires containerFl's parent to be a RelativeLayout. The column takes
                // the full cover height and the remaining quarter of the width.
                android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) holder.containerFl.getLayoutParams();
                params.height = coverHeight;
                params.width = coverRealWidth;
                holder.containerFl.setLayoutParams(params);
                final int length = dataList.size();
                final int paddingW = mContext.getResources().getDimensionPixelSize(R.dimen.length_1dp);
                // Thumbnails for items 2 and 1 are created only when the list is long enough. Each
                // one's click rebinds the cover with its own item, but only after selectplayimage
                // reports a change of selection.
                if (length >= 3) {
                    final BImageView img3 = new BImageView(mContext);
                    img3.setBackgroundResource(R.drawable.selector_vedio_play_bg);
                    img3.setPadding(paddingW, paddingW, paddingW, paddingW);
                    img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    img3.setCropToPadding(true);

                    final FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(containerIvWidth, containerIvHeight);
                    params3.gravity = Gravity.LEFT | Gravity.TOP;
                    params3.setMargins(grid_gap, (containerIvHeight + grid_gap) * 2, 0, 0);
                    img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the thumbnail that is already selected returns false, so the
                            // playing item is neither released nor rebound.
                            if (selectplayimage(img3)){
                                bindSingleChnModuleLiveViewHolder(mContext, holder, dataList.get(2), coverWidth,true,img3);
                            }
                        }
                    });
                    ImageProcessHelper.loadLargeCover(img3, getProgramStill(dataList.get(2)), containerIvWidth, containerIvHeight, false);
                    holder.containerFl.addView(img3, params3);
                }
                if (length >= 2) {
                    final BImageView img2 = new BImageView(mContext);
                    img2.setBackgroundResource(R.drawable.selector_vedio_play_bg);
                    img2.setPadding(paddingW, paddingW, paddingW, paddingW);
                    img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    img2.setCropToPadding(true);

                    final FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(containerIvWidth, containerIvHeight);
                    params2.gravity = Gravity.LEFT | Gravity.TOP;
                    params2.setMargins(grid_gap, (containerIvHeight + grid_gap) * 1, 0, 0);
                    img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (selectplayimage(img2)){
                                bindSingleChnModuleLiveViewHolder(mContext, holder, dataList.get(1), coverWidth,true,img2);
                            }
                        }
                    });
                    ImageProcessHelper.loadLargeCover(img2, getProgramStill(dataList.get(1)), containerIvWidth, containerIvHeight, false);
                    holder.containerFl.addView(img2, params2);
                }
                if (length >= 1) {
                    final BImageView img1 = new BImageView(mContext);
                    img1.setBackgroundResource(R.drawable.selector_vedio_play_bg);
                    img1.setPadding(paddingW, paddingW, paddingW, paddingW);
                    img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    img1.setCropToPadding(true);
                    // The first thumbnail starts selected because the cover was just bound with
                    // item 0. lastPalyView must point to it so that the next thumbnail click can
                    // unselect it.
                    img1.setSelected(true);
                    lastPalyView=img1;
                    final FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(containerIvWidth, containerIvHeight);
                    params1.gravity = Gravity.LEFT | Gravity.TOP;
                    params1.setMargins(grid_gap, 0, 0, 0);
                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (selectplayimage(img1)){
                                bindSingleChnModuleLiveViewHolder(mContext, holder, dataList.get(0), coverWidth,true,img1);
                            }
                        }
                    });
                    ImageProcessHelper.loadLargeCover(img1, getProgramStill(dataList.get(0)), containerIvWidth, containerIvHeight, false);
                    holder.containerFl.addView(img1, params1);

                }
            }
        }
    }

    /**
     * 选中缩略图
     * @return 之前未选中时返回 true
     */
    private boolean selectplayimage(BImageView imageView){
        // The old player is released before the caller rebinds the cover, so the previous item's
        // playback stops before its controller and URL are replaced on the shared video view.
        if (!imageView.isSelected()){
            //释放旧播放器
            VideoViewManager.instance().releaseVideoPlayer();
            if (lastPalyView!=null){
                lastPalyView.setSelected(false);
            }
            imageView.setSelected(true);
            lastPalyView=imageView;
            return true;
        }
        return false;
    }
    /**
     * Returns the program still URL for content types 2 and 13, and an empty string for a null
     * bean or any other type. Both the thumbnails and the large cover load their image from it.
     */
    private String getProgramStill(ColumnContentBean bean) {
        String coverUrl = "";
        if (bean != null) {
            if (bean.getType() == 2 || bean.getType() == 13) {
                ProgramBean programBean = bean.getContentBean(ProgramBean.class);
                coverUrl = programBean.getStills();
            }
        }
        return coverUrl;
    }

    /**
     * 绑定单个节目
     *
     * @param mContext
     */
    private void bindSingleChnModuleLiveViewHolder(Context mContext, final ChnModuleLiveViewHolder holder, final ColumnContentBean bean, final int coverWidth,final Boolean isPlay,final BImageView imageView) {
        // Any other content type leaves every view and listener of the row unchanged. The
        // program's video list must hold at least one entry, and the first must be a
        // ProgramLiveVideoBean; otherwise get(0) or the cast throws.
        if (bean.getType() == 2 || bean.getType() == 13) {
            final ProgramBean programBean = bean.getContentBean(ProgramBean.class);
            final ProgramLiveVideoBean programLiveVideoBean = (ProgramLiveVideoBean) programBean.getVideoList().get(0);
            // The cover keeps a 16:9 shape; for example, 768 wide gives (int) (768 * 0.5625) = 432
            // high.
            final int coverHeight = (int) (coverWidth * 0.5625f);
            final String programName = programBean.getProgramName();
            String startTime = "";
            if (TextUtils.isEmpty(programBean.getStartTime())) {
                startTime = mContext.getString(R.string.live_no_starttime);
                //灰度模式下开始时间用白色显示
                if (AppApplication.getApp().isGrayStyle()){
                    holder.programStartTime.setTextColor(mContext.getResources().getColor(R.color.white));
                }else {
                    holder.programStartTime.setTextColor(mContext.getResources().getColor(R.color.live_unstarted_textcolor));
                }
            } else {
                startTime = DateUtil.getComDateTimeStr(programBean.getStartTime());
                holder.programStartTime.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            holder.programStartTime.setText(startTime);
            holder.playIv.setVisibility(View.VISIBLE);
            // The start time text and its color are set above, but the view is hidden here for
            // every status.
            holder.programStartTime.setVisibility(View.GONE);
            // Statuses other than 1, 2 and 3 hide the status icon and leave the view count as the
            // recycled row last set it.
            if (programBean.getStatus() == 1) {
                holder.programStatusIconIv.setVisibility(View.VISIBLE);
                holder.programStatusIconIv.setImageResource(R.drawable.live_preview_tag);
                // A status-1 program gets the preview badge and no play button, so it cannot be
                // started from this row; statuses 2 and 3 keep the button visible.
                holder.playIv.setVisibility(View.GONE);
                long viewCount = 0L;
                // The bound is 0, so the count is shown whenever it is zero or more and hidden
                // only when it is negative. The same check repeats for statuses 2 and 3.
                if (viewCount <= programBean.getViewCount()) {
                    String uiViewCount = StringHelper.getUIFormatCount(programBean.getViewCount());
                    String viewCountText = uiViewCount + "看过";
                    holder.viewCntTv.setVisibility(View.VISIBLE);
                    holder.viewCntTv.setText(viewCountText);
                } else {
                    holder.viewCntTv.setVisibility(View.GONE);
                }
            } else if (programBean.getStatus() == 2) {
                holder.programStatusIconIv.setVisibility(View.VISIBLE);
                holder.programStatusIconIv.setImageResource(R.drawable.livebtn);

                long viewCount = 0;
                if (viewCount <= programBean.getViewCount()) {
                    String uiViewCount = StringHelper.getUIFormatCount(programBean.getViewCount());
                    String viewCountText = uiViewCount + "看过";
                    holder.viewCntTv.setVisibility(View.VISIBLE);
                    holder.viewCntTv.setText(viewCountText);
                } else {
                    holder.viewCntTv.setVisibility(View.GONE);
                }
            } else if (programBean.getStatus() == 3) {
                holder.programStatusIconIv.setVisibility(View.VISIBLE);
                holder.programStatusIconIv.setImageResource(R.drawable.live_review_tag);
                long viewCount = 0;
                if (viewCount <= programBean.getViewCount()) {
                    String uiViewCount = StringHelper.getUIFormatCount(programBean.getViewCount());
                    String viewCountText = uiViewCount + "看过";
                    holder.viewCntTv.setVisibility(View.VISIBLE);
                    holder.viewCntTv.setText(viewCountText);
                } else {
                    holder.viewCntTv.setVisibility(View.GONE);
                }
            } else {
                holder.programStatusIconIv.setVisibility(View.GONE);
            }
            String coverUrl = getProgramStill(bean);
            if (TextUtils.isEmpty(programName)) {
                holder.programNameTv.setVisibility(View.GONE);
            } else {
                holder.programNameTv.setVisibility(View.VISIBLE);
                holder.programNameTv.setText(programName);
            }
            final String url = coverUrl;
            ViewGroup.LayoutParams lp = holder.coverRl.getLayoutParams();
            lp.width = coverWidth;
            lp.height = coverHeight;
            holder.coverRl.setLayoutParams(lp);
            // The still is requested at the cover width. The same resized URL is later handed to
            // the controller as its stage photo, so the player's cover matches the row's cover.
            String funstr = ImageProcessHelper.getResizedWidthImgUrl(url, coverWidth);
            String coverUrlResize = funstr;
            ImageProcessHelper.loadLargeCover(holder.coverIv, coverUrlResize, coverWidth, coverHeight, false);
            // A new controller is built on every bind and carries this item's title and cover, so
            // a rebind from a thumbnail drops the previous item's controller along with its
            // listeners.
            final ChnModuleVideoController chnModuleVideoController = new ChnModuleVideoController(itemView.getContext());
            //设置后退键不可见
            chnModuleVideoController.setBackVisibility(View.GONE);
            //设置右上角更多键不可见
            chnModuleVideoController.setMoreVisibility(View.GONE);
            //关闭播放完成后的界面
            chnModuleVideoController.enableCompleteContainer(false);
            //设置图片的封面
            chnModuleVideoController.setIvStagePhoto(coverUrlResize);
            //设置标题
            chnModuleVideoController.setTitle(programName);
            //设置标题可以显示
            chnModuleVideoController.setTitleVisibility(View.VISIBLE);

            // The player view is hidden after each bind, so the cover image shows. Only the
            // ended-program branches of the play click make it visible again, to show their hint.
            if (chnModuleVideoView.getVisibility() == View.VISIBLE) {
                chnModuleVideoView.setVisibility(View.GONE);
            }

            chnModuleVideoView.setVideoController(chnModuleVideoController);
            final String playUrl = GalnefenPlayerHelper.extractPlayUrl(programLiveVideoBean.getPlayUrl());
            chnModuleVideoView.setUrl(playUrl);

            chnModuleVideoView.setVideoListener(new VideoListener() {
                @Override
                public void onPrepared() {
                    // Runs each time playback is prepared. It queues a browse request with the
                    // stored OAuth token, the program id and type "2", and passes 1 as the queue
                    // argument; the response goes to a plain BaseOnResponseListener.
                    Request browseJsonArrayRequest = HttpRequestManager.getInstance().createBrowseRequest();
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
                    nameValuePairs.add(new NameValuePair("contentid", programBean.getId()));
                    nameValuePairs.add(new NameValuePair("type", "2"));
                    HttpRequestManager.addRequestParams(browseJsonArrayRequest, nameValuePairs);
                    HttpRequestManager.getInstance().addToRequestQueue(
                            1,
                            browseJsonArrayRequest, new BaseOnResponseListener());
                    // The count is raised by one in the bean as well as on screen, so a later
                    // rebind of this item shows the new count. A negative count is neither
                    // incremented nor redrawn.
                    long viewCount = programBean.getViewCount();
                    if (viewCount >= 0) {
                        viewCount += 1;
                        programBean.setViewCount(viewCount);
                        String uiViewCount = StringHelper.getUIFormatCount(viewCount);
                        String viewCountText = uiViewCount + "看过";
                        viewCntTv.setText(viewCountText);
                    }
                }

                // The remaining VideoListener callbacks do nothing here.
                @Override
                public void onInfo(int what, int extra) {

                }

                @Override
                public void onError(int what, int extra) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onStopped() {

                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoPaused() {

                }


            });

            chnModuleVideoController.setOnRemoteScreenListener(new OnRemoteScreenListener() {
                @Override
                public void printScreen() {
                    // Casting needs coarse and fine location permission. When either is missing,
                    // PermissionHelper.locationPop asks, and the same casting steps run only if
                    // the callback reports a grant. The row's context must be an AppCompatActivity
                    // for the casts below.
                    if (programBean == null || programLiveVideoBean == null) {
                        return;
                    }
                    if (XXPermissions.isGranted(mContext, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                        String playUrl = GalnefenPlayerHelper.extractPlayUrl(programLiveVideoBean.getPlayUrl());
                        String name = programBean.getProgramName();
                        if (TextUtils.isEmpty(name)) {
                            // A placeholder title is used when the program has no name.
                            name = "视频标题";
                        }
                        // Status 2 is cast as a live stream and every other status as a network
                        // video. Local playback is then paused so that it does not run alongside
                        // the cast.
                        if (programBean.getStatus() == 2) {
                            SelectRemoteScreenPop.doShowLive((AppCompatActivity) rootRl.getContext(), playUrl, name);
                        } else {
                            SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity) rootRl.getContext(), playUrl, name);
                        }
                        chnModuleVideoView.pause(true);
                    } else {
                        PermissionHelper.locationPop(mContext, new PermissionHelper.Callback() {
                            @Override
                            public void callback(boolean isGranted) {
                                if (isGranted) {
                                    String playUrl = GalnefenPlayerHelper.extractPlayUrl(programLiveVideoBean.getPlayUrl());
                                    String name = programBean.getProgramName();
                                    if (TextUtils.isEmpty(name)) {
                                        name = "视频标题";
                                    }
                                    if (programBean.getStatus() == 2) {
                                        SelectRemoteScreenPop.doShowLive((AppCompatActivity) rootRl.getContext(), playUrl, name);
                                    } else {
                                        SelectRemoteScreenPop.doShowNetVideo((AppCompatActivity) rootRl.getContext(), playUrl, name);
                                    }
                                    chnModuleVideoView.pause(true);
                                }
                            }
                        });

                    }
                }
            });

            // Releasing the shared player first stops any other row's playback before this item
            // starts.
            holder.playIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.d("点击播放按钮");
                    //释放旧播放器
                    VideoViewManager.instance().releaseVideoPlayer();

                    //视频已结束的判断逻辑
                    if (programBean.getStatus() == 3) {
                        // An ended program (status 3) is not played when its liveType is 6 or its
                        // recording state is 1, 4 or 5. In those cases the player view is shown
                        // only to carry the matching end message, and start() is never reached.
                        if (programBean.getLiveType() == 6) {
                            chnModuleVideoView.setVisibility(View.VISIBLE);
                            chnModuleVideoController.showStatusHint(mContext.getResources().getString(R.string.cateyelive_end));
                            return;
                        } else {
                            int isRecord = programLiveVideoBean.getIsRecord();
                            if (isRecord == 1 || isRecord == 4 || isRecord == 5) {
                                chnModuleVideoView.setVisibility(View.VISIBLE);
                                chnModuleVideoController.showStatusHint(mContext.getResources().getString(R.string.live_end));
                                return;
                            }
                        }
                    }
                    //判断是否直播
                    if (programBean.getStatus() == 2) {
                        chnModuleVideoView.setIsLiving(true);
                    } else if (programBean.getStatus() == 3) {
                        chnModuleVideoView.setIsLiving(false);
                    }

                    // start() uses the URL and controller from the last bind, so it plays
                    // whichever item the cover currently shows, including one chosen through a
                    // thumbnail.
                    chnModuleVideoView.start();

                }
            });

            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.d("点击大图");
                    // Opens the detail page for the bound item whatever its status, including
                    // previews whose play button is hidden.
                    ColumnContentListAdapter.startDetailActivity(mContext, bean);
                }
            });



        }
    }
}
