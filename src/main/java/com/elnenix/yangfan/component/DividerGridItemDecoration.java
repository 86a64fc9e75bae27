/*
 * Both methods work out a cell's column and row from its adapter position and the span count, as
 * if every item took one span and rows fill left to right. getItemOffsets reserves divider-sized
 * space to the right of and below each cell, and onDraw paints the divider into that space.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider between the cells of a grid: right of every cell but the last
 * column, below every cell but the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any manager that is not a grid counts as one column. Every item is then in the last
        // column, so only horizontal dividers appear.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    /**
     * The larger of the drawable's intrinsic height and width, but at least 1 pixel, so a drawable
     * without an intrinsic size still gives a thin line. Without a divider the size is 0 and no
     * space is reserved.
     */
    private int dividerSize() {
        return mDivider == null ? 0 : Math.max(1, Math.max(mDivider.getIntrinsicHeight(), mDivider.getIntrinsicWidth()));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = dividerSize();
        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, so only position 6 has
        // 6 / 3 == 2 and is in the last row.
        int rows = (itemCount + spanCount - 1) / spanCount;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Views without an adapter position, such as ones being removed, are skipped.
            if (position < 0) {
                continue;
            }
            // Position 5 with 3 spans gives (5 + 1) % 3 == 0, so it is in the last column.
            boolean lastColumn = (position + 1) % spanCount == 0;
            boolean lastRow = position / spanCount == rows - 1;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            // The horizontal line runs size pixels past the cell's right edge, so it also fills
            // the corner where it meets the vertical divider.
            int right = child.getRight() + lp.rightMargin + (lastColumn ? 0 : size);
            int top = child.getBottom() + lp.bottomMargin;
            if (!lastRow) {
                mDivider.setBounds(left, top, right, top + size);
                mDivider.draw(c);
            }
            int vLeft = child.getRight() + lp.rightMargin;
            if (!lastColumn) {
                mDivider.setBounds(vLeft, child.getTop() - lp.topMargin, vLeft + size, child.getBottom() + lp.bottomMargin);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = dividerSize();
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A view without an adapter position gets no offset.
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        boolean lastColumn = (position + 1) % spanCount == 0;
        int rows = (itemCount + spanCount - 1) / spanCount;
        boolean lastRow = position / spanCount == rows - 1;
        outRect.set(0, 0, lastColumn ? 0 : size, lastRow ? 0 : size);
    }
}
