/*
 * Subclasses create and bind the data rows. The adapter adds one footer slot after them once
 * setFooterView has been called, at position mData.size(), with view type TYPE_FOOTER.
 */
package com.solnenia.remotescreen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of mData, followed by an optional footer row that holds a fixed layout.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    /**
     * A subclass's data-row view types must avoid this value.
     */
    private static final int TYPE_FOOTER = -1;

    protected List<T> mData = new ArrayList<>();
    private View mFooterView;

    protected abstract BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup parent, int viewType);

    public abstract void bindData(BaseRecyclerViewHolder holder, int position);

    public void setFooterView(Context context, int layoutRes) {
        // Inflated without a parent, so the full-width layout params are set by hand.
        mFooterView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The whole list is refreshed because the item count has changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With three data rows and a footer, positions 0 to 2 give 0 and position 3 gives
        // TYPE_FOOTER.
        return mFooterView != null && position == mData.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Every footer holder wraps the same single inflated view.
            return new BaseRecyclerViewHolder(mFooterView);
        }
        return onCreateRecyclerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The footer is never bound, so bindData only sees positions below mData.size().
        if (getItemViewType(position) != TYPE_FOOTER) {
            bindData(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() + (mFooterView != null ? 1 : 0);
    }
}
