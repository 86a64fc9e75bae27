/*
 * Lists subscription categories and highlights a single selected row. checkedStatus maps a row
 * position to its selected flag; setCheckedStatus rebuilds that map for every current row and
 * refreshes the list, and onBindViewHolder reads it to style each row. A tap selects the row first
 * and then passes its bean to the OnCheckedCategoryListener. The app-wide gray style swaps the
 * highlight color.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.SubscribeCategoryBean;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SubscribeCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to resolve colors in onBindViewHolder.
     */
    private Context mContext;
    private List<SubscribeCategoryBean> classifyList = new CopyOnWriteArrayList<>();
    /**
     * Keyed by row position, not by category; rows missing from the map count as not selected.
     */
    private HashMap<Integer, Boolean> checkedStatus = new HashMap<>();
    private OnCheckedCategoryListener mListener;

    public SubscribeCategoryAdapter(Context context) {
        this.mContext = context;
    }

    //全量更新数据
    public void setData(List<SubscribeCategoryBean> categoryList) {
        // The items are copied into this adapter's own list, so later changes to the caller's list
        // do not show here; categoryList must not be null.
        classifyList.clear();
        classifyList.addAll(categoryList);
        KLog.i("classifyList" + ".size=" + classifyList.size());
        // checkedStatus is not reset, so the same position stays highlighted in the new data until
        // setCheckedStatus runs again.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_more_category_item, parent, false);
        return new CategoryHolder(itemView);
    }

    //设置选中的行
    public void setCheckedStatus(int position) {
        KLog.i("选中行 position" + "=" + position);
        // An empty list changes nothing and does not refresh. A position outside 0..size-1 marks
        // every row false, which clears the highlight; with 3 rows, position 1 gives {0:false,
        // 1:true, 2:false}.
        if (classifyList != null && classifyList.size() > 0) {
            for (int i = 0; i < classifyList.size(); i++) {
                if (i == position) {
                    checkedStatus.put(i, true);//选中行
                } else {
                    checkedStatus.put(i, false);//非选中行
                }
            }
            // The whole list is refreshed because both the old and the new selected row change
            // their look.
            notifyDataSetChanged();//改变item布局后刷新item
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final CategoryHolder holder = (CategoryHolder) viewHolder;
        final SubscribeCategoryBean bean = classifyList.get(position);
        final String name = bean.getName();
        holder.name.setText(name);
        // Boolean.TRUE.equals treats a missing entry (null) as not selected, so rows added after
        // the last setCheckedStatus are unselected.
        if (Boolean.TRUE.equals(checkedStatus.get(position))) {//选中
            holder.content.setBackgroundResource(R.color.white);
            holder.line.setVisibility(View.VISIBLE);
            // Only the selected row depends on gray style; unselected rows always use
            // category_color_txt_normal.
            if (AppApplication.getApp().isGrayStyle()) {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.main_theme_gray));
                holder.name.setTextColor(mContext.getResources().getColor(R.color.main_theme_gray));
            } else {
                holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.category_color_txt_pressed));
                holder.name.setTextColor(mContext.getResources().getColor(R.color.category_color_txt_pressed));
            }
        } else {
            holder.content.setBackgroundResource(R.color.category_color_bg_normal);
            holder.line.setVisibility(View.INVISIBLE);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.category_color_txt_normal));
        }
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryId = bean.getId();
                // The row is selected before the listener is notified, so the highlight is already
                // updated when the callback runs; position is the one captured at bind time.
                setCheckedStatus(position);
                KLog.i("点击分类 name=" + name + "|categoryId=" + categoryId + "|position=" + position);
                if (mListener != null) {//通知选中的分类
                    mListener.onCheckedCategory(bean);
                }
            }

        });
    }

    public void setOnCheckedListener(OnCheckedCategoryListener checkedListener) {
        this.mListener = checkedListener;
    }

    @Override
    public int getItemCount() {
        return classifyList != null ? classifyList.size() : 0;
    }

    /**
     * Inner (non-static) class; it holds the row background, the selection indicator line and the
     * name.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;
        private View line;
        private TextView name;

        public CategoryHolder(View itemView) {
            super(itemView);
            this.content = (LinearLayout) itemView.findViewById(R.id.content);
            this.line = itemView.findViewById(R.id.line);
            this.name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public interface OnCheckedCategoryListener {
        void onCheckedCategory(SubscribeCategoryBean bean);
    }
}
