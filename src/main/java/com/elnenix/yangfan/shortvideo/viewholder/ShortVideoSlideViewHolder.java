/*
 * Full-screen slide item that plays one short video and reports viewing behaviour. The constructor
 * inflates the layout once and attaches a ShortVideoController and a caching, looping player
 * config to the video view. bindData then fills the controller with the cover image, the title and
 * an info view, sets the play URL and installs a listener. That listener records a play event when
 * the video is prepared, triggers the watch_video credits task on the first start, and records the
 * watched duration when playback stops.
 */
package com.elnenix.yangfan.shortvideo.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.player.ShortVideoController;
import com.elnenix.yangfan.shortvideo.ui.VideoInfoView;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;

public class ShortVideoSlideViewHolder extends RecyclerView.ViewHolder {

    private GalnefenVideoView galnefenVideoView;

    private ShortVideoController videoController;

    /**
     * needDoCreditsTask is never changed in this class, so the credits gate depends only on
     * creditsTaskDone.
     */
    private boolean needDoCreditsTask = true;
    /**
     * This flag lives on the holder, not on the bound video, and bindData does not reset it, so
     * the credits task fires at most once per holder even after it is rebound to other videos.
     */
    private boolean creditsTaskDone = false;

    public ShortVideoSlideViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the item view itself; the layout
        // is inflated with the parent's context.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shortvideo_slide, parent, false));
        initView(itemView);
        initData(parent.getContext());
    }

    /**
     * Returns the same inflated view that RecyclerView holds for this item.
     */
    public View getItemView() {
        return itemView;
    }

    private void initView(View itemView) {
        galnefenVideoView = itemView.findViewById(R.id.galnefen_video_view);
    }

    private void initData(Context context) {
        videoController = new ShortVideoController(context);
        galnefenVideoView.setVideoController(videoController);
        // Caching is on, the playback position is not saved between plays, and looping restarts
        // the video at its end.
        PlayerConfig config = new PlayerConfig.Builder().enableCache().savingProgress(false).setLooping().build();
        galnefenVideoView.setPlayerConfig(config);
    }

    public void bindData(Context context, VideoBean videoBean, VideoInfoView.onVideoInfoViewClickCallBack callBack) {
        // The still image URL is requested at the device screen width, the x of the device size,
        // so the cover fills the full-width item.
        videoController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(videoBean.getStills(), CommonUtil.getDeviceSize(context).x));
        videoController.setTitle(videoBean.getName());
        videoController.setBackVisibility(View.VISIBLE);
        videoController.showTitle();
        VideoInfoView videoInfoView = new VideoInfoView(context);
        videoInfoView.setClickCallBack(callBack);
        videoInfoView.bindBaseInfoData(videoBean);
        videoController.addVideoInfoView(videoInfoView);

        galnefenVideoView.setUrl(videoBean.getPlayUrl());
        // The listener captures this call's videoBean, so every report below names the video bound
        // at that time; each bindData call sets a new listener.
        galnefenVideoView.setVideoListener(new VideoListener() {
            @Override
            public void onPrepared() {
                if (null != videoBean) {
                    String url = videoBean.getPlayUrl();
                    // Without a play URL no play event is recorded.
                    if (TextUtils.isEmpty(url)) {
                        KLog.i("数据为空，不统计用户行为");
                        return;
                    }
                    // The last constructor argument is an empty string; the category and tag ids
                    // are copied on afterwards.
                    CollectPlayBean bean = new CollectPlayBean(videoBean.getChannelId(), videoBean.getId(), videoBean.getName(), url, "");
                    bean.setContenttype(videoBean.getParentCategoryId());
                    bean.setType(videoBean.getCategoryId());
                    bean.setExtendtag(videoBean.getParentTagId());
                    bean.setTagid(videoBean.getTagId());
                    CollectBehaviorManager.getInstance().collectPlay(bean);
                }
            }

            @Override
            public void onVideoStarted() {
                // Started events after the first do nothing, so pausing and resuming or a loop
                // restart will not trigger the task again.
                if (needDoCreditsTask) {
                    if (!creditsTaskDone) {
                        CreditsTaskHelper.doTask(TaskType.watch_video);
                        creditsTaskDone = true;
                    }
                }

            }

            @Override
            public void onVideoPaused() {
            }

            @Override
            public void onStopped() {
                if (null != videoBean) {
                    String url = videoBean.getPlayUrl();
                    // getPlayTime is narrowed to int. A duration is recorded only when this value
                    // is positive and the URL is present, so a stop before any playback reports
                    // nothing.
                    int playTime = (int) galnefenVideoView.getPlayTime();
                    KLog.i("url=" + url + "|playtime=" + playTime);
                    if (TextUtils.isEmpty(url) || playTime <= 0) {
                        KLog.i("数据为空，不统计用户行为");
                        return;
                    }
                    // 收集视频停留时长数据
                    CollectDurationBean bean = new CollectDurationBean(videoBean.getChannelId(), videoBean.getId(), videoBean.getName(), url, playTime, "");
                    bean.setContenttype(videoBean.getParentCategoryId());
                    bean.setType(videoBean.getCategoryId());
                    bean.setExtendtag(videoBean.getParentTagId());
                    bean.setTagid(videoBean.getTagId());
                    CollectBehaviorManager.getInstance().collectDuration(bean);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onInfo(int what, int extra) {

            }
        });
    }
}
