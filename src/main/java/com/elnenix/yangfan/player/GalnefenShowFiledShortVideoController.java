/*
 * Drives a portrait video overlay: a two-page ViewPager whose second page, mActionView, holds the
 * channel bar, title and brief, chat, goods banner and bottom bar, and whose first page is
 * mNullView. Playback states from the base controller toggle the spinner, cover photo, play icon
 * and seek bar, and clicks become calls on OnGalnefenShowFiledListener. Two bottom bars share the
 * same roles, mLookedView with a seek bar and mLookingView without one, and setLive picks which is
 * shown. Text and chat sizes come from screen metrics and a 4:3 cover, and a Handler loop polls
 * the heart total. The listener and host Activity must be set before clicks and chat loading.
 */
package com.elnenix.yangfan.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.galnefen.android.entity.ShortVideoBean;
import com.galnefen.android.entity.ShortVideoGoodsBean;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.player.controller.GestureVideoControllerNew;
import com.galnefen.player.util.WindowUtil;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.ListGalnefenVideoViewNew;
import com.galnefen.topic.biz.MediaFileLive;
import com.galnefen.topic.biz.MediaFileNew;
import com.galnefen.topic.ui.LiveChatView;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.component.Love.LoveLayout;
import com.elnenix.yangfan.http.bean.ProgramRealtimeGoodBean;
import com.elnenix.yangfan.ui.adapter.ShowCommentViewPagerAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.module.ShortVideoBannerItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 秀点播的竖屏配置
 */
