package com.elnenix.yangfan.component.Love;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * 点赞爱心容器: the area hearts float through. addUpFavor floats one heart up (a like). In
 * automatic mode (addAutomaticUpFavor / addAutomaticDownFavor) a heart floats up or falls every
 * second or two, like other viewers' likes, while doAutomatic(true); doAutomatic(false) pauses it
 * (the screen is in the background), removeAutomaticUpFavor and clearAnimation end it.
 */
public class LoveLayout extends RelativeLayout {

    private static final int AUTO_MIN_DELAY_MILLIS = 800;
    private static final int AUTO_EXTRA_DELAY_MILLIS = 1200;

    private final LoveAnimator mLoveAnimator = new LoveAnimator();
    private final Random mRandom = new Random();
    private LoveAnimator.Orientation mAutoOrientation = null;
    private boolean mAutoRunning = true;

    private final Runnable mAutoRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mAutoRunning || mAutoOrientation == null) {
                return;
            }
            startLove(mAutoOrientation);
            postDelayed(this, AUTO_MIN_DELAY_MILLIS + mRandom.nextInt(AUTO_EXTRA_DELAY_MILLIS));
        }
    };

    public LoveLayout(Context context) {
        super(context);
    }

    public LoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** One heart floats up. */
    public void addUpFavor() {
        startLove(LoveAnimator.Orientation.up);
    }

    public void addAutomaticUpFavor() {
        startAutomatic(LoveAnimator.Orientation.up);
    }

    public void addAutomaticDownFavor() {
        startAutomatic(LoveAnimator.Orientation.down);
    }

    public void removeAutomaticUpFavor() {
        mAutoOrientation = null;
        removeCallbacks(mAutoRunnable);
    }

    /** Runs (true) or pauses (false) the automatic hearts. */
    public void doAutomatic(boolean run) {
        mAutoRunning = run;
        removeCallbacks(mAutoRunnable);
        if (run && mAutoOrientation != null) {
            postDelayed(mAutoRunnable, AUTO_MIN_DELAY_MILLIS);
        }
    }

    /** Also ends the automatic hearts and takes away the hearts in flight. */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        removeAutomaticUpFavor();
        removeAllViews();
    }

    private void startAutomatic(LoveAnimator.Orientation orientation) {
        mAutoOrientation = orientation;
        removeCallbacks(mAutoRunnable);
        if (mAutoRunning) {
            postDelayed(mAutoRunnable, AUTO_MIN_DELAY_MILLIS);
        }
    }

    private void startLove(LoveAnimator.Orientation orientation) {
        // The animator picks random points inside the layout, so it needs a laid-out size.
        if (getWidth() > 0 && getHeight() > 0) {
            mLoveAnimator.start(this, orientation);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoRunnable);
        super.onDetachedFromWindow();
    }
}
