/*
 * Shows the user's subscribed channels as one uniform row type, each with an icon, a name and a
 * click that opens the channel. refresh picks the data source by login state, either the local
 * subscription table or BizSubscripteGuidAct's shared data. It then hands the list to
 * setChannelBeanList, which replaces the contents under a lock and redraws. Row icons come from a
 * resource id when there is no icon URL, or from a resized network URL otherwise, both loaded with
 * Glide.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MySubscriptListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 3;

    public static final int CHANNEL_MORE = 1;  // 频道item

    private Context mContext;


    /**
     * The list object itself is never replaced; setChannelBeanList clears and refills it, so
     * iterations in progress work on a snapshot.
     */
    private List<ChannelBean> channelBeanList = new CopyOnWriteArrayList<>();

    /**
     * 是否是编辑模式
     */
    private boolean editEnable = false;


    public MySubscriptListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same channel row layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mysubscibe_channel_more_item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KLog.i("position="+position);
        // getItemViewType always returns CHANNEL_MORE, so every position goes to
        // bindChannelViewHolder.
        if (getItemViewType(position) == TYPE_HEADER) {
            // 头部无需绑定
        } else {
            bindChannelViewHolder((ChannelViewHolder) holder, position);
        }
    }



    @Override
    public int getItemCount() {
        return channelBeanList.size();
    }

    private void bindChannelViewHolder(ChannelViewHolder holder, int position) {

        final ChannelBean bean = channelBeanList.get(position);
        KLog.i("频道"+" position="+position+"|name="+bean.getName());

        // editEnable only switches the row background between the edit and normal colors.
        if (editEnable) {
            holder.channel_view.setBackgroundColor(mContext.getResources().getColor(R.color.channel_item_edit));
        } else {
            holder.channel_view.setBackgroundColor(mContext.getResources().getColor(R.color.channel_item_normal));
        }

        String host_user_icon = bean.getHostUserIcon();//保存网络图片的URL
        KLog.i("getHostUserIcon:"+bean.getHostUserIcon());
        // 45dp converted to pixels for this screen density, used as the target width when building
        // the resized icon URL.
        int with_icon = CommonUtil.dp2px(mContext, 45);
        int localIcon = bean.getLocalIcon();

        // The local resource is used only when there is no URL and the resource id is non-zero.
        // Any other case, including both being empty, takes the network branch.
        if (TextUtils.isEmpty(host_user_icon) && localIcon != 0) {
            //本地图片
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(localIcon).asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.coverIv);
        } else {
            //网络图片
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(host_user_icon, with_icon))
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(holder.coverIv);
        }

        String name = bean.getName();
        holder.programNameTv.setText(name);
        holder.channel_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bean captured at bind time decides which channel opens.
                GotoActivityHelper.clickChannel(mContext, bean);
            }
        });
    }

    public void setChannelBeanList(List<ChannelBean> channelBeanList) {
        // Locking on the adapter stops two callers from interleaving clear and addAll; the redraw
        // happens inside the same lock.
        synchronized (this) {
            this.channelBeanList.clear();
            // A null argument leaves the list empty, so the view shows no rows.
            if (null != channelBeanList) {
                this.channelBeanList.addAll(channelBeanList);
            }
            KLog.i("channelBeanList.size:" + this.channelBeanList.size());
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Logged-in users see subscriptions from the local database; otherwise the shared guide
        // data is shown.
        if (BizLogin.isLogin()) {
            //登录后从本地数据库读取订阅频道
            setChannelBeanList(SubscripteDao.getDao().getChannelList());
        } else {
            setChannelBeanList(BizSubscripteGuidAct.getShareData());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return CHANNEL_MORE;
    }

    /**
     * Static, so holders keep no reference to the adapter; all three views are looked up once per
     * inflated row.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView programNameTv;
        public ImageView coverIv;
        public View channel_view;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            channel_view = itemView.findViewById(R.id.channel);
            coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
            programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
        }
    }

}
