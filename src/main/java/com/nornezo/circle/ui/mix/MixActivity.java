/*
 * Shows one topic as a set of tabs, with its id and name taken from the launching intent's extras
 * and the name used as the title. Tab titles and their matching values come from two parallel
 * string-array resources. The pager makes one MixListFragment per tab from the topic id and that
 * tab's value, and the tab strip is bound to the pager. The on-screen back button closes the
 * activity, while the system back key first goes to the video manager.
 */
package com.nornezo.circle.ui.mix;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.galnefen.player.manager.VideoViewManager;
import com.nornezo.circle.R;

/*
 *精彩页面的Activity
 * */
public class MixActivity extends AppCompatActivity {

    private Context mContext;

    ImageButton mBtnBack;
    TextView mTxtTitle;
    SlidingTabLayout mTabLayout;
    ViewPager mViewPager;
    private String[] mTitles;
    private String[] mTitlesVaule;
    private String id_2;//专题id
    private String name;//专题名称
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_topics);
        mContext = this;
        mTabLayout = (SlidingTabLayout) findViewById(R.id.mixpage_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.mixpage_viewpager);
        mBtnBack = (ImageButton) findViewById(R.id.mixpage_btn_back);
        mTxtTitle = (TextView) findViewById(R.id.mixpage_txt_title);
        initViews();
        setListener();
    }

    private void initViews() {
        //获取专题id和名字
        Bundle bundle =getIntent().getExtras();
        // getExtras() is null when the intent carries no extras, so callers must always supply
        // both "id" and "name".
        id_2 = bundle.getString("id");
        name = bundle.getString("name");
        mTxtTitle.setText(name);

        mTitles =getResources().getStringArray(R.array.live_titles);
        // Indexed in step with mTitles, so both arrays need the same length; getCount reads only
        // mTitles.
        mTitlesVaule = getResources().getStringArray(R.array.live_titles_vaule);
        // Keeps every tab's fragment alive, not just the default one page on each side, so
        // switching tabs doesn't rebuild their lists.
        mViewPager.setOffscreenPageLimit(mTitles.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {//调MixListFragment
               // The pager calls this only when it holds no fragment for the position; for
               // example, position 2 receives id_2 and mTitlesVaule[2].
               return MixListFragment.newInstance(id_2,mTitlesVaule[position]);
            }
            @Override
            public int getCount() {
                return mTitles.length;
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        // Runs after setAdapter so the tabs can be built from the adapter's page titles.
        mTabLayout.setViewPager(mViewPager);
    }

    private void setListener() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {//关闭当前界面
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // If the video manager handles the press and returns true, the press is used up and the
        // activity stays open.
        if (VideoViewManager.instance().onBackPressed()) return;
        super.onBackPressed();
    }

}
