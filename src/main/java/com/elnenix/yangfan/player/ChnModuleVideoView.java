/*
 * Replaces the base player container with a full-size FrameLayout on a black background and keeps
 * the whole view hidden while no player is active. initPlayer makes the view visible and attaches
 * the display, and release hides it again, so the view is only on screen between those two calls.
 */
package com.elnenix.yangfan.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galnefen.player.view.GalnefenVideoView;

public class ChnModuleVideoView extends GalnefenVideoView {
    public ChnModuleVideoView(Context context) {
        this(context, null);
    }

    public ChnModuleVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChnModuleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Builds the container right after base construction, so the view starts out hidden.
        initView();
    }

    @Override
    protected void initView() {
        playerContainer = new FrameLayout(getContext());
        playerContainer.setBackgroundColor(Color.BLACK);
        // MATCH_PARENT in both directions makes the black container fill this view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(playerContainer, params);
        setVisibility(View.GONE);
    }

    /**
     * @param ifPlay 是否去播放
     */
    @Override
    protected void initPlayer(boolean ifPlay) {
        super.initPlayer(ifPlay);
        // The view becomes visible after the base player setup and before the display is attached.
        setVisibility(View.VISIBLE);
        addDisplay();
    }

    @Override
    public void release() {
        super.release();
        // Hiding after release restores the hidden state that initView set up.
        setVisibility(View.GONE);
    }
}
