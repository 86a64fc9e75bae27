/*
 * Hosts a single HistoryFragment in a ViewPager and drives its edit mode from the title bar. The
 * edit button is added only when the stored user id or OAuth token is empty. It flips the
 * fragment's isEdit flag, swaps the title bar labels, and calls editProgram. In edit mode, the
 * back button toggles select-all on the fragment based on its current label; otherwise it finishes
 * the activity.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.ui.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class MyHistoryActivity extends BaseMineActvity {

    private ViewPager mViewPager;
    private MyFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_my_history));
        getTitleBar().enableBack();
        getTitleBar().setBack("", backListener);
        // Both values are read with an empty-string default, so a missing setting counts as empty.
        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String ticket = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(ticket)) {
            getTitleBar().enableRightBtn(getResources().getString(R.string.string_edit_btn), 0, editListener);
        }
        setImmersionTitle(getTitleBar().getTitle());

        initViews();
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        ArrayList<Fragment> views = new ArrayList<Fragment>();
        // This is the only page; the listeners later fetch it from the adapter at index 0.
        views.add(new HistoryFragment());
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),views);
        mViewPager.setAdapter(pagerAdapter);
    }

    View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeTitleView();
        }
    };

    View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Edit state lives in the fragment, so it is looked up on each click rather than kept
            // in the activity.
            HistoryFragment fragment = (HistoryFragment) pagerAdapter.getItem(0,"");
            if (fragment.isEdit) {
                if (getResources().getString(R.string.string_select_all_btn).equals(getTitleBar().getBackBtn().getText())) {
                    getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_un_select_btn));
                    fragment.selectAll(true);
                }else if (getResources().getString(R.string.string_un_select_btn).equals(getTitleBar().getBackBtn().getText())) {
                    getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_select_all_btn));
                    fragment.selectAll(false);
                }
            }else {
                finish();
            }
        }
    };

    private void changeTitleView() {
        HistoryFragment fragment = (HistoryFragment) pagerAdapter.getItem(0,"");
        // The activity only mirrors the fragment's flag in the title bar; editProgram then applies
        // the new flag to the fragment's list.
        if (fragment.isEdit ) {
            fragment.isEdit = false;
            getTitleBar().getBackBtn().setText("");
            getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back_selected, 0, 0, 0);
            getTitleBar().getRightBtn().setText(getResources().getString(R.string.string_edit_btn));
        }else {
            fragment.isEdit = true;
            getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_select_all_btn));
            getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
            getTitleBar().getRightBtn().setText(getResources().getString(R.string.string_cancel_btn));
        }
        fragment.editProgram();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected String getColumnName() {
        return getResources().getString(R.string.title_activity_my_history);
    }

}
