/*
 * Floats a randomly chosen heart image across a parent ViewGroup. start adds a randomly sized
 * ImageView to the parent and builds a two-segment cubic Path from one edge toward the opposite
 * edge, with random sideways offsets. It then runs a 3.5 s FloatAnimation that moves the child
 * along that path while it tilts, fades and scales. When the animation ends, the child is removed
 * from the parent through a main-thread Handler. The parent must already be laid out, because the
 * path is built from its current width and height.
 */
package com.elnenix.yangfan.component.Love;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.galnefen.android.components.BImageView;
import com.elnenix.yangfan.R;

import java.util.Random;

/**
 * Desc: 点赞爱心动画
 */
public class LoveAnimator {

    /**
     * 爱心资源池
     */
    private static final int[] drawableIds = new int[]{
              R.drawable.heart0, R.drawable.heart1, R.drawable.heart2
            , R.drawable.heart3, R.drawable.heart4, R.drawable.heart5
            , R.drawable.heart6, R.drawable.heart7, R.drawable.heart8};
    /**
     * Cached pixel size of R.dimen.length_22dp; 0 means it has not been read yet, so getSize reads
     * the resource only on first use.
     */
    private int size22dp = 0;
    private Random mRandom = new Random();
    /**
     * Bound to the main looper, so the removal in onAnimationEnd runs on the UI thread as a
     * separate message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private int getSize(Context context) {
        if (size22dp == 0)
            size22dp = (int) context.getResources().getDimension(R.dimen.length_22dp);
        return size22dp;
    }

    public enum Orientation {
        up,
        down,
        left,
        right;
    }

    /**
     * Each call adds one new heart with its own child view and animation, so calls can overlap;
     * orientation picks the edge the path starts from.
     */
    public void start(final ViewGroup parent, Orientation orientation) {
        final ImageView child = getLoveView(parent.getContext());
        // Side length is in [s, 2s) where s is the 22dp size, e.g. s = 66 px gives 66 to 131 px.
        int size = mRandom.nextInt(getSize(parent.getContext())) + getSize(parent.getContext());
        parent.addView(child, new ViewGroup.LayoutParams(size, size));
        FloatAnimation mAnimation = new FloatAnimation(createPath(parent, orientation), randomRotation(), parent, child);
        mAnimation.setDuration(3500);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inline, so the parent's child list does not
                // change while this animation callback is still running.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(child);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimation.setInterpolator(
                new LinearInterpolator());

