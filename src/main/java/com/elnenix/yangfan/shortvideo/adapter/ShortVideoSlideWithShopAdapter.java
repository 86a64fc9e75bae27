/*
 * Works like the plain slide adapter, but for ShortVideoBean items whose content is a ProgramBean,
 * shown through ShortVideoWithShopViewHolder. Each bind first marks the item with screen flag 1,
 * then hands the holder both the raw item and its ProgramBean content. setData replaces the list
 * and addData appends to it, and both ignore null or empty input.
 */
package com.elnenix.yangfan.shortvideo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.entity.ShortVideoBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.shortvideo.ui.VideoInfoView;
import com.elnenix.yangfan.shortvideo.viewholder.ShortVideoWithShopViewHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShortVideoSlideWithShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ShortVideoBean> videoBeans;
    private VideoInfoView.onVideoInfoViewClickCallBack videoInfoViewClickCallBack;


    /**
     * Holds the same activity as mContext under its FragmentActivity type; it is protected, so
     * subclasses can reach it.
     */
    protected FragmentActivity mAct;

    public ShortVideoSlideWithShopAdapter(FragmentActivity context) {
        mContext = context;
        mAct = context;
        videoBeans = new CopyOnWriteArrayList<>();
    }

    public void setVideoInfoViewClickCallBack(VideoInfoView.onVideoInfoViewClickCallBack videoInfoViewClickCallBack) {
        this.videoInfoViewClickCallBack = videoInfoViewClickCallBack;
    }

    public void setData(List<ShortVideoBean> beans) {
        if (beans != null && beans.size() > 0) {
            videoBeans.clear();
            videoBeans.addAll(beans);
            notifyDataSetChanged();
        }
    }

    public void addData(List<ShortVideoBean> beans) {
        if (beans != null && beans.size() > 0) {
            // The offset is read before appending, so 10 held items plus 5 new ones are reported
            // as inserted at 10, count 5.
            int positionStart = getItemCount();
            videoBeans.addAll(beans);
            notifyItemRangeInserted(positionStart, beans.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShortVideoWithShopViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ShortVideoBean videoBean = videoBeans.get(position);

        // Writes the flag on the list's own bean at every bind, before the holder sees it,
        // whatever value the item carried when it was added.
        videoBean.setIsScreen(1);

        // Binding happens only when the content parses as a ProgramBean. The flag set above stays
        // on the bean either way.
        ProgramBean programBean = videoBeans.get(position).getContentBean(ProgramBean.class);

        if (programBean != null) {
            ((ShortVideoWithShopViewHolder) holder).bindData(mContext, videoBean, programBean, videoInfoViewClickCallBack);
        }
    }

    @Override
    public int getItemCount() {
        return videoBeans == null ? 0 : videoBeans.size();
    }
}
