/*
 * Placeholder row holding a bare View made with the container's context; the container only
 * supplies that context and is not given the view.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(ViewGroup container) {
        super(new View(container.getContext()));
    }
}
