/*
 * Image view that can draw its picture in grayscale. Two switches must both be on: a setting
 * shared by every instance and a per-view XML attribute. applyGray reads them and then sets or
 * clears a zero-saturation color filter. It runs once during construction and again each time the
 * skin library calls applySkin.
 */
package com.galnefen.android.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galnefen.android.R;

import skin.support.widget.SkinCompatSupportable;

public class BImageView extends AppCompatImageView implements SkinCompatSupportable {

    /**
     * Shared by every instance and read only inside applyGray. Views already drawn keep their old
     * filter until applyGray or applySkin runs on them again.
     */
    public static boolean GRAY_FLAG = false;

    /**
     * Per-view opt-out read from the canGray XML attribute. It defaults to true when the attribute
     * is absent, including when attrs is null.
     */
    private boolean canGray = true;

    public BImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public BImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BImageView);
        canGray = typedArray.getBoolean(R.styleable.BImageView_canGray, true);
        // Only one value is needed, so the array is returned to its pool right away, before the
        // filter is applied.
        typedArray.recycle();
        applyGray();
    }

    /**
     * 图片整体变灰
     */
    public void applyGray() {
        // Both values must be true. Any other combination takes the else branch, which also
        // removes a filter left by an earlier gray pass.
        if (GRAY_FLAG && canGray) {
            ColorMatrix saturationMatrix = new ColorMatrix();
            saturationMatrix.setSaturation(0); //灰度处理

            setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
        } else {
            clearColorFilter();
        }
    }

    @Override
    public void applySkin() {
        applyGray();
    }

}
