/*
 * Shows one channel's home page: a header that holds either a live or broadcast player or a static
 * cover, above a paged list of channel content. onCreate stores the channel id and detail bean
 * from the arguments in a BizChannelMainAct, which reports its results back through mHandler.
 * onCreateView builds the header and list through handleChannelDetailSuccess, which runs again on
 * MSG_QUERY_CHANNELDETAIL_SUCCESS. The header layout is picked by initChannelUI_Type, and the
 * later steps switch on that choice. Taps and scroll-driven chrome go to the host through
 * commonOpListener; on stop the player can move into a FloatViewManager mini view, and on pause a
 * watch-history record is sent for a signed-in user.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.GlideHelper;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.android.util.ActivityMgr;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.player.controller.GalnefenLiveController;
import com.galnefen.player.listener.OnAudioControllerListener;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.listener.OnSmallWindowListener;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.solnenia.remotescreen.pop.SelectRemoteScreenPop;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.GalnefenPlayerHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.player.GalnefenBroadcastController;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.ChannelMainContentAdapter;
import com.elnenix.yangfan.ui.biz.BizChannelMainAct;
import com.elnenix.yangfan.ui.viewholder.ChannelPlayerTopViewHolder;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectPlayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道主页界面
 */
public class ChannelMainFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener{
    /**
     * Wraps contentRecyclerView, its swipe_target, and drives the load-more spinner; refresh stays
     * off, and load-more is switched on only once the first content page has items.
     */
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView contentRecyclerView;
    /**
     * Argument key read in initData for the serialized ChannelDetailBean that the host supplies.
     */
    public static String KEY_CHANNEL_DETAIL_DATA = "yf.channel.detail.data";
    /**
     * Argument key read in initData for the channel id that is handed to BizChannelMainAct.
     */
    public static String KEY_CHANNEL_ID = "yf.channel.id";
    /**
     * Built again by setRecycleView on each header build, then fed by handleFragmentMessage with
     * first pages, appended pages and the list kept after a failure.
     */
    private ChannelMainContentAdapter mChannelContentAdapter;
    // 播放区域
    private ChannelPlayerTopViewHolder mChannelPlayerViewHolder;
    /**
     * Player container taken from the header holder in setProgramData; hidden for cover layouts,
     * and the non-fullscreen parent of chatLayout.
     */
    private RelativeLayout mChannelPlayerLayout;
    // 直播view
    private ListGalnefenVideoView mGalnefenVideoView;
    /**
     * Created only for live-style headers and left null for broadcast and cover layouts, which is
     * why every use is null-checked.
     */
    private GalnefenLiveController mGalnefenLiveController;
    /**
     * Created only by initPlayerView_Broadcast, for BROADCAST_ONLIVE channels that
     * BizChannelMainAct reports as broadcast channels.
     */
    private GalnefenBroadcastController mGalnefenBroadcastController;
    /**
     * Current program, kept only when the detail's current program has status 2; while null, the
     * chat entry stays invisible and no history record is built.
     */
    private ProgramBean programBean;
    /**
     * Stream address resolved by the player init methods; while empty nothing is started, and the
     * live controller gets setLiveMode(2).
     */
    private String playUrl;

    /**
     * Channel menus copied from the detail bean in setRecycleView and passed to the adapter.
     */
    private List<ChannelMenuBean> menus = new ArrayList<ChannelMenuBean>();
    /**
     * Holds the channel data and issues the requests; created in initData with mHandler, so its
     * results arrive in handleFragmentMessage.
     */
    private BizChannelMainAct bizChannelMainAct;

    /**
     * Dismissed on MSG_ERROR_DIALOG_DISMISS when it is non-null.
     */
    private CommonDialog mCallFailDialog;

    /**
     * Stopped and cleared in onDestroy when set.
     */
    private AnimationDrawable callAnim;
    /**
     * History record for the current program, created with a second argument of 0 when a program
     * exists; onPause sends it only if its content id is non-null.
     */
    private HistoryEntity entity;
    /**
     * Float window config, built on the first openMiniView call and reused by later calls.
     */
    private FloatViewConfig config;

    // 频道首页显示类型
    private ChannelUI_Type channelUI_type = ChannelUI_Type.DEFAULT;

    /**
     * Set true by openMiniView; onPause then returns early, skipping the history upload and
     * stopPlaying so the handed-over player keeps running.
     */
    private boolean mIsSkipPause = false;
    /**
     * True while the mini view opened by onStop's delayed task is active; onStart clears it and
     * cancels the float notification.
     */
    private boolean mIsTempNoti = false;
    /**
     * Chat entry in the header; visible only when a program exists, and a tap opens the live
     * detail page.
     */
    private RelativeLayout mTvPlayerChat;

    private TextView mLookingCount;
    private TextView mLookedCount;
    private LinearLayout chatLayout;
    private View mVideoContained;
    /**
     * Host callbacks; each UI action goes through a null-checked wrapper, so while no listener is
     * set those actions do nothing.
     */
    private ChannelMainActivity.ChannelCommonOpListener commonOpListener;

    /**
     * Must be set before onCreateView runs for the onFragmentCreateView callback to reach the
     * host.
     */
    public void setCommonOpListener(ChannelMainActivity.ChannelCommonOpListener commonOpListener) {
        this.commonOpListener = commonOpListener;
    }

    /**
     * Releases the player and, when a live controller is attached, shows a status hint on it; with
     * no player it does nothing.
     */
    public void livingStop(){
        KLog.d();
        if(mGalnefenVideoView!=null){
            mGalnefenVideoView.release();
            if (mGalnefenLiveController != null) {
                mGalnefenLiveController.showStatusHint("直播已结束");
            }
        }
    }

    /**
     * Header layout chosen by initChannelUI_Type; both ONLIVE values share the player title
     * layout, each COVER value has its own cover layout, and DEFAULT binds none of them.
     */
    private enum ChannelUI_Type {
        DEFAULT,
        NORMAL_ONLIVE,      // 正在直播
        BROADCAST_ONLIVE,   // 电视电台
        NORMAL_COVER,       // 非直播状态
        SHOW_V_COVER        // 视吧号风格
    }

    /**
     * Zero means not yet computed; 48 dp is converted once and cached, for example 144 px at
     * density 3.
     */
    private int titleBarHeight = 0;
    private int getTitleBarHeight(){
        if(titleBarHeight==0){
            titleBarHeight = CommonUtil.dp2px(getActivity(), 48);
        }
        return titleBarHeight;
    }

    /**
     * This and the next three wrappers forward to the host and do nothing while no listener is
     * set.
     */
    private void showFloatTitle(boolean show){
        if(commonOpListener!=null){
            commonOpListener.showFloatTitle(show);
        }
    }

    private void showBriefView(boolean show){
        if(commonOpListener!=null){
            commonOpListener.showBriefView(show);
        }
    }

    private void showGoTopBtn(boolean show){
        if(commonOpListener!=null){
            commonOpListener.showGoTopBtn(show);
        }
    }

    private void subscribeOp(int type){
        if(commonOpListener!=null){
            commonOpListener.clickSubscribeBtn(type);
        }
    }

