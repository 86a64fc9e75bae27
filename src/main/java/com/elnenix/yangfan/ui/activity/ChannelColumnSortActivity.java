/*
 * Lets the user reorder channel columns in a three-column grid by long-press drag, then returns a
 * result to the caller. A long press starts the drag through ItemTouchHelper with a short
 * vibration and sets the adapter's long-press flag, which onFinishDrag clears before redrawing. A
 * tap reported by the adapter marks that column in CategoryDao and returns its position. The back
 * button and system back return KEY_BACK_FLAG instead. Every result carries KEY_SORT_CHANGE, taken
 * from state the adapter reports, and onPause asks the adapter to insertData.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.VibratorUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyItemTouchCallback;
import com.elnenix.yangfan.component.OnRecyclerItemClickListener;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.ui.adapter.ChannelColumnSortAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 排序
 */

public class ChannelColumnSortActivity extends BaseActivity implements MyItemTouchCallback.OnDragListener {
    /**
     * Extra keys for the result intent sent back to the caller.
     */
    public static final String KEY_COLUMN_POSITION = "key_columnp_osition";
    public static final String KEY_BACK_FLAG = "key_back_flag";
    public static final String KEY_SORT_CHANGE = "key_sort_change";

    private ImageView backBtn;
    private Intent mIntent;

    /**
     * Updated by the adapter through itemSetSortChange and copied into KEY_SORT_CHANGE on back.
     */
    public boolean isSortChange = false;
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;  // 关联recyclerView实现drag功能
    private ChannelColumnSortAdapter mRecycleAdapter;
    /**
     * Passed to the adapter as its data list; initData leaves it empty here.
     */
    private List<ColumnBean> mCategoryList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        KLog.i("BEGIN::");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channelclassfy_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        backBtn = (ImageView) findViewById(R.id.back_btn);

        // The launching intent itself is reused as the result intent, so extras the caller sent go
        // back along with the new ones.
        final Intent intent = mIntent = getIntent();
        initTitle();

        initData();

        mRecycleAdapter = new ChannelColumnSortAdapter(this,
                R.layout.classify_grid_item, mCategoryList, new ChannelColumnSortAdapter.ItemOnClickInterface() {
            @Override
            public void itemOnclick(boolean isSortChange, int position) {
                KLog.i("位置：" + position);
                // Uses the callback's own isSortChange argument, not the field, when writing
                // KEY_SORT_CHANGE below.
                CategoryDao.getDao().updateNewStatusById(mCategoryList.get(position).getId());
                intent.putExtra(KEY_COLUMN_POSITION, position);
                if (isSortChange) {
                    intent.putExtra(KEY_SORT_CHANGE, true);
                } else {
                    intent.putExtra(KEY_SORT_CHANGE, false);
                }
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void itemSetSortChange(boolean sortChange) {
                KLog.d("测试点击事件itemSetSortChange");
                isSortChange = sortChange;
            }
        });
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 3);

        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //设置固定大小
        recyclerView.setHasFixedSize(true);
        //设置自定义的adapter
        recyclerView.setAdapter(mRecycleAdapter);
        // 实现 拖拽移动 item
        itemTouchHelper = new ItemTouchHelper(
                new MyItemTouchCallback(mRecycleAdapter)
                        .setOnDragListener(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // A holder at position mCategoryList.size(), one past the last list entry, never
                // starts a drag.
                if (vh.getLayoutPosition() != mCategoryList.size()) {
                    mRecycleAdapter.setLongPressFlag(true);
                    // 长按时拖动 item
                    itemTouchHelper.startDrag(vh);
                    // Vibrates for 70 ms as feedback that the drag has begun.
                    VibratorUtil.Vibrate(ChannelColumnSortActivity.this, 70);//震动70ms
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                ColumnBean categoryTab = mCategoryList.get(vh.getLayoutPosition());
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid second tap is ignored, so the result is not set and finish called twice.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                } else {
                    mIntent.putExtra(KEY_BACK_FLAG, 1);
                    if (isSortChange) {
                        mIntent.putExtra(KEY_SORT_CHANGE, true);
                    } else {
                        mIntent.putExtra(KEY_SORT_CHANGE, false);
                    }
                    setResult(RESULT_OK, mIntent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onPause() {
        KLog.i();
        super.onPause();
        // Runs on every pause, after super.onPause, including the pause caused by finish.
        mRecycleAdapter.insertData();
    }

    @Override
    protected void onDestroy() {
        KLog.i();
        super.onDestroy();
    }

    private void initData() {

    }


    public void initTitle() {

    }

    @Override
    public void onFinishDrag() {
        // Clears the long-press flag and redraws every item once the drag ends.
        mRecycleAdapter.setLongPressFlag(false);
        mRecycleAdapter.notifyDataSetChanged();

    }

    @Override
    public void onBackPressed() {
        // Same result extras as the back button, set before the default back handling finishes the
        // activity.
        mIntent.putExtra(KEY_BACK_FLAG, 1);
        if (isSortChange) {
            mIntent.putExtra(KEY_SORT_CHANGE, true);
        } else {
            mIntent.putExtra(KEY_SORT_CHANGE, false);
        }
        setResult(RESULT_OK, mIntent);
        super.onBackPressed();

    }
}
