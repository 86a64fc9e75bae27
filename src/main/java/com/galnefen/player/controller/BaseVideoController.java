/*
 * Base for video controllers that shows errors and hints in a StatusView placed inside the
 * subclass's getStateViewContainer(), and switches full screen along with the activity's
 * orientation. initView creates mStatusView, so it must run before any status call. showStatusView
 * removes the view, leaves full screen so the message shows in portrait, then adds it back.
 * showStatusNetView accepts mobile data by setting a global flag and retrying.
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
import com.galnefen.player.widget.StatusView;

/**
 * 视频播放基础类
 */

public abstract class BaseVideoController extends PlayerController {
    protected boolean isLocked;//横屏时是否锁屏
    protected boolean mShowing;//控制栏是否显示
    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 状态界面，例如加载失败、网络异常等等界面
     */
    protected StatusView mStatusView;
    /**
     * 默认隐藏控制栏延迟的时间
     */
    protected int sDefaultTimeout = 5000;


    public BaseVideoController(Context context) {
        this(context,null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    @Override
    protected void initView() {
        // Subclasses overriding initView must call super before using mStatusView, as AdController
        // does.
        mStatusView = new StatusView(getContext());
    }

    @Override
    public void showStatusErrorView() {
        // Hides the control bar first so it does not sit over the error view.
        hide();
        showStatusView(getResources().getString(R.string.dkplayer_error_message),
                getResources().getString(R.string.dkplayer_retry), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The error view is removed before the retry starts.
                        hideStatusView();
                        if (null != mediaPlayer)
                            mediaPlayer.retry();
                    }
                });
    }

    @Override
    public void showStatusNetView() {
        hide();
        hideStatusView();
        PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK = true;
        if (null != mediaPlayer) {
            mediaPlayer.retry();
        }
        ToastUtil.showCenterToast("正在使用流量播放！", true);
    }

    @Override
    public void hideStatusView() {
        // Checked because a subclass may return no container.
        if (getStateViewContainer() != null) {
            getStateViewContainer().removeView(mStatusView);
        }
    }

    public void showStatusHint(String text) {
        // Empty button text and a null action give a message-only hint.
        showStatusView(text,"",null);
    }

    /**
     * 显示状态framelayout
     *
     * @param message
     * @param mBtnText
     * @param listener
     */
    private void showStatusView(String message, String mBtnText, OnClickListener listener) {
        // Removing first stops mStatusView from being added twice; ViewGroup.addView throws
        // IllegalStateException for a child that already has a parent.
        hideStatusView();
        mStatusView.setMessage(message);
        mStatusView.setButtonTextAndAction(mBtnText, listener);
        //全屏下切换为竖屏
        if (null != mediaPlayer && mediaPlayer.isFullScreen()) {
            mediaPlayer.manualExitFullScreen();
        }
        if (getStateViewContainer() != null)
            getStateViewContainer().addView(mStatusView);
    }

    /**
     * Returning null turns off showing the status view without any error.
     */
    public abstract ViewGroup getStateViewContainer();

    /**
     * 横竖屏切换
     */
    public void doStartStopFullScreen() {
        // Requests the orientation before switching the player; mediaPlayer must be non-null here,
        // unlike in isFullScreen.
        if (mediaPlayer.isFullScreen()) {//横竖屏切换
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
        } else {
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mediaPlayer.startFullScreen();
        }
    }

    /**
     * Same orientation switch, but uses the player's column-specific full-screen calls.
     */
    public void doStartStopFullScreenForColumn() {
        if (mediaPlayer.isFullScreen()) {//横竖屏切换
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreenForColumn();
        } else {
            WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mediaPlayer.startFullScreenForColumn();
        }
    }


    public boolean isFullScreen() {
        if (null != mediaPlayer) {
            return mediaPlayer.isFullScreen();
        } else {
            return false;
        }
    }
    @Override
    public boolean needDisplayFrame() {
        return true;
    }
    /**
     * 隐藏控制栏
     */
    protected final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };


}
