/*
 * Feeds short video items to a RecyclerView through one holder type,
 * ShortVideoStaggerUnevenHolder. Along with the whole list, it hands each bind the waterfall flag,
 * module id, page number, context and the inherited scrolling flag. The list is replaced with
 * setList and extended with appendList. Neither notifies the RecyclerView, so the caller must do
 * that after changing data.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.entity.ShortVideoBean;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.ui.viewholder.ShortVideoStaggerUnevenHolder;

import java.util.List;

public class ShortVideoListAdapter extends BaseRecyclerViewAdapter {

    private List<ShortVideoBean> mList;
    private Context context;
    private String moduleId;    // 频道栏目id
    /**
     * Passed unchanged to every bind; SectionAdapter's short video page uses 1 for waterfall and 0
     * for list.
     */
    private int isScreen;       // 是否为瀑布
    /**
     * Stored only to be passed into each bind; nothing in this adapter changes it by itself.
     */
    private int currentPage;    // 当前页码

    public void setIsScreen(int isScreen) {
        this.isScreen = isScreen;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder.
        return new ShortVideoStaggerUnevenHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ShortVideoStaggerUnevenHolder) holder).bindShortVideoDataNew(context, mList, position, isScrolling, isScreen, moduleId, currentPage);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<ShortVideoBean> getList() {
        return mList;
    }

    /**
     * Gives the same count as getItemCount and also returns 0 when no list is set.
     */
    public int getListSize() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Keeps the caller's list by reference and does not notify the RecyclerView.
     */
    public void setList(List<ShortVideoBean> mList) {
        this.mList = mList;
    }

    public void appendList(List<ShortVideoBean> mList) {
        // The first list passed in is adopted as is, so later appends add to the caller's own list
        // object. That list must allow addAll.
        if (this.mList == null) {
            this.mList = mList;
        } else {
            this.mList.addAll(mList);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
