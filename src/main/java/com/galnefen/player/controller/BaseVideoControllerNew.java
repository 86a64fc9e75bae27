/*
 * Abstract base for a player controller that can cover the video with a status view, for an error
 * with a retry button or for a plain hint, and can switch between fullscreen and portrait.
 * initView creates the status view, and showStatusView fills it and places it in the container
 * that each subclass returns from getStateViewContainer. The retry paths talk to the shared
 * mediaPlayer. mFadeOut wraps hide() so it can be passed around as a Runnable.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.R;
import com.galnefen.player.util.PlayerConstants;
import com.galnefen.player.util.WindowUtil;
import com.galnefen.player.widget.StatusViewNew;

/**
 * 控制器基类
 */
public abstract class BaseVideoControllerNew extends PlayerController {

    /**
     * Created in initView; showStatusView dereferences it without a null check, so initView must
     * run before any status call.
     */
    protected StatusViewNew mStatusView;     //状态视图

    protected boolean mShowing;

    protected int sDefaultTimeout = 5000;

    protected boolean isLocked;

    public BaseVideoControllerNew(Context context) {
        this(context, null);
    }

    public BaseVideoControllerNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoControllerNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView() {
        // Only created here; it is not attached until showStatusView adds it to the container.
        mStatusView = new StatusViewNew(getContext());

    }

    @Override
    public boolean needDisplayFrame() {
        return true;
    }

    /**
     * 显示错误页面
     */
    @Override
    public void showStatusErrorView() {
        // Hides the controls first, then shows the error text; the retry button removes the status
        // view and retries only when a player is attached.
        hide();
        showStatusView(getResources().getString(R.string.dkplayer_error_message),
                getResources().getString(R.string.dkplayer_retry),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideStatusView();
                        if (mediaPlayer != null) {
                            mediaPlayer.retry();
                        }
                    }
                });
    }

    /**
     * 显示流量模式视图
     */
    @Override
    public void showStatusNetView() {
        hide();
        hideStatusView();
        // Sets the shared static flag before the retry, so the flag is already set when playback
        // restarts on mobile data.
        PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK = true;
        if (mediaPlayer != null) {
            mediaPlayer.retry();
        }
        ToastUtil.showCenterToast("正在使用流量播放！", true);

    }

    /**
     * 隐藏错误页面
     */
    @Override
    public void hideStatusView() {
        if (getStateViewContainer() != null) {
            // ViewGroup.removeView does nothing for a view that is not its child, so this can be
            // called when no status view is showing.
            getStateViewContainer().removeView(mStatusView);
        }
    }

    /**
     * 更新状态视图
     */
    public void showStatusHint(String content) {
        showStatusView(content, "", null);
    }

    /**
     * 更新状态视图
     */
    private void showStatusView(String text, String buttonText, OnClickListener buttonClick) {
        // Detaching first matters: adding a view that still has a parent throws an
        // IllegalStateException, so showing a second status without this would crash.
        hideStatusView();
        mStatusView.setMessage(text);
        mStatusView.setButtonTextAndAction(buttonText, buttonClick);
        // Leaves fullscreen before the status view is added, so the status is shown in the normal
        // layout.
        if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
            mediaPlayer.manualExitFullScreen();
        }
        if (getStateViewContainer() != null) {
            getStateViewContainer().addView(mStatusView);
        }
    }

    /**
     * If this returns null, status views are never attached, and hideStatusView does nothing.
     */
    public abstract ViewGroup getStateViewContainer();

    /**
     * 横竖屏切换
     */
    public void doStartStopFullScreen() {
        // The orientation is requested on the activity found from the context before the player
        // changes mode, in both directions.
        if (mediaPlayer.isFullScreen()) {
            WindowUtil.scanForActivity(getContext())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
        } else {
            WindowUtil.scanForActivity(getContext())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            mediaPlayer.startFullScreen();
        }
    }

    /**
     * 是否处于全屏状态
     */
    public boolean isFullScreen() {
        if (mediaPlayer != null)
            return mediaPlayer.isFullScreen();
        return false;
    }

    protected final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
}
