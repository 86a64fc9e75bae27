/*
 * Shows the user's subscription list as the only page of a ViewPager and switches the title bar
 * between a normal state and an edit state. The right button labelled "编辑" puts the fragment into
 * edit mode, and the "完成" button returns it to normal mode. The fragment reports its own mode
 * changes back through the changeTitleBar callback. An intent extra can open the screen in edit
 * mode directly. Leaving the screen posts a refresh event so other subscription views can update.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.RefreshYsSubscriptFragmentEvent;
import com.elnenix.yangfan.ui.adapter.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubcriptEditActivity extends BaseActivity {

    private ViewPager mViewPager;
    public static final String KEY_CHANNEL_ID = "key_channel_id";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_EDIT_MODE_OPEN = "edit_open";
    /**
     * Raw value of the KEY_EDIT_MODE_OPEN extra; it stays empty when no intent is present and may
     * be null when the extra is missing, which is safe because the check compares from the literal
     * side.
     */
    String open = "";
    private String channelId = "1";
    private String titleName = "";
    private YfSubscriptFragment subscriptFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_subscribe_layout);
        subscriptFragment = new YfSubscriptFragment();
        if(getIntent() != null){
            open = getIntent().getStringExtra(KEY_EDIT_MODE_OPEN);
        }
        initView();

        getTitleBar().setTitle(getResources().getString(R.string.my_subscript_txt));
        setImmersionTitle(getTitleBar().getTitle());
        // Only this exact literal opens edit mode; the fragment is then told through its arguments
        // bundle, with the value "edit_mode", to start in edit mode.
        if("编辑模式打开".equals(open)){
            editTitle(1);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_EDIT_MODE_OPEN,"edit_mode");
            subscriptFragment.setArguments(bundle);
        }else{
            normalTitle(0);
        }
    }

    private void initView() {
        List<Fragment> mPageList = new ArrayList<>();
        // The fragment calls back with 1 when it enters edit mode and with any other value when it
        // leaves, so the title bar follows mode changes that start inside the list.
        subscriptFragment.setChangeTitleBar(new changeTitleBar() {
            @Override
            public void onTitleBarChangeed(int position) {
                if(position == 1){
                    editTitle(1);
                }else{
                    normalTitle(0);
                }
            }
        });
        mPageList.add(subscriptFragment);


        mViewPager = (ViewPager)findViewById(R.id.sub_view);
        // The adapter holds exactly one page, the subscription fragment, so the ViewPager never
        // actually pages.
        ChannelAlbumFragAdapter madapter = new ChannelAlbumFragAdapter(getSupportFragmentManager(), mPageList);
        mViewPager.setAdapter(madapter);

    }

    /**
     * In edit state the back button closes the activity and the right button reads "完成"; tapping
     * it asks the fragment to return to normal mode.
     */
    private void editTitle(int position) {
        getTitleBar().enableBackBtn("",0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubcriptEditActivity.this.finish();
            }
        });
        getTitleBar().enableRightBtn("完成",0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscriptFragment.normalMode();
            }
        });
    }

    /**
     * In normal state the right button reads "编辑" and switches the fragment into edit mode.
     */
    private void normalTitle(int position) {
        getTitleBar().enableBack();
        getTitleBar().enableRightBtn("编辑",0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscriptFragment.editMode();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted on every pause, not only on exit, so a listening subscription fragment reloads
        // after any edits made here.
        EventBusHelper.postRefreshYsSubscriptFragmentEvent(new RefreshYsSubscriptFragmentEvent());
    }

    /**
     * 重写该方法，使得第一个fragment与状态栏平级
     */
    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }


    /**
     * Keeps the list it is given rather than copying it, so pages are looked up by index in that
     * list.
     */
    class ChannelAlbumFragAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<>();
        ChannelAlbumFragAdapter(FragmentManager fm, List<Fragment> xyflist) {
            super(fm);
            fragments = xyflist;
        }
        @Override
        public Fragment getItem(int position, String title) {
            KLog.i("position=" + position);
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
    }
    /**
     * Callback contract between the fragment and this activity: 1 means edit mode, anything else
     * means normal mode.
     */
    public interface changeTitleBar{
        void onTitleBarChangeed(int position);
    }
}
