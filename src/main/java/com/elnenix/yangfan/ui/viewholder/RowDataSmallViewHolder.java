/*
 * Lays out two content cells side by side, each backed by its own RowDataBigViewHolder and bound
 * in small, half-width mode. Data arrives either as a list of row beans or as separate left and
 * right column beans. A missing cell is made INVISIBLE, which keeps its space so the other cell
 * stays at half width, and is bound with null so that its image area collapses.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.ui.biz.BizSubject;

import java.util.List;

public class RowDataSmallViewHolder extends RecyclerView.ViewHolder{
    private View left_layout = null;
    private View right_layout = null;
    /**
     * Each sub-holder wraps one half of the layout, so both halves reuse the full card binding.
     */
    RowDataBigViewHolder leftHolder = null;
    RowDataBigViewHolder rightHolder = null;

    public RowDataSmallViewHolder(final View itemView) {
        super(itemView);
        left_layout = itemView.findViewById(R.id.left_layout);
        right_layout = itemView.findViewById(R.id.right_layout);
        leftHolder = new RowDataBigViewHolder(left_layout);
        rightHolder = new RowDataBigViewHolder(right_layout);
    }

    public void bindRowDataSmallViewData(
            final Context mContext,
            final RowDataSmallViewHolder holder,
            BizSubject.RawBean rawBean,
            int style
    ) {
        // rawData must be a list of RowContentBean; a null or empty list, or one with more than
        // two items, binds nothing.
        List<SubjectDataBean.RowContentBean> datas = (List<SubjectDataBean.RowContentBean>) rawBean.rawData;
        if (datas != null && datas.size() > 0) {
            // With one item, the left cell shows it, and the right cell is hidden but still bound
            // with null so its image height collapses to 30 pixels.
            if (datas.size() == 1) {
                holder.left_layout.setVisibility(View.VISIBLE);
                holder.right_layout.setVisibility(View.INVISIBLE);
                RowDataBigViewHolder leftHolder = holder.leftHolder;
                leftHolder.bindSLDataViewHolder(mContext, leftHolder, datas.get(0), false, rawBean.style);
                RowDataBigViewHolder rightHolder = holder.rightHolder;
                rightHolder.bindSLDataViewHolder(mContext, rightHolder, null, false, rawBean.style);
            }
            if (datas.size() == 2) {
                holder.left_layout.setVisibility(View.VISIBLE);
                holder.right_layout.setVisibility(View.VISIBLE);
                RowDataBigViewHolder leftHolder = holder.leftHolder;
                leftHolder.bindSLDataViewHolder(mContext, leftHolder, datas.get(0), false, rawBean.style);
                RowDataBigViewHolder rightHolder = holder.rightHolder;
                rightHolder.bindSLDataViewHolder(mContext, rightHolder, datas.get(1), false, rawBean.style);
            }
        }
    }

    public void bindColumnDataSmallViewData(
            final Context mContext,
            final RowDataSmallViewHolder holder,
            final ColumnContentBean leftBean,
            final ColumnContentBean rightBean
    ) {
        // Each side is decided on its own here, so a lone right bean shows on the right while the
        // left cell is hidden.
        if (leftBean  != null) {
            holder.left_layout.setVisibility(View.VISIBLE);
        } else {
            holder.left_layout.setVisibility(View.INVISIBLE);
        }

        if (rightBean != null) {
            holder.right_layout.setVisibility(View.VISIBLE);
        } else {
            holder.right_layout.setVisibility(View.INVISIBLE);
        }
        // Both halves are always bound, and a null bean collapses that half's image area.
        RowDataBigViewHolder lHolder = holder.leftHolder;
        lHolder.bindSLColumnDataViewHolder(mContext, lHolder, leftBean, false);
        RowDataBigViewHolder rHolder = holder.rightHolder;
        rHolder.bindSLColumnDataViewHolder(mContext, rHolder, rightBean, false);
    }
}
