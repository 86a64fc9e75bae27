package com.galnefen.topic.ui;

import androidx.recyclerview.widget.RecyclerView;

/** The number of rows an adapter has told its list about since this began to listen. */
class NotifiedRows extends RecyclerView.AdapterDataObserver {

    private final RecyclerView.Adapter<?> adapter;
    int rows;

    NotifiedRows(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        rows = adapter.getItemCount();
        adapter.registerAdapterDataObserver(this);
    }

    @Override
    public void onChanged() {
        rows = adapter.getItemCount();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        rows += itemCount;
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        rows -= itemCount;
    }
}
