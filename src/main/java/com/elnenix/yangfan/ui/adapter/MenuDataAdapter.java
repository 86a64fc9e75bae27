/*
 * Splits a list of channel menu entries into pages of eight, four columns by two lines, each page
 * a MenuView, and serves those pages to a ViewPager with a row of dot indicators kept in step with
 * the selected page. The data, channel id and service view are only stored by their setters;
 * showMenuView reads them to build new pages, so those setters must run before it. showMenuView
 * then rebuilds the indicators, selects page 0 and notifies the pager. The adapter registers
 * itself as the pager's page-change listener in its constructor, and onPageSelected moves the
 * active dot.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MenuView;
import com.elnenix.yangfan.component.ServiceView;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目数据适配器
 */

public class MenuDataAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private static final int GRID_COLUMN_CNT = 4;
    private static final int GRID_LINE_CNT = 2;
    private static final int GRID_DISP_CNT = GRID_COLUMN_CNT * GRID_LINE_CNT;
    private List<MenuView> dataList = new ArrayList<>();
    private List<ChannelMenuBean> menuBeanList = new ArrayList<>();
    private Context mContext;
    private ViewGroup mIndicators;
    /**
     * Index of the activated indicator, or -1 when none has been activated since the dots were
     * last rebuilt.
     */
    private int mLastPosition = -1;
    private ViewPager mViewPager;
    private ServiceView mServiceView;
    private String channelId;

    public MenuDataAdapter(ViewPager viewPager, ViewGroup indicators, Context context) {
        mContext = context;
        mIndicators = indicators;
        mViewPager = viewPager;
        // setOnPageChangeListener replaces any listener set earlier through the same method
        // instead of adding one.
        mViewPager.setOnPageChangeListener(this);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setServiceView(ServiceView serviceView) {
        mServiceView = serviceView;
    }

    public void showMenuView() {
        // Each call builds fresh MenuView instances; the old ones leave dataList, so
        // getItemPosition reports them as POSITION_NONE and the pager drops them on
        // notifyDataSetChanged.
        dataList.clear();
        if (menuBeanList == null){
            menuBeanList = new ArrayList<>();
        }
        dataList.addAll(initViewList(menuBeanList));
        KLog.d("count: " + dataList.size());
        initIndicators();
        doSelectPage(0);
        notifyDataSetChanged();
    }

    /**
     * Stored as given; a null list is turned into an empty one by showMenuView and then yields no
     * pages.
     */
    public void setData(List<ChannelMenuBean> menuBeanList){
        this.menuBeanList = menuBeanList;
    }

    private List<MenuView> initViewList(List<ChannelMenuBean> list) {
        List<MenuView> views = new ArrayList<>();
        if (list != null && list.size() > 0) {
            // page_cnt ends up as the index of the last page, not the count. Examples: 8 entries
            // give 8/8 = 1, remainder 0, so 0 and one page; 17 entries give 2, remainder 1, so
            // pages 0 to 2, the last holding entry 16 only.
            int page_cnt = list.size()/GRID_DISP_CNT;
            if (list.size()%GRID_DISP_CNT==0) {
                page_cnt--;
            }
            for (int i=0; i<=page_cnt; i++) {

                MenuView menuView = new MenuView(mContext);
                // Channel id and service view are read at build time, so later setter calls do not
                // reach pages already built.
                menuView.setChannelId(channelId);
                if (mServiceView == null){
                    KLog.d("mServiceView:null");
                }else {
                    if (mServiceView.getDetailBean()==null){
                        KLog.d("getDetailBean:null");
                    }else {
                        KLog.d("getDetailBean:"+mServiceView.getDetailBean().getId());
                    }
                }
                menuView.setServiceView(mServiceView);

                // Full pages take exactly eight entries and the last page takes the rest; subList
                // returns views backed by the list given to setData.
                if (i!=page_cnt) {
                    menuView.setMenuData(list.subList(i * GRID_DISP_CNT, (i + 1) * GRID_DISP_CNT));
                } else {
                    menuView.setMenuData(list.subList(i * GRID_DISP_CNT, list.size()));
                }
                views.add(menuView);
            }
        }
        return views;
    }

    private void initIndicators() {
        KLog.i("begin:::");
        final int childCount = mIndicators.getChildCount();
        // Dots are rebuilt only when their number differs from the page count; with one page or
        // none the row is just hidden. Resetting mLastPosition keeps doSelectPage from touching a
        // dot index that was removed.
        if (childCount != dataList.size()) {
            if (dataList.size() > 1) {
                mIndicators.setVisibility(View.VISIBLE);
                mIndicators.removeAllViews();
                mLastPosition = -1;
                Resources resources = mIndicators.getResources();
                final int size = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                final int height = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                final int margin = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_margin);
                // getCount() equals dataList.size() here, giving one dot per page.
                for (int i = 0; i < getCount(); i++) {
                    // 初始化指示图片
                    final ImageView indicator = new ImageView(mIndicators.getContext());
                    // ImageView.setAlpha(int) takes 0 to 255, so 180 leaves the dot partly
                    // transparent.
                    indicator.setAlpha(180);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, height);
                    // 每个指示点左边留出一些宽度，防止黏在一起
                    lp.setMargins(margin, 0, 0, 0);
                    lp.gravity = Gravity.CENTER;
                    indicator.setLayoutParams(lp);
                    indicator.setImageDrawable(resources.getDrawable(getIndicatorResID()));
                    mIndicators.addView(indicator);
                }
            } else {
                mIndicators.setVisibility(View.GONE);
            }
        } else {
            if (mIndicators.getChildCount() > 1) {
                mIndicators.setVisibility(View.VISIBLE);
            } else {
                mIndicators.setVisibility(View.GONE);
            }
        }
        KLog.i("end:::");
    }

    /**
     * The gray application style picks the gray indicator drawable; otherwise the normal one is
     * used.
     */
    private int getIndicatorResID() {
        if (AppApplication.getApp().isGrayStyle()) {
            return R.drawable.selector_channelblock_indicator_gray;
        } else {
            return R.drawable.selector_channelblock_indicator;
        }
    }

    /**
     * Deactivates the dot at mLastPosition and activates the one at position; both get the same
     * size, so only the activated state differs. getChildAt returns null for an out-of-range
     * index, so a missing dot is skipped, and mLastPosition is still updated.
     */
    private void doSelectPage(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Resources resources = mIndicators.getResources();
            View before = null;
            if (mLastPosition > -1) {
                before = mIndicators.getChildAt(mLastPosition);
            }
            if (before != null) {
                before.setActivated(false);
                ViewGroup.LayoutParams lp = before.getLayoutParams();
                lp.width = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                lp.height = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                before.setLayoutParams(lp);
            }
            View current = mIndicators.getChildAt(position);
            if (current != null) {
                current.setActivated(true);
                ViewGroup.LayoutParams lp = current.getLayoutParams();
                lp.width = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                lp.height = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                current.setLayoutParams(lp);
            }
        }
        mLastPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        KLog.d("position:" + position);
        // Positions outside the built pages are ignored.
        if (position >= 0 && position < dataList.size()) {
            doSelectPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Maps a page view to its index, or POSITION_NONE for views no longer in dataList so the
        // pager discards them.
        int index = dataList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        KLog.d("position: " + position);
        // The page view itself is returned as the key, matching the identity check in
        // isViewFromObject.
        container.addView(dataList.get(position), 0);
        return dataList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        KLog.d("position: " + position);
        container.removeView((View) object);
    }
}
