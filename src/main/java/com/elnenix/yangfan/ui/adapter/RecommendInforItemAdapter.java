/*
 * Shows search results in a RecyclerView, one RecommendInforItemViewHolder row per
 * SearchContentBean, each bound with the current font size.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.ui.viewholder.RecommendInforItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendInforItemAdapter extends RecyclerView.Adapter {

    private List<SearchContentBean> mList = new ArrayList<>();
    private Context mContext = null;
    /**
     * Text size handed to each row as a string; the constructor's value replaces this default.
     */
    private String fontSize = "17";
    private static final int CONTENT_TYPE = 1;
    private static final int MORE_TYPE = 2;

    public RecommendInforItemAdapter(Context context, String fontSize){
        this.mContext = context;
        this.fontSize = fontSize;
    }

    /**
     * A null list is ignored and the old rows stay; otherwise the items are copied into this
     * adapter's own list, so later changes to the caller's list do not show here.
     */
    public void setData(List<SearchContentBean> list){
        if(list != null){
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is the same kind, so one holder type serves all positions.
        return CONTENT_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecommendInforItemViewHolder(mContext, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RecommendInforItemViewHolder){
            // Skips binding any position past the end of the data.
            if(mList.size() > position){
                ((RecommendInforItemViewHolder)holder).bindData(mList.get(position), fontSize);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getDataSize(){
        return mList.size();
    }

    public void setFontSize(String fontSize){
        // Rebinds every row so the new size shows at once.
        this.fontSize = fontSize;
        notifyDataSetChanged();
    }
}
