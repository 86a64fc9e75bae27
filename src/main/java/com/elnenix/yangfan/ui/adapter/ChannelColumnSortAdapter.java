/*
 * Shows a list of ColumnBean entries in a RecyclerView, each bound into a row inflated from the
 * layout id given to the constructor, and reorders them through drag and swipe callbacks from
 * MyItemTouchCallback. Entries with display equal to 1 get a pressed background and are locked:
 * onMove does nothing when either end is one of them. An accepted move sets moveSortFlag and
 * reports it via itemSetSortChange, and row clicks report the flag and position via itemOnclick.
 * Once the order has changed, insertData saves the current id order through SettingDao on the
 * calling thread.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyItemTouchCallback;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ColumnEntity;
import com.elnenix.yangfan.http.bean.ColumnBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelColumnSortAdapter extends RecyclerView.Adapter
        implements MyItemTouchCallback.ItemTouchAdapter {

    /**
     * The constructor replaces this with the caller's list, so moves and swipes change that list
     * in place.
     */
    private List<ColumnBean> results = new ArrayList<ColumnBean>();
    /**
     * Working lists filled and then cleared by each run of InsertDataRunnable.
     */
    private List<ColumnEntity> columnEntityList = new ArrayList<ColumnEntity>();
    List<String> sortedColumnIds = new ArrayList<String>();

    /**
     * Endpoints of the last accepted move, used by the focus listener to refresh the affected
     * rows.
     */
    private int froPos;
    private int toPos;
    /**
     * Set to true by the first accepted move; nothing in this class sets it back to false.
     */
    private boolean moveSortFlag = false;
    private List<String> posList = new ArrayList<String>();
    /**
     * Measured height of the most recently drawn row, set in the pre-draw listener.
     */
    private int itemHeight;
    private boolean longPressFlag = false;

    /**
     * Layout resource id that is inflated for each row.
     */
    private int src;
    private ItemOnClickInterface mInterface;
    private Context context;

    public interface ItemOnClickInterface {
        void itemOnclick(boolean moveSortFlag, int pos);

        void itemSetSortChange(boolean sortChangeFlag);
    }

    public void setItemPressBackGround(int background) {
    }

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    public ChannelColumnSortAdapter(Context context, int src, List<ColumnBean> results, ItemOnClickInterface mInterface) {
        this.src = src;
        this.context = context;
        this.results = results;
        this.mInterface = mInterface;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public Button isNewFlag;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.gridview_textview);
            isNewFlag = (Button) view.findViewById(R.id.isnew_flag);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(src, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder mHolder = (MyViewHolder) holder;
        // The same display flag blocks this entry from being moved in onMove.
        if (results.get(position).getDisplay() == 1) {
            mHolder.textView.setBackgroundResource(R.drawable.sort_press_shap);
        } else {
            mHolder.textView.setBackgroundResource(R.drawable.sort_item_shape);
        }

        if (results.get(position).getIsnew() == 1) {
            mHolder.isNewFlag.setVisibility(View.VISIBLE);
        } else {
            mHolder.isNewFlag.setVisibility(View.GONE);
        }
        try {
            // A listener is added on every bind. It records the measured row height for
            // getItemHeight, removes itself after that first draw, and returning true lets the
            // draw go ahead.
            mHolder.itemView.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            itemHeight = mHolder.itemView.getMeasuredHeight();
                            mHolder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
            // Returning false leaves touch events unconsumed, so click and long click handling
            // still receive them.
            mHolder.itemView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent arg1) {
                    if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                        KLog.i("测试点击事件MotionEvent.ACTION_DOWN");
                    } else if (arg1.getAction() == MotionEvent.ACTION_UP) {
                        KLog.d("测试点击事件MotionEvent.ACTION_UP");
                    } else if (arg1.getAction() == MotionEvent.ACTION_CANCEL) {
                        KLog.d("测试点击事件MotionEvent.ACTION_CANCEL");
                        boolean flag = longPressFlag;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            KLog.e(e);
        }
        // Returning false leaves the long press unconsumed.
        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                return false;
            }
        });
        // When a row loses focus, rebinds every row between the last move's endpoints, inclusive.
        // For example, froPos 2 and toPos 5 give notifyItemRangeChanged(2, 4), which covers rows 2
        // to 5.
        mHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (froPos < toPos) {
                        KLog.i("change位置：" + froPos);
                        notifyItemRangeChanged(froPos, Math.abs(froPos - toPos) + 1);
                    } else {
                        notifyItemRangeChanged(toPos, Math.abs(froPos - toPos) + 1);
                    }
                }
            }
        });

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Moves shift rows without rebinding, so the live adapter position is read instead
                // of the bound one; NO_POSITION during a pending layout is ignored.
                int currentPos = mHolder.getAdapterPosition();
                if (currentPos == RecyclerView.NO_POSITION) {
                    return;
                }
                mInterface.itemOnclick(moveSortFlag, currentPos);
            }
        });
        mHolder.textView.setText(results.get(position).getName());
        // Tags the row with the entry id.
        mHolder.itemView.setTag(results.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Moves an entry by swapping adjacent pairs, so the entries in between shift by one. Moving 1
     * to 3 swaps (1,2) and then (2,3): the entry ends up at 3, and the former entries at 2 and 3
     * move to 1 and 2. The move is rejected if either end has display equal to 1.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        boolean displayPressed = false;
        if (results.get(fromPosition).getDisplay() == 1) {
            displayPressed = true;
        }
        if (results.get(toPosition).getDisplay() == 1) {
            displayPressed = true;
        }
        if (!displayPressed) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(results, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(results, i, i - 1);
                }
            }
            new ArrayList<String>();

            // The endpoints and flag are recorded only for accepted moves.
            notifyItemMoved(fromPosition, toPosition);
            toPos = toPosition;
            froPos = fromPosition;
            moveSortFlag = true;
            mInterface.itemSetSortChange(moveSortFlag);
        }
    }

    @Override
    public void onSwiped(int position) {
        results.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * Collects the ids in the current order and saves them through SettingDao, then clears both
     * working lists so the next run starts empty. The entity list is only counted for logging.
     */
    private class InsertDataRunnable implements Runnable {
        @Override
        public void run() {
            KLog.i();
            for (int i = 0; i < results.size(); i++) {
                ColumnBean bean = results.get(i);
                ColumnEntity entity = new ColumnEntity(bean);
                columnEntityList.add(entity);
                sortedColumnIds.add(bean.getId());
            }
            KLog.i(sortedColumnIds.toString());
            KLog.i("sortedColumnIds.size=" + sortedColumnIds.size());
            KLog.i("columnEntityList.size=" + columnEntityList.size());
            SettingDao.getDao().insertSortedColumnIds(sortedColumnIds);
            columnEntityList.clear();
            sortedColumnIds.clear();
        }
    }

    public void insertData() {
        if (moveSortFlag) {
            // run() is called directly, so the save happens on the calling thread; it is skipped
            // when no move was accepted.
            new InsertDataRunnable().run();
        }
    }

    public void setLongPressFlag(boolean flag) {
        longPressFlag = flag;
    }
}
