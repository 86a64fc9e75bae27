/*
 * Replaces TextView's own layout. onMeasure breaks the text into mLines one character at a time at
 * the content width and sets the height from the line count, and onDraw paints those lines
 * directly. onDraw draws only what the most recent onMeasure stored.
 */
package com.galnefen.android.components;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 中英文混排的多行文字：逐字换行，每行排满宽度，不会像按单词换行那样在英文、数字处留下大段空白
 */
public class MTextView extends AppCompatTextView {

    private final List<String> mLines = new ArrayList<>();

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width left for text after padding and compound drawables.
        int contentWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        breakLines(contentWidth);
        TextPaint paint = getPaint();
        // getFontMetrics(null) gives the recommended line spacing, scaled and extended the way
        // TextView spacing is; e.g. 40 px spacing with multiplier 1.2 and extra 4 gives 52 px per
        // line.
        float lineHeight = paint.getFontMetrics(null) * getLineSpacingMultiplier() + getLineSpacingExtra();
        // For example, three lines at 52 px give 156 px plus vertical padding; resolveSize then
        // fits this to the height spec.
        int height = (int) Math.ceil(lineHeight * mLines.size()) + getCompoundPaddingTop() + getCompoundPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
    }

    private void breakLines(int width) {
        mLines.clear();
        CharSequence text = getText();
        // With zero width, as on a pass before the view is sized, no lines are stored and the
        // height is padding only.
        if (text == null || width <= 0) {
            return;
        }
        TextPaint paint = getPaint();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A newline closes the current line, so consecutive newlines produce empty lines.
            if (c == '\n') {
                mLines.add(line.toString());
                line.setLength(0);
                continue;
            }
            // Measures the line with the next character added and closes the current line first if
            // that would overflow. The length check makes a single character wider than the
            // content width sit on its own line instead of leaving an empty line.
            if (line.length() > 0 && paint.measureText(line.toString() + c) > width) {
                mLines.add(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        // A trailing newline leaves the builder empty, and that empty builder is not added.
        if (line.length() > 0) {
            mLines.add(line.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // super.onDraw is not called here, so the current text colour and drawable state are
        // applied by hand.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        float lineHeight = paint.getFontMetrics(null) * getLineSpacingMultiplier() + getLineSpacingExtra();
        // The first baseline sits one ascent below the top padding; ascent is negative, hence the
        // subtraction.
        float y = getCompoundPaddingTop() - paint.getFontMetrics().ascent;
        for (String line : mLines) {
            canvas.drawText(line, getCompoundPaddingLeft(), y, paint);
            y += lineHeight;
        }
    }
}
