/*
 * LinearLayoutManager that catches the IndexOutOfBoundsException thrown while laying out children
 * and logs it. Without the catch, the exception would propagate out of the layout pass. Both
 * constructors pass their arguments straight to LinearLayoutManager.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear manager whose layout survives the index exception RecyclerView throws when adapter data
 * and change notifications disagree.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; after one is logged, this pass stops at that
        // point, so some children may not be laid out until the next layout.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLM", "onLayoutChildren IndexOutOfBoundsException");
        }
    }
}
