/*
 * Feeds a RecyclerView of short-video slides from a list of column content items. Each row gets a
 * ShortVideoSlideViewHolder, bound to the VideoBean taken from its item together with the click
 * callback. That callback must be set before binding for it to reach a holder. setData replaces
 * the whole list and addData appends to it, and each sends RecyclerView the matching change
 * notification.
 */
package com.elnenix.yangfan.shortvideo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.shortvideo.ui.VideoInfoView;
import com.elnenix.yangfan.shortvideo.viewholder.ShortVideoSlideViewHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShortVideoSlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Backed by a CopyOnWriteArrayList, so each setData or addData copies the array, while a bind
     * reads the array as it stood.
     */
    private List<ColumnContentBean> videoBeans;
    private VideoInfoView.onVideoInfoViewClickCallBack videoInfoViewClickCallBack;

    public ShortVideoSlideAdapter(Context context) {
        mContext = context;
        videoBeans = new CopyOnWriteArrayList<>();
    }

    public void setVideoInfoViewClickCallBack(VideoInfoView.onVideoInfoViewClickCallBack videoInfoViewClickCallBack) {
        this.videoInfoViewClickCallBack = videoInfoViewClickCallBack;
    }

    /**
     * A null or empty list is ignored, so the items already shown stay rather than being cleared.
     */
    public void setData(List<ColumnContentBean> beans) {
        if (beans != null && beans.size() > 0) {
            videoBeans.clear();
            videoBeans.addAll(beans);
            notifyDataSetChanged();
        }
    }

    public void addData(List<ColumnContentBean> beans) {
        if (beans != null && beans.size() > 0) {
            // Taken before the append. For example, with 16 items held and 16 added, the insertion
            // is reported as starting at 16 for 16 items.
            int positionStart = getItemCount();
            videoBeans.addAll(beans);
            notifyItemRangeInserted(positionStart, beans.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShortVideoSlideViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An item whose content yields no VideoBean is left unbound.
        VideoBean videoBean = videoBeans.get(position).getContentBean(VideoBean.class);
        if (videoBean != null) {
            ((ShortVideoSlideViewHolder) holder).bindData(mContext, videoBean, videoInfoViewClickCallBack);
        }
    }

    @Override
    public int getItemCount() {
        return videoBeans == null ? 0 : videoBeans.size();
    }
}
