/*
 * Shows a list of channels in a RecyclerView, each row with a logo, a name, view and subscriber
 * counts, a summary and a subscribe button. Rows come from setData. The constructor also takes the
 * locally stored guest subscription list once, and onBindViewHolder checks it through
 * isBookedInPreference when the user is not logged in. Taps on a row and on the subscribe button
 * go to the SubscribeListener set with setSubscibrListener, and without one they do nothing. The
 * adapter never changes subscription state itself; it only reports the request.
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
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅频道的适配器
 *
 */

public class SubscribeChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows shown by the adapter; setData and clear replace its contents in place, so the list
     * object itself stays the same.
     */
    private List<ChannelBean> channelBeanList = new ArrayList<>();
    /**
     * Channels subscribed while logged out, taken once in the constructor and only read
     * afterwards, by isBookedInPreference.
     */
    private List<ChannelBean> shareChannelBeanList = new ArrayList<>();
    private SubscribeListener mListener;
    private Context mContext;

    public SubscribeChannelAdapter(Context context) {
        mContext = context;
        // Read once here: whatever list getShareData returns at construction is the one every
        // later guest-mode check uses.
        shareChannelBeanList = BizSubscripteGuidAct.getShareData();
        KLog.i("shareChannelBeanList.size=" + shareChannelBeanList.size());
        for (int x=0; x < shareChannelBeanList.size(); x++) {
            ChannelBean cbean = shareChannelBeanList.get(x);
            KLog.i("id=" + cbean.getId() + "|name=" + cbean.getName());
        }
    }

    /**
     * Copies the given channels into the adapter's own list and redraws all rows; an empty list
     * leaves the adapter empty, and channelBeans must not be null because addAll would throw.
     */
    public void setData(List<ChannelBean> channelBeans) {
        channelBeanList.clear();
        channelBeanList.addAll(channelBeans);
        KLog.i("channelBeanList.size=" + channelBeanList.size());
        notifyDataSetChanged();
    }

    /**
     * 根据id获取索引
     *
     * @param channelId
     * @return
     */
    public int getDataIndexByChannelId(String channelId) {
        // Returns the position of the first row whose id equals channelId, or -1 when the id is
        // empty, the list is empty or nothing matches; for example ids [a, b, b] with "b" give 1.
        // Positions match adapter positions because this adapter has no header row.
        int index = -1;

        if (!TextUtils.isEmpty(channelId)) {
            if (channelBeanList != null && channelBeanList.size() > 0) {
                int sz = channelBeanList.size();
                for (int i = 0; i < sz; i++) {
                    if (channelId.equals(channelBeanList.get(i).getId())) {
                        index = i;
                        break;
                    }
                }
            }
        }

        return index;
    }

    public void clear() {
        channelBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.subscribe_more_channel_item, parent, false);
        return new SubscribeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        KLog.i("position=" + position);
        SubscribeViewHolder subscribeViewHolder = (SubscribeViewHolder) holder;
        // position indexes channelBeanList directly; the click listeners below capture this
        // position and bean as they were at bind time.
        final ChannelBean bean = channelBeanList.get(position);

        subscribeViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that follows the previous one too quickly, as judged by
                // CommonUtil.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                if (mListener != null) {

                    mListener.onItemClick(position, bean);

                }
            }
        });

        //频道logo
        String logoUrl = bean.getHostUserIcon();
        KLog.i("频道logo:" + logoUrl);
        //先置空
        subscribeViewHolder.logo.setImageResource(0);

        // The logo is requested at the row's logo size in pixels, so the resized image URL matches
        // the view.
        int logoSize = mContext.getResources().getDimensionPixelSize(
                R.dimen.subscribe_more_item_logo_size);
        if (!TextUtils.isEmpty(logoUrl)) {

            // Loads through the application context, so the request is not tied to the activity's
            // lifecycle; the default logo shows while loading and on failure.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(logoUrl, logoSize)).centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(subscribeViewHolder.logo);

        } else {

            subscribeViewHolder.logo.setImageResource(R.drawable.channel_logo_default);

        }

        //频道名称
        String channelName = bean.getName();
        subscribeViewHolder.name.setText(channelName);

        //订阅人数、浏览数
        long pv = bean.getViewCount();
        int vv = bean.getSubscriptionCount();

        // Picks the text by which counts are non-negative: both, views only, or subscriptions
        // only; if both are negative the text stays empty. For example pv = -1 and vv = 20 takes
        // the third branch and shows only the subscription count.
        String subscribers = "";
        if (0L <= pv && vv >= 0) {
            subscribers = mContext.getResources().getString(R.string.channel_main_page_title_desc,
                    StringHelper.getUIFormatCount(pv), StringHelper.getUIFormatCount(vv));
        } else if (0L <= pv) {
            subscribers = mContext.getResources().getString(
                    R.string.channel_main_page_title_tv_visit, StringHelper.getUIFormatCount(pv));
        } else if (vv >= 0) {
            subscribers = mContext.getResources().getString(
                    R.string.channel_main_page_title_tv_order, StringHelper.getUIFormatCount(vv));
        }

        //设置浏览数
        subscribeViewHolder.descr.setText(subscribers);

        KLog.i("频道名称=" + channelName + "|订阅人数：" + vv);

        //订阅状态控制订阅按钮显示
        if (BizLogin.isLogin()) {
            //已登录
            KLog.i("已登录");
            // Logged in, the booked flag from the channel data decides the icons: booked shows
            // more and hides add, otherwise the reverse.
            boolean isBooked = bean.isBooked();
            //订阅状态
            if (isBooked) {
                //已订阅
                KLog.i("频道已订阅");
                subscribeViewHolder.more.setVisibility(View.VISIBLE);
                subscribeViewHolder.add.setVisibility(View.GONE);
            } else {
                //未订阅
                KLog.i("频道未订阅");
                subscribeViewHolder.more.setVisibility(View.GONE);
                subscribeViewHolder.add.setVisibility(View.VISIBLE);
            }
        } else {
            //未登录
            KLog.i("未登录");
            // Logged out, the row counts as subscribed when its id appears in the locally stored
            // guest list.
            if (isBookedInPreference(bean)) {
                //已订阅
                KLog.i("频道已订阅");
                subscribeViewHolder.more.setVisibility(View.VISIBLE);
                subscribeViewHolder.add.setVisibility(View.GONE);
            } else {
                //未订阅
                KLog.i("频道未订阅");
                subscribeViewHolder.more.setVisibility(View.GONE);
                subscribeViewHolder.add.setVisibility(View.VISIBLE);
            }
        }

        subscribeViewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                // Stops when checkLogin reports no login; any prompt shown to the user comes from
                // GotoActivityHelper.
                if (!GotoActivityHelper.checkLogin(mContext)) {
                    KLog.i("还未登录，不能订阅");
                    return;
                }

                if (mListener != null) {

                    // Operation code for the listener: 1 when the channel is not yet booked, 2
                    // when it is. The row is not updated here; it changes only when new data is
                    // set.
                    int optType = 1;
                    String channelId = bean.getId();
                    boolean isBooked = bean.isBooked();
                    if (isBooked) {
                        optType = 2;
                    } else {
                        optType = 1;
                    }
                    KLog.i("position=" + position + "|channel_id=" + channelId + "|type=" + optType);
                    //调取订阅接口
                    mListener.subsribe(position, bean.getId(), bean.getName(),
                            bean.getHostUserIcon(), optType);

                }
            }
        });

        //频道主题
        String theme = bean.getSummary();
        subscribeViewHolder.theme.setText(theme);
    }

    /**
     * 本地是否已订阅（用于游客模式）
     * @param bean
     * @return
     */
    private boolean isBookedInPreference(ChannelBean bean) {
        // Linear search matching by id; every stored bean needs a non-null id, since getId is
        // dereferenced before equals.
        boolean isBooked = false;
        for (int x=0; x < shareChannelBeanList.size(); x++) {
            ChannelBean obean = shareChannelBeanList.get(x);
            if (obean.getId().equals(bean.getId())) {
                isBooked = true;
                break;
            }
        }

        return isBooked;
    }

    //订阅接口回调
    public void setSubscibrListener(SubscribeListener subscibrListener) {
        mListener = subscibrListener;
    }

    /**
     * Implemented by the host screen: subsribe receives the row index, the channel fields and the
     * operation code from the add button; onItemClick receives the tapped row.
     */
    public interface SubscribeListener {

        void subsribe(int index, String chanelId, String channelName, String channelLogo, int opt);

        void onItemClick(int index, ChannelBean channelBean);

    }

    @Override
    public int getItemCount() {
        // The count is just the number of channels; no header or extra rows are added.
        int count = 0;
        if (channelBeanList != null) {
            count = channelBeanList.size();
        }
        KLog.i("count=" + count);
        return count;
    }

    /**
     * Keeps the row's views so onBindViewHolder does not look them up on every bind.
     */
    class SubscribeViewHolder extends RecyclerView.ViewHolder {
        private View contentView;
        private ImageView logo;
        private TextView name;
        private TextView descr;
        private TextView theme;
        private ImageView add;
        private ImageView more;

        public SubscribeViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            logo = (ImageView) itemView.findViewById(R.id.channel_logo);
            name = (TextView) itemView.findViewById(R.id.channel_name);
            descr = (TextView) itemView.findViewById(R.id.channel_descr);
            theme = (TextView) itemView.findViewById(R.id.channel_theme);
            add = (ImageView) itemView.findViewById(R.id.subscribe_btn);
            more = (ImageView) itemView.findViewById(R.id.more_icon);
        }
    }

}
