/*
 * Plays one video page: onCreate builds a BizPlayVideoAct with the shared handler, and it loads
 * data and posts MSG_* codes back to handleActMessage. That method picks one of four fragments
 * (normal video, single short video, sliding short-video list, or sliding list with shop) and
 * swaps it into the container, while BizControlDefaultPage switches between loading, error and
 * content views. Web bridge callbacks (praise, hiss, collect, subscribe, key frames) update the
 * detail bean held by mBiz and forward changes to the normal video fragment on the UI thread.
 * Comments are sent either through the web view bridge or through the comment fragment, chosen by
 * whether the detail carries a channel topic id. Moving to the small window hands the player to
 * FloatViewManager with a config built once per load.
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
 * <p/>
 * <p/>
 * 点播页Activity
 * <p/>
 */

public class PlayVedioNewActivity extends BaseIPlayerActivity {

    /**
     * Holds the intent data, the current video id, and the fetched detail and ad list. It is
     * created in initBiz and dereferenced without checks by the lifecycle methods and most bridge
     * callbacks, so those all rely on onCreate having run first.
     */
    private BizPlayVideoAct mBiz;
    /**
     * Switches the container between loading, no-data, error and content states. initView creates
     * it and initBiz already uses it, so initView must come first.
     */
    private BizControlDefaultPage controlDefaultPage;

    /**
     * Stays set until a short-video fragment replaces it or a new normal fragment is built. Back
     * presses, bridge callbacks and the subscribe receiver forward to it only while it is
     * non-null.
     */
    private NormalVideoFragmentNew normalVideoFragment;//非短视频页面
    /**
     * releasePlayerLocal nulls all three short-video fields before each add, so at most one of
     * them is non-null at a time. MSG_SHORTVIDEO_REQUEST_DETAIL relies on this to reach the live
     * one.
     */
    private ShortVideoFragment shortVideoFragment;//短视频页面
    private ShortVideoSlideFragment shortVideoSlideFragment;
    private ShortVideoSlideWithShopFragment shortVideoSlideWithShopFragment;

