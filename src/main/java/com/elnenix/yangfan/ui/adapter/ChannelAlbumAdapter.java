/*
 * Shows albums in a RecyclerView whose item layout id is chosen by the caller. setAlbumData
 * replaces the adapter's own list with the given albums and refreshes the view. Each cell shows a
 * cover resized to a fixed dimension, the album name, its content-count text, a charge tag and a
 * formatted view count with the suffix "看过". Tapping a cell opens the album page for that album's
 * id. The context is taken from the parent in onCreateViewHolder and used when building holders
 * and binding cells.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelAlbumAdapter extends RecyclerView.Adapter{
    private List<AlbumBean> albumBeanList = new ArrayList<>();
    private Context context;
    private int src;

    /**
     * Maps each album id to its index in the most recent list passed to setAlbumData; for a
     * repeated id, the later index wins.
     */
    private HashMap<String,Integer> mHashMap = new HashMap<>();

    public ChannelAlbumAdapter(int layoutId){
        this.src = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored before the holder is built, because MyGridViewHolder's constructor and later
        // binds read this context.
        context = parent.getContext();
        //内容视图
        View layout = LayoutInflater.from(parent.getContext()).inflate(src, parent, false);
        return new MyGridViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyGridViewHolder myHolder = (MyGridViewHolder) holder;
        final AlbumBean bean = albumBeanList.get(position);
        // A null entry is skipped without binding anything.
        if (bean == null) {
            return;
        }

        ImageProcessHelper.loadMiddleCover(myHolder.imageView,
                ImageProcessHelper.getResizedWidthImgUrl(bean.getAlbumCover(),
                        context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens)));
        myHolder.titleTextView.setText(bean.getAlbumName());
        myHolder.albumTime.setText(bean.getContentCntStr());
        if (bean.isCharge()){
            myHolder.tagIv.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the tag's space, so free and paid cells line up.
            myHolder.tagIv.setVisibility(View.INVISIBLE);
        }
        myHolder.viewCount.setText(StringHelper.getUIFormatCount(bean.getTotalViewCount()) + "看过");
        myHolder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i("是否是已收录节目的标记："+bean.getChannelId()+bean.getAlbumName());
                GotoActivityHelper.gotoAlbumNativeActivity(context, bean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumBeanList.size();
    }

    public void setAlbumData(List<AlbumBean> albumList){
        // Clearing first means a null or empty argument leaves the adapter empty; items are copied
        // into the adapter's own list.
        albumBeanList.clear();
        if (albumList != null && albumList.size() != 0){
            KLog.i(albumList.size());
            albumBeanList.addAll(albumList);
            // Example: ids "a" and "b" are stored as a→0 and b→1.
            for (int i =0;i<albumList.size();i++){
                mHashMap.put(albumList.get(i).getId(),i);
                KLog.i(albumBeanList.get(i).getAlbumName()+albumBeanList.get(i).getId());
            }
        }

        notifyDataSetChanged();
    }

    /**
     * This is an inner class rather than a static one, so its constructor can read the adapter's
     * context.
     */
    public class MyGridViewHolder extends RecyclerView.ViewHolder{
        public TextView titleTextView,albumTime,viewCount;
        public ImageView imageView,liveIcon,tagIv;
        public View clickView;
        public View itemView;

        public MyGridViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = wm.getDefaultDisplay().getWidth();
            albumTime = (TextView)itemView.findViewById(R.id.album_time);
            imageView = (ImageView)itemView.findViewById(R.id.album_content_iv);
            titleTextView = (TextView)itemView.findViewById(R.id.album_grid_title);
            viewCount = (TextView) itemView.findViewById(R.id.album_scan_count);
            clickView = itemView.findViewById(R.id.click_view);
            liveIcon = (ImageView) itemView.findViewById(R.id.live_icon);
            tagIv = (ImageView) itemView.findViewById(R.id.tag_iv);
        }

    }



}