    /**
     * Called with the result of a subscribe action: stores the new count, marks the channel booked
     * for type 1 and unbooked for any other type, switches the subscribe buttons and rebuilds the
     * description line the same way showTitleInfo does.
     */
    public void updateSubscribeInfo(int type, int subcribeCount) {
        bizChannelMainAct.getChannelDetailBean().setSubscriptionCount(subcribeCount);
        long lookedCount = bizChannelMainAct.getChannelDetailBean().getViewCount();
        if (1 == type) {
            bizChannelMainAct.getChannelDetailBean().setBooked(true);
        } else {
            bizChannelMainAct.getChannelDetailBean().setBooked(false);
        }
        showSubcriView(bizChannelMainAct.getChannelDetailBean().isBooked());
        // Shows both counts when both are non-negative, otherwise only the non-negative one,
        // otherwise an empty string; for example viewCount 1200 with subscriptionCount -1 gives
        // the visit-only text.
        String title = (0L <= lookedCount && subcribeCount >= 0) ? getResources().getString(R.string.channel_main_page_title_desc, StringHelper.getUIFormatCount(lookedCount), StringHelper.getUIFormatCount(subcribeCount))
                : 0L <= lookedCount ? getResources().getString(R.string.channel_main_page_title_tv_visit, StringHelper.getUIFormatCount(lookedCount))
                : subcribeCount >= 0 ? getResources().getString(R.string.channel_main_page_title_tv_order, StringHelper.getUIFormatCount(subcribeCount)) : "";
        channelDesc.setText(title);
    }

    /**
     * Drives paging and the host's floating title, brief view and go-top button from the list's
     * scroll position.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // AbsListView's idle, touch-scroll and fling constants have the values 0, 1 and 2, the
            // same values as RecyclerView's idle, dragging and settling states, so these cases
            // match RecyclerView's states.
            switch (newState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    KLog.d("SCROLL_STATE_IDLE");
                    // With no further page, the spinner stops and the layout is marked fully
                    // loaded.
                    if (!bizChannelMainAct.isLoadMore) {
                        // 没有更多的数据
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setHasLoadAll(true);
                    }
                    // When more pages exist and the list cannot scroll down any further, the next
                    // page is requested and its result arrives as MSG_QUERY_CHANNEL_CONTENT_MORE;
                    // this idle check, not onLoadMore, is what starts a page load.
                    if (bizChannelMainAct.isLoadMore) {
                        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                            swipeToLoadLayout.setLoadingMore(true);
                            bizChannelMainAct.loadMoreChannelContentData();
                        }
                    }
                    // Image loading is paused while the finger drags or the list flings, and
                    // resumed once the list settles.
                    GlideHelper.resumeGlide(mActivity);
                    break;

                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    KLog.d("SCROLL_STATE_DRAGGING");
                    GlideHelper.pauseGlide(mActivity);
                    break;

                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    KLog.d("SCROLL_STATE_SETTLING");
                    GlideHelper.pauseGlide(mActivity);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Position 0 is the header holder with the player, and its offset decides whether the
            // host shows the floating title.
            int postion = layoutManager.findFirstVisibleItemPosition();
            Log.d("ChannelMainActivity", "postion: " + postion);
            if (postion == 0) {
                // Top edge of the header item, which becomes negative as it scrolls up.
                int top = recyclerView.getLayoutManager().getChildAt(0).getTop();
                KLog.d("top: " + top);
                int height = recyclerView.getLayoutManager().getChildAt(0).getHeight();
                KLog.d("height: " + height + " dy:" + dy);
                // While the header sits fully in place, the floating title and the brief view stay
                // hidden.
                if(top!=0) {
                    showFloatTitle(false);
                    showBriefView(false);
                    // The offset is the still-visible header height, negated: top -500 with height
                    // 600 gives -100. With a 144 px title bar, 100 is not more than 144, so the
                    // header is nearly gone and the floating title shows, plus the brief view
                    // while playing.
                    int offset = Math.abs(top) - height;
                    KLog.d("offset: " + offset);
                    if (Math.abs(offset) > getTitleBarHeight()) {
                        showFloatTitle(false);
                        showBriefView(false);
                    } else {
                        showFloatTitle(true);
                        showBriefView(isPlayerPlaying());
                    }
                }else {
                    showFloatTitle(false);
                    showBriefView(false);
                }
                showGoTopBtn(false);
            }else{
                showFloatTitle(true);
                showBriefView(isPlayerPlaying());
                showGoTopBtn(true);
                if(mGalnefenVideoView!=null && mGalnefenLiveController!=null && mGalnefenVideoView.getCurrentPlayState()==4 ){
                    if(programBean!=null) {
                        // 播放器处于该状态时只显示封面图
                        String StillsUrl = "";
                        // Stills come from the first video entry and fall back to the program's
                        // own stills when that is empty; they are requested at the device width.
                        if (programBean.getVideoList()!=null&&programBean.getVideoList().size()>0){
                            ProgramLiveVideoBean videoBeanList = (ProgramLiveVideoBean) programBean.getVideoList().get(0);
                            StillsUrl = videoBeanList.getStills();
                        }
                        if(TextUtils.isEmpty(StillsUrl)) {
                            StillsUrl = programBean.getStills();
                        }
                        mGalnefenLiveController.setCover();
                        mGalnefenLiveController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(StillsUrl, CommonUtil.getDeviceSize(AppApplication.getApp()).x), R.drawable.cover_loading_l);
                    }
                }
            }

        }
    };

    /**
     * Reports play start and stop to CollectBehaviorManager with the program's ids and tags; while
     * no program is set, nothing is recorded.
     */
    private VideoListener mVideoListener = new VideoListener() {
        @Override
        public void onPrepared() {
            // Logs a play event that carries the resolved playUrl.
            if (programBean != null) {
                CollectPlayBean bean = new CollectPlayBean(programBean.getChannelId(),
                        programBean.getId(), programBean.getProgramName(), playUrl, "");
                bean.setContenttype(programBean.getParentCategoryId());
                bean.setType(programBean.getCategoryId());
                bean.setExtendtag(programBean.getParentTagId());
                bean.setTagid(programBean.getTagId());
                CollectBehaviorManager.getInstance().collectPlay(bean);
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onStopped() {
            // Logs the watched duration, reading the URL and the play time from the view and
            // casting the play time to int.
            if (programBean != null) {
                CollectDurationBean bean = new CollectDurationBean(programBean.getChannelId(),
                        programBean.getId(),
                        programBean.getProgramName(),
                        mGalnefenVideoView.getPlayUrl(),
                        (int) mGalnefenVideoView.getPlayTime(),
                        "");
                bean.setContenttype(programBean.getParentCategoryId());
                bean.setType(programBean.getCategoryId());
                bean.setExtendtag(programBean.getParentTagId());
                bean.setTagid(programBean.getTagId());
                CollectBehaviorManager.getInstance().collectDuration(bean);
            }
        }

        @Override
        public void onError(int what, int extra) {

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
    };

    /**
     * Builds the list shell and then the whole header at once, from the detail bean that initData
     * already stored, and only then notifies the host with the tag oldModeCF.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channelmain, container, false);
        initView(view);
        handleChannelDetailSuccess();
        if (commonOpListener != null) {
            commonOpListener.onFragmentCreateView("oldModeCF");
        }
        return view;
    }

    /**
     * onCreate runs before onCreateView, so bizChannelMainAct and the detail bean exist when the
     * header is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    public RecyclerView getRecyclerView() {
        return contentRecyclerView;
    }

    /**
     * Returns the player only while the view's own visibility is VISIBLE, otherwise null;
     * getShowInterMsgController applies the same check and returns the same view typed as a
     * FrameLayout.
     */
    public BaseVideoView getViewController() {
        if (mGalnefenVideoView != null && mGalnefenVideoView.getVisibility() == View.VISIBLE) {
            return mGalnefenVideoView;
        }
        return null;
    }

    public FrameLayout getShowInterMsgController() {
        if (mGalnefenVideoView != null && mGalnefenVideoView.getVisibility() == View.VISIBLE) {
            return mGalnefenVideoView;
        }
        return null;
    }

    public ChannelNoticeBanner getChannelNoticeBanner() {
        return noticeBanner;
    }

    /**
     * Refresh stays off and load-more starts disabled; the MSG_QUERY_CHANNEL_CONTENT handler
     * enables load-more once items arrive, and this fragment receives onLoadMore.
     */
    private void initView(View view) {
        if (view == null) {
            return;
        }
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        contentRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * Requires arguments that carry KEY_CHANNEL_ID and KEY_CHANNEL_DETAIL_DATA; the first content
     * page is requested at once, and its result comes back through mHandler.
     */
    private void initData() {
        KLog.d();
        Bundle bundle = getArguments();
        String channelId = bundle.getString(KEY_CHANNEL_ID);
        ChannelDetailBean channelDetailBean = (ChannelDetailBean)bundle.getSerializable(KEY_CHANNEL_DETAIL_DATA);
        bizChannelMainAct = new BizChannelMainAct(mHandler);
        bizChannelMainAct.setChannelId(channelId);
        bizChannelMainAct.setChannelDetailBean(channelDetailBean);

        bizChannelMainAct.onActivityCreate();
        bizChannelMainAct.requestChannelContentData();
    }


    /**
     * Returning to the page after onStop opened the temporary mini view cancels its notification.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mIsTempNoti) {
            mIsTempNoti = false;
            closeMiniView();
        }
    }

    /**
     * Unless the player was handed to the float view, pausing uploads the history record for a
     * signed-in user and then stops playback.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mIsSkipPause) {
            return;
        }
        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String accessToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        // Both the user id and the token must be non-empty. Any exception while building or
        // queuing the request, such as a non-numeric duration in Integer.parseInt, is caught and
        // dropped, so stopPlaying still runs.
        try{
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(accessToken)) {
                if(entity!=null &&entity.getContentid()!=null) {
                    saveSingleHistory(entity);
                }
            }
        }catch (Exception e){

        }

        stopPlaying();
        cancelCall();
    }

    /**
     * Queues one watch-history request with the token, content type 0, the entity's content id,
     * its duration parsed as an int, play duration 0 and the channel id; the reply is only logged,
     * and it counts as success only with non-null data and state 1000.
     */
    private void saveSingleHistory(HistoryEntity entity) {
        Request request = HttpRequestManager.getInstance().createSaveWatchHistoryRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        params.add(new NameValuePair("contentType", 0));
        params.add(new NameValuePair("contentId", entity.getContentid()));
        params.add(new NameValuePair("duration", Integer.parseInt(entity.getDuration())));
        params.add(new NameValuePair("playDuration", 0));
        params.add(new NameValuePair("channelId", entity.getChannelid()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int i) {
            }

            @Override
            public void onSucceed(int i, Response<BaseRespBean> response) {
                BaseRespBean baseRespBean = response.get();
                if (baseRespBean != null && baseRespBean.getData() != null && 1000 == baseRespBean.getState()) {
                    Log.e("TAG", "批量上传用户信息成功");

                }
            }

            @Override
            public void onFailed(int i, Response<BaseRespBean> response) {
                Log.e("TAG", response.toString());
            }

            @Override
            public void onFinish(int i) {
            }
        });
    }


    /**
     * Resumes only a visible player whose header item is first with its top within 50 dp of the
     * list top; at density 3, a top of -120 px resumes but -200 px does not. While the float
     * manager has a config and its media is playing, the page leaves playback to the float window.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mGalnefenVideoView != null && mGalnefenVideoView.getVisibility() == View.VISIBLE) {

            if (contentRecyclerView != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) contentRecyclerView.getLayoutManager();
                int postion = layoutManager.findFirstVisibleItemPosition();
                Log.d("ChannelMainActivity", "postion: " + postion);
                if (postion == 0) {
                    int top = contentRecyclerView.getLayoutManager().getChildAt(0).getTop();
                    if (Math.abs(top) <= CommonUtil.dp2px(getContext(), 50)) {
                        if (FloatViewManager.getInstance().getConfig() != null &&
                            FloatViewManager.getInstance().isMediaPlaying()) {
                            KLog.d("float skip");
                            return;
                        }
                        mGalnefenVideoView.resume();
                    }
                }
            }
        }
    }

    /**
     * After 100 ms it checks whether this page's activity is still the last one in ActivityMgr; if
     * another activity is on top, nothing happens.
     */
    @Override
    public void onStop() {
        super.onStop();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                boolean isCurrent = ActivityMgr.getDefault().getLastActivity() == getActivity();

                if (!isCurrent) {
                    return;
                }

                // A player the user did not pause is resumed so it keeps playing in the mini view;
                // the active-pause flag is then cleared, and mIsTempNoti tells openMiniView and
                // onStart that this mini view is temporary.
                if (!mGalnefenVideoView.isActivePause()) {

                    mGalnefenVideoView.resume();
                }
                mGalnefenVideoView.setActivePause(false);
                mIsTempNoti = true;
                openMiniView();
            }
        }, 100);
    }