    private FloatPraiseView praiseAnimationView;
    /**
     * Float-window config, built lazily in onChange2MinWindow and cleared by resetBiz so that a
     * newly loaded video gets a fresh config.
     */
    private FloatViewConfig config;
    /**
     * Set when the player moves to the small window with isTempNoti true. onStart clears it and
     * cancels the float notification once the page is visible again.
     */
    private boolean mIsTempNoti = false;
    /**
     * One dialog is shared by both comment paths. mCommentDialogByTIM records which path built it,
     * so a switch of path builds a new dialog with the matching send callback.
     */
    private TopicDialogView mCommentDialogView;
    private boolean mCommentDialogByTIM = false;
    private BizSubsribe bizSubsribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so the no-title and
        // fullscreen flags come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_layout);
        // Paired with unregisterReceiver in onDestroy. The receiver object is a field initializer,
        // so it already exists at this point.
        initBroadcastReceiver();
        bizSubsribe = new BizSubsribe();
        // initView must run before initBiz, because initBiz calls
        // controlDefaultPage.showLoadingView when the page is not opened from the mini window.
        initView();
        initBiz();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads only when the incoming videoId differs from the current one; the same id leaves
        // the page as it is. For example, with current "a" and new "b" while a fragment is
        // attached, resetBiz runs without the loading overlay and the old fragment stays visible
        // until the new result replaces it.
        super.onNewIntent(intent);
        KLog.d();
        String videoId = intent.getStringExtra("videoId");
        // Must come before resetBiz, because resetBiz and the later handleShortVideoSlide* methods
        // read their extras through getIntent.
        setIntent(intent);
        if(!mBiz.getVedioId().equals(videoId)) {
            if(normalVideoFragment!=null || shortVideoFragment!=null
                    || shortVideoSlideWithShopFragment!=null || shortVideoSlideFragment!=null) {
                resetBiz();
            } else {
                controlDefaultPage.showLoadingView();
                resetBiz();
            }
        }
    }

    private void initBiz() {

        // mHandler belongs to the base activity; the biz posts its MSG_* results there and they
        // arrive in handleActMessage.
        mBiz = new BizPlayVideoAct(this, mHandler);
        mBiz.setIntentData(getIntent());

        XQPushBean pushBean = getXQPushBean();
        if (pushBean != null) {
            mBiz.setVideoId(pushBean.getId());
        }
        if (mBiz.isOpenByMini()) {//从小窗点击过来的话，不用请求接口，直接显示数据就好了
            mBiz.setInfoByConfig(FloatViewManager.getInstance().getConfig());
        } else {
            // Pauses whatever FloatViewManager is currently playing before this page starts its
            // own request.
            FloatViewManager.getInstance().pausePlay();
            controlDefaultPage.showLoadingView();
            mBiz.onActivityCreate();
        }
    }

    /**
     * Releases short-video players and drops the float config, then reuses the existing mBiz with
     * the new intent and requests again. normalVideoFragment is not removed here;
     * addNormalVideoFragment removes it when the new detail arrives.
     */
    private void resetBiz(){
        KLog.d();
        releasePlayerLocal();
        config = null;
        if(mBiz==null){
            mBiz = new BizPlayVideoAct(this, mHandler);
        }
        mBiz.setIntentData(getIntent());

        XQPushBean pushBean = getXQPushBean();
        if (pushBean != null) {
            mBiz.setVideoId(pushBean.getId());
        }
        mBiz.onActivityCreate();
    }

    private void initView() {
        // The last argument is the retry action for the error view: it shows loading again and
        // repeats the request.
        controlDefaultPage = new BizControlDefaultPage(this,
                findViewById(R.id.container),
                findViewById(R.id.noDataView),
                findViewById(R.id.loadView),
                findViewById(R.id.errorView),
                (TextView) findViewById(R.id.error_msg),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controlDefaultPage.showLoadingView();
                        mBiz.startRequestData();
                    }
                });
        // Draws the double-tap praise animation into the same container that hosts the fragments.
        // doubleClickPraiseListener feeds it touch coordinates.
        praiseAnimationView = new FloatPraiseView((FrameLayout) findViewById(R.id.container),getResources().getDrawable(R.drawable.icon_shortvideo_floatlove));
    }


    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    private void initBroadcastReceiver() {
        // The action string must match the one checked inside channelReceiver.onReceive, or
        // results are dropped.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
        registerReceiver(channelReceiver, filter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs when returning from a temporary small-window switch; the flag is cleared first so
        // the notification is cancelled only once.
        if (mIsTempNoti) {
            mIsTempNoti = false;
            closeMiniView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle step is forwarded to mBiz after the base class has handled it.
        mBiz.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered here, matching its registration in onCreate.
        mBiz.onActivityDestory();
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
        // The normal fragment gets the first chance to consume the back press. Only when it
        // returns false are the short-video players released and the page finished through
        // handleFinish.
        if (normalVideoFragment!=null && normalVideoFragment.onBackPressed()) {
            return;
        }
        releasePlayerLocal();
        handleFinish();
    }

    /**
     * Releases and nulls each short-video fragment that is present; normalVideoFragment is
     * deliberately untouched here.
     */
    private void releasePlayerLocal(){
        if(shortVideoFragment!=null){
            shortVideoFragment.releasePlayer();
            shortVideoFragment = null;
        }
        if(shortVideoSlideFragment!=null){
            shortVideoSlideFragment.releasePlayer();
            shortVideoSlideFragment = null;
        }
        if(shortVideoSlideWithShopFragment!=null){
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
        super.handleActMessage(msg);
        // Message codes come from mBiz. Each success case adds its fragment first and then shows
        // the content view.
        switch (msg.what) {
            case BizPlayVideoAct.MSG_QUERY_VEDIODETAIL_SUCCESS://展示视频详情
                handleVideoDetail();
                controlDefaultPage.showListView();
                break;
            case BizPlayVideoAct.MSG_QUERY_VEDIODETAIL_FAIL:
                // The same unknown-error text is passed for both the error view and the toast
                // variant.
                controlDefaultPage.showErrorViewOrToastError(getResources().getString(R.string.show_http_unknown_error),getResources().getString(R.string.show_http_unknown_error));
                break;
            case BizPlayVideoAct.MSG_INVIDVIDEO_FINISH:
                finish();//直接退出
                break;
            case BizPlayVideoAct.MSG_SHORTVIDEO_SLIE_PLAY:
                handleShortVideoSlide();
                controlDefaultPage.showListView();
                break;
            case BizPlayVideoAct.MSG_SHORTVIDEO_SLIE_PLAY_WITH_SHOP:
                handleShortVideoSlideWithShop();
                controlDefaultPage.showListView();
                break;
            // Forwards the request to whichever short-video fragment exists. The single short
            // video needs the id, album id and token from mBiz, while the sliding ones refresh
            // their current item.
            case BizPlayVideoAct.MSG_SHORTVIDEO_REQUEST_DETAIL:
                if(shortVideoFragment!=null){
                    shortVideoFragment.requestVideoDetail(mBiz.getVedioId(),mBiz.getAlmunIdId(), BizLogin.getOauthToken());
                }
                if(shortVideoSlideFragment!=null){
                    shortVideoSlideFragment.requestCurVideoDetail();
                }
                if(shortVideoSlideWithShopFragment !=null){
                    shortVideoSlideWithShopFragment.requestCurVideoDetail();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected String getChannelName() {
        if (mBiz != null && mBiz.getVideoDetailBean() != null) {
            return mBiz.getVideoDetailBean().getChannelName();
        }
        return null;
    }

    /**
     * A detail with isSmallVideo == 1 goes to the single short-video fragment; any other value
     * uses the normal fragment together with the ad list. A null detail adds nothing, yet the
     * caller still shows the content view.
     */
    private void handleVideoDetail() {
        VideoDetailBean detailBean = mBiz.getVideoDetailBean();
        List<AdBeanNew> adDetailBeans = mBiz.getAdDetailList();
        if(detailBean==null){
            return;
        }
        if(1==detailBean.getIsSmallVideo()){
            addShortVideoFragment(detailBean);
        } else {
            addNormalVideoFragment(detailBean, adDetailBeans);
        }
    }

    private void handleShortVideoSlide(){
        // Column id, start index (default 0) and list all come from the launching intent rather
        // than from mBiz.
        String columnId = getIntent().getStringExtra("INTENT_KEY_COLUMNID");
        int position = getIntent().getIntExtra("INTENT_KEY_STARTINDEX",0);
        // ColumnContentBean must be Serializable to be read here and Parcelable to pass
        // putParcelableArrayList later, or the code would not compile.
        ArrayList<ColumnContentBean> contentBeans = (ArrayList<ColumnContentBean>) getIntent().getSerializableExtra("INTENT_KEY_VIDEOLIST");
        addShortVideoSlideFragment(contentBeans, position,columnId);
    }

    private void handleShortVideoSlideWithShop(){
        String columnId = getIntent().getStringExtra("INTENT_KEY_COLUMNID");
        int position = getIntent().getIntExtra("INTENT_KEY_STARTINDEX",0);
        ArrayList<ShortVideoBean> shortVideoBean = (ArrayList<ShortVideoBean>) getIntent().getSerializableExtra("INTENT_KEY_VIDEOLIST");
        addShortVideoSlideWithShopFragment(shortVideoBean,position,columnId);
    }

    /**
     * Both short-video players are released first, and any existing normal fragment records its
     * play duration before it is removed. That way the time watched on the previous video is
     * collected before the new fragment replaces it.
     */
    private void addNormalVideoFragment(VideoDetailBean detailBean, List<AdBeanNew> adDetailBeans) {
        releasePlayerLocal();
        if (normalVideoFragment != null) {
            normalVideoFragment.collectPlayDuration();
            removeFragment(normalVideoFragment);
            normalVideoFragment = null;
        }
        if (normalVideoFragment == null) {
            normalVideoFragment = (NormalVideoFragmentNew) Fragment.instantiate(this, NormalVideoFragmentNew.class.getName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("video_detail", detailBean);
            bundle.putSerializable("ad_detail", (Serializable)adDetailBeans);
            // open_by_mini tells the fragment that its data came from the float config rather than
            // a fresh request. The credits flag is copied from the intent, defaulting to false.
            bundle.putBoolean("open_by_mini", mBiz.isOpenByMini());
            bundle.putBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG, getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG,false));
            normalVideoFragment.setArguments(bundle);
            // Lets the fragment ask the activity to move to the small window or to open a comment
            // dialog.
            normalVideoFragment.setOperateCallback(normalVideoOperateCallBack);
            addFragment(normalVideoFragment, NormalVideoFragmentNew.class.getSimpleName());
            if(detailBean!=null) {
                // Builds the access record from the detail: channel id, video id and name, plus
                // two empty strings. Content type takes the parent category, type takes the
                // category, and tagid and extendtag take the tag and parent tag.
                CollectGratuityBean collectBean = new CollectGratuityBean(detailBean.getChannelId(),detailBean.getId(),detailBean.getName(),"","");
                collectBean.setContenttype(detailBean.getParentCategoryId());
                collectBean.setType(detailBean.getCategoryId());
                collectBean.setTagid(detailBean.getTagId());
                collectBean.setExtendtag(detailBean.getParentTagId());
                CollectBehaviorManager.getInstance().collectAccessVideo(collectBean);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("video_detail", detailBean);
            bundle.putSerializable("ad_detail",(Serializable)adDetailBeans);
            bundle.putBoolean("open_by_mini", mBiz.isOpenByMini());
            bundle.putBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG, getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG,false));
            normalVideoFragment.setArguments(bundle);
            normalVideoFragment.initCommentFragmt(detailBean.getTopicId(), null, null);
            normalVideoFragment.resetAdView();
            if(detailBean!=null) {
                CollectGratuityBean collectBean = new CollectGratuityBean(detailBean.getChannelId(),detailBean.getId(),detailBean.getName(),"","");
                collectBean.setContenttype(detailBean.getParentCategoryId());
                collectBean.setType(detailBean.getCategoryId());
                collectBean.setTagid(detailBean.getTagId());
                collectBean.setExtendtag(detailBean.getParentTagId());
                CollectBehaviorManager.getInstance().collectAccessVideo(collectBean);
            }
        }
    }

    private void addShortVideoFragment(VideoDetailBean detailBean){
        releasePlayerLocal();
        // Cleared so that back presses, bridge callbacks and the subscribe receiver stop
        // forwarding to the normal fragment, which the replace below detaches.
        normalVideoFragment = null;
        shortVideoFragment = (ShortVideoFragment) Fragment.instantiate(this, ShortVideoFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_KEY_VIDEODETAIL", detailBean);
        bundle.putBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG, getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG,false));
        shortVideoFragment.setArguments(bundle);
        shortVideoFragment.setDoubleClickPraiseListener(doubleClickPraiseListener);
        addFragment(shortVideoFragment,ShortVideoFragment.class.getSimpleName());
        if(detailBean!=null) {
            CollectGratuityBean collectBean = new CollectGratuityBean(detailBean.getChannelId(),detailBean.getId(),detailBean.getName(),"","");
            collectBean.setContenttype(detailBean.getParentCategoryId());
            collectBean.setType(detailBean.getCategoryId());
            collectBean.setTagid(detailBean.getTagId());
            collectBean.setExtendtag(detailBean.getParentTagId());
            CollectBehaviorManager.getInstance().collectAccessVideo(collectBean);
        }
    }

    private void addShortVideoSlideFragment(ArrayList<ColumnContentBean> contentBeans,int position,String tmplId){
        releasePlayerLocal();
        shortVideoSlideFragment = (ShortVideoSlideFragment) Fragment.instantiate(this, ShortVideoSlideFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("INTENT_KEY_VIDEOLIST",contentBeans);
        bundle.putInt("INTENT_KEY_STARTINDEX",position);
        bundle.putString("INTENT_KEY_COLUMNID",tmplId);
        bundle.putBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG, getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG,false));
        shortVideoSlideFragment.setArguments(bundle);
        shortVideoSlideFragment.setDoubleClickPraiseListener(doubleClickPraiseListener);
        addFragment(shortVideoSlideFragment,ShortVideoSlideFragment.class.getSimpleName());
    }

    private void addShortVideoSlideWithShopFragment(ArrayList<ShortVideoBean> contentBeans,int position,String tmplId){
        releasePlayerLocal();
        shortVideoSlideWithShopFragment = (ShortVideoSlideWithShopFragment) Fragment.instantiate(this, ShortVideoSlideWithShopFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("INTENT_KEY_VIDEOLIST",contentBeans);
        bundle.putInt("INTENT_KEY_STARTINDEX",position);
        bundle.putString("INTENT_KEY_COLUMNID",tmplId);
        bundle.putBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG, getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG,false));
        // Only the shop variant also forwards isScreen, moduleId and currentPage from the intent;
        // the ints default to 0.
        bundle.putInt("isScreen",getIntent().getIntExtra("isScreen",0));
        bundle.putString("moduleId",getIntent().getStringExtra("moduleId"));
        bundle.putInt("currentPage",getIntent().getIntExtra("currentPage",0));
        shortVideoSlideWithShopFragment.setArguments(bundle);
        shortVideoSlideWithShopFragment.setDoubleClickPraiseListener(doubleClickPraiseListener);
        addFragment(shortVideoSlideWithShopFragment,ShortVideoSlideWithShopFragment.class.getSimpleName());
    }

    /**
     * replace keeps a single fragment in the container. commitAllowingStateLoss lets the commit go
     * through even when a result arrives after state has been saved, at the cost of the change
     * being lost if that state is later restored.
     */
    private void addFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment, tag);
        ft.commitAllowingStateLoss();
    }

    private void removeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void playProgram(String msgParam) {
        KLog.d(msgParam);
        H5PlayProgramBean bean = JSON.parseObject(msgParam, H5PlayProgramBean.class);
    }

    /**
     * Parsing happens on the calling thread, and the bean update runs on the UI thread. An operate
     * of 1 adds one to the stored praise count and sets praiseFlag 2; any other value subtracts
     * one and sets flag 1. For example, count 10 with operate 1 becomes 11. The fragment receives
     * the count sent in the message, not the local one.
     */
    @Override
    public void notifyPraise(final String msgParam) {
        KLog.d(msgParam);
        final H5PraiseBean bean = JSON.parseObject(msgParam, H5PraiseBean.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    if(bean.getOperate()==1) {
                        int count = mBiz.getVideoDetailBean().getPraiseCount();
                        count++;
                        mBiz.getVideoDetailBean().setPraiseFlag(2);
                        mBiz.getVideoDetailBean().setPraiseCount(count);
                    } else {
                        int count = mBiz.getVideoDetailBean().getPraiseCount();
                        count--;
                        mBiz.getVideoDetailBean().setPraiseFlag(1);
                        mBiz.getVideoDetailBean().setPraiseCount(count);
                    }
                    if (normalVideoFragment != null) {
                        normalVideoFragment.updatePraiseView(bean.getOperate()==1, bean.getCount());
                    }
                }
            }
        });

    }

    /**
     * Mirrors notifyPraise for hiss, but with the opposite status values. An operate of 1 adds one
     * and sets userHissStatus 1; any other value subtracts one and sets status 2.
     */
    @Override
    public void notifyHiss(final String msgParam) {
        KLog.d(msgParam);
        final H5HissBean bean = JSON.parseObject(msgParam, H5HissBean.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    if(bean.getOperate()==1) {
                        int count = mBiz.getVideoDetailBean().getHissCount();
                        count++;
                        mBiz.getVideoDetailBean().setUserHissStatus(1);
                        mBiz.getVideoDetailBean().setHissCount(count);
                    } else {
                        int count = mBiz.getVideoDetailBean().getHissCount();
                        count--;
                        mBiz.getVideoDetailBean().setUserHissStatus(2);
                        mBiz.getVideoDetailBean().setHissCount(count);
                    }
                    if (normalVideoFragment != null) {
                        normalVideoFragment.updateHissView(bean.getOperate()==1, bean.getCount());
                    }
                }
            }
        });
    }

    /**
     * An operate of 1 stores collection 2, and any other value stores 1. A JSON parse error is
     * logged and leaves the stored value unchanged. This runs on the calling thread and does not
     * refresh any view.
     */
    @Override
    public void notifyCollectProgram(String msgParam) {
        KLog.d("notifyCollectProgram:" + msgParam);
        int collFlag = 1;
        try {
            JSONObject object = JSONObject.parseObject(msgParam);
            collFlag = object.getIntValue("operate") == 1 ? 2 : 1;
            mBiz.getVideoDetailBean().setCollection(collFlag);
        } catch (JSONException e) {
            KLog.e(e);
        }

    }

    @Override
    public void notifysubscriber(String msgParam) {
        // The channel id, name and host icon come from the current detail; only the operate value
        // comes from the message.
        H5ChannelSubscribeBean bean = JSON.parseObject(msgParam, H5ChannelSubscribeBean.class);
        bizSubsribe.subscribe(this, mBiz.getVideoDetailBean().getChannelId(), mBiz.getVideoDetailBean().getChannelName(), mBiz.getVideoDetailBean().getHostUserIcon(), bean.getOperate());
    }

    /**
     * Passes the raw string on unparsed; empty or null input is ignored before the UI-thread post.
     */
    @Override
    public void setKeyFramesData(final String msgParam) {
        KLog.d("视频打点数据：" + msgParam);
        if (TextUtils.isEmpty(msgParam)) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (normalVideoFragment!=null){
                    normalVideoFragment.setKeyFramesData(msgParam);
                }
            }
        });

    }

    /**
     * Unlike setKeyFramesData, this parses the string into a VideoDotBean before posting. Any
     * parse exception is logged, and nothing reaches the fragment.
     */
    @Override
    public void setKeyFrames(final String msgParam) {
        KLog.d("视频打点数据：" + msgParam);
        if (TextUtils.isEmpty(msgParam)) {
            return;
        }
        try {
            final VideoDotBean keyFrame = JSON.parseObject(msgParam, VideoDotBean.class);
            if (keyFrame!=null){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (normalVideoFragment!=null){
                            normalVideoFragment.setKeyFrames(keyFrame);
                        }
                    }
                });
            }
        }catch (Exception e){
            KLog.e(e);
        }
    }

    @Override
    public void goback() {

    }

    /**
     * Comment path used when the detail has no channel topic id. It requires login, and when
     * channel info exists it refuses to proceed if the status code is anything other than "10001",
     * showing the code in a toast. It then joins the room through the single-message web view
     * before showing the dialog.
     */
    private void showSendCommentDialog(int type) {
        if(!GotoActivityHelper.checkLogin(this)){
            return;
        }
        if(getSingleChannelInfo()!=null && !"10001".equals(getSingleChannelInfo().getStatuscode())){
            showToast(String.format("当前网络异常，暂不能评论(%s)",getSingleChannelInfo().getStatuscode()));
            return;
        }
        H5JoinRoomBean bean = mBiz.initJoinRoomBean();
        if (bean == null) {
            return;
        }
        mSingleMsgWebView.loadUrl(YFJSInterface.getH5JoinRoom(bean));
        KLog.d(type);
        // The dialog is reused while the same show method is used. Switching show methods creates
        // a new dialog with that method's send callback.
        if (mCommentDialogView == null || mCommentDialogByTIM) {
            mCommentDialogByTIM = false;
            mCommentDialogView = new TopicDialogView(this, new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String text, String picfile) {

                    // Newlines become spaces before the text goes into the bridge message, so
                    // "a\nb" is sent as "a b".
                    H5SingleMessageBean bean = mBiz.initSingleMsgBean(text.replace('\n', ' '));
                    if (bean != null) {
                        mSingleMsgWebView.loadUrl(YFJSInterface.getH5SingleMessage(bean));
                    }
                    return false;
                }
            });
        }
        mCommentDialogView.setEnableImage(false);
        mCommentDialogView.show();
    }

    /**
     * Comment path used when a channel topic id exists. It sends through the comment fragment if
     * one is present, otherwise by topic id, otherwise it shows a failure toast.
     */
    private void showSendCommentDialogByTIM(int type) {
        if(!GotoActivityHelper.checkLogin(this)){
            return;
        }
        KLog.d(type);
        if (mCommentDialogView == null || !mCommentDialogByTIM) {
            mCommentDialogByTIM = true;
            mCommentDialogView = new TopicDialogView(this, new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String text, String picfile) {
                    if(getCommentFragment() != null) {
                        getCommentFragment().sendTxtMsg(text,"",picfile);
                    } else {
                        String topicId = "";
                        if(mBiz.getVideoDetailBean()!=null){
                            topicId = mBiz.getVideoDetailBean().getTopicId();
                        }
                        if(!TextUtils.isEmpty(topicId)){
                            sendCommentTxt(text,topicId);
                        }else {
                            showToast("发送失败(10001)");
                            KLog.e("no webview, no topicid");
                        }
                    }
                    // The comment action is recorded whenever a detail exists, even if the send
                    // above fell through to the failure toast.
                    if(mBiz.getVideoDetailBean()!=null) {
                        VideoDetailBean bean = mBiz.getVideoDetailBean();
                        CollectBehaviorManager.getInstance().collectCommentAction(bean.getChannelId(),bean.getId(),bean.getName(),bean.getParentCategoryId(),bean.getCategoryId(),bean.getParentTagId(),bean.getTagId());
                    }

                    return false;
                }
            });
        }
        mCommentDialogView.setEnableImage(false);
        mCommentDialogView.show();
    }

    /**
     * Field initializer, so the callback exists before addNormalVideoFragment hands it to the
     * fragment.
     */
    private NormalVideoFragmentNew.NormalVideoOperateCallBack normalVideoOperateCallBack = new NormalVideoFragmentNew.NormalVideoOperateCallBack() {
        @Override
        public boolean onChange2MinWindow(GalnefenVideoView mGalnefenVideoView, VideoListener videoListener, boolean isTempNoti) {
            // The float config is built on the first switch to the small window after each load.
            // Later switches reuse it as it was first built.
            if (config == null) {
                config = new FloatViewConfig();
                config.setPageId(mBiz.getVideoDetailBean().getId());
                config.setContext(PlayVedioNewActivity.this);
                config.setPageType(6);
                config.setProgramId(mBiz.getVideoDetailBean().getId());
                config.setAlbumId(mBiz.getAlmunIdId());
                config.setVideoDetailBean(mBiz.getVideoDetailBean());
                config.setAdBeanList(mBiz.getAdDetailList());
                FloatViewManager.getInstance().setConfig(config);
            }
            // With isTempNoti the float window stays hidden and this page stays open, while the
            // player and its listener move to FloatViewManager. Otherwise the float window is
            // shown, the player is handed over, and this page finishes. Both branches report true.
            mIsTempNoti = isTempNoti;
            if(mIsTempNoti) {
                FloatViewManager.getInstance().setShowFloat(false);
                FloatViewManager.getInstance().setPlayerByVideo(mGalnefenVideoView);
                FloatViewManager.getInstance().setVideoListener(videoListener);
            } else {
                FloatViewManager.getInstance().setShowFloat(true);
                FloatViewManager.getInstance().setPlayerByVideo(mGalnefenVideoView);
                finish();
            }
            return true;
        }

        @Override
        public void onSendComment(int type) {
            // An empty channel topic id selects the web view path; a non-empty one selects the
            // path through the comment fragment.
            if(TextUtils.isEmpty(getChannelTopicId())){
                showSendCommentDialog(type);
            }else{
                showSendCommentDialogByTIM(type);
            }
        }
    };

    @Override
    protected BaseTopicFragment getCommentFragment() {
        // Used by showSendCommentDialogByTIM; only the normal video fragment offers a comment
        // fragment.
        if (normalVideoFragment != null) {
            return normalVideoFragment.getCommentFragment();
        }
        return null;
    }

    @Override
    protected String getChannelTopicId(){
        // Returns an empty string when no detail has loaded yet, which sends onSendComment down
        // the web view path.
        return mBiz.getVideoDetailBean()!=null ? mBiz.getVideoDetailBean().getChannelTopicid():"";
    }

    @Override
    public String getPageTitle() {
        if (mBiz != null && mBiz.getVideoDetailBean() != null) {
            return mBiz.getVideoDetailBean().getName();
        }
        return "";
    }

    /**
     * Base finish handling and intent handling run before finish() closes the page.
     */
    private void handleFinish() {
        handleActFinish();
        dealWithIntent();
        finish();
    }

    /**
     * Created at construction, so the instance is ready when onCreate registers it. Missing
     * operate and count extras default to 0, and results reach only the normal video fragment.
     */
    private BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.elnenix.yangfan.broadcast.channelsubscribe.result".equals(action)) {
                int operate = intent.getIntExtra("operate", 0);
                String channelId = intent.getStringExtra("channelid");
                int count = intent.getIntExtra("count", 0);
                if (normalVideoFragment != null) {
                    normalVideoFragment.onSubscribeResult(channelId, operate, count);
                }
            }
        }
    };

    /**
     * Delivered through the event bus that needRegistEventBus enables. The data reloads only when
     * the event id equals the current detail's album id: with album "x", an event for "x" reloads
     * and one for "y" is ignored.
     */
    public void onEventMainThread(ChargeResultEvent event) {
        KLog.i("Receive ChargeResultEvent");
        if (event == null || TextUtils.isEmpty(event.getId()) || mBiz.getVideoDetailBean() == null || !event.getId().equals(mBiz.getVideoDetailBean().getAlbumId())) {
            return;
        }
        controlDefaultPage.showLoadingView();
        mBiz.startRequestData();
    }

    public AdBeanNewItem getStripeAd() {
        // Returns null instead of failing when called before onCreate has built mBiz.
        if (mBiz == null) {
            return null;
        }
        return mBiz.getStripeAd();
    }

    @Override
    protected void setNoticeBannerInfo() {

    }

    @Override
    protected ChannelNoticeBanner getChannelNoticeBanner() {
        return null;
    }

    @Override
    protected String getContentId() {
        return "";
    }

    @Override
    protected FrameLayout getShowInterMsgController() {
        return null;
    }

    @Override
    protected BaseVideoView getViewController() {
        return null;
    }

    @Override
    public void contribute() {

    }

    private void closeMiniView() {
        FloatViewManager.getInstance().cancelNotification();
    }

    private XQPushBean getXQPushBean() {
        return null;
    }

    @Override
    public boolean handleChannelMessage(H5ChannelMessageBean msgParam) {
        return false;
    }

    @Override
    public void setContentId(String contentId) {

    }

    @Override
    public String getcontentdetails(String msgParam) {
        return null;
    }

    @Override
    public boolean popForm(String msgParam) {
        return false;
    }

    @Override
    public void closeForm(WebView mWebView) {

    }

    @Override
    public void setShareConfig(String msgParam) {

    }

    @Override
    public boolean userLogin() {
        return false;
    }

    @Override
    public void userTokenInvalid(String msgParam) {

    }

    /**
     * Shared by all three short-video fragments. Each double tap passes its x and y to
     * praiseAnimationView, which initView creates before any fragment can be added.
     */
    private BaseVideoFragment.OnDoubleClickPraiseListener doubleClickPraiseListener = new BaseVideoFragment.OnDoubleClickPraiseListener(){
        @Override
        public void onDoublePraise(float x,float y) {
            praiseAnimationView.addAnimationView(x,y);
        }
    };
}
