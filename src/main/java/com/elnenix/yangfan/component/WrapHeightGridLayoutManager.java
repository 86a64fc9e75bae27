/*
 * Measures a grid as tall as all its rows. Items are taken span at a time, as if each one filled
 * one cell, and each item is measured at the cell width. Each row is as tall as its tallest item,
 * measured with WrapHeightLinearLayoutManager.measureItemHeight. The row heights and the vertical
 * padding are summed. When there are no items or no width is known, measuring falls back to
 * GridLayoutManager.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid as high as all its rows, for a grid inside a scrolling list. The width of each cell comes
 * from the RecyclerView given by setMyRecyclerView (or the measured width).
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {

    private RecyclerView mRecyclerView;

    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setMyRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int count = state.getItemCount();
        int width = View.MeasureSpec.getSize(widthSpec);
        // A width of 0 in the spec is taken from the given RecyclerView, which is itself 0 before
        // its first layout.
        if (width == 0 && mRecyclerView != null) {
            width = mRecyclerView.getWidth();
        }
        if (count <= 0 || width == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int span = getSpanCount();
        // A width of 1000 with padding 20 and 20 over 3 spans gives cells 320 wide.
        int cellWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / span;
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        // Seven items with span 3 form rows 0–2, 3–5 and 6, so three rows.
        for (int rowStart = 0; rowStart < count; rowStart += span) {
            int rowHeight = 0;
            for (int i = rowStart; i < Math.min(count, rowStart + span); i++) {
                rowHeight = Math.max(rowHeight, WrapHeightLinearLayoutManager.measureItemHeight(recycler, i, childWidthSpec));
            }
            height += rowHeight;
        }
        // heightSpec is ignored, so the height is not limited by what the parent offers.
        setMeasuredDimension(width, height);
    }
}
