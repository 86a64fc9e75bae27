/*
 * Shows related items in a RecyclerView, one RelativeInforItemViewHolder row per RelativeBean,
 * passing each row a flag for its point view and a font size.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.http.bean.RelativeBean;
import com.elnenix.yangfan.ui.viewholder.RelativeInforItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RelativeInforItemAdapter extends RecyclerView.Adapter {

    private List<RelativeBean> mList = new ArrayList<>();
    private Context mContext = null;
    private static final int CONTENT_TYPE = 1;
    private static final int MORE_TYPE = 2;
    /**
     * Default text size until setFontSize is called.
     */
    private String fontSize = "17";

    public RelativeInforItemAdapter(Context context){
        this.mContext = context;
    }

    /**
     * With isNotify false the list changes without telling the RecyclerView, so the caller must
     * notify before the next layout; a null list changes nothing.
     */
    public void setData(List<RelativeBean> list, boolean isNotify){
        if(list != null){
            mList.clear();
            mList.addAll(list);
            if(isNotify) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return CONTENT_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RelativeInforItemViewHolder(mContext, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RelativeInforItemViewHolder){
            if(mList.size() > position){
                ((RelativeInforItemViewHolder)holder).bindData(mList.get(position), isPointViewCanVisibility, fontSize);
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

    /**
     * Read at bind time; the setter does not notify, so rows already bound keep the old value
     * until they rebind.
     */
    private boolean isPointViewCanVisibility = true;
    public void setPointViewVisibility(boolean isCanVisibility){
        isPointViewCanVisibility = isCanVisibility;
    }

    public void setFontSize(String fontSize){
        this.fontSize = fontSize;
        // Rebinds every row to apply the new size.
        notifyDataSetChanged();
    }
}
