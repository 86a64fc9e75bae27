/*
 * Wraps an externally built header view in an inflated FrameLayout row so it can sit in a
 * RecyclerView list; the header is attached once in the constructor, and binding does nothing.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.topic.R;

public class GeneralHeadViewHolder extends RecyclerView.ViewHolder {

    private FrameLayout viewContainer;

    public GeneralHeadViewHolder(ViewGroup parent, View headView) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_headview_layout, parent, false));
        viewContainer = (FrameLayout) itemView.findViewById(R.id.viewContainer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // A View can have only one parent, and addView throws if it already has one, so the header
        // is detached first; removeAllViews clears every child of that old parent, not only
        // headView.
        ViewGroup parentView = (ViewGroup)headView.getParent();
        if (parentView != null) {
            parentView.removeAllViews();
        }

        viewContainer.addView(headView, params);
    }

    public void bindGeneralHeadData(Context context) {

    }
}
