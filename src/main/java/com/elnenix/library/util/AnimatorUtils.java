/*
 * Builds one-shot property animations on a view: a scale-and-fade-in, a smaller second fade-in,
 * and a slide with shrink. Each builder stores the target view and callback in the instance and
 * attaches one shared AnimatorListener. That listener disables the view while an animation runs,
 * re-enables it at the end and passes both events to the callback. Because the listener reads
 * those fields when it fires, using one instance from getInstance per animation keeps views apart;
 * reusing an instance sends events to the last view passed. Animators are returned without being
 * started.
 */
package com.elnenix.library.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Description:动画
 */

public class AnimatorUtils {

    /**
     * Property names passed to ObjectAnimator, which drives each one through the view's matching
     * setter.
     */
    public static final String translationX = "translationX";
    public static final String translationY = "translationY";

    public static final String rotationX = "rotationX";
    public static final String rotationY = "rotationY";

    public static final String scaleX = "scaleX";
    public static final String scaleY = "scaleY";

    public static final String alpha = "alpha";

    private View mView;
    private OnAnimationPlayListener mOnAnimationPlayListener;

    /**
     * Returns a new instance on every call, so callers never share the view and callback fields.
     */
    public static AnimatorUtils getInstance() {
        return new AnimatorUtils();
    }

    public ObjectAnimator alphaAndScaleAnim(View view, OnAnimationPlayListener listener) {
        mView = view;
        mOnAnimationPlayListener = listener;
        // Holding translationX at 0 brings a view moved by translationAndScaleAnim back to its
        // laid-out position while it grows back to full size.
        PropertyValuesHolder translationHolder = ofFloat(translationX, 0, 0);
        PropertyValuesHolder scaleXHolder = ofFloat(scaleX, 0.1f, 1f);
        PropertyValuesHolder scaleYHolder = ofFloat(scaleY, 0.1f, 1f);
        PropertyValuesHolder alphaHolder = ofFloat(alpha, 0.1f, 1f);
        ObjectAnimator objectAnimator = ofPropertyValuesHolder(mView, scaleXHolder, scaleYHolder, alphaHolder, translationHolder);
        return setBaseAnim(objectAnimator, 0, ObjectAnimator.RESTART, new OvershootInterpolator(), 1000);
    }

    public ObjectAnimator alphaAndScaleAgainAnim(View view, OnAnimationPlayListener listener) {
        mView = view;
        mOnAnimationPlayListener = listener;
        // Ends at half scale, the same size translationAndScaleAnim leaves behind, and does not
        // touch translation, so the view stays where it was moved.
        PropertyValuesHolder scaleXHolder = ofFloat(scaleX, 0.1f, 0.5f);
        PropertyValuesHolder scaleYHolder = ofFloat(scaleY, 0.1f, 0.5f);
        PropertyValuesHolder alphaHolder = ofFloat(alpha, 0.1f, 1f);
        ObjectAnimator objectAnimator = ofPropertyValuesHolder(mView, scaleXHolder, scaleYHolder, alphaHolder);
        return setBaseAnim(objectAnimator, 0, ObjectAnimator.RESTART, new OvershootInterpolator(), 1000);
    }

    public ObjectAnimator translationAndScaleAnim(View view, float distance, OnAnimationPlayListener listener) {
        mView = view;
        mOnAnimationPlayListener = listener;
        // Slides from the laid-out position by distance pixels along x while shrinking to half
        // size; a negative distance moves the view left.
        PropertyValuesHolder translationXHolder = ofFloat(translationX, 0, distance);
        PropertyValuesHolder scaleXHolder = ofFloat(scaleX, 1f, 0.5f);
        PropertyValuesHolder scaleYHolder = ofFloat(scaleY, 1f, 0.5f);
        ObjectAnimator objectAnimator = ofPropertyValuesHolder(mView, scaleXHolder, scaleYHolder, translationXHolder);
        return setBaseAnim(objectAnimator, 0, ObjectAnimator.RESTART, new OvershootInterpolator(), 1000);
    }

    private PropertyValuesHolder ofFloat(String propertyName, float... values) {
        return PropertyValuesHolder.ofFloat(propertyName, values);
    }

    private ObjectAnimator ofPropertyValuesHolder(Object target, PropertyValuesHolder... values) {
        return ObjectAnimator.ofPropertyValuesHolder(target, values);
    }

    /**
     * A repeat count of 0 plays once, so the RESTART mode has no effect; the overshoot
     * interpolator carries values past their end and back, for example scale briefly above 1, over
     * 1000 ms.
     */
    private ObjectAnimator setBaseAnim(ObjectAnimator objectAnimator, int repeatCount, int repeatMode, TimeInterpolator interpolator, long durationTime) {
        objectAnimator.setRepeatCount(repeatCount);
        objectAnimator.setRepeatMode(repeatMode);
        objectAnimator.setInterpolator(interpolator);
        // Every builder attaches this same listener, so all animations from this instance report
        // to the current view and callback.
        objectAnimator.addListener(mAnimatorListener);
        objectAnimator.setDuration(durationTime);
        return objectAnimator;
    }


    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (mView != null) {
                // A disabled view ignores clicks, so the control cannot be triggered again while
                // it is animating.
                mView.setEnabled(false);
            }
            if (mOnAnimationPlayListener != null) {
                mOnAnimationPlayListener.onAnimationStart();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mView != null) {
                mView.setEnabled(true);
            }
            if (mOnAnimationPlayListener != null) {
                mOnAnimationPlayListener.onAnimationEnd();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Despite its name, this replaces the callback for both start and end events, including for
     * animators already built on this instance.
     */
    public void setOnAnimationEndListener(OnAnimationPlayListener listener) {
        mOnAnimationPlayListener = listener;
    }

    public interface OnAnimationPlayListener {
        void onAnimationEnd();

        void onAnimationStart();
    }

}
