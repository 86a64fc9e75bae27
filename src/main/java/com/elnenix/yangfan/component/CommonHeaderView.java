/*
 * setAdapter stores the adapter and rebuilds all children at once. Views are requested from the
 * adapter only then, so later changes to the model list appear only after setAdapter is called
 * again.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The header above a detail page's comment list: the adapter's views stacked vertically, full
 * width, in the adapter's order.
 */
public class CommonHeaderView extends LinearLayout {

    private CommonHeaderViewAdapter<?> mAdapter;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(CommonHeaderViewAdapter<?> adapter) {
        mAdapter = adapter;
        reloadViews();
    }

    private void reloadViews() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = getChildView(mAdapter, i);
            // A null view from the adapter leaves that position out.
            if (child == null) {
                continue;
            }
            // addView throws for a view that already has a parent, so the view is detached first.
            // This lets an adapter hand back the same view on a later rebuild.
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * This generic helper captures the adapter's wildcard type, so getItem's result can be passed
     * to getView with the same T.
     */
    private <T> View getChildView(CommonHeaderViewAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }
}
