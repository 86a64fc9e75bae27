/*
 * Shows a single list fragment inside a ViewPager under a title bar supplied by the base activity.
 * onCreate sets the layout, then initViews gives the fragment its arguments and installs a
 * one-page adapter. Only after that are the title text and the icon-only back button set up.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.module.ListModuleFragment;
import com.elnenix.yangfan.ui.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class TopicActivity extends BaseMineActvity {

    /**
     * Created with the activity and configured once in initViews before the adapter attaches it.
     */
    private ListModuleFragment topicFragment = new ListModuleFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // initViews looks up vp_view, so it must run after setContentView has inflated the layout.
        initViews();
        initTitle();
        normalTitle();
    }

    @Override
    protected String getColumnName() {
        return getResources().getString(R.string.title_activity_yz_topic);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    private void initTitle(){
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_yz_topic));
        setImmersionTitle(getTitleBar().getTitle());
    }

    private void initViews(){
        //数据
        Bundle data = new Bundle();
        // These keys are read by the list fragment: a module type of 9, the in-ViewPager flag, an
        // empty parent id and a fixed module id together choose what the list loads.
        data.putInt(BaseChannelListFragment.MODULE_TYPE, 9);
        data.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, true);
        data.putString(BaseModuleListFragment.PARENT_ID, "");
        data.putString(BaseModuleListFragment.MODULE_ID, "40288db46030291b0160304618c60049");

        // Both setOnlyList and setArguments are called before the fragment goes into the adapter,
        // because arguments can only be set before the fragment is attached.
        topicFragment.setOnlyList(true);
        topicFragment.setArguments(data);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(topicFragment);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_view);
        // The adapter gets a list holding just this one fragment, so the pager has exactly one
        // page.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    }

    private void normalTitle() {
        getTitleBar().enableBack();
        // The text is cleared and a drawable is placed at the left, so the back button shows only
        // an icon.
        getTitleBar().getBackBtn().setText("");
        getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds
                (R.drawable.btn_back_selected, 0, 0, 0);
    }
}
