/*
 * Lists points history rows in a RecyclerView; each row shows the change, a note and a formatted
 * time. setList supplies the data and onBindViewHolder fills each row. A gain is drawn in
 * blue_1aac77 through the points_add format string, and a deduction is drawn in gray_333 as the
 * raw value.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.circle.R;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.ui.bean.MinePointsItemInfo;

import java.util.List;

public class PointsListAdapter extends RecyclerView.Adapter<PointsListAdapter.PointsViewHolder> {

    private Context mContext;
    /**
     * Null until setList is called, and getItemCount then returns zero.
     */
    private List<MinePointsItemInfo> list;

    public PointsListAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<MinePointsItemInfo> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public PointsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.points_detail_item, parent, false);
        return new PointsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PointsViewHolder holder, int position) {
        MinePointsItemInfo info = list.get(position);
        // Only the first character decides the sign: "-5" counts as a deduction, while "5" or "+5"
        // counts as a gain. getIntegral must return a non-empty string here, because substring(0,
        // 1) needs at least one character.
        String s = info.getIntegral().substring(0, 1);
        boolean splitStr = s.equals("-");
        if (!splitStr) {
            holder.pointsAdd.setTextColor(ContextCompat.getColor(mContext ,R.color.blue_1aac77));
            // Gains go through the points_add format string, so any added prefix comes from that
            // resource.
            holder.pointsAdd.setText(mContext
                    .getString(R.string.points_add, info.getIntegral() != null ? info.getIntegral() : ""));
        } else {
            holder.pointsAdd.setTextColor(ContextCompat.getColor(mContext ,R.color.gray_333));
            // Deductions already carry their minus sign, so the raw value is shown.
            holder.pointsAdd.setText(info.getIntegral() != null ? info.getIntegral() : "");
        }

        holder.pointsWays.setText(info.getNote());
        // StringUtils.gDateTime turns the raw time value into display text.
        holder.pointsDate.setText(StringUtils.gDateTime(info.getTime()));

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class PointsViewHolder extends RecyclerView.ViewHolder {

        TextView pointsAdd;
        TextView pointsDate;
        TextView pointsWays;

        PointsViewHolder(View itemView) {
            super(itemView);
            pointsWays = (TextView) itemView.findViewById(R.id.points_detail_ways);
            pointsDate = (TextView) itemView.findViewById(R.id.points_detail_date);
            pointsAdd = (TextView) itemView.findViewById(R.id.points_detail_add);
        }
    }
}
