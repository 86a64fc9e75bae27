/*
 * Shows a vertically paged, full-screen list of short videos and live programmes, playing the page
 * that is selected and releasing the page that leaves. ViewPagerLayoutManager reports page changes
 * to onViewPagerListener. Each change runs isVideoOrLive, playVideo or releaseVideo, resetPlayView
 * and then doInit or doRelease. These steps share and reassign the fields curVideoBean and
 * curVideoView, so their order decides which page's player and controller later calls touch. The
 * biz object holds the list and the starting index, and posts more pages back through the fragment
 * handler. Detail, praise, collect, subscribe and comment-count callbacks update cached
 * VideoDetailBean data and msgCountCacheMap.
 */
package com.elnenix.yangfan.shortvideo.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.entity.ShortVideoBean;
import com.galnefen.android.log.KLog;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoViewNew;
import com.galnefen.player.view.ListGalnefenVideoViewNew;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ViewPagerLayoutManager;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.player.GalnefenShowFiledShortVideoController;
import com.elnenix.yangfan.shortvideo.adapter.ShortVideoSlideWithShopAdapter;
import com.elnenix.yangfan.shortvideo.biz.BizShortVideoSlideWithShopFragmt;
import com.elnenix.yangfan.ui.activity.BaseVideoFragment;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * <pre>
 *     desc   : 支持点赞
 * </pre>
 */
public class ShortVideoSlideWithShopFragment extends BaseVideoFragment implements OnVedioControllerListener {

    public static final String TAG = "ShortVideoSlideFragment";
    /**
     * Paged list whose layout manager fires the page events; its adapter is filled from the biz
     * list and later appended to.
     */
    private RecyclerView mRecyclerView;
    private ShortVideoSlideWithShopAdapter slideAdapter;
    /**
     * Player of the page last passed to playVideo or resetPlayView, or null if that page had no
     * player view; the controller lookups and the save-on-pause logic read it.
     */
    private ListGalnefenVideoViewNew curVideoView;
    /**
     * Bean of the position last looked up; isVideoOrLive, playVideo and resetPlayView all
     * overwrite it as a side effect.
     */
    private ShortVideoBean curVideoBean;

    /**
     * Created with the fragment handler, so its load-more results come back as messages in
     * handleFragmentMessage.
     */
    private BizShortVideoSlideWithShopFragmt mBiz;

