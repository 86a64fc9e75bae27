/*
 * Plays either one recorded video or a sliding list of short videos, picking the fragment only
 * after the BizPlayVideoAct helper posts a result message to the handler. onCreate registers a
 * subscribe-result receiver and builds the default-page controller that switches between loading,
 * error and content views. It then creates the biz object, which either takes its state from the
 * floating mini-window config or starts a data request. handleActMessage turns each result into
 * one of four fragment kinds, each put into R.id.container by replace. Callbacks from the web
 * bridge update the VideoDetailBean held by mBiz and are forwarded to the normal-video fragment on
 * the UI thread.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.entity.ShortVideoBean;
import com.galnefen.android.log.KLog;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.ui.BaseTopicFragment;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.event.bean.ChargeResultEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AdBeanNew;
import com.elnenix.yangfan.http.bean.AdBeanNewItem;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.http.bean.VideoDotBean;
import com.elnenix.yangfan.http.bean.XQPushBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelSubscribeBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5JoinRoomBean;
import com.elnenix.yangfan.http.bean.js.H5PlayProgramBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.http.bean.js.H5SingleMessageBean;
import com.elnenix.yangfan.shortvideo.ui.FloatPraiseView;
import com.elnenix.yangfan.shortvideo.ui.ShortVideoFragment;
import com.elnenix.yangfan.shortvideo.ui.ShortVideoSlideFragment;
import com.elnenix.yangfan.shortvideo.ui.ShortVideoSlideWithShopFragment;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizPlayVideoAct;
import com.elnenix.yangfan.ui.biz.BizSubsribe;
import com.elnenix.yangfan.ui.biz.YFJSInterface;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectGratuityBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放录播视频Activity
 */
public class PlayVedioActivity extends BaseIPlayerActivity{

    /**
     * Set only for a non-small video. The subscribe receiver, back handling, comment lookup and
     * the web-bridge callbacks all act on this fragment and skip their work when it is null.
     */
    private NormalVideoFragmentNew normalVideoFragment;
    /**
     * One comment dialog is kept and reused. mCommentDialogByTIM records which send path its
     * callback was built for, so switching paths forces a new dialog.
     */
    private TopicDialogView mCommentDialogView;
    private boolean mCommentDialogByTIM = false;
    /**
     * Overlay on the container that draws the float-love animation at each double-tap point
     * reported by the short-video fragments.
     */
    private FloatPraiseView praiseAnimationView;

    /**
     * Created in initBiz during onCreate, before any lifecycle forwarding or handler message can
     * use it.
     */
    private BizPlayVideoAct mBiz;
    /**
     * releasePlayerLocal releases and clears all three short-video fragments, and each add method
     * calls it first. After any add, at most one of them is therefore non-null.
     */
    private ShortVideoFragment shortVideoFragment;
    private ShortVideoSlideFragment shortVideoSlideFragment;
    private ShortVideoSlideWithShopFragment shortVideoSlideWithShopFragment;
    /**
     * Built on the first switch to the mini window and handed to FloatViewManager. resetBiz clears
     * it so the next video builds its own config.
     */
    private FloatViewConfig config;
    /**
     * True while the mini window is used as a temporary notification. onStart clears it and
     * cancels that notification when the page comes back.
     */
    private boolean mIsTempNoti = false;

    /**
     * Shows the loading, no-data, error or content view inside this layout.
     */
    private BizControlDefaultPage controlDefaultPage;
    private BizSubsribe bizSubsribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and the fullscreen flag are set before super.onCreate and
        // setContentView, because window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_layout);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        initBroadcastReceiver();
        bizSubsribe = new BizSubsribe();

        // initView must run before initBiz, because initBiz calls
        // controlDefaultPage.showLoadingView and that controller is created in initView.
        initView();
        initBiz();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        KLog.d();

