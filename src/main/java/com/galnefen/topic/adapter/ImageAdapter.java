/*
 * Shows a list of image URLs as square thumbnails, with a side taken from a dimension resource.
 * Tapping a thumbnail starts the ViewPhotosActivity class in the app's own package, passing the
 * whole URL list and the tapped index. setData replaces the URLs but sends no notification, so the
 * owner must bind or refresh afterwards.
 */
package com.galnefen.topic.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.topic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论图片附件的适配器
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources and to start the photo viewer activity.
     */
    private Context mContext;

    /**
     * 保存附件的图片数据.
     */
    ArrayList<String> attachList = null;


    /**
     * The list starts empty, so getItemCount returns 0 until setData is called.
     */
    public ImageAdapter(Context cxt ) {
        this.mContext = cxt;
        attachList = new ArrayList<>();
    }


    /**
     * Copies the entries into the existing list and sends no notification.
     */
    public void setData (List<String> data){
        attachList.clear();
        attachList.addAll(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_comment_attach, parent, false);
        return new AttachViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        AttachViewHolder holder = (AttachViewHolder) vh;
        // The bind position indexes attachList directly, since this adapter has no head row.
        String imageUrl = attachList.get(position);
        if(!TextUtils.isEmpty(imageUrl)){
            showAttachImage(holder.iv_attach, imageUrl);
        } else {
            // Clears any image left over from a recycled holder when the URL is empty.
            holder.iv_attach.setImageDrawable(null);
        }
        //处理点击事件
        holder.iv_attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity is named by class within the context's own package.
                ComponentName component = new ComponentName(mContext.getPackageName(), "com.elnenix.yangfan.photoview.ViewPhotosActivity");
                Intent intent = new Intent();
                intent.setComponent(component);
                //向图片浏览页传参
                intent.putStringArrayListExtra("photos_list", attachList);
                // The viewer gets the full list plus the tapped index, so it can open on that
                // photo.
                intent.putExtra("photos_select_index", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return attachList==null?0:attachList.size();
    }

    private void showAttachImage(final ImageView iv_attach, String imageUrl) {
        // The same pixel size is used for width and height, which gives square thumbnails.
        int targetSize = mContext.getResources().getDimensionPixelSize(R.dimen.topic_attach_image_wh);
        ImageProcessHelper.loadLargeImg(iv_attach, imageUrl, targetSize, targetSize);
    }

    /**
     * Inner class, so it holds a reference to this adapter; it only looks up the thumbnail
     * ImageView.
     */
    class AttachViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_attach;

        public AttachViewHolder(View itemView) {
            super(itemView);
            iv_attach = itemView.findViewById(R.id.iv_attach);
        }
    }
}
