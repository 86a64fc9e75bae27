/*
 * Lays out a reply's attachment images in a grid. A single image spans the screen width at 16:9.
 * With several images, each cell is a square one third of the width, after a 33dp allowance is
 * taken off. Thumbnails load through Glide. Tapping any image gathers every attachment URL in list
 * order and opens the picture viewer at the tapped index.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.utils.DisplayUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.bean.AttachInfo;

import java.util.ArrayList;

public class PicAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this with its argument, which may be null; getCount then reports
     * zero rows.
     */
    private ArrayList<AttachInfo> list = new ArrayList<>();
    /**
     * Rebuilt on each tap, so it reflects the list as it is at tap time rather than at bind time.
     */
    private ArrayList<String> urlPicList = new ArrayList<>();
    private OnItemClick mOnItemClick;

    public interface OnItemClick{
        void onClick(View v, int position);
    }

    public PicAdapter(Context context, ArrayList<AttachInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, null and 0, for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_attach_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example on a 1080 px wide screen: a single image gets 1080×607 (1080*9/16 with integer
        // division). With several images, if dip2px turns 33dp into 99 px, realW is 981 and each
        // square is 327 px.
        int width = DisplayUtils.getScreenW(mContext);
        FrameLayout.LayoutParams params = null;
        if(list.size() == 1 ){
            int height = width * 9 / 16;
            params = new FrameLayout.LayoutParams(width, height);  //1张的时候控件的宽高
        }else{
            int realW = width - DisplayUtils.dip2px(mContext, 33.0F);
            int imgW = realW / 3;  //每行3张显示时的宽
            params = new FrameLayout.LayoutParams(imgW, imgW);
        }
        holder.img.setLayoutParams(params);
        // The request loads through the application context, so it is not tied to the activity; a
        // placeholder shows while loading and an error image on failure.
        Glide.with(mContext.getApplicationContext()).load(list.get(position).getThumb())
                .placeholder(R.mipmap.img_loading).error(R.mipmap.img_error)
                .centerCrop().into(holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that repeated taps don't append duplicate URLs.
                urlPicList.clear();
                for (int i =0; i < list.size(); i++){
                    urlPicList.add(list.get(i).getAttachment());
                }
                // The grid shows thumbnails, but the viewer receives the full attachment paths.
                new YFUtils().jumpToViewPicture(mContext, urlPicList, position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private ImageView img;
        ViewHolder(View view){
            img = (ImageView) view.findViewById(R.id.iv);
        }
    }
}
