/*
 * Drives the overlay of a vertically swiped short-video player. The overlay is a two-page
 * ViewPager: page 0 is an empty page that clears the screen, and page 1 is the action page. The
 * action page holds the channel top bar, the program name, the current-goods card, a chat
 * container, a notice banner and two bottom bars, one for on-demand playback with a seek bar and
 * one for live playback with a call button. Player and play-state callbacks from the base gesture
 * controller switch the loading spinner and the stage photo, and they choose live or on-demand
 * from the duration reported at prepare time. Button clicks are forwarded to an
 * OnGalnefenShowFiledListener, which the host must set. show and hide toggle only the top bar and
 * the program name, and each show reschedules a delayed fade-out.
 */
package com.elnenix.yangfan.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.player.controller.GestureVideoController;
import com.galnefen.player.util.WindowUtil;
import com.galnefen.player.view.BaseVideoView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.component.Love.LoveLayout;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramRealtimeGoodBean;
import com.elnenix.yangfan.ui.adapter.ShowCommentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 短视频上下滑的控制器
 */

public class GalnefenShowFiledController extends GestureVideoController implements View.OnClickListener
        , SwitchButton.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener  {
    /**
     * Preference key. Once it is stored as true, the clear-screen tip is no longer shown. It is
     * written either by tapping the tip or by swiping to page 0.
     */
    public static final String CLEAR_TIP="vertical_show_clear_tip_showed";
    private static final int MSG_CONTROLLER_DISMISS = 10000;
    private RelativeLayout mClearTipView;
    private FrameLayout mRlHiteView;
    private LinearLayout loadingProgress;
    private GlideImageView mIvStagePhoto;
    private LoveLayout mLoveLayout;

    private View mActionView;
    private View mProgramNameView;
    private TextView mProgaramName;
    private  ImageView jhbIv, mMore;
    private ImageView currGood;
    private ImageView mBtnDisCurrGood;
    private View llCurrGood;
    private TextView tvCurrGoodName;
    private TextView tvCurrGoodPrice;

    private  ImageView mIconProgramName;
    private FrameLayout mChatLayout;
    private View mTopView, mNullView;
    private RoundCornerImageView mChannelIcon;
    private TextView mChannelName;
    private TextView mViewCount;
    private TextView mSubscriptionCount;
    private SwitchButton mBook;
    private LinearLayout interActView;
    /**
     * Receives every action from the overlay buttons. It is set through
     * setOnGalnefenShowFiledListener, and onClick calls it directly.
     */
    private OnGalnefenShowFiledListener mGalnefenShowFiledListener;
    private OnInitChatFragmentListener mOnInitChatFragmentListener;
    /**
     * Stored so that initActionView can attach it if it was set before the action page was built.
     * setOnDisGoodsBtnClickedListener attaches it right away when the button already exists.
     */
    private View.OnClickListener onDisGoodsBtnClickedListener;

    private ViewPager mViewPager;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is true, setProgress
     * returns early so the periodic updates do not move the thumb under the user's finger.
     */
    private boolean isDragging;

    /**
     * Written only by setLive. When true, setProgress stops after the current-time label, and
     * slideToChangePosition cancels the seek instead of moving the position.
     */
    protected boolean isLive;
    private LookedView mLookedView;  //点播时的操作栏
    private LookingView mLookingView;    //直播时的操作栏
    /**
     * Guards onGlobalLayout so that initChatFragment is requested only once, on the first layout
     * pass of the chat container.
     */
    private boolean isFrameLayoutFirstShow = false;
    private boolean mIsShowBtn = false;
    private ChannelNoticeBanner noticeBanner;


    public void setIsShowScreenIcon(boolean isShow) {
        mIsShowBtn = isShow;
    }

    /**
     * 会购商品图标
     *
     * @param visibility
     */
    public void setJhbIIconVisibility(int visibility) {
        // jhbIv is assigned in initActionView, so a call made before that does nothing.
        if (jhbIv != null) {
            jhbIv.setVisibility(visibility);
        }
    }

    /**
     * 会购商品图标
     */
    public ImageView getJhbIcon() {
        return jhbIv;
    }

    public ImageView getCurrGood() {
        return currGood;
    }

    public View getLLCurrGood() {
        return llCurrGood;
    }

    /**
     * 设置当前商品信息
     *
     * @param info
     */
    public void setCurrGoodInfo(ProgramRealtimeGoodBean info) {

        // A null info leaves the name and price text that were shown before.
        if (info == null) {
            return;
        }

        if (tvCurrGoodName != null) {
            tvCurrGoodName.setText(info.getSpuName());
        }

        // The price is shown only when getActPrice returns exactly two parts, which are joined
        // with a dot: {"19","90"} becomes "19.90". Any other length keeps the previous price text.
        if (tvCurrGoodPrice != null && info.getActPrice() != null && info.getActPrice().length == 2) {
            tvCurrGoodPrice.setText(
                    info.getActPrice()[0].concat(".").concat(info.getActPrice()[1]));
        }
    }

    /**
     * 商品退出按钮
     *
     * @return
     */
    public ImageView getBtnDisCurrGoodCurrGood() {
        return mBtnDisCurrGood;
    }

    public GalnefenShowFiledController(Context context) {
        this(context, null);
    }

    public GalnefenShowFiledController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Activity act=null;
    public void setHostActivity(Activity act){
        this.act=act;
    }

    public void setOnDisGoodsBtnClickedListener(View.OnClickListener onDisGoodsBtnClickedListener) {
        this.onDisGoodsBtnClickedListener = onDisGoodsBtnClickedListener;

        // A null listener is stored, but it does not detach a listener already set on the button.
        if (onDisGoodsBtnClickedListener != null && mBtnDisCurrGood != null) {
            mBtnDisCurrGood.setOnClickListener(onDisGoodsBtnClickedListener);
        }
    }

    /**
     * The two shorter constructors delegate here with null attributes and style 0.
     */
    public GalnefenShowFiledController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvStagePhoto = findViewById(R.id.iv_stage_photo);
        loadingProgress = controllerView.findViewById(R.id.loading);
        mRlHiteView = controllerView.findViewById(R.id.rl_hite_view);
        mViewPager = controllerView.findViewById(R.id.player_vertical_view_pager);
        // Both pages are inflated without a parent, and the ViewPager adapter adds them.
        // initViewPager puts mNullView at index 0 and mActionView at index 1.
        mNullView = View.inflate(getContext(), R.layout.layout_showfild_controller_nullview, null);
        mActionView = View.inflate(getContext(), R.layout.layout_showfild_controller_actionview, null);
        interActView = mActionView.findViewById(R.id.inter_act);
        // A tap on empty space in the action page toggles the top bar and program name. show also
        // restarts the fade-out delay.
        mActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mShowing) {
                    hide();
                }else{
                    show();
                }
            }
        });

        // initActionView must run before show(), because showControllerView uses mTopView and
        // mProgramNameView, which it assigns. The page listener in initViewPager also relies on
        // mClearTipView from there.
        initActionView();
        initViewPager();
        // The overlay starts visible with the default timeout.
        show();
    }

    /**
     * 会购图标View
     *
     * @return
     */
    public LinearLayout getInterActView() {
        return interActView;
    }

    @Override
    public void hide() {
        // The mShowing guard makes repeated hide calls no-ops. The flag is cleared only after the
        // views are hidden.
        if (mShowing) {
            hideControllerView();
            mShowing = false;
        }
    }


    @Override
    public void show() {
        // Every show reschedules the auto-hide with sDefaultTimeout.
        showView(sDefaultTimeout);
    }

    @Override
    public void setPlayerState(int playerState) {
        // The base class handles the state first. Here, normal mode fills the parent and disables
        // gestures, and only full screen enables them. Other player states leave gestureEnabled as
        // it was.
        super.setPlayerState(playerState);
        switch (playerState) {
            case BaseVideoView.PLAYER_NORMAL:
                KLog.d("PLAYER_NORMAL");
                setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                gestureEnabled = false;

                break;
            case BaseVideoView.PLAYER_FULL_SCREEN:
                KLog.d("PLAYER_FULL_SCREEN");
                gestureEnabled = true;
                break;
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case BaseVideoView.STATE_ERROR:
                KLog.d("播放出错STATE_ERROR");
                loadingProgress.setVisibility(GONE);
                break;
            // IDLE resets the overlay: the player is unlocked, both progress values go to 0, and
            // the stage photo is shown as a cover.
            case BaseVideoView.STATE_IDLE:
                KLog.d("播放界面初始化STATE_IDLE");
                hide();
                mediaPlayer.setLock(false);
                mLookedView.videoProgress.setProgress(0);
                mLookedView.videoProgress.setSecondaryProgress(0);
                loadingProgress.setVisibility(GONE);
                mIvStagePhoto.setVisibility(View.VISIBLE);

                break;
            case BaseVideoView.STATE_PREPARING:
                KLog.d("播放正在准备中STATE_PREPARING");
                loadingProgress.setVisibility(VISIBLE);
                mIvStagePhoto.setVisibility(View.VISIBLE);
                break;
            case BaseVideoView.STATE_PREPARED:
                // A duration of zero or less at prepare time is treated as live. For example, 0
                // calls setLive(true), which shows the live bar and blocks seeking, while 15000
                // shows the on-demand bar.
                long dua = mediaPlayer.getDuration();
                KLog.d("播放准备中...结束STATE_PREPARED，duration=" + dua);
                if (dua <= 0) {
                    setLive(true);
                } else {
                    setLive(false);
                }
                break;
            case BaseVideoView.STATE_PLAYING:
                KLog.d("开始播放STATE_PLAYING");
                // Starts the periodic mShowProgress updates. They are removed again on completion
                // and when a seek drag begins.
                post(mShowProgress);
                show();
                mLookedView.PlayButton.setSelected(true);
                loadingProgress.setVisibility(GONE);
                mIvStagePhoto.setVisibility(View.GONE);
                break;
            case BaseVideoView.STATE_PAUSED:
                KLog.d("STATE_PAUSED");
                mLookedView.PlayButton.setSelected(false);
                break;
            // On completion the on-demand bar is reset to 0 and 00 time, the play button is
            // deselected, the stage photo is shown, and release is called on the player.
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                KLog.d("播放完成STATE_PLAYBACK_COMPLETED");
                hide();
                removeCallbacks(mShowProgress);
                mIvStagePhoto.setVisibility(View.VISIBLE);
                mediaPlayer.setLock(false);
                mLookedView.videoProgress.setProgress(0);
                mLookedView.videoProgress.setSecondaryProgress(0);
                mLookedView.currTime.setText(stringForTime(0));
                mLookedView.PlayButton.setSelected(false);
                mediaPlayer.release();
                break;
            case BaseVideoView.STATE_BUFFERING:
                KLog.d("缓冲开始STATE_BUFFERING");
                // Buffering shows the spinner but hides the stage photo, whereas PREPARING shows
                // both.
                loadingProgress.setVisibility(VISIBLE);
                mIvStagePhoto.setVisibility(View.GONE);
                break;
            case BaseVideoView.STATE_BUFFERED:
                KLog.d("缓冲结束STATE_BUFFERED");
                loadingProgress.setVisibility(GONE);
                mIvStagePhoto.setVisibility(View.GONE);
                break;
        }
    }

    public void hideLoadingView() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(GONE);
        }
    }

    /**
     * A timeout of 0 keeps the overlay shown until hide is called. Any other value posts mFadeOut
     * after that many milliseconds.
     */
    protected void showView(int timeout) {
        if (!mShowing) {
            showControllerView();
            mShowing = true;
        }

        // The pending fade-out is removed even when the overlay is already showing, so only one
        // stays scheduled and its delay restarts.
        removeCallbacks(mFadeOut);

        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    private void initViewPager() {
        // List order is the page order. Index 0 is the empty clear-screen page and index 1 is the
        // action page, which setCurrentItem(1) opens first.
        List<View> list = new ArrayList<>();
        list.add(mNullView);
        list.add(mActionView);
        ShowCommentViewPagerAdapter adapter = new ShowCommentViewPagerAdapter(list);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll movement shows the overlay and restarts its timer.
                KLog.d("position:" + position + " offset:" + positionOffset + " offsetp:" + positionOffsetPixels);
                //滑动时保持遮罩显示
                resetDismissAction();
            }

            @Override
            public void onPageSelected(int position) {
                KLog.d("position:" + position);
                //滑到清屏页后不再显示清屏提示
                if(position==0){
                    mClearTipView.setVisibility(View.INVISIBLE);
                    SPUtil.put(getContext(),CLEAR_TIP,true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                KLog.d("state:" + state);

                //滑动停在操作页时重新显示遮罩
                if (state == 0) {
                    if (mViewPager.getCurrentItem() == 1)
                        resetDismissAction();
                }
            }
        });

    }

    private void initActionView() {

        // Looks up the current-goods card views. The dismiss listener is attached here only if one
        // was set earlier.
        if (mActionView != null) {
            jhbIv = mActionView.findViewById(R.id.jhb_icon);
            llCurrGood = mActionView.findViewById(R.id.ll_curr_good);
            currGood = mActionView.findViewById(R.id.iv_curr_good);
            tvCurrGoodName = mActionView.findViewById(R.id.tv_curr_name);
            tvCurrGoodPrice = mActionView.findViewById(R.id.tv_curr_price);

            mBtnDisCurrGood = mActionView.findViewById(R.id.btn_dis_curr_good);

            if (onDisGoodsBtnClickedListener != null) {
                mBtnDisCurrGood.setOnClickListener(onDisGoodsBtnClickedListener);
            }

        }


        initClearTipView();
        initTopView();
        initMidChatView();
        initBootomView();
    }

    private void initClearTipView(){
        mClearTipView=mActionView.findViewById(R.id.clear_tip_view);
        // The stored flag defaults to false. The tip is made visible only while it has not been
        // dismissed; otherwise it keeps the visibility from the layout.
        boolean has=(boolean) SPUtil.get(getContext(),CLEAR_TIP,false);
        if(!has){
            mClearTipView.setVisibility(View.VISIBLE);
        }
        mClearTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                SPUtil.put(getContext(),CLEAR_TIP,true);
            }
        });
    }
    private void initTopView() {
        mProgramNameView = mActionView.findViewById(R.id.programe_name_view);
        mTopView = mActionView.findViewById(R.id.rl_hide_action);

        mChannelIcon = mTopView.findViewById(R.id.iv_channel_icon);
        mChannelName = mTopView.findViewById(R.id.tv_channel_name);
        mTopView.findViewById(R.id.rl_channel_name).setOnClickListener(this);

        mViewCount = mTopView.findViewById(R.id.tv_channel_viewcount);
        mSubscriptionCount = mTopView.findViewById(R.id.tv_channel_subscriptioncount);

        mBook = mTopView.findViewById(R.id.sb_book);
        mBook.setOnClickListener(this);

        mMore = mTopView.findViewById(R.id.iv_more);
        mMore.setOnClickListener(this);


        mProgaramName = mProgramNameView.findViewById(R.id.tv_program_name);
        mIconProgramName = mProgramNameView.findViewById(R.id.iv_icon_programe_name);
    }

    private void initMidChatView() {
        noticeBanner = mActionView.findViewById(R.id.notice_banner);

        mChatLayout=mActionView.findViewById(R.id.chat_container);
        // The global layout listener stays registered and fires on every layout, and the flag
        // limits it to the first. The container id is passed so the host can place its chat
        // fragment into it.
        mChatLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //首次布局完成后初始化聊天页
                if (!isFrameLayoutFirstShow) {
                    isFrameLayoutFirstShow = true;
                    if (mOnInitChatFragmentListener != null)
                        mOnInitChatFragmentListener.initChatFragment(mChatLayout.getId());
                }
            }
        });
    }
    private void initBootomView() {
        mLoveLayout = mActionView.findViewById(R.id.vertical_looking_heart_layout);
        // Both bottom bars are built from the same action page. setLive and updateProgameStateIcon
        // decide which one is visible.
        initActionLookedView(mActionView);
        initActionLookingView(mActionView);
    }


    /**
     * Show and hide change only the top bar and the program name. The bottom bars, chat and goods
     * card stay as they are.
     */
    private void showControllerView() {
        mTopView.setVisibility(VISIBLE);
        mProgramNameView.setVisibility(VISIBLE);

    }

    private void hideControllerView() {
        // INVISIBLE rather than GONE keeps the space these views take, so the rest of the page
        // does not shift.
        mTopView.setVisibility(View.INVISIBLE);
        mProgramNameView.setVisibility(View.INVISIBLE);
    }

    /**
     * Restarts the fade-out countdown through show.
     */
    private void resetDismissAction(){
        show();
    }
        private void initActionLookedView(View mActionView) {
        mLookedView = new LookedView(mActionView.findViewById(R.id.vertical_rl_looked));
        // Only the on-demand bar has the play button and seek bar. The live bar has a call button
        // instead.
        mLookedView.PlayButton.setOnClickListener(this);
        mLookedView.videoProgress.setOnSeekBarChangeListener(this);

        mLookedView.SendComment.setOnClickListener(this);
        mLookedView.interAct.setOnClickListener(this);

        mLookedView.redpacket.setOnClickListener(this);
        mLookedView.Pay.setOnClickListener(this);
        mLookedView.Love.setOnClickListener(this);
        mLookedView.share.setOnClickListener(this);

    }

    private void initActionLookingView(View mActionView) {
        mLookingView = new LookingView(mActionView.findViewById(R.id.vertical_rl_looking));

        mLookingView.SendComment.setOnClickListener(this);
        mLookingView.interAct.setOnClickListener(this);
        mLookingView.redpacket.setOnClickListener(this);
        mLookingView.Pay.setOnClickListener(this);
        mLookingView.Love.setOnClickListener(this);
        mLookingView.share.setOnClickListener(this);
        mLookingView.callBtn.setOnClickListener(this);
    }

    public void updateChannelName(String channelName) {
        mChannelName.setText(channelName);
    }

    public void updateChannelIcon(String iconPath) {
        try {
            Context context = getContext();
            int realSizeDp = context.getResources().getDimensionPixelSize(R.dimen.length_27dp);
            // Loads through the application context at the pixel size of 27dp. The image is a
            // resized URL cropped to a square, with the default logo used both as placeholder and
            // on error. Any exception is logged and leaves the icon as it was.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(iconPath, realSizeDp))
                    .override(realSizeDp, realSizeDp)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade().into(mChannelIcon);

        } catch (Exception e) {
            KLog.e(e);
        }
    }

    public void updateLookedViewCount(long viewCount) {
        // Zero is still shown, and only a negative count hides the label. For example, -1 gives
        // GONE and 0 gives "0看过".
        if (0<=viewCount) {
            mViewCount.setVisibility(View.VISIBLE);
            mViewCount.setText(StringHelper.getUIFormatCount2(viewCount)+"看过");
        }else{
            mViewCount.setVisibility(View.GONE);
        }
    }

    /**
     * Only the text is set. A label hidden by a negative count in updateLookedViewCount stays
     * hidden.
     */
    public void updateLookingViewCount(int viewCount) {
        mViewCount.setText(StringHelper.getUIFormatCount2(viewCount)+"在看");
    }

    public void updateSubscription(int subscriptionCount, Boolean isbook) {
        mSubscriptionCount.setText(StringHelper.getUIFormatCount2(subscriptionCount)+"订阅");
        // The listener's book call later receives the inverse of this checked state when the
        // switch is clicked.
        mBook.setChecked(isbook);
    }

    public void updateLoveCount(long loveCount) {
        // Both like counts are hidden when the count is zero or less and shown otherwise. The text
        // is set either way, and the helper skips null views and unchanged visibility.
        setVisibility(mLookedView.LoveCount,loveCount <= 0?GONE:VISIBLE);
        setVisibility(mLookingView.LoveCount,loveCount > 0?VISIBLE:GONE);

        String countS= CommonUtil.getShortCountStr(loveCount);
        mLookedView.LoveCount.setText(countS);
        mLookingView.LoveCount.setText(countS);
    }

    public void startAuLove(boolean doAutomatic) {
        mLoveLayout.doAutomatic(doAutomatic);
    }

    public void addAutomaticUpFavor() {
        mLoveLayout.addAutomaticUpFavor();
    }


    /**
     * Status 1, 2 and 4 select the live icon and the live bar, and 3 selects the other icon and
     * the on-demand bar. Any other value changes nothing. A later STATE_PREPARED can override this
     * choice through setLive.
     */
    public void updateProgameStateIcon(int status) {
        switch (status) {
            case 1:
            case 2:
                mIconProgramName.setImageResource(R.drawable.icon_live);
                mLookingView.LookLiveView.setVisibility(VISIBLE);
                mLookedView.LookVedioView.setVisibility(GONE);
                break;
            case 3:
                mIconProgramName.setImageResource(R.drawable.reviewbtn);
                mLookingView.LookLiveView.setVisibility(GONE);
                mLookedView.LookVedioView.setVisibility(VISIBLE);
                break;
            case 4:
                mIconProgramName.setImageResource(R.drawable.icon_live);
                mLookingView.LookLiveView.setVisibility(VISIBLE);
                mLookedView.LookVedioView.setVisibility(GONE);
                break;
        }

    }

    public void updateProgameName(String progameName) {
        mProgaramName.setText(progameName);
    }

    public void setIvStagePhoto(String imageUrl) {
        setIvStagePhoto(imageUrl, 0);
    }

    public void setIvStagePhoto(String imageUrl, int placeholderIcon) {
        if (mIvStagePhoto == null) {
            return;
        }
        // A placeholder of 0 keeps whatever placeholder the image view already had.
        if (placeholderIcon != 0) {
            mIvStagePhoto.setPlaceHolderIcon(placeholderIcon);
        }
        mIvStagePhoto.loadImageUrl(imageUrl);
    }

    @Override
    public ViewGroup getStateViewContainer(){
        // Base-class state views are placed into rl_hite_view from this layout.
        return mRlHiteView;
    }



    public ChannelNoticeBanner getNoticeBanner() {
        return noticeBanner;
    }



    public void updateNoticeBannerInfo(String channelId,int channelType,String userName){
        KLog.d("channelId="+channelId+" |channelType="+channelType);

        noticeBanner.setChannelId(channelId);
        noticeBanner.setChannelType(channelType);
        noticeBanner.setChannelName(userName);
    }

    @Override
    public void onClick(View v) {
        // Matching buttons on the live and on-demand bars share a case, so both trigger the same
        // listener call.
        switch (v.getId()) {
            case R.id.rl_channel_name:
                resetDismissAction();
                mGalnefenShowFiledListener.clickName();
                break;
            case R.id.iv_play://视频播放或暂停
                doPauseResume();
                break;
            case R.id.vertical_looked_send_comment:
            case R.id.vertical_looking_send_comment:
                mGalnefenShowFiledListener.sendMessage();
                break;
            case R.id.inter_act_btn:
            case R.id.inter_act_btn_looked:
                mGalnefenShowFiledListener.onClickHbIcon();
                break;
            case R.id.vertical_looked_send_redpacket:
            case R.id.vertical_looking_send_redpacket:
                mGalnefenShowFiledListener.sendRedPacket();
                break;
            case R.id.vertical_looked_pay:
            case R.id.vertical_looking_pay:
                mGalnefenShowFiledListener.pay();
                break;
            case R.id.vertical_looked_love:
            case R.id.vertical_looking_love:
                //点赞
                boolean isSucc = mGalnefenShowFiledListener.love();

                    // The heart animation plays only when the listener's love call returns true.
                    if(isSucc){
                        mLoveLayout.addUpFavor();
                    }
                break;
            case R.id.vertical_looked_share:
            case R.id.vertical_looking_share:
                resetDismissAction();
                // Share leads to more(), the same as the more icon. Quick repeated taps are
                // ignored.
                if (!CommonUtil.isFastDoubleClick()) {
                    mGalnefenShowFiledListener.more();
                }
                break;
            case R.id.vertical_looking_makecall:
                mGalnefenShowFiledListener.call(true);
                break;

            case R.id.sb_book:
                resetDismissAction();
                // The listener receives the inverse of the switch state read at click time.
                mGalnefenShowFiledListener.book(!mBook.isChecked());
                break;
            case R.id.iv_more:
                resetDismissAction();
                if (!CommonUtil.isFastDoubleClick()) {
                    mGalnefenShowFiledListener.more();
                }
                break;
        }

    }

    @Override
    public void onCheckedChanged(SwitchButton checkBox, boolean isChecked) {
        // Runs only when a listener is set and its check() returns true. The sb_book case then
        // does nothing.
        if (mGalnefenShowFiledListener != null && mGalnefenShowFiledListener.check()) {
            switch (checkBox.getId()) {
                case R.id.sb_book:
                    break;

            }

        }
    }


    /**
     * 拖动进度条
     *
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        long duration = mediaPlayer.getDuration();
        // Maps the thumb position onto the duration. With a duration of 120000, a max of 1000 and
        // progress 250, the label shows 30000 ms. Only the label changes here; the seek itself
        // happens on release.
        long newposition = (duration * progress) / mLookedView.videoProgress.getMax();

        if (mLookedView.currTime != null)
            mLookedView.currTime.setText(stringForTime((int) newposition));
    }


    @Override
    protected void slideToChangePosition(float deltaX) {
        if (isLive) {
            // Live streams cancel the swipe seek by clearing mNeedSeek instead of moving the
            // position.
            mNeedSeek = false;
        } else {
            super.slideToChangePosition(deltaX);
        }
    }

    /**
     * 开始拖动进度条
     *
     * @param seekBar
     */

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isDragging = true;
        // Stops progress updates and the fade-out while dragging, so the bar stays visible and the
        // thumb is not reset.
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }
    /**
     * 结束拖动进度条
     *
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mediaPlayer.getDuration();
        long newposition = (duration * seekBar.getProgress()) / mLookedView.videoProgress.getMax();
        // The player seeks once, on release. Then the drag flag is cleared, progress updates
        // resume and the overlay is shown with a fresh timer.
        mediaPlayer.seekTo((int) newposition);
        afterManualSeek();
        isDragging = false;
        post(mShowProgress);
        show();
    }

    public void setLive(boolean live) {
        // isLive and the visible bottom bar are always set together, so the seek logic and the
        // visible bar agree.
        if (live) {
            isLive = true;
            mLookedView.LookVedioView.setVisibility(GONE);
            mLookingView.LookLiveView.setVisibility(VISIBLE);
        } else {
            isLive = false;
            mLookedView.LookVedioView.setVisibility(VISIBLE);
            mLookingView.LookLiveView.setVisibility(GONE);
        }

    }

    public void updateCommentIcon(ProgramBean program,boolean showFullScreenIcon){
        // showFullScreenIcon only enables or disables the live bar's comment button. The interact
        // buttons are shown only for a non-null program whose getIsShop() is 1.
        mLookingView.SendComment.setEnabled(showFullScreenIcon);
        if(program!=null&&program.getIsShop()==1){//商品
            if(mLookedView.interAct!=null){
                mLookedView.interAct.setVisibility(View.VISIBLE);
            }

            if(mLookingView.interAct!=null){
                mLookingView.interAct.setVisibility(VISIBLE);
            }
        }else { //非商品
            if(mLookedView.interAct!=null){
                mLookedView.interAct.setVisibility(View.GONE);
            }

            if(mLookingView.interAct!=null){
                mLookingView.interAct.setVisibility(GONE);
            }
        }
    }

    @Override
    protected int setProgress() {
        // Returns 0 and updates nothing when there is no player or a drag is in progress.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();

        if (mLookedView.currTime != null) {
            mLookedView.currTime.setText(stringForTime(position));
        }

        // For live streams only the current-time label is updated. The seek bar, buffer and total
        // time are left alone and 0 is returned.
        if (isLive) {
            return 0;
        }

        int duration = (int) mediaPlayer.getDuration();

        if (mLookedView.videoProgress != null) {
            if (duration > 0) {
                mLookedView.videoProgress.setEnabled(true);
                // Computed in double so that position times max cannot overflow an int. With
                // position 30000, duration 120000 and max 1000, the result is 0.25 × 1000 = 250.
                int pos = (int) (1.0 * position / duration * mLookedView.videoProgress.getMax());
                mLookedView.videoProgress.setProgress(pos);
            } else {
                // A duration of zero or less disables the seek bar, so it cannot be dragged.
                mLookedView.videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            KLog.d("bufferPercentage:"+percent+" | max:"+mLookedView.videoProgress.getMax());
            // The buffer percentage is scaled to the bar range: 40 with a max of 1000 gives a
            // secondary progress of 400.
            mLookedView.videoProgress.setSecondaryProgress(percent * mLookedView.videoProgress.getMax() / 100);
        }

        if (mLookedView.TotalTime != null) {
            // The total time has a slash prefix so it reads after the current-time label.
            mLookedView.TotalTime.setText("/" + stringForTime(duration));
        }

        return position;
    }

    /**
     * Returning false lets the WebView load each URL itself. The other callbacks only log the URL.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.d(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            KLog.d(url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            KLog.d(url);


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            KLog.d(failingUrl);
        }
    }

    /**
     * Holds the on-demand bar views. LookVedioView is the bar root whose visibility is toggled.
     */
    private class LookedView {
        private View LookVedioView;
        private SeekBar videoProgress;
        private ImageView PlayButton;
        private TextView currTime;
        private TextView TotalTime;
        private ImageView interAct;
        private ImageView SendComment;
        private ImageView Pay;
        private View Love;
        private TextView LoveCount;
        private ImageView redpacket;
        private ImageView share;

        LookedView(View v) {
            LookVedioView = v;
            videoProgress = v.findViewById(R.id.vertical_looked_seekbar);
            PlayButton = v.findViewById(R.id.iv_play);
            currTime = v.findViewById(R.id.vertical_looked_play_time);
            TotalTime = v.findViewById(R.id.vertical_looked_total_time);
            interAct = v.findViewById(R.id.inter_act_btn_looked);
            SendComment = v.findViewById(R.id.vertical_looked_send_comment);
            Pay = v.findViewById(R.id.vertical_looked_pay);
            Love = v.findViewById(R.id.vertical_looked_love);
            LoveCount = v.findViewById(R.id.vertical_looked_love_count);
            redpacket = v.findViewById(R.id.vertical_looked_send_redpacket);
            share = v.findViewById(R.id.vertical_looked_share);
        }
    }

    /**
     * Holds the live bar views. LookLiveView is the bar root, and callBtn exists only in this bar.
     */
    private class LookingView {
        private View LookLiveView;
        private ImageView interAct;
        private ImageView SendComment;
        private ImageView Pay;
        private View Love;
        private TextView LoveCount;
        private ImageView redpacket;
        private ImageView share;
        private ImageView callBtn;

        LookingView(View v) {
            LookLiveView = v;
            interAct = v.findViewById(R.id.inter_act_btn);
            SendComment = v.findViewById(R.id.vertical_looking_send_comment);
            Pay = v.findViewById(R.id.vertical_looking_pay);
            Love = v.findViewById(R.id.vertical_looking_love);
            LoveCount = v.findViewById(R.id.vertical_looking_love_count);
            redpacket = v.findViewById(R.id.vertical_looking_send_redpacket);
            share = v.findViewById(R.id.vertical_looking_share);
            callBtn=v.findViewById(R.id.vertical_looking_makecall);
        }
    }

    public void setCallBtnVisibilitiy(boolean visibilitiy){
        // The null check covers calls made before initActionLookingView has built the live bar.
        if(mLookingView!=null){
            if(visibilitiy){
                mLookingView.callBtn.setVisibility(VISIBLE);
            }else{
                mLookingView.callBtn.setVisibility(GONE);
            }
        }
    }

    /**
     * Toggles the red-packet button on both bars together.
     */
    public void setRedPacketBtnVisibilitiy(boolean visibilitiy){
        if(mLookingView!=null){
            if(visibilitiy){
                mLookingView.redpacket.setVisibility(VISIBLE);
            }else{
                mLookingView.redpacket.setVisibility(GONE);
            }
        }

        if(mLookedView!=null){
            if(visibilitiy){
                mLookedView.redpacket.setVisibility(VISIBLE);
            }else{
                mLookedView.redpacket.setVisibility(GONE);
            }
        }

    }

    /**
     * Skips null views, and skips setVisibility when the view already has the requested value.
     */
    private void setVisibility(View v,int visibility){
        if(v==null){
            return;
        }
        if(v.getVisibility()!=visibility){
            v.setVisibility(visibility);
        }
    }

    public void setOnGalnefenShowFiledListener(OnGalnefenShowFiledListener listener) {
        this.mGalnefenShowFiledListener = listener;
    }

    public void setOnInitChatFragmentListener(OnInitChatFragmentListener listener) {
        this.mOnInitChatFragmentListener = listener;
    }

    @Override
    public boolean onBackPressed() {
        // In full screen, Back first returns the activity to portrait, then leaves full screen and
        // consumes the event. Otherwise the base class handles it.
        if (mediaPlayer.isFullScreen()) {
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_showfild_controller;
    }

    /**
     * Called once, after the chat container's first layout, with the container's view id.
     */
    public interface OnInitChatFragmentListener {
        void initChatFragment(int id);
    }

    /**
     * check() gates onCheckedChanged, love()'s result decides the heart animation, and the live
     * call button calls call(true).
     */
    public interface OnGalnefenShowFiledListener {
        boolean check();

        boolean love();

        void sendRedPacket();

        void onClickHbIcon();

        void book(boolean checked);

        void clickName();

        void more();

        void sendMessage();

        void pay();

        void call(boolean isShowShortMsgWindow);

    }
}
