/*
 * Shows a vertical, one-page-at-a-time feed of short videos and plays the one on the selected
 * page. The biz object parses the fragment arguments into a video list and a starting index, and
 * later delivers more items through the base class handler. Callbacks from the pager layout
 * manager drive playVideo and releaseVideo, which swap which player, list entry and detail object
 * are current. Video details and topic comment counts are served from caches when present and
 * requested otherwise, with results arriving through the overridden base-class callbacks. mBiz
 * must be built in onCreate before onCreateView runs initView, which reads it.
 */
package com.elnenix.yangfan.shortvideo.ui;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.hjq.permissions.XXPermissions;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ViewPagerLayoutManager;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.player.ShortVideoController;
import com.elnenix.yangfan.shortvideo.adapter.ShortVideoSlideAdapter;
import com.elnenix.yangfan.shortvideo.biz.BizShortVideoSlideFragmt;
import com.elnenix.yangfan.ui.activity.BaseVideoFragment;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShortVideoSlideFragment extends BaseVideoFragment implements OnVedioControllerListener{
    public static final String TAG = "ShortVideoSlideFragment";

    private RecyclerView mRecyclerView;
    private BizShortVideoSlideFragmt mBiz;
    private ShortVideoSlideAdapter slideAdapter;
    /**
     * List entry for the page last passed to playVideo; its topic id is the key updateCommentCount
     * writes under, and onGetTopicMsgResult compares against it.
     */
    private VideoBean curVideoBean;
    /**
     * Player of the selected page, or null when that page's view holds no player; the lifecycle
     * methods and getCurVideoInfoView all read it.
     */
    private GalnefenVideoView curVideoView;
    /**
     * Points to the same detail object onRespVideoDetail stores in videoDetailBean; it is used to
     * save the viewed record with a play duration and is cleared in releaseVideo.
     */
    private VideoDetailBean newBean;

    private PlayerConfig mPlayerConfig;
    /**
     * Maps topic id to message count so returning to a page shows its count without a new request;
     * filled by onGetTopicMsgResult and updateCommentCount, read by showCommentCount.
     */
    private HashMap<String, Long> msgCountCacheMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgCountCacheMap = new HashMap<>();
        // The biz object receives the base class handler, so its results come back as messages to
        // handleFragmentMessage.
        mBiz = new BizShortVideoSlideFragmt(mHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_short_video_slide, container, false);
        mRecyclerView = view.findViewById(R.id.swipe_target);
        initView();
        return view;
    }


    private void initView() {
        // Pages vertically with one item per screen; the listener set next is what starts and
        // stops playback.
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        layoutManager.setOnViewPagerListener(onViewPagerListener);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        slideAdapter = new ShortVideoSlideAdapter(getContext());
        slideAdapter.setVideoInfoViewClickCallBack(videoInfoViewClickCallBack);
        mRecyclerView.setAdapter(slideAdapter);

        // Arguments must be parsed first, because the list, selected position and topic ids below
        // all come from what this call stored.
        mBiz.getArguments(getArguments());

        //init
        if(mBiz.getVideoBeanList() != null) {
            slideAdapter.setData(mBiz.getVideoBeanList());
            // Jumps to the starting item; the first play happens later in onInitComplete, which
            // reads the same selected position from mBiz.
            mRecyclerView.scrollToPosition(mBiz.getSelectedPosition());
        }

        // Fetches counts for every topic in the loaded list in one request, so most pages hit
        // msgCountCacheMap later.
        getTopicsMsgCount(mBiz.getTopicIds());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        mBiz.onFragmtPause();

        // Saves the current play position into the viewed record before pausing; if no detail
        // response has arrived yet, newBean is null and the resulting exception is caught and
        // logged here.
        try {
            if (curVideoView != null) {
                int playTime = Integer.parseInt("" + curVideoView.getPlayTimeNew());
                newBean.setPlayDuration(playTime + "");
                saveVideoViewedRecord(newBean);

            }
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }

        // The player is only paused, not released, so onResume can continue it; release happens in
        // onDestroyView.
        if (curVideoView != null) {
            curVideoView.pause(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("TAa", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mBiz.onFragmtDestroyed();
    }


    @Override
    public void onResume() {
        super.onResume();

        mBiz.onFragmtResume();

        if(curVideoView != null) {
            // Resumes only the current page's player; other pages were released when they left the
            // screen.
            curVideoView.resume();
        }
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            // This message carries the next batch of videos as a List<ColumnContentBean>. The new rows are
            // appended and counts are fetched again for the updated topic list.
            case BizShortVideoSlideFragmt.MSG_LOAD_MORE_SUCCEED:
                List<ColumnContentBean> moreList = (List<ColumnContentBean>)msg.obj;
                slideAdapter.addData(moreList);
                getTopicsMsgCount(mBiz.getTopicIds());



                break;
        }
    }

    /**
     * Bridges page changes to playback: the first layout plays the starting index, a page leaving
     * releases its player, and a newly selected page starts.
     */
    private ViewPagerLayoutManager.OnViewPagerListener onViewPagerListener = new ViewPagerLayoutManager.OnViewPagerListener() {
        @Override
        public void onInitComplete(View view) {
            KLog.d(TAG);
            int selectedPosition = mBiz.getSelectedPosition();
            playVideo(view, selectedPosition);
        }

        @Override
        public void onPageRelease(View view, boolean isNext, int position) {
            KLog.d(TAG, String.format(Locale.getDefault(),"滑到下一页:%b,释放位置:%d", isNext, position ));
            releaseVideo(view, position);
        }

        @Override
        public void onPageSelected(View view, int position, boolean isLastPage) {
            KLog.d(TAG,String.format(Locale.getDefault(), "是否最后一页:%b,选中位置:%d", isLastPage, position));
            playVideo(view, position);

            // Reaching the last page asks for more items; they come back as MSG_LOAD_MORE_SUCCEED
            // and are appended without changing the current page.
            if (isLastPage) {
                mBiz.loadMoreShortVideos();
            }
        }
    };

    /**
     * Makes the page at position current: finds its player, wires controller callbacks, starts
     * looping cached playback, then loads detail and comment count for the list entry at that
     * position.
     */
    private void playVideo(View itemView, int position) {
        KLog.d("position：" + position);
        //		播放
        GalnefenVideoView videoView = getPlayer(itemView);
        // The list entry is taken from mBiz even when the page has no player, so detail and counts
        // still load.
        curVideoBean = mBiz.getCurVideoBean(position);
        if(videoView != null) {
            curVideoView = videoView;
            ShortVideoController videoController = (ShortVideoController)videoView.getVideoController();
            videoController.setOnVedioControllerListener(this);
            videoController.setOnDoubleClickListener(playerDoubleClickListener);

            // A new config is built for each page, with caching, saved progress and looping, and
            // assigned before start() so the player begins with it.
            PlayerConfig build = new PlayerConfig.Builder()
                    .enableCache()
                    .savingProgress(true)
                    .setLooping()
                    .build();
            mPlayerConfig = build;
            curVideoView.setPlayerConfig(mPlayerConfig);
            curVideoView.start();

            // Both callbacks read the videoDetailBean field at the time they fire, not when the
            // listener is set, so nothing is collected until onRespVideoDetail has stored the
            // detail.
            curVideoView.setVideoListener(new VideoListener() {
                @Override
                public void onError(int what, int extra) {

                }

                @Override
                public void onStopped() {
                    try {
                        if(videoDetailBean != null) {
                            String url = videoDetailBean.getPlayUrl();
                            int playTime = (int)curVideoView.getPlayTime();
                            KLog.i("url=" + url + "|playtime=" + playTime);
                            // Skips reporting when there is nothing meaningful; for example, an
                            // empty play URL or a play time of 0 means no duration record is sent.
                            if(TextUtils.isEmpty(url) || playTime <= 0) {
                                KLog.i("数据为空，不统计用户行为");
                            } else {
                                CollectDurationBean playDurationBean = new CollectDurationBean(videoDetailBean.getChannelId(), videoDetailBean.getId(), videoDetailBean.getName(), url, playTime, "");
                                playDurationBean.setContenttype(videoDetailBean.getParentCategoryId());
                                playDurationBean.setType(videoDetailBean.getCategoryId());
                                playDurationBean.setExtendtag(videoDetailBean.getParentTagId());
                                playDurationBean.setTagid(videoDetailBean.getTagId());


                                CollectBehaviorManager.getInstance().collectDuration(playDurationBean);
                            }
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onPrepared() {
                    // Reports one play event when the player is prepared, using the same category
                    // and tag fields as the duration record.
                    if(videoDetailBean != null) {
                        String url = videoDetailBean.getPlayUrl();
                        if(TextUtils.isEmpty(url)) {
                            KLog.i("数据为空，不统计用户行为");
                        } else {
                            CollectPlayBean collectPlay = new CollectPlayBean(videoDetailBean.getChannelId(), videoDetailBean.getId(), videoDetailBean.getName(), url, "");

                            collectPlay.setContenttype(videoDetailBean.getParentCategoryId());
                            collectPlay.setType(videoDetailBean.getCategoryId());
                            collectPlay.setExtendtag(videoDetailBean.getParentTagId());
                            collectPlay.setTagid(videoDetailBean.getTagId());

                            CollectBehaviorManager.getInstance().collectPlay(collectPlay);
                        }
                    }


                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onInfo(int what, int extra) {

                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoPaused() {

                }
            });

            //小视频频道需要隐藏投屏图标
            videoController.setIsShowScreenIcon(curVideoBean.getIsSmallVideo() != 1);
            //投屏布局监听
            videoController.setOnRemoteScreenListener(new OnRemoteScreenListener() {
                @Override
                public void printScreen() {
                    // Casting first checks location permission; without it, a permission popup is
                    // shown and casting only proceeds if the user grants it.
                    if (mBiz == null) {
                        return;
                    }
                    //判断定位权限是否开启
                    if (XXPermissions.isGranted(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        //开启了权限
                        try {
                            // position is the page index captured when playVideo attached this
                            // listener, so the video cast is the one on that page.
                            VideoBean videoBean = mBiz.getCurVideoBean(position);

                            if (null != videoBean) {
                                String videoUrl = videoBean.getPlayUrl();
                                String videoTitle = videoBean.getName();
                                if (TextUtils.isEmpty(videoTitle)) {
                                    // A missing title is replaced by a fixed default before
                                    // opening the cast picker.
                                    videoTitle = "视频标题";
                                }
                                SelectRemoteScreenPop.doShowNetVideo(((AppCompatActivity) getActivity()), videoUrl, videoTitle);
                                // Local playback is paused once the cast picker is shown so both
                                // do not play at once.
                                curVideoView.pause(true);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        //没有权限，去开启
                        PermissionHelper.locationPop(getContext(), new PermissionHelper.Callback() {
                            @Override
                            public void callback(boolean isOpen) {
                                // Same steps as the granted branch, run only when the popup
                                // reports permission was opened.
                                if (isOpen) {
                                    try {
                                        VideoBean videoBean = mBiz.getCurVideoBean(position);

                                        if (null != videoBean) {
                                            String videoUrl = videoBean.getPlayUrl();
                                            String videoTitle = videoBean.getName();
                                            if (TextUtils.isEmpty(videoTitle)) {
                                                videoTitle = "视频标题";
                                            }
                                            SelectRemoteScreenPop.doShowNetVideo(((AppCompatActivity) getActivity()), videoUrl, videoTitle);
                                            curVideoView.pause(true);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                    }

                }
            });
        } else {
            // With no player on this page, clearing curVideoView makes lifecycle calls and
            // info-view lookups skip the old page's player.
            curVideoView = null;
        }

        if(curVideoBean != null) {
            showDetailInfo(curVideoBean.getId());

            showCommentCount(curVideoBean.getTopicId());

            // Small videos hide the screen-cast icon; for example, isSmallVideo 1 gives
            // setIsShowScreenIcon(false), and any other value shows it.
            boolean isSmallVideo = curVideoBean.getIsSmallVideo() == 1;
            ShortVideoController videoController = videoView != null ? (ShortVideoController)videoView.getVideoController() : null;
            if(videoController != null) {
                videoController.setIsShowScreenIcon(!isSmallVideo);
            }
        }

    }


    /**
     * 展示视频详情信息
     * @param programId
     */
    private void showDetailInfo(String programId) {
        // A cached detail is applied directly through onRespVideoDetail; otherwise a request goes
        // out with the current login token and its response reaches the same method.
        if (dataHasCached(programId)) {
            onRespVideoDetail(getCachedData(programId));
        } else {
            requestVideoDetail(programId, "", BizLogin.getOauthToken());
        }
    }

    /**
     * 展示评论数量，重新获取topic消息数量
     * @param topicId
     */
    private void showCommentCount(String topicId) {
        // On a cache hit the count is shown at once; on a miss a one-topic request is made and
        // onGetTopicMsgResult shows the count if that topic is still current.
        if (msgCountCacheMap != null && msgCountCacheMap.containsKey(topicId)) {
            if (getCurVideoInfoView() != null) {
                setCommentCnt(getCurVideoInfoView(), msgCountCacheMap.get(topicId));
            }
        } else {
            getTopicsMsgCount(Collections.singletonList(topicId));
        }
    }

    /**
     * Saves the outgoing page's viewed record, releases that page's player and clears the current
     * detail so later callbacks do not report against it.
     */
    private void releaseVideo(View itemView, int position) {
        KLog.d("position：" + position);
        //保存观看记录
        try {
            // This records the player held in curVideoView with newBean, the detail last set by
            // onRespVideoDetail.
            if (curVideoView != null) {
                int playTime = Integer.parseInt("" + curVideoView.getPlayTimeNew());
                newBean.setPlayDuration(playTime + "");
                saveVideoViewedRecord(newBean);
            }
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }
        //		播放器重置
        GalnefenVideoView videoView = getPlayer(itemView);

        // The listener is removed after release so the released player no longer fires play or
        // duration reports.
        if(videoView != null) {
            videoView.release();
            videoView.setVideoListener(null);
        }

        // Clearing these makes more(), the subscribe check and the video listener callbacks do
        // nothing until the next page's detail arrives.
        videoDetailBean = null;
        newBean = null;
    }

    /**
     * Looks up the player inside a page's item view; a null view gives null, and callers treat
     * that as a page without a player.
     */
    private GalnefenVideoView getPlayer(View view) {
        if(view != null) {
            return (GalnefenVideoView) view.findViewById(R.id.galnefen_video_view);
        }
        else {
            return null;
        }
    }

    /**
     * Releases only the current player; other pages' players were released in releaseVideo.
     */
    public void releasePlayer() {
        if (curVideoView != null) {
            KLog.d(TAG, "releasePlayer");
            curVideoView.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePlayer();
    }

    @Override
    protected void updateCommentCount(long commentCount) {
        // The count is stored under the current video's topic, so it is attributed to whichever
        // page is current when this is called.
        msgCountCacheMap.put(curVideoBean.getTopicId(), commentCount);
        if (getCurVideoInfoView() != null) {
            setCommentCnt(getCurVideoInfoView(), commentCount);
        }
    }

    /**
     * Forces a fresh detail request for the current video, bypassing the detail cache that
     * showDetailInfo checks.
     */
    public void requestCurVideoDetail() {
        if(curVideoBean != null) {
            requestVideoDetail(curVideoBean.getId(), "", BizLogin.getOauthToken());
        }
    }

    /**
     * Returns null when there is no current player or its controller is missing; callers check for
     * null before updating the overlay.
     */
    private VideoInfoView getCurVideoInfoView() {
        if (curVideoView != null) {
            ShortVideoController videoController = (ShortVideoController) curVideoView.getVideoController();
            if (videoController != null) {
                return videoController.getVideoInfoView();
            }
        }

        return null;
    }

    @Override
    public void onRespVideoDetail(VideoDetailBean detailBean) {
        // Both fields take the new detail; the overlay is only refreshed when a current player and
        // info view exist.
        this.videoDetailBean = detailBean;
        newBean = detailBean;
        if (curVideoView != null && getCurVideoInfoView() != null) {
            appendVideoStausInfo(getCurVideoInfoView(), detailBean);
        }
    }

    @Override
    protected void onSubscribeResult(String type, int status, int currentChannelIsSubscribed) {
        KLog.d();

        // Only the current video's channel is updated; the value flips between 2 and 1, for
        // example 2 becomes 1 while 1 or 0 becomes 2, and the changed detail is written back to
        // the cache.
        if (videoDetailBean != null && type.equals(videoDetailBean.getChannelId())) {
            int isSub = videoDetailBean.getChannelIsSubscribed();
            if (2 == isSub) {
                isSub = 1;
            } else {
                isSub = 2;
            }
            videoDetailBean.setChannelIsSubscribed(isSub);
            cacheDataMap.put(videoDetailBean.getId(),videoDetailBean);
            if (getCurVideoInfoView() != null) {
                getCurVideoInfoView().updateSubscribeStatus(videoDetailBean.getChannelIsSubscribed());
            }

        }
    }

    @Override
    protected void onPraiseResult(H5PraiseBean bean) {
        KLog.d();

        // The cached detail for the praised item is flipped the same way (2 to 1, anything else to
        // 2) and recached, so revisiting that page shows the new state.
        VideoDetailBean cacheData = getCachedData(bean.getTypeid());
        if (cacheData != null) {
            int flag = cacheData.getPraiseFlag();
            if (2 == flag) {
                flag = 1;
            } else {
                flag = 2;
            }

            cacheData.setPraiseFlag(flag);
            cacheDataMap.put(cacheData.getId(), cacheData);
            // The overlay changes only when the praised item is the one currently shown, with the
            // count taken from the result rather than recomputed.
            if (videoDetailBean != null && bean.getTypeid().equals(videoDetailBean.getId())) {
                if (getCurVideoInfoView() != null) {
                    getCurVideoInfoView().updatePraiseStatus(cacheData.getPraiseFlag());
                    getCurVideoInfoView()
                            .updatePraiseCount(bean.getCount());
                }
            }
        }
    }

    @Override
    protected void onCollectResult(H5CollectProgramBean collectInfo) {
        KLog.d();

        // Flips the cached collection flag (2 to 1, anything else to 2), recaches it, and updates
        // the overlay only if that program is the current one.
        VideoDetailBean cacheData = getCachedData(collectInfo.getProgramId());
        if (cacheData != null) {
            int flag = cacheData.getCollection();
            if (2 == flag) {
                flag = 1;
            } else {
                flag = 2;
            }

            cacheData.setCollection(flag);
            cacheDataMap.put(cacheData.getId(), cacheData);
            if (videoDetailBean != null && collectInfo.getProgramId().equals(videoDetailBean.getId())) {
                if (getCurVideoInfoView() != null) {
                    getCurVideoInfoView().updateCollectStatus(cacheData.getCollection());
                }
            }
        }
    }

    @Override
    protected void onGetTopicMsgResult(List<MsgCountBean> respList) {
        // Every returned count is cached, but only the one matching the current video's non-empty
        // topic id is shown on screen.
        if (respList != null && respList.size() > 0) {
            for (MsgCountBean unit : respList) {

                //保存到map中
                msgCountCacheMap.put(unit.getTopicid(),unit.getMsgcount());

                if (curVideoBean != null &&
                        !TextUtils.isEmpty(curVideoBean.getTopicId()) &&
                        curVideoBean.getTopicId().equals(unit.getTopicid())) {
                    if (getCurVideoInfoView() != null) {
                        setCommentCnt(getCurVideoInfoView(), unit.getMsgcount());
                    }
                }
            }
        }
    }

    @Override
    public void back() {
        // Delegates to the hosting activity's back handling when the fragment is still attached.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void more() {
        // Sharing needs the loaded detail, so this does nothing until onRespVideoDetail has run
        // for the current page.
        if(videoDetailBean != null) {
            showShareDialog(false);
        }
    }

    /**
     * The controller's call action has no effect in this fragment.
     */
    @Override
    public void call() {

    }
}