        // The new video id is read from the incoming intent. setIntent then makes getIntent return
        // that intent, which resetBiz feeds to mBiz.setIntentData.
        String oldvideoid = intent.getStringExtra("videoId");
        setIntent(intent);
        // Reloads only when the id changes. Example: while playing "A", a new intent for "A"
        // leaves playback alone, one for "B" reloads. An intent with no videoId gives null, which
        // never equals the current id, so it also reloads.
        if (!mBiz.getVedioId().equals(oldvideoid)) {
            // When no fragment exists yet, for example while the first detail is still loading or
            // has failed, the loading view is shown first. Otherwise the current fragment stays on
            // screen until the new result replaces it.
            if (normalVideoFragment == null &&
                    shortVideoFragment == null && shortVideoSlideWithShopFragment == null && shortVideoSlideFragment == null){
                controlDefaultPage.showLoadingView();
                resetBiz();
            } else {
                resetBiz();
            }

        }

    }

    /**
     * Results of the biz work come back through mHandler and are handled in handleActMessage.
     */
    private void initBiz() {
        mBiz = new BizPlayVideoAct(this, mHandler);
        mBiz.setIntentData(getIntent());

        XQPushBean xqPushBean = getXQPushBean();
        if (xqPushBean != null) {
            mBiz.setVideoId(xqPushBean.getId());
        }

        // When the page is opened from the mini window, the biz copies its state from the floating
        // config and does not request anything. Otherwise any floating playback is paused and a
        // fresh load starts behind the loading view.
        if (mBiz.isOpenByMini()) {
            mBiz.setInfoByConfig(FloatViewManager.getInstance().getConfig());
        } else {
            FloatViewManager.getInstance().pausePlay();
            controlDefaultPage.showLoadingView();
            mBiz.onActivityCreate();
        }
    }

    /**
     * Unlike initBiz, this always starts a new request and never reads the mini-window config. The
     * short-video players are released first, and the normal fragment is left for
     * addNormalVideoFragment to replace.
     */
    private void resetBiz() {
        KLog.d();
        releasePlayerLocal();
        config = null;

        if (mBiz == null) {
            mBiz = new BizPlayVideoAct(this, mHandler);
        }

        mBiz.setIntentData(getIntent());

        XQPushBean xqPushBean = getXQPushBean();
        if (xqPushBean != null) {
            mBiz.setVideoId(xqPushBean.getId());
        }
        mBiz.onActivityCreate();
    }

    private XQPushBean getXQPushBean(){
        return null;
    }

    private void initView(){
        // The retry listener belongs to the error view. It shows the loading view again and
        // repeats the request through the biz.
        controlDefaultPage = new BizControlDefaultPage(this, findViewById(R.id.container),
                findViewById(R.id.noDataView), findViewById(R.id.loadView), findViewById(R.id.errorView),
                (TextView) findViewById(R.id.error_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新请求数据
                controlDefaultPage.showLoadingView();
                mBiz.startRequestData();
            }
        });

        // The overlay is attached to the same container that holds the fragments.
        praiseAnimationView = new FloatPraiseView((FrameLayout) findViewById(R.id.container),
                this.getResources().getDrawable(R.drawable.icon_shortvideo_floatlove));
    }

    private void initBroadcastReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
        registerReceiver(channelReceiver, intentFilter);
    }

    /**
     * Forwards the subscribe result (operate, channel id and count, with 0 for a missing int) to
     * the normal-video fragment. On short-video pages there is no such fragment, so the broadcast
     * is ignored.
     */
    private BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.elnenix.yangfan.broadcast.channelsubscribe.result".equals(intent.getAction())) {
                int operate = intent.getIntExtra("operate",0);
                String channelid = intent.getStringExtra("channelid");
                int count = intent.getIntExtra("count",0);
                if (normalVideoFragment != null) {
                    normalVideoFragment.onSubscribeResult(channelid,operate,count);
                }
            }
        }
    };

    /**
     * Turns off the base class's immersion bar. This page sets fullscreen itself in onCreate.
     */
    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The flag is cleared before the notification is cancelled, so the cancel runs once for
        // each temporary switch.
        if (mIsTempNoti) {
            mIsTempNoti = false;
            closeMiniView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause, resume and destroy are each passed on to the biz, which owns the data side of the
        // page.
        mBiz.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBiz.onActivityDestory();
        // Pairs with the registration in initBroadcastReceiver.
        unregisterReceiver(channelReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }

    public boolean isResumeRefresh() {
        return mBiz.isResumeRefresh();
    }

    @Override
    public void onBackPressed() {
        // If the normal fragment consumes the back press, the activity stays open. Otherwise the
        // short-video players are released and handleFinish closes the page.
        if (normalVideoFragment != null && normalVideoFragment.onBackPressed()) {
            return;
        }

        releasePlayerLocal();

        handleFinish();
    }

    private NormalVideoFragmentNew.NormalVideoOperateCallBack normalVideoOperateCallBack = new NormalVideoFragmentNew.NormalVideoOperateCallBack() {

        // An empty channel topic id selects the chat-room web-view dialog, and any other value
        // selects the TIM dialog. getChannelTopicId returns "" before the detail loads, so that
        // case always takes the web-view path.
        @Override
        public void onSendComment(int resultCode) {
            // 发送文本评论
            if (TextUtils.isEmpty(getChannelTopicId())) {
                showSendCommentDialog(resultCode);
            } else {
                showSendCommentDialogByTIM(resultCode);
            }
        }

        @Override
        public boolean onChange2MinWindow(GalnefenVideoView playerView, VideoListener videoListener, boolean isTempNoti) {
            // The config is built only on the first switch to the mini window after each load.
            // Later switches reuse it unchanged, including the detail and ads captured at that call.
            if (config == null) {
                config = new FloatViewConfig();
                config.setPageId(mBiz.getVideoDetailBean().getId());
                config.setContext(PlayVedioActivity.this);
                config.setPageType(6);
                config.setProgramId(mBiz.getVideoDetailBean().getId());
                config.setAlbumId(mBiz.getAlmunIdId());
                config.setVideoDetailBean(mBiz.getVideoDetailBean());
                config.setAdBeanList(mBiz.getAdDetailList());
                FloatViewManager.getInstance().setConfig(config);
            }

            // Saved so that onStart knows to cancel the temporary notification when the user comes
            // back.
            mIsTempNoti = isTempNoti;

            // In the temporary case the floating window stays hidden, the manager receives the
            // player and its listener, and this activity stays open. Otherwise the floating window
            // is shown with this player and the activity finishes. The method returns true in both
            // cases.
            if (mIsTempNoti) {
                FloatViewManager.getInstance().setShowFloat(false);
                FloatViewManager.getInstance().setPlayerByVideo(playerView);
                FloatViewManager.getInstance().setVideoListener(videoListener);
            } else {
                FloatViewManager.getInstance().setShowFloat(true);
                FloatViewManager.getInstance().setPlayerByVideo(playerView);
                finish();
            }
            return true;
        }

    };

    //播放器释放
    private void releasePlayerLocal() {
        // Each short-video fragment releases its player and its reference is cleared. The fragment
        // itself stays in the container until the next replace. The normal-video fragment is not
        // touched here.
        if (shortVideoFragment != null) {
            shortVideoFragment.releasePlayer();
            shortVideoFragment = null;
        }

        if (shortVideoSlideFragment != null) {
            shortVideoSlideFragment.releasePlayer();
            shortVideoSlideFragment = null;
        }

        if(shortVideoSlideWithShopFragment!= null){
            shortVideoSlideWithShopFragment.releasePlayer();
            shortVideoSlideWithShopFragment = null;
        }

    }

    @Override
    protected boolean isSupportSlipRightFinish() {
        return super.isSupportSlipRightFinish();
    }



    @Override
    protected void handleActMessage(Message msg) {
        // The base class handles its own messages first. The cases below handle only the biz
        // results for this page.
        super.handleActMessage(msg);
        switch (msg.what) {
            // The content view is shown even when handleVideoDetail returns early because the
            // detail is null.
            case BizPlayVideoAct.MSG_QUERY_VEDIODETAIL_SUCCESS: // 视频详情请求成功
                handleVideoDetail();
                controlDefaultPage.showListView();
                break;
            case BizPlayVideoAct.MSG_INVIDVIDEO_FINISH: // 关闭页面
                finish();
                break;
            // The same unknown-error text is passed as both arguments, whichever one the
            // controller ends up using.
            case BizPlayVideoAct.MSG_QUERY_VEDIODETAIL_FAIL: // 视频详情请求失败
                controlDefaultPage.showErrorViewOrToastError(getResources().getString(R.string.show_http_unknown_error),
                        getResources().getString(R.string.show_http_unknown_error));
                break;
            case BizPlayVideoAct.MSG_SHORTVIDEO_SLIE_PLAY: // 小视频列表
                handleShortVideoSlide();
                controlDefaultPage.showListView();
                break;
            // Sent after login. Every short-video fragment that exists reloads its current detail,
            // the single one with the current id, album id and new token, so login-dependent state
            // is refreshed. The normal fragment is not asked to reload.
            case BizPlayVideoAct.MSG_SHORTVIDEO_REQUEST_DETAIL: { // 登录成功
                if (shortVideoFragment != null) {
                    shortVideoFragment.requestVideoDetail(mBiz.getVedioId(), mBiz.getAlmunIdId(), BizLogin.getOauthToken());
                }

                if (shortVideoSlideFragment != null) {
                    shortVideoSlideFragment.requestCurVideoDetail();
                }

                if(shortVideoSlideWithShopFragment != null){
                    shortVideoSlideWithShopFragment.requestCurVideoDetail();
                }
                break;
            }
            case BizPlayVideoAct.MSG_SHORTVIDEO_SLIE_PLAY_WITH_SHOP: // 带购物车的小视频列表
                handleShortVideoSlideWithShop();
                controlDefaultPage.showListView();
                break;
            default:
                break;
        }
    }

    @Override
    protected String getChannelName() {
        // Returns null until the detail has been loaded.
        if (mBiz != null && mBiz.getVideoDetailBean() != null) {
            return mBiz.getVideoDetailBean().getChannelName();
        }
        return null;
    }

    private void handleVideoDetail() {
        VideoDetailBean detailBean = mBiz.getVideoDetailBean();
        List<AdBeanNew> adBeanNewList = mBiz.getAdDetailList();

        // Nothing is added while the detail is missing, so the container keeps whatever it showed
        // before.
        if (detailBean == null) {
            return;
        }

        //判断视频类型
        if (1 == detailBean.getIsSmallVideo()) {//小视频
            // Only the value 1 selects the single short-video fragment. Any other value, such as 0
            // or 2, selects the normal player with its ads.
            addShortVideoFragment(detailBean);
        } else {//普通视频
            addNormalVideoFragment(detailBean, adBeanNewList);
        }
    }

    //小视频列表播放
    private void handleShortVideoSlide() {
        // Column id, start index (0 when absent) and the video list come from the launching
        // intent. A missing list extra gives null, and the unchecked cast assumes the list holds
        // ColumnContentBean items.
        String columnId = getIntent().getStringExtra("INTENT_KEY_COLUMNID");
        int startIndex = getIntent().getIntExtra("INTENT_KEY_STARTINDEX",0);
        ArrayList<ColumnContentBean> videoBeanList =
                (ArrayList<ColumnContentBean>) getIntent().getSerializableExtra("INTENT_KEY_VIDEOLIST");
        addShortVideoSlideFragment(videoBeanList,startIndex,columnId);
    }

    //带购物车的小视频播放
    private void handleShortVideoSlideWithShop() {
        String columnId = getIntent().getStringExtra("INTENT_KEY_COLUMNID");
        int startIndex = getIntent().getIntExtra("INTENT_KEY_STARTINDEX",0);
        // Uses the same list key as the plain slide, but expects ShortVideoBean items. Which
        // handler runs depends on the message the biz posts.
        ArrayList<ShortVideoBean> videoBeanList =
                (ArrayList<ShortVideoBean>) getIntent().getSerializableExtra("INTENT_KEY_VIDEOLIST");
        addShortVideoSlideWithShopFragment(videoBeanList,startIndex,columnId);
    }

    private BaseVideoFragment.OnDoubleClickPraiseListener doubleClickPraiseListener = new BaseVideoFragment.OnDoubleClickPraiseListener() {
        @Override
        public void onDoublePraise(float x, float y) {
            // Coordinates reported by the fragment are passed straight to the overlay, which spans
            // the same container.
            praiseAnimationView.addAnimationView(x,y);
        }
    };

    private void addNormalVideoFragment(VideoDetailBean detailBean, List<AdBeanNew> adBeanNewList) {

        // Short-video players are released before a normal fragment takes the container.
        releasePlayerLocal();

        if (normalVideoFragment != null) {
            // The old fragment records its play duration before it is removed, so the time watched
            // is counted before the fragment goes away.
            normalVideoFragment.collectPlayDuration();
            removeFragment(normalVideoFragment);
            normalVideoFragment = null;
        }

        if (normalVideoFragment == null) {
            // Arguments carry the detail, the ad list, the mini-window flag and the credits-task
            // flag from the intent. The operate callback lets the fragment ask for comment dialogs
            // and the mini-window switch.
            normalVideoFragment = (NormalVideoFragmentNew) Fragment.instantiate(this, NormalVideoFragmentNew.class.getName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("video_detail", detailBean);
            bundle.putSerializable("ad_detail", (Serializable) adBeanNewList);
            bundle.putBoolean("open_by_mini", mBiz.isOpenByMini());
            bundle.putBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG,getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG,false));
            normalVideoFragment.setArguments(bundle);
            normalVideoFragment.setOperateCallback(normalVideoOperateCallBack);
            addFragment(normalVideoFragment, NormalVideoFragmentNew.class.getSimpleName());

            if (detailBean != null) {
                // Records a video access with channel id, video id, name, two empty strings, and
                // the category and tag fields of the detail.
                CollectGratuityBean collectGratuityBean = new CollectGratuityBean(
                        detailBean.getChannelId(),
                        detailBean.getId(),
                        detailBean.getName(),
                        "",
                        "");
                collectGratuityBean.setContenttype(detailBean.getParentCategoryId());
                collectGratuityBean.setType(detailBean.getCategoryId());
                collectGratuityBean.setTagid(detailBean.getTagId());
                collectGratuityBean.setExtendtag(detailBean.getParentTagId());
                CollectBehaviorManager.getInstance().collectAccessVideo(collectGratuityBean);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("video_detail", detailBean);
            bundle.putSerializable("ad_detail", (Serializable) adBeanNewList);
            bundle.putBoolean("open_by_mini", mBiz.isOpenByMini());
            bundle.putBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG,getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG,false));
            normalVideoFragment.setArguments(bundle);
            normalVideoFragment.initCommentFragmt(detailBean.getTopicId(), null, null);
            normalVideoFragment.resetAdView();

            if (detailBean != null) {
                CollectGratuityBean collectGratuityBean = new CollectGratuityBean(
                        detailBean.getChannelId(),
                        detailBean.getId(),
                        detailBean.getName(),
                        "",
                        "");
                collectGratuityBean.setContenttype(detailBean.getParentCategoryId());
                collectGratuityBean.setType(detailBean.getCategoryId());
                collectGratuityBean.setTagid(detailBean.getTagId());
                collectGratuityBean.setExtendtag(detailBean.getParentTagId());
                CollectBehaviorManager.getInstance().collectAccessVideo(collectGratuityBean);
            }
        }
    }

    private void addShortVideoFragment(VideoDetailBean detailBean) {
        releasePlayerLocal();
        // Clearing this reference makes the receiver, back press and web-bridge callbacks stop
        // acting on the normal fragment. The replace in addFragment removes it from the container.
        normalVideoFragment = null;

        shortVideoFragment = (ShortVideoFragment) Fragment.instantiate(this, ShortVideoFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_KEY_VIDEODETAIL", detailBean);
        bundle.putBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG, getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, false));
        shortVideoFragment.setArguments(bundle);
        // Double taps in this fragment drive the shared praise animation.
        shortVideoFragment.setDoubleClickPraiseListener(doubleClickPraiseListener);
        addFragment(shortVideoFragment, ShortVideoFragment.class.getSimpleName());

        if (detailBean != null) {
            CollectGratuityBean collectGratuityBean = new CollectGratuityBean(
                    detailBean.getChannelId(),
                    detailBean.getId(),
                    detailBean.getName(),
                    "",
                    "");
            collectGratuityBean.setContenttype(detailBean.getParentCategoryId());
            collectGratuityBean.setType(detailBean.getCategoryId());
            collectGratuityBean.setTagid(detailBean.getTagId());
            collectGratuityBean.setExtendtag(detailBean.getParentTagId());
            CollectBehaviorManager.getInstance().collectAccessVideo(collectGratuityBean);
        }
    }

    private void addShortVideoSlideFragment(ArrayList<ColumnContentBean> contentBeanList,int startIndex,String columnId) {
        releasePlayerLocal();

        shortVideoSlideFragment = (ShortVideoSlideFragment) Fragment.instantiate(this, ShortVideoSlideFragment.class.getName());
        Bundle bundle = new Bundle();
        // The list goes in as a parcelable array list, so its elements must be Parcelable when the
        // bundle is written.
        bundle.putParcelableArrayList("INTENT_KEY_VIDEOLIST", contentBeanList);
        bundle.putInt("INTENT_KEY_STARTINDEX",startIndex);
        bundle.putString("INTENT_KEY_COLUMNID",columnId);
        bundle.putBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG, getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, false));
        shortVideoSlideFragment.setArguments(bundle);
        shortVideoSlideFragment.setDoubleClickPraiseListener(doubleClickPraiseListener);
        addFragment(shortVideoSlideFragment, ShortVideoSlideFragment.class.getSimpleName());

    }



    private void addShortVideoSlideWithShopFragment(ArrayList<ShortVideoBean> videoBeanList,int startIndex,String columnId) {
        releasePlayerLocal();

        shortVideoSlideWithShopFragment = (ShortVideoSlideWithShopFragment) Fragment.instantiate(this, ShortVideoSlideWithShopFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("INTENT_KEY_VIDEOLIST", videoBeanList);
        bundle.putInt("INTENT_KEY_STARTINDEX",startIndex);
        bundle.putString("INTENT_KEY_COLUMNID",columnId);
        bundle.putBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG, getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, false));
        // The shop variant also copies isScreen, moduleId and currentPage from the intent, with 0
        // as the default for the two ints.
        bundle.putInt("isScreen",getIntent().getIntExtra("isScreen",0));
        bundle.putString("moduleId",getIntent().getStringExtra("moduleId"));
        bundle.putInt("currentPage",getIntent().getIntExtra("currentPage",0));
        shortVideoSlideWithShopFragment.setArguments(bundle);
        shortVideoSlideWithShopFragment.setDoubleClickPraiseListener(doubleClickPraiseListener);
        addFragment(shortVideoSlideWithShopFragment, ShortVideoSlideWithShopFragment.class.getSimpleName());
    }




    private void addFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the container, so only one video fragment is
        // attached at a time. commitAllowingStateLoss does not throw if a handler result arrives
        // after the state was saved, but the change may be lost if the activity is restored.
        fragmentTransaction.replace(R.id.container, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void removeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Also committed allowing state loss, for the same reason as in addFragment.
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * These web-bridge callbacks have no effect on this page and return false or null where a
     * value is required.
     */
    @Override
    public void setShareConfig(String json) {
    }

    @Override
    public void goback() {

    }

    @Override
    public void closeForm(WebView webView) {

    }

    @Override
    public void contribute() {

    }

    @Override
    public boolean popForm(String json) {
        return false;
    }

    @Override
    public void setContentId(String contentId) {
    }

    @Override
    public String getcontentdetails(String json) {
        return null;
    }

    @Override
    public boolean userLogin() {
        return false;
    }

    @Override
    public void playProgram(String json) {
        KLog.d(json);
        final H5PlayProgramBean bean = JSON.parseObject(json, H5PlayProgramBean.class);
    }

    /**
     * Parsing runs on the calling thread, and the detail and view updates are posted to the UI
     * thread. Operate 1 adds one and sets the praise flag to 2; any other value subtracts one and
     * sets it to 1. Example: a count of 10 with operate 1 becomes 11.
     */
    @Override
    public void notifyPraise(String json) {
        KLog.d(json);
        final H5PraiseBean bean = JSON.parseObject(json, H5PraiseBean.class);

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (bean != null) {
                    if(bean.getOperate() == 1){
                        int praiseCount = mBiz.getVideoDetailBean().getPraiseCount() + 1;
                        mBiz.getVideoDetailBean().setPraiseFlag(2);
                        mBiz.getVideoDetailBean().setPraiseCount(praiseCount);
                    }else{
                        int praiseCount = mBiz.getVideoDetailBean().getPraiseCount() - 1;
                        mBiz.getVideoDetailBean().setPraiseFlag(1);
                        mBiz.getVideoDetailBean().setPraiseCount(praiseCount);
                    }

                    if(normalVideoFragment != null){
                        // The view is updated with the count sent in the bean, not the locally
                        // computed count.
                        normalVideoFragment.updatePraiseView(bean.getOperate() == 1 ? true : false,bean.getCount());
                    }
                }
            }
        });
    }

    @Override
    public void notifyHiss(String json) {
        KLog.d(json);
        final H5HissBean bean = JSON.parseObject(json, H5HissBean.class);

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (bean != null) {
                    // The status values are the reverse of praise. Operate 1 adds one and sets the
                    // hiss status to 1, and any other value subtracts one and sets it to 2.
                    // Example: a count of 3 with operate 0 becomes 2.
                    if(bean.getOperate() == 1){
                        int hissCount = mBiz.getVideoDetailBean().getHissCount() + 1;
                        mBiz.getVideoDetailBean().setUserHissStatus(1);
                        mBiz.getVideoDetailBean().setHissCount(hissCount);
                    }else{
                        int hissCount = mBiz.getVideoDetailBean().getHissCount() - 1;
                        mBiz.getVideoDetailBean().setUserHissStatus(2);
                        mBiz.getVideoDetailBean().setHissCount(hissCount);
                    }

                    if(normalVideoFragment != null){
                        normalVideoFragment.updateHissView(bean.getOperate() == 1 ? true : false,bean.getCount());
                    }
                }
            }
        });
    }

    @Override
    public void notifyCollectProgram(String json) {
        KLog.d("notifyCollectProgram:" + json);
        try {
            // Operate 1 stores collection 2, and any other value, including 0 for a missing field,
            // stores 1. Malformed JSON is logged and leaves the detail unchanged.
            int operate = JSONObject.parseObject(json).getIntValue("operate");
            int collectFlag = (operate == 1 ? 2 : 1);
            mBiz.getVideoDetailBean().setCollection(collectFlag);
        } catch (JSONException e) {
            KLog.e(e);
        }
    }

    @Override
    public void notifysubscriber(String json) {
        final H5ChannelSubscribeBean bean = JSON.parseObject(json, H5ChannelSubscribeBean.class);

        // The channel id, name and host icon come from the loaded detail. Only the operate value
        // comes from the web page.
        bizSubsribe.subscribe(this, mBiz.getVideoDetailBean().getChannelId(),
                mBiz.getVideoDetailBean().getChannelName(),
                mBiz.getVideoDetailBean().getHostUserIcon(), bean.getOperate());
    }

    @Override
    public void userTokenInvalid(String json) {

    }

    @Override
    public void setKeyFramesData(final String json) {
        KLog.d("视频打点数据："+json);
        // An empty string is ignored. Otherwise the raw JSON is passed on the UI thread to the
        // normal fragment, if one exists.
        if(!TextUtils.isEmpty(json)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(normalVideoFragment != null){
                        normalVideoFragment.setKeyFramesData(json);
                    }
                }
            });
        }
    }

    @Override
    public void setKeyFrames(final String json) {
        KLog.d("视频打点数据："+json);
        if(!TextUtils.isEmpty(json)){
            // Unlike setKeyFramesData, the JSON is parsed here first. A parse failure is logged
            // and dropped, and a null result is ignored.
            try {
                final VideoDotBean keyFrame = JSON.parseObject(json,VideoDotBean.class);
                if(keyFrame != null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(normalVideoFragment != null){
                                normalVideoFragment.setKeyFrames(keyFrame);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                KLog.e(e);
            }
        }
    }

    /**
     * This page has no notice banner, view controller or interaction message container, so each of
     * these returns null or an empty id.
     */
    @Override
    protected ChannelNoticeBanner getChannelNoticeBanner() {
        return null;
    }

    @Override
    protected void setNoticeBannerInfo() {

    }

    @Override
    protected BaseVideoView getViewController() {
        return null;
    }

    @Override
    protected String getContentId() {
        return "";
    }

    /**
     * Returning true asks the base class to register for events. onEventMainThread below depends
     * on this registration.
     */
    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected FrameLayout getShowInterMsgController() {
        return null;
    }


    private void showSendCommentDialog(int resultCode) {
        // Commenting needs a logged-in user. checkLogin returning false ends the method here.
        if (!GotoActivityHelper.checkLogin(this))
            return;

        // A channel status code other than "10001" blocks commenting and shows a toast with that
        // code. If there is no channel info, the check is skipped.
        if (getSingleChannelInfo() != null && !"10001".equals(getSingleChannelInfo().getStatuscode())) {
            showToast(String.format("当前网络异常，暂不能评论(%s)", getSingleChannelInfo().getStatuscode()));
            return;
        }

        // 加入聊天室
        H5JoinRoomBean h5JoinRoomBean = mBiz.initJoinRoomBean();
        // The chat room is joined through the web view before the dialog opens. If the biz cannot
        // build the join bean, no dialog is shown.
        if (null == h5JoinRoomBean)
            return;
        mSingleMsgWebView.loadUrl(YFJSInterface.getH5JoinRoom(h5JoinRoomBean));

        KLog.d(resultCode);
        // The dialog is reused while the same show method is used. Switching show methods creates
        // a new dialog with that method's send callback.
        if (mCommentDialogView == null || mCommentDialogByTIM) {
            mCommentDialogByTIM = false;
            mCommentDialogView = new TopicDialogView(this, new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String msg, String style) {
                    // 发送文本评论
                    H5SingleMessageBean h5SingleMessageBean = mBiz.initSingleMsgBean(msg.replace('\n', ' '));
                    if (null != h5SingleMessageBean)
                        mSingleMsgWebView.loadUrl(YFJSInterface.getH5SingleMessage(h5SingleMessageBean));
                    return false;
                }
            });
        }
        mCommentDialogView.setEnableImage(false);
        mCommentDialogView.show();
    }

    private void showSendCommentDialogByTIM(int resultCode) {
        if (!GotoActivityHelper.checkLogin(this))
            return;
        KLog.d(resultCode);

        // This path skips the status-code check and the chat-room join that the web-view path
        // does.
        if (mCommentDialogView == null || !mCommentDialogByTIM) {
            mCommentDialogByTIM = true;
            mCommentDialogView = new TopicDialogView(this, new TopicDialogView.OnCommentBack() {

                @Override
                public boolean onComment(String msg, String style) {
                    // The comment fragment of the normal page is used first. If there is none, the
                    // text is sent directly with the detail's topic id. If that id is also empty,
                    // a failure toast is shown and the error is logged.
                    BaseTopicFragment fragment = getCommentFragment();
                    if (fragment != null) {
                        getCommentFragment().sendTxtMsg(msg, "", style);
                    } else {
                        String topicId = "";
                        if (mBiz.getVideoDetailBean() != null) {
                            topicId = mBiz.getVideoDetailBean().getTopicId();
                        }

                        if (!TextUtils.isEmpty(topicId)) {
                            sendCommentTxt(msg, topicId);
                        } else {
                            showToast("发送失败(10001)");
                            KLog.e("no webview, no topicid");
                        }
                    }
                    // The comment action is recorded whenever a detail exists, even if the send
                    // above failed for lack of a topic id.
                    if (mBiz.getVideoDetailBean() != null) {
                        VideoDetailBean detailBean = mBiz.getVideoDetailBean();
                        CollectBehaviorManager.getInstance().collectCommentAction(detailBean.getChannelId(),
                                detailBean.getId(),
                                detailBean.getName(),
                                detailBean.getParentCategoryId(),
                                detailBean.getCategoryId(),
                                detailBean.getParentTagId(),
                                detailBean.getTagId());
                    }
                    return false;
                }
            });
        }

        mCommentDialogView.setEnableImage(false);
        mCommentDialogView.show();
    }

    @Override
    protected BaseTopicFragment getCommentFragment() {
        // Only the normal-video fragment has a comment fragment. Short-video pages get null here
        // and fall back to the topic id.
        if (this.normalVideoFragment != null) {
            return normalVideoFragment.getCommentFragment();
        }
        return null;
    }

    @Override
    protected String getChannelTopicId() {
        // Returns "" rather than null when there is no detail, so callers can test it with
        // TextUtils.isEmpty.
        return (null != mBiz.getVideoDetailBean()) ? mBiz.getVideoDetailBean().getChannelTopicid() : "";
    }

    @Override
    public String getPageTitle() {
        // Returns an empty title until the detail has been loaded.
        if (mBiz != null && mBiz.getVideoDetailBean() != null) {
            return mBiz.getVideoDetailBean().getName();
        }
        return "";
    }

    @Override
    public boolean handleChannelMessage(H5ChannelMessageBean h5ChannelMsg) {
        // Returns false, so channel messages are not handled on this page.
        return false;
    }

    private void handleFinish() {
        // The base class's finish handling and the intent processing run before finish.
        handleActFinish();
        dealWithIntent();
        finish();
    }

    public void onEventMainThread(ChargeResultEvent event) {
        KLog.i("Receive ChargeResultEvent");
        if (event != null) {
            // Reloads only when the charge event matches this video's album. Example: a charge for
            // album "X" while watching a video in album "X" shows the loading view and requests
            // again. An empty id, a missing detail or another album is ignored.
            if (!TextUtils.isEmpty(event.getId()) && mBiz.getVideoDetailBean() != null
                    && event.getId().equals(mBiz.getVideoDetailBean().getAlbumId())) {
                controlDefaultPage.showLoadingView();
                mBiz.startRequestData();
            }

        }
    }

    public AdBeanNewItem getStripeAd() {
        // Returns null before the biz exists, and otherwise whatever strip ad the biz holds.
        if (mBiz == null) {
            return null;
        }
        return mBiz.getStripeAd();
    }

    private void closeMiniView() {
        // Cancels the notification left by a temporary mini-window switch, as flagged in
        // onChange2MinWindow.
        FloatViewManager.getInstance().cancelNotification();
    }
}
