/*
 * Lists VideoBean rows in a RecyclerView followed by a footer row that shows a load-more state,
 * and drops the footer when that state is 3. The state decides both getItemCount and which
 * position is the footer. Changes go through setMoreBtnState or refreshFoot so the RecyclerView's
 * count stays in step with them. addData appends a page of rows, announces only the new range,
 * then refreshes the footer.
 */
package com.elnenix.yangfan.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.viewholder.RecommendItemViewHolder;
import com.elnenix.yangfan.ui.viewholder.RecommendMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendItemAdapter extends RecyclerView.Adapter{

    private int mResourceType;
    private List<VideoBean> mList = new ArrayList<>();
    private RecommendMoreViewHolder.OnMoreBtnClickListener mListener;
    /**
     * Starts at 1, so a new adapter with no rows shows only the footer: count 1, position 0 is the
     * footer.
     */
    private int mMoreBtnState = 1;
    private static final int CONTENT_TYPE = 1;
    private static final int MORE_TYPE = 2;

    public RecommendItemAdapter(int resourceType, RecommendMoreViewHolder.OnMoreBtnClickListener listener){
        this.mResourceType = resourceType;
        this.mListener = listener;
    }

    /**
     * Announces only the footer row coming or going, when the state moves to or from 3. The footer
     * shows the new state after refreshFoot, addData or a full refresh.
     */
    public void setMoreBtnState(int state){
        boolean hadFoot = mMoreBtnState != 3;
        mMoreBtnState = state;
        if(hadFoot && state == 3){
            // The footer sat at index size; with 5 rows it was position 5.
            notifyItemRemoved(mList.size());
        }else if(!hadFoot && state != 3){
            notifyItemInserted(mList.size());
        }
    }

    public void setData(List<VideoBean> list){
        if(list != null){
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(List<VideoBean> list){
        if(list != null){
            // Example: 5 rows plus 3 new announces an insert at 5 for 3 items, moving the footer
            // to 8.
            int moreCount = list.size();
            mList.addAll(list);
            //更新新增的条目
            notifyItemRangeInserted(mList.size() - moreCount, moreCount);
        }
        refreshFoot();
    }

    public void refreshFoot(){
        //更新FootView
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // 状态3时没有FootView
        if(position == getItemCount() - 1 && mMoreBtnState != 3)
        {
            return MORE_TYPE;
        }
        return CONTENT_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CONTENT_TYPE) {
            return new RecommendItemViewHolder(parent, mResourceType);
        } else {
            // MORE_TYPE rows get the footer holder, which receives the click listener.
            return new RecommendMoreViewHolder(parent, mListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RecommendItemViewHolder){
            // Skips binding any position past the end of the data.
            if(mList.size() > position){
                ((RecommendItemViewHolder)holder).bindData(mList.get(position));
            }
        } else if(holder instanceof RecommendMoreViewHolder){
            ((RecommendMoreViewHolder)holder).bindData(mMoreBtnState);
        }
    }

    @Override
    public int getItemCount() {
        // State 3 drops the footer row from the count.
        if(mMoreBtnState == 3){
            return mList.size();
        }
        return mList.size() + 1;
    }

    public int getDataSize(){
        return mList.size();
    }
}
