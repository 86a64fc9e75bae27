/*
 * Plays one short video in a fragment by pairing a GalnefenVideoView with a ShortVideoController
 * that carries a VideoInfoView overlay. onCreate builds the biz object from the arguments and
 * requests topic comment counts, and onCreateView builds the player before initPlayer starts the
 * detail bean's URL. The player listener reports play and watch-duration statistics, resumes from
 * a saved position and fires the watch-video credits task once. onPause and releasePlayer write
 * the current play time into the bean and save a viewed record. The subscribe, praise and collect
 * results toggle their flag between 1 and 2 and refresh the overlay.
 */
package com.elnenix.yangfan.shortvideo.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.player.ShortVideoController;
import com.elnenix.yangfan.shortvideo.biz.BizShortVideoFragmt;
import com.elnenix.yangfan.ui.activity.BaseVideoFragment;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;

import java.util.List;

/**
 * 短视频页面
 */

public class ShortVideoFragment extends BaseVideoFragment {

    private GalnefenVideoView galnefenVideoView;
    private VideoInfoView videoInfoView;
    private ShortVideoController videoController;
    private BizShortVideoFragmt mBiz;
    private PlayerConfig mPlayerConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The biz object receives the fragment's handler and must parse the arguments before
        // getTopicIds is read on the next line.
        mBiz = new BizShortVideoFragmt(mHandler);
        mBiz.getArguments(getArguments());
        getTopicsMsgCount(mBiz.getTopicIds());
        // Without arguments, needDoCreditsTask keeps whatever value it already has.
        if (getArguments() != null) {
            //这里判断是否加积分
            needDoCreditsTask = getArguments().getBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        KLog.d();

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.short_video_item_view_pager, container, false);
        this.videoInfoView = new VideoInfoView(getContext());
        videoInfoView.setClickCallBack(videoInfoViewClickCallBack);
        this.galnefenVideoView = view.findViewById(R.id.galnefen_video_view);
        this.videoController = new ShortVideoController(getContext());
        videoController.setBackVisibility(View.VISIBLE);
        // The info overlay is created in code and placed inside the controller, so its click
        // callback stays wired to this fragment.
        videoController.addVideoInfoView(videoInfoView);
        videoController.setOnDoubleClickListener(this.playerDoubleClickListener);
        videoController.setOnVedioControllerListener(new OnVedioControllerListener() {
            @Override
            public void back() {
                // The activity can be null once the fragment is detached; in that case the back
                // action does nothing.
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity != null) {
                    baseActivity.onBackPressed();
                }
            }

            @Override
            public void more() {
                showShareDialog(false);
            }

            @Override
            public void call() {

            }
        });
        galnefenVideoView.setVideoController(videoController);
        // Caching is enabled, and the player saves progress on its own.
        mPlayerConfig = new PlayerConfig.Builder().enableCache().savingProgress(true).build();
        galnefenVideoView.setPlayerConfig(mPlayerConfig);
        // Must run after the controller and config are attached, because it starts playback
        // straight away.
        initPlayer();
        return view;
    }

    private void initPlayer() {
        // With no detail bean, no URL is set, nothing starts and no listener is registered.
        videoDetailBean = mBiz.getDetailBean();
        if (null != videoDetailBean) {
            setVideoDetailInfo(videoController, videoInfoView, videoDetailBean);
            galnefenVideoView.setUrl(videoDetailBean.getPlayUrl());
            galnefenVideoView.start();
            galnefenVideoView.setVideoListener(new VideoListener() {
                @Override
                public void onVideoStarted() {
                    // creditsTaskDone keeps the task to one call per fragment instance, even when
                    // the video starts again after a replay or resume.
                    if (needDoCreditsTask && !creditsTaskDone) {
                        CreditsTaskHelper.doTask(TaskType.watch_video);
                        creditsTaskDone = true;
                    }
                }

                @Override
                public void onVideoPaused() {

                }

                @Override
                public void onComplete() {
                    videoController.setPlayState(-100);
                }

                @Override
                public void onStopped() {
                    if (null != videoDetailBean) {
                        String url = videoDetailBean.getPlayUrl();
                        // Only a non-empty URL with a positive play time is reported; a zero or
                        // negative time is only logged.
                        int playTime = (int) galnefenVideoView.getPlayTime();
                        KLog.i("url=" + url + "|playtime=" + playTime);
                        if (!TextUtils.isEmpty(url) && playTime > 0) {
                            CollectDurationBean collectDuration = new CollectDurationBean(videoDetailBean.getChannelId(), videoDetailBean.getId(), videoDetailBean.getName(), url, playTime, "");
                            collectDuration.setContenttype(videoDetailBean.getParentCategoryId());
                            collectDuration.setType(videoDetailBean.getCategoryId());
                            collectDuration.setExtendtag(videoDetailBean.getParentTagId());
                            collectDuration.setTagid(videoDetailBean.getTagId());
                            CollectBehaviorManager.getInstance().collectDuration(collectDuration);
                        } else {
                            KLog.i("数据为空，不统计用户行为");
                        }
                    }
                }

                @Override
                public void onPrepared() {
                    if (null != videoDetailBean) {
                        String url = videoDetailBean.getPlayUrl();
                        if (!TextUtils.isEmpty(url)) {
                            CollectPlayBean collectPlayBean = new CollectPlayBean(videoDetailBean.getChannelId(), videoDetailBean.getId(), videoDetailBean.getName(), url, "");
                            collectPlayBean.setContenttype(videoDetailBean.getParentCategoryId());
                            collectPlayBean.setType(videoDetailBean.getCategoryId());
                            collectPlayBean.setExtendtag(videoDetailBean.getParentTagId());
                            collectPlayBean.setTagid(videoDetailBean.getTagId());
                            CollectBehaviorManager.getInstance().collectPlay(collectPlayBean);
                        } else {
                            KLog.i("数据为空，不统计用户行为");
                            // An empty URL also skips the resume step below, so playback starts
                            // from the beginning.
                            return;
                        }

                        try {
                            String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
                            String oauthToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
                            // Logged-out users resume from the local history table, and logged-in
                            // users resume from the play duration carried in the detail bean.
                            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(oauthToken)) {
                                List<HistoryBean> historyBeans = HistoryDao.getDao().getHistoryList();
                                if (historyBeans != null && historyBeans.size() > 0) {
                                    // The loop does not break, so if several history entries share
                                    // this program id, the last match decides the seek position.
                                    for (int i = 0; i < historyBeans.size(); i++) {
                                        if (historyBeans.get(i).getProgramId().equals(videoDetailBean.getId())) {
                                            HistoryBean historyBean = historyBeans.get(i);
                                            galnefenVideoView.setState(2);
                                            // Durations are stored as seconds in a string, so "42"
                                            // becomes a 42000 ms seek. Multiplying by 1000L keeps
                                            // the product a long.
                                            long duration = Integer.parseInt(historyBean.getPlayDuration()) * 1000L;
                                            galnefenVideoView.seekTo(duration);
                                        }
                                    }
                                }
                            } else {
                                galnefenVideoView.setState(2);
                                long duration = Integer.parseInt(videoDetailBean.getPlayDuration()) * 1000L;
                                galnefenVideoView.seekTo(duration);
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onInfo(int what, int extra) {

                }

                @Override
                public void onError(int what, int extra) {

                }
            });
        }
    }

    @Override
    public void onRespVideoDetail(VideoDetailBean videoDetailBean) {
        // Only the overlay is refreshed; the videoDetailBean field and the playing URL stay
        // unchanged.
        setVideoDetailInfo(videoController, videoInfoView, videoDetailBean);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBiz.onFragmtPause();
        // The play time passes through its string form into an int. A parse failure or a null
        // videoDetailBean lands in the catch and skips saving the record, but the pause below
        // still runs.
        try {
            if (null != galnefenVideoView) {
                int playTime = Integer.parseInt(galnefenVideoView.getPlayTimeNew() + "");
                videoDetailBean.setPlayDuration(playTime + "");
                saveVideoViewedRecord(videoDetailBean);
            }
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }

        if (null != galnefenVideoView) {
            galnefenVideoView.pause(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mBiz.onFragmtResume();
        if (null != galnefenVideoView) {
            galnefenVideoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBiz.onFragmtDestroyed();
    }

    /**
     * 处理主线程消息
     */
    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {

        }
    }


    public void releasePlayer() {
        if (null != galnefenVideoView) {
            try {
                // The position is read and saved before release(), so the record uses the view's
                // current play time.
                int playTime = Integer.parseInt(galnefenVideoView.getPlayTimeNew() + "");
                videoDetailBean.setPlayDuration(playTime + "");
                saveVideoViewedRecord(videoDetailBean);
            } catch (Exception e) {
                Log.e("TAG", e.toString());
            }

            galnefenVideoView.release();
        }
    }

    @Override
    protected void updateCommentCount(long commentCount) {
        setCommentCnt(videoInfoView, commentCount);
    }

    @Override
    protected void onSubscribeResult(String resultMsg, int code, int id) {
        // The toggle is local: resultMsg, code and id are not consulted. A flag of 2 becomes 1,
        // and any other value becomes 2.
        if (2 == videoDetailBean.getChannelIsSubscribed()) {
            videoDetailBean.setChannelIsSubscribed(1);
        } else {
            videoDetailBean.setChannelIsSubscribed(2);
        }
        videoInfoView.updateSubscribeStatus(videoDetailBean.getChannelIsSubscribed());
    }

    @Override
    protected void onPraiseResult(H5PraiseBean praiseBean) {
        // Same toggle as for subscription: 2 becomes 1, and anything else becomes 2.
        if (2 == videoDetailBean.getPraiseFlag()) {
            videoDetailBean.setPraiseFlag(1);
        } else {
            videoDetailBean.setPraiseFlag(2);
        }
        videoInfoView.updatePraiseStatus(videoDetailBean.getPraiseFlag());
        // The server count is shown, so the displayed praise count can rise or drop with the
        // latest result.
        videoInfoView.updatePraiseCount(praiseBean.getCount());
    }

    @Override
    protected void onCollectResult(H5CollectProgramBean bean) {
        // The collection flag toggles the same way, and the overlay shows the new state.
        if (2 == videoDetailBean.getCollection()) {
            videoDetailBean.setCollection(1);
        } else {
            videoDetailBean.setCollection(2);
        }
        videoInfoView.updateCollectStatus(videoDetailBean.getCollection());
    }

    @Override
    protected void onGetTopicMsgResult(List<MsgCountBean> cmtCntData) {
        // Picks this video's topic count out of the batch result before showing it on the overlay.
        long cmtCnt = getMsgCountByTopicId(videoDetailBean.getTopicId(),cmtCntData);
        setCommentCnt(videoInfoView, cmtCnt);
    }
}
