/*
 * Row for an empty live-hall list: it only inflates the no-data layout and has no views to bind.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.topic.R;

public class LiveHallNoDataViewHolder extends RecyclerView.ViewHolder {

    public LiveHallNoDataViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_livehall_nodata_layout, parent, false));

    }

}
