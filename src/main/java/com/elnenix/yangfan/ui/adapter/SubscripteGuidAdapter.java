/*
 * Shows ChannelBean entries as selectable channel tiles in a RecyclerView and records the chosen
 * ones in selectMap, keyed by channel id. onCreateViewHolder stores the parent's Context before
 * building MyViewHolder, whose constructor reads that field. Binding marks a tile selected when
 * its id is in selectMap or its default-subscribe flag is 2, and adds flag-2 channels to the map
 * as it goes. Taps are passed by position to the listener given to setOnMyWorkItemListener, and
 * updateListView appends channels with the same flag-2 preselection.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ChannelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscripteGuidAdapter extends RecyclerView.Adapter{

    private Context context;

    /**
     * The constructor replaces this list with the caller's list object without copying it, so
     * updateListView's addAll also grows the caller's list.
     */
    private List<ChannelBean> subscribeList = new ArrayList<ChannelBean>();

    private int src;

    /**
     * Maps channel id to its ChannelBean, and a key being present means the tile is selected. The
     * map is public and can be swapped with setSelectMap, so callers and the adapter share one
     * instance.
     */
    public Map<String, Object> selectMap = new HashMap<String, Object>();

    public SubscripteGuidAdapter(int src, List<ChannelBean> list) {
        this.src = src;
        this.subscribeList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must be assigned before the holder is built, because the MyViewHolder constructor calls
        // context.getSystemService.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(src,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        MyViewHolder holder = (MyViewHolder) viewHolder;

        //设置item的高度
        int itemDimen = CommonUtil.getDeviceSize(context).x*1/3;
        // The tile height is one third of the x of the device size, for example 1080 px gives 360.
        // This replaces the width/4 height set when the holder was created.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = itemDimen;
        holder.itemView.setLayoutParams(params);

        // A default-subscribe flag of 2 forces the selected look even when the id was never added
        // by the user.
        if(selectMap.containsKey(subscribeList.get(i).getId())||subscribeList.get(i).getDefaultSubscribeFlag() == 2){
            // Puts back the background the inflated layout had, which the holder saved, after an
            // unselected bind may have replaced it with a plain color.
            holder.itemView.setBackgroundDrawable(holder.defaultBackground);
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(R.drawable.ic_select_on);
            // Puts a flag-2 channel into the map the first time it is bound, so it is counted as
            // selected without being tapped.
            if(!selectMap.containsKey(subscribeList.get(i).getId())){
                selectMap.put(subscribeList.get(i).getId(),subscribeList.get(i));
            }

        }else{
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.subscrip_selcet));
            holder.selectIcon.setVisibility(View.GONE);
            holder.selectIcon.setImageResource(R.drawable.ic_select_off);
        }

        try {
            // The icon URL is resized to the subscripte_guid_logo_dimen width. Any exception from
            // building the request is logged and the tile keeps its other content.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(subscribeList.get(i).getHostUserIcon(),context.getResources().getDimensionPixelSize(R.dimen.subscripte_guid_logo_dimen)))
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.imageView);
        } catch (Exception ex) {
            KLog.e(ex);
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time. setOnMyWorkItemListener must have
                // been called first, because mInterface is used directly here.
                mInterface.itemOnclick(i);
            }
        });
        holder.textView.setText(subscribeList.get(i).getName());
        // The tag holds the channel id, the same key that selectMap uses.
        holder.itemView.setTag(subscribeList.get(i).getId());
    }

    @Override
    public int getItemCount() {
        return subscribeList.size();
    }

    public void setSelectMap(Map<String, Object> map) {
        selectMap = map;
    }

    public Map<String, Object> getSelectMap() {
        return selectMap;
    }

    public void updateListView(List<ChannelBean> list) {
        subscribeList.addAll(list);
        // Scans the whole list, old and new items alike, and puts each flag-2 channel into the
        // map. A repeated id only replaces the value stored for it.
        for(int i=0;i<subscribeList.size();i++){
            if(subscribeList.get(i).getDefaultSubscribeFlag() == 2){
                selectMap.put(subscribeList.get(i).getId(),subscribeList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView scanCount;
        public ImageView selectIcon;
        public ImageView imageView;
        private Drawable defaultBackground;

        public MyViewHolder(final View itemView) {
            super(itemView);
            defaultBackground = itemView.getBackground();
            WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            int width=wm.getDefaultDisplay().getWidth();
            // Starting height of a quarter of the display width. onBindViewHolder sets its own
            // height on every bind.
            itemView.getLayoutParams().height=width/4;
            textView = (TextView) itemView.findViewById(R.id.subscription_textview);
            imageView = (ImageView) itemView.findViewById(R.id.subscription_channel_logo);
            selectIcon = (ImageView) itemView.findViewById(R.id.subscri_img_select);
        }
    }

    /**
     * Null until setOnMyWorkItemListener is called.
     */
    private ItemOnClickInterface mInterface;
    public interface ItemOnClickInterface {
        public void itemOnclick(int position);
    }
    public void setOnMyWorkItemListener(ItemOnClickInterface mInterface) {
        this.mInterface = mInterface;
    }
}
