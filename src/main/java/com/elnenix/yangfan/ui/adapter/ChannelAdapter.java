/*
 * Shows an ordered list of column entries in a RecyclerView, with the first row drawn in its own
 * color and background. The constructor keeps the caller's list itself rather than a copy, so
 * itemMove reorders that same list as rows are dragged. Taps pass the column id and the bound
 * position to the registered listener.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ColumnOrderBean;

import java.util.Collections;
import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelHolder> {
    private Context mContext;
    private List<ColumnOrderBean> mSortedList;
    private OnClickListener onClickListener;

    public ChannelAdapter(Context context, List<ColumnOrderBean> mSortedList) {
        this.mContext = context;
        this.mSortedList = mSortedList;
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_channel, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, final int position) {
        final ColumnOrderBean bean = mSortedList.get(position);
        holder.name.setText(bean.getName());
        // Position 0 gets the first-row color and drawable, and every other row gets the normal
        // pair; both are set because rows are recycled.
        if (position == 0) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.sort_first));
            holder.llBackGround.setBackground(mContext.getResources().getDrawable(R.drawable.item_sort_first));
        } else {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.sort_other));
            holder.llBackGround.setBackground(mContext.getResources().getDrawable(R.drawable.item_sort_other));
        }
        holder.llBackGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(bean.getId(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSortedList==null?0:mSortedList.size();
    }

    /**
     * Moves one entry by swapping neighbours step by step, so the entries in between each shift
     * one place. Example: moving from 1 to 3 on [A,B,C,D] swaps 1↔2 to give [A,C,B,D], then 2↔3 to
     * give [A,C,D,B].
     */
    public void itemMove(int fromPosition,int toPosition){
        if (fromPosition<toPosition){
            for (int i = fromPosition;i<toPosition;i++){
                Collections.swap(mSortedList,i,i+1);
            }
        }else {
            for (int i = fromPosition;i>toPosition;i--){
                Collections.swap(mSortedList,i,i-1);
            }
        }
        // Reports one move instead of a full refresh, so RecyclerView animates the row to its new
        // place.
        notifyItemMoved(fromPosition,toPosition);
    }

    public static class ChannelHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public LinearLayout llBackGround;

        public ChannelHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.channel_name);
            llBackGround = (LinearLayout) itemView.findViewById(R.id.ll_background);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(String columnOrderId, int position);
    }
}
