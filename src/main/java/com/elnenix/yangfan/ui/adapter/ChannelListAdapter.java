/*
 * Shows a list of broadcast channels with logo, name, viewer count and current program name, each
 * opening the channel's detail page when tapped. setData replaces the contents and
 * addChannelBeanList appends a further page. Both work on the adapter's own list instead of
 * holding the caller's list.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.viewholder.BroadcastViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChannelBean> channelBeanList = new ArrayList<ChannelBean>();
    private Context mContext;
    private String columnId="";

    public ChannelListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the given items into the adapter's list, so later changes to the caller's list do not
     * reach the adapter.
     */
    public void setData(List<ChannelBean> channelBeanList) {
        this.channelBeanList.clear();
        this.channelBeanList.addAll(channelBeanList);
        KLog.d("channelBeanList.size=" + this.channelBeanList.size());
        notifyDataSetChanged();
    }

    /**
     * Locks on the adapter while appending. lastPos is read before addAll, so the insert notice
     * starts at the first new row: with 10 rows and 5 new, rows 10 to 14 are reported.
     */
    public void addChannelBeanList(List<ChannelBean> childGroupRExBeanList) {
        synchronized (this) {
            int lastPos = this.channelBeanList.size();
            if ((childGroupRExBeanList != null) && (childGroupRExBeanList.size() > 0)) {
                this.channelBeanList.addAll(childGroupRExBeanList);
                notifyItemRangeInserted(lastPos, childGroupRExBeanList.size());
            }
        }
    }

    public void setColumnId(String columnId){
        this.columnId=columnId;
    }


    /**
     * Empties the list without notifying the RecyclerView, so the view keeps showing stale rows
     * until a later notification, such as the one setData sends.
     */
    public void clear(){
        this.channelBeanList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.broadcast_item_layout, parent, false);
        RecyclerView.ViewHolder holder = new BroadcastViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BroadcastViewHolder broadcastHolder = (BroadcastViewHolder) holder;
        final ChannelBean bean = channelBeanList.get(position);
        String logoImgUrl=bean.getHostUserIcon();
        // The logo URL is rewritten by ImageProcessHelper for the pixel width of
        // boradcast_logo_size, so the request matches the size of the logo view.
        int neededWidth= mContext.getResources().getDimensionPixelSize(R.dimen.boradcast_logo_size);
        Glide.with(mContext).load(ImageProcessHelper.getResizedWidthImgUrl(logoImgUrl,neededWidth))
                .placeholder(R.drawable.channel_logo_default)
                .error(R.drawable.channel_logo_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .into(broadcastHolder.logo);

        broadcastHolder.channelName.setText(bean.getName());
        broadcastHolder.count.setText( bean.getViewCount()+"人");

        broadcastHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击-->进入频道详情");
                //跳转到频道详情
                GotoActivityHelper.clickChannel(mContext,bean);
            }       
        });

        broadcastHolder.play.setVisibility(View.VISIBLE);

		// Falls back to the channel name when the program name is null or empty.
		if(TextUtils.isEmpty(bean.getProgramName())) {
			broadcastHolder.programName.setText(bean.getName());
		}else {
			broadcastHolder.programName.setText(bean.getProgramName());
		}

        // Only the last row hides its divider line; e.g. with 4 items, positions 0 to 2 show it
        // and position 3 does not.
        if (position < getItemCount()-1 ) {
            broadcastHolder.line.setVisibility(View.VISIBLE);
        } else {
            broadcastHolder.line.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give a count of 0.
        if(channelBeanList==null || channelBeanList.size()<=0) {
            return 0;
        }else {
            return  channelBeanList.size();
        }
    }

}