        child.startAnimation(mAnimation);
    }

    /**
     * Picks one of the nine heart drawables uniformly at random.
     */
    private ImageView getLoveView(Context context) {
        ImageView loveView = new BImageView(context);
        loveView.setImageResource(drawableIds[mRandom.nextInt(drawableIds.length)]);
        return loveView;
    }

    /**
     * Returns a tilt in [-14.3, 14.3) degrees, e.g. nextFloat 0.25 gives 28.6 * 0.25 - 14.3 =
     * -7.15.
     */
    private float randomRotation() {
        float rotaionRatio = mRandom.nextFloat();
        float maxRotation = 28.6F;
        return (maxRotation * rotaionRatio) - maxRotation / 2;
    }

    /**
     * 绘制一条Path
     */
    private Path createPath(View parent, Orientation orientation) {
        // Width and height are read at call time; the final return after the switch is reached
        // only if no case matches.
        int width = parent.getWidth();
        int height = parent.getHeight();
        switch (orientation) {
            case up:
                return upPath(width, height);
            case down:
                return downPath(width, height);
            case left:
                return leftPath(width, height);
            case right:
                return rightPath(width, height);
        }
        return upPath(width, height);
    }

    /**
     * Starts at the bottom centre and climbs to y = 0 in quarter steps, each waypoint at a random
     * x in [0, width); e.g. width 400 and height 800 start at (200, 800), then pass y 600, 400,
     * 200 and 0.
     */
    private Path upPath(int width, int height) {
        int baseX = width / 2;
        int baseY = height;
        int heart = width;

        Path path = getPath(
                baseX, baseY,
                getRandom(heart), height * 3 / 4,
                getRandom(heart), height / 2,
                getRandom(heart), height / 4,
                getRandom(heart), 0
        );
        return path;
    }

    /**
     * Mirror of upPath: starts at the top centre and descends in quarter steps to y = height.
     */
    private Path downPath(int width, int height) {
        int baseX = width / 2;
        int baseY = 0;
        int heart = width;

        Path path = getPath(
                baseX, baseY,
                getRandom(heart), height / 4,
                getRandom(heart), height / 2,
                getRandom(heart), height * 3 / 4,
                getRandom(heart), height
        );

        return path;
    }

    /**
     * Starts at the left middle and moves right in quarter-width steps, each waypoint at a random
     * y in [0, height).
     */
    private Path leftPath(int width, int height) {
        int baseX = 0;
        int baseY = height / 2;
        int heart = height;

        Path path = getPath(baseX, baseY,
                width / 4, getRandom(heart),
                width / 2, getRandom(heart),
                width * 3 / 4, getRandom(heart),
                width, getRandom(heart)
        );

        return path;
    }

    /**
     * Starts at the right middle and moves left in quarter-width steps to x = 0.
     */
    private Path rightPath(int width, int height) {
        int baseX = width;
        int baseY = height / 2;
        int heart = height;

        Path path = getPath(baseX, baseY,
                width * 3 / 4, getRandom(heart),
                width / 2, getRandom(heart),
                width / 4, getRandom(heart),
                0, getRandom(heart)
        );

        return path;
    }

    /**
     * Random.nextInt throws IllegalArgumentException when heart is 0 or negative, so the parent
     * needs a positive width for up/down or a positive height for left/right.
     */
    private int getRandom(int heart) {
        return mRandom.nextInt(heart);
    }

    private Path getPath(int baseX, int baseY,
                         int x1, int y1,
                         int x2, int y2,
                         int x3, int y3,
                         int x4, int y4) {
        Path path = new Path();
        path.moveTo(baseX, baseY);

        int baseY2 = y1;
        int baseX2 = x1;
        int baseX3 = x2;
        int baseY3 = y2;

        // First segment runs from the start to (x2, y2), with control points (baseX, y1) and (x1,
        // y1).
        path.cubicTo(baseX, baseY2, baseX2, baseY2, baseX3, baseY3);

        baseY2 = y3;
        baseX2 = x3;
        baseX3 = x4;
        baseY3 = y4;

        // Second segment runs from (x2, y2) to (x4, y4); its first control point equals its own
        // start, so only (x3, y3) bends it.
        path.cubicTo(x2, y2, baseX2, baseY2, baseX3, baseY3);
        return path;
    }

    /**
     * At progress t, the view's transformation is translated to the point at t times the path
     * length.
     */
    private class FloatAnimation extends Animation {
        private PathMeasure mPm;
        private float mDistance; // path长度
        private float mRotation;
        private View mView;


        public FloatAnimation(Path path, float rotation, View parent, View view) {
            mPm = new PathMeasure(path, false);
            mDistance = mPm.getLength();
            mView = view;
            mRotation = rotation;

            // Puts the parent on a hardware layer; nothing in this class turns it off after the
            // animation ends.
            parent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            // POSITION_MATRIX_FLAG fills only the translation, so the path's tangent does not turn
            // the heart; the tilt comes from setRotation below.
            mPm.getMatrix(interpolatedTime * mDistance, matrix, PathMeasure.POSITION_MATRIX_FLAG);

            // Tilt grows linearly from 0 at the start to mRotation at the end.
            mView.setRotation(mRotation * interpolatedTime);

            float scaleRatio;

            // time maps progress onto 0..3000, so time < 200 means t < 0.0667 and time < 300 means
            // t < 0.1; e.g. t = 0.05 gives 0.05 / 50 = 0.001, t = 0.08 gives 0.08 / 25 = 0.0032,
            // and from t = 0.1 on the scale is 1.
            float time = interpolatedTime * 3000;
            if (time < 200) {
                scaleRatio = interpolatedTime / 50 * 1f;
            } else if (time < 300) {
                scaleRatio = interpolatedTime / 25 * 1f;
            } else {
                scaleRatio = 1f;
            }

            // Opacity falls linearly from 1 to 0, so the heart is fully transparent when it is
            // removed.
            t.setAlpha(1 - interpolatedTime);
            mView.setScaleX(scaleRatio);
            mView.setScaleY(scaleRatio);

        }
    }
}
