/*
 * Runs the detail page for a single audio item: a player at the top, a collapsing title bar, a
 * list of header modules (subscribe, detail header, reward, recommendations) and a comment list
 * with a bottom action menu. onCreate reads the arguments into mBiz, which holds the
 * AudioDetailBean that almost every other method reads and updates. onCreateView then builds the
 * title, the player and the header modules. The loading view stays visible until every module has
 * reported through onModuleInited; only then are the action menu and the comment fragment
 * attached. Player callbacks from VideoListener keep the title state, the media notification and
 * play statistics in step. Praise, collect, subscribe and reward results from the base class
 * update both the views and the shared bean.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.topic.actionbar.MenuItemClickListener;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.ui.CommentFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonHeaderView;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ListensDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.event.bean.CommentSendEvent;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.MediaNotificationUtil;
import com.elnenix.yangfan.http.bean.AudioDetailBean;
import com.elnenix.yangfan.http.bean.RewardResultBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.player.GalnefenAudioController;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.NormalVedioHeaderAdapter;
import com.elnenix.yangfan.ui.biz.BizBaseDetailFragment;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizNormalAudioFragmt;
import com.elnenix.yangfan.ui.biz.BizShoutRedEnvelopesAct;
import com.elnenix.yangfan.ui.biz.ChargeContentCheckHelper;
import com.elnenix.yangfan.ui.module.AudioDetailHeaderView;
import com.elnenix.yangfan.ui.module.BaseItemModuleView;
import com.elnenix.yangfan.ui.module.BaseRequestItemModuleView;
import com.elnenix.yangfan.ui.module.OnUserOperateCallBack;
import com.elnenix.yangfan.ui.module.RecommendItemView;
import com.elnenix.yangfan.ui.module.RewardItemView;
import com.elnenix.yangfan.ui.module.SubscribeItemView;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormalAudioDetailFragment extends BaseDetailFragment implements BaseRequestItemModuleView.ModuleInitListener,OnUserOperateCallBack, View.OnClickListener, AudioDetailHeaderView.OnPageLoadListener, VideoListener {
    public static final String MOBILE_TXT = "mobile_txt";
    /*app 是否需要执行积分任务*/
    private boolean needDoCreditsTask = false;
    /*app 积分任务是否执行过*/
    private boolean creditsTaskDone = false;

    /**
     * Lets the host take over the player. onBackPressed hands mAudioPlayer to it while audio is
     * playing, so playback can continue outside this page instead of being released.
     */
    public interface NormalAudioOperateCallBack{
        void onChange2FloatView(GalnefenVideoView player);
    }

    private View mLoadingView;
    private View mContainer;

    /**
     * Created in onCreate before any view exists. initPage, createItemView and every click handler
     * read the AudioDetailBean through it, so it must not be replaced after the views are built.
     */
    private BizNormalAudioFragmt mBiz;

    private GalnefenVideoView mAudioPlayer;//音频播放
    /**
     * Comes from mBiz and is shared with the controller. onComplete uses it to save the play
     * record and then advance to the next item.
     */
    private GalnefenAudioController.GalnefenAudioCallBack mAudioCallBack;

    private FrameLayout mPlayerContainer;
    private GalnefenAudioController mAudioController;

    private Toolbar mTitle;

    private ImageView mBack;
    private ImageView mShareBtn;
    private TextView mTitleState;

    private CommonHeaderView mHeaderView;
    private NormalVedioHeaderAdapter mHeaderAdapter;//头部布局的适配器
    private SubscribeItemView mSubItem;
    private AudioDetailHeaderView mHeaderItem;
    private RewardItemView mRewardItem;

    /**
     * Records the load result of each header module. When its key count equals the adapter's item
     * count, all modules are settled. Because it is a map, a module that reports twice does not
     * count twice.
     */
    private Map<BaseItemModuleView, Boolean> mModuleStateMap;

    /**
     * Stays null until all modules have reported, because initCommentFragmt runs only from
     * onModuleInited. Code that may run earlier checks it for null.
     */
    private CommentFragment mCommentFragment;

    private AppBarLayout mAudioAppBar;

    private FrameLayout mBottomContainer;
    private TopicActionMenu mActionMenu;

    private NormalAudioOperateCallBack mCallBack;

    /**
     * Configured in onCreate with the album id and content id. The same instance is passed to the
     * audio controller and the detail header, so purchase prompts refer to one content.
     */
    private ChargeContentCheckHelper mHelper;

    /**
     * Built lazily on the first comment request and then reused, so its listener is attached only
     * once.
     */
    private TopicDialogView mCommentDialogView = null;


    /*-----------------------------手机号绑定 -----------------------------*/
    public static final int ACTIVITY_REQUEST_CODE_BIND = 102;
    /**
     * Red packet entry icon. It is made visible only by redPacketListener.onValidInteractive and
     * hidden again after a lottery result.
     */
    private ImageView jhbIv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBiz must parse the arguments before the next lines, because the charge helper and the
        // red packet query both read ids from its bean. The literal 24 passed here is the same one
        // passed in add2PlayList, showNotification and onVideoStarted.
        mBiz = new BizNormalAudioFragmt(mHandler, mActivity);
        mBiz.getArguments(getArguments());
        mHelper = new ChargeContentCheckHelper(mActivity);
        mHelper.setContentInfo(mBiz.getAudioDetailBean().getAlbumId(), mBiz.getAudioDetailBean().getId());
        queryHBActivity(mBiz.getAudioDetailBean().getId(), 24,  getActivity(),redPacketListener);

        if (getArguments() != null){
            // Defaults to false when there are no arguments or the flag is absent, so the credits
            // task in onVideoStarted then never runs.
            needDoCreditsTask = getArguments().getBoolean(BaseActivityBiz.DO_CREDITS_TASK_FLAG,false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_audio_normal_new, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Receives the outcome of the red packet query from onCreate. The query can answer before
     * onCreateView has assigned jhbIv, hence the null checks. The listener passes itself to
     * pickUpRedPacket, so a later lottery result comes back to onSuccessLottery here and hides the
     * icon.
     */
    private BaseDetailFragment.PickUpRedPacketListener redPacketListener = new BaseDetailFragment.PickUpRedPacketListener() {
        @Override
        public void onValidInteractive(final int wid) {
            if (jhbIv != null) {
                jhbIv.setVisibility(View.VISIBLE);
                jhbIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isFastDoubleClick()) {
                            return;
                        }
                        /*判断是否需要绑定手机号逻辑*/
                        if (TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION,"0"),"1")){
                            // checkIsBindPhone returns true when it had to show the bind dialog.
                            // In that case the red packet pick-up is abandoned for this click.
                            if (checkIsBindPhone())return;
                        }
                        //红包
                        BizShoutRedEnvelopesAct pbiz = new BizShoutRedEnvelopesAct(null, getActivity());
                        pbiz.pickUpRedPacket(wid, redPacketListener);
                    }
                });
            }
        }

        @Override
        public void onSuccessLottery(boolean isSuccess) {
            if (jhbIv != null) {
                jhbIv.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        KLog.d();
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.d();
        // Casts the host to PlayAudioActivity, so this fragment only works inside that activity.
        // When the host asks for a refresh, the player is released instead of resumed.
        if (((PlayAudioActivity) mActivity).isResumeRefresh()) {
            releasePlayView();
        } else {
            mAudioPlayer.resume();
        }
    }

    private void initView(View view) {
        // The title must be built before initPage. For a reused paused player, initPage calls
        // onVideoPaused, which writes into mTitleState.
        initTitle(view);
        initPage(view);
        initDetailView(view);
        jhbIv = (ImageView) view.findViewById(R.id.jhb_icon);
    }

    private void initPage(View contentView) {
        mPlayerContainer = contentView.findViewById(R.id.audio_player);

        mLoadingView = contentView.findViewById(R.id.loadView);
        mContainer = contentView.findViewById(R.id.container);
        mBottomContainer = (FrameLayout) contentView.findViewById(R.id.bottom_line);

        // The container is drawn under the status bar by the immersion setup, so its height is the
        // player dimension plus the status bar height. For example, 600 px plus 60 px gives 660
        // px.
        ViewGroup.LayoutParams layoutParams = mPlayerContainer.getLayoutParams();
        int playerHeight = getResources().getDimensionPixelOffset(R.dimen.audio_player_height_with_pic);
        int statusHeight = CommonUtil.getStatusBarHeight(mActivity);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = playerHeight + statusHeight;
        mPlayerContainer.setLayoutParams(layoutParams);

        // When the page was opened from the floating player, its existing view and playback are
        // taken over and the float is closed. Otherwise a new view is created and any floating
        // playback is paused so that two players do not sound at once.
        if (mBiz.isOpenByFlaot()) {
            KLog.d("resume detail play");
            mAudioPlayer = FloatViewManager.getInstance().getVideoView();
            FloatViewManager.getInstance().closeFloat(false);
        } else {
            mAudioPlayer = new GalnefenVideoView(mActivity);
            FloatViewManager.getInstance().pausePlay();
        }
        mPlayerContainer.addView(mAudioPlayer);

        Point deviceSize = CommonUtil.getDeviceSize(mActivity);
        // The loading view fills the screen left below the title and the player. For example, 1920
        // − 60 (status bar) − 120 (navigation bar) − 150 (title) − 600 (player) = 990 px.
        int loadViewHeight = deviceSize.y - CommonUtil.getStatusBarHeight(mActivity) - CommonUtil.getNavigationBarHeight(mActivity) - getResources().getDimensionPixelOffset(R.dimen.audio_page_title)
                - playerHeight;
        KLog.d("loadViewHeight : " + loadViewHeight + " playerHeight : " + playerHeight);

        ViewGroup.LayoutParams layoutParams2 = mLoadingView.getLayoutParams();
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams2.height = loadViewHeight;
        mLoadingView.setLayoutParams(layoutParams2);

        // The content stays hidden until onModuleInited sees every module settled.
        mLoadingView.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);

        mAudioController = new GalnefenAudioController(mActivity);

        mAudioCallBack = mBiz.createAudioPlayerCallback();
        // The controller is told up front whether the content is charged, and at what price. This
        // lets it show the cover and the purchase path instead of normal controls.
        mAudioController.setNeedCharge(mBiz.isNeedChage())
                .setAudioCover(mBiz.getAudioCover())
                .setChargeMoney(mBiz.getAudioDetailBean().getAlbumCharges())
                .setChargeHelper(mHelper)
                .setCallBack(mAudioCallBack)
                .show();

        mAudioPlayer.setContainerBackVisible(false);
        mAudioPlayer.setVideoController(mAudioController);
        mAudioPlayer.setVideoListener(this);
        KLog.d("mData.getPlayUrl() : " + mBiz.getAudioDetailBean().getPlayUrl());
        // Playback is only started or synced when there is a play URL and the content needs no
        // charge. Charged content leaves the player idle behind the controller.
        if (!TextUtils.isEmpty(mBiz.getAudioDetailBean().getPlayUrl())) {
            if (!mBiz.isNeedChage()){
                if (mBiz.isOpenByFlaot()) {
                    int playState = mAudioPlayer.getCurrentPlayState();
                    KLog.d("getCurrentPlayState : " + playState);
                    // 4 为暂停状态
                    if (playState == 4) {
                        // A reused paused player produces no new paused callback, so the title and
                        // the notification are set to paused here.
                        onVideoPaused();
                    }
                    // The new controller has no history, so it copies both states from the reused
                    // player.
                    mAudioController.setPlayState(playState);
                    mAudioController.setPlayerState(mAudioPlayer.getCurrentPlayerState());

                } else {
                    // The player is released before a URL is set, so the new view starts from a
                    // reset state.
                    mAudioPlayer.release();
                    mAudioPlayer.setUrl(mBiz.getAudioDetailBean().getPlayUrl());
                    mAudioPlayer.start();
                }
            }
        }

    }

    private void initTitle(View contentView) {
        mBack = (ImageView) contentView.findViewById(R.id.title_back);
        mBack.setOnClickListener(this);
        mTitleState = (TextView) contentView.findViewById(R.id.title_play_state);
        mTitleState.setVisibility(View.VISIBLE);
        mTitleState.setOnClickListener(this);

        mShareBtn = (ImageView) contentView.findViewById(R.id.title_share);
        mShareBtn.setOnClickListener(this);

        mTitle = (Toolbar) contentView.findViewById(R.id.toolbar);
        setImmersionBarTitle();
        mAudioAppBar = (AppBarLayout)contentView.findViewById(R.id.audio_appBar);
        titleStart();
        // The title bar is styled by how far the app bar has collapsed: percent = |offset| / total
        // scroll range. At 0 (fully expanded) the start style is used and the comment list cannot
        // load more. At 1 the end style is used and loading is allowed. In between, colours are
        // blended, and loading is allowed from 0.5 on; for example, an offset of −150 in a range
        // of 300 gives 0.5, so loading is enabled.
        mAudioAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                float percent= Float.valueOf(Math.abs(i))/Float.valueOf(appBarLayout.getTotalScrollRange());
                KLog.d(TAG, "percent is " + percent + " verticalOffset is " + i + " appBarLayout.getTotalScrollRange() is " + appBarLayout.getTotalScrollRange());
                if(mTitle!=null) {
                    if(percent==0){
                        titleStart();
                        if(mCommentFragment!=null){
                            mCommentFragment.setLoadMoreDisable(true);
                        }
                    } else if(percent==1){
                        titleEnd();
                        if(mCommentFragment!=null){
                            mCommentFragment.setLoadMoreDisable(false);
                        }
                    } else{
                        titleChange(percent);
                        if(percent<0.5){
                            if(mCommentFragment!=null){
                                mCommentFragment.setLoadMoreDisable(true);
                            }
                        } else{
                            if(mCommentFragment!=null){
                                mCommentFragment.setLoadMoreDisable(false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Expanded style: start-coloured icons, a transparent toolbar and an invisible play-state
     * label. An alpha of 0 also makes onClick ignore taps on that label.
     */
    private void titleStart(){
        VectorDrawableCompat drawableB = VectorDrawableCompat.create(getResources(), R.drawable.audio_title_back, getActivity().getTheme());
        drawableB.setTint(getResources().getColor(R.color.svg_start));
        VectorDrawableCompat drawableS = VectorDrawableCompat.create(getResources(), R.drawable.audio_title_share, getActivity().getTheme());
        drawableS.setTint(getResources().getColor(R.color.svg_start));
        mBack.setImageDrawable(drawableB);
        mShareBtn.setImageDrawable(drawableS);

        mTitleState.setAlpha(0);

        mTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Collapsed style: end-coloured icons, a white toolbar and a fully visible play-state label.
     */
    private void titleEnd(){
        VectorDrawableCompat drawableB = VectorDrawableCompat.create(getResources(), R.drawable.audio_title_back, getActivity().getTheme());
        drawableB.setTint(getResources().getColor(R.color.svg_end));
        VectorDrawableCompat drawableS = VectorDrawableCompat.create(getResources(), R.drawable.audio_title_share, getActivity().getTheme());
        drawableS.setTint(getResources().getColor(R.color.svg_end));
        mBack.setImageDrawable(drawableB);
        mShareBtn.setImageDrawable(drawableS);

        mTitleState.setAlpha(1);

        mTitle.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void titleChange(float percent){
        VectorDrawableCompat drawableB = VectorDrawableCompat.create(getResources(), R.drawable.audio_title_back, getActivity().getTheme());
        // blendARGB interpolates each channel linearly. At percent 0.6 the icon colour is 60% of
        // the way to svg_end, and the label alpha of 0.6 is the point where onClick starts
        // accepting taps.
        drawableB.setTint(ColorUtils.blendARGB(getResources().getColor(R.color.svg_start), ContextCompat.getColor(getContext(), R.color.svg_end),percent));
        VectorDrawableCompat drawableS = VectorDrawableCompat.create(getResources(), R.drawable.audio_title_share, getActivity().getTheme());
        drawableS.setTint(ColorUtils.blendARGB(getResources().getColor(R.color.svg_start), ContextCompat.getColor(getContext(), R.color.svg_end),percent));
        mBack.setImageDrawable(drawableB);
        mShareBtn.setImageDrawable(drawableS);

        mTitleState.setAlpha(percent);

        mTitle.setBackgroundColor(ColorUtils.blendARGB(Color.TRANSPARENT, ContextCompat.getColor(getContext(), R.color.white),percent));
    }

    private void initDetailView(View contentView) {
        mHeaderView = new CommonHeaderView(getContext());
        mHeaderAdapter = new NormalVedioHeaderAdapter(createItemView());
        // Only the header list is built here. The menu and comments wait for the module callbacks.
        mHeaderView.setAdapter(mHeaderAdapter);
        /*此处不在设置评论、菜单开始，需要在所有模块加载成功后才设置*/
    }

    /**
     * 创建详情页头部的各个模块
     *
     * @return
     */
    private List<BaseItemModuleView> createItemView() {
        AudioDetailBean audioBean = mBiz.getAudioDetailBean();
        List<BaseItemModuleView> itemList = new ArrayList<BaseItemModuleView>();
        mModuleStateMap = new HashMap<BaseItemModuleView, Boolean>();
        mSubItem = new SubscribeItemView(getContext(), mBiz.createSubscribeBean(), 2, R.layout.subcribe_audio_item_view_layout);
        mSubItem.setOnOperateCallBack(this);
        itemList.add(mSubItem);
        mModuleStateMap.put(mSubItem, true);

        mHeaderItem = new AudioDetailHeaderView(getContext(), audioBean, mHelper, this);
        mHeaderItem.setOnOperateCallBack(this);
        itemList.add(mHeaderItem);
        mModuleStateMap.put(mHeaderItem, true);

        mRewardItem = new RewardItemView(getContext(), audioBean.getChannelId(),
                audioBean.getId(), 2, createRewardListUrl(), this);
        mRewardItem.setModuleInitListener(this);
        itemList.add(mRewardItem);

        /*加入推荐模块*/
        RecommendItemView mRecommonedItem = new RecommendItemView(getContext(),
                audioBean.getId(), audioBean.getAlbumId(), 2, "17");
        mRecommonedItem.setModuleInitListener(this);
        itemList.add(mRecommonedItem);

        return itemList;
    }

    /**
     * Keeps the part of the channel page URL before the first '#' and appends the reward route.
     * For example, "P#/old" with channel 5 and id 9 becomes
     * "P#/video/5/contentgratuity/9?isshare=0". A URL with no '#' is kept whole as the prefix.
     */
    private String createRewardListUrl() {
        AudioDetailBean audioBean = mBiz.getAudioDetailBean();
        String h5Page = audioBean.getChannelDescPageUrl();
        return h5Page.split("#")[0] + "#/video/" + audioBean.getChannelId() + "/contentgratuity/" + audioBean.getId() + "?isshare=0";
    }

    public void releasePlayView() {
        mAudioPlayer.release();
    }

    /**
     * Returns true only when audio is playing and a host callback exists. The player is then
     * handed over and neither it nor the header is released. When audio is not playing, the player
     * is released. In every non-handover case the header is released and false is returned, so the
     * caller goes on with its own back handling.
     */
    public boolean onBackPressed() {
        if (mAudioPlayer.isPlaying()) {
            if (mCallBack != null) {
                mCallBack.onChange2FloatView(mAudioPlayer);
                return true;
            }
        }else {
            releasePlayView();
        }
        mHeaderItem.releaseHeader();
        return false;
    }

    private void givePraise(boolean isPraised) {
        // A hiss status of 1 blocks praising, and a toast is shown instead of a request.
        if (mBiz.getAudioDetailBean().getUserHissStatus() == 1) {
            showToast("您已踩过");
            return;
        }
        H5PraiseBean h5PraiseBean = mBiz.getH5PraiseBean(isPraised);
        doPraise(h5PraiseBean);
    }

    @Override
    public void onModuleInited(BaseRequestItemModuleView moduleView, boolean isSucc) {
        KLog.d("moduleView : " + moduleView + " result : " + isSucc);

        if (!isSucc) {
            moduleView.getView().setVisibility(View.GONE);
        }
        mModuleStateMap.put(moduleView, isSucc);

        if (mModuleStateMap.size() == mHeaderAdapter.getCount()) {
            if (getContext() == null) {
                //页面销毁后到了此场景
                return;
            }
            // The menu is built before the comment fragment so that mActionMenu exists when the
            // fragment's count listener first reports.
            initMenuVIew();
            // Passing a null action menu keeps the menu in this fragment's own bottom container
            // rather than inside the comment list.
            initCommentFragmt(mBiz.getAudioDetailBean().getTopicid(), mHeaderView, null);
            mLoadingView.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Four items are built. Their drawable ids double as item keys in onItemClick,
     * updateItemNumber and updateItemSelectStatus. The comment icon depends on whether commenting
     * is enabled, and the favourite item starts selected when the content is already collected.
     */
    private void initMenuVIew() {
        mActionMenu = new TopicActionMenu(getContext());
        mActionMenu.enableCommentHint(mBiz.enableComment());
        ArrayList<TopicActionMenuItem> books = new ArrayList<TopicActionMenuItem>();
        books.add(new TopicActionMenuItem(mBiz.enableComment() ? R.drawable.actionbar_cmt_nor : R.drawable.actionbar_cmt_disable));
        books.add(new TopicActionMenuItem(R.drawable.comment_favorite, isCollection()));
        books.add(new TopicActionMenuItem(R.drawable.addtolist_nor));
        books.add(new TopicActionMenuItem(R.drawable.comment_share));
        mActionMenu.setMenuItems(books);
        mActionMenu.setMenuItemClickListener(mNormalVedioMenuListener);
        mBottomContainer.addView(mActionMenu);
    }

    private boolean isCollection() {
        // A collection value of 2 means collected. updateCollectionView writes 2 or 1 back to keep
        // the same encoding.
        return mBiz.getAudioDetailBean().getCollection() == 2;
    }

    private MenuItemClickListener mNormalVedioMenuListener = new MenuItemClickListener() {

        @Override
        public void onInputClick() {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            if (!mBiz.enableComment()) {
                ToastUtil.showToast(getResources().getString(R.string.topic_no_right));
                return;
            }
            /**发布之前执行登录验证*/
            if (!GotoActivityHelper.checkLogin(getActivity())) {
                return;
            }

            /*判断是否需要绑定手机号逻辑*/
            if (TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION,"0"),"1")){
                if (checkIsBindPhone()) return;
            }

            // Before the comment fragment exists, the tap is dropped quietly.
            if (mCommentFragment != null) {
                showSendCommentDialog();
            } 
        }

        @Override
        public void onItemClick(TopicActionMenuItem menuItem) {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }

            // The ids compared here are the drawable ids the items were created with.
            switch (menuItem.getId()) {
                case R.drawable.topic_local_comment_selector:
                case R.drawable.actionbar_cmt_nor:
                case R.drawable.actionbar_cmt_disable:
                    if(mAudioAppBar!=null) {
                        // The app bar is collapsed first so the comment list is in view, then the
                        // list scrolls to its comment position. mCommentFragment is set in the
                        // same onModuleInited call that builds this menu.
                        mAudioAppBar.setExpanded(false, true);
                    }
                    mCommentFragment.handleLocation();
                    break;
                case R.drawable.comment_favorite:
                    /*判断是否需要绑定手机号逻辑*/
                    if (TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION,"0"),"1")){
                        if (checkIsBindPhone())return;
                    }
                    doCollection(getCollectBean());
                    break;
                case R.drawable.addtolist_nor:
                    // Charged content cannot be added to the play list. A logged-out user goes to
                    // login; a logged-in user gets the purchase dialog.
                    if (mBiz.isNeedChage()) {
                        if (!BizLogin.isLogin()) {
                            /**跳转登录页**/
                            GotoActivityHelper.gotoLoginActivity(getActivity());
                        } else {
                            mHelper.showPurchaseDialog(getString(R.string.charge_msg_listener), 2);
                        }
                    } else {
                        add2PlayList();
                    }
                    break;
                case R.drawable.comment_share:
                    showShareDialog();
                    break;
            }

        }
    };

    /**
     * Without a network the dialog is not shown. Otherwise the dialog opens, the app bar collapses
     * and the comment list scrolls to its position, just as when the comment icon is tapped.
     */
    private void showSendCommentDialog() {
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            showToast("当前网络异常，暂不能评论");
            return;
        }
        if (mCommentDialogView == null) {
            mCommentDialogView = new TopicDialogView(getActivity(), new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String content, String extra) {
                    // Blank or whitespace-only input is rejected with a toast. Valid input is sent
                    // trimmed. The callback returns false in both cases.
                    if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
                        if (mCommentFragment != null) {
                            mCommentFragment.sendTxtMsg(content.trim(), "", extra);
                        }
                    } else {
                        showToast(getString(R.string.topic_comment_cant_null));
                    }
                    return false;
                }
            });
        }
        mCommentDialogView.show();
        if (mAudioAppBar != null) {
            mAudioAppBar.setExpanded(false, true);
        }
        mCommentFragment.handleLocation();
    }

    /**
     * 如果当前登录用户未绑定手机号则去绑定
     */
    private boolean checkIsBindPhone() {
        final String userMobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.isEmpty(userMobile)) {
            final CommonDialog bindPhoneDialog = new CommonDialog(getContext());
            bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
            bindPhoneDialog.setMessageGravity(Gravity.CENTER);
            bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //关闭当前dialog
                    bindPhoneDialog.dismiss();
                }
            });
            bindPhoneDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                }
            }, "取消");
            bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    //跳转到修改页面
                    Intent intent = new Intent(getContext(), ModifyUserInfoActivity.class);
                    // These extras tell ModifyUserInfoActivity to open in its phone-binding mode.
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "5");
                    startActivityForResult(intent,ACTIVITY_REQUEST_CODE_BIND);
                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    private void add2PlayList() {
        if(!BizLogin.isLogin()){
            GotoActivityHelper.gotoLoginActivity(mActivity);
        } else {
            // The whole bean is stored as JSON under its id and type 24, so the list entry can be
            // rebuilt without a network call.
            ListensDao.getDao().addListenData(mBiz.getAudioDetailBean().getId(),
                    24, JSON.toJSONString(mBiz.getAudioDetailBean()));
            showToast("加入听单成功");
            /*执行行为数据统计*/
            CollectBehaviorManager.getInstance().collectAddPlayListAction(mBiz.getAudioDetailBean());
        }
    }

    @Override
    protected H5CollectProgramBean getCollectBean() {
        // Asks for the opposite of the current state, so one tap toggles collect or uncollect.
        return mBiz.getH5CollectBean(!isCollection());
    }

    private CommentFragment.OnMsgCountListener mCountListener = new CommentFragment.OnMsgCountListener() {
        @Override
        public void updateMsgCount(int cmtCount) {
            // The badge goes on whichever comment icon initMenuVIew added. A count of zero or less
            // clears the badge instead of showing "0".
            if (mActionMenu != null) {
                if (mBiz.enableComment()) {
                    mActionMenu.updateItemNumber(R.drawable.actionbar_cmt_nor, cmtCount <= 0 ? "" : cmtCount + "");
                } else {
                    mActionMenu.updateItemNumber(R.drawable.actionbar_cmt_disable, cmtCount <= 0 ? "" : cmtCount + "");
                }
            }
        }
    };

    /**
     * Does nothing once the fragment is detached. The header view is handed to the comment list,
     * so the modules scroll as part of it. Load more starts disabled to match the expanded app
     * bar, and the offset listener toggles it later. commitAllowingStateLoss lets the commit go
     * through even if the asynchronous module callbacks arrive after the state has been saved.
     */
    private void initCommentFragmt(String topicId, View head, TopicActionMenu actionMenu) {
        if (getActivity() != null) {
            FragmentTransaction localFragmentTransaction = this.getChildFragmentManager().beginTransaction();
            mCommentFragment = (CommentFragment) Fragment.instantiate(getContext(), CommentFragment.class.getName());
            Bundle b = new Bundle();
            b.putString("key_topic_id", topicId);
            b.putBoolean("key_enable_comment", mBiz.enableComment());
            b.putBoolean("manual.disable.load.more", true);
            b.putSerializable("key_content_share_data", ShareDialogBuilder.getShareBeanFromDataBean(mBiz.getAudioDetailBean()));
            mCommentFragment.setArguments(b);
            mCommentFragment.setHeadView(head);
            mCommentFragment.setIsScrollConflict(true);
            mCommentFragment.setTopicActionMenu(actionMenu);
            mCommentFragment.setMsgCountListener(mCountListener);
            localFragmentTransaction.add(R.id.container, mCommentFragment);
            localFragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void doOpenChannel() {
        GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), mBiz.getAudioDetailBean().getChannelId());
    }

    @Override
    public void doSubscribe(boolean isSubScribe) {
        // A true subscribe request is sent as 1 and an unsubscribe as 2.
        doSubscribe(mBiz.getAudioDetailBean().getChannelId(), mBiz.getAudioDetailBean().getChannelName(), mBiz.getAudioDetailBean().getHostUserIcon(), isSubScribe ? 1 : 2);
    }

    @Override
    public void doCharge() {
        // checkLogin gates the purchase page, so only a logged-in user reaches it.
        if(GotoActivityHelper.checkLogin(mActivity)){
            GotoActivityHelper.gotoAlbumPurchaseActivity(mActivity, mBiz.getAudioDetailBean().getAlbumId(), 2);
        }
    }

    @Override
    public void doReward() {
        showPayViewDialog("reward",
                mBiz.getAudioDetailBean().getChannelId(),
                mBiz.getAudioDetailBean().getId(),
                "audio");
    }

    @Override
    public void doPraise(boolean isPraised) {
        givePraise(isPraised);
    }

    @Override
    public void shareToPYQ() {
        shareToPlatform(WechatMoments.NAME, mBiz.getAudioDetailBean(),"audio");
    }

    @Override
    public void shareToWC() {
        shareToPlatform(Wechat.NAME, mBiz.getAudioDetailBean(),"audio");
    }

    @Override
    public void shareToWB() {
        shareToPlatform(SinaWeibo.NAME, mBiz.getAudioDetailBean(),"audio");
    }

    @Override
    public void onVideoStarted() {
        KLog.d("audio player state start");
        setPlayTitle();
        new MediaNotificationUtil().updateCurrentNotification(getActivity(),true);
        if (needDoCreditsTask && !creditsTaskDone){
            CreditsTaskHelper.doTask(TaskType.watch_audio);
            creditsTaskDone = true;
        }
        /*标记本地内容已读*/
        if (getActivity() != null){
            ClickHistoryHelper.setCommAudioReadStatus(11,24,mBiz.getAudioDetailBean().getId());
        }
    }

    @Override
    public void onVideoPaused() {
        KLog.d("audio player state pause");
        setPauseTitle();
        new MediaNotificationUtil().updateCurrentNotification(getActivity(),false);
    }

    @Override
    public void onComplete() {
        KLog.d("audio player state complete");
        setPauseTitle();
        cancelNotification();
        mAudioCallBack.savePlayRecord();
        mAudioCallBack.playNext(true, true);
    }

    @Override
    public void onPrepared() {
        KLog.d("audio player state perpared");
        setPauseTitle();
        mBiz.setHasCollectedDuration(false);
        String playUrl = mBiz.getAudioDetailBean().getPlayUrl();

        if(!TextUtils.isEmpty(playUrl) && playUrl.equals(mAudioPlayer.getPlayUrl())) {
            mBiz.collectPlayUrl(mAudioPlayer.getPlayUrl());
        }
        showNotification();
    }

    @Override
    public void onStopped() {
        KLog.d("audio player state stop");
        setPauseTitle();
        String playUrl = mBiz.getAudioDetailBean().getPlayUrl();

        if(!TextUtils.isEmpty(playUrl) && playUrl.equals(mAudioPlayer.getPlayUrl())) {
            mBiz.collectPlayDuration(mAudioPlayer.getPlayUrl(), (int)mAudioPlayer.getPlayTime());
        }
        cancelNotification();
    }

    @Override
    public void onError(int what, int extra) {
        KLog.d("audio player state error");
        setPauseTitle();
        cancelNotification();
    }

    @Override
    public void onInfo(int what, int extra) {
        KLog.d("audio player state info " + what + " : " + extra);
    }

    private void showNotification(){
        new MediaNotificationUtil().sendMediaNotification(getActivity(), 24,mBiz.getAudioDetailBean(),true);
    }

    private void cancelNotification(){
        new MediaNotificationUtil().cancelMediaNotification(getActivity());
    }

    /**
     * Player callbacks can arrive after the fragment is detached, so title updates are skipped
     * without a context. In the paused state the label shows the play icon, inviting the user to
     * resume.
     */
    private void setPauseTitle() {
        if (getContext() != null) {
            mTitleState.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.audio_title_play), null, null, null);
            mTitleState.setText(R.string.audio_state_pause);
        }
    }

    private void setPlayTitle() {
        if (getContext() != null) {
            mTitleState.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.audio_title_pause), null, null, null);
            mTitleState.setText(R.string.audio_state_play);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // The back button ignores onBackPressed's result and always finishes the activity,
                // even after the player has been handed to the host.
                onBackPressed();
                mActivity.finish();
                break;
            case R.id.title_play_state: {
                //标题栏播放状态可见（Alpha值不小于0.6）时才响应点击
                if (mTitleState.getAlpha() >= 0.6) {
                    // Charged content never toggles playback from the title bar; it opens the
                    // purchase dialog instead.
                    if (mBiz != null && mBiz.isNeedChage()) {
                        mHelper.showPurchaseDialog(getActivity().getString(R.string.charge_msg_audio), 2);
                    } else {
                        mAudioController.doPlayOrPause();
                    }
                }
            }
            break;
            case R.id.title_share:
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        // The share dialog's favourite state is derived from the same collection value 2 that
        // isCollection uses.
        AudioDetailBean audioBean = mBiz.getAudioDetailBean();
        showShareDialog(ShareDialogBuilder.getShareBeanFromDataBean(audioBean), true, 2 == audioBean.getCollection(), audioBean.getId(),"audio");
    }


    @Override
    public void onPageLoadFinish() {
        if (mCommentFragment != null) {
            mCommentFragment.notifyHeadViewChanged();
        }
    }

    /**
     * Updates the header and the shared bean together. Praise flag 2 means praised and 1 means not
     * praised.
     */
    public void updatePraiseView(boolean isSuc, int praiseCount) {
        if (mHeaderItem != null) {
            mHeaderItem.updatePraiseState(isSuc, praiseCount);
        }
        mBiz.getAudioDetailBean().setPraiseCount(praiseCount);
        if (isSuc) {
            mBiz.getAudioDetailBean().setPraiseFlag(2);
        } else {
            mBiz.getAudioDetailBean().setPraiseFlag(1);
        }
    }

    public void updateCollectionView(boolean isSuc) {
        if (mActionMenu != null) {
            mActionMenu.updateItemSelectStatus(R.drawable.comment_favorite, isSuc);
        }
        mBiz.getAudioDetailBean().setCollection(isSuc ? 2 : 1);
    }

    @Override
    protected void onSubscribeResult(String id, int subscribeState, int errorCode) {
        if (mSubItem != null) {
            // A subscribe state of 1 is stored as 2 (subscribed); any other value is stored as 1.
            // The bean is only updated while the subscribe module exists.
            int channelIsSubscribed = (subscribeState == 1) ? 2 : 1;
            mSubItem.updateSubState(channelIsSubscribed);
            mBiz.getAudioDetailBean().setChannelIsSubscribed(channelIsSubscribed);
        }
    }

    @Override
    protected void onPraiseResult(H5PraiseBean bean) {
        super.onPraiseResult(bean);
        updatePraiseView(bean.getOperate() == 1, bean.getCount());
    }

    @Override
    protected void onCollectResult(H5CollectProgramBean bean) {
        super.onCollectResult(bean);
        updateCollectionView(bean.getOperate() == 1);
    }

    @Override
    protected void onRewardResult(RewardResultBean bean) {
        super.onRewardResult(bean);
        // After payment the user's own avatar is added to the reward list. The before-payment
        // branch below reports the gratuity instead.
        if (mRewardItem != null && bean != null) {
            if (!bean.isBeforePay()) {
                mRewardItem.insertSelfIcon();
            }
        }
        AudioDetailBean data = mBiz.getAudioDetailBean();
        if (data != null && bean != null && bean.isBeforePay()) {
            // The money value is divided by 100 and rounded half-up to two decimals; for example,
            // 1234 becomes "12.34". Dividing by 100 always ends in a finite decimal, so the
            // unscaled divide cannot throw.
            BigDecimal b1 = new BigDecimal(bean.getMoney());
            BigDecimal b2 = new BigDecimal(100);
            String rewardAmount = b1.divide(b2).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            BizBaseDetailFragment.collectGratuity(bean.getOutTradeNo(),
                    bean.getChannelid(),
                    bean.getGameid(),
                    mBiz.getPayContentName(), rewardAmount, "",
                    data.getParentCategoryId(), data.getCategoryId(), data.getParentTagId(), data.getTagId());
        }
    }

    @Override
    protected void handleCommentEvent(CommentSendEvent event) {
        AudioDetailBean mAudioDetailBean = mBiz.getAudioDetailBean();
        if(mAudioDetailBean != null && event != null) {
            // Only comment events whose content matches this page's topic id are counted, so
            // comments sent from other topics are ignored.
            if(event.content.equals(mAudioDetailBean.getTopicid())) {
                CollectBehaviorManager.getInstance().collectCommentAction(mAudioDetailBean.getChannelId(),
                        mAudioDetailBean.getId(),
                        mAudioDetailBean.getName(),
                        mAudioDetailBean.getParentCategoryId(),
                        mAudioDetailBean.getCategoryId(),
                        mAudioDetailBean.getParentTagId(),
                        mAudioDetailBean.getTagId());
            }
        }
    }

    /**
     * Reacts to broadcast tags. Notification pause and play buttons drive the native player. An H5
     * play click pauses both the native player and any playing floating player. A native play
     * click pauses this player and stops the H5 audio inside the detail header.
     */
    public void onEventMainThread(ComMsgEvent event) {
        KLog.i("Receive ComMsgEvent");
        if (event != null){
            if ("MediaNotificationUtil.action.pause".equals(event.getTag())){
                mAudioPlayer.pause(true);
            }else if ("MediaNotificationUtil.action.play".equals(event.getTag())){
                mAudioPlayer.start();
            }
            //H5音频播放时暂停native播放器
            if ("h5.audio.play.clicked".equals(event.getTag())){
                mAudioPlayer.pause(true);
                if (FloatViewManager.getInstance().getConfig() != null && FloatViewManager.getInstance().isMediaPlaying()){
                    FloatViewManager.getInstance().pausePlay();
                }
            }
            //native播放器的点击播放事件
            if ("native.media.play.clicked".equals(event.getTag())){
                mAudioPlayer.pause(true);
                //暂停h5音频播放器
                if (mHeaderItem != null){
                    mHeaderItem.stopH5AudioPlay();
                }
            }
        }
    }

    /**
     * Must be set before back is pressed during playback; otherwise onBackPressed cannot hand the
     * player over and returns false.
     */
    public void setNormalAudioOperateCallBack(NormalAudioOperateCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void initImmersionBar() {
        // Uses dark status bar icons over the page's light top area.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    private void setImmersionBarTitle() {
        ImmersionBar.setTitleBar(getActivity(), mTitle);
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void doHiss(boolean isHissed) {

    }
}
