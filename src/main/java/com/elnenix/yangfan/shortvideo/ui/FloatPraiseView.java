package com.elnenix.yangfan.shortvideo.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * The heart that pops up where a video was double-tapped (a like): it appears at the touch
 * point, tilted a little at random, grows, rises and fades, then is removed from the container.
 */
public class FloatPraiseView {

    private static final int HEART_SIZE_DP = 90;

    private final FrameLayout mContainer;
    private final Drawable mDrawable;
    private final Random mRandom = new Random();

    public FloatPraiseView(FrameLayout container, Drawable drawable) {
        this.mContainer = container;
        this.mDrawable = drawable;
    }

    /** A heart centred on this point of the container. */
    public void addAnimationView(float x, float y) {
        if (mContainer == null || mDrawable == null) {
            return;
        }
        final ImageView heart = new ImageView(mContainer.getContext());
        heart.setImageDrawable(mDrawable.getConstantState() != null
                ? mDrawable.getConstantState().newDrawable().mutate() : mDrawable);
        int size = (int) (HEART_SIZE_DP * mContainer.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        heart.setLayoutParams(lp);
        heart.setX(x - size / 2f);
        heart.setY(y - size / 2f);
        heart.setRotation(mRandom.nextInt(41) - 20);
        mContainer.addView(heart);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "scaleX", 0.6f, 1.2f, 1.6f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.6f, 1.2f, 1.6f),
                ObjectAnimator.ofFloat(heart, "translationY", heart.getY(), heart.getY() - size),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 1f, 0f));
        set.setDuration(800);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mContainer.removeView(heart);
            }
        });
        set.start();
    }
}
