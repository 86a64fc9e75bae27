/*
 * Feeds a RecyclerView with an optional banner row at adapter position 0, built from
 * focusPicBeanList, followed by one row per ProgramBean. getItemCount, getItemViewType,
 * onBindViewHolder and setItemBookStatus all account for that row: the first three add or subtract
 * one while banner data exists, and the bind and update paths do it through getDataRealPosition.
 * Programs are replaced with setProgramBeanList or appended with addProgramBeanList, which skips
 * ids already recorded in programIds. The banner's pager adapter is captured only when row 0 is
 * bound, so the auto-skip start and stop calls do nothing until then, and setFocusPicBeanList uses
 * that reference to choose between pushing data and notifying an insert or removal.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.http.bean.AdBeanNewItem;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.activity.FocusPicViewHolder;
import com.elnenix.yangfan.ui.viewholder.BookViewHolder;
import com.elnenix.yangfan.ui.viewholder.LiveViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直播专区子频道适配器
 */
public class LiveSectionListAdapter extends BaseRecyclerViewAdapter {
    private Context mContext;
    private BookCallback callback;
    private static final int ITEM_VIEW_TYPE_LIVE = 301;
    private static final int ITEM_VIEW_TYPE_BOOK = 302;
    private static final int ITEM_VIEW_TYPE_FOCUS = 303;
    /**
     * Written only inside synchronized(this) blocks but read without the lock by getItemCount and
     * the bind methods; copy-on-write makes each single add, clear or set atomic for those
     * readers.
     */
    private List<ProgramBean> programBeanList = new CopyOnWriteArrayList<>();
    private List<AdBeanNewItem> focusPicBeanList = new CopyOnWriteArrayList<>();

    /**
     * Ids of the programs currently held; addProgramBeanList checks each new bean against it with
     * a linear contains, and setProgramBeanList rebuilds it from scratch.
     */
    private List<String> programIds = new ArrayList<>();// 为了排除重复数据

    public void setCallback(BookCallback callback) {
        this.callback = callback;
    }

    /**
     * Handed to each BookViewHolder together with the row's adapter position; setItemBookStatus
     * likewise takes an adapter position, not a data index.
     */
    public interface BookCallback {
        void onBookProgram(int position, int isBook, String programId);
    }

    public LiveSectionListAdapter(Context context) {
        mContext = context;
    }

    public int getDataSize() {
        return programBeanList.size();
    }

    /**
     * 直播专区栏目内容
     * @param programBeanList
     */
    public void setProgramBeanList(List<ProgramBean> programBeanList) {
        // Replaces the programs wholesale and refreshes every row; unlike addProgramBeanList it
        // does not drop duplicate ids, it only records them. A null list empties the programs but
        // leaves the banner row.
        synchronized (this) {
            this.programBeanList.clear();
            programIds.clear();
            if (programBeanList != null) {
                for (int i = 0; i < programBeanList.size(); i++) {
                    ProgramBean bean = programBeanList.get(i);
                    programIds.add(bean.getId());
                }
                this.programBeanList.addAll(programBeanList);
            }
            KLog.d("programBeanList.size:" + this.programBeanList.size());
            notifyDataSetChanged();
        }
    }

    public void addProgramBeanList(List<ProgramBean> programBeanList){
        synchronized (this) {
            int itemCountOld = this.programBeanList.size();
            // Adapter position of the first appended row: old count plus one when the banner
            // occupies row 0. Example: banner shown, 10 programs, a batch of 5 with 1 known id
            // gives pos 11 and itemCount 4, so rows 11 to 14 are inserted.
            int pos = this.programBeanList.size() + (hasFocusData() ? 1 : 0);
            int itemCount = 0;
            // A null or empty batch changes nothing and sends no notification.
            if (programBeanList != null && programBeanList.size() > 0) {
                for (int i = 0; i < programBeanList.size(); i++) {
                    ProgramBean bean = programBeanList.get(i);
                    if (!programIds.contains(bean.getId())) {
                        programIds.add(bean.getId());
                        this.programBeanList.add(bean);
                    } else {
                        KLog.i("排除重复数据："+bean.getId()+" | "+bean.getProgramName());
                    }
                }
                itemCount = this.programBeanList.size() - itemCountOld;
                notifyItemRangeInserted(pos, itemCount);
                // Refreshes the row that was last before the append; only done when programs
                // existed, since otherwise pos - 1 would be the banner row or -1.
                if (itemCountOld > 0)
                    notifyItemChanged(pos - 1);
            }
        }
    }