    /**详情页评论消息数量缓存**/
    private HashMap<String,Long> msgCountCacheMap;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The map and biz must exist before onCreateView, because initView reads the list and
        // selected position from mBiz.
        super.onCreate(savedInstanceState);
        msgCountCacheMap = new HashMap<>();
        mBiz = new BizShortVideoSlideWithShopFragmt(mHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_short_video_slide, container, false);
        mRecyclerView = rootView.findViewById(R.id.swipe_target);
        initView();
        return rootView;
    }

    private void initView() {
        // A vertical layout manager that pages one item per screen and reports init, select and
        // release events to onViewPagerListener.
        ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(getContext() , OrientationHelper.VERTICAL);
        viewPagerLayoutManager.setOnViewPagerListener(onViewPagerListener);

        mRecyclerView.setLayoutManager(viewPagerLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        slideAdapter = new ShortVideoSlideWithShopAdapter(getActivity());
        slideAdapter.setVideoInfoViewClickCallBack(videoInfoViewClickCallBack);
        mRecyclerView.setAdapter(slideAdapter);
        // The biz parses the fragment arguments here; only after that do getVideoBeanList and
        // getSelectedPosition return the incoming list and start index.
        mBiz.getArguments(getArguments());
        if(mBiz.getVideoBeanList() !=null){
            slideAdapter.setData(mBiz.getVideoBeanList());
            // Jumps straight to the tapped item without animation; playback then starts from
            // onInitComplete, not from onPageSelected.
            mRecyclerView.scrollToPosition(mBiz.getSelectedPosition());
        }

    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            // 加载更多短视频成功
            case BizShortVideoSlideWithShopFragmt.MSG_LOAD_MORE_SUCCEED:
                // The biz posts the next page of beans as msg.obj; they are appended after the
                // existing items, so current positions stay valid.
                List<ShortVideoBean> data = (List<ShortVideoBean>) msg.obj;
                slideAdapter.addData(data);
                break;
            default:
        }
    }

    /**
     * Per-page lifecycle: the manager calls onInitComplete once for the first shown page, then
     * onPageRelease for the page leaving and onPageSelected for the page arriving on each swipe.
     */
    private ViewPagerLayoutManager.OnViewPagerListener onViewPagerListener = new ViewPagerLayoutManager.OnViewPagerListener() {
        @Override
        public void onInitComplete(View view) {
            KLog.d(TAG);
            // The first page is the one scrolled to in initView, so the selected position from the
            // biz is used rather than an index from the view.
            if (isVideoOrLive(mBiz.getSelectedPosition())) {
                playVideo(view, mBiz.getSelectedPosition());

            }
            resetPlayView(view, mBiz.getSelectedPosition());
            Log.e("TAG111","当前页面初始化"+ mBiz.getSelectedPosition());
            doInit(view, mBiz.getSelectedPosition(), mBiz.getCurVideoBean(mBiz.getSelectedPosition()));
        }

        @Override
        public void onPageRelease(View view, boolean isNext, int position) {
            KLog.d(TAG, String.format(Locale.getDefault(),"滑到下一页:%b,释放位置:%d", isNext, position));
            // Only pages that playVideo would have started are released; other pages still get
            // their title released and their player view reset.
            if (isVideoOrLive(position)) {
                releaseVideo(view, position);
            }
            Log.e("TAG111","当前页面释放"+ position);
            doRelease(view, position, mBiz.getCurVideoBean(position));
            resetPlayView(view, position);
        }

        @Override
        public void onPageSelected(View view, int position, boolean isBottom) {
            KLog.d(TAG,String.format(Locale.getDefault(),"是否最后一页:%b,选中位置:%d", isBottom, position));
            // playVideo must run before resetPlayView and doInit because it points curVideoView at
            // this page's player, which getCurVideoController depends on.
            if (isVideoOrLive(position)) {

                playVideo(view, position);
            }
            resetPlayView(view, position);
            Log.e("TAG111","当前页面选中"+ position);
            doInit(view, position, mBiz.getCurVideoBean(position));
            if (isBottom) {
                // Positions count from 0 with ten items per page: reaching the last item at
                // position 19 gives 19/10 + 1 = 2 as the page index passed to loadMoreShortVideos.
                int loadDataPage = position/10 + 1; // 由于下标从0开始的，每页10个，所以加一取到当前页
                mBiz.loadMoreShortVideos(getActivity(), loadDataPage);
            }
        }
    };


    /**
     * 根据当前位置返回是否视频或直播
     */
    private boolean isVideoOrLive(int position) {
        // Side effect: this assigns curVideoBean for the position, so the caller's next steps
        // already see this page's bean.
        curVideoBean = mBiz.getCurVideoBean(position);
        if (curVideoBean != null) {
            // 内容类型 5: 视频, 2: 直播
            if (curVideoBean.getContentType() == 5
                    || curVideoBean.getContentType() == 2) {
                // 视频直接播放
                if (curVideoBean.getContentType() == 5) {
                    // Content type 5 always counts as playable.
                    return true;
                }

                // 直播节目状态为直播（2）/录播（3）才播放
                if (curVideoBean.getContentType() == 2) {
                    if (curVideoBean.getStatus() == 2
                            || curVideoBean.getStatus() == 3) {
                        // Type 2 counts as playable only for status 2 or 3; every other type or
                        // status, or a missing bean, returns false.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 播放视频
     */
    private void playVideo(View view, int position) {
        KLog.d("position："+position);
        // The page view may carry no player view, in which case curVideoView is cleared instead of
        // started.
        ListGalnefenVideoViewNew videoView = getPlayer(view);
        curVideoBean = mBiz.getCurVideoBean(position);
        if (videoView != null) {
            this.curVideoView = videoView;
            // The listener reads the fields curVideoBean and curVideoView when each event fires,
            // not the values they had when the listener was attached.
            curVideoView.setVideoListener(new VideoListener() {

                @Override
                public void onPrepared() {
                    try {
                        // Reports the URL being played: the first entry of the live video list for
                        // type 2, or the programme URL for type 5; any failure is ignored.
                        if (2 == curVideoBean.getContentType()) {
                            List<ProgramLiveVideoBean> liveVideoBeanList = curVideoBean.getContentBean(ProgramBean.class).getVideoList();
                            if (liveVideoBeanList != null && liveVideoBeanList.size() > 0) {
                                mBiz.collectPlayUrl(liveVideoBeanList.get(0).getPlayUrl());
                            }
                        } else if (5 == curVideoBean.getContentType()) {
                            ProgramBean program = curVideoBean.getContentBean(ProgramBean.class);
                            mBiz.collectPlayUrl(program.getPlayUrl());
                        }
                    } catch (Exception e) {

                    }
                    try {
                        // A user counts as logged in only when both the stored user id and the
                        // OAuth token are non-empty.
                        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
                        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
                        boolean isLogin = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
                        if (isLogin) {
                            //登录的用户拉取播放记录
                            long playDuration = Integer.parseInt(videoDetailBean.getPlayDuration()) * 1000L;
                            curVideoView.seekTo(playDuration);
                        } else {
                            //没有登录的则使用本地保存的播放记录
                            List<HistoryBean> historyList = HistoryDao.getDao().getHistoryList();
                            if (historyList != null && historyList.size() > 0) {
                                // Scans every local history entry with a matching programme id;
                                // with several matches each one seeks in turn, so the last match
                                // wins.
                                for (int i = 0; i < historyList.size(); i++) {
                                    if (historyList.get(i).getProgramId().equals(videoDetailBean.getId())) {
                                        long playDuration = Integer.parseInt(historyList.get(i).getPlayDuration()) * 1000L;
                                        curVideoView.seekTo(playDuration);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onInfo(int what, int extra) {
                }

                @Override
                public void onError(int what, int extra) {
                }

                @Override
                public void onComplete() {
                    try {
                        // When playback ends, refreshing the view brings the player back for
                        // another play.
                        curVideoView.refresh();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onStopped() {
                    try {
                        if (2 == curVideoBean.getContentType()) {
                            List<ProgramLiveVideoBean> liveVideoBeanList = curVideoBean.getContentBean(ProgramBean.class).getVideoList();
                            if (liveVideoBeanList != null && liveVideoBeanList.size() > 0) {
                                // On stop, reports the played time for the same URL that
                                // onPrepared reported, with the long play time cast to int.
                                mBiz.collectPlayDuration(liveVideoBeanList.get(0).getPlayUrl(), (int) curVideoView.getPlayTime());
                            }
                        } else if (5 == curVideoBean.getContentType()) {
                            ProgramBean program = curVideoBean.getContentBean(ProgramBean.class);
                            mBiz.collectPlayDuration(program.getPlayUrl(), (int) curVideoView.getPlayTime());
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoPaused() {


                }
            });
            // Starts playback only after the listener is attached, so onPrepared is not missed.
            videoView.start();
        } else {
            this.curVideoView = null;
        }
    }
    private void resetPlayView(View view, int position) {
        KLog.d("position："+position);
        ListGalnefenVideoViewNew videoView = getPlayer(view);
        curVideoBean = mBiz.getCurVideoBean(position);
        //重置控制器
        GalnefenShowFiledShortVideoController controller = getCurVideoController();
        if(null!=controller){
            controller.resetLoveLayout();
        }
        if (videoView != null) {
            this.curVideoView = videoView;
            String url = "";
            // Picks the same URL that playVideo reports. It stays empty for other content types,
            // and an empty URL is treated as not live.
            if (2 == curVideoBean.getContentType()) {
                List<ProgramLiveVideoBean> liveVideoBeanList = curVideoBean.getContentBean(ProgramBean.class).getVideoList();
                if (liveVideoBeanList != null && liveVideoBeanList.size() > 0) {
                    url = liveVideoBeanList.get(0).getPlayUrl();
                }
            } else if (5 == curVideoBean.getContentType()) {
                ProgramBean program = curVideoBean.getContentBean(ProgramBean.class);
                url = program.getPlayUrl();
            }
            // A URL counts as a live stream when it is HTTP(S) containing .flv, or when it starts
            // with rtmp or webrtc; anything else, such as an HTTP .mp4, is played as on-demand.
            if (isFLVPlay(url) || isRTMPPlay(url) || isWebrtcPlay(url)) {
                curVideoView.setIsLiving(true);
            } else {
                curVideoView.setIsLiving(false);
            }
        } else {
            this.curVideoView = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        try{
            if (curVideoView != null) {
                // The play time is rounded through its string form and stored as the detail's play
                // duration before the viewed record is saved. A null detail throws here, and the
                // exception is only logged.
                int d = Integer.parseInt(curVideoView.getPlayTimeNew()+"");
                videoDetailBean.setPlayDuration(d+"");
                saveVideoViewedRecord(videoDetailBean);
            }
        }catch (Exception ex){
            Log.e("TAG",ex.toString());
        }
    }

    /**
     * 释放视频
     */
    private void releaseVideo(View view, int position) {
        KLog.d("position："+position);
        // The resume point is saved before release(), while the player still reports its position.
        GalnefenVideoViewNew videoView = getPlayer(view);
        if(videoView!=null){
            try{
                int d = Integer.parseInt(videoView.getPlayTimeNew()+"");
                videoDetailBean.setPlayDuration(d+"");
                saveVideoViewedRecord(videoDetailBean);
            }catch (Exception ex){
                Log.e("TAG",ex.toString());
            }
        }
        if (videoView != null) {
            videoView.release();
            // The listener is detached so stop or complete events from the released player no
            // longer act on the shared fields.
            videoView.setVideoListener(null);
        }
        // Clearing the detail stops the next page from saving progress under this video's record
        // until a new detail response arrives.
        videoDetailBean = null;
    }

    /**
     * 获取播放器
     */
    private ListGalnefenVideoViewNew getPlayer(View view) {
        if (view != null) {
            // Looks up the player by id inside the given page view; a null view yields null.
            return view.findViewById(R.id.iv_player);
        }
        return null;
    }

    private void doInit(View view,int position,ShortVideoBean videoBean){
        // Shows the bean's title on the current page's controller; getCurVideoController returns
        // null whenever curVideoView is null.
        getCurVideoController().initTitle(videoBean);
    }
    private void doRelease(View view, int position,ShortVideoBean videoBean){
        getCurVideoController().releaseTitle(videoBean);
    }

    /**
     * Saves the current resume point, then releases only the player last made current; other
     * pages' players are left as they are.
     */
    public void releasePlayer() {
        if (curVideoView != null) {
            KLog.d(TAG,"releasePlayer");
            try{
                if (curVideoView != null) {
                    int d = Integer.parseInt(curVideoView.getPlayTimeNew()+"");
                    videoDetailBean.setPlayDuration(d+"");
                    saveVideoViewedRecord(videoDetailBean);
                }
            }catch (Exception ex){
                Log.e("TAG",ex.toString());
            }
            curVideoView.release();
        }
    }

    /**
     * 请求当前视频状态信息(点赞,收藏等)
     */
    public void requestCurVideoDetail() {
        if (curVideoBean != null) {
            // Asks for the detail of the current bean's content id with the stored OAuth token;
            // the answer arrives in onRespVideoDetail.
            requestVideoDetail(curVideoBean.getContent().getId(), "",
                    BizLogin.getOauthToken());
        }
    }

    /**
     * 获取当前视频信息视图，当前总是返回null
     */
    private VideoInfoView getCurVideoInfoView() {
        if (curVideoView != null) {
            GalnefenShowFiledShortVideoController controller = (GalnefenShowFiledShortVideoController) curVideoView.getVideoController();
        }
        return null;
    }

    private GalnefenShowFiledShortVideoController getCurVideoController() {
        if (curVideoView != null) {
            GalnefenShowFiledShortVideoController controller = (GalnefenShowFiledShortVideoController) curVideoView.getVideoController();
            if (controller != null) {
                return controller;
            }
        }
        return null;
    }

    /**
     * 视频详情返回回调
     */
    @Override
    public void onRespVideoDetail(VideoDetailBean videoDetailBean) {
        // Becomes the detail that later save, share, subscribe, praise and collect handling refer
        // to, until releaseVideo clears it.
        this.videoDetailBean = videoDetailBean;
        if (curVideoView != null && getCurVideoInfoView() != null) {
            appendVideoStausInfo(getCurVideoInfoView(), videoDetailBean);
        }
        // Saving right away records the video as viewed with the duration the response carries.
        saveVideoViewedRecord(videoDetailBean);
    }

    /**
     * 详情点击返回
     */
    @Override
    public void back() {
        BaseActivity activity = (BaseActivity)getActivity();
        if(activity!=null){
            activity.onBackPressed();
        }
    }

    /**
     * 详情点击更多按钮回调
     */
    @Override
    public void more() {
        // Sharing needs the loaded detail, so taps before the response arrives do nothing.
        if (videoDetailBean != null) {
            showShareDialog(false);
        }
    }

    @Override
    public void call() {
    }

    /**
     * 更新视频评论数
     */
    @Override
    protected void updateCommentCount(long count) {
        // Caches the count under the current bean's topic id so it can be shown again without
        // another request.
        msgCountCacheMap.put(curVideoBean.getContent().getTopicid(),count);
        if (getCurVideoInfoView() != null) {
            setCommentCnt(getCurVideoInfoView(), count);
        }
    }

    /**
     * 订阅点击回调
     */
    @Override
    protected void onSubscribeResult(String channelId, int state, int type) {
        KLog.d();
        //更新视频订阅状态
        if (videoDetailBean != null && channelId.equals(videoDetailBean.getChannelId())) {
            //数据层更新
            if (2 == videoDetailBean.getChannelIsSubscribed()) {
                videoDetailBean.setChannelIsSubscribed(1);
            } else {
                videoDetailBean.setChannelIsSubscribed(2);
            }
            cacheDataMap.put(videoDetailBean.getId(), videoDetailBean);
            //界面更新
            if (getCurVideoInfoView() != null) {
                getCurVideoInfoView().updateSubscribeStatus(videoDetailBean.getChannelIsSubscribed());
            }

        }
    }

    /**
     * 点赞点击回调
     */
    @Override
    protected void onPraiseResult(H5PraiseBean object) {
        KLog.d();
        // The praise result may concern any cached video, so it is matched by type id against the
        // cache rather than against the current detail.
        VideoDetailBean data = getCachedData(object.getTypeid());
        if (data != null) {
            int currState;
            //点赞状态更新
            //数据层更新
            if (2 == data.getPraiseFlag()) {
                currState = 1;
                data.setPraiseFlag(currState);
            } else {
                currState = 2;
                data.setPraiseFlag(currState);
            }
            cacheDataMap.put(data.getId(), data);
            //界面更新
            if (videoDetailBean != null && object.getTypeid().equals(videoDetailBean.getId())
                    && getCurVideoInfoView() != null) {
                getCurVideoInfoView().updatePraiseStatus(data.getPraiseFlag());
                //点赞数更新
                int praiseCount = object.getCount();
                getCurVideoInfoView().updatePraiseCount(praiseCount);
            }
        }
    }

    /**
     * 收藏点击回调
     */
    @Override
    protected void onCollectResult(H5CollectProgramBean object) {
        KLog.d();
        //更新视频收藏状态
        VideoDetailBean data = getCachedData(object.getProgramId());
        if (data != null) {
            int currState;
            //数据层更新
            if (2 == data.getCollection()) {
                currState = 1;
                data.setCollection(currState);
            } else {
                currState = 2;
                data.setCollection(currState);
            }
            cacheDataMap.put(data.getId(), data);
            //界面更新
            if (videoDetailBean != null && object.getProgramId().equals(videoDetailBean.getId())
                    && getCurVideoInfoView() != null) {
                getCurVideoInfoView().updateCollectStatus(data.getCollection());
            }
        }
    }

    /**
     * 请求获取话题msgcount回调
     */
    @Override
    protected void onGetTopicMsgResult(List<MsgCountBean> msgBeanList) {
        if (msgBeanList != null && msgBeanList.size() > 0) {
            // Every returned count is cached by topic id; only the count whose topic matches the
            // current bean's non-empty topic id is shown.
            for (MsgCountBean bean : msgBeanList) {
                //评论数缓存更新
                msgCountCacheMap.put(bean.getTopicid(),bean.getMsgcount());
                //评论数更新
                if (curVideoBean != null
                        && !TextUtils.isEmpty(curVideoBean.getContent().getTopicid())
                        && curVideoBean.getContent().getTopicid().equals(bean.getTopicid())) {
                    if (getCurVideoInfoView() != null) {
                        setCommentCnt(getCurVideoInfoView(), bean.getMsgcount());
                    }
                }
            }
        }
    }

    private boolean isRTMPPlay(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Case-sensitive prefix check; a null or empty URL is not RTMP.
            if (url.startsWith("rtmp")) {
                return true;
            }
        }
        return false;
    }

    private boolean isWebrtcPlay(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Case-sensitive prefix check; a null or empty URL is not WebRTC.
            if (url.startsWith("webrtc")) {
                return true;
            }
        }
        return false;
    }

    private boolean isFLVPlay(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The URL needs both an HTTP or HTTPS scheme and the substring .flv anywhere in it,
            // including in the query.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (url.contains(".flv")) {
                    return true;
                }
            }
        }
        return false;
    }
}
