package com.solnenia.remotescreen.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        findView(itemView);
    }

    /**
     * Looks up the row's views; a footer row has none.
     */
    public void findView(View view) {
    }
}
