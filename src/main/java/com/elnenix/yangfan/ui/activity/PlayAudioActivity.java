/*
 * Shows the detail page and player for one audio item. BizPlayAudioAct reads the intent, or the
 * floating-player config when the page was opened from the floating window, and reports results
 * through handler messages. On those messages this activity places a NormalAudioDetailFragment in
 * the container, posts an "audio.show.certain" AudioBeanEvent and records an access behavior.
 * BizControlDefaultPage switches between the loading, error and content views, and lifecycle calls
 * are forwarded to mBiz. Moving to the floating player hands the player controller to
 * FloatViewManager and finishes. EventBus events reload the page after the current album is paid
 * for, or switch to another episode. Most player and H5 interface callbacks only log or return
 * fixed defaults.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.GalnefenVideoView;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.AudioBeanEvent;
import com.elnenix.yangfan.event.bean.ChargeResultEvent;
import com.elnenix.yangfan.http.bean.AudioDetailBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizPlayAudioAct;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectLookNewsBean;

public class PlayAudioActivity extends BaseIPlayerActivity {
    private BizPlayAudioAct mBiz;
    /**
     * Non-null only while a detail fragment is shown; releasePlayer resets it, and onNewIntent
     * uses it to decide whether to reuse the current screen.
     */
    private NormalAudioDetailFragment mAudioDetailFragment;
    private BizControlDefaultPage controlDefaultPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_layout);
        // initView must run first, because initBiz calls controlDefaultPage.showLoadingView.
        initView();
        initBiz();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.d();
        String audioId = intent.getStringExtra("audioId");
        // An intent for the audio already loaded is ignored; only a different audioId triggers a
        // reload.
        if (!mBiz.getAudioId().equals(audioId)) {
            // Replaces the stored intent so later getIntent calls, including the credits flag read
            // in addNormalAudioFragment, see the new extras.
            setIntent(intent);
            //播放中处理换一集
            if (mAudioDetailFragment != null) {
                // With a fragment already shown, the biz is simply re-driven with the new intent.
                // Otherwise the loading view is shown and resetBiz rebuilds the page.
                mBiz.setIntentData(getIntent());
                mBiz.onActivityCreate();
            } else {
                //其他情况重做界面
                controlDefaultPage.showLoadingView();
                resetBiz();
            }
        }
    }

    private void initBiz() {
        mBiz = new BizPlayAudioAct(this, mHandler);
        mBiz.setIntentData(getIntent());
        controlDefaultPage.showLoadingView();
        // When opened from the floating window, the data comes from FloatViewManager's config
        // instead of a new request. Otherwise the floating player is paused before the normal load
        // starts.
        if (mBiz.isOpenByFloat()) {
            mBiz.setInfoByConfig(FloatViewManager.getInstance().getConfig());
        } else {
            FloatViewManager.getInstance().pausePlay();
            mBiz.onActivityCreate();
        }
    }

    private void resetBiz() {
        KLog.d();
        // Releases any current fragment's player before the biz reloads.
        releasePlayer();
        if (mBiz == null) {
            mBiz = new BizPlayAudioAct(this, mHandler);
        }
        mBiz.setIntentData(getIntent());
        mBiz.onActivityCreate();
    }

    private void initView() {
        controlDefaultPage = new BizControlDefaultPage(this,
                findViewById(R.id.container),
                findViewById(R.id.noDataView),
                findViewById(R.id.loadView),
                findViewById(R.id.errorView),
                (TextView) findViewById(R.id.error_msg),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry from the error view shows loading again and repeats the request.
                        controlDefaultPage.showLoadingView();
                        mBiz.startRequestData();
                    }
                });
    }


    @Override
    protected void onPause() {
        super.onPause();
        mBiz.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBiz.onActivityDestory();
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
        // The fragment gets the first chance to consume back; true means it handled the press and
        // the activity stays open.
        if (mAudioDetailFragment != null) {
            if (mAudioDetailFragment.onBackPressed()) {
                return;
            }
        }
        releasePlayer();
        handleFinish();
    }

    /**
     * Calls releasePlayView and drops the reference, so a second call does nothing.
     */
    private void releasePlayer() {
        if (mAudioDetailFragment != null) {
            mAudioDetailFragment.releasePlayView();
            mAudioDetailFragment = null;
        }
    }

    @Override
    protected void handleActMessage(Message handlerMessage) {
        super.handleActMessage(handlerMessage);
        // MSG_QUERY_OTHERAUDIO_SUCCESS and MSG_QUERY_OTHERAUDIO_FAIL both lead to showing the
        // detail, so the result of that second query does not block the page. The content view is
        // shown even when handleAudioDetail returns early on a null detail.
        switch (handlerMessage.what) {
            case BizPlayAudioAct.MSG_QUERY_AUDIODETAIL_FAIL:
                controlDefaultPage.showErrorViewOrToastError(
                        getResources().getString(R.string.show_http_unknown_error),
                        getResources().getString(R.string.show_http_unknown_error));
                break;
            case BizPlayAudioAct.MSG_QUERY_OTHERAUDIO_SUCCESS:
            case BizPlayAudioAct.MSG_QUERY_OTHERAUDIO_FAIL:
                handleAudioDetail();
                controlDefaultPage.showListView();
                break;
            case BizPlayAudioAct.MSG_INVIDAUDIO_FINISH:
                finish();
                break;
        }
    }


    private void handleAudioDetail() {
        AudioDetailBean audioDetailBean = mBiz.getAudioDetailBean();
        if (audioDetailBean == null) {
            return;
        }
        //目前加载的均为普通音频
        addNormalAudioFragment(audioDetailBean);
        // This activity's own AudioBeanEvent handler ignores the "audio.show.certain" type, since
        // it only acts on "audio.play.certain".
        EventBusHelper.postEvent(new AudioBeanEvent("audio.show.certain", mBiz.getAudioDetailBean().getId(), mBiz.getAudioDetailBean().getAlbumId()));
    }

    private void addNormalAudioFragment(final AudioDetailBean audioDetailBean) {
        // Releases the previous fragment's player before creating a new instance; addFragment then
        // replaces the old fragment in the container.
        releasePlayer();
        mAudioDetailFragment = (NormalAudioDetailFragment) Fragment.instantiate(this,
                NormalAudioDetailFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_detail", audioDetailBean);
        bundle.putSerializable("audio_album", mBiz.getAlbumList());
        bundle.putBoolean("open_by_float", mBiz.isOpenByFloat());
        // The credits-task flag comes from the current intent and defaults to false; intents built
        // from "audio.play.certain" events set it to true.
        bundle.putBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG,
                getIntent().getBooleanExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, false));
        mAudioDetailFragment.setArguments(bundle);
        mAudioDetailFragment.setNormalAudioOperateCallBack(mCallBack);
        addFragment(mAudioDetailFragment, NormalAudioDetailFragment.class.getSimpleName());

        //行为收集-音频
        addBehavior(audioDetailBean);
    }

    private void addBehavior(AudioDetailBean audioDetailBean) {
        if (audioDetailBean != null) {
            CollectLookNewsBean collectLookNewsBean = new CollectLookNewsBean(
                    audioDetailBean.getChannelId(), audioDetailBean.getId(), audioDetailBean.getModelUrl(),
                    audioDetailBean.getParentCategoryId(), audioDetailBean.getCategoryId(), "", audioDetailBean.getTagId(),
                    audioDetailBean.getParentTagId(), audioDetailBean.getName());
            CollectBehaviorManager.getInstance().collectAccessAudio(collectLookNewsBean);
        }
    }

    /**
     * Builds the floating-player config from the biz state, passes the fragment's controller to
     * FloatViewManager, and then finishes. releasePlayer is not called on this path, so the
     * controller handed over is not released here.
     */
    private NormalAudioDetailFragment.NormalAudioOperateCallBack mCallBack = new NormalAudioDetailFragment.NormalAudioOperateCallBack() {
        @Override
        public void onChange2FloatView(GalnefenVideoView controller) {
            FloatViewConfig config = new FloatViewConfig();
            config.setPageId(mBiz.getAudioDetailBean().getId());
            config.setContext(PlayAudioActivity.this);
            config.setPageType(24);
            config.setAlbumId(mBiz.getAlbumId());
            config.setAudioId(mBiz.getAudioId());
            config.setAudioDetailBean(mBiz.getAudioDetailBean());
            config.setAlbumListBean(mBiz.getAlbumList());
            FloatViewManager.getInstance().setConfig(config);
            FloatViewManager.getInstance().setPlayerByAudio(controller);
            dealWithIntent();
            finish();
        }
    };

    private void addFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment the container held before adding this one.
        transaction.replace(R.id.container, fragment, tag);
        transaction.commit();
    }

    /**
     * From here on, the web and player interface callbacks either log their parameters, do
     * nothing, or return fixed values such as false, null or "".
     */
    @Override
    public void playProgram(String params) {
        KLog.d(params);
    }

    @Override
    public void contribute() {

    }

    @Override
    public void notifyPraise(String params) {
        KLog.d(params);
    }

    @Override
    public void notifyHiss(String params) {
        KLog.d(params);
    }

    @Override
    public void notifyCollectProgram(String params) {
        KLog.d(params);
    }

    @Override
    public void notifysubscriber(String params) {
        KLog.d(params);
    }

    @Override
    public void setKeyFramesData(String param) {
        KLog.d(param);
    }

    @Override
    public void setKeyFrames(String param) {
        KLog.d(param);
    }

    @Override
    public boolean userLogin() {
        return false;
    }

    @Override
    public void userTokenInvalid(String params) {

    }

    @Override
    public boolean handleChannelMessage(H5ChannelMessageBean h5ChannelMessageBean) {
        return false;
    }

    @Override
    protected FrameLayout getShowInterMsgController() {
        return null;
    }

    @Override
    protected String getContentId() {
        return "";
    }

    @Override
    protected String getChannelTopicId() {
        // Returns "" when no detail has loaded yet.
        return mBiz.getAudioDetailBean() != null ? mBiz.getAudioDetailBean().getChannelTopicid() : "";
    }

    @Override
    protected String getChannelName() {
        // Unlike getPageTitle, this returns null rather than "" when the biz or its detail is
        // missing.
        return (mBiz != null && mBiz.getAudioDetailBean() != null) ? mBiz.getAudioDetailBean().getChannelName() : null;
    }

    @Override
    public String getPageTitle() {
        return (mBiz != null && mBiz.getAudioDetailBean() != null) ? mBiz.getAudioDetailBean().getName() : "";
    }

    @Override
    public String getcontentdetails(String params) {
        return null;
    }

    @Override
    public boolean popForm(String params) {
        return false;
    }

    @Override
    public void closeForm(WebView webView) {

    }

    @Override
    public void setContentId(String params) {

    }

    @Override
    public void goback() {
    }

    @Override
    public void setShareConfig(String params) {

    }

    /**
     * Runs the base activity's finish handling and dealWithIntent before finish.
     */
    private void handleFinish() {
        handleActFinish();
        dealWithIntent();
        finish();
    }

    @Override
    protected boolean isFragmentAchieveBar() {
        return true;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected ChannelNoticeBanner getChannelNoticeBanner() {
        return null;
    }

    @Override
    protected BaseVideoView getViewController() {
        return null;
    }

    @Override
    protected void setNoticeBannerInfo() {

    }

    /**
     * 收到支付成功后消息
     */
    public void onEventMainThread(final ChargeResultEvent event) {
        // Reloads only when the paid id equals the current album id. For example, an event id "A1"
        // with detail album "A1" shows loading and requests the data again; any other id, or a
        // null detail, is ignored.
        KLog.i("Receive ChargeResultEvent");
        if (event != null && !TextUtils.isEmpty(event.getId()) && mBiz.getAudioDetailBean() != null && event.getId().equals(mBiz.getAudioDetailBean().getAlbumId())
                ) {
            //显示刷新view并重新从网络获取数据
            controlDefaultPage.showLoadingView();
            mBiz.startRequestData();
        }
    }


    public void onEventMainThread(AudioBeanEvent event) {
        System.out.println("-----------收到消息, 指定播放");
        System.out.println("-----------收到消息:" + event.getAlbumId());
        System.out.println("-----------收到消息, type:" + event.getType());
        // Only "audio.play.certain" is acted on. It builds a fresh intent with the audio and album
        // ids, open_by_float false and the credits flag true, and passes it straight to
        // onNewIntent, so the same-audioId check still applies.
        switch (event.getType()) {
            case "audio.play.certain":
                String audioId = event.getAudioId();
                String albumId = event.getAlbumId();
                Intent intent = new Intent();
                intent.putExtra("audioId", audioId);
                intent.putExtra("albumId", albumId);
                intent.putExtra("open_by_float", false);
                intent.putExtra(BaseActivityBiz.DO_CREDITS_TASK_FLAG, true);
                onNewIntent(intent);
                break;
            default:
                break;
        }
    }
}