    /**
     * Releases the player only if this page still holds it; after openMiniView's finishing path
     * the field is null, and the float manager keeps the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.release();
        }

        bizChannelMainAct.onActivityDestory();

        if (callAnim != null) {
            callAnim.stop();
            callAnim = null;
        }
    }

    /**
     * On every configuration change, the chat entry is moved to the parent that matches the
     * player's fullscreen state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateChatView();
    }

    /**
     * chatLayout is removed from both possible parents first, because a view can have only one
     * parent. It then joins the activity content root in fullscreen, or the player layout
     * otherwise, at the bottom right and 45 dp from the right edge. Its params are read after
     * addView, so they belong to the new parent.
     */
    private void updateChatView() {
        ViewGroup contentView;
        int rmargin  = CommonUtil.dp2px(getActivity(), 45);
        contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
        contentView.removeView(chatLayout);
        mChannelPlayerLayout.removeView(chatLayout);
        if (mGalnefenVideoView.isFullScreen()) {
            contentView.addView(chatLayout);
            FrameLayout.LayoutParams rParams = (FrameLayout.LayoutParams) chatLayout.getLayoutParams();
            rParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            rParams.rightMargin = rmargin;
            chatLayout.setLayoutParams(rParams);

        } else {
            mChannelPlayerLayout.addView(chatLayout);
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) chatLayout.getLayoutParams();
            rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rParams.rightMargin = rmargin;
            chatLayout.setLayoutParams(rParams);
        }
    }

    /**
     * Returns true after leaving fullscreen through the live controller, so the caller can consume
     * a back press; returns false when not fullscreen or when no live controller exists.
     */
    public boolean exitFullScreen() {
        if (mGalnefenVideoView != null && mGalnefenLiveController != null && mGalnefenVideoView.isFullScreen()) {
            mGalnefenLiveController.doStartStopFullScreen();
            return true;
        } else {
            return false;
        }
    }

    private void handleBack(){
        if(commonOpListener!=null){
            commonOpListener.clickBackBtn();
        }
    }

    /**
     * The order matters: the UI type must be set before the header is built, the cover step binds
     * the channelName, channelDesc and contriBtn that showTitleInfo writes, and initMoreBtn reads
     * the controllers that setProgramData creates.
     */
    private void handleChannelDetailSuccess() {
        initChannelUI_Type();
        initChannelPlayerTopViewHolder();
        setRecycleView();
        initMoreBtn();
        showTitleInfo();
    }

    /**
     * Channel type 3 gives SHOW_V_COVER and types 1 and 5 give BROADCAST_ONLIVE; any other type
     * gives NORMAL_ONLIVE when a status-2 current program exists and NORMAL_COVER otherwise.
     * Without a detail bean the type stays DEFAULT and programBean keeps its earlier value.
     */
    private void initChannelUI_Type(){
        channelUI_type = ChannelUI_Type.DEFAULT;
        if(bizChannelMainAct!=null&&bizChannelMainAct.getChannelDetailBean()!=null) {
            if (bizChannelMainAct.getChannelDetailBean().getCurrentProgram() != null &&
                    bizChannelMainAct.getChannelDetailBean().getCurrentProgram().getStatus() == 2){
                programBean = bizChannelMainAct.getChannelDetailBean().getCurrentProgram();
            }else {
                programBean = null;
            }

            if (bizChannelMainAct.getChannelDetailBean().getChannelType() == 3) {
                channelUI_type = ChannelUI_Type.SHOW_V_COVER;
            } else if (bizChannelMainAct.getChannelDetailBean().getChannelType() == 5 ||
                    bizChannelMainAct.getChannelDetailBean().getChannelType() == 1) {
                channelUI_type = ChannelUI_Type.BROADCAST_ONLIVE;
            } else {
                if (programBean != null) {
                    channelUI_type = ChannelUI_Type.NORMAL_ONLIVE;
                } else {
                    channelUI_type = ChannelUI_Type.NORMAL_COVER;
                }

            }
        }
    }

    /**
     * The holder is created once and reused when the detail is rebuilt; each call binds the
     * player, the cover and the notice banner again.
     */
    private ChannelPlayerTopViewHolder initChannelPlayerTopViewHolder(){
        if(mChannelPlayerViewHolder==null)
            mChannelPlayerViewHolder = new ChannelPlayerTopViewHolder(getActivity());
        setProgramData();
        initCoverView(mChannelPlayerViewHolder);
        initNoticeBanner();
        return mChannelPlayerViewHolder;
    }

    private ChannelNoticeBanner noticeBanner;
    /**
     * Passes the channel id, name and type to the banner inside the header holder, which the host
     * reaches through getChannelNoticeBanner.
     */
    private void initNoticeBanner(){
        noticeBanner = mChannelPlayerViewHolder.getNoticeBanner();
        noticeBanner.setChannelId(bizChannelMainAct.getChannelId());
        noticeBanner.setChannelName(bizChannelMainAct.getChannelDetailBean().getName());
        noticeBanner.setChannelType(bizChannelMainAct.getChannelDetailBean().getChannelType());
    }

    /**
     * Shows the player title layout, hides both cover layouts, and binds the shared logo, name,
     * description, contribute and subscribe fields to this layout's views.
     */
    private void initTopViewHolder_Onlive(ChannelPlayerTopViewHolder holder){
        holder.getPlayerTitleLayout().setVisibility(View.VISIBLE);
        holder.getChannelcoverlayout().setVisibility(View.GONE);
        holder.getChannelCoverShowVLayout().setVisibility(View.GONE);
        logo = (ImageView) holder.itemView.findViewById(R.id.channel_logo);
        channelName = (TextView) holder.itemView.findViewById(R.id.channel_name);
        channelDesc = (TextView) holder.itemView.findViewById(R.id.channel_descr);
        contriBtn = holder.itemView.findViewById(R.id.iplayer_title_contribute);
        subcriView = holder.itemView.findViewById(R.id.iplayer_title_subscribe);
        unSubcriView = holder.itemView.findViewById(R.id.iplayer_title_unsubscribe);
        holder.itemView.findViewById(R.id.channel_detail_layout).setOnClickListener(this);
        logo.setOnClickListener(this);
        subcriView.setOnClickListener(this);
        unSubcriView.setOnClickListener(this);
    }

    /**
     * Shows the 16:9 cover; with integer division, a 1080 px wide screen gives 1080 / 16 = 67, and
     * 67 * 9 = 603 px high. The call button is hidden when BizChannelMainAct does not enable
     * calls.
     */
    private void initTopViewHolder_NormalCover(ChannelPlayerTopViewHolder holder){
        holder.getChannelcoverlayout().setVisibility(View.VISIBLE);
        holder.getChannelCoverShowVLayout().setVisibility(View.GONE);
        holder.getPlayerTitleLayout().setVisibility(View.GONE);
        channelcoverMoreIv = (ImageView) holder.itemView.findViewById(R.id.channel_cover_action_more);
        channelcoverMoreIv.setOnClickListener(this);
        channelCoverBg = (GlideImageView) holder.itemView.findViewById(R.id.channel_cover_bg);

        channelName = (TextView) holder.itemView.findViewById(R.id.channel_cover_name);
        channelDesc = (TextView) holder.itemView.findViewById(R.id.channel_cover_desc);
        //设置长宽比
        int width = CommonUtil.getDeviceSize(getActivity()).x;
        int height = width / 16 * 9;
        channelCoverBg.loadImageUrl(bizChannelMainAct.getChannelDetailBean().getLogo(), width, height);

        channelCoverSubcriBtn = (ImageView) holder.itemView.findViewById(R.id.channel_cover_subcri_btn);
        contriBtn = holder.itemView.findViewById(R.id.channel_cover_contribution_btn);
        channelCoverCallBtn = (ImageView) holder.itemView.findViewById(R.id.channel_cover_call_btn);
        holder.itemView.findViewById(R.id.channel_cover_back_btn).setOnClickListener(this);
        channelName.setOnClickListener(this);
        channelCoverSubcriBtn.setOnClickListener(this);
        channelCoverCallBtn.setOnClickListener(this);

        if(!bizChannelMainAct.enableCallBtn())
            channelCoverCallBtn.setVisibility(View.GONE);
    }

    /**
     * Same binding for the SHOW_V layout at 5:4, for example 1080 / 5 * 4 = 864 px. Without a
     * program the online icon is INVISIBLE rather than GONE, so it keeps its space.
     */
    private void initTopViewHolder_ShowVCover(ChannelPlayerTopViewHolder holder){
        holder.getChannelCoverShowVLayout().setVisibility(View.VISIBLE);
        holder.getChannelcoverlayout().setVisibility(View.GONE);
        holder.getPlayerTitleLayout().setVisibility(View.GONE);
        logo = (ImageView) holder.itemView.findViewById(R.id.channel_cover_showv_icon);
        logo.setOnClickListener(this);
        channelcoverMoreIv = (ImageView) holder.itemView.findViewById(R.id.channel_cover_showv_action_more);
        channelcoverMoreIv.setOnClickListener(this);
        channelCoverBg = (GlideImageView) holder.itemView.findViewById(R.id.channel_cover_showv_bg);
        channelName = (TextView) holder.itemView.findViewById(R.id.channel_cover_showv_name);
        channelDesc = (TextView) holder.itemView.findViewById(R.id.channel_cover_showv_desc);
        //设置长宽比
        int width = CommonUtil.getDeviceSize(getActivity()).x;
        int height = width / 5 * 4;
        channelCoverBg.loadImageUrl(bizChannelMainAct.getChannelDetailBean().getLogo(), width, height);


        channelCoverSubcriBtn = (ImageView) holder.itemView.findViewById(R.id.channel_cover_showv_subcri_btn);
        contriBtn = holder.itemView.findViewById(R.id.channel_cover_showv_contribution_btn);
        channelCoverCallBtn = (ImageView) holder.itemView.findViewById(R.id.channel_cover_showv_call_btn);

        holder.itemView.findViewById(R.id.channel_cover_showv_back_btn).setOnClickListener(this);
        channelName.setOnClickListener(this);
        channelCoverSubcriBtn.setOnClickListener(this);
        channelCoverCallBtn.setOnClickListener(this);

        if (!bizChannelMainAct.enableCallBtn())
            channelCoverCallBtn.setVisibility(View.GONE);

        channelShowVCoverOnliveIv = (ImageView) holder.itemView.findViewById(R.id.channel_cover_showv_online);

        channelShowVCoverOnliveIv.setOnClickListener(this);

            if (programBean != null) {
                channelShowVCoverOnliveIv.setVisibility(View.VISIBLE);
            } else {
                channelShowVCoverOnliveIv.setVisibility(View.INVISIBLE);
            }
    }

    private View contriBtn;
    private ImageView channelCoverSubcriBtn;
    private ImageView channelCoverCallBtn;
    private View subcriView;
    private View unSubcriView;
    private ImageView channelcoverMoreIv;
    private ImageView channelShowVCoverOnliveIv;
    /**
     * Binds the shared view fields for the chosen layout, then gives the contribute button a
     * listener and shows it; showTitleInfo later hides it again for channel types 1 and 5.
     */
    private void initCoverView(ChannelPlayerTopViewHolder holder){
        switch (channelUI_type){
            case NORMAL_ONLIVE:
            case BROADCAST_ONLIVE:
                initTopViewHolder_Onlive(holder);
                break;
            case NORMAL_COVER:
                initTopViewHolder_NormalCover(holder);
                break;
            case SHOW_V_COVER:
                initTopViewHolder_ShowVCover(holder);
                break;
        }
        //封面的投稿按钮逻辑
        contriBtn.setOnClickListener(this);
        contriBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 按订阅状态切换订阅按钮 true--已订阅 false--未订阅
     */
    private void showSubcriView(boolean flag) {
        // Live layouts switch between separate subscribe and unsubscribe views, while cover
        // layouts keep one button and swap its drawable.
        if(flag) {
            switch (channelUI_type) {
                case NORMAL_ONLIVE:
                case BROADCAST_ONLIVE:
                    subcriView.setVisibility(View.GONE);
                    unSubcriView.setVisibility(View.VISIBLE);
                    break;
                case NORMAL_COVER:
                case SHOW_V_COVER:
                    channelCoverSubcriBtn.setImageResource(R.drawable.selector_channelcover_subcri_bg);
                    break;
            }
        }else {
            switch (channelUI_type) {
                case NORMAL_ONLIVE:
                case BROADCAST_ONLIVE:
                    subcriView.setVisibility(View.VISIBLE);
                    unSubcriView.setVisibility(View.GONE);
                    break;
                case NORMAL_COVER:
                case SHOW_V_COVER:
                    channelCoverSubcriBtn.setImageResource(R.drawable.selector_channelcover_unsubcri_bg);
                    break;
            }
        }
    }

    private ImageView logo;
    private GlideImageView channelCoverBg;
    private TextView channelName;
    private TextView channelDesc;
    /**
     * Fills in the header bound by initCoverView. The logo loads through Glide with the
     * application context, sized by a dimen that differs for the SHOW_V layout; an empty icon URL
     * or a failed load shows the default logo. The NORMAL_COVER layout binds no logo, hence the
     * null checks.
     */
    private void showTitleInfo() {
        String logoUrl = bizChannelMainAct.getChannelDetailBean().getHostUserIcon();
        if(!TextUtils.isEmpty(logoUrl)){
            if(logo!=null) {
                int size = getResources().getDimensionPixelSize(R.dimen.channel_iplayer_logo_size);
                if(channelUI_type == ChannelUI_Type.SHOW_V_COVER)
                    size = getResources().getDimensionPixelSize(R.dimen.channel_showv_logo_size);
                Glide.with(AppApplication.getApp().getApplicationContext()).load(ImageProcessHelper.getResizedWidthImgUrl(logoUrl, size))
                        .centerCrop()
                        .placeholder(R.drawable.channel_logo_showv_default)
                        .error(R.drawable.channel_logo_showv_default)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade()
                        .into(logo);
            }
        }else{
            if(logo!=null) logo.setImageResource(R.drawable.channel_logo_showv_default);
        }


        channelName.setText(bizChannelMainAct.getChannelDetailBean().getName());
        long lookedCount = bizChannelMainAct.getChannelDetailBean().getViewCount();
        int subcribeCount = bizChannelMainAct.getChannelDetailBean().getSubscriptionCount();
        int channelType = bizChannelMainAct.getChannelDetailBean().getChannelType();
        KLog.d("channelName:" + bizChannelMainAct.getChannelDetailBean().getName());
        KLog.d("channelType:" + bizChannelMainAct.getChannelDetailBean().getChannelType());
        String title = (0L <= lookedCount && subcribeCount >= 0) ? getResources().getString(R.string.channel_main_page_title_desc, StringHelper.getUIFormatCount(lookedCount), StringHelper.getUIFormatCount(subcribeCount))
                : 0L <= lookedCount ? getResources().getString(R.string.channel_main_page_title_tv_visit, StringHelper.getUIFormatCount(lookedCount))
                : subcribeCount >= 0 ? getResources().getString(R.string.channel_main_page_title_tv_order, StringHelper.getUIFormatCount(subcribeCount)) : "";
        channelDesc.setText(title);

        // Channel types 1 and 5 hide the contribute button; every other type shows it.
        if (channelType == 1 || channelType == 5) {
            contriBtn.setVisibility(View.GONE);
        }else {
            contriBtn.setVisibility(View.VISIBLE);
        }
        showSubcriView(bizChannelMainAct.getChannelDetailBean().isBooked());
    }

    /**
     * Keeps the screen awake while playing; stopPlaying clears the flag again.
     */
    private void setScreenOn(boolean screen) {
        if (screen) {
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Pauses with false and drops keep-screen-on; without a player it does nothing.
     */
    public void stopPlaying() {
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.pause(false);
            setScreenOn(false);
        }
    }

    /**
     * When the first video's stream state is "2", the player is released instead of started; when
     * the program has no video list, the channel's stream state is checked the same way. A program
     * video in any other state plays even if the channel-level state is "2", because the else
     * branch is then skipped.
     */
    private void playProgram() {
        if (programBean != null && programBean.getVideoList() != null && programBean.getVideoList().size() > 0) {
            ProgramLiveVideoBean videoBeanList = (ProgramLiveVideoBean) programBean.getVideoList().get(0);
            if (!TextUtils.isEmpty(videoBeanList.getStreamState()) && TextUtils.equals("2", videoBeanList.getStreamState())) {
                mGalnefenVideoView.release();
                return;
            }
        } else if (bizChannelMainAct != null && bizChannelMainAct.getChannelDetailBean() != null && TextUtils.equals("2", bizChannelMainAct.getChannelDetailBean().getStreamState())) {
            mGalnefenVideoView.release();
            return;
        }
        mGalnefenVideoView.setUrl(playUrl);
        mGalnefenVideoView.start();
        setScreenOn(true);
    }

    /**
     * Used for cover layouts: stops playback and removes the player area.
     */
    private void hiddenPlayerView() {
        KLog.d();
        stopPlaying();
        mChannelPlayerLayout.setVisibility(View.GONE);
    }

    /**
     * Broadcast channels always take the channel's play URL, and a program only adds the no-stream
     * state, the chat entry and a history record; the stage photo is the host user icon sized to
     * the device width.
     */
    private void initPlayerView_Broadcast() {
        playUrl = GalnefenPlayerHelper.extractPlayUrl(bizChannelMainAct.getChannelDetailBean().getPlayUrl());
        mChannelPlayerLayout.setVisibility(View.VISIBLE);
        mGalnefenBroadcastController = new GalnefenBroadcastController(getContext());
        if (programBean != null && programBean.getVideoList() != null && programBean.getVideoList().size() > 0) {
            ProgramLiveVideoBean videoBeanList = (ProgramLiveVideoBean) programBean.getVideoList().get(0);
            if (!TextUtils.isEmpty(videoBeanList.getStreamState()) && TextUtils.equals("2", videoBeanList.getStreamState())) {
                mGalnefenBroadcastController.setNoStreamState(0);
            }
        }
        mGalnefenBroadcastController.setMuteVisibility(View.VISIBLE);
        mGalnefenBroadcastController.setOnAudioControllerListener(new OnAudioControllerListener() {
            @Override
            public void back() {
                handleBack();
            }

            @Override
            public void more() {
                KLog.d("sharebutton click");
                if (commonOpListener != null) {
                    commonOpListener.clickShareBtn();
                }
            }
        });


        //首图

        mGalnefenBroadcastController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(bizChannelMainAct.getChannelDetailBean().getHostUserIcon(), CommonUtil.getDeviceSize(AppApplication.getApp()).x));
        mGalnefenVideoView.setVideoController(mGalnefenBroadcastController);
        if (programBean != null) {
            mTvPlayerChat.setVisibility(View.VISIBLE);
            entity = new HistoryEntity(programBean,0);
        } else {
            mTvPlayerChat.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The first call stores a config with page type 1 in FloatViewManager, and later calls reuse
     * it; mIsSkipPause is set so that onPause leaves the handed-over player alone.
     */
    private void openMiniView() {
        if (config==null) {
            config = new FloatViewConfig();
            config.setPageId(bizChannelMainAct.getChannelId());
            config.setContext(getActivity());
            config.setPageType(1);
            config.setProgramId(bizChannelMainAct.getProgramid());
            config.setChannelDetailBean(bizChannelMainAct.getChannelDetailBean());
            FloatViewManager.getInstance().setConfig(config);
        }

        mIsSkipPause = true;

        // From onStop's task, the player is registered without showing the float and takes this
        // page's video listener. From the small-window button, the player is handed over, the
        // activity finishes and the field is cleared, so onDestroy does not release it.
        if (mIsTempNoti) {
            FloatViewManager.getInstance().setShowFloat(false);
            FloatViewManager.getInstance().setPlayerByChannel(mGalnefenVideoView);
            FloatViewManager.getInstance().setVideoListener(mVideoListener);
        }
        else {
            FloatViewManager.getInstance().setPlayerByChannel(mGalnefenVideoView);
            if(getActivity()!=null)
                getActivity().finish();
            mGalnefenVideoView = null;
        }
    }

    /**
     * A stream state of "2" on the program's first video, or on the channel when the program has
     * no videos, shows a stills or logo cover with the no-stream state instead of a seek bar. The
     * method then wires the listeners, loads the stills and resolves playUrl, and switches to live
     * mode 2 when no URL was found.
     */
    private void initPlayerView_NormalOnlive() {
        KLog.d("当前有直播");
        mChannelPlayerLayout.setVisibility(View.VISIBLE);
        mGalnefenLiveController = new GalnefenLiveController(getContext());
        mGalnefenLiveController.setSmallWinMode(true);
        if (programBean != null && programBean.getVideoList() != null && programBean.getVideoList().size() > 0) {
            ProgramLiveVideoBean videoBeanList = (ProgramLiveVideoBean) programBean.getVideoList().get(0);
            if (!TextUtils.isEmpty(videoBeanList.getStreamState()) && TextUtils.equals("2", videoBeanList.getStreamState())) {
                mGalnefenLiveController.setBottomSeekInvisibilityExceptFullScreenIcon();
                String mStillsPhoto = "";
                if(programBean.getVideoList()!=null&&programBean.getVideoList().size()>0){
                    ProgramLiveVideoBean videoBeanList1 = (ProgramLiveVideoBean) programBean.getVideoList().get(0);
                    mStillsPhoto = videoBeanList1.getStills();
                }
                if(TextUtils.isEmpty(mStillsPhoto))
                    mStillsPhoto = programBean.getStills();
                mGalnefenLiveController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(mStillsPhoto, CommonUtil.getDeviceSize(AppApplication.getApp()).x), R.drawable.cover_loading_l);
                mGalnefenLiveController.setNoStreamState(0,mStillsPhoto);
            }
        } else if (bizChannelMainAct != null && bizChannelMainAct.getChannelDetailBean() != null && TextUtils.equals("2", bizChannelMainAct.getChannelDetailBean().getStreamState())) {
            mGalnefenLiveController.setBottomSeekInvisibilityExceptFullScreenIcon();
            String mStagePhoto = bizChannelMainAct.getChannelDetailBean().getLogo();
            mGalnefenLiveController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(mStagePhoto, CommonUtil.getDeviceSize(AppApplication.getApp()).x), R.drawable.cover_loading_l);
            mGalnefenLiveController.setNoStreamState(0,mStagePhoto);
        }
        mGalnefenVideoView.setVideoController(mGalnefenLiveController);
        mGalnefenLiveController.setPlayerState(BaseVideoView.PLAYER_NORMAL);
        mGalnefenLiveController.setLiveTabResource(R.drawable.live_tab);
        //电台和电视关闭直播按钮
        mGalnefenLiveController.setLiveTabVisibility(bizChannelMainAct.isBroadcastTVChannel() ? View.GONE : View.VISIBLE);
        //设置连线按钮显隐
        mGalnefenLiveController.setCallBtnVisibility(bizChannelMainAct.enableCallBtn(), true);
        mGalnefenLiveController.setMuteVisibility(View.VISIBLE);
        mGalnefenLiveController.setBottomSeekInvisibilityExceptFullScreenIcon();
        mGalnefenLiveController.setTitleVisibility(View.VISIBLE);
        // With mIsTempNoti false, a small-window tap hands the player over and finishes the
        // activity.
        mGalnefenLiveController.setOnSmallWindowListener(new OnSmallWindowListener() {
            @Override
            public void smallWindow() {
                openMiniView();
            }
        });

        mGalnefenLiveController.setOnVedioControllerListener(new OnVedioControllerListener() {
            @Override
            public void back() {
                handleBack();
            }

            @Override
            public void more() {
                if(commonOpListener!=null){
                    commonOpListener.clickShareBtn();
                }
            }

            @Override
            public void call() {
                if(commonOpListener!=null){
                    commonOpListener.clickCallBtn(true);
                }
            }
        });

        // With a program, the stills come from the first video or the program, the chat entry
        // shows, a history record is created and playUrl comes from the first video.
        if (programBean != null) {
            String StillsUrl = "";
            if (programBean.getVideoList()!=null&&programBean.getVideoList().size()>0){
                ProgramLiveVideoBean videoBeanList = (ProgramLiveVideoBean) programBean.getVideoList().get(0);
                StillsUrl = videoBeanList.getStills();
            }
            if(TextUtils.isEmpty(StillsUrl)) {
                StillsUrl = programBean.getStills();
            }
            mGalnefenLiveController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(StillsUrl, CommonUtil.getDeviceSize(AppApplication.getApp()).x), R.drawable.cover_loading_l);
            mTvPlayerChat.setVisibility(View.VISIBLE);
            entity = new HistoryEntity(programBean, 0);
            // Broadcast TV channels show no program title, unless the first video's stream state
            // is "2", which sets the title anyway.
            if (!bizChannelMainAct.isBroadcastTVChannel()) {
                mGalnefenLiveController.setTitle(programBean.getProgramName());
            }
            if (programBean != null && programBean.getVideoList() != null && programBean.getVideoList().size() > 0) {
                ProgramLiveVideoBean videoBeanList = (ProgramLiveVideoBean) programBean.getVideoList().get(0);
                if (!TextUtils.isEmpty(videoBeanList.getStreamState()) && TextUtils.equals("2", videoBeanList.getStreamState())) {
                    mGalnefenLiveController.setTitle(programBean.getProgramName());
                }
            }
            setLookCount(programBean.getViewCount(), programBean.getOnlineCount());
            if (programBean.getVideoList() != null && programBean.getVideoList().size() > 0) {
                ProgramLiveVideoBean videoBean = (ProgramLiveVideoBean) programBean.getVideoList().get(0);
                if (videoBean != null) {
                    playUrl = GalnefenPlayerHelper.extractPlayUrl(videoBean.getPlayUrl());
                }
            }
            mGalnefenLiveController.setOnRemoteScreenListener(new OnRemoteScreenListener() {
                @Override
                public void printScreen() {
                    doPrintScreen();
                }
            });
        } else {
            // Without a program only broadcast TV channels get a URL, taken from the channel
            // itself; other channels leave playUrl as it was.
            if (bizChannelMainAct.isBroadcastTVChannel())
                playUrl = GalnefenPlayerHelper.extractPlayUrl(bizChannelMainAct.getChannelDetailBean().getPlayUrl());

            mGalnefenLiveController.setOnRemoteScreenListener(new OnRemoteScreenListener() {
                @Override
                public void printScreen() {
                    doPrintScreen();
                }
            });
            mTvPlayerChat.setVisibility(View.INVISIBLE);
        }

        if (TextUtils.isEmpty(playUrl)) {
            mGalnefenLiveController.setLiveMode(2);
        }

    }

    /**
     * The title is the program name, else the channel name, else a fixed placeholder. The cast
     * picker opens only when the program is not flagged as finally playing an image, and the local
     * player is paused with true in either case.
     */
    private void doPrintScreen(){
        String playUrl = this.playUrl;
        String title = "";
        if(programBean!=null){
            title = programBean.getProgramName();
        }else{
            if(bizChannelMainAct!=null&&bizChannelMainAct.getChannelDetailBean()!=null){
                title = bizChannelMainAct.getChannelDetailBean().getName();
            }
        }
        if(TextUtils.isEmpty(title)){
            title = "视频标题";
        }
        boolean isImage = programBean==null?false:programBean.isFinallyPlayImage();
        if (!isImage) {
            SelectRemoteScreenPop.doShowLive((AppCompatActivity) getActivity(), playUrl, title);
        }
        if(mGalnefenVideoView!=null)
            mGalnefenVideoView.pause(true);
    }


    /**
     * Delegates to setLookedCountWithoutLooking, which hides both count labels.
     */
    public void setLookCount(long lookTotalCount, int looingCount) {
        setLookedCountWithoutLooking(lookTotalCount);

    }

    public void setLookedCountWithoutLooking(long lookedCount) {
        mLookedCount.setVisibility(View.GONE);
        mLookingCount.setVisibility(View.GONE);
    }

    /**
     * A count of zero or more shows the formatted number with its suffix, so 0 still shows; a
     * negative count hides the label.
     */
    public void setLookedCount(long lookedCount) {
        if (0L <= lookedCount) {
            mLookedCount.setVisibility(View.VISIBLE);
            mLookedCount.setText(StringHelper.getUIFormatCount(lookedCount) + "看过,");
        } else {
            mLookedCount.setVisibility(View.GONE);
        }
    }

    /**
     * 设置正在观看中的人数
     *
     * @param lookingCount
     */
    public void setLookingCount(int lookingCount) {
        // Same rule as setLookedCount: -1 hides the label and 0 shows it.
        if (lookingCount >= 0) {
            mLookingCount.setVisibility(View.VISIBLE);
            mLookingCount.setText(StringHelper.getUIFormatCount(lookingCount) + "正在");
        } else {
            mLookingCount.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the live detail page for the current program with its id, flag, channel type and
     * playUrl; without a program it does nothing.
     */
    private void gotoLiveAct() {
        if (programBean == null) {
            return;
        }
        GotoActivityHelper.gotoDetailAcitivityByLiveOrientationNewForTencentLive(getActivity(), programBean.getId(),
                programBean.getHsvsFlag(), programBean.getChannelType(),playUrl);
    }

    /**
     * Binds the header's player views, attaches the play listener, closes any existing float
     * window, builds the player for the UI type and starts playback once a URL has been resolved.
     */
    private void setProgramData() {

        KLog.d();

        mChannelPlayerLayout = mChannelPlayerViewHolder.getChannelPlayerLayout();

        mLookingCount = (TextView) ((ChannelPlayerTopViewHolder) mChannelPlayerViewHolder).itemView
                .findViewById(R.id.tv_player_looking_count);
        mLookedCount = (TextView) ((ChannelPlayerTopViewHolder) mChannelPlayerViewHolder).itemView
                .findViewById(R.id.tv_player_looked_count);
        mTvPlayerChat = (RelativeLayout) ((ChannelPlayerTopViewHolder) mChannelPlayerViewHolder).itemView
                .findViewById(R.id.tv_player_chat);
        chatLayout = (LinearLayout) ((ChannelPlayerTopViewHolder) mChannelPlayerViewHolder).itemView
                .findViewById(R.id.chat_ll);
        mVideoContained = mChannelPlayerViewHolder.getChannelPlayerLayout();
        mTvPlayerChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLiveAct();
                exitFullScreen();
            }
        });
        mGalnefenVideoView = mChannelPlayerViewHolder.getGalnefenVideoView();
        mGalnefenVideoView.setVideoListener(mVideoListener);
        // Any existing float window is closed before this page's player is set up.
        FloatViewManager.getInstance().closeFloat(false);
        // 根据获取的数据，关联相应的view对象，更新UI
        switch (channelUI_type){
            case NORMAL_ONLIVE:
                initPlayerView_NormalOnlive();
                closePop();
                break;
            case BROADCAST_ONLIVE:
                // BROADCAST_ONLIVE uses the broadcast controller only for channels that
                // BizChannelMainAct reports as broadcast channels; other type 1 and 5 channels get
                // the live controller.
                if (bizChannelMainAct.isBroadcastChannel()) {
                    initPlayerView_Broadcast();
                } else {
                    initPlayerView_NormalOnlive();
                }
                closePop();
                break;
            case NORMAL_COVER:
            case SHOW_V_COVER:
                KLog.d("展现封面形式的UI，隐藏播放器");
                hiddenPlayerView();
                break;
        }

        if (!TextUtils.isEmpty(playUrl)) {
            if (isFLVPlay(playUrl) || isRTMPPlay(playUrl) || isWebrtcPlay(playUrl)) {
                mGalnefenVideoView.setIsLiving(true);
            } else {
                mGalnefenVideoView.setIsLiving(false);
            }
            playProgram();
        }
    }

    /**
     * Dispatches the BizChannelMainAct results delivered through mHandler.
     */
    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            // 频道详情获取成功
            case BizChannelMainAct.MSG_QUERY_CHANNELDETAIL_SUCCESS:
                handleChannelDetailSuccess();
                break;

            // 频道内容获取成功
            case BizChannelMainAct.MSG_QUERY_CHANNEL_CONTENT:
                if (!bizChannelMainAct.isLoadMore) {
                    // 没有更多的数据
                    swipeToLoadLayout.setLoadingMore(false);
                    swipeToLoadLayout.setHasLoadAll(true);
                }
                // Load-more is enabled only when the first page holds at least one item, so an
                // empty channel keeps it disabled.
                if (bizChannelMainAct.getColumnContentBeanList() != null && bizChannelMainAct.getColumnContentBeanList().size() > 0) {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }
                mChannelContentAdapter.setData(bizChannelMainAct.getColumnContentBeanList());
                break;

            // 加载更多成功
            case BizChannelMainAct.MSG_QUERY_CHANNEL_CONTENT_MORE:
                // Recommend style 6, the two-column album grid, appends through addAlbumData;
                // every other style appends through addData.
                if (bizChannelMainAct.getChannelDetailBean().getRecommendStyle()==6){
                    mChannelContentAdapter.addAlbumData(bizChannelMainAct.getColumnContentBeanList());
                }else{
                    mChannelContentAdapter.addData(bizChannelMainAct.getColumnContentBeanList());
                }
                swipeToLoadLayout.setLoadingMore(false);
                if (!bizChannelMainAct.isLoadMore) {
                    // 没有更多的数据
                    swipeToLoadLayout.setHasLoadAll(true);
                }
                break;

            // On failure the spinner stops, and the adapter is reset to whatever list
            // BizChannelMainAct still holds.
            case BizChannelMainAct.MSG_QUERY_CHANNEL_CONTENT_FAIL:
                swipeToLoadLayout.setLoadingMore(false);
                mChannelContentAdapter.setData(bizChannelMainAct.getColumnContentBeanList());
                break;

            // Posted by onLoadMore when no more pages exist; it only stops the spinner.
            case BizChannelMainAct.MSG_QUERY_CHANNEL_LOAD_ALL_CANCLE:
                swipeToLoadLayout.setLoadingMore(false);
                break;

            case BizChannelMainAct.MSG_ERROR_DIALOG_DISMISS:
                if (mCallFailDialog != null)
                    mCallFailDialog.dismiss();
                break;

        }
    }

    /**
     * The more buttons on whichever controller or cover exists are visible when a share bean can
     * be built from the detail, and INVISIBLE otherwise, so they keep their space.
     */
    private void initMoreBtn() {
        ShareDataBean shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(
                bizChannelMainAct.getChannelDetailBean());
        boolean hasShare = (shareDataBean != null ? true : false);
        if (mGalnefenBroadcastController != null) {
            mGalnefenBroadcastController.setMoreVisibility(hasShare ? View.VISIBLE : View.INVISIBLE);
        }
        if (mGalnefenLiveController != null) {
            mGalnefenLiveController.setMoreVisibility(hasShare ? View.VISIBLE : View.INVISIBLE);
        }
        if (channelcoverMoreIv != null) {
            channelcoverMoreIv.setVisibility(hasShare ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Handles only the no-more-data case, stopping the spinner 100 ms later through
     * MSG_QUERY_CHANNEL_LOAD_ALL_CANCLE; page loads themselves start from the scroll listener's
     * idle check.
     */
    @Override
    public void onLoadMore() {
        if (!bizChannelMainAct.isLoadMore) {
            mHandler.sendEmptyMessageDelayed(BizChannelMainAct.MSG_QUERY_CHANNEL_LOAD_ALL_CANCLE,100);
        }
    }

    /**
     * Most buttons drop a tap that isFastDoubleClick flags as following the previous one too fast;
     * the online icon in the SHOW_V cover has no such check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.channel_cover_back_btn:
            case R.id.channel_cover_showv_back_btn:
                handleBack();
                break;
            case R.id.channel_detail_layout:
            case R.id.channel_logo:
            case R.id.channel_cover_name:
            case R.id.channel_cover_showv_icon:
            case R.id.channel_cover_showv_name:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                if(commonOpListener!=null){
                    commonOpListener.openChannelDescWebView();
                }
            break;
            case R.id.iplayer_title_contribute:
            case R.id.channel_cover_contribution_btn:
            case R.id.channel_cover_showv_contribution_btn:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                KLog.d("点击投稿");
                if(commonOpListener!=null){
                    commonOpListener.clickContributeBtn();
                }
                break;
            case R.id.channel_cover_call_btn:
            case R.id.channel_cover_showv_call_btn:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                KLog.d("点击连线");
                if(commonOpListener!=null){
                    commonOpListener.clickCallBtn(true);
                }
                break;
            case R.id.channel_cover_showv_online:
                gotoLiveAct();
                break;
            case R.id.channel_cover_subcri_btn:
            case R.id.channel_cover_showv_subcri_btn:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // The cover button toggles: a booked channel sends 2 to unsubscribe and an
                // unbooked one sends 1 to subscribe, matching how updateSubscribeInfo treats type
                // 1.
                subscribeOp(bizChannelMainAct.getChannelDetailBean().isBooked() ? 2 : 1);
                break;
            case R.id.iplayer_title_subscribe:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                KLog.d("点击订阅");
                subscribeOp(1);
                break;
            case R.id.iplayer_title_unsubscribe:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                KLog.d("点击取消订阅");
                subscribeOp(2);
                break;
            case R.id.channel_cover_action_more:
            case R.id.channel_cover_showv_action_more:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                KLog.d("点击分享按钮");
                if(commonOpListener!=null){
                    commonOpListener.clickShareBtn();
                }
                break;
        }
    }

    /**
     * Requires a player that reports playing and also a non-empty playUrl.
     */
    private boolean isPlayerPlaying(){
        return mGalnefenVideoView!=null && mGalnefenVideoView.isPlaying()&&!TextUtils.isEmpty(playUrl);
    }

    /**
     * Creates a new adapter with the header holder as its top item, and picks the layout manager
     * from the recommend style.
     */
    private void setRecycleView() {
        mChannelContentAdapter = new ChannelMainContentAdapter(getActivity());
        mChannelContentAdapter.setStyle(bizChannelMainAct.getChannelDetailBean().getRecommendStyle());
        mChannelContentAdapter.setmChannelPlayerTopViewHolder(mChannelPlayerViewHolder);
        menus = bizChannelMainAct.getChannelDetailBean().getMenus();
        mChannelContentAdapter.setChannelData(bizChannelMainAct.getChannelId(), bizChannelMainAct.getChannelDetailBean(), menus);


            // Existing decorations are removed first, because this method runs again on each
            // detail success and addItemDecoration would stack the spacing.
            while (contentRecyclerView.getItemDecorationCount() > 0) {
                contentRecyclerView.removeItemDecorationAt(0);
            }
            // Style 6 uses a two-column grid with spacing from dimens and a fixed size; other
            // styles use a vertical list with a divider drawable.
            if (bizChannelMainAct.getChannelDetailBean().getRecommendStyle() == 6) {
                //专辑,2列
                WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
                contentRecyclerView.setLayoutManager(gridLayoutManager);
                ChannelMainContentAdapter.GridSpaceItemDecoration gridDecoration = new ChannelMainContentAdapter.GridSpaceItemDecoration(getResources()
                        .getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                        getResources()
                                .getDimensionPixelSize(R.dimen.channel_grid_item_seperator),
                        getResources()
                                .getDimensionPixelSize(R.dimen.channel_grid_item_top), mChannelContentAdapter);
                contentRecyclerView.addItemDecoration(gridDecoration);
                contentRecyclerView.setHasFixedSize(true);

            } else {
                WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
                contentRecyclerView.setLayoutManager(linearLayoutManager);
                ChannelMainContentAdapter.LinearItemDecoration linearItemDecoration = new ChannelMainContentAdapter.LinearItemDecoration(getActivity(),
                        LinearLayoutManager.VERTICAL, R.drawable.col_list_item_rcmd_divider_shape,mChannelContentAdapter);
                contentRecyclerView.addItemDecoration(linearItemDecoration);

            }


        contentRecyclerView.setAdapter(mChannelContentAdapter);
        // Removing the listener before adding it keeps the scroll listener registered once across
        // rebuilds.
        contentRecyclerView.removeOnScrollListener(scrollListener);
        contentRecyclerView.addOnScrollListener(scrollListener);

        // The menus and the channel data are set again after the adapter is attached.
        menus = bizChannelMainAct.getChannelDetailBean().getMenus();
        if (bizChannelMainAct.getChannelDetailBean() == null) {
            KLog.d("detailBean:null");
        } else {
            KLog.d("detailBean:" + bizChannelMainAct.getChannelDetailBean().getId());
        }
        mChannelContentAdapter.setChannelData(bizChannelMainAct.getChannelId(), bizChannelMainAct.getChannelDetailBean(), menus);
    }



    /**
     * Cancels the float manager's notification for the temporary mini view.
     */
    private void closeMiniView() {
        FloatViewManager.getInstance().cancelNotification();
    }

    private void closePop() {

    }

    private void cancelCall() {

    }

    /**
     * True for URLs that begin with rtmp; an empty or null URL gives false.
     */
    private boolean isRTMPPlay(String playUrl) {
        if (!TextUtils.isEmpty(playUrl) && playUrl.startsWith("rtmp"))
            return true;
        return false;
    }

    /**
     * True for URLs that begin with webrtc; an empty or null URL gives false.
     */
    private boolean isWebrtcPlay(String playUrl) {
        if (!TextUtils.isEmpty(playUrl) && playUrl.startsWith("webrtc"))
            return true;
        return false;
    }

    private boolean isFLVPlay(String playUrl) {
        if ((!TextUtils.isEmpty(playUrl) && (playUrl.startsWith("http://") || playUrl.startsWith("https://")))
                    && playUrl.contains(".flv")) {
            return true;
        }
        return false;
    }

}
