package com.elnenix.yangfan.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of one colour and height between the rows of a vertical list, inset by a left and a
 * right padding. Whether a line also goes above the first row and below the last one is set
 * apart (above the first: no, below the last: yes, unless set).
 */
public class PaddingDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mHeight;
    private final int mPaddingLeft;
    private final int mPaddingRight;
    private boolean mDrawFirstItem = false;
    private boolean mDrawLastItem = true;

    public PaddingDividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        mPaint.setColor(color);
        mHeight = height;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    public void setDrawFirstItem(boolean drawFirstItem) {
        mDrawFirstItem = drawFirstItem;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        mDrawLastItem = drawLastItem;
    }

    private boolean isLast(RecyclerView parent, int position) {
        return parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = position == 0 && mDrawFirstItem ? mHeight : 0;
        int bottom = isLast(parent, position) && !mDrawLastItem ? 0 : mHeight;
        outRect.set(0, top, 0, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (position == 0 && mDrawFirstItem) {
                int bottom = child.getTop() - lp.topMargin;
                c.drawRect(left, bottom - mHeight, right, bottom, mPaint);
            }
            if (!(isLast(parent, position) && !mDrawLastItem)) {
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(left, top, right, top + mHeight, mPaint);
            }
        }
    }
}
