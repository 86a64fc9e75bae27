/*
 * Shows topic titles in a grid and reports a tap on a title to an OnItemClickLitener, passing the
 * tapped view and the index. setData supplies the list. getView inflates or reuses a cell, rebinds
 * the title's click listener and text, and then stores the Holder in the view tag.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornezo.circle.R;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;

import java.util.ArrayList;

public class MyReleaseGridviewAda extends BaseAdapter {

    private Context context;
    /**
     * getCount reads this without a null check, so setData must come first.
     */
    private ArrayList<AllSquareBean> stockResults;
    private OnItemClickLitener mOnItemClickLitener;

    public MyReleaseGridviewAda(Context context) {
        this.context = context;
    }

    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    public void setData(ArrayList<AllSquareBean> stockResults) {
        this.stockResults = stockResults;
    }

    @Override
    public int getCount() {
        return stockResults.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index rather than the bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            // With a null parent, the inflater ignores the root's XML layout params.
            view = LayoutInflater.from(context).inflate(R.layout.squarerelease_gird_item, null);
            holder.tv = (TextView) view.findViewById(R.id.typename_Text);

        } else {
            // This works because the tag is set at the end of every getView call, including the
            // first call for this view.
            holder = (Holder) view.getTag();
        }
        // Rebound on each call so that a recycled cell reports its current position; the tap does
        // nothing while no listener is set.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
        holder.tv.setText(stockResults.get(position).getTopic_title());

        // Set after binding on both paths; for a reused view it stores the same Holder again.
        view.setTag(holder);
        return view;
    }

    class Holder {
        ImageView iv;
        TextView tv;
    }
}
