/*
 * Shows a list of OtherAlbumBean entries; AlbumItemViewHolder binds each one with the current id,
 * the album id and the resource type given at construction.
 */
package com.elnenix.yangfan.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.http.bean.OtherAlbumBean;
import com.elnenix.yangfan.ui.viewholder.AlbumItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AlbumItemAdapter extends RecyclerView.Adapter<AlbumItemViewHolder>{

    /**
     * Public and mutable, so a direct change to it needs a notify call from the caller.
     */
    public List<OtherAlbumBean> mData = new ArrayList<>();
    private int mResourceType;
    private String mAlbumId;
    private String mCurrendId;

    public AlbumItemAdapter(String albumId, int resourceType) {
        this.mAlbumId = albumId;
        this.mResourceType = resourceType;
    }

    /**
     * Sends no notification, so the new id reaches rows only when they are next bound.
     */
    public void setCurrentId(String currentId) {
        this.mCurrendId = currentId;
    }

    @Override
    public AlbumItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(AlbumItemViewHolder holder, int position) {
        if (mData.size() > position) {
            holder.bindData(mData.get(position), mCurrendId, mAlbumId, mResourceType);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list is ignored and leaves the current rows; otherwise the contents are replaced and
     * all rows refreshed.
     */
    public void setData(List<OtherAlbumBean> list) {
        if (list != null) {
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

}
