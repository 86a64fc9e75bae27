/*
 * RecyclerView decoration that reserves a band of the given height below each row but the last,
 * and if asked above the first and below the last, then paints it; getItemOffsets and onDraw share
 * the position rules, so paint lands in the reserved space.
 */
package com.nornezo.circle.entity.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal bands between the rows of a vertical list, in a colour and a height in pixels. The
 * band can be inset from the left and right (the inset painted in a background colour), and can
 * also be drawn above the first row and below the last.
 */
public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Paints the band itself; bgPaint fills the inset ends.
     */
    private final Paint paint = new Paint();
    private final Paint bgPaint = new Paint();
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    private final boolean drawTop;
    private final boolean drawBottom;

    public VerticalItemDecoration(int color, int height) {
        this(color, height, false, false);
    }

    public VerticalItemDecoration(int color, int height, boolean drawTop, boolean drawBottom) {
        this(color, color, height, 0, 0, drawTop, drawBottom);
    }

    public VerticalItemDecoration(int color, int bgColor, int height, int paddingLeft, int paddingRight) {
        this(color, bgColor, height, paddingLeft, paddingRight, false, false);
    }

    /**
     * The two- and four-argument constructors pass bgColor equal to color with zero insets; the
     * five-argument one turns off the outer bands.
     */
    private VerticalItemDecoration(int color, int bgColor, int height, int paddingLeft, int paddingRight,
                                   boolean drawTop, boolean drawBottom) {
        paint.setColor(color);
        bgPaint.setColor(bgColor);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.drawTop = drawTop;
        this.drawBottom = drawBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.top = position == 0 && drawTop ? height : 0;
        // With 3 items and drawBottom false, positions 0 and 1 get height and position 2 gets 0; a
        // view being removed reports position -1 and so keeps its band.
        outRect.bottom = position < count - 1 || drawBottom ? height : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == 0 && drawTop) {
                band(c, left, right, child.getTop() - height, child.getTop());
            }
            if (position < count - 1 || drawBottom) {
                band(c, left, right, child.getBottom(), child.getBottom() + height);
            }
        }
    }

    private void band(Canvas c, int left, int right, int top, int bottom) {
        if (paddingLeft > 0 || paddingRight > 0) {
            c.drawRect(left, top, right, bottom, bgPaint);
        }
        // The background goes first over the full width and the band over it, so the ends show
        // bgColor: left inset 48 on a 0–1080 span paints 0–48 in bgColor, 48–1080 in color.
        c.drawRect(left + paddingLeft, top, right - paddingRight, bottom, paint);
    }
}
