/*
 * Lists search-history keywords in a RecyclerView, one row per SearchRecordBean. setData replaces
 * the rows, and a row tap passes that row's keyword to the listener given to setListener.
 */
package com.elnenix.yangfan.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.SearchRecordBean;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SearchRecordBean> beanList = new ArrayList<>();
    private SearchHisItemClickListener searchHisItemClickListener;

    public void setListener(SearchHisItemClickListener listener) {
        this.searchHisItemClickListener = listener;
    }

    /**
     * Copies the entries into the adapter's list and redraws every row; a null list throws from
     * addAll.
     */
    public void setData(List<SearchRecordBean> data) {
        beanList.clear();
        beanList.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single row type, so viewType is ignored and every row is an ItemHolder.
        return new ItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {


        private TextView keyword;

        public ItemHolder(ViewGroup parent) {
            // Inflates with attachToRoot false so the RecyclerView attaches the row itself.
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false));
        }

        public ItemHolder(View itemView) {
            super(itemView);
            keyword = itemView.findViewById(R.id.tv_keyword);
        }
    }

    /**
     * Taps are ignored while no listener is set; at tap time the keyword is read again from
     * beanList at the position captured during binding.
     */
    public void bindItemHolder(ItemHolder holder, final int position) {

        String search = beanList.get(position).getKeyword();
        holder.keyword.setText(search);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchHisItemClickListener != null) {
                    searchHisItemClickListener.onItemClick(beanList.get(position).getKeyword());
                }
            }
        });
    }

    /**
     * Receives the keyword text of the tapped row.
     */
    public interface SearchHisItemClickListener {
        void onItemClick(String keyword);
    }
}