    /**
     * 直播专区焦点图
     * @param focusPicBeanList
     */
    public void setFocusPicBeanList(List<AdBeanNewItem> focusPicBeanList) {
        synchronized (this) {
            // Taken before the list is cleared, so the decision below compares old and new
            // emptiness.
            boolean hadFocus = hasFocusData();
            this.focusPicBeanList.clear();
            if (focusPicBeanList != null) {
                this.focusPicBeanList.addAll(focusPicBeanList);
            }
            KLog.d("focusPicBeanList.size:" + this.focusPicBeanList.size());
            // A null pager adapter means no focus row has been bound yet, so row 0 is inserted when
            // the list turns non-empty and removed when it turns empty.
            if (mFocusPicsPagerAdapter == null) {
                if (!hadFocus && this.focusPicBeanList.size() > 0) {
                    notifyItemInserted(0);
                } else if (hadFocus && this.focusPicBeanList.size() == 0) {
                    notifyItemRemoved(0);
                }
            } else {
                // When a bound pager adapter exists it just receives the new data; if the data is
                // now empty the banner row is removed and the reference dropped, so auto-skip
                // calls become no-ops and the next non-empty list takes the notifyItemInserted
                // path.
                mFocusPicsPagerAdapter.setList(this.focusPicBeanList);
                if (this.focusPicBeanList.size() == 0) {
                    notifyItemRemoved(0);
                    mFocusPicsPagerAdapter = null;
                }
            }
        }
    }

    private boolean hasFocusData() {
        return focusPicBeanList.size() > 0;
    }

    private FocusPicsPagerAdapter mFocusPicsPagerAdapter;

    public void startFocusPicsAutoSkip() {
        if (null!=this.mFocusPicsPagerAdapter){
            this.mFocusPicsPagerAdapter.start();
        }
    }

    public void stopFocusPicsAutoSkip() {
        if (null!=this.mFocusPicsPagerAdapter){
            this.mFocusPicsPagerAdapter.stop();
        }
    }

    /**
     * pos is an adapter position; it is converted and ignored when outside the programs, e.g. pos
     * 0 with a banner maps to -1. Only isBook changes, so the row keeps the layout its status
     * chose.
     */
    public void setItemBookStatus(int pos, int isBook) {
        synchronized (this) {
            final int dataPos = getDataRealPosition(pos);
            if (dataPos < 0 || dataPos >= programBeanList.size()) return;
            ProgramBean bean = programBeanList.get(dataPos);
            bean.setIsBook(isBook);
            programBeanList.set(dataPos, bean);
            notifyItemChanged(pos);
        }
    }

    private View inflate(ViewGroup parent, int id) {
        return LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // 焦点图放在第0位
        if (position == 0 && hasFocusData()) {
            return ITEM_VIEW_TYPE_FOCUS;
        }
        // With a banner, position 3 reads program index 2; without one, index 3.
        ProgramBean item = this.programBeanList.get(getDataRealPosition(position));
        // 状态1为预告，显示预约布局
        if (item.getStatus() == 1) {
            return ITEM_VIEW_TYPE_BOOK;
        } else {
            return ITEM_VIEW_TYPE_LIVE;
        }
    }

