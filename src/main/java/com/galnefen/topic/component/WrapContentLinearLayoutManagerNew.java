/*
 * LinearLayoutManager whose vertical scrolling can be switched off. It also survives an
 * IndexOutOfBoundsException during layout by logging it instead of letting it propagate.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManagerNew extends LinearLayoutManager {
    private boolean canScroll = true;

    public WrapContentLinearLayoutManagerNew(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManagerNew(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManagerNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * false blocks vertical scrolling; true restores whatever the base orientation allows.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The exception is logged and swallowed, so that layout pass ends early instead of
        // throwing out of RecyclerView.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLM", "onLayoutChildren IndexOutOfBoundsException");
        }
    }

    @Override
    public boolean canScrollVertically() {
        // A horizontal manager returns false either way, because the base check already does.
        return canScroll && super.canScrollVertically();
    }

}
