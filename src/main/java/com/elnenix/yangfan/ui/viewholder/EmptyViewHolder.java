/*
 * Placeholder holder whose item view is an empty View created from the parent's context, with
 * nothing to bind.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: 空的ViewHolder
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
    }
}
