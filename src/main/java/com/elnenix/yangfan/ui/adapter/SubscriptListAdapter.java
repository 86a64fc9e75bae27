/*
 * Shows the user's subscribed channels in a grid, with an optional full-width header at adapter
 * position 0 and, outside edit mode, a trailing "more channels" tile. Adapter positions become
 * list indexes through getDataRealPosition, which subtracts one when a header is set, and every
 * lookup into channelBeanList goes through it. setEditEnable and setEditDisable switch edit mode,
 * which removes or restores the tile, shows delete icons and turns taps into unsubscribes; drag
 * and swipe callbacks reorder or drop items. refresh loads from the database when logged in or
 * from local guest storage otherwise, and changeDateForList writes the current order back to the
 * same store.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyItemTouchCallback;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscribeMore;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 订阅的适配器
 *
 */
public class SubscriptListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        MyItemTouchCallback.ItemTouchAdapter {
    private Context mContext;

    //记录是否处于编辑状态，true:是；false:否
    private boolean editEnable = false;

    //区分 “更多频道”和普通的频道
    public final static int CHANNEL_NORMAL = 2;//普通频道
    /**
     * View types from getItemViewType: CHANNEL_MORE for the bean whose id is MORE_BTN_ID,
     * TYPE_HEADER for position 0 when a header is set, CHANNEL_NORMAL otherwise.
     */
    public final static int CHANNEL_MORE = 1;//“更多频道”

    //“更多频道”的id
    private final static String MORE_BTN_ID = "-999";

    //“更多频道”对象
    private ChannelBean moreBtnBean = null;

    //订阅列表适配器数据源(线程安全)
    private List<ChannelBean> channelBeanList = new CopyOnWriteArrayList<>();

    //取消订阅回调接口
    private UnSubsriptListener mListener;

    //—————————————–添加头布局————————————
    /**
     * 类型
     */
    public static final int TYPE_HEADER = 3;
    /**
     * 头布局
     */
    private View mHeaderView;

    /**
     * Sets the header and reports one row inserted at position 0; from then on every data index is
     * one less than its adapter position.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public SubscriptListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        KLog.i("fromPosition=" + fromPosition + "|toPosition=" + toPosition);
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(channelBeanList, getDataRealPosition(i), getDataRealPosition(i + 1));
            }

        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(channelBeanList, getDataRealPosition(i), getDataRealPosition(i - 1));
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int position) {

        channelBeanList.remove(getDataRealPosition(position));
        notifyItemRemoved(position);
    }

    public void setUnSubcriptListener(UnSubsriptListener unSubcriptListener) {
        mListener = unSubcriptListener;
    }

    /**
     * Entering edit mode removes the trailing more tile so it is not among the editable items,
     * then redraws every row so the delete icons and edit colours appear; a second call while
     * already editing does nothing.
     */
    public void setEditEnable() {
        KLog.i("editEnable=" + editEnable);
        if (!editEnable) {
            editEnable = true;
            removeMoreBtnItem();
            notifyDataSetChanged();
        }
    }

    /**
     * Leaving edit mode puts the more tile back at the end; addMoreBtnItem skips this if the tile
     * is already last, so the tile is never duplicated.
     */
    public void setEditDisable() {
        KLog.i("editEnable=" + editEnable);
        if (editEnable) {
            editEnable = false;
            addMoreBtnItem();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (isFullSpanType(recyclerView.getAdapter().getItemViewType(position)))
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Unknown types fall through to an EmptyViewHolder, so a holder is always returned.
        switch (viewType) {
            case CHANNEL_NORMAL:
                View channelNormalView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.subscibe_channel_item, parent, false);
                return new ChannelViewHolder(channelNormalView);
            case CHANNEL_MORE:
                View channelMoreView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.subscibe_channel_more_item, parent, false);
                return new ChannelMoreViewHolder(channelMoreView);
            case TYPE_HEADER:
                //返回一个布局，对应的Holder就是我们头布局的Holder
                return new Holder(mHeaderView);
            default:
                KLog.i("unknown viewType:" + viewType);
                break;

        }

