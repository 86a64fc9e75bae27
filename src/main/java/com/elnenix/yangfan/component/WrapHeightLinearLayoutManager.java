/*
 * Measures a vertical list as tall as its first itemCount rows. onMeasure takes the smaller of
 * itemCount and the adapter's item count. It measures each of those rows at the list's inner width
 * and sums their heights, margins and the vertical padding. measureItemHeight is also used by
 * WrapHeightGridLayoutManager for its rows.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list as high as its first itemCount items (all of them when there are fewer), so a
 * list in a pop-up or a scrolling parent takes the height of its rows.
 */
public class WrapHeightLinearLayoutManager extends LinearLayoutManager {

    private final int itemCount;

    public WrapHeightLinearLayoutManager(Context context, int itemCount) {
        super(context);
        this.itemCount = itemCount;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Turning off auto-measure makes RecyclerView call this manager's onMeasure.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // For example, itemCount 5 with 3 items measures 3 rows. With 0 rows, measuring falls back
        // to super.
        int count = Math.min(itemCount, state.getItemCount());
        if (count <= 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        // Each row gets the inner width exactly. A padding wider than the list clamps it to 0.
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), View.MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < count; i++) {
            height += measureItemHeight(recycler, i, childWidthSpec);
        }
        // heightSpec is ignored, so the height can exceed what the parent offers.
        setMeasuredDimension(width, height);
    }

    static int measureItemHeight(RecyclerView.Recycler recycler, int position, int childWidthSpec) {
        View view = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // An unspecified height lets each row take the height it asks for.
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(childWidthSpec, childHeightSpec);
        int height = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        // Hands the view back to the recycler so later layout can reuse it. Each measure pass gets
        // and measures a view for every counted position.
        recycler.recycleView(view);
        return height;
    }
}
