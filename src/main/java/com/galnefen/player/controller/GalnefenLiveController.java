/*
 * Controller for live streams, built on the regular video controller. initView looks up extra
 * views inside controllerView. Clicks arrive through OtherViewClick and either notify the
 * multi-line listener or toggle mute. setPlayerState shows or hides the multi-line button and the
 * live time icon from three flags: isMuitLine, the inherited isLive, and notShowBottomWeights. The
 * remaining public setters change visibility for preview, location, no-stream and bottom-bar
 * states; they use the looked-up views, so initView must have run first.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.player.R;
import com.galnefen.player.view.BaseVideoView;

public class GalnefenLiveController extends GalnefenVideoController {

    /**
     * Shown only in fullscreen and only while multi-line mode is on.
     */
    private TextView mIvPlayerAllline;

    private ImageView mLiveTimeIcon;

    private ImageView mIvLiveTab;

    private RelativeLayout mRlLivePreview;

    private LinearLayout mBottomSeekContainer;

    private RelativeLayout mBottomContainer;

    private LinearLayout mLlLocationView;

    private OnMuitLineClickListener mOnMuitLineClickListener;

    private ImageView mIvVolume;

    private LinearLayout loading;

    private FrameLayout flNoStream;

    private LinearLayout functionLayout;

    private boolean isMuitLine;

    /**
     * Set to true by setBottomSeekInvisibilityExceptFullScreenIcon, and nothing in this class sets
     * it back, so from then on fullscreen never shows the multi-line button or the time icon.
     */
    private boolean notShowBottomWeights = false;

    private GlideImageView ivNoStream;

    public GalnefenLiveController(Context context) {
        this(context, null);
    }

    public GalnefenLiveController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalnefenLiveController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Parent setup runs first; every lookup below reads controllerView, which this class never
        // assigns.
        super.initView();
        mIvPlayerAllline = controllerView.findViewById(R.id.iv_player_allline);
        // Registers this controller as the click listener; the click reaches OtherViewClick with
        // the view id.
        mIvPlayerAllline.setOnClickListener(this);
        mLiveTimeIcon =  controllerView.findViewById(R.id.live_time_icon);
        mIvLiveTab =  controllerView.findViewById(R.id.iv_live_tab);
        mRlLivePreview = controllerView.findViewById(R.id.rl_live_preview);
        mBottomSeekContainer = controllerView.findViewById(R.id.bottom_seekbar_container);
        mLlLocationView = controllerView.findViewById(R.id.ll_location_view);
        mBottomContainer = controllerView.findViewById(R.id.bottom_container);
        mIvVolume = controllerView.findViewById(R.id.iv_volume);
        mIvVolume.setOnClickListener(this);
        loading = controllerView.findViewById(R.id.loading);
        flNoStream = controllerView.findViewById(R.id.fl_no_stream);
        functionLayout = controllerView.findViewById(R.id.func_btn_ll_1);
        ivNoStream = controllerView.findViewById(R.id.iv_no_stream);

    }

    @Override
    protected void OtherViewClick(View v, int id) {
        super.OtherViewClick(v, id);
        // Without a registered listener, a tap on the multi-line button does nothing.
        if (id == R.id.iv_player_allline) {
            if (mOnMuitLineClickListener != null) {
                mOnMuitLineClickListener.muitLine();
            }
        } else if (id == R.id.iv_volume) {
            doMute();
        }
    }

    @Override
    protected void setShowCallBtn(boolean isShowCallBtn) {
        super.setShowCallBtn(isShowCallBtn);
    }

    /**
     * Example: (true, true) shows the left call layout and hides the right one, (true, false) does
     * the reverse, and any call with false hides both.
     */
    public void setCallBtnVisibility(boolean isShowCallBtn, boolean isLeftCall) {
        setShowCallBtn(isShowCallBtn);
        if (isShowCallBtn) {
            leftCallLayout.setVisibility(isLeftCall ? VISIBLE : GONE);
            rightCallLayout.setVisibility(isLeftCall ? GONE : VISIBLE);
        } else {
            leftCallLayout.setVisibility(GONE);
            rightCallLayout.setVisibility(GONE);
        }
    }

    public void setMuteVisibility(int visibility) {
        // In liveMode 2 the button stays GONE whatever is passed; for example,
        // setMuteVisibility(VISIBLE) still hides it.
        mIvVolume.setVisibility(liveMode == 2 ? GONE: visibility);
    }

    private void doMute() {
        // Toggles first, then reads the player's mute state back, so the selected icon matches the
        // player's actual state.
        mediaPlayer.setMute(!mediaPlayer.isMute());
        mIvVolume.setSelected(mediaPlayer.isMute());
    }

    @Override
    public void setPlayerState(int playerState) {
        // Parent handling runs first, then the live-specific widgets are adjusted for the new
        // state.
        super.setPlayerState(playerState);
        switch (playerState) {
            case BaseVideoView.PLAYER_NORMAL:
                mIvPlayerAllline.setVisibility(GONE);
                title.setVisibility(VISIBLE);
                mLiveTimeIcon.setVisibility(GONE);
                break;
            case BaseVideoView.PLAYER_FULL_SCREEN:
                // There is no else branch, so when this fails the button keeps its previous
                // visibility, which after PLAYER_NORMAL is GONE.
                if (isMuitLine && !notShowBottomWeights) {
                    mIvPlayerAllline.setVisibility(VISIBLE);
                }
                // Example: live with bottom widgets allowed shows the icon; a non-live stream, or
                // one after setBottomSeekInvisibilityExceptFullScreenIcon, hides it.
                if (isLive && !notShowBottomWeights) {
                    mLiveTimeIcon.setVisibility(VISIBLE);
                } else {
                    mLiveTimeIcon.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setPlayState(int state) {
        super.setPlayState(state);
        // 预告模式下开始播放时记录日志
        if (state == BaseVideoView.STATE_PREPARING && isPreviewMode) {
            KLog.d("预告界面销毁");
        }
    }

    /**
     * 设置直播预览View
     */
    public void setLivePreviewView(View view){
        // Clearing first keeps exactly one preview child in the container.
        mRlLivePreview.removeAllViews();
        mRlLivePreview.setVisibility(VISIBLE);
        mRlLivePreview.addView(view);
    }

    public void reomveLivePreView(){
        mRlLivePreview.removeAllViews();
        mRlLivePreview.setVisibility(GONE);
    }

    /**
     * 设置是否为预告模式
     */
    public void setLivePreviewMode(boolean previewMode) {
        // Stores the inherited preview flag and then calls show() so the controller is displayed.
        isPreviewMode = previewMode;
        show();
    }

    /**
     * 设置底部功能框是否显示
     * */
    public void setBottomContainerVisible(boolean isVisibile){
        if(bottomActionContainer != null){
            bottomActionContainer.setVisibility(isVisibile ? VISIBLE : GONE);
        }
    }

    public void setBottomSeekVisibility(int visibility){
        // Sets the same visibility on the loading view and on mBottomContainer;
        // mBottomSeekContainer is left unchanged.
        loading.setVisibility(visibility);
        mBottomContainer.setVisibility(visibility);
    }

    public void setLoadingVisibility(int visibility) {
        loading.setVisibility(visibility);
    }

    public void setTime(int time){
        setDuration(time);
    }

    public void setBottomSeekInvisibilityExceptFullScreenIcon() {
        // Keeps the seek container visible but makes its items INVISIBLE, so they keep their
        // layout space and only the fullscreen control remains usable.
        mBottomSeekContainer.setVisibility(VISIBLE);
        findViewById(R.id.live_time_icon).setVisibility(INVISIBLE);
        findViewById(R.id.curr_time).setVisibility(INVISIBLE);
        findViewById(R.id.seekBar).setVisibility(INVISIBLE);
        findViewById(R.id.total_time).setVisibility(INVISIBLE);
        findViewById(R.id.tv_multi_rate).setVisibility(INVISIBLE);
        findViewById(R.id.x1player_call_ll).setVisibility(INVISIBLE);
        findViewById(R.id.ll_action_view).setVisibility(INVISIBLE);
        // Blocks setPlayerState from showing the multi-line button or the time icon again in
        // fullscreen.
        notShowBottomWeights = true;

    }

    public void setLiveTabVisibility(int visibility){
        mIvLiveTab.setVisibility(visibility);
    }

    public void setLiveTabResource(int resource){
        mIvLiveTab.setImageResource(resource);
    }

    public void setLocationView(View view){
        // Always clears the container; passing null leaves it empty.
        mLlLocationView.removeAllViews();
        if(view != null){
            mLlLocationView.addView(view);
        }
    }

    public void setLocationVisibility(int visibility){
        mLlLocationView.setVisibility(visibility);
    }

    public interface OnMuitLineClickListener {
        void muitLine();
    }

    public void setOnMuitLineClickListener(OnMuitLineClickListener mOnMuitLineClickListener) {
        this.mOnMuitLineClickListener = mOnMuitLineClickListener;
    }

    public void setFunctionLayoutVisibility(int visibility) {
        if (functionLayout != null) functionLayout.setVisibility(visibility);
    }

    public void setBottomContainer(int visibility) {
        if (bottomContainer != null) bottomContainer.setVisibility(visibility);
    }

    public void setMuitLineMode(boolean isMuitLine) {
        // Only stored; it takes effect the next time the state becomes PLAYER_FULL_SCREEN.
        this.isMuitLine = isMuitLine;
    }

    public void setNoStreamState(int visibility, String coverUrl) {
        // The visibility argument applies only to the no-stream frame; the top bar and title are
        // always shown, and the bottom bar and function row are always hidden.
        flNoStream.setVisibility(visibility);
        topActionContainer.setVisibility(VISIBLE);
        bottomContainer.setVisibility(GONE);
        functionLayout.setVisibility(GONE);
        title.setVisibility(VISIBLE);
        // An empty or null URL puts the placeholder on the frame background; otherwise the cover
        // is loaded into ivNoStream.
        if (TextUtils.isEmpty(coverUrl)) {
            flNoStream.setBackgroundResource(R.drawable.cover_loading_l);
        } else {
            ivNoStream.loadImageUrl(coverUrl);
        }

    }

    /**
     * Same layout changes as setNoStreamState, but coverUrl is ignored, so no placeholder or cover
     * image is set.
     */
    public void setNoStreamStateForLive(int visibility, String coverUrl) {
        flNoStream.setVisibility(visibility);
        topActionContainer.setVisibility(VISIBLE);
        bottomContainer.setVisibility(GONE);
        title.setVisibility(VISIBLE);
        functionLayout.setVisibility(GONE);
    }
}
