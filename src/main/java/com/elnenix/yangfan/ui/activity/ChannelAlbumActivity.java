/*
 * Shows one channel's albums. The channel id and an optional title come from the launching intent,
 * and a single ChannelAlbumFragment that receives that id is placed in a ViewPager through a small
 * pager adapter. The title bar shows the passed title or a default label, together with a back
 * button.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.adapter.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑界面
 */
public class ChannelAlbumActivity extends BaseActivity {
    /**
     * The default "1" is replaced by the intent extra whenever an intent exists, so it becomes
     * null if that extra is absent.
     */
    private String channelId = "1";
    private String titleName = "";
    private ViewPager mViewPager;
    private ChannelAlbumFragAdapter adapter;
    public static final String KEY_CHANNEL_ID = "key_channel_id";
    public static final String KEY_TITLE = "key_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_layout);
        if (getIntent() != null) {
            channelId = getIntent().getStringExtra(KEY_CHANNEL_ID);
            KLog.d("channelId=" + channelId);
            titleName = getIntent().getStringExtra(KEY_TITLE);
        }
        initView();
    }

    private void initView() {
        KLog.i();
        // An empty or null title from the intent falls back to the default album label.
        if (TextUtils.isEmpty(titleName)) {
            getTitleBar().setTitle("专辑");
        } else {
            getTitleBar().setTitle(titleName);
        }
        getTitleBar().enableBack();
        // The immersion title copies whichever title was just set.
        setImmersionTitle(getTitleBar().getTitle());
        mViewPager = findViewById(R.id.album_view);
        List<Fragment> fragments = new ArrayList<>();
        ChannelAlbumFragment albumFragment = new ChannelAlbumFragment();
        Bundle bundle = new Bundle();
        // The id is passed on under the same key that was used for the intent extra.
        bundle.putString(KEY_CHANNEL_ID, channelId);
        albumFragment.setArguments(bundle);
        fragments.add(albumFragment);
        adapter = new ChannelAlbumFragAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 页签FragmentPagerAdapter
     */
    class ChannelAlbumFragAdapter extends FragmentPagerAdapter {
        /**
         * The initial empty list is replaced by the constructor's list, which is the same list
         * instance built in initView.
         */
        List<Fragment> fragments = new ArrayList<>();

        ChannelAlbumFragAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position, String cacheKey) {
            KLog.i("position=" + position);
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

}
