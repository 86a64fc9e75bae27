/*
 * Builds a thumb bitmap in three steps: it sizes the bitmap from the configured dimensions and the
 * measured text, draws the optional background stretched to that size, then centres the text on
 * it. The setters return this for chaining, and each getThumbDrawable call makes a new bitmap from
 * the current settings.
 */
package com.galnefen.android.components.CustomSeekBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * 画文字滑块：在背景图上居中写一段文字（如“01:20/05:00”），得到滑块图片
 */
public class SeekBarThumbHelper {

    private int mBackgroundRes;
    private int mWidth;
    private int mHeight;
    private int mTextPadding;
    private int mTextSize;
    private int mTextColor = 0xFFFFFFFF;

    /**
     * Returns a fresh helper on every call, so callers never share settings.
     */
    public static SeekBarThumbHelper getInstance() {
        return new SeekBarThumbHelper();
    }

    /**
     * @param backgroundRes 背景图
     * @param width         滑块宽（像素）
     * @param height        滑块高（像素）
     * @param textPadding   文字左右留白（像素），文字较长时滑块加宽
     */
    public SeekBarThumbHelper setBackground(int backgroundRes, int width, int height, int textPadding) {
        mBackgroundRes = backgroundRes;
        mWidth = width;
        mHeight = height;
        mTextPadding = textPadding;
        return this;
    }


    public SeekBarThumbHelper setTextSize(int textSize) {
        mTextSize = textSize;
        return this;
    }

    public SeekBarThumbHelper setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public Drawable getThumbDrawable(Context context, String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A text size of 0 or less falls back to 12 sp converted with scaledDensity, e.g. 36 px at
        // scaledDensity 3.
        paint.setTextSize(mTextSize > 0 ? mTextSize : 12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(mTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text width is rounded up and padding is added on both sides; e.g. 100.3 px of text
        // with 8 px padding needs 117 px.
        int textWidth = (int) Math.ceil(paint.measureText(text)) + mTextPadding * 2;
        // The larger of the configured width and the text need wins, with a floor of 1 because
        // createBitmap rejects zero sizes; with mWidth 90, the 117 px need is used.
        int width = Math.max(Math.max(mWidth, textWidth), 1);
        // Without a configured height, the height is 1.6 times the text size, e.g. 57 px for 36 px
        // text.
        int height = Math.max(mHeight > 0 ? mHeight : (int) (paint.getTextSize() * 1.6f), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (mBackgroundRes != 0) {
            Drawable background = ContextCompat.getDrawable(context, mBackgroundRes);
            if (background != null) {
                background.setBounds(0, 0, width, height);
                background.draw(canvas);
            }
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
        // down to centre the glyphs; e.g. height 57, ascent -33 and descent 9 give 28.5 + 12 =
        // 40.5.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        // The x value is the bitmap centre because the paint uses CENTER alignment.
        canvas.drawText(text, width / 2f, baseline, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
