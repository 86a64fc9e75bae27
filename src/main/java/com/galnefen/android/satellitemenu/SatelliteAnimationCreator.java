/*
 * Static helpers that place satellite items and build their animations. Positions are pixel
 * offsets from the main button: columns split the device width evenly, and rows move up as
 * negative Y. The out and in animations mirror each other, combining translate, alpha and scale
 * over one duration, staggered by item index. The main button turns 45 degrees and back and keeps
 * its final angle.
 */
package com.galnefen.android.satellitemenu;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 卫星菜单的位置计算和动画。菜单项与主按钮一样水平居中、贴底放置，展开时平移到
 * (finalX, finalY)：finalX 为相对屏幕中线的偏移，finalY 为向上的距离（负数）。
 */
public class SatelliteAnimationCreator {

    /** 主按钮旋转角度（加号转成叉号） */
    private static final float MAIN_ROTATE_DEGREES = 45f;
    /**
     * Rotation time in milliseconds.
     */
    private static final int MAIN_ROTATE_DURATION = 300;
    /** 同一行里相邻菜单项的动画错开时间 */
    private static final int ITEM_DELAY = 30;

    /**
     * 一行 singleNum 列平分屏幕宽度，第 curNum 列中心相对屏幕中线的偏移
     */
    public static int getHorizontalTranslateX(int singleNum, int curNum, int deviceWidth, int itemWidth) {
        if (singleNum <= 0) {
            return 0;
        }
        // Example: width 1080 with 3 columns gives slots of 360; column 0 has its centre at 180,
        // an offset of -360, and column 1 sits on the centre line at 0.
        float slot = deviceWidth / (float) singleNum;
        float center = slot * curNum + slot / 2f;
        return Math.round(center - deviceWidth / 2f);
    }

    /**
     * 行的高度转成向上的位移
     */
    public static int getHorizontalTranslateY(int lineHeight) {
        // Negates the absolute value, so a positive or negative height both move the item up.
        return -Math.abs(lineHeight);
    }

    public static Animation createMainButtonAnimation(Context context) {
        return createMainRotate(0, MAIN_ROTATE_DEGREES);
    }

    public static Animation createMainButtonInverseAnimation(Context context) {
        return createMainRotate(MAIN_ROTATE_DEGREES, 0);
    }

    private static Animation createMainRotate(float from, float to) {
        RotateAnimation rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(MAIN_ROTATE_DURATION);
        // Keeps the end angle after the animation finishes, so the button stays turned until the
        // inverse runs.
        rotate.setFillAfter(true);
        return rotate;
    }

    /**
     * 展开：从主按钮处平移到最终位置，同时淡入、放大
     */
    public static Animation createItemOutAnimation(Context context, int index, int duration, int x, int y) {
        // false lets each child keep its own interpolator, so only the translate overshoots.
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation translate = new TranslateAnimation(0, x, 0, y);
        translate.setInterpolator(new OvershootInterpolator(1.2f));
        translate.setDuration(duration);
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(duration);
        ScaleAnimation scale = new ScaleAnimation(0.3f, 1f, 0.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.addAnimation(translate);
        // Each index starts 30 ms later; index 3 begins after 90 ms.
        set.setStartOffset(index * ITEM_DELAY);
        return set;
    }

    /**
     * 收起：从最终位置平移回主按钮处，同时淡出、缩小
     */
    public static Animation createItemInAnimation(Context context, int index, int duration, int x, int y) {
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation translate = new TranslateAnimation(x, 0, y, 0);
        // Items speed up as they return to the button.
        translate.setInterpolator(new AccelerateInterpolator());
        translate.setDuration(duration);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(duration);
        ScaleAnimation scale = new ScaleAnimation(1f, 0.3f, 1f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.addAnimation(translate);
        set.setStartOffset(index * ITEM_DELAY);
        return set;
    }

    /**
     * 点击：放大并淡出
     */
    public static Animation createItemClickAnimation(Context context, int duration) {
        // true makes the children share one interpolator, and the duration set on the set applies
        // to both.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(duration);
        return set;
    }
}
