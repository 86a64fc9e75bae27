/*
 * Builds and drives the on-screen controls for a video player view: play/pause, seek bar with
 * current and total time, full-screen toggle, screenshot, small-window, VR gyro and double-screen
 * buttons, a multi-bitrate popup, and slots for ad, charge and action views. The inherited player
 * object pushes playback states into setPlayState and layout states into setPlayerState, and each
 * one toggles visibility of the matching views before or after handing the state on to the parent.
 * A periodic setProgress refresh reads the player's position, duration and buffer percentage into
 * the seek bar and time labels, and pauses while the user drags. The controls are shown with a
 * fade-out timer and hidden together, and a visible charge layout blocks most clicks and seeking.
 * Image mode (liveMode 2) turns off the controls that only make sense for moving video.
 */
package com.galnefen.player.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.R;
import com.galnefen.player.listener.OnRemoteScreenListener;
import com.galnefen.player.listener.OnSmallWindowListener;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.listener.OnVideoReplayListener;
import com.galnefen.player.util.WindowUtil;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.GalnefenVideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class GalnefenVideoController extends GestureVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected TextView currTime;
    protected SeekBar videoProgress;
    protected TextView totalTime;
    protected RelativeLayout bottomContainer;
    protected RelativeLayout topContainer;
    protected LinearLayout bottomActionContainer;
    protected LinearLayout topActionContainer;
    protected ImageView fullScreenButton;
    private ImageView playButton;
    /**
     * Buttons in this group, together with mIvGyro, mIvDoubleScreen and mSmallwindow, are moved
     * between funcBtnLL1 and funcBtnLL2 by resetFuncBtnPosition when the layout switches between
     * normal and full screen.
     */
    protected ImageView screenThrow;//截屏
    private ImageView mIvGyro;//陀螺仪（视角模式）
    private ImageView mIvDoubleScreen;//双屏模式
    private RelativeLayout mSmallwindow;//小窗
    protected TextView title;
    protected ImageView lock;
    protected ImageView backButton;
    /**
     * Set on STATE_PREPARED when the player reports a duration of zero or less; while true, the
     * seek bar and total time are hidden, the time label shows a live text, and sliding to seek is
     * disabled.
     */
    protected boolean isLive;

    /**
     * Read by showAllViews and showOrHideSmallWin; setLiveMode turns it off for image mode.
     */
    protected boolean isSmallWinMode;//是否是小窗模式
    protected boolean isPreviewMode;//预览模式
    
    /**
     * 播放模式：1：视频直播；2：直播图
     */
    protected int liveMode = 1;
    /**
     * Values for liveMode. In image mode the play button, time labels, seek bar, loading spinner,
     * completion layout and small-window button are all suppressed.
     */
    public static final int PLAY_MODE_VIDEO = 1;
    public static final int PLAY_MODE_IMAGE = 2;

    protected LinearLayout leftCallLayout;
    protected LinearLayout rightCallLayout;
    private boolean showCallBtn = false;

    private boolean showBottomView = true;

    private LinearLayout loadingProgress;
    private LinearLayout completeContainer;

    private FrameLayout mStateViewContainer;
    private OnVedioControllerListener mControllerListener;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; setProgress and setDuration
     * return 0 without touching the bar while it is set, so the periodic refresh does not pull the
     * thumb away from the user's finger.
     */
    private boolean isDragging;

    private ImageView mIvMore;
    private RelativeLayout mLlAdLayout;//广告布局
    private RelativeLayout mLlChargeLayout;//收费布局
    /**
     * Checked by onPlayCompleted together with liveMode, so the replay layout appears only when
     * this is true and the mode is not image.
     */
    private boolean completeContainerEnabled = true;//播放完成的布局是否启用，默认启用
    private TextView mMultiRate;//多码率
    private LinearLayout mPopLayout;
    private PopupWindow mPopupWindow;
    /**
     * Parallel to mRateItems: index i holds the definition key shown by the i-th popup item, and
     * that index is also the item's tag.
     */
    private List<String> mRateStr;
    private List<TextView> mRateItems;
    /**
     * When true, setMultiRateDate builds the bitrate menu on the next progress refresh and
     * full-screen mode shows the bitrate button.
     */
    private boolean isMultiRateMode = false;//是否是启用多码率的播放模式

    private OnSmallWindowListener mSmallWindowListener;//小窗按钮点击
    private LinearLayout funcBtnLL1;
    private LinearLayout funcBtnLL2;
    private LinearLayout mLlActionView;

    protected GlideImageView mIvStagePhoto;//舞台图片
    protected OnRemoteScreenListener mRemoteScreenListener;//截屏大屏按钮点击事件监听
    private OnVideoReplayListener mVideoReplayListener;//重播按钮点击监听
    private OnIsShowListener mOnIsShowListener;

    /**
     * Switching to image mode shows the stage photo, turns off the replay layout and the
     * small-window button, and hides the playback controls. Any other mode reverses all of these.
     */
    public void setLiveMode(int mode) {
        liveMode = mode;
        showIvStagePhoto(mode == PLAY_MODE_IMAGE);
        enableCompleteContainer(mode != PLAY_MODE_IMAGE);//直播图完成时不显示重播界面
        setSmallWinMode(liveMode != PLAY_MODE_IMAGE);

        if (playButton != null) {
            playButton.setVisibility(liveMode == PLAY_MODE_IMAGE?View.GONE:View.VISIBLE);
        }
        if (currTime != null) {
            currTime.setVisibility(liveMode == PLAY_MODE_IMAGE ? View.GONE : View.VISIBLE);
        }
        if (videoProgress != null) {
            // INVISIBLE rather than GONE keeps the seek bar and total-time label taking up their
            // layout space, so the bar around them does not shift, while the play button and
            // current time are removed entirely.
            videoProgress.setVisibility(liveMode == PLAY_MODE_IMAGE ? INVISIBLE : View.VISIBLE);
        }
        if (totalTime != null) {
            totalTime.setVisibility(liveMode == PLAY_MODE_IMAGE ? INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Each shorter constructor passes null attributes and a zero default style down to the
     * three-argument form, so all of them end in the same parent setup.
     */
    public GalnefenVideoController(Context context) {
        this(context, null);
    }

    public GalnefenVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalnefenVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by the parent; every id looked up in initView must exist in it, because
        // most lookups are dereferenced right away without a null check.
        return R.layout.layout_galnefen_vedio_controller_for_interact;
    }

    @Override
    protected void initView() {
        // The parent initView runs first. Everything below looks up child views by id and wires
        // this class as their click or seek listener, so onClick and the seek callbacks receive
        // all events from these views.
        super.initView();
        fullScreenButton = (ImageView) controllerView.findViewById(R.id.fullscreen);
        fullScreenButton.setOnClickListener(this);

        mIvStagePhoto = findViewById(R.id.iv_stage_photo);

        bottomContainer = (RelativeLayout) controllerView.findViewById(R.id.bottom_container);
        bottomActionContainer = (LinearLayout)controllerView.findViewById(R.id.bottom_action_container);
        topContainer = (RelativeLayout) controllerView.findViewById(R.id.top_container);
        topActionContainer = (LinearLayout)controllerView.findViewById(R.id.top_action_container);
        funcBtnLL1 = (LinearLayout)controllerView.findViewById(R.id.func_btn_ll_1);
        funcBtnLL2 = (LinearLayout)controllerView.findViewById(R.id.func_btn_ll_2);
        screenThrow = (ImageView) controllerView.findViewById(R.id.shot);
        screenThrow.getVisibility();
        screenThrow.setOnClickListener(this);

        mIvGyro = findViewById(R.id.iv_gyro);
        mIvGyro.setOnClickListener(this);

        mIvDoubleScreen = findViewById(R.id.iv_doubleScreen);
        mIvDoubleScreen.setOnClickListener(this);

        mSmallwindow = findViewById(R.id.rl_smallwindow);
        mSmallwindow.setOnClickListener(this);

        mLlActionView = findViewById(R.id.ll_action_view);
        mStateViewContainer = findViewById(R.id.state_view_container);

        videoProgress = (SeekBar) controllerView.findViewById(R.id.seekBar);
        videoProgress.setOnSeekBarChangeListener(this);
        totalTime = (TextView) controllerView.findViewById(R.id.total_time);
        currTime = (TextView) controllerView.findViewById(R.id.curr_time);
        backButton = (ImageView) controllerView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        lock = (ImageView) controllerView.findViewById(R.id.lock);
        // The lock button starts hidden, and its click branch in onClick does nothing, so locking
        // is driven only through isLocked and the player's setLock.
        lock.setVisibility(View.GONE);
        lock.setOnClickListener(this);
        playButton = (ImageView) controllerView.findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        loadingProgress = (LinearLayout) controllerView.findViewById(R.id.loading);
        completeContainer = (LinearLayout) controllerView.findViewById(R.id.complete_container);
        completeContainer.setOnClickListener(this);
        completeContainer.setVisibility(View.GONE);
        TextView replayTv = (TextView) controllerView.findViewById(R.id.player_replay);
        replayTv.setOnClickListener(this);
        //画面分享
        controllerView.findViewById(R.id.player_share).setOnClickListener(this);
        title = (TextView) controllerView.findViewById(R.id.title);

        mIvMore = findViewById(R.id.iv_more);
        mIvMore.setOnClickListener(this);

        mLlAdLayout = findViewById(R.id.ll_ad_layout);
        mLlChargeLayout = findViewById(R.id.ll_charge_layout);

        mMultiRate = controllerView.findViewById(R.id.tv_multi_rate);
        mMultiRate.setOnClickListener(this);
        // The popup and its container are built once here. They stay empty until setMultiRateDate
        // fills in one item per definition the first time a progress refresh finds multi-rate
        // data.
        mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating with this as parent but attachToRoot false gives the popup content layout
        // parameters of the right type without adding it to the controller itself.
        mPopLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_rate_pop, this, false);
        mPopupWindow.setContentView(mPopLayout);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xbf0a0a0a));
        // Outside-touchable lets a tap elsewhere dismiss the popup. With clipping disabled the
        // popup may be placed partly beyond the screen edge, which the negative offsets in
        // showRateMenu can cause.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setClippingEnabled(false);

        // The inherited status view also routes clicks here; its id matches none of the branches,
        // so it reaches OtherViewClick.
        mStatusView.setOnClickListener(this);


        //呼叫按钮
        leftCallLayout = (LinearLayout)findViewById(R.id.left_x1player_call_ll);
        // Both call layouts, left and right, trigger the same call() callback in onClick.
        leftCallLayout.setOnClickListener(this);
        rightCallLayout = (LinearLayout)findViewById(R.id.x1player_call_ll);
        rightCallLayout.setOnClickListener(this);

    }

    public boolean isShowCallBtn() {
        return showCallBtn;
    }

    protected void setShowCallBtn(boolean showCallBtn) {
        this.showCallBtn = showCallBtn;
    }

    public void setOnVedioControllerListener(OnVedioControllerListener controllerListener){
        this.mControllerListener = controllerListener;
    }

    public void setOnSmallWindowListener(OnSmallWindowListener smallWindowListener) {
        this.mSmallWindowListener = smallWindowListener;
    }

    public void setMultiRateMode(boolean isMultiRateMode){
        this.isMultiRateMode = isMultiRateMode;
    }


    /**
     * A non-null view replaces whatever the action container held, so at most one custom action
     * view sits there at a time. That container is shown only in full screen, by setPlayerState.
     */
    public void setActionView(View view) {
        if (view == null){
            if (mLlActionView != null) {
                mLlActionView.removeView(view);
            }
        }else {
            mLlActionView.removeAllViews();
            mLlActionView.addView(view);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        // Branch order matters. Back, the VR buttons, more/share and screenshot are handled before
        // the isChargeShow check, so they still work while the charge layout is up. Every branch
        // after it, from full screen to the call buttons and subclass views, is ignored while
        // charging is shown.
        int id = view.getId();
        if (id == R.id.back) {
            // In full screen, back leaves full screen instead of leaving the page. Only in normal
            // layout does it reach the controller listener's back().
            if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
                KLog.d("back退出全屏====================================");
                doStartStopFullScreen();
            } else {
                if (mControllerListener != null) {
                    KLog.d("back返回====================================");
                    mControllerListener.back();
                }
            }

        } else if (id == R.id.iv_gyro){//视角切换按钮
            if (mediaPlayer != null && mediaPlayer instanceof GalnefenVideoView) {
                GalnefenVideoView videoPlayer = (GalnefenVideoView) mediaPlayer;
                // The VR buttons act only for a VR GalnefenVideoView. The switch call returns the
                // new mode, and the button shows as selected when that result equals the value
                // compared here. getContext() must be an Activity, or the cast throws.
                if (!videoPlayer.isVr()){
                    return;
                }
                int mode = videoPlayer.switchGyroMode((Activity) getContext());
                mIvGyro.setSelected(mode == 3);
            }

        } else if (id == R.id.iv_doubleScreen){//双屏按钮
            if (mediaPlayer != null && mediaPlayer instanceof GalnefenVideoView) {
                GalnefenVideoView videoPlayer = (GalnefenVideoView) mediaPlayer;
                if (!videoPlayer.isVr()){
                    return;
                }
                int mode = videoPlayer.switchDoubleScreenMode((Activity) getContext());
                mIvDoubleScreen.setSelected(mode == 102);
            }

        }else if (id == R.id.iv_more || id == R.id.player_share){
            if (mControllerListener != null) {
                mControllerListener.more();
            }
        } else if (id == R.id.shot) {
            onClickPrintScreenBtn();

        } else if (isChargeShow()) {
            //收费界面显示时不响应其余点击
        } else if (id == R.id.fullscreen) {
            doStartStopFullScreen();

        } else if (id == R.id.lock) {
        } else if (id == R.id.iv_play) {
            onClickPlayBtn();
            // The subclass hook runs first, then the live flag is handed to the parent before
            // toggling. The state sent to the listener is read after doPauseResume, so it reflects
            // the toggle's result as far as getPlayState already shows it.
            setIsLiving(isLive);
            doPauseResume();
            if (mOnIsShowListener != null) {
                int playState = getPlayState();
                mOnIsShowListener.show(playState);
            }
        } else if (id == R.id.player_replay) {
            if (mediaPlayer != null) {
                // The completion layout is hidden before replay starts. A registered replay
                // listener fully replaces the default mediaPlayer.retry().
                if (completeContainer.getVisibility() == View.VISIBLE) {
                    completeContainer.setVisibility(View.GONE);
                }
                if (mVideoReplayListener != null) {
                    mVideoReplayListener.onreplay();
                } else {
                    mediaPlayer.retry();
                }
            }

        } else if (id == R.id.rl_smallwindow) {//小窗播放
            onClickSmallBtn();

        } else if (id == R.id.tv_multi_rate) {//码率
            showRateMenu();

        } else if (id == R.id.left_x1player_call_ll || id == R.id.x1player_call_ll) {
            //呼叫
            if (mControllerListener != null) {
                mControllerListener.call();
            }
        } else {
            // Any clicked view whose id matches none of the branches above, including the status
            // view, goes to this hook, which does nothing here.
            OtherViewClick(view, id);//预留给子类实现
        }
    }

    /**
     * 小窗按钮事件处理
     */
    protected void onClickSmallBtn() {
        // Image mode shows a not-supported toast and stops. Otherwise full screen is left first,
        // so the small-window callback always starts from the normal layout.
        if (liveMode == PLAY_MODE_IMAGE) {
            ToastUtil.showToast(getContext().getString(R.string.not_support));
            return;
        }
        if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
            KLog.d("back退出全屏====================================");
            doStartStopFullScreen();
        }
        if (mSmallWindowListener != null){
            mSmallWindowListener.smallWindow();
        }
    }

    /**
     * 屏幕截图事件处理
     */
    protected void onClickPrintScreenBtn() {
        // With no listener the button does nothing; showAllViews also keeps the button hidden in
        // that case.
        if (mRemoteScreenListener == null){
            return;
        }
        //退出全屏
        if (mediaPlayer != null && mediaPlayer.isFullScreen() ) {
            //全屏模式下
            doStartStopFullScreen();
            // After leaving full screen the screenshot callback is posted 500 ms later instead of
            // being called at once. The view's handler is used only as a timer, and the listener
            // is read again when the Runnable runs.
            mIvDoubleScreen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRemoteScreenListener.printScreen();
                }
            },500);
        } else {
            mRemoteScreenListener.printScreen();
        }

    }

    /**
     * 点击播放按钮事件
     */
    protected void onClickPlayBtn() {

    }

    /**
     * Override point for subclasses. It receives every click not matched in onClick, including
     * clicks on views they add to the layout themselves.
     */
    protected void OtherViewClick(View view, int id) {

    }

    public void showTitle() {
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPlayerState(int playerState) {
        // The parent handles the state first; the switch then adjusts only this controller's
        // views. A locked controller returns before any of that, so a layout change while locked
        // leaves buttons, title and gestures as they were.
        super.setPlayerState(playerState);
        switch (playerState) {
            case BaseVideoView.PLAYER_NORMAL:
                KLog.d("PLAYER_NORMAL");
                if (isLocked) {
                    return;
                }
                // Resets this view to match-parent in both dimensions when returning to the normal
                // layout, and turns off gestures so swipes do nothing outside full screen.
                setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));//恢复竖屏时重置播放器控件大小
                gestureEnabled = false;
                fullScreenButton.setSelected(false);
                title.setVisibility(View.INVISIBLE);
                mLlActionView.setVisibility(GONE);
                mMultiRate.setVisibility(View.GONE);

                resetFuncBtnPosition(false);

                if (mShowing) {
                    // The small-window button comes back only if the controls are currently
                    // showing; showOrHideSmallWin still refuses in preview mode or when the flag
                    // is off.
                    showOrHideSmallWin(true);
                }
                break;
            case BaseVideoView.PLAYER_FULL_SCREEN:
                KLog.d("PLAYER_FULL_SCREEN");
                if (isLocked) {
                    return;
                }
                if (mediaPlayer != null && (mediaPlayer instanceof GalnefenVideoView)) {
                    GalnefenVideoView videoView = (GalnefenVideoView)mediaPlayer;
                    // VR views keep gestures off even in full screen, because touches are
                    // forwarded to the VR view itself in onTouchEvent and the slide handlers
                    // return early for VR.
                    if (videoView.isVr()){
                        gestureEnabled = false;
                    }else {
                        gestureEnabled = true;
                    }

                }else {
                    gestureEnabled = true;
                }

                fullScreenButton.setSelected(true);
                title.setVisibility(View.VISIBLE);
                mLlActionView.setVisibility(VISIBLE);

                resetFuncBtnPosition(true);
                if (isMultiRateMode) {
                    mMultiRate.setVisibility(View.VISIBLE);
                }
                hideSmallWin();
                break;
        }
    }

    /**
     * 横竖屏监听功能键需要重新排列
     */
    private void resetFuncBtnPosition(boolean isFullScreen) {
        // Moves the four function buttons as a group. The parent of screenThrow marks which
        // container currently holds them. A view can have only one parent, so the old container is
        // emptied before adding; that removeAllViews clears every child of it, so those containers
        // must hold nothing but these four buttons. Adding in a fixed order keeps their sequence
        // the same in both positions.
        if (null == funcBtnLL1 || null == funcBtnLL2 || null == screenThrow || null == mIvGyro || null == mIvDoubleScreen || null == mSmallwindow){
            return;
        }
        if (isFullScreen){
            if (screenThrow.getParent() == funcBtnLL2){
                return;
            }
            if (screenThrow.getParent() != null && screenThrow.getParent() instanceof LinearLayout) {
                ((LinearLayout)screenThrow.getParent()).removeAllViews();
            }
            funcBtnLL2.addView(screenThrow);
            funcBtnLL2.addView(mIvGyro);
            funcBtnLL2.addView(mIvDoubleScreen);
            funcBtnLL2.addView(mSmallwindow);
        }else {
            if (screenThrow.getParent() == funcBtnLL1){
                return;
            }
            if (screenThrow.getParent() != null && screenThrow.getParent() instanceof LinearLayout) {
                ((LinearLayout)screenThrow.getParent()).removeAllViews();
            }
            funcBtnLL1.addView(screenThrow);
            funcBtnLL1.addView(mIvGyro);
            funcBtnLL1.addView(mIvDoubleScreen);
            funcBtnLL1.addView(mSmallwindow);
        }
    }

    public void setCover() {
        mIvStagePhoto.setVisibility(VISIBLE);
    }

    @Override
    public void setPlayState(int playState) {
        // Each state first updates this controller's views, and super.setPlayState runs only after
        // the switch. Unlisted states go straight to the parent.
        switch (playState) {
            case BaseVideoView.STATE_IDLE:
                KLog.d("播放界面初始化STATE_IDLE");
                hide();
                // Going back to idle clears the lock both here and on the player, and resets both
                // progress values, so a new video never starts locked or with a stale bar.
                isLocked = false;
                lock.setSelected(false);
                if (mediaPlayer != null) {
                    mediaPlayer.setLock(false);
                }
                videoProgress.setProgress(0);
                videoProgress.setSecondaryProgress(0);
                completeContainer.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                mIvStagePhoto.setVisibility(VISIBLE);
                break;
            case BaseVideoView.STATE_PLAYING:
                KLog.d("开始播放STATE_PLAYING");
                // Starting to play posts one progress refresh right away and shows the controls
                // with the default fade-out. The stage photo is hidden only here, so it covers the
                // video in every earlier state.
                post(mShowProgress);
                show();
                playButton.setSelected(true);
                loadingProgress.setVisibility(View.GONE);
                completeContainer.setVisibility(View.GONE);
                mIvStagePhoto.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PAUSED:
                KLog.d("STATE_PAUSED");
                playButton.setSelected(false);
                break;
            case BaseVideoView.STATE_PREPARING:
                KLog.d("播放正在准备中STATE_PREPARING");
                completeContainer.setVisibility(View.GONE);
                if (liveMode != PLAY_MODE_IMAGE) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }
                mIvStagePhoto.setVisibility(VISIBLE);
                break;
            case BaseVideoView.STATE_PREPARED:
                // The duration decides live versus on-demand. For example, a stream reporting 0 or
                // -1 turns on live mode and hides the seek bar, while 90000 turns it off and shows
                // it again unless the mode is image.
                long totalDuration = 0;
                if (mediaPlayer != null) {
                    totalDuration = mediaPlayer.getDuration();
                }
                KLog.d("播放准备中...结束STATE_PREPARED，duration=" + totalDuration);
                if (totalDuration <= 0) {
                    setLive(true);
                } else {
                    setLive(false);
                }
                break;
            case BaseVideoView.STATE_ERROR:
                KLog.d("播放出错STATE_ERROR");
                loadingProgress.setVisibility(View.GONE);
                playButton.setSelected(false);
                break;
            case BaseVideoView.STATE_BUFFERING:
                KLog.d("缓冲开始STATE_BUFFERING");
                if (liveMode != PLAY_MODE_IMAGE) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }
                break;
            case BaseVideoView.STATE_BUFFERED:
                KLog.d("缓冲结束STATE_BUFFERED");
                loadingProgress.setVisibility(View.GONE);
                break;
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                KLog.d("播放完成STATE_PLAYBACK_COMPLETED");
                onPlayCompleted();
                break;
        }
        super.setPlayState(playState);
    }

    public void hideLoadingView() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * On completion the controller leaves full screen, hides the controls, stops the periodic
     * progress refresh, resets the bar and current time to zero, and clears the lock. The replay
     * layout appears only when it is enabled and the mode is not image.
     */
    public void onPlayCompleted(){

        KLog.i();
        if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
            doStartStopFullScreen();
        }
        hide();
        removeCallbacks(mShowProgress);
        mIvStagePhoto.setVisibility(VISIBLE);
        if (completeContainerEnabled && liveMode != PLAY_MODE_IMAGE) {
            completeContainer.setVisibility(View.VISIBLE);
        }
        videoProgress.setProgress(0);
        videoProgress.setSecondaryProgress(0);
        playButton.setSelected(false);
        currTime.setText(stringForTime(0));
        loadingProgress.setVisibility(View.GONE);
        isLocked = false;
        if (mediaPlayer != null) {
            mediaPlayer.setLock(false);
        }
    }

    /**
     * Live hides the seek bar and total time as INVISIBLE to keep their space. Non-live shows them
     * again, except in image mode where setLiveMode keeps them hidden.
     */
    protected void setLive(boolean m) {
        if (m) {
            isLive = true;
            videoProgress.setVisibility(INVISIBLE);
            totalTime.setVisibility(INVISIBLE);
        } else {
            isLive = false;
            if (liveMode != PLAY_MODE_IMAGE) {
                videoProgress.setVisibility(View.VISIBLE);
            }
            if (liveMode != PLAY_MODE_IMAGE) {
                totalTime.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A visible charge layout stops the drag from starting, so isDragging stays false.
        // Otherwise both pending refresh and fade-out callbacks are cancelled, so the controls
        // stay up and the bar is not redrawn during the drag.
        if (isChargeShow()) {
            return;
        }
        isDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Without a player or with the charge layout up, no seek happens. Only a drag that really
        // started restores the refresh and the controls.
        if (mediaPlayer == null || isChargeShow()) {
            if (isDragging) {
                isDragging = false;
                post(mShowProgress);
                show();
            }
            return;
        }
        // The target is the duration scaled by the thumb's share of the bar. For example, a
        // duration of 200000, progress 250 and max 1000 give 50000. Progress refresh and the
        // fade-out timer resume only after the seek is issued.
        long newPosition = (mediaPlayer.getDuration() * seekBar.getProgress()) / videoProgress.getMax();
        mediaPlayer.seekTo((int) newPosition);
        afterManualSeek();
        isDragging = false;
        post(mShowProgress);
        show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only user drags update the label, and only as a preview of where the seek will land. The
        // actual seek waits for onStopTrackingTouch.
        if (!fromUser || isChargeShow()) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }
        // With no player the duration is 0, so the preview label reads zero for any thumb
        // position.
        long duration = mediaPlayer != null ? mediaPlayer.getDuration() : 0;
        long newPosition = (duration * progress) / videoProgress.getMax();
        if (currTime != null)
            currTime.setText(stringForTime((int) newPosition));
    }

    @Override
    public void hide() {
        KLog.d();
        // The mShowing guard makes repeated hide calls cheap. It also dismisses the bitrate popup,
        // so the menu never outlives the controls it belongs to.
        if (mShowing) {
            hideAllViews();//隐藏所有
            hideSmallWin();
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mShowing = false;
        }
    }

    /**
     * 隐藏所有的控制界面
     */
    private void hideAllViews() {
        KLog.d();

        if (topActionContainer.getVisibility() == VISIBLE) {
            topActionContainer.setVisibility(GONE);
        }

        if (bottomActionContainer.getVisibility() == VISIBLE) {
            bottomActionContainer.setVisibility(GONE);
        }

        if (screenThrow.getVisibility() == VISIBLE) {
            screenThrow.setVisibility(GONE);
        }

        //自定义小窗按钮
        if (mSmallwindow.getVisibility() == VISIBLE) {
            mSmallwindow.setVisibility(GONE);
        }

        //视角模式
        if (mIvGyro.getVisibility() == VISIBLE && mediaPlayer != null && mediaPlayer instanceof GalnefenVideoView) {
            if (((GalnefenVideoView) mediaPlayer).isFullScreen()) {//全屏才使用视角模式
                mIvGyro.setVisibility(GONE);
            }
        }

        //双屏模式
        if (mIvDoubleScreen.getVisibility() == VISIBLE && mediaPlayer != null && mediaPlayer instanceof GalnefenVideoView) {
            if (((GalnefenVideoView) mediaPlayer).isFullScreen()) {//全屏才使用双屏模式
                mIvDoubleScreen.setVisibility(GONE);
            }
        }
    }

    /**
     * 显示控制界面，timeout不为0时延时自动隐藏
     */
    protected void show(int timeout) {
        KLog.d();
        // Views are re-shown only on the hidden-to-shown transition. Each call still cancels the
        // pending fade-out and reposts it, so calling show again extends the visible time. A
        // timeout of 0 keeps the controls up until hide is called.
        if (!mShowing) {
            showAllViews();//显示所有
            showOrHideSmallWin(true);
            mShowing = true;
        }
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    /**
     * 对VR视频的操作按钮显示
     *
     * @param show
     */
    public void initVrBtn(boolean show) {
        if (mIvGyro != null) {
            mIvGyro.setVisibility(show ? VISIBLE : GONE);
        }
        if (mIvDoubleScreen != null) {
            mIvDoubleScreen.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * 设置VR按钮的显示及选中状态
     */
    public void setVrBtnVisibility(boolean isMultiVedio, boolean isSupport2K, boolean isGyroSelected, boolean isDouScreenSelected) {
        // The gyro button follows the first flag and the double-screen button the second, each
        // with its own selected state. Either button may be missing from the layout, hence the
        // null checks.
        if (mIvGyro != null) {
            mIvGyro.setVisibility(isMultiVedio ? VISIBLE : GONE);
            mIvGyro.setSelected(isGyroSelected);
        }
        if (mIvDoubleScreen != null) {
            mIvDoubleScreen.setVisibility(isSupport2K ? VISIBLE : GONE);
            mIvDoubleScreen.setSelected(isDouScreenSelected);
        }
    }

    /**
     * 显示所有
     */
    private void showAllViews() {
        KLog.d();

        //截屏
        if (screenThrow.getVisibility() != VISIBLE && mRemoteScreenListener != null) {
            screenThrow.setVisibility(VISIBLE);
        }

        //自定义功能
        if (isSmallWinMode && mSmallwindow.getVisibility() != VISIBLE) {
            mSmallwindow.setVisibility(VISIBLE);
        }

        //视角模式
        if (mIvGyro.getVisibility() != VISIBLE && mediaPlayer != null && mediaPlayer instanceof GalnefenVideoView) {
            if (((GalnefenVideoView) mediaPlayer).isVr() && ((GalnefenVideoView) mediaPlayer).isFullScreen()) {
                mIvGyro.setVisibility(VISIBLE);
            }
        }

        //双屏模式
        if (mIvDoubleScreen.getVisibility() != VISIBLE && mediaPlayer != null && mediaPlayer instanceof GalnefenVideoView) {
            if (((GalnefenVideoView) mediaPlayer).isVr() && ((GalnefenVideoView) mediaPlayer).isFullScreen()) {
                mIvDoubleScreen.setVisibility(VISIBLE);
            }
        }

        //底边栏
        if (bottomActionContainer.getVisibility() != VISIBLE) {
            bottomActionContainer.setVisibility(VISIBLE);
        }

        //顶部
        if (topActionContainer.getVisibility() != VISIBLE) {
            topActionContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void show() {
        KLog.d();
        // Uses the inherited default timeout, so every plain show() schedules the controls to fade
        // out.
        show(sDefaultTimeout);
    }


    @Override
    protected int setProgress() {
        // Each periodic refresh first tries to build the bitrate menu; that call returns at once
        // after the first successful build because the button then has text.
        setMultiRateDate();
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        // The position drives both the label and the bar. For example, position 30000 of duration
        // 120000 on a bar of max 1000 sets progress to 250. A buffer percentage of 40 sets the
        // secondary progress to 400. In live mode the label shows a live text instead of a time,
        // and 0 is returned without touching the bar.
        int position = (int) mediaPlayer.getCurrentPosition();
        if (currTime != null){
            Log.e("TAG2222",stringForTime(position));
            if (isLive){
                currTime.setText("直播中");
            }else {
                currTime.setText(stringForTime(position));
            }
        }
        if (isLive) {
            return 0;
        }
        int duration = (int)mediaPlayer.getDuration();
            if (videoProgress != null) {
                // An unknown or zero duration disables the bar so the user cannot seek against it,
                // and also avoids dividing by zero when computing the progress.
                if (duration > 0) {
                    videoProgress.setEnabled(true);
                    videoProgress.setProgress((int) (position * 1.0 / duration * videoProgress.getMax()));
                } else {
                    // In case the duration is not known yet
                    videoProgress.setEnabled(false);
                }
                int percent = mediaPlayer.getBufferPercentage();
                KLog.d("bufferPercentage:" + percent + " | max:" + videoProgress.getMax());
                videoProgress.setSecondaryProgress(percent * videoProgress.getMax() / 100);
            }
            if (totalTime != null) {
                totalTime.setText(stringForTime(duration));
            }

        return position;
    }

    /**
     * 根据外部传入的duration刷新播放进度和总时长
     */
    public int setDuration(int controllerDurationInt) {
        // Works like setProgress but takes the duration from the caller instead of the player. The
        // label always shows the position, even in live mode, and live mode still returns 0
        // without touching the bar.
        setMultiRateDate();
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        if (currTime != null) {
            currTime.setText(stringForTime(position));
        }
        if (isLive) {
            return 0;
        }
        int duration = controllerDurationInt;
        if (videoProgress != null) {
            if (duration > 0) {
                videoProgress.setEnabled(true);
                videoProgress.setProgress((int) (position * 1.0 / duration * videoProgress.getMax()));
            } else {
                // In case the duration is not known yet
                videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            KLog.d("bufferPercentage:" + percent + " | max:" + videoProgress.getMax());
            videoProgress.setSecondaryProgress(percent * videoProgress.getMax() / 100);
        }
        if (totalTime != null)
            totalTime.setText(stringForTime(duration));
        return position;
    }


    /**
     * 设置多码率
     * Set the multi rate
     */

    private int currentDefinitionIndex;//当前码率索引

    private void showRateMenu() {
        // The popup content is measured with unspecified size so its width and height are known
        // before showing. The x offset centres it over the button: a 120 px popup over a 60 px
        // button moves left by 30. The y offset lifts it from below the button to above it, with a
        // 10 dp gap.
        mPopLayout.measure(0, 0);

        mPopupWindow.showAsDropDown(mMultiRate,
                -(mPopLayout.getMeasuredWidth() - mMultiRate.getMeasuredWidth()) / 2,
                -(mPopLayout.getMeasuredHeight() + mMultiRate.getMeasuredHeight() + WindowUtil.dp2px(getContext(), 10)));
    }

    private View.OnClickListener rateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each item's tag is its index in mRateItems and mRateStr, set in setMultiRateDate.
            // Choosing the current index does nothing. Otherwise the old item goes back to white,
            // the new one takes the theme colour, the player switches to the chosen key, and the
            // popup and controls close.
            int selectIndex = (int)v.getTag();
            if (currentDefinitionIndex == selectIndex){
                return;
            }
            mRateItems.get(currentDefinitionIndex).setTextColor(Color.WHITE);
            mRateItems.get(selectIndex).setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
            mMultiRate.setText(mRateStr.get(selectIndex));
            mediaPlayer.switchDefinition(mRateStr.get(selectIndex));
            mPopupWindow.dismiss();
            hide();
            currentDefinitionIndex = selectIndex;
        }
    };

    private void setMultiRateDate() {
        // Runs only in multi-rate mode and only while the button text is still empty. Because the
        // button gets text at the end, the menu is built once, unless that text is cleared again.
        if (!isMultiRateMode || mMultiRate == null || !TextUtils.isEmpty(mMultiRate.getText())){
            return;
        }
        LinkedHashMap definitionData = mediaPlayer.getDefinitionData();
        if (definitionData == null) {
            return;
        }
        mRateStr = new ArrayList<>();
        mRateItems = new ArrayList<>();

        int position = 0;

        // Entries are walked from last to first, so popup items appear in reverse map order. For
        // example, keys A, B, C become items C, B, A with tags 0, 1, 2, and position ends at 3.
        List<Map.Entry<String, String>> mapList = new ArrayList<>(definitionData.entrySet());
        ListIterator<Map.Entry<String, String>> iterator = mapList.listIterator(definitionData.size());
        while (iterator.hasPrevious()){
            Map.Entry<String, String> data = iterator.previous();
            mRateStr.add(data.getKey());

            TextView item = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.layout_rate_item, null);
            item.setText(data.getKey());
            item.setTag(position);
            item.setOnClickListener(rateOnClickListener);
            mPopLayout.addView(item);
            mRateItems.add(item);

            position++;
        }

        // The last item added, which is the map's first entry (A in the example), becomes the
        // initial selection. It is highlighted, its key goes on the button, and index 2 is stored
        // as current.
        mRateItems.get(position-1).setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
        mMultiRate.setText(mRateStr.get(position-1));

        currentDefinitionIndex = position-1;

    }


    @Override
    public ViewGroup getStateViewContainer() {
        return mStateViewContainer;
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        // VR views ignore all three slide gestures, so a swipe is left to the VR view's own touch
        // handling.
        if (mediaPlayer != null && mediaPlayer instanceof GalnefenVideoView && ((GalnefenVideoView) mediaPlayer).isVr()){
            return;
        }
        // In live mode this clears mNeedSeek instead of delegating to the parent's position slide.
        if (isLive) {// 直播状态，取消触摸快进功能
            mNeedSeek = false;
        } else {
            super.slideToChangePosition(deltaX);
        }
    }


    @Override
    protected void slideToChangeBrightness(float deltaY) {
        if (mediaPlayer != null && mediaPlayer instanceof GalnefenVideoView && ((GalnefenVideoView) mediaPlayer).isVr()){
            return;
        }
        super.slideToChangeBrightness(deltaY);
    }

    @Override
    protected void slideToChangeVolume(float deltaY) {
        if (mediaPlayer != null && mediaPlayer instanceof GalnefenVideoView && ((GalnefenVideoView) mediaPlayer).isVr()){
            return;
        }
        super.slideToChangeVolume(deltaY);
    }

    @Override
    public boolean onBackPressed() {
        // While locked, back is consumed: the controls are shown and a lock tip is toasted. In
        // full screen, back is also consumed, forcing portrait and leaving full screen. Only
        // otherwise does the parent decide.
        if (isLocked) {
            show();
            //当前处于锁定状态
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }
    public void setIvStagePhoto(String url) {
        setIvStagePhoto(url, 0);
    }
    public void setIvStagePhoto(String url, int placeholderResId){
        if (mIvStagePhoto == null){
            return;
        }

        // A non-zero placeholder is applied first. An empty or null URL then only sets the
        // placeholder, and a real URL is handed to the image view to load.
        if (placeholderResId != 0 ){
            mIvStagePhoto.setPlaceHolderIcon(placeholderResId);
        }
        if (TextUtils.isEmpty(url)){
            mIvStagePhoto.setPlaceHolderIcon(placeholderResId);
        }else {
            mIvStagePhoto.loadImageUrl(url);
        }
    }


    public void showIvStagePhoto(boolean isShow ){
        if (mIvStagePhoto == null){
            return;
        }
        mIvStagePhoto.setVisibility(isShow ? VISIBLE : GONE);
    }


    public void setMoreVisibility(int visibility){
        mIvMore.setVisibility(visibility);
    }

    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
        // VISIBLE and INVISIBLE both keep the back button's space, so the title bar uses the
        // padding meant for a back button. GONE frees that space and switches to the padding for
        // no back button.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE){
            topActionContainer.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.player_title_left_padding), 0,
                    getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        }else {
            topActionContainer.setPadding(getResources().getDimensionPixelSize(R.dimen.player_title_without_back_left_padding), 0,
                    getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        }
    }


    public void setSmallWinMode(boolean isSmallWinMode) {
        // Changing the mode always hides the button at once. It comes back only through a later
        // show or showOrHideSmallWin call when the mode allows it.
        this.isSmallWinMode = isSmallWinMode;
        hideSmallWin();
    }


    /**
     *
     * @param isShowOrHide true:show
     */
    public void showOrHideSmallWin(boolean isShowOrHide) {
        // Small-window mode off, full screen or preview mode each force the button hidden whatever
        // the argument says.
        if (!isSmallWinMode || isFullScreen() || isPreviewMode){
            hideSmallWin();
            return;
        }

        if (isShowOrHide){
            showSmallWin();
        }else {
            hideSmallWin();
        }

    }

    public void showSmallWin(){
        if (mSmallwindow.getVisibility() != VISIBLE){
            mSmallwindow.setVisibility(VISIBLE);
        }
    }

    public void hideSmallWin(){
        if (mSmallwindow.getVisibility() == VISIBLE){
            mSmallwindow.setVisibility(GONE);
        }
    }

    public void setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
    }

    /**
     * 是否启用PlayState为播放完成（STATE_PLAYBACK_COMPLETED）时的布局
     *
     * @param enabled
     */
    public void enableCompleteContainer(boolean enabled) {
        completeContainerEnabled = enabled;
    }

    public void setTitle(String str) {
        title.setText(str);
    }

    public String getTitle() {
        return title.getText().toString();
    }


    /**
     * 添加广告界面
     * @param view
     */
    public void addAdView(View view) {
        // Removing the same view first lets it be added again without the one-parent error when it
        // is already in this layout. Earlier ad views stay until removeAdView clears them all.
        if (mLlAdLayout != null) {
            mLlAdLayout.removeView(view);
            mLlAdLayout.addView(view);
            mLlAdLayout.setVisibility(VISIBLE);
        }

    }
    public void removeAdView(){
        if (mLlAdLayout != null){
            mLlAdLayout.removeAllViews();
            mLlAdLayout.setVisibility(GONE);
        }
    }

    public void addChargeView(View view) {
        // Same pattern as the ad slot. While this layout is visible, isChargeShow blocks most
        // clicks and all seeking.
        if (mLlChargeLayout != null) {
            mLlChargeLayout.removeView(view);
            mLlChargeLayout.addView(view);
            mLlChargeLayout.setVisibility(VISIBLE);
        }

    }
    public void removeChargeView(){
        if (mLlChargeLayout != null){
            mLlChargeLayout.removeAllViews();
            mLlChargeLayout.setVisibility(GONE);
        }
    }
    public boolean isChargeShow() {
        // Unlike the add and remove methods, this dereferences the layout without a null check, so
        // the charge layout id must exist in the controller layout.
        return mLlChargeLayout.getVisibility() == VISIBLE;
    }

    /**
     * 大屏截图监听器
     * @param listener
     */
    public void setOnRemoteScreenListener(OnRemoteScreenListener listener) {
        mRemoteScreenListener = listener;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For a VR GalnefenVideoView each touch is passed to the VR view first, then still handed
        // to the parent's gesture handling, whose return value is used.
        if (mediaPlayer != null && mediaPlayer instanceof GalnefenVideoView) {
            GalnefenVideoView vrVedioView = (GalnefenVideoView) mediaPlayer;
            if (vrVedioView.isVr()) {
                vrVedioView.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnVideoReplayListener(OnVideoReplayListener videoReplayListener) {
        this.mVideoReplayListener = videoReplayListener;

    }

    public void setOnIsShowListener(OnIsShowListener listener) {
        mOnIsShowListener = listener;
    }

    /**
     * Callback for the play button: after each pause or resume it receives the play state read
     * right after the toggle.
     */
    public interface OnIsShowListener {
        void show(int playState);
    }
}
