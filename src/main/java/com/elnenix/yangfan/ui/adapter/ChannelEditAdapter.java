/*
 * Backs an editable list of subscribed channels in a RecyclerView, where cells can be dragged to
 * reorder, swiped away or tapped to remove. The item-touch callback calls onMove and onSwiped,
 * which change channelBeanList and then notify the view. Tapping a cell branches on login state.
 * When logged in, removal is handed to the UnSubsriptListener, and deleteChannelById is then
 * expected to take the channel out. When logged out, the cell is removed here and the shortened
 * list is saved through BizSubscripteGuidAct.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyItemTouchCallback;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MyItemTouchCallback.ItemTouchAdapter {

    /**
     * Starts as an empty copy-on-write list, but setData replaces it with the caller's list, so
     * later removals and swaps change that caller-owned list.
     */
    private List<ChannelBean> channelBeanList = new CopyOnWriteArrayList<>();
    private Context mContext;

    public ChannelEditAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        KLog.i("fromPosition=" + fromPosition + "|toPosition=" + toPosition);
        if (fromPosition < 0 || toPosition < 0) {
            return;
        }
        // Adjacent swaps carry the dragged item one step at a time, so every item between the two
        // positions shifts by one; e.g. from 1 to 3 swaps (1,2) then (2,3), leaving the old item 1
        // at index 3 and items 2 and 3 at 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(channelBeanList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(channelBeanList, i, i - 1);
            }
        }
        // A single move notification matches the net effect of the swaps, so RecyclerView animates
        // one move rather than several.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int position) {
        // The swiped position comes from the touch callback and must be within the list, or remove
        // throws.
        channelBeanList.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * 取消订阅接口
     */
    public  interface  UnSubsriptListener {
        /**
         * Receives the id, name and icon URL of the tapped channel when a logged-in user taps a
         * cell; with no listener set, that tap does nothing.
         */
        void unSubcript(String channelId, String channelName, String logo);
    }

    private UnSubsriptListener mListener;
    public void setUnSubcriptListener(UnSubsriptListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the given list by reference without copying it. A null list would make the size log
     * line throw, even though getItemCount allows null.
     */
    public void setData(List<ChannelBean> subscripteList) {
        this.channelBeanList = subscripteList;
        KLog.i("channelBeanList.size:"+channelBeanList.size());
        notifyDataSetChanged();
    }

    /**
     * Removes only the first channel whose id matches; channelId must be non-null because equals
     * is called on it.
     */
    public void deleteChannelById(String channelId){
        int pos=0;
        boolean removed=false;
        // If nothing matches, the loop leaves pos equal to the list size, which is why the removed
        // flag, not pos, decides whether to notify.
        for(;pos<channelBeanList.size();pos++){
            if(channelId.equals(channelBeanList.get( pos).getId())){
                channelBeanList.remove(pos);
                removed=true;
                break;
            }
        }
        KLog.i("删除频道位置：pos="+pos);
        if(!removed){
            return;
        }
        notifyItemRemoved(pos);
        // Rebinding from pos to the end refreshes the cells that follow the removed one.
        notifyItemRangeChanged(pos, channelBeanList.size());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.channel_list_item, parent, false);
        RecyclerView.ViewHolder holder = new ChannelViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannelViewHolder((ChannelViewHolder) holder, position);
    }

    /**
     * The click listener reads the holder's current adapter position when clicked, so it stays
     * correct after moves and removals.
     */
    private void bindChannelViewHolder(final ChannelViewHolder holder, final int position) {
        final ChannelBean bean = channelBeanList.get(position);

        KLog.i("频道 position="+position+"|name="+bean.getName());
        // The unsubscribe icon is made visible on every bind, so recycled cells always show it.
        holder.delete.setVisibility(View.VISIBLE);

        String col = bean.getHostUserIcon();

        KLog.i("getHostUserIcon:"+bean.getHostUserIcon());

        // Loads through the application context, so the image request is not tied to the lifecycle
        // of mContext.
        Glide.with(AppApplication.getApp().getApplicationContext()).load(col)
                .centerCrop()
                .placeholder(R.drawable.channel_logo_default)
                .error(R.drawable.channel_logo_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .into(holder.coverIv);

        String programName = bean.getName();
        holder.programNameTv.setText(programName);
        holder.channel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i( "onClick:");
                // The logged-in branch leaves the list untouched; the listener's work must end in
                // deleteChannelById for the cell to go away.
                if (BizLogin.isLogin()) {
                    if (mListener != null) {
                        KLog.i("已登录时，直接调取消订阅接口");
                        mListener.unSubcript(bean.getId(), bean.getName(), bean.getHostUserIcon());
                    }
                } else {
                    KLog.i( "未登录时，删除本地频道");
                    int currentPos = holder.getAdapterPosition();
                    if (currentPos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Removal is followed by a full refresh rather than notifyItemRemoved, so
                    // every cell is rebound with its new position.
                    channelBeanList.remove(currentPos);
                    notifyDataSetChanged();
                    //保存修改的频道列表
                    BizSubscripteGuidAct.setChangeShareData(channelBeanList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, which setData could have stored.
        return channelBeanList == null ? 0 : channelBeanList.size();
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        View channel_view;
        RelativeLayout channelIv;
        RoundCornerImageView coverIv;
        TextView programNameTv;
        ImageView delete;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            channel_view =itemView.findViewById(R.id.channel);
            channelIv = (RelativeLayout) itemView.findViewById(R.id.channel_iv);
            coverIv = (RoundCornerImageView) itemView.findViewById(R.id.cover_iv);
            programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
            delete = (ImageView) itemView.findViewById(R.id.unsubscribe);
        }
    }


}
