/*
 * Row that shows an error message for the live chat list: the constructor inflates the error
 * layout and keeps its TextView, and bindErrorViewData puts the given text into it.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.topic.R;

public class LiveChatErrorViewHolder extends RecyclerView.ViewHolder {

    private TextView error_msg;

    public LiveChatErrorViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_livechat_error_layout, parent, false));
        error_msg = (TextView) itemView.findViewById(R.id.error_msg);
    }

    public void bindErrorViewData(Context context, String errorText) {
        error_msg.setText(errorText);

    }
}
