/*
 * Feeds a RecyclerView an effectively endless run of single-line, bold, grey text rows that are
 * built in code and cycle through the data strings. Once data is non-empty the count is
 * Integer.MAX_VALUE, and each adapter position is folded onto the data with a modulo, so scrolling
 * keeps repeating the list. One click listener is shared by every row, and the row's data index is
 * stored as the view tag.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ListMarqueeAdapter extends RecyclerView.Adapter<ListMarqueeAdapter.Holder> {

    /**
     * setData copies into this list, so later changes to the caller's list do not show up here.
     */
    private List<String> mData = new ArrayList<>();
    private Context mContext; // 上下文
    private View.OnClickListener mOnClickListener; // 点击监听
    /**
     * A negative value means wrap content. It is read only when rows are created, so set it before
     * the list is laid out.
     */
    private int itemHeight = -1;

    public ListMarqueeAdapter(Context context, List<String> data, View.OnClickListener listener) {
        mContext = context;
        mOnClickListener = listener;
        setData(data);
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public List<String> getData() {
        return mData;
    }

    public void setItemHeight(int st){
        itemHeight = st;
    }
    public void setData(List<String> mData) {
        this.mData.clear();
        // A null argument leaves the adapter empty, which makes the item count zero.
        if (mData != null) {
            this.mData.addAll(mData);
        }
        notifyDataSetChanged();
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLines(1);
        textView.setTextColor(Color.parseColor("#444444"));
        textView.getPaint().setFakeBoldText(true); //字体加粗
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, itemHeight<0?RecyclerView.LayoutParams.WRAP_CONTENT:itemHeight));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (getData() == null || getData().size() == 0) {
            return;
        }
        // With three strings, position 7 binds index 7 % 3 = 1.
        holder.loadData(position % getData().size());
    }

    @Override
    public int getItemCount() {
        if (getData() == null || getData().size() == 0) {
            return 0;
        }
        // Zero when empty, so nothing shows; otherwise a near-unbounded count makes scrolling
        // appear endless.
        return Integer.MAX_VALUE;
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        Holder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView;
        }

        public void loadData(int position) {
            String data = getData().get(position);
            tvTitle.setText(data);
            if (mOnClickListener != null) {
                // The tag carries the wrapped data index, not the adapter position, so the shared
                // listener can tell rows apart.
                itemView.setTag(position);
                itemView.setOnClickListener(mOnClickListener);
            }
        }
    }
}