        return new EmptyViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int relativePosition) {

        KLog.i("position=" + relativePosition);
        // 类型判定,如果是头布局类型，直接返回。他会自己处理
        if (getItemViewType(relativePosition) == TYPE_HEADER) {
            return;
        }

        // Holders are dispatched by class and receive the data index, not the adapter position.
        if (holder instanceof ChannelMoreViewHolder) {
            bindChannelMoreViewHolder((ChannelMoreViewHolder) holder,
                    getDataRealPosition(relativePosition));
        } else if (holder instanceof ChannelViewHolder) {
            bindChannelViewHolder((ChannelViewHolder) holder, getDataRealPosition(relativePosition));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data size when a header exists, since the header takes position 0.
        return (mHeaderView == null) ? channelBeanList.size() : channelBeanList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 位置判断
        if (position == 0 && mHeaderView != null) {
            return TYPE_HEADER;
        }

        // The type is decided by the bean's id, so every bean in the list needs a non-null id.
        String channelId = channelBeanList.get(getDataRealPosition(position)).getId();
        if (channelId.equals(MORE_BTN_ID)) {
            return CHANNEL_MORE;
        }

        return CHANNEL_NORMAL;
    }

    private boolean isFullSpanType(int viewType) {

        return viewType == TYPE_HEADER;
    }

    class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
            if (view == mHeaderView) {
            }
        }
    }

    /**
     * Converts an adapter position to a data index: with a header, position 3 maps to index 2;
     * without one the value is unchanged. onBindViewHolder and getItemViewType handle the header
     * position before calling this.
     */
    private int getDataRealPosition(int relativePosition) {
        int realPosition = (mHeaderView == null) ? relativePosition : relativePosition - 1;
        return realPosition;
    }

    /**
     * “更多频道”样式的绑定
     *
     * @param holder
     * @param position
     */
    private void bindChannelMoreViewHolder(ChannelMoreViewHolder holder, final int position) {

        //动态设置每个item的高度，避免只更新数据时item的高度有异常的问题。
        int channelWidth = CommonUtil.getDeviceSize(mContext).x * 1 / 3;
        // On a screen 1080 px wide this sets the tile height to 360 px.
        ViewGroup.LayoutParams channelMlp = holder.itemView.getLayoutParams();
        channelMlp.height = channelWidth;
        holder.itemView.setLayoutParams(channelMlp);

        final ChannelBean bean = channelBeanList.get(position);

        // The more tile always uses the fixed channel-all image, never shows a delete icon, and
        // opens the subscribe-more screen when tapped.
        holder.coverIv.setImageResource(R.drawable.channel_all_btn);
        holder.programNameTv.setText(bean.getName());
        holder.delete.setVisibility(View.INVISIBLE);

        holder.channel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KLog.i("点击“+”，进入订阅更多");
                BizSubscribeMore.startActivity(mContext);

            }
        });
    }

    /**
     * 绑定普通频道样式数据
     *
     * @param holder
     * @param position
     */
    private void bindChannelViewHolder(ChannelViewHolder holder, final int position) {
        //动态设置每个item的高度，避免只更新数据时item的高度有异常的问题。
        int channelWidth = CommonUtil.getDeviceSize(mContext).x * 1 / 3;
        ViewGroup.LayoutParams channelMlp = holder.itemView.getLayoutParams();
        channelMlp.height = channelWidth;
        holder.itemView.setLayoutParams(channelMlp);

        final ChannelBean bean = channelBeanList.get(position);
        KLog.i("频道 position=" + position + "|name=" + bean.getName());

        holder.channelIv.setVisibility(View.VISIBLE);
        // Edit mode shows the delete icon and the edit background; the other branch resets both,
        // so a recycled tile does not keep the edit look.
        if (editEnable) {
            holder.delete.setVisibility(View.VISIBLE);
            holder.channel_view.setBackgroundColor(
                    mContext.getResources().getColor(R.color.channel_item_edit));
        } else {
            holder.delete.setVisibility(View.INVISIBLE);
            holder.channel_view.setBackgroundColor(
                    mContext.getResources().getColor(R.color.channel_item_normal));
        }

        String logoUrl = bean.getHostUserIcon();
        KLog.i("getHostUserIcon:" + bean.getHostUserIcon());

        // Requests the logo resized to 40 dp in pixels; the default logo shows while loading and
        // when loading fails.
        int dp40 = CommonUtil.dp2px(mContext, 40);
        Glide.with(AppApplication.getApp().getApplicationContext())
                .load(ImageProcessHelper.getResizedWidthImgUrl(logoUrl, dp40)).centerCrop()
                .placeholder(R.drawable.channel_logo_default)
                .error(R.drawable.channel_logo_default)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .into(holder.coverIv);

        String channelName = bean.getName();
        holder.programNameTv.setText(channelName);

        holder.channel_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                KLog.i("onClick:");
                // Outside edit mode a tap opens the channel; in edit mode it unsubscribes.
                if (!editEnable) {
                    KLog.i("非编辑模式下，点击 频道-->进入频道详情");

                    GotoActivityHelper.clickChannel(mContext, bean);

                } else {
                    // Logged in, removal is handed to the listener and this list is not changed
                    // here.
                    if (BizLogin.isLogin()) {

                        if (mListener != null) {
                            KLog.i("已登录时，直接调取消订阅接口");
                            mListener.unSubcript(bean.getId(), bean.getName(), bean.getHostUserIcon());
                        }

                    } else {
                        KLog.i("未登录时，删除本地频道");
                        // As a guest the tile is removed at once, matched by equals on the bean,
                        // and the remaining list is saved as the local subscription set. The more
                        // tile is absent in edit mode, so it is not saved with them.
                        channelBeanList.remove(bean);
                        notifyDataSetChanged();
                        BizSubscripteGuidAct.setChangeShareData(channelBeanList);

                    }
                }

            }
        });

    }

    /**
     * Replaces the whole list under the adapter's lock; a null list gives an empty data set.
     * Outside edit mode the shared more tile is appended last, so 4 channels give 5 items, or 6
     * adapter positions with a header.
     */
    public void setChannelBeanList(List<ChannelBean> channelList) {
        synchronized (this) {

            channelBeanList.clear();

            if (channelList != null) {
                channelBeanList.addAll(channelList);
            }
            if (!editEnable) {
                channelBeanList.add(getMoreBtnBean());
            }

            KLog.i("channelBeanList.size:" + channelBeanList.size());
            notifyDataSetChanged();
        }
    }

    /**
     * 非编辑模式，列表末尾添加“更多按钮”
     */
    private void addMoreBtnItem() {

        // Appends the tile when the list is empty or its last item is not already the tile.
        if (channelBeanList.size() == 0 || !channelBeanList.get(channelBeanList.size() - 1)
                .getId().equals(MORE_BTN_ID)) {
            channelBeanList.add(getMoreBtnBean());
        }
    }

    /**
     * 编辑模式，移除末尾"更多按钮"item
     */
    private void removeMoreBtnItem() {

        // Removes the last item only when it is the tile.
        if (channelBeanList.size() > 0 && channelBeanList.get(channelBeanList.size() - 1)
                .getId().equals(MORE_BTN_ID)) {

            channelBeanList.remove(channelBeanList.size() - 1);

        }
    }

    /**
     * 列表最后一个item显示的是“更多”字样
     */
    private ChannelBean getMoreBtnBean() {
        // Created once and reused, so every list carries the same instance with id MORE_BTN_ID.
        if (moreBtnBean == null) {
            moreBtnBean = new ChannelBean();
            moreBtnBean.setId(MORE_BTN_ID);
            moreBtnBean.setName("更多频道");
        }
        return moreBtnBean;
    }

    /**
     * 保存到数据库
     */
    public void changeDateForList() {
        // Writes the current order to the database when logged in, or to local guest storage
        // otherwise, then redraws.
        for (int i = 0; i < channelBeanList.size(); i++) {
            KLog.d(channelBeanList.get(i).getName() + "---");
        }
        if (BizLogin.isLogin()) {
            SubscripteDao.getDao().updateChangeData(channelBeanList);
        } else {
            BizSubscripteGuidAct.setChangeShareData(channelBeanList);
        }

        notifyDataSetChanged();
    }

    /**
     * 刷新数据列表
     */
    public void refresh() {
        // Reloads from the same store changeDateForList writes to, going through
        // setChannelBeanList so the more tile is added when not editing.
        if (BizLogin.isLogin()) {
            setChannelBeanList(SubscripteDao.getDao().getChannelList());
        } else {
            setChannelBeanList(BizSubscripteGuidAct.getShareData());
        }
    }

    /**
     * ItemViewHolder初始化
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views of one channel tile; delete is the unsubscribe icon, visible only in edit mode.
         */
        public View channel_view;
        public RelativeLayout channelIv;
        public ImageView coverIv;
        public TextView programNameTv;
        public ImageView delete;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            channel_view = itemView.findViewById(R.id.channel);
            channelIv = (RelativeLayout) itemView.findViewById(R.id.channel_iv);
            coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
            programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
            delete = (ImageView) itemView.findViewById(R.id.unsubscribe);
        }
    }

    /**
     * 添加号“更多频道”样式的ViewHolder
     */
    class ChannelMoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looks up the same view ids as ChannelViewHolder, but in the more-channels layout.
         */
        View channel_view;
        RelativeLayout channelIv;
        ImageView coverIv;
        TextView programNameTv;
        ImageView delete;

        public ChannelMoreViewHolder(View itemView) {
            super(itemView);
            channel_view = itemView.findViewById(R.id.channel);
            channelIv = (RelativeLayout) itemView.findViewById(R.id.channel_iv);
            coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
            programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
            delete = (ImageView) itemView.findViewById(R.id.unsubscribe);
        }

    }

    //取消订阅
    public interface UnSubsriptListener {

        /**
         * Called with the tapped channel's id, name and logo when a logged-in user taps a tile in
         * edit mode.
         */
        void unSubcript(String channelId, String channelName, String channelLogo);
    }

}