    /**
     * 把adapter的position转换成数据列表中的position
     * @param pos adapter的position
     * @return 数据列表中的position
     */
    private int getDataRealPosition(int pos) {
        // Example: with a banner, adapter position 1 gives data index 0; position 0 gives -1,
        // which callers must not use as an index.
        return pos - (hasFocusData() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_VIEW_TYPE_LIVE:
                LiveViewHolder liveViewHolder = new LiveViewHolder(parent);
                return liveViewHolder;
            case ITEM_VIEW_TYPE_BOOK:
                View bv = inflate(parent, R.layout.live_section_book_item);
                BookViewHolder bookViewHolder = new BookViewHolder(bv);
                return bookViewHolder;
            case ITEM_VIEW_TYPE_FOCUS:
                FocusPicViewHolder viewHolder = new FocusPicViewHolder(parent);
                return viewHolder;
            default:
                // Only the three type constants returned by getItemViewType reach this switch.
                throw new IllegalArgumentException("Wrong viewType:" + viewType);
        }
    }

    /**
     * Wraps a program as the ColumnContentBean the view holders bind, carrying the same id; a null
     * bean gives null.
     */
    private ColumnContentBean revertData(ProgramBean bean) {
        ColumnContentBean originalBean = null;
        if (null != bean) {
            originalBean = new ColumnContentBean();
            originalBean.setId(bean.getId());
            // 类型2为节目
            originalBean.setType(2);
            originalBean.setContentBean(bean);
        }
        return originalBean;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KLog.d(position);
        if (holder instanceof LiveViewHolder) {
            LiveViewHolder liveHolder = (LiveViewHolder)holder;
            liveHolder.bindProgramData(mContext, revertData(programBeanList.get(getDataRealPosition(position))), isScrolling);
        } else if (holder instanceof BookViewHolder) {
            BookViewHolder bookViewHolder = (BookViewHolder)holder;
            bookViewHolder.bindBookViewHolder(mContext, revertData(programBeanList.get(getDataRealPosition(position))), bookViewHolder, position, callback, false);
        } else if (holder instanceof FocusPicViewHolder) {
            FocusPicViewHolder focusViewHolder = (FocusPicViewHolder)holder;
            bindFocusPicViewHolder(focusViewHolder);
        }
    }

    private void bindFocusPicViewHolder(FocusPicViewHolder holder) {
        KLog.d();
        // A recycled focus holder keeps its ViewPager adapter, so that one is reused and only
        // refreshed; a new pager adapter is created, attached and registered as page listener once
        // per ViewPager, so listeners do not pile up on rebinds.
        if (holder.viewPager.getAdapter() == null) {
            mFocusPicsPagerAdapter = new FocusPicsPagerAdapter(holder.viewPager, holder.indicators ,holder.titleTv);
            holder.viewPager.setAdapter(mFocusPicsPagerAdapter);
            holder.viewPager.addOnPageChangeListener(mFocusPicsPagerAdapter);
            mFocusPicsPagerAdapter.setList(focusPicBeanList);
        } else {
            mFocusPicsPagerAdapter = (FocusPicsPagerAdapter) holder.viewPager.getAdapter();
            mFocusPicsPagerAdapter.setList(focusPicBeanList);
        }
    }

    @Override
    public int getItemCount() {
        // The banner counts as one row however many pictures it holds.
        return programBeanList.size() + (hasFocusData() ? 1 : 0);
    }

    /**
     * 自定义Decoration，为每个Item添加竖向的space
     */
    public static class LinearItemDecoration extends DividerItemDecoration {
        private LiveSectionListAdapter mAdapter;

        public LinearItemDecoration(Context context, int orientation, int size, LiveSectionListAdapter adapter) {
            super(context, orientation, size);
            mAdapter = adapter;
        }

        /**
         * Every non-negative position gets vertical space, the banner row included.
         */
        @Override
        protected boolean needVerticalSpace(RecyclerView parent, int position, View view) {
            return position >= 0;
        }
    }
}
