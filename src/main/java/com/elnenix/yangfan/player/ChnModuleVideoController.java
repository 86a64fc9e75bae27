/*
 * Hides this video controller until the playback state or a status hint calls for it to be shown.
 * A tap on the play button also pauses the floating-window player through FloatViewManager.
 * Outside a lock, the back button is shown only in full-screen mode and the title is shown in both
 * modes.
 */
package com.elnenix.yangfan.player;

import android.content.Context;
import android.util.AttributeSet;

import com.galnefen.android.log.KLog;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.view.BaseVideoView;
import com.elnenix.library.floatViewNew.FloatViewManager;

public class ChnModuleVideoController extends GalnefenVideoController {
    public ChnModuleVideoController(Context context) {
        this(context, null);
    }

    public ChnModuleVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChnModuleVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // The controller starts out GONE, and only setPlayState or showStatusHint make it visible
        // again.
        setVisibility(GONE);
    }

    @Override
    public void onClickPlayBtn() {
        super.onClickPlayBtn();
        // After the base click handling has run, the player held by the shared floating-view
        // manager is paused as well.
        FloatViewManager.getInstance().pausePlay();
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {
            case BaseVideoView.PLAYER_NORMAL:
                KLog.d("PLAYER_NORMAL");
                // While locked, the early return leaves the back button and title as they were,
                // even though the base class has already seen the new mode.
                if (isLocked) {
                    return;
                }
                setBackVisibility(GONE);
                setTitleVisibility(VISIBLE);
                break;
            case BaseVideoView.PLAYER_FULL_SCREEN:
                KLog.d("PLAYER_FULL_SCREEN");
                if (isLocked) {
                    return;
                }
                setBackVisibility(VISIBLE);
                setTitleVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            // Idle hides the whole controller, while preparing, error and network-tip show it. Any
            // other state leaves its visibility unchanged.
            case BaseVideoView.STATE_IDLE:
                setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PREPARING:
                setVisibility(VISIBLE);
                break;
            case BaseVideoView.STATE_ERROR:
                setVisibility(VISIBLE);
                break;
            case BaseVideoView.STATE_NETWORK_TIP:
                setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void showStatusHint(String text) {
        // A hint can arrive while the controller is still GONE from initView or STATE_IDLE, so it
        // is made visible before the base class shows the text.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        super.showStatusHint(text);
    }
}
