/*
 * Shows audio items from ColumnContentBean in a RecyclerView with a single row type, keeping seen
 * ids in idList so that an id already shown is dropped from later batches. setData with loadMore
 * false replaces the list, setData with loadMore true puts new items in front, and addData appends
 * them. Each batch that adds anything is reported to the DataChangeListener with the whole list.
 * mAudioMap keeps the holder last bound for each id, so updateItemByDataID can redraw play state
 * directly while updateItemByDataIndex goes through a normal rebind.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.floatView.audioFloatView.DataChangeListener;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.viewholder.CommAudioItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommAudioListAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType always returns this value, so onCreateViewHolder always inflates an audio
     * row.
     */
    private static final int ITEM_VIEW_TYPE_COMM_AUDIO = 24;

    private Context mContext;
    private List<ColumnContentBean> dataList = new ArrayList<ColumnContentBean>();
    private List<String> idList = new ArrayList<>();//用于对数据去重
    /**
     * Filled in onBindViewHolder. A recycled holder stays under every id it was bound to until
     * that entry is overwritten, and no entry is removed here.
     */
    private Map<String, CommAudioItemViewHolder> mAudioMap = new HashMap<>();

    private CommAudioItemViewHolder.CommAudioClickListener commAudioClickListener = null;
    /**
     * 列表类型
     */
    private int listType = -1;


    public CommAudioItemViewHolder.CommAudioClickListener getCommAudioClickListener() {
        return commAudioClickListener;
    }

    public void setCommAudioClickListener(CommAudioItemViewHolder.CommAudioClickListener commAudioClickListener) {
        this.commAudioClickListener = commAudioClickListener;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public CommAudioListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_VIEW_TYPE_COMM_AUDIO) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.comm_audio_list_item, viewGroup, false);
            holder = new CommAudioItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder != null && holder instanceof CommAudioItemViewHolder) {
            final ColumnContentBean dataBean = dataList.get(position);
            CommAudioItemViewHolder vh = (CommAudioItemViewHolder) holder;
            // Registers this holder under the bean's id so that play-state updates can reach it
            // without a full rebind.
            mAudioMap.put(dataBean.getId(), vh);
            vh.bindCommDataViewHolder(mContext, position, vh, dataBean, getListType(),
                    isPlayingItem(position, dataBean), false, commAudioClickListener);
        }
    }

    /**
     * 判断当前Item项是否被点击播放
     */
    private boolean isPlayingItem(int itemIndex, ColumnContentBean itemData) {
        // The click listener decides the playing state; without a listener, or for a null bean,
        // every row is drawn as not playing.
        if (commAudioClickListener != null && itemData != null) {
            return commAudioClickListener.isPlayingItem(itemIndex, itemData.getType(), itemData);
        } else {
            return false;
        }
    }

    /**
     * 根据索引更新Item
     */
    public void updateItemByDataIndex(int itemIndex) {
        KLog.d("updateItemByDataIndex : " + itemIndex);
        notifyItemChanged(itemIndex);
    }

    /**
     * 根据数据id更新数据
     */
    public void updateItemByDataID(String dataID, boolean login) {
        KLog.d("updateItemByDataID : " + dataID);
        // Ids with no bound holder are ignored. The holder is updated in place and no notify is
        // sent.
        if (mAudioMap.containsKey(dataID)) {
            CommAudioItemViewHolder item = mAudioMap.get(dataID);
            item.updatePlayState(mContext, dataID, getListType(), login);
        }
    }

    /**
     * 根据索引删除列表中的数据项
     */
    public void updateItemAfterDelData(int position) {
        // Only dataList shrinks; the id stays in idList, so a later addData or loadMore setData
        // skips that item until setData with loadMore false resets the ids.
        if (position < getItemCount()) {
            dataList.remove(position);
            notifyDataSetChanged();
        }

    }

    /**
     * 全部删除后更新
     */
    public void updateAfterClearAll() {
        // As with single deletion, idList keeps all its ids.
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE_COMM_AUDIO;
    }

    public ColumnContentBean getItemData(int position) {
        // Returns null past the end instead of throwing.
        if (null != dataList && position < dataList.size()) return dataList.get(position);
        return null;
    }

    public void setData(List<ColumnContentBean> data, boolean loadMore) {
        // A fresh load clears both lists, so ids that were seen before can appear again.
        if (!loadMore) {
            dataList.clear();
            idList.clear();
        }
        if (data != null && data.size() > 0) {
            KLog.i(data.size());
            int len = data.size();
            List<ColumnContentBean> filterList = new ArrayList<ColumnContentBean>();
            for (int i = 0; i < len; i++) {
                ColumnContentBean bean = data.get(i);
                // Example: idList holds a and data is [a, b, null, b]. a is skipped as known, b is
                // kept and recorded, null is skipped, and the second b is skipped because it was
                // just recorded, so only [b] is added.
                if (bean != null && !idList.contains(bean.getId())) {
                    idList.add(bean.getId());//记录id
                    filterList.add(bean);
                }
            }
            if (filterList.size() > 0) {
                // Inserts the batch at index 0, ahead of the existing rows, keeping the batch's
                // own order.
                dataList.addAll(0, filterList);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataUpdate(dataList);
                }
            }
        }

        // Notifies even when nothing was added, so a cleared list still redraws as empty.
        notifyDataSetChanged();
    }

    public void addData(List<ColumnContentBean> data) {
        if (data != null && data.size() > 0) {
            KLog.i(data.size());
            int len = data.size();
            List<ColumnContentBean> filterList = new ArrayList<ColumnContentBean>();
            for (int i = 0; i < len; i++) {
                ColumnContentBean bean = data.get(i);
                if (bean != null && !idList.contains(bean.getId())) {
                    idList.add(bean.getId());//记录id
                    filterList.add(bean);
                }
            }
            if (filterList.size() > 0) {
                // Appends at the end, unlike setData, which prepends.
                dataList.addAll(filterList);
                if (mDataChangeListener != null) {
                    mDataChangeListener.onDataUpdate(dataList);
                }
            }
        }


        notifyDataSetChanged();

    }

    /**
     * Returns the live list; changes made through it bypass idList and the notifications.
     */
    public List<ColumnContentBean> getData() {
        return dataList;
    }

    private DataChangeListener mDataChangeListener;//数据发生变化时回调此

    public void setDataChangeListener(DataChangeListener listener) {
        this.mDataChangeListener = listener;
    }
}
