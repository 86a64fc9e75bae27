/*
 * Hosts a single ChannelManualFragment in a ViewPager under a title bar showing the intent's
 * title. The fragment is created in an instance initializer, so it exists before onCreate gives it
 * the channelId and menuId taken from the launching intent.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.adapter.FragmentPagerAdapter;

import java.util.ArrayList;

public class ChannelContentActivity extends BaseActivity {
    private String channelId;
    private String menuId;
    private String title;


    private ChannelManualFragment channelManualFragment;


    {
        channelManualFragment = new ChannelManualFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_manul_acivity_layoutt);
        Intent intent = getIntent();
        if (intent != null) {
            channelId = intent.getStringExtra("channelId");
            menuId = intent.getStringExtra("menuId");
            title = intent.getStringExtra("title");
        }

        // Arguments are set before initViews hands the fragment to the pager, which is when it
        // first gets attached.
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("menuId", menuId);
        channelManualFragment.setArguments(bundle);
        initTitle();
        initViews();
    }


    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
    }

    private void initTitle() {
        getTitleBar().setTitle(title);
        // The title bar's back action uses the normal back handling.
        getTitleBar().setBack("", new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 加入沉浸式布局
        setImmersionTitle(getTitleBar().getTitle());
    }

    private void initViews() {
        ArrayList<Fragment> listFragments = new ArrayList<Fragment>();
        listFragments.add(channelManualFragment);

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), listFragments);
        ViewPager viewpager = findViewById(R.id.vp_view);
        viewpager.setAdapter(adapter);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Two titles but one fragment; getPageTitle indexes this array by position, so more than
         * two pages would run past its end.
         */
        private String[] mTitles = {"节目", "资讯"};
        private ArrayList<Fragment> listFragments;


        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> listFragments) {


            super(fm);
            this.listFragments = listFragments;
        }

        @Override
        public Fragment getItem(int position, String tag) {

            // Returns the same fragment instance for a given position each time, ignoring tag.
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mTitles[position];
        }
    }
}