public class GalnefenShowFiledShortVideoController extends GestureVideoControllerNew implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final int MSG_CONTROLLER_DISMISS = 10000;
    /**
     * Used as both the total time and the tick interval of hideTitleTimer, so each timer behaves
     * as a single 5-second delay before onFinish swaps the title panel for the chat.
     */
    private static final long TITLE_SHOW_DURATION = 5 * 1000;//5秒
    /**
     * The top bar inside mActionView; the channel icon, name, counts, book switch, more, close and
     * detail buttons are all looked up inside it by initTopView.
     */
    private View mTopView;
    /**
     * Returned by getStateViewContainer and filled by set(), which re-adds the shared status view
     * with a new message.
     */
    private FrameLayout mRlHiteView;
    private ImageView mBack;
    private ImageView mMore;
    private SwitchButton mBook;
    private RoundCornerImageView mChannelIcon;
    private TextView mChannelName;
    private TextView mViewCount;
    private TextView mProgaramName;
    private TextView mSubscriptionCount;
    private ImageView btnPlayButton;
    private TextView mBtnGotoDetail;
    private TextView mBtnGotoLivingRoom;
    private TextView tvFullScreenTitle;

    private TextView tvNotice;
    private TextView tvBrief;

    private RelativeLayout mClearTipView;
    private RelativeLayout rlChannel;

    private View mProgramNameView;
    private ImageView mIconProgramName;
    /**
     * Page 0 of mViewPager. Selecting it counts as the user having seen the clear tip, so the tip
     * is hidden and its stored flag set.
     */
    private View mNullView;
    /**
     * Page 1 of mViewPager and the parent of almost every control below; it is inflated without a
     * parent so the pager adapter can host it.
     */
    private View mActionView;
    private ViewPager mViewPager;
    private ViewPager mGoodsViewPager;
    private GlideImageView mIvStagePhoto;

    private ImageView ivGoToDetailNew;
    private ImageView ivGoToScreen;
    private RelativeLayout rlIv;
    private LinearLayout playView;
    private LinearLayout interActView;
    /**
     * Set only through setLive. While true, swipe seeking is disabled in slideToChangePosition and
     * setProgress returns 0 without touching the seek bar.
     */
    protected boolean isLive;//是否直播
    private ImageView ivLiveStatus; //直播状态图标
    private TextView tvTitleNew;
    private TextView tvzhaiyao;
    private TextView tvLookIntroduce;
    private LoveLayout mLoveLayout;
    private LiveChatView chatView;

    private RoundCornerImageView ivGoods;
    private TextView tvGoodsName;
    private TextView tvGoodsPrice;

    private GalnefenVideoView galnefenVideoView;

    //实时购物
    private ImageView jhbIv;//加购包图标
    private View llCurrGood;
    private ImageView currGood;//当前商品图标
    private TextView tvCurrGoodName;//当前商品名称
    private TextView tvCurrGoodPrice;//当前商品价格
    private ImageView mBtnDisCurrGood;//关闭当前商品
    private ChannelNoticeBanner noticeBanner;
    private View.OnClickListener onDisGoodsBtnClickedListener;

    /**
     * Last comment total passed to setBtnCommentInfo; releaseTitle sets it back to 0.
     */
    private int commentCount = 0;
    private boolean isExpandDescripe = false;
    /**
     * Once true, the chat height is frozen: neither setBtnCommentInfo nor the chat view's height
     * callback changes mChatLayout again until releaseTitle resets it.
     */
    private boolean isOverSeven = false;
    /**
     * Height most recently applied by the chat height callback; that callback only grows the chat,
     * so a reported height at or below this value is ignored.
     */
    private int preHeight = 0;
    private boolean isFrameLayoutFirstShow = true;
    private boolean mIsShowBtn = false;

    private int measuredHeight = -1;

    /**
     * Content type of the current video. doPauseResume acts only for 2 and 5, so with the default
     * -1 tapping the overlay does nothing.
     */
    private int mContentType = -1;
    /**
     * On-demand bottom bar holding the seek bar; built in initBootomView and read by setPlayState,
     * so those calls depend on initView having run.
     */
    private LookedView mLookedView;
    /**
     * Live bottom bar with the same buttons but no seek bar; exactly one of its root and
     * mLookedView's root is shown after setLive.
     */
    private LookingView mLookingView;
    private View rlShortVideoGoods;
    private LinearLayout mChatLayout;
    private LinearLayout mChatLayoutNew;
    private LinearLayout loadingProgress;

    private OnInitChatFragmentListener mOnInitChatFragmentListener;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; setProgress returns early so the
     * periodic update does not move the thumb out from under the finger.
     */
    private boolean isDragging;
    /**
     * Created by initTitle or showVideoLayout only for content type 2; the intro link restarts it,
     * and hideExcludeVideoLayout and releaseTitle cancel it.
     */
    private CountDownTimer hideTitleTimer;
    /**
     * Baseline heart total that checkLove subtracts from the fetched total to know how many heart
     * animations to play; set by updateLoveCount, setBtnAddHeartInfo and checkLove.
     */
    private long LoveCount;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_showfild_controller;
    }

    @SuppressWarnings("unused")
    public void setIsShowScreenIcon(boolean isShow) {
        mIsShowBtn = isShow;
    }

    @SuppressWarnings("unused")
    public void setJhbIIconVisibility(int visibility) {
        // jhbIv is assigned only in initActionView, so before initView has run this call does
        // nothing instead of failing.
        if (null != jhbIv) {
            jhbIv.setVisibility(visibility);
        }
    }

    public void setContentType(int contentType) {
        // Must be set for each video before taps reach doPauseResume, which filters on this value.
        mContentType = contentType;
    }

    @SuppressWarnings("unused")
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
     */
    @SuppressWarnings("unused")
    public void setCurrGoodInfo(final ProgramRealtimeGoodBean programRealtimeGoodBean) {
        // A null bean leaves the shown name and price untouched.
        if (null == programRealtimeGoodBean) {
            return;
        }
        if (tvCurrGoodName != null) {
            tvCurrGoodName.setText(programRealtimeGoodBean.getSpuName());
        }
        // The price is shown only when getActPrice has exactly two parts, joined with a dot:
        // {"12", "50"} becomes "12.50". A null array or any other length keeps the previous price
        // text.
        if (tvCurrGoodPrice != null && programRealtimeGoodBean.getActPrice() != null && programRealtimeGoodBean.getActPrice().length == 2) {
            tvCurrGoodPrice.setText(programRealtimeGoodBean.getActPrice()[0].concat(".").concat(programRealtimeGoodBean.getActPrice()[1]));
        }
    }

    /**
     * 获取关闭当前商品按钮
     */
    public ImageView getBtnDisCurrGoodCurrGood() {
        return mBtnDisCurrGood;
    }

    public GalnefenShowFiledShortVideoController(Context context) {
        // Delegates to the three-argument constructor with no attributes and style 0.
        this(context, null);
    }

    public GalnefenShowFiledShortVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Host Activity used as the context of each LiveChatView and to load the favourite icons;
     * setHostActivity must run before loadChatDataNew or setBtnFavInfo.
     */
    private Activity act = null;

    public void setHostActivity(Activity acti) {
        act = acti;
    }

    @SuppressWarnings("unused")
    public void setOnDisGoodsBtnClickedListener(View.OnClickListener onDisGoodsBtnClickedListener) {
        this.onDisGoodsBtnClickedListener = onDisGoodsBtnClickedListener;
        // When the button already exists the listener is attached at once; when this is called
        // before initActionView, that method attaches the stored listener instead.
        if (onDisGoodsBtnClickedListener != null && mBtnDisCurrGood != null) {
            mBtnDisCurrGood.setOnClickListener(onDisGoodsBtnClickedListener);
        }
    }

    public GalnefenShowFiledShortVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // The base setup runs first; controllerView, read on the next lines, is used only after
        // it.
        super.initView();
        mIvStagePhoto = (GlideImageView) findViewById(R.id.iv_stage_photo);
        loadingProgress = (LinearLayout) controllerView.findViewById(R.id.loading);
        mRlHiteView = (FrameLayout) controllerView.findViewById(R.id.rl_hite_view);


        mViewPager = (ViewPager) controllerView.findViewById(R.id.player_vertical_view_pager);
        // Both pages are inflated with a null parent because ViewPager, through its adapter,
        // attaches them itself.
        mNullView = View.inflate(getContext(), R.layout.layout_showfild_controller_nullview, null);
        mActionView = View.inflate(getContext(), R.layout.layout_showfild_controller_short_video_actionview, null);
        playView = (LinearLayout) mActionView.findViewById(R.id.ll_play_view);
        ivGoToDetailNew = (ImageView) mActionView.findViewById(R.id.iv_go_to_detail);
        ivGoToScreen = (ImageView) mActionView.findViewById(R.id.iv_go_to_screen);
        ivGoToDetailNew.setOnClickListener(this);
        ivGoToScreen.setOnClickListener(this);
        rlIv = (RelativeLayout) mActionView.findViewById(R.id.rl_iv_go_to_detail);

        btnPlayButton = (ImageView) mActionView.findViewById(R.id.iv_play);
        tvTitleNew = (TextView) mActionView.findViewById(R.id.tv_title);
        tvzhaiyao = (TextView) mActionView.findViewById(R.id.tv_zhaiyao);
        tvLookIntroduce = (TextView) mActionView.findViewById(R.id.tv_look_introduce);
        interActView = (LinearLayout) mActionView.findViewById(R.id.inter_act);
        ivLiveStatus = (ImageView) mActionView.findViewById(R.id.iv_live_status);

        // Tapping the intro link brings the title and brief back over the chat and restarts the
        // 5-second timer so the chat returns afterwards; the timer is null unless a content type 2
        // video created it.
        tvLookIntroduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mChatLayoutNew.setVisibility(View.VISIBLE);
                tvLookIntroduce.setVisibility(View.GONE);
                mChatLayout.setVisibility(View.INVISIBLE);
                if (hideTitleTimer != null) {
                    hideTitleTimer.start();
                }
            }
        });
        // A tap anywhere on the action page toggles play and pause; doPauseResume decides whether
        // the current content type and state allow it.
        mActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        // initActionView must run before initViewPager because the page listener reads
        // mClearTipView, and show() then starts the first auto-fade countdown.
        initActionView();
        initViewPager();
        show();
    }


    public LinearLayout getInterActView() {
        return interActView;
    }

    @Override
    public void hide() {
        if (mShowing) {
            hideControllerView();
            mShowing = false;
        }
    }

    @Override
    public void show() {
        // Uses the base controller's default timeout, so every call restarts the same fade
        // countdown.
        showView(sDefaultTimeout);
    }

    private void hideControllerView() {
    }

    /**
     * Pending fade-outs are removed before a new one is posted, so repeated calls restart one
     * countdown instead of stacking several. A timeout of 0 keeps the controller marked as showing
     * with no fade scheduled.
     */
    protected void showView(int timeout) {
        if (!mShowing) {
            mShowing = true;
        }
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    @Override
    protected void doPauseResume() {
        // Only types 2 and 5 respond. For type 2 a video whose status is 1 is not toggled, which
        // needs the listener and its video bean to be non-null here.
        if (mContentType == 2 || mContentType == 5) {
            if (mContentType == 2) {
                if (mGalnefenShowFiledListener.getVideoBean().getStatus() == 1) {
                    return;
                }
            }
            // Taps during buffering are dropped so a pause is not requested while the player is
            // still filling its buffer.
            if (getPlayState() == BaseVideoView.STATE_BUFFERING) {
                return;
            }
            // The current live flag is passed to the base before it toggles playback.
            setIsLiving(isLive);
            super.doPauseResume();
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        // The base handles the mode change first; this override then only adjusts layout and
        // gestures.
        super.setPlayerState(playerState);
        switch (playerState) {
            case BaseVideoView.PLAYER_NORMAL:
                KLog.d("PLAYER_NORMAL");
                // In normal mode the controller fills its parent and gestures are off; in full
                // screen gestures are on. Other modes leave gestureEnabled as it was.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                setLayoutParams(params);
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
        // Each playback state maps to a fixed set of visibility changes for the spinner, cover
        // photo and play icon; states not listed only reach the base class.
        super.setPlayState(playState);
        switch (playState) {
            case BaseVideoView.STATE_IDLE://播放界面初始化
                KLog.d("播放界面初始化STATE_IDLE");
                hide();
                mediaPlayer.setLock(false);
                // Both the played and buffered marks are cleared so a reused seek bar starts at
                // zero for the next video.
                mLookedView.videoProgress.setProgress(0);
                mLookedView.videoProgress.setSecondaryProgress(0);
                loadingProgress.setVisibility(GONE);
                mIvStagePhoto.setVisibility(VISIBLE);

                break;
            case BaseVideoView.STATE_PREPARING://播放正在准备中
                KLog.d("播放正在准备中STATE_PREPARING");
                loadingProgress.setVisibility(VISIBLE);
                mIvStagePhoto.setVisibility(View.VISIBLE);
                break;
            case BaseVideoView.STATE_PREPARED://播放准备中...结束
                // The player's duration decides the bottom bar: a positive value, for example
                // 125000, selects the on-demand bar with the seek bar, while 0 or a negative value
                // is treated as live.
                long duration = mediaPlayer.getDuration();
                KLog.d("播放准备中...结束STATE_PREPARED，duration=" + duration);
                if (duration > 0) {
                    setLive(false);
                } else {
                    setLive(true);
                }

                break;
            case BaseVideoView.STATE_PLAYING:
                KLog.d("开始播放STATE_PLAYING");
                // Starts the periodic progress updates that call setProgress, and show() restarts
                // the fade countdown.
                post(mShowProgress);
                show();
                btnPlayButton.setVisibility(View.INVISIBLE);
                loadingProgress.setVisibility(View.GONE);
                mIvStagePhoto.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_BUFFERING://缓冲开始
                KLog.d("缓冲开始STATE_BUFFERING");
                loadingProgress.setVisibility(VISIBLE);
                mIvStagePhoto.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_BUFFERED://缓冲结束
                KLog.d("缓冲结束STATE_BUFFERED");
                loadingProgress.setVisibility(GONE);
                mIvStagePhoto.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PAUSED:
                KLog.d("STATE_PAUSED");
                btnPlayButton.setVisibility(View.VISIBLE);
                break;
            case BaseVideoView.STATE_PLAYBACK_COMPLETED://播放完成
                KLog.d("播放完成STATE_PLAYBACK_COMPLETED");
                hide();
                // Progress updates stop before the seek bar is reset, so a late update cannot
                // write the old position back; the player is released only after the UI has been
                // reset.
                removeCallbacks(mShowProgress);
                mIvStagePhoto.setVisibility(VISIBLE);
                mediaPlayer.setLock(false);
                mLookedView.videoProgress.setProgress(0);
                mLookedView.videoProgress.setSecondaryProgress(0);
                btnPlayButton.setSelected(false);
                mediaPlayer.release();
                break;
            case BaseVideoView.STATE_ERROR://播放出错
                KLog.d("播放出错STATE_ERROR");
                loadingProgress.setVisibility(GONE);
                break;
        }
    }

    public void hideLoadingView() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        // Page 0 is mNullView and page 1 is mActionView; the pager starts on page 1 so the
        // controls are visible and the user can swipe back to page 0.
        List<View> list = new ArrayList<>();
        list.add(mNullView);
        list.add(mActionView);
        mViewPager.setAdapter(new ShowCommentViewPagerAdapter(list));
        mViewPager.setCurrentItem(1);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                KLog.d("position:" + position + " offset:" + positionOffset + " offsetp:" + positionOffsetPixels);
                // Every scroll frame restarts the fade countdown, so the controls stay up while
                // the user is swiping.
                show();
            }

            @Override
            public void onPageSelected(int position) {
                KLog.d("position:" + position);
                // Reaching page 0 hides the clear tip and stores CLEAR_TIP as true, the same flag
                // the tip's own tap stores, so initClearTipView does not show it again.
                if (position == 0) {
                    mClearTipView.setVisibility(View.GONE);
                    SPUtil.put(getContext(), CLEAR_TIP, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                KLog.d("state:" + state);
                // State 0 is the idle scroll state; once the pager settles back on page 1 the
                // controls are shown again.
                if (state == 0 && mViewPager.getCurrentItem() == 1) {
                    show();
                }
            }
        });
    }

    private void initActionView() {

        // The current-goods views and the dismiss button are bound here; the stored dismiss
        // listener is attached only when setOnDisGoodsBtnClickedListener was called earlier.
        if (mActionView != null) {
            jhbIv = (ImageView) mActionView.findViewById(R.id.jhb_icon);
            llCurrGood = mActionView.findViewById(R.id.ll_curr_good);
            currGood = (ImageView) mActionView.findViewById(R.id.iv_curr_good);
            tvCurrGoodName = (TextView) mActionView.findViewById(R.id.tv_curr_name);
            tvCurrGoodPrice = (TextView) mActionView.findViewById(R.id.tv_curr_price);
            mBtnDisCurrGood = (ImageView) mActionView.findViewById(R.id.btn_dis_curr_good);
            if (onDisGoodsBtnClickedListener != null) {
                mBtnDisCurrGood.setOnClickListener(onDisGoodsBtnClickedListener);
            }

        }
        // The four sections are bound in this order; initBootomView creates mLookedView and
        // mLookingView, which most public setters dereference.
        initClearTipView();
        initTopView();
        initMidChatView();
        initBootomView();
    }

    /**
     * Shared preference key read by initClearTipView and written both by the tip's tap and by
     * selecting page 0.
     */
    public static final String CLEAR_TIP = "vertical_show_clear_tip_showed";

    /**
     * The tip is shown until its flag is stored; otherwise it keeps its laid-out visibility
     * (gone). Tapping it hides it and stores the flag.
     */
    private void initClearTipView() {
        mClearTipView = (RelativeLayout) mActionView.findViewById(R.id.clear_tip_view);
        // The stored value comes back as an Object and is cast to boolean, with false when the key
        // has never been written.
        boolean isCleartipShowed = (boolean) SPUtil.get(getContext(), CLEAR_TIP, false);
        if (!isCleartipShowed) {
            mClearTipView.setVisibility(View.VISIBLE);
        }
        mClearTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                SPUtil.put(getContext(), CLEAR_TIP, true);
            }
        });
    }

    private void initTopView() {
        // The program-name row and the top bar are separate children of mActionView;
        // mBtnGotoDetail and mBtnGotoLivingRoom are searched inside the top bar.
        mProgramNameView = mActionView.findViewById(R.id.programe_name_view);
        mTopView = mActionView.findViewById(R.id.rl_hide_action);

        mChannelIcon = (RoundCornerImageView) mTopView.findViewById(R.id.iv_channel_icon);
        mChannelName = (TextView) mTopView.findViewById(R.id.tv_channel_name);
        mTopView.findViewById(R.id.rl_channel_name).setOnClickListener(this);
        rlChannel = (RelativeLayout) mTopView.findViewById(R.id.rl_channel);

        mViewCount = (TextView) mTopView.findViewById(R.id.tv_channel_viewcount);
        mSubscriptionCount = (TextView) mTopView.findViewById(R.id.tv_channel_subscriptioncount);

        // A click on the book switch is not handled here as a toggle; onClick sends the negation
        // of its current checked state to the listener.
        mBook = (SwitchButton) mTopView.findViewById(R.id.sb_book);
        mBook.setOnClickListener(this);
        mMore = (ImageView) mTopView.findViewById(R.id.iv_more);

        mMore.setOnClickListener(this);

        mBack = (ImageView) mTopView.findViewById(R.id.iv_close);
        tvFullScreenTitle = (TextView) mTopView.findViewById(R.id.tv_full_screen_title);

        mBack.setOnClickListener(this);

        mProgaramName = (TextView) mProgramNameView.findViewById(R.id.tv_program_name);
        mIconProgramName = (ImageView) mProgramNameView.findViewById(R.id.iv_icon_programe_name);
        mBtnGotoDetail = (TextView) mTopView.findViewById(R.id.btn_goto_detail);
        mBtnGotoDetail.setOnClickListener(this);

        mBtnGotoLivingRoom = (TextView) mTopView.findViewById(R.id.tv_living_room_btn);
        mBtnGotoLivingRoom.setOnClickListener(this);
    }

    private void initMidChatView() {
        noticeBanner = (ChannelNoticeBanner) mActionView.findViewById(R.id.notice_banner);

        tvNotice = (TextView) mActionView.findViewById(R.id.tv_notice);

        tvBrief = (TextView) mActionView.findViewById(R.id.tv_brief);

        rlShortVideoGoods = mActionView.findViewById(R.id.rl_short_video_goods);
        mGoodsViewPager = (ViewPager) mActionView.findViewById(R.id.goods_banner);
        ivGoods = (RoundCornerImageView) mActionView.findViewById(R.id.iv_good_icon);
        tvGoodsName = (TextView) mActionView.findViewById(R.id.tv_goods_title);
        tvGoodsPrice = (TextView) mActionView.findViewById(R.id.tv_goods_price);

        mChatLayout = (LinearLayout) mActionView.findViewById(R.id.chat_container);
        mChatLayoutNew = (LinearLayout) mActionView.findViewById(R.id.chat_container_new);
        // Wraps the goods ViewPager; setShortVideoGoodsViewPagerInfo passes goods lists to it.
        shortVideoBannerItemView = new ShortVideoBannerItemView(mGoodsViewPager);
    }

    /**
     * Builds a fresh LiveChatView on each call and attaches it to mChatLayout; the order ctx,
     * topic, init, getView, bean, loadData matters because the view needs its context and topic
     * before it inflates and loads. Returns early if initView has not bound the layout.
     */
    public void loadChatDataNew(String topicId, final ShortVideoBean videoBean, LiveChatView.OnMsgCountListener msgListener) {
        if (mChatLayout == null) {
            return;
        }
        chatView = new LiveChatView();
        chatView.setCtx(act);
        chatView.setTopicId(topicId);
        chatView.init();
        chatView.getView(mChatLayout);
        chatView.setVideoBean(videoBean);
        chatView.loadData();
        chatView.setMsgCountListener(msgListener);
        // The chat-fragment listener receives each new chat view so messages it sends go through
        // the chat now shown.
        if (mOnInitChatFragmentListener != null) {
            mOnInitChatFragmentListener.setMsgSender(chatView);
        }
        // The chat reports its content height as it changes; only content type 2 videos adjust
        // mChatLayout, and only until isOverSeven locks the height.
        chatView.setOnSetHeightListener(new LiveChatView.OnSetHeightListener() {
            @Override
            public void onsetHeight(int height) {
                if (null != videoBean && videoBean.getContentType() == 2 && !isOverSeven) { //子控制器动态测量
                    // Free vertical space for the chat as computed by setChatViewHeight, compared
                    // against a cap of 147 dp.
                    int standarHeight = setChatViewHeight(videoBean);

                    int maxHeight = CommonUtil.Dp2Px(getContext(), 147);
                    // With room for the cap, the chat only grows, up to the cap. At 3x density the
                    // cap is 441 px: a report of 200 sets 200, then 500 sets 441 and stores it in
                    // preHeight, after which smaller reports such as 300 are ignored.
                    if (standarHeight >= maxHeight) {
                        if (preHeight != height) {
                            if (height > preHeight) {
                                if (height >= maxHeight) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatLayout.getLayoutParams();
                                    layoutParams.height = maxHeight;
                                    preHeight = maxHeight;
                                    mChatLayout.setLayoutParams(layoutParams);

                                } else {
                                    preHeight = height;
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatLayout.getLayoutParams();
                                    layoutParams.height = height;
                                    mChatLayout.setLayoutParams(layoutParams);
                                    // The layout is flipped to INVISIBLE and back only when it is
                                    // currently VISIBLE, so a chat hidden behind the title panel
                                    // stays hidden.
                                    if (mChatLayout.getVisibility() == View.VISIBLE) {
                                        mChatLayout.setVisibility(View.INVISIBLE);
                                        mChatLayout.setVisibility(View.VISIBLE);
                                    }
                                }


                            }
                        }

                    } else {
                        // Less room than the cap: the chat takes exactly the free space once, and
                        // isOverSeven stops any later change.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatLayout.getLayoutParams();
                        layoutParams.height = standarHeight;
                        preHeight = standarHeight;
                        mChatLayout.setLayoutParams(layoutParams);
                        if (mChatLayout.getVisibility() == View.VISIBLE) {
                            mChatLayout.setVisibility(View.INVISIBLE);
                            mChatLayout.setVisibility(View.VISIBLE);
                        }
                        isOverSeven = true;
                    }
                }
            }
        });

    }

    /**
     * videoBean must be non-null; the title panel is shown and the chat loaded before the text is
     * laid out for the bean's content type.
     */
    public void showTitleAndBrief(int isSmallVideo, String topicId, final ShortVideoBean videoBean, LiveChatView.OnMsgCountListener msgListener) {
        if (mChatLayoutNew != null) {
            tvLookIntroduce.setVisibility(View.GONE);
            mChatLayoutNew.setVisibility(View.VISIBLE);
        }
        loadChatDataNew(topicId, videoBean, msgListener);
        // Type 22 shows only the brief text and hides the title.
        if (22 == videoBean.getContentType()) {
            tvTitleNew.setVisibility(View.GONE);
            tvzhaiyao.setVisibility(View.VISIBLE);
            tvzhaiyao.setText(videoBean.getContent().getBriefInfo(videoBean.getContentType()));
        } else if (2 == videoBean.getContentType()) {
            tvTitleNew.setVisibility(View.VISIBLE);
            tvTitleNew.setText(videoBean.getTitle());
            if (TextUtils.isEmpty(videoBean.getContent().getBriefInfo(videoBean.getContentType()))) {
                tvzhaiyao.setVisibility(View.GONE);
            } else {
                tvzhaiyao.setVisibility(View.VISIBLE);
                tvzhaiyao.setText(videoBean.getContent().getBriefInfo(videoBean.getContentType()));
            }
            // Text width is the screen width minus 166 dp; the same width is used to count lines
            // and to measure pixel heights.
            int margin = CommonUtil.Dp2Px(getContext(), 166);
            int maxWidth = CommonUtil.getDpiWidth(getContext()) - margin;
            int lines = getTextViewLines(tvTitleNew, maxWidth);
            int linesZhaiyao = getTextViewLines(tvzhaiyao, maxWidth);
            int textheight = getTotalLineHeight(tvTitleNew, videoBean.getTitle(), maxWidth);
            int briefHeight = getTotalLineHeight(tvzhaiyao, videoBean.getContent().getBriefInfo(videoBean.getContentType()), maxWidth);
            // The free chat space is also the budget for the title and brief together.
            int chatMinHeight = setChatViewHeight(videoBean);


            // When title and brief fit in the free space, only line counts are limited: 8 lines
            // for small videos and 6 otherwise. For a small video with a 3-line title and a 7-line
            // brief, the brief is capped at 5 lines with an ellipsis.
            if (textheight + briefHeight <= chatMinHeight) {
                if (1 == isSmallVideo) {
                    // A title longer than the whole budget is ellipsized and the brief is hidden
                    // entirely.
                    if (lines > 8) {
                        tvTitleNew.setEllipsize(TextUtils.TruncateAt.END);
                        tvzhaiyao.setVisibility(View.GONE);
                    } else {
                        if (linesZhaiyao > 8 - lines) {
                            tvzhaiyao.setEllipsize(TextUtils.TruncateAt.END);
                            tvzhaiyao.setMaxLines(8 - lines);
                        }
                    }
                } else {
                    if (lines > 6) {
                        tvTitleNew.setEllipsize(TextUtils.TruncateAt.END);
                        tvzhaiyao.setVisibility(View.GONE);
                    } else {
                        if (linesZhaiyao > 6 - lines) {
                            tvzhaiyao.setEllipsize(TextUtils.TruncateAt.END);
                            tvzhaiyao.setMaxLines(6 - lines);
                        }
                    }
                }

            } else {
                // The texts are taller than the free space, so the title is pinned to its measured
                // height and the brief gets what is left.
                LinearLayout.LayoutParams layoutParamsTitle = (LinearLayout.LayoutParams) tvTitleNew.getLayoutParams();
                layoutParamsTitle.height = textheight;
                tvTitleNew.setLayoutParams(layoutParamsTitle);
                if (textheight < chatMinHeight) {
                    // Per-line heights come from measured height divided by line count. With a 120
                    // px two-line title, a 300 px five-line brief and 400 px of space, each line
                    // is 60 px and 280 px is left, so the brief gets 4 lines.
                    int singleHeight = textheight / lines;
                    int titleLines = textheight / singleHeight;
                    int singleHeightZhaiyao = briefHeight / linesZhaiyao;
                    int minusTextViewHeight = chatMinHeight - textheight;
                    int ZhaiyaoLines = minusTextViewHeight / singleHeightZhaiyao;
                    if (1 == isSmallVideo) {
                        // The brief is limited to the smaller of the lines that fit and the lines
                        // left in the budget; in the first case its height is set to that many
                        // lines, in the second to the leftover pixels.
                        if (ZhaiyaoLines > 8 - titleLines) {
                            tvzhaiyao.setEllipsize(TextUtils.TruncateAt.END);
                            tvzhaiyao.setMaxLines(8 - titleLines);
                            LinearLayout.LayoutParams layoutParamsZhaiyao = (LinearLayout.LayoutParams) tvzhaiyao.getLayoutParams();
                            layoutParamsZhaiyao.height = (8 - titleLines) * singleHeightZhaiyao;
                            tvzhaiyao.setLayoutParams(layoutParamsZhaiyao);
                        } else {
                            tvzhaiyao.setEllipsize(TextUtils.TruncateAt.END);
                            tvzhaiyao.setMaxLines(ZhaiyaoLines);
                            LinearLayout.LayoutParams layoutParamsZhaiyao = (LinearLayout.LayoutParams) tvzhaiyao.getLayoutParams();
                            layoutParamsZhaiyao.height = minusTextViewHeight;
                            tvzhaiyao.setLayoutParams(layoutParamsZhaiyao);
                        }
                    } else {
                        if (ZhaiyaoLines > 6 - titleLines) {
                            tvzhaiyao.setEllipsize(TextUtils.TruncateAt.END);
                            tvzhaiyao.setMaxLines(6 - titleLines);
                            LinearLayout.LayoutParams layoutParamsZhaiyao = (LinearLayout.LayoutParams) tvzhaiyao.getLayoutParams();
                            layoutParamsZhaiyao.height = (6 - titleLines) * singleHeightZhaiyao;
                            tvzhaiyao.setLayoutParams(layoutParamsZhaiyao);
                        } else {
                            tvzhaiyao.setEllipsize(TextUtils.TruncateAt.END);
                            tvzhaiyao.setMaxLines(ZhaiyaoLines);
                            LinearLayout.LayoutParams layoutParamsZhaiyao = (LinearLayout.LayoutParams) tvzhaiyao.getLayoutParams();
                            layoutParamsZhaiyao.height = minusTextViewHeight;
                            tvzhaiyao.setLayoutParams(layoutParamsZhaiyao);
                        }
                    }

                } else {
                    // The title alone is at least as tall as the space, so it is ellipsized and
                    // the brief hidden.
                    tvTitleNew.setEllipsize(TextUtils.TruncateAt.END);
                    tvzhaiyao.setVisibility(View.GONE);
                }
            }
            // The status icon is prefixed only after measuring, so the layout above was computed
            // for the plain title. Statuses other than 1, 2 and 3 keep the plain title.
            if (1 == videoBean.getStatus()) {
                tvTitleNew.setText(MediaFileNew.getSpanString(tvNotice.getContext(), videoBean.getTitle(), R.drawable.live_cntname_yugao, -1));
            } else if (2 == videoBean.getStatus()) {
                tvTitleNew.setText(MediaFileLive.getSpanString(tvNotice.getContext(), videoBean.getTitle(), R.drawable.icon_living, -1));
            } else if (3 == videoBean.getStatus()) {
                tvTitleNew.setText(MediaFileNew.getSpanString(tvNotice.getContext(), videoBean.getTitle(), R.drawable.live_cntname_huikan, -1));
            }
        } else if (5 == videoBean.getContentType()) {
            tvTitleNew.setVisibility(View.VISIBLE);
            tvTitleNew.setText(videoBean.getTitle());
            if (TextUtils.isEmpty(videoBean.getContent().getBriefInfo(videoBean.getContentType()))) {
                tvzhaiyao.setVisibility(View.GONE);
            } else {
                tvzhaiyao.setVisibility(View.VISIBLE);
                tvzhaiyao.setText(videoBean.getContent().getBriefInfo(videoBean.getContentType()));
            }
            int margin = CommonUtil.Dp2Px(getContext(), 160);
            int maxWidth = CommonUtil.getDpiWidth(getContext()) - margin;
            int lines = getTextViewLines(tvTitleNew, maxWidth);
            int linesZhaiyao = getTextViewLines(tvzhaiyao, maxWidth);
            if (1 == videoBean.getIsSmallVideo()) {
                if (lines > 6) {
                    tvTitleNew.setEllipsize(TextUtils.TruncateAt.END);
                    tvzhaiyao.setVisibility(View.GONE);
                } else {
                    if (linesZhaiyao > 6 - lines) {
                        tvzhaiyao.setEllipsize(TextUtils.TruncateAt.END);
                        tvzhaiyao.setMaxLines(6 - lines);
                    }
                }

            } else {
                if (lines > 8) {
                    tvTitleNew.setEllipsize(TextUtils.TruncateAt.END);
                    tvzhaiyao.setVisibility(View.GONE);
                } else {
                    if (linesZhaiyao > 8 - lines) {
                        tvzhaiyao.setEllipsize(TextUtils.TruncateAt.END);
                        tvzhaiyao.setMaxLines(8 - lines);
                    }
                }
            }
        }
    }

    /**
     * 动态计算动态高度
     */
    public static int getTotalLineHeight(TextView v, String text, int maxWidth) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        TextPaint textPaint = v.getPaint();
        StaticLayout staticLayout = new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, CommonUtil.dp2px(v.getContext(), 4), true);
        return staticLayout.getHeight();
    }

    /**
     * 获取TextView的显示行数 需兼容SDK 23
     *
     * @param textView 文本显示控件
     * @param maxWidth 最大的宽度
     */
    public static int getTextViewLines(TextView textView, int maxWidth) {
        int widthSpace = maxWidth - textView.getCompoundPaddingLeft()
                - textView.getCompoundPaddingRight();
        StaticLayout staticLayout;
        // StaticLayout.Builder exists from API 23; older devices use the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = getStaticLayout23(textView, widthSpace);
        } else {
            staticLayout = getStaticLayout(textView, widthSpace);
        }

        int lineCount = staticLayout.getLineCount();
        int maxLines = textView.getMaxLines();
        if (maxLines > lineCount) {
            return lineCount;
        }
        return maxLines;
    }

    /**
     * 按TextView的设置构建StaticLayout（SDK 23及以上）
     *
     * @param textView 文本显示控件
     * @param width    控件的宽度
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static StaticLayout getStaticLayout23(TextView textView, int width) {

        // The builder copies the view's spacing, padding, break strategy and hyphenation so the
        // counted lines match what the view would draw.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0,
                textView.getText().length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(),
                        textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        // Justification mode is read only from API 26, where TextView exposes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }
        // Ellipsizing is copied only for a view with no key listener, matching how a non-editable
        // view shortens its text.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(width);
        }
        return builder.build();
    }

    /**
     * 按TextView的设置构建StaticLayout（SDK 23以下）
     *
     * @param textView 文本显示控件
     * @param width    控件的宽度
     */
    private static StaticLayout getStaticLayout(TextView textView, int width) {

        // The constructor takes the spacing multiplier before the extra spacing, the reverse of
        // the builder's setLineSpacing(extra, multiplier).
        return new StaticLayout(textView.getText(), 0, textView.getText().length(),
                textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding(), textView.getEllipsize(), width);
    }

    /**
     * Both bottom bars live inside mActionView; their constructors find the buttons and the two
     * init methods attach this class as their click and seek listener.
     */
    private void initBootomView() {
        mLoveLayout = (LoveLayout) mActionView.findViewById(R.id.vertical_looking_heart_layout);
        initActionLookedView(mActionView);
        initActionLookingView(mActionView);
    }

    private void showControllerView() {
        btnPlayButton.setVisibility(View.VISIBLE);
        doPauseResume();
    }

    /**
     * Restarts the fade countdown so the controls stay visible after a button press.
     */
    private void resetDismissAction() {
        show();
    }

    /**
     * On-demand bottom bar; it alone has the seek bar, which setProgress and the seek callbacks
     * drive.
     */
    private class LookedView {
        private SeekBar videoProgress;
        private ImageView interAct;
        private TextView tvFullLooked;
        private TextView inputComment;
        private TextView btnSendComment;
        private TextView btnFav;
        private TextView btnShare;
        private TextView btnLoveCount;
        private View LookVedioView;

        LookedView(View view) {
            LookVedioView = view;
            videoProgress = (SeekBar) view.findViewById(R.id.vertical_looked_seekbar);
            tvFullLooked = (TextView) view.findViewById(R.id.fullscreen_looked);
            interAct = (ImageView) view.findViewById(R.id.inter_act_btn_looked);
            inputComment = (TextView) view.findViewById(R.id.tv_looked_comment);
            btnSendComment = (TextView) view.findViewById(R.id.vertical_looked_send_comment);
            btnFav = (TextView) view.findViewById(R.id.vertical_looked_fav);
            btnLoveCount = (TextView) view.findViewById(R.id.vertical_looked_love_count);
            btnShare = (TextView) view.findViewById(R.id.vertical_looked_share);
        }
    }

    /**
     * Live bottom bar; its buttons mirror the on-demand bar, and updates such as heart and comment
     * counts are written to both bars.
     */
    private class LookingView {
        private TextView tvFullLooking;
        private ImageView interAct;
        private TextView inputComment;
        private TextView btnSendComment;
        private TextView btnFav;
        private TextView btnLoveCount;
        private TextView btnShare;
        private View LookLiveView;

        LookingView(View view) {
            LookLiveView = view;
            interAct = (ImageView) view.findViewById(R.id.inter_act_btn);
            inputComment = (TextView) view.findViewById(R.id.tv_looking_comment);
            tvFullLooking = (TextView) view.findViewById(R.id.fullscreen_looking);
            btnSendComment = (TextView) view.findViewById(R.id.vertical_looking_send_comment);
            btnFav = (TextView) view.findViewById(R.id.vertical_looking_fav);
            btnLoveCount = (TextView) view.findViewById(R.id.vertical_looking_love_count);
            btnShare = (TextView) view.findViewById(R.id.vertical_looking_share);
        }
    }

    private void initActionLookedView(View view) {
        // Every bar control routes to this class's onClick, and the seek bar to its seek
        // callbacks.
        mLookedView = new LookedView(view.findViewById(R.id.vertical_rl_looked));
        mLookedView.videoProgress.setOnSeekBarChangeListener(this);
        mLookedView.interAct.setOnClickListener(this);
        mLookedView.inputComment.setOnClickListener(this);
        mLookedView.btnSendComment.setOnClickListener(this);
        mLookedView.btnFav.setOnClickListener(this);
        mLookedView.btnLoveCount.setOnClickListener(this);
        mLookedView.btnShare.setOnClickListener(this);
        mLookedView.tvFullLooked.setOnClickListener(this);
    }

    private void initActionLookingView(View view) {
        mLookingView = new LookingView(view.findViewById(R.id.vertical_rl_looking));
        mLookingView.interAct.setOnClickListener(this);
        mLookingView.inputComment.setOnClickListener(this);
        mLookingView.btnSendComment.setOnClickListener(this);
        mLookingView.btnFav.setOnClickListener(this);
        mLookingView.btnLoveCount.setOnClickListener(this);
        mLookingView.btnShare.setOnClickListener(this);
        mLookingView.tvFullLooking.setOnClickListener(this);
    }

    public void updateChannelName(String channelName) {
        mChannelName.setText(channelName);
    }

    /**
     * Requests an image URL resized to the 27 dp icon size, decodes it at the same square size
     * with center crop, and shows the default channel logo while loading or on error. The
     * application context keeps the request tied to the app rather than this view; any exception
     * is logged.
     */
    public void updateChannelIcon(String channelIcon) {
        try {
            int iconLenght = getContext().getResources().getDimensionPixelSize(R.dimen.length_27dp);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(channelIcon, iconLenght))
                    .override(iconLenght, iconLenght)
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade().into(mChannelIcon);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * A negative count hides the view-count text; 0 and above show it in short form.
     */
    public void updateLookedViewCount(long count) {
        if (0 <= count) {
            mViewCount.setVisibility(VISIBLE);
            mViewCount.setText(StringHelper.getUIFormatCount2(count) + "看过");
        } else {
            mViewCount.setVisibility(GONE);
        }
    }

    /**
     * Writes the same text view as updateLookedViewCount but never hides it.
     */
    public void updateLookingViewCount(int count) {
        mViewCount.setText(StringHelper.getUIFormatCount2(count) + "在看");
    }


    public void updateSubscriptionCount(int count) {
        mSubscriptionCount.setText(StringHelper.getUIFormatCount2(count) + "订阅");
    }

    /**
     * The Boolean is unboxed by setChecked, so it must not be null.
     */
    public void updateSubscriptionStatus(Boolean isBook) {
        mBook.setChecked(isBook);
    }

    /**
     * Stores the baseline used by checkLove and shows the short count on both bars; when the short
     * form is "0" the fixed add-heart label is shown instead.
     */
    public void updateLoveCount(long count) {
        LoveCount = count;
        String loveCount = CommonUtil.getShortCountStr(count);
        if (TextUtils.equals(loveCount, "0")) {
            loveCount = "加心";
        }
        mLookedView.btnLoveCount.setText(loveCount);
        mLookingView.btnLoveCount.setText(loveCount);
    }

    /**
     * Same label logic as updateLoveCount but the polling baseline is left unchanged, so the next
     * poll still counts additions from the earlier total.
     */
    public void updateLoveCountNew(long count) {
        String loveCount = CommonUtil.getShortCountStr(count);
        if (TextUtils.equals(loveCount, "0")) {
            loveCount = "加心";
        }
        mLookedView.btnLoveCount.setText(loveCount);
        mLookingView.btnLoveCount.setText(loveCount);
    }


    public void startAuLove(boolean isAutomatic) {
        mLoveLayout.doAutomatic(isAutomatic);
    }

    public void addAutomaticUpFavor() {
        mLoveLayout.addAutomaticUpFavor();
    }

    /**
     * States 1, 2 and 4 show the live bar and state 3 the on-demand bar; any other value changes
     * nothing. Only visibility changes here, so isLive, which gates seeking and progress, keeps
     * its value.
     */
    public void updateProgameStateIcon(int state) {
        switch (state) {
            case 1://预告
                mIconProgramName.setImageResource(R.drawable.icon_live);
                mLookingView.LookLiveView.setVisibility(VISIBLE);
                mLookedView.LookVedioView.setVisibility(GONE);
                break;
            case 2://正在直播
                mIconProgramName.setImageResource(R.drawable.icon_live);
                mLookingView.LookLiveView.setVisibility(VISIBLE);
                mLookedView.LookVedioView.setVisibility(GONE);
                break;
            case 3://已结束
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

    public void updateProgameName(String live_name) {
        mProgaramName.setText(live_name);
    }

    public void setIvStagePhoto(String imgUrl) {
        // A default of 0 keeps whatever placeholder the stage photo already has.
        setIvStagePhoto(imgUrl, 0);
    }


    /**
     * setDataSource and getFrameAtTime are synchronous, so this waits on the network. The time
     * argument is in microseconds, so 5 asks for a frame near the start. Any failure returns null,
     * and the retriever is released in every case.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime(5);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * Returns early before initView has bound the stage photo. The background is cleared and the
     * image is fitted inside the view.
     */
    public void setIvStagePhoto(String imgUrl, int defaultImg) {
        if (mIvStagePhoto == null) {
            return;
        }
        if (defaultImg != 0) {
            mIvStagePhoto.setPlaceHolderIcon(defaultImg);
        }

        mIvStagePhoto.setBackgroundResource(0);
        mIvStagePhoto.setFrontImageScaleType(ImageView.ScaleType.FIT_CENTER);
        mIvStagePhoto.loadImageUrl(imgUrl);

    }

    /**
     * For a non-empty URL the stage photo background turns black. A URL with a comma is cut to its
     * first part, so "a.jpg,b.jpg" becomes "a.jpg". Any exception is ignored.
     */
    public void setIvStagePhotoNew(String imgUrl) {
        try {
            if (!TextUtils.isEmpty(imgUrl)) {
                //社区状态图片返回两张图要过滤处理
                if (imgUrl.contains(",")) {
                    String[] strings = imgUrl.substring(0, imgUrl.length()).split(",");
                    imgUrl = strings[0];
                }
                mIvStagePhoto.setBackgroundColor(getContext().getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
        }

    }

    public void resetLoveLayout() {
        if (mLoveLayout != null) {
            mLoveLayout.clearAnimation();
        }
    }

    /**
     * Centers the cover photo and spinner and hides the detail row; type 22 also hides the play
     * icon. Each missing view ends the method, so later steps are skipped.
     */
    public void setPlayViewOffset(ShortVideoBean videoBean) {
        if (rlIv != null) {
            rlIv.setVisibility(View.GONE);
        }
        if (22 == videoBean.getContentType()) {
            btnPlayButton.setVisibility(View.INVISIBLE);
        }
        if (null == mIvStagePhoto) {
            return;
        }
        FrameLayout.LayoutParams image = (FrameLayout.LayoutParams) mIvStagePhoto.getLayoutParams();
        if (image == null) {
            image = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        image.topMargin = 0;
        image.gravity = Gravity.CENTER;
        mIvStagePhoto.setLayoutParams(image);


        if (null == loadingProgress) {
            return;
        }
        FrameLayout.LayoutParams loading = (FrameLayout.LayoutParams) loadingProgress.getLayoutParams();
        if (loading == null) {
            loading = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        loading.topMargin = 0;
        loading.gravity = Gravity.CENTER;
        loadingProgress.setLayoutParams(loading);


        if (null == playView) {
            return;
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int heightPixels = displayMetrics.heightPixels;
            // The play row is pushed to about mid-screen: with a 2340 px screen at 3x density,
            // (2340 - 138) / 2 - 20 gives 1081 px of top padding.
            int paddingTop = (heightPixels - CommonUtil.Dp2Px(getContext(), 46)) / 2 - 20;
            playView.setPadding(0, paddingTop, 0, 0);
        }
    }

    /**
     * Lays out for a 4:3 cover pinned under a 46 dp top bar. On a 1080 px wide screen at 3x
     * density the cover is 1080 by 810 px with a 138 px top margin.
     */
    public void setPlayViewOffsetNew(int marginTop, ShortVideoBean videoBean) {
        if (null == mIvStagePhoto) {
            return;
        }
        FrameLayout.LayoutParams image = (FrameLayout.LayoutParams) mIvStagePhoto.getLayoutParams();
        if (image == null) {
            image = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        image.width = CommonUtil.getDpiWidth(getContext());
        image.height = (int) (CommonUtil.getDpiWidth(getContext()) * 0.75);
        image.topMargin = CommonUtil.Dp2Px(getContext(), 46);
        image.gravity = Gravity.TOP;
        mIvStagePhoto.setLayoutParams(image);
        if (null == loadingProgress) {
            return;
        }
        FrameLayout.LayoutParams loading = (FrameLayout.LayoutParams) loadingProgress.getLayoutParams();
        if (loading == null) {
            loading = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        int heightPixels = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            heightPixels = displayMetrics.heightPixels;
            // The spinner is centered on screen and then moved up by a negative top margin. With a
            // 2340 px screen, -(1170 - 138 - 405 - 20) gives -607 px, placing it near the middle
            // of the cover.
            loading.topMargin = (int) -(heightPixels / 2 - CommonUtil.Dp2Px(getContext(), 46) - CommonUtil.getDpiWidth(getContext()) * 0.75 / 2 - 20);
            loading.gravity = Gravity.CENTER;
            loadingProgress.setLayoutParams(loading);
        }
        if (null == playView) {
            return;
        }
        // Play row padding is the top bar plus half the cover minus 20 dp: 138 + 405 - 60 = 483 px
        // in the example above.
        int paddingTop = CommonUtil.Dp2Px(getContext(), 46) + (int) (CommonUtil.getDpiWidth(getContext()) * 0.75) / 2 - CommonUtil.Dp2Px(getContext(), 20);
        playView.setPadding(0, paddingTop, 0, 0);
        // The detail button is shown unless the video is type 2 with flag 2 or type 5 marked as a
        // small video. It sits 50 dp below the cover, 810 + 150 = 960 px, at 80 by 40 dp.
        if (rlIv != null && (videoBean.getContentType() != 2 || videoBean.getHsvsFlag() != 2) && (videoBean.getContentType() != 5 || videoBean.getIsSmallVideo() != 1)) {
            rlIv.setVisibility(View.VISIBLE);
            ivGoToDetailNew.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivGoToDetailNew.getLayoutParams();
            int top = (int) (CommonUtil.getDpiWidth(getContext()) * 0.75) + CommonUtil.Dp2Px(getContext(), 50);
            layoutParams.topMargin = top;
            layoutParams.width = CommonUtil.Dp2Px(getContext(), 80);
            layoutParams.height = CommonUtil.Dp2Px(getContext(), 40);

            ivGoToDetailNew.setLayoutParams(layoutParams);
        }
    }

    @Override
    public ViewGroup getStateViewContainer() {
        return mRlHiteView;
    }

    /**
     * The status view is removed before it is added, because adding a view that already has a
     * parent throws, while removing a non-child does nothing.
     */
    public void set(String stateText) {
        mRlHiteView.setVisibility(VISIBLE);
        mRlHiteView.removeView(mStatusView);
        mStatusView.setMessage(stateText);
        mRlHiteView.addView(mStatusView);
    }

    public ChannelNoticeBanner getNoticeBanner() {
        return noticeBanner;
    }

    /**
     * A GONE visibility returns before the text is set, leaving the old text in place. Statuses 1
     * to 3 each prefix their own icon; any other status passes -1 in place of a drawable.
     */
    public void setTvNotice(Context ctx, int visibility, int status, String content) {
        tvNotice.setVisibility(visibility);
        if (visibility == View.GONE) {
            return;
        }
        switch (status) {
            case 1:
                tvNotice.setText(MediaFile.getSpanString(getContext(), content, R.drawable.icon_pre_living, -1));
                break;
            case 2:
                tvNotice.setText(MediaFile.getSpanString(getContext(), content, R.drawable.icon_living, -1));
                break;
            case 3:
                tvNotice.setText(MediaFile.getSpanString(getContext(), content, R.drawable.icon_lived, -1));
                break;
            default:
                tvNotice.setText(MediaFile.getSpanString(getContext(), content, -1, -1));
                break;
        }
    }

    /**
     * A GONE visibility returns before setting the text, so the old label stays for the next time
     * the button is shown.
     */
    public void setTvName(int visibility, String content, int status) {

        mBtnGotoDetail.setVisibility(visibility);
        if (visibility == View.GONE) {
            return;
        }
        mBtnGotoDetail.setText(content);
    }

    public void setIsGoToDetailNew(int visibility) {
        ivGoToDetailNew.setVisibility(visibility);
    }

    public void setBtnGotoLivingRoom(int visibility) {
        mBtnGotoLivingRoom.setVisibility(GONE);
    }

    public void setBtnPlay(int visibility) {
        btnPlayButton.setVisibility(visibility);
    }

    /**
     * Every status prefixes the same brief icon; only the GONE visibility returns early.
     */
    public void setTvBrief(Context ctx, int visibility, int status, String content) {
        tvBrief.setVisibility(visibility);
        if (visibility == View.GONE) {
            return;
        }
        switch (status) {
            case 1:
                tvBrief.setText(MediaFile.getSpanString(getContext(), content, R.drawable.icon_brief, -1));
                break;
            case 2:
                tvBrief.setText(MediaFile.getSpanString(getContext(), content, R.drawable.icon_brief, -1));
                break;
            case 3:
                tvBrief.setText(MediaFile.getSpanString(getContext(), content, R.drawable.icon_brief, -1));
                break;
            default:
                tvBrief.setText(MediaFile.getSpanString(getContext(), content, R.drawable.icon_brief, -1));
                break;
        }
    }

    public void setShortVideoGoodsInfo(int visibility, final ShortVideoGoodsBean goodsBean) {
        rlShortVideoGoods.setVisibility(View.GONE);
    }

    /**
     * visibility is a flag here, not a View constant: 1 shows the banner and passes the list to
     * the banner helper, and any other value hides it.
     */
    public void setShortVideoGoodsViewPagerInfo(int visibility, List<ShortVideoGoodsBean> mGoodsList) {

        if (visibility == 1) {
            mGoodsViewPager.setVisibility(View.VISIBLE);
            shortVideoBannerItemView.showData(mGoodsList);
        } else {
            mGoodsViewPager.setVisibility(View.GONE);
        }

    }

    /**
     * Passes the channel id, type and name to the notice banner.
     */
    public void updateNoticeBannerInfo(String channelId, int channelType, String channelName) {
        KLog.d("channelId=" + channelId + " |channelType=" + channelType);
        noticeBanner.setChannelId(channelId);
        noticeBanner.setChannelType(channelType);
        noticeBanner.setChannelName(channelName);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; the listener must be set before any handled button is
        // pressed.
        switch (v.getId()) {
            case R.id.tv_living_room_btn:
                mGalnefenShowFiledListener.gotoLivingRoom();
                break;
            case R.id.btn_goto_detail:
                mGalnefenShowFiledListener.gotoDetail();
                break;
            case R.id.iv_more:
            case R.id.vertical_looked_share:
            case R.id.vertical_looking_share:
                // The fade countdown restarts first, then a fast repeated tap is dropped so more()
                // runs once per burst.
                resetDismissAction();
                if (CommonUtil.isFastDoubleClick())
                    return;
                mGalnefenShowFiledListener.more();
                break;

            case R.id.sb_book:
                resetDismissAction();
                // Sends the negation of the switch's checked state as read at click time; the
                // checked state itself is set later through updateSubscriptionStatus.
                mGalnefenShowFiledListener.book(!mBook.isChecked());
                break;
            case R.id.iv_close:
                // In full screen the close button leaves full screen and restores the overlay;
                // otherwise the listener handles back, and its return value is ignored here.
                if (isFullScreen()) {
                    doStartStopFullScreen();
                    showVideoLayout();
                } else
                    mGalnefenShowFiledListener.back();
                break;

            case R.id.rl_channel_name:
                resetDismissAction();
                mGalnefenShowFiledListener.clickName();
                break;
            case R.id.vertical_looked_fav:
            case R.id.vertical_looking_fav:
                mGalnefenShowFiledListener.doFav();
                break;
            case R.id.vertical_looked_love_count:
            case R.id.vertical_looking_love_count:
                // The heart animation plays only when the listener reports that the like was
                // accepted.
                if (mGalnefenShowFiledListener.love()) {
                    mLoveLayout.addUpFavor();
                }
                break;
            case R.id.tv_looked_comment:
            case R.id.tv_looking_comment:
                mGalnefenShowFiledListener.sendMessage();
                break;
            case R.id.vertical_looked_pay:
            case R.id.vertical_looking_pay:
                mGalnefenShowFiledListener.pay();
                break;
            case R.id.vertical_looked_send_comment:
            case R.id.vertical_looking_send_comment:
                // In full screen the comment button sends directly; in portrait it opens the input
                // pop-up instead.
                if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
                    mGalnefenShowFiledListener.sendMessage();
                } else {
                    mGalnefenShowFiledListener.showMessagePop();
                }
                break;
            case R.id.inter_act_btn:
            case R.id.inter_act_btn_looked:
                mGalnefenShowFiledListener.onClickHbIcon();
                break;
            case R.id.fullscreen_looked:
            case R.id.fullscreen_looking:
                // These buttons are visible only after hideExcludeVideoLayout, so here the toggle
                // leaves full screen and the portrait layout is restored.
                doStartStopFullScreen();
                showVideoLayout();
                break;
            case R.id.iv_go_to_detail:
                mGalnefenShowFiledListener.gotoDetail();
                break;
            case R.id.iv_go_to_screen:
                // Portrait-only parts are hidden before the player enters full screen.
                hideExcludeVideoLayout();
                doStartStopFullScreen();
                break;
            case R.id.rl_short_video_goods:
                mGalnefenShowFiledListener.gotoGoodsDetail();
                break;
        }
    }

    /**
     * Swaps the channel row and book switch for a plain title and hides the chat, goods, detail
     * row and share buttons. The title timer is cancelled so its onFinish cannot bring the chat
     * back while in full screen.
     */
    private void hideExcludeVideoLayout() {
        if (mGalnefenShowFiledListener != null) {
            ShortVideoBean videoBean = mGalnefenShowFiledListener.getVideoBean();
            if (videoBean != null) {
                rlChannel.setVisibility(View.GONE);
                mBook.setVisibility(GONE);
                tvFullScreenTitle.setVisibility(View.VISIBLE);
                tvFullScreenTitle.setText(videoBean.getTitle());
            }
        }
        if (mChatLayoutNew.getVisibility() == View.VISIBLE) {
            mChatLayoutNew.setVisibility(View.GONE);
        }
        if (mChatLayout.getVisibility() == View.VISIBLE) {
            mChatLayout.setVisibility(View.INVISIBLE);
        }
        // The current-goods row is touched only when a product name has been set, matching
        // showVideoLayout, so an empty row stays hidden.
        if (!TextUtils.isEmpty(tvCurrGoodName.getText().toString().trim())) {
            llCurrGood.setVisibility(View.GONE);

        }
        tvLookIntroduce.setVisibility(View.GONE);
        mGoodsViewPager.setVisibility(View.GONE);
        rlIv.setVisibility(View.GONE);
        if (hideTitleTimer != null) {
            hideTitleTimer.cancel();
        }
        if (mLookedView != null) {
            mLookedView.btnShare.setVisibility(View.GONE);
            mLookedView.tvFullLooked.setVisibility(View.VISIBLE);
        }
        if (mLookingView != null) {
            mLookingView.btnShare.setVisibility(View.GONE);
            mLookingView.tvFullLooking.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses hideExcludeVideoLayout; it reads the listener's video bean, so both must be
     * non-null.
     */
    private void showVideoLayout() {
        rlChannel.setVisibility(View.VISIBLE);
        mBook.setVisibility(View.VISIBLE);
        tvFullScreenTitle.setText("");
        tvFullScreenTitle.setVisibility(View.GONE);
        // The title panel is brought back only if it was GONE, and for type 2 a new 5-second timer
        // is created and started to hand the space back to the chat.
        if (mChatLayoutNew.getVisibility() == View.GONE) {
            mChatLayoutNew.setVisibility(View.VISIBLE);
            if (mGalnefenShowFiledListener.getVideoBean().getContentType() == 2) {
                hideTitleTimer = new CountDownTimer(TITLE_SHOW_DURATION, TITLE_SHOW_DURATION) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        KLog.d("hide title");
                        if (mChatLayoutNew != null) {
                            if (mChatLayoutNew.getVisibility() == View.VISIBLE) {
                                mChatLayoutNew.setVisibility(View.GONE);
                            }
                            if (mChatLayout != null) {
                                if (mChatLayout.getVisibility() == View.INVISIBLE) {
                                    mChatLayout.setVisibility(View.VISIBLE);
                                }
                                tvLookIntroduce.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                };
                hideTitleTimer.start();
            }
        }
        // The goods banner returns only for videos marked as a shop.
        if (1 == mGalnefenShowFiledListener.getVideoBean().getIsShop()) {
            mGoodsViewPager.setVisibility(View.VISIBLE);
        }
        // The chat stays INVISIBLE while the title panel is up; the timer's onFinish makes it
        // visible again.
        if (mChatLayout.getVisibility() == View.VISIBLE) {
            mChatLayout.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(tvCurrGoodName.getText().toString().trim())) {
            llCurrGood.setVisibility(View.VISIBLE);

        }
        rlIv.setVisibility(View.VISIBLE);
        if (mLookedView != null) {
            mLookedView.btnShare.setVisibility(View.VISIBLE);
            mLookedView.tvFullLooked.setVisibility(View.GONE);
        }
        if (mLookingView != null) {
            mLookingView.btnShare.setVisibility(View.VISIBLE);
            mLookingView.tvFullLooking.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not made by the user, such as those from setProgress, are ignored.
        if (!fromUser) {
            return;
        }
        long newPosition = mediaPlayer.getDuration() * progress / mLookedView.videoProgress.getMax();
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        // Live content cannot be seeked by swiping, so the pending seek is cancelled instead of
        // passed to the base.
        if (isLive) {
            mNeedSeek = false;
        } else {
            super.slideToChangePosition(deltaX);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress updates and the fade countdown pause while the thumb is held.
        isDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Target position is duration times progress over max: a 200000 ms video with progress 250
        // of 1000 seeks to 50000 ms. Progress updates and the fade countdown resume afterwards.
        int newPosition = (int) (mediaPlayer.getDuration() * seekBar.getProgress() / mLookedView.videoProgress.getMax());
        mediaPlayer.seekTo(newPosition);
        afterManualSeek();
        isDragging = false;
        post(mShowProgress);
        show();
    }

    /**
     * Stores the flag and shows exactly one of the two bottom bars.
     */
    public void setLive(boolean isLive) {
        if (isLive) {//直播
            this.isLive = true;
            mLookedView.LookVedioView.setVisibility(View.GONE);
            mLookingView.LookLiveView.setVisibility(View.VISIBLE);
        } else {
            this.isLive = false;
            mLookedView.LookVedioView.setVisibility(View.VISIBLE);
            mLookingView.LookLiveView.setVisibility(View.GONE);
        }
    }

    public void setCallBtnVisibilitiy(boolean isCalled) {
    }

    public void setChatViewVisible(boolean isVisible) {
    }

    /**
     * Clears chat content, the current-goods row, interaction views and automatic hearts, and
     * resets the comment label. Chat sizing state is reset separately by releaseTitle.
     */
    public void resetView() {
        if (mChatLayout != null) {
            mChatLayout.removeAllViews();
        }
        if (llCurrGood != null) {
            llCurrGood.setVisibility(View.GONE);
        }
        if (null != interActView) {
            interActView.removeAllViews();
        }
        if (mLoveLayout != null) {
            mLoveLayout.removeAutomaticUpFavor();
        }
        setBtnCommentInfoNew(0);
    }

    public void setInputCommentInfo(int visibility) {
        mLookingView.inputComment.setVisibility(visibility);
        mLookedView.inputComment.setVisibility(visibility);
    }


    /**
     * Shows the fixed comment label for 0 and the raw number otherwise, without touching
     * commentCount or the chat height, unlike setBtnCommentInfo.
     */
    public void setBtnCommentInfoNew(long commentTotal) {
        String text;
        if (commentTotal == 0) {
            text = "评论";
        } else {
            text = String.valueOf(commentTotal);
        }
        mLookedView.btnSendComment.setText(text);
        mLookingView.btnSendComment.setText(text);
    }

    /**
     * Returns, without setting anything, the height left for the chat. At 3x density on a 1080 by
     * 2340 px screen: top stack 1080 px, bottom 192 px, margins 162 px, leaving 906 px, or 693 px
     * for shop videos. With no window manager the screen height is 0 and the result is negative.
     */
    public int setChatViewHeight(ShortVideoBean videoBean) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int screenHeight = 0;
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        }

        int paddingTop = CommonUtil.Dp2Px(getContext(), 46) + (int) (CommonUtil.getDpiWidth(getContext()) * 0.75) + CommonUtil.Dp2Px(getContext(), 4) + CommonUtil.Dp2Px(getContext(), 40);
        int paddingBottom = CommonUtil.Dp2Px(getContext(), 54) + CommonUtil.Dp2Px(getContext(), 2) + CommonUtil.Dp2Px(getContext(), 8);
        if (videoBean.getIsShop() == 1) {
            paddingBottom = paddingBottom + CommonUtil.Dp2Px(getContext(), 65) + CommonUtil.Dp2Px(getContext(), 6);
        }
        int margin = paddingTop + paddingBottom + CommonUtil.Dp2Px(getContext(), 8) + CommonUtil.Dp2Px(getContext(), 8) + CommonUtil.Dp2Px(getContext(), 10) + CommonUtil.Dp2Px(getContext(), 28);
        int standarHeight = screenHeight - margin;
        return standarHeight;
    }

    /**
     * Same top and bottom stacks as setChatViewHeight, but without the shop strip or the extra 54
     * dp of margins: 2340 - 1080 - 192 gives 1068 px in the same example.
     */
    public int getMarginHeight() {
        int heightPixels = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            heightPixels = displayMetrics.heightPixels;
        }
        return heightPixels -
                (CommonUtil.Dp2Px(getContext(), 46) + (int) (CommonUtil.getDpiWidth(getContext())
                        * 0.75) + CommonUtil.Dp2Px(getContext(), 4) + CommonUtil.Dp2Px(getContext(), 40))
                - (CommonUtil.Dp2Px(getContext(), 54) + CommonUtil.Dp2Px(getContext(), 2) + CommonUtil.Dp2Px(getContext(), 8));
    }

    /**
     * Updates both comment labels and commentCount; for type 2 videos it also sizes the chat while
     * isOverSeven is false.
     */
    public void setBtnCommentInfo(long commentTotal) {
        String text;
        if (commentTotal == 0) {
            text = "评论";
        } else {
            text = String.valueOf(commentTotal);
        }
        mLookedView.btnSendComment.setText(text);
        mLookingView.btnSendComment.setText(text);
        commentCount = (int) commentTotal;
        if (mGalnefenShowFiledListener != null && mGalnefenShowFiledListener.getVideoBean() != null) {
            ShortVideoBean videoBean = mGalnefenShowFiledListener.getVideoBean();
            if (videoBean.getContentType() == 2) {
                int standarHeight = setChatViewHeight(videoBean);
                int minimumHeight = CommonUtil.Dp2Px(getContext(), 147);
                if (!isOverSeven) {
                    // With room for 147 dp, seven or more comments fix the chat at 147 dp and lock
                    // it, zero comments collapse it to 0, and one to six leave sizing to the
                    // chat's height callback. With less room, the chat takes the free space and is
                    // locked.
                    if (standarHeight >= minimumHeight) {
                        if (commentTotal >= 7) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatLayout.getLayoutParams();
                            layoutParams.height = CommonUtil.Dp2Px(getContext(), 147);
                            mChatLayout.setLayoutParams(layoutParams);
                            isOverSeven = true;
                        } else if (commentTotal == 0) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatLayout.getLayoutParams();
                            layoutParams.height = 0;
                            mChatLayout.setLayoutParams(layoutParams);
                            isOverSeven = false;
                        } else {
                            isOverSeven = false;
                        }
                    } else {
                        isOverSeven = true;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatLayout.getLayoutParams();
                        layoutParams.height = standarHeight;
                        mChatLayout.setLayoutParams(layoutParams);
                    }
                }
            }
        }

    }

    /**
     * 设置加心按钮的显示状态和数量
     *
     * @param isVisibility 0 :view.VISIBLE
     *                     8 :view.GONE
     */
    public void setBtnAddHeartInfo(int isVisibility, long heartCount) {
        // Sets the polling baseline and shows the raw count rather than the shortened form used
        // elsewhere, or the add-heart label for 0.
        LoveCount = heartCount;
        mLookingView.btnLoveCount.setVisibility(isVisibility);
        mLookedView.btnLoveCount.setVisibility(isVisibility);

        String text;
        if (heartCount == 0) {
            text = "加心";
        } else {
            text = String.valueOf(heartCount);
        }
        mLookedView.btnLoveCount.setText(text);
        mLookingView.btnLoveCount.setText(text);
    }

    public void setBtnProgressInfo(int isVisibility) {
        // Only the on-demand bar has a seek bar.
        mLookedView.videoProgress.setVisibility(isVisibility);
    }

    /**
     * act must be set. setCompoundDrawables uses the drawable's bounds, so they are set to 35 dp
     * square first; the same Drawable instance is placed on top of both favourite buttons.
     */
    public void setBtnFavInfo(int isVisibility, long praiseCount, boolean flag) {
        mLookedView.btnFav.setVisibility(isVisibility);
        mLookingView.btnFav.setVisibility(isVisibility);
        Drawable drawable;
        if (!flag) {
            drawable = act.getResources().getDrawable(R.drawable.ic_fav_dis);
        } else {
            drawable = act.getResources().getDrawable(R.drawable.ic_fav_en);
        }
        int width = CommonUtil.Dp2Px(act, 35);
        drawable.setBounds(0, 0, width, width);
        mLookedView.btnFav.setCompoundDrawables(null, drawable, null, null);//只放上面
        mLookingView.btnFav.setCompoundDrawables(null, drawable, null, null);//只放上面

    }

    public void updatePlayView(ShortVideoBean shortVideoBean, boolean isLocal) {
        // 有商品时显示加购包按钮
        if (null != shortVideoBean && shortVideoBean.getIsShop() == 1) {
            if (mLookedView.interAct != null) {
                mLookedView.interAct.setVisibility(View.VISIBLE);
            }
            if (mLookingView.interAct != null) {
                mLookingView.interAct.setVisibility(View.VISIBLE);
            }
        } else {
            if (mLookedView.interAct != null) {
                mLookedView.interAct.setVisibility(View.GONE);
            }
            if (mLookingView.interAct != null) {
                mLookingView.interAct.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int setProgress() {
        // Returns 0 with no player, while dragging, or for live content; otherwise it returns the
        // current position.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        if (isLive) {
            return 0;
        }
        int duration = (int) mediaPlayer.getDuration();

        if (mLookedView.videoProgress != null) {
            if (duration > 0) {
                mLookedView.videoProgress.setEnabled(true);
                // Progress is position over duration scaled to max: 30000 of 120000 ms with max
                // 1000 gives 250. A non-positive duration disables the seek bar.
                int pos = (int) (1.0 * position / duration * mLookedView.videoProgress.getMax());
                mLookedView.videoProgress.setProgress(pos);
            } else {
                mLookedView.videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            KLog.d("bufferPercentage:" + percent + " | max:" + mLookedView.videoProgress.getMax());
            // Buffer percent is scaled to the seek bar's max: 40 percent of 1000 gives 400.
            mLookedView.videoProgress.setSecondaryProgress(percent * mLookedView.videoProgress.getMax() / 100);
        }
        return position;
    }

    /**
     * Type 2 shows the title panel over the chat and starts a 5-second timer to swap them back;
     * type 5 shows the panel with no timer; type 22 only hides the play icon.
     */
    public void initTitle(ShortVideoBean videoBean) {
        if (videoBean.getContentType() == 2) {
            mChatLayout.setVisibility(View.INVISIBLE);
            tvLookIntroduce.setVisibility(View.GONE);
            mChatLayoutNew.setVisibility(View.VISIBLE);
            hideTitleTimer = new CountDownTimer(TITLE_SHOW_DURATION, TITLE_SHOW_DURATION) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    KLog.d("hide title");
                    if (mChatLayoutNew != null) {
                        if (mChatLayoutNew.getVisibility() == View.VISIBLE) {
                            mChatLayoutNew.setVisibility(View.GONE);
                        }
                        if (mChatLayout != null) {
                            if (mChatLayout.getVisibility() == View.INVISIBLE) {
                                mChatLayout.setVisibility(View.VISIBLE);
                            }
                            tvLookIntroduce.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            hideTitleTimer.start();
            // Love polling starts only for logged-in users. releaseTitle() clears pending polls
            // but keeps handler, so a later call starts polling again.
            if (BizLogin.isLogin()) {
                // The first heart poll runs 1 s after the title is shown; later polls follow every
                // 2 s.
                checkLoveLater(1 * 1000);
            }
        } else if (5 == videoBean.getContentType()) {
            mChatLayout.setVisibility(View.INVISIBLE);
            tvLookIntroduce.setVisibility(View.GONE);
            mChatLayoutNew.setVisibility(View.VISIBLE);
        } else if (22 == videoBean.getContentType()) {
            btnPlayButton.setVisibility(View.INVISIBLE);
        }
    }

    /** Runs checkLove() after delayMillis. */
    private void checkLoveLater(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLove();
            }
        }, delayMillis);
    }

    /**
     * Counts the hearts added since LoveCount was last recorded. For example, a stored 120 and a
     * fetched 125 give 5 animations. LoveCount is updated after sending, so each increase is
     * animated once. If the listener is missing, no message is sent and the 2 s polling chain
     * stops. If loveCount() throws, the error is logged and the next check runs 2 s later.
     */
    private void checkLove() {
        int loveCount = 0;
        try {
            if (mGalnefenShowFiledListener != null) {
                ShortVideoBean videoBean = mGalnefenShowFiledListener.getVideoBean();
                loveCount = mGalnefenShowFiledListener.loveCount(videoBean.getContentId());
                int upLoveCount = loveCount - (int) LoveCount;
                Message message = new Message();
                message.what = 1;
                message.obj = upLoveCount;
                message.arg1 = loveCount;
                handler.sendMessage(message);
                LoveCount = loveCount;
            }

        } catch (Exception e) {
            KLog.e(e);
            checkLoveLater(2 * 1000);
        }
    }

    /**
     * Resets chat sizing state so the next video measures from scratch, cancels the title timer
     * for type 2 videos, and empties the handler queue, which ends the heart polling loop.
     */
    public void releaseTitle(ShortVideoBean videoBean) {
        isOverSeven = false;
        commentCount = 0;
        preHeight = 0;
        if (videoBean.getContentType() == 2) {
            if (hideTitleTimer != null) {
                hideTitleTimer.cancel();
                hideTitleTimer = null;
            }
        }
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeCallbacksAndMessages(null);
        }
    }

    private String contentId;//当前视频id

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Skips null views and writes only when the visibility actually changes.
     */
    private void setVisibility(View v, int isVisibility) {
        if (null == v || v.getVisibility() == isVisibility) {
            return;
        }
        v.setVisibility(isVisibility);
    }

    /**
     * Read by onClick, doPauseResume, showVideoLayout, setBtnCommentInfo and checkLove.
     */
    private OnGalnefenShowFiledListener mGalnefenShowFiledListener;

    public void setOnGalnefenShowFiledListener(OnGalnefenShowFiledListener listener) {
        mGalnefenShowFiledListener = listener;
    }

    public void setOnInitChatFragmentListener(OnInitChatFragmentListener listener) {
        mOnInitChatFragmentListener = listener;
    }

    /**
     * setMsgSender receives each LiveChatView created by loadChatDataNew.
     */
    public interface OnInitChatFragmentListener {
        void initChatFragment(int streamType, View tvContent);

        void setMsgSender(LiveChatView chatView);
    }

    @Override
    public boolean onBackPressed() {
        // In full screen, back forces portrait, leaves full screen and consumes the event;
        // otherwise the base decides.
        if (mediaPlayer.isFullScreen()) {
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    public void setVideoView(ListGalnefenVideoViewNew videoView) {

    }

    public LiveChatView getChatView() {
        return chatView;
    }

    public void setChatView(LiveChatView chatView) {
        this.chatView = chatView;
    }

    private ShortVideoBannerItemView shortVideoBannerItemView;
    /**
     * Heart-count polling loop. checkLove() posts a message with obj set to the increase since the
     * last known total and arg1 set to the new total. This callback shows the total and plays one
     * heart animation per added heart. It then schedules the next checkLove() 2 s later. The loop
     * keeps going while each checkLove() call reaches sendMessage or retries after an error.
     * releaseTitle() ends it by clearing the queue.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // obj holds the boxed Integer increase set by checkLove, and arg1 holds the new total
            // shown in short form.
            int upLoveCount = (Integer) message.obj;
            String text = CommonUtil.getShortCountStr(message.arg1);
            if (TextUtils.equals(text, "0")) {
                text = "加心";
            }
            mLookedView.btnLoveCount.setText(text);
            mLookingView.btnLoveCount.setText(text);
            if (upLoveCount > 0) {
                // One heart animation per added heart, so an increase of 5 adds 5; a zero or
                // negative change adds none.
                for (int i = 0; i < upLoveCount; i++) {
                    mLoveLayout.addUpFavor();
                }
            }
            checkLoveLater(2 * 1000);

            // Returning false lets the Handler's own handleMessage run as well after this
            // callback.
            return false;
        }
    });

    /**
     * Each click in onClick maps to one of these methods; getVideoBean and loveCount supply data.
     * loveCount is called from a Runnable posted to this controller's Handler, so it runs on that
     * Handler's thread.
     */
    public interface OnGalnefenShowFiledListener {
        /**
         * 关注回调.
         *
         * @param isBook
         */
        void book(boolean isBook);

        /**
         * 互动发送消息
         */
        void sendMessage();

        /**
         * 显示输入框
         */
        void showMessagePop();

        /**
         * 发送红包
         */
        void sendRedPacket();

        /**
         * 更多按钮.
         */
        void more();


        /**
         * 支付.
         */
        void pay();

        /**
         * 返回点击
         *
         * @return true：消耗后续事件，back不再执行 false：后续执行
         */
        boolean back();

        /**
         * 详情点击
         */
        void gotoDetail();

        /**
         * 跳转直播间点击
         */
        void gotoLivingRoom();

        /**
         * 加购包.
         */
        void onClickHbIcon();

        void call(boolean isCalled);

        boolean check();

        /**
         * 收藏
         */
        boolean doFav();

        /**
         * 加心
         */
        boolean love();

        void clickName();

        /**
         * Must return a non-null bean while type 2 videos are tapped, when showVideoLayout runs
         * and during heart polling.
         */
        ShortVideoBean getVideoBean();

        /**
         * 获取内容的加心数
         */
        int loveCount(String contentId);

        /**
         * 商品详情
         */
        void gotoGoodsDetail();

    }

}
