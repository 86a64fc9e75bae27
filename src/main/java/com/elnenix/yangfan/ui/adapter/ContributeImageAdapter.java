/*
 * Lays out square tiles, three to a screen width, for chosen image paths or for one video path,
 * capped by MAX_COUNT. When adding is enabled and fewer than MAX_COUNT paths are held, position 0
 * is an add tile that calls addImage and every image sits one position later. bindImageHolder
 * therefore maps positions back to urls indices before loading, clicking or deleting. Deleting
 * removes the path here first, then tells the listener the index and rebinds all rows. Loading a
 * video path turns the add tile off and shows a play icon on the tile.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;

import java.util.ArrayList;
import java.util.List;

public class ContributeImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Paths in display order. The indices passed to ItemClickListener are indices into this list,
     * not adapter positions.
     */
    List<String> urls = new ArrayList<String>();
    private Context mContext;
    private ItemClickListener mListener;
    /**
     * Static, so the value is shared by every instance; with 12 paths held there is no add tile.
     */
    public static int MAX_COUNT = 12;//最大可上传图片个数

    private boolean enableDel = true;
    private boolean enableAdd = true;
    private boolean isVideo = false; //视频标记

    public boolean isEnableDel() {
        return enableDel;
    }

    public void setEnableDel(boolean enableDel) {
        this.enableDel = enableDel;
    }

    public boolean isEnableAdd() {
        return enableAdd;
    }

    public void setEnableAdd(boolean enableAdd) {
        this.enableAdd = enableAdd;
    }

    public ContributeImageAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Copies the given paths into urls rather than keeping the caller's list, and clears the video
     * flag. enableAdd is not restored here, so after a video it stays off until setEnableAdd(true)
     * is called.
     */
    public void setData(List<String> imagePathMap) {
        if (imagePathMap != null && imagePathMap.size() > 0) {
            urls.clear();
            urls.addAll(imagePathMap);
        } else {
            urls.clear();
        }
        isVideo = false;
        KLog.d("urls.size=" + urls.size());
        notifyDataSetChanged();
    }

    public void setVideoPath(String mVideoPathMap) {
        // An empty path changes nothing but still triggers a redraw.
        if (!TextUtils.isEmpty(mVideoPathMap)) {
            urls.clear();
            urls.add(mVideoPathMap);
            setEnableAdd(false); //发布视频的时候禁止跳转上传图片的点击事件
            isVideo = true;
        }
        KLog.d("urls.size=" + urls.size());
        notifyDataSetChanged();
    }

    public void clear() {
        if (urls != null) {
            urls.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contribute_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KLog.d("position=" + position);
        ImageViewHolder h = (ImageViewHolder) holder;
        // The add tile appears only at position 0, only while below the cap and only with adding
        // enabled; otherwise position 0 is an ordinary image.
        if (urls.size() < MAX_COUNT) {
            if (position == 0 && isEnableAdd()) {
                h.addView.setVisibility(View.VISIBLE);
                h.imageView.setVisibility(View.GONE);
                h.delView.setVisibility(View.GONE);
                // The video icon is hidden because this holder may have shown a video tile before.
                h.videoIconView.setVisibility(View.GONE);
                h.addView.setImageResource(R.drawable.upload_img_add);
                h.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.addImage();
                        }
                    }
                });
            } else {
                h.addView.setVisibility(View.GONE);
                h.imageView.setVisibility(View.VISIBLE);
                h.delView.setVisibility(View.VISIBLE);
                bindImageHolder(h, position);
            }
        } else {
            // 已满时没有添加按钮，复用的添加项需恢复为图片项
            h.addView.setVisibility(View.GONE);
            h.imageView.setVisibility(View.VISIBLE);
            bindImageHolder(h, position);
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView delView;
        private ImageView addView;//add
        private ImageView videoIconView;//视频图标

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            delView = (ImageView) itemView.findViewById(R.id.delete);
            addView = (ImageView) itemView.findViewById(R.id.add);
            videoIconView = (ImageView) itemView.findViewById(R.id.video_icon);
            ViewGroup.LayoutParams param = itemView.getLayoutParams();
            // The tile side is the screen width less the left and right padding, split into three.
            // For example, a 1080-pixel screen with 30-pixel padding gives (1080 - 60) / 3 = 340
            // pixels, used for both width and height.
            int width = (CommonUtil.getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2) / 3;
            param.width = width;
            param.height = width;
            itemView.setLayoutParams(param);
        }

    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The positions given to onItemClick and onItemDelete are urls indices.
     */
    public interface ItemClickListener {

        void onItemClick(int position);

        void onItemDelete(int position);

        void addImage();
    }


    public void bindImageHolder(final ImageViewHolder holder, final int position) {
        if (!isEnableDel()) {
            holder.delView.setVisibility(View.GONE);
        } else {
            holder.delView.setVisibility(View.VISIBLE);
        }
        // 只有显示添加按钮时第0项才是添加按钮
        final int index = (isEnableAdd() && urls.size() < MAX_COUNT) ? (position - 1) : position;
        KLog.d("position=" + position + " index " + index + " count " + getItemCount());
        // Example: with adding on and 3 paths there are 4 rows, so position 2 reads urls index 1.
        // At the cap of 12 no tile is shifted, and position equals index.
        String url = urls.get(index);
        // Disk caching is turned off for these loads; a placeholder shows while loading and a
        // failure image shows on error.
        Glide.with(mContext).load(url).placeholder(R.drawable.img_loading_drawable).error(R.drawable.img_loading_failure).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).crossFade().into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(index);
                }
            }
        });
        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A holder already detached from the adapter has no position, and its captured
                // index may no longer match urls, so such clicks are dropped.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The path is removed before the listener runs, so onItemDelete receives the index
                // the path had before removal. The full notify rebinds every row, so each captured
                // index is computed again.
                urls.remove(index);
                if (mListener != null) {
                    mListener.onItemDelete(index);
                }
                notifyDataSetChanged();

            }
        });
        // For a video, the icon opens the same item as a tap on the tile.
        if (isVideo) {
            holder.videoIconView.setVisibility(View.VISIBLE);//播放icon显示
            holder.videoIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(index);
                    }
                }
            });
        } else {
            holder.videoIconView.setVisibility(View.GONE);//避免复用时显示错误的视频图标
        }


    }

    @Override
    public int getItemCount() {
        // Example: with adding on, 0 paths gives 1 (the add tile only), 5 paths gives 6, and 12
        // paths gives 12; with adding off the count is just the number of paths.
        int size = 0;
        if (!isEnableAdd()) {
            size = urls.size();
        } else {
            if (urls.size() > 0) {
                size = urls.size();
                if (size < MAX_COUNT) {
                    size = size + 1;
                }
            } else {
                size = 1;
            }
        }
        return size;
    }
}
