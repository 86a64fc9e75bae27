/*
 * Singleton that moves a playing video view into the overlay window, attaches the float controller
 * to it, and tears everything down on close. showFloatWindow(Context, ...) checks the overlay
 * permission, releases the previous player when the program changes, stores the view and config,
 * creates the lifecycle tracker and attaches the view. closeFloatWindow hides the window, releases
 * the player and resets. The manager listens to the controller (a tap goes to the detail page, a
 * long press opens a confirm-close dialog) and to the lifecycle (show, hide, close, pause,
 * resume). mIsShowing records whether the float view is currently added to the window.
 */
package com.elnenix.library.floatView.miniFloatView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.elnenix.library.floatView.FloatLifecycle;
import com.elnenix.library.floatView.floatWindowPermission.FloatWindowManager;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;

/**
 * 视频播放界面切换后添加到浮窗中的小窗口
 * <p>
 */

public class MiniPopManager implements MiniFloatControllerOperateListener,
        VideoListener , FloatLifecycle.FloatLifecycleListener {

    private MiniFloatView mFloatView;
    private MiniVideoFloatController mFloatController;

    private static MiniPopManager mInstance;
    /**
     * Compared with MiniConfig.getType() in gotoDetail to choose which detail page to open.
     */
    public static final int TYPE_VIDEO_PLAY = 0;
    public static final int TYPE_LIVE_VIDEO = 1;
    public static final int TYPE_LIVE_MUSIC = 2;

    private MiniFloatLifecycle mFloatLifecycle;
    private GalnefenVideoView mVideoView;
    private MiniConfig mConfig;
    private final static String TAG = "MiniPopManager";
    /**
     * Set after addToWindow and cleared in hideFloatWindow, so the window is never added or
     * removed twice in a row.
     */
    private boolean mIsShowing;

    /**
     * Lazily creates the single instance, checking again inside a lock held on the TAG string
     * constant.
     */
    public static MiniPopManager getInstance() {
        if (mInstance == null) {
            synchronized (TAG) {
                if (mInstance == null) {
                    mInstance = new MiniPopManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 创建浮窗
     */
    private MiniPopManager() {
        KLog.d();
        // The window starts at x 0 from the right edge and at a y offset equal to
        // page_title_height from the top.
        int padding = AppApplication.getApp().getResources().getDimensionPixelOffset(R.dimen.page_title_height);
        mFloatView = new MiniFloatView(AppApplication.getApp(), 0, padding);
        // Built once with the application context and reused for every video that is shown.
        mFloatController = new MiniVideoFloatController(AppApplication.getApp());
        // 关闭按钮的事件回调
        mFloatController.setMiniFloatOperateListener(this);
    }

    //获取播放窗口
    public GalnefenVideoView getVideoView() {
        // 将播放窗口移除
        removePlayerFormParent();
        // The view is first detached from the overlay so the caller can add it to its own layout.
        // mVideoView must be non-null here, because removePlayerFormParent dereferences it.
        return mVideoView;
    }

    //获取配置数据
    public MiniConfig getConfig() {
        return mConfig;
    }

    /**
     * Returns false and asks for the overlay permission when it is missing; otherwise it shows the
     * window and returns true. The old player is released only when its program id is non-empty
     * and differs from the new one. For example, program A followed by program B releases A, while
     * A followed by A keeps the player.
     */
    public boolean showFloatWindow(Context context, GalnefenVideoView videoView, MiniConfig config) {
        // 如果不是同一个视频，先release释放掉
        if (FloatWindowManager.getInstance().checkPermission(context)) {
            if (mVideoView != null && mConfig != null && !TextUtils.isEmpty(mConfig.getProgramId())
                    && !mConfig.getProgramId().equals(config.getProgramId())) {
                mVideoView.release();
                mVideoView = null;
            }
            mVideoView = videoView;
            mConfig = config;
            // Created once per show cycle; reset unregisters its receiver and drops it.
            if (mFloatLifecycle == null) {
                mFloatLifecycle = new MiniFloatLifecycle(AppApplication.getApp(), this);

            }
            // true forces re-attachment even while the window is already showing.
            showFloatWindow(true);
            return true;
        } else {
            FloatWindowManager.getInstance().applyPermission(context);
            return false;
        }

    }

    //是否浮窗展示中
    public boolean isShowing() {
        return mIsShowing;
    }

    private void showFloatWindow(boolean isShow) {
        // Lifecycle and in-app callbacks pass false, so they only show a hidden window; true
        // always re-attaches.
        if (!mIsShowing || isShow) {
            // 如果videoView和FloatController已经被添加到mFloatView或者另一个Parent中
            // 需要清空
            removeControllerFromParent();
            removePlayerFormParent();

            // The controller copies the player's current states before it is attached, so its icon
            // matches right away.
            mFloatController.setPlayState(mVideoView.getCurrentPlayState());
            mFloatController.setPlayerState(mVideoView.getCurrentPlayerState());

            // List views take the controller through setMiniController; other views replace their
            // controller with it.
            if (mVideoView instanceof ListGalnefenVideoView) {
                ((ListGalnefenVideoView) mVideoView).setMiniController(mFloatController);
            } else {
                mVideoView.setVideoController(mFloatController);
            }

            mVideoView.setContainerBackVisible(false);
            // Detaching it first above avoids addView failing on a child that already has a
            // parent.
            mFloatView.addView(mVideoView);
            mFloatView.addToWindow();
            mIsShowing = true;
        }
    }

    public void closeFloatWindow() {
        // 隐藏浮窗
        hideFloatWindow();
        // 释放掉播放器
        if (mVideoView != null && mConfig != null) {
            // Released only when a config is set, that is after a successful showFloatWindow.
            mVideoView.release();
        }
        reset();
    }

    /**
     * Clears the config and view without releasing the player or hiding the window, so
     * closeFloatWindow does both first.
     */
    public void reset() {
        // 移除监听器
        if (mFloatLifecycle != null) {
            mFloatLifecycle.unRegistReceiver();
            mFloatLifecycle = null;
        }
        mConfig = null;
        mVideoView = null;
    }


    public void hideFloatWindow() {
        // 浮窗未显示时不处理
        if (!mIsShowing) {
            return;
        }
        KLog.d();
        // 移除浮窗
        mFloatView.removeFromWindow();
        // 移除播放控制器父容器中，播放器父容器中
        removeControllerFromParent();
        removePlayerFormParent();

        mIsShowing = false;
    }

    private void removeControllerFromParent() {
        ViewParent viewParent = mFloatController.getParent();
        // Removing the controller from whatever ViewGroup holds it lets it be attached again later
        // without error.
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(mFloatController);
        }
    }

    private void removePlayerFormParent() {
        ViewParent viewParent = mVideoView.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(mVideoView);
        }
    }


    @Override
    public void showFloatView() {
        // false leaves an already-showing window as it is.
        showFloatWindow(false);
    }

    @Override
    public void hideFloatView() {
        hideFloatWindow();
    }

    @Override
    public void closeFloatView() {
        closeFloatWindow();
    }

    @Override
    public void pausePlay() {
        if (mVideoView != null) {
            mVideoView.pause(false);
        }
    }

    @Override
    public void resumePlay() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    /**
     * Empty: this callback does not change the position.
     */
    @Override
    public void adjustFloatViewPosition(boolean isVisible) {}

    //展示应用内浮窗
    public void showFloatInApp() {
        // mConfig is non-null only between a successful show and reset, so nothing happens when no
        // video was handed over.
        if (mConfig != null) {
            showFloatWindow(false);
        }
    }

    //隐藏应用外浮窗
    public void hideFloatOutApp() {
        if (mConfig != null) {
            hideFloatWindow();
        }
    }

    /**
     * 点击浮窗的回调，先隐藏浮窗再跳转到对应的详情页
     */
    @Override
    public void gotoDetail() {
        // Hides the window first, then starts the page from the last resumed activity. Live video
        // and live music share one target, and plain video also passes the album id. Any other
        // type only hides the window.
        if (mFloatLifecycle != null && mConfig != null) {
            hideFloatWindow();
            Activity activity = mFloatLifecycle.getCurActivity();
            if (mConfig.getType() == TYPE_LIVE_VIDEO || mConfig.getType() == TYPE_LIVE_MUSIC) {
                GotoActivityHelper.gotoLiveDetailActivityByMusicWindow(activity,
                        mConfig.getProgramId(),
                        true);
            } else if (mConfig.getType() == TYPE_VIDEO_PLAY) {
                GotoActivityHelper.gotoPlayVideoActivityByMusicWindow(activity, mConfig.getProgramId()
                        ,mConfig.getAlbumId(), true);
            }
        }
    }

    @Override
    public void showDialog() {
        // Needs a current activity to host the dialog; without one, a long press does nothing.
        if (mFloatLifecycle != null && mFloatLifecycle.getCurActivity() != null) {
            CommonDialog musicDialog = new CommonDialog(mFloatLifecycle.getCurActivity());
            // Neither an outside tap nor Back dismisses it, so the user must choose. The positive
            // button keeps playback going, and the cancel button closes the window and releases
            // the player.
            musicDialog.getDialog().setCanceledOnTouchOutside(false);
            musicDialog.getDialog().setCancelable(false);
            musicDialog.addSpecialView(R.layout.music_dialog_layout);
            musicDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {}
            }, "继续播放");
            musicDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    closeFloatWindow();
                }
            }, "坚决关闭");
            // 按钮颜色
            musicDialog.setPositiveBtnTextColor(R.color.minwin_dialog_pbtn_txt_color);
            musicDialog.setCancelBtnTextColor(R.color.minwin_dialog_cbtn_txt_color);
            musicDialog.showDialog();
        }
    }


    @Override
    public void onVideoStarted() {
        // Player events are only logged here.
        KLog.d();
    }

    @Override
    public void onVideoPaused() {
        KLog.d();
    }

    @Override
    public void onComplete() {
        KLog.d();
    }

    @Override
    public void onPrepared() {
        KLog.d();
    }

    @Override
    public void onStopped() {
        KLog.d();
    }

    @Override
    public void onError(int what, int extra) {
        KLog.d("onError what : " + what + " extra : " + extra);
    }

    @Override
    public void onInfo(int what, int extra) {
        KLog.d("onInfo what : " + what + " extra : " + extra);
    }
}
