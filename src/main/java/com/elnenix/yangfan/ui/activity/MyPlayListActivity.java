/*
 * Shows the user's play list as two fixed tabs in a view pager, one for what is playing and one
 * for history. initColumns builds the two column entries, and loadColumns then hands them to a
 * SectionAdapter bound to the pager and the tab strip. The title bar's right button opens a
 * confirmation dialog. Confirming calls cleanAll on the fragment of the tab shown at that moment.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.galnefen.android.flycoTabLayout.listener.OnTabSelectListener;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ScrollableViewPager;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的播单
 *
 */
public class MyPlayListActivity extends BaseActivity {

    protected ScrollableViewPager viewPager = null;
    protected SlidingTabLayout tabLayout = null;
    protected SectionAdapter columnAdapter = null;
    /**
     * Holds the tab definitions that loadColumns passes to the adapter, so it must be filled
     * first.
     */
    private List<ColumnBean> columnList = new ArrayList<ColumnBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_playlist);
        getTitleBar().setTitle(getResources().getString(R.string.me_songlist_title));
        getTitleBar().enableBack();
        // editListener is set when the object is built, so it is already non-null when onCreate
        // passes it here.
        getTitleBar().enableRightBtn(getResources().getString(R.string.playlist_delete_all), 0, editListener);
        setImmersionTitle(getTitleBar().getTitle());
        initViews();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }


    private void initViews() {
        viewPager = (ScrollableViewPager) findViewById(R.id.view_pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Columns must exist before loadColumns builds the adapter from them.
        initColumns();
        loadColumns();
    }

    /**
     * Clearing first means another call rebuilds exactly two entries instead of adding duplicates.
     * The tabs differ only in id, name and column type, 0 or 1.
     */
    private void initColumns() {
        if (columnList != null) {
            columnList.clear();
            ColumnBean comuColumn = new ColumnBean();
            comuColumn.setId("1");
            comuColumn.setStyle(-104);
            comuColumn.setName(getString(R.string.playlist_column_playing));
            comuColumn.setColumnType(0);
            columnList.add(comuColumn);

            ColumnBean columnBean = new ColumnBean();
            columnBean.setId("2");
            columnBean.setStyle(-104);
            columnBean.setName(getString(R.string.playlist_column_histroy));
            columnBean.setColumnType(1);
            columnList.add(columnBean);
        }
    }


    protected void loadColumns() {
        try {
            // A previous adapter has its fragments cleared before a new adapter takes its place.
            if(columnAdapter != null){
                //清除所有的Fragment
                columnAdapter.clearAllFragmentByTagName();
            }
            columnAdapter = new SectionAdapter(getSupportFragmentManager());
            columnAdapter.setManualRefreshEnabled(true);
            columnAdapter.setModuleInPingDao(0);
            columnAdapter.setData(columnList);
            if (viewPager != null) {
                viewPager.setAdapter(columnAdapter);
            }
            if (tabLayout != null) {
                // The tab strip is bound only after the pager has its adapter. Any exception in
                // this block is logged and swallowed.
                tabLayout.setViewPager(viewPager);
            }
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * 获取当前的Fragment
     */
    private Fragment getCurrentFragment(){
        // Returns null when the pager or its adapter is missing; otherwise it returns the
        // adapter's primary item.
        if(viewPager != null && viewPager.getAdapter() != null){
            return ((SectionAdapter)viewPager.getAdapter()).getCurrentPrimaryItem();
        }
        return null;
    }

    View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showCleanAllDialog();
        }
    };

    /**
     * 清空所有数据
     */
    private void deleteAllData() {
        // The current tab's fragment must be a PlayListFragment for the cast to succeed. With no
        // fragment, nothing is cleared.
        Fragment fragment = getCurrentFragment();
        if(fragment != null){
            ((PlayListFragment)fragment).cleanAll();
        }
    }

    /**
     * 显示清空所有的对话框
     */
    private void showCleanAllDialog(){
        // A new dialog is built on each click. Only the positive button clears data; the cancel
        // button runs no code of its own.
        CommonDialog mCleanAllDialog = new CommonDialog(this);
        mCleanAllDialog.setMessage(R.string.playlist_delete_all_dialog_hit);
        mCleanAllDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                deleteAllData();
            }
        },R.string.playlist_delete_all_dialog_btnok);
        mCleanAllDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {

            }
        }, R.string.btn_cancle);
        mCleanAllDialog.showDialog();

        KLog.d("清除对话框确认对话框");
    }

    @Override
    public boolean isNeedShowFloat() {
        return true;
    }

}
