/*
 * Pages a list of channel entries into grid pages shown in a ViewPager, with a row of indicator
 * dots marking the current page. Callers first pass data to one of the set...Data methods, which
 * copy or convert it into ChannelBean lists and drop any cached page views. A show... method then
 * sets the style, builds the page views if needed, fills dataList, rebuilds the indicators,
 * selects a dot and calls notifyDataSetChanged. The common channel, shop category and function
 * block modes all share comnChnList and comnChnViewList, so each setter replaces the others' data.
 * The grid size comes from the column and line counts, with defaults used when they are unset or
 * not positive.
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
import com.elnenix.yangfan.component.ColComnChannelView;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.MenuBean;
import com.elnenix.yangfan.http.bean.ShopCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道区块的显示汇总： 通用频道 用户频道 商家品类 功能模块
 */
public class ChannelBlockAdapter extends PagerAdapter implements
        ViewPager.OnPageChangeListener {
    private static final int DEF_GRID_COLUMN_CNT = 5;
    private static final int DEF_GRID_LINE_CNT = 3;
    /**
     * Default page capacity: 5 columns times 3 lines gives 15 entries per page.
     */
    private static final int DEF_GRID_DISP_CNT = DEF_GRID_COLUMN_CNT
            * DEF_GRID_LINE_CNT;
    public static final int STYLE_COMNCHN = 0;//通用频道
    public static final int STYLE_USERCHN = 1;//用户频道
    public static final int STYLE_SHOP_CATEGORY = 2;//商户品类频道
    public static final int STYLE_FUNCTION_BLOCK = 3;//功能模块频道
    /**
     * Set by each show method and stays -1 until one of them is called.
     */
    private int style = -1;
    /**
     * Zero or a negative value means the default is used; see getColumnCnt and getLineCnt.
     */
    private int max_column_cnt = 0;
    private int max_line_cnt = 0;

    /**
     * Index of the dot currently marked active, or -1 when none is marked; it is reset whenever
     * the dots are rebuilt.
     */
    private int mLastPosition = -1;

    private ViewGroup mIndicators;
    private ViewPager mViewPager;
    private Context mContext;
    private boolean isShowEllipseIcon = false;

    /**
     * Pages currently served to the ViewPager; getCount and instantiateItem read from it, and each
     * show method refills it.
     */
    private List<ColComnChannelView> dataList;
    /**
     * Cached pages for the common, shop category and function block modes; setters set it to null
     * so the next show call rebuilds it from new data.
     */
    private List<ColComnChannelView> comnChnViewList;
    /**
     * Cached pages for user channels, rebuilt after setUserChnData.
     */
    private List<ColComnChannelView> userChnViewList;
    private List<ChannelBean> comnChnList;
    private List<ChannelBean> userChnList;

    // 剩余需强制重建的页数，见 getItemPosition
    private int mChildCount;

    /**
     * Registers itself as the pager's page change listener so that onPageSelected can move the
     * active dot; this replaces any listener set earlier through setOnPageChangeListener.
     */
    public ChannelBlockAdapter(ViewPager parentViewPager,
                               ViewGroup indicatorsContainer, Context context) {
        mContext = context;
        mIndicators = indicatorsContainer;
        mViewPager = parentViewPager;
        mViewPager.setOnPageChangeListener(this);
        dataList = new ArrayList<ColComnChannelView>();
    }

    public void setShowEllipseIcon(boolean showEllipseIcon) {
        this.isShowEllipseIcon = showEllipseIcon;
    }

    /**
     * Read only when pages are built, so cached pages keep their old grid until a setter clears
     * the cache.
     */
    public void setGridColumnCount(int columnCount) {
        max_column_cnt = columnCount;
    }

    public void setGridLineCount(int lineCount) {
        max_line_cnt = lineCount;
    }

    private int getColumnCnt() {
        return max_column_cnt <= 0 ? DEF_GRID_COLUMN_CNT : max_column_cnt;
    }

    private int getLineCnt() {
        return max_line_cnt <= 0 ? DEF_GRID_LINE_CNT : max_line_cnt;
    }

    private int getDispCnt() {
        return getColumnCnt() * getLineCnt();
    }

    /**
     * Rebuilds the dots only when their count differs from the page count; otherwise it just shows
     * or hides them. For example, 3 pages and 0 dots gives 3 new dots, while 1 page hides the
     * container and leaves any old dots in place.
     */
    private void initIndicators() {
        if (mIndicators.getChildCount() != dataList.size()) {
            if (dataList.size() > 1) {
                mIndicators.setVisibility(View.VISIBLE);
                mIndicators.removeAllViews();
                // The old dot views are gone, so the stored index must not point into the new set.
                mLastPosition = -1;
                Resources resources = mIndicators.getResources();
                int indicatorWidth = resources
                        .getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                int indicatorHeight = resources
                        .getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                int margin = resources
                        .getDimensionPixelOffset(R.dimen.channelblock_indicator_margin);

                // getCount is dataList.size(), so exactly one dot is created for each page.
                for (int i = 0; i < getCount(); i++) {
                    ImageView indictatorView = new ImageView(
                            mIndicators.getContext());
                    // ImageView.setAlpha(int) sets the image alpha on a 0 to 255 scale.
                    indictatorView.setAlpha(180);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            indicatorWidth, indicatorHeight);
                    // Only a left margin is set, which spaces the dots apart along the row.
                    layoutParams.setMargins(margin, 0, 0, 0);
                    layoutParams.gravity = Gravity.CENTER;
                    indictatorView.setLayoutParams(layoutParams);
                    // doSelectPage marks the current dot by setting it activated.
                    indictatorView.setImageDrawable(resources
                            .getDrawable(getIndicatorResID()));

                    mIndicators.addView(indictatorView);
                }
            } else {
                mIndicators.setVisibility(View.INVISIBLE);
            }
        } else if (mIndicators.getChildCount() > 1) {
            mIndicators.setVisibility(View.VISIBLE);
        } else {
            mIndicators.setVisibility(View.INVISIBLE);
        }
    }

    private int getIndicatorResID() {
        if (AppApplication.getApp().isGrayStyle()) {
            return R.drawable.selector_channelblock_indicator_gray;
        } else {
            return R.drawable.selector_channelblock_indicator;
        }
    }

    /**
     * Deactivates the previously marked dot and activates the one at position, giving both the
     * same indicator size. getChildAt returns null for an index past the last dot, so such
     * positions change nothing. setActivated needs API 11, hence the version check, but
     * mLastPosition is updated on every version.
     */
    private void doSelectPage(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Resources resources = mIndicators.getResources();

            if (mLastPosition > -1) {
                View lastIndicator = mIndicators.getChildAt(mLastPosition);
                if (lastIndicator != null) {
                    lastIndicator.setActivated(false);
                    ViewGroup.LayoutParams layoutParams = lastIndicator
                            .getLayoutParams();
                    layoutParams.width = resources
                            .getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                    layoutParams.height = resources
                            .getDimensionPixelOffset(R.dimen.channelblock_indicator_size);

                    lastIndicator.setLayoutParams(layoutParams);
                }
            }
            View indicator = mIndicators.getChildAt(position);
            if (indicator != null) {
                indicator.setActivated(true);
                ViewGroup.LayoutParams layoutParams = indicator
                        .getLayoutParams();
                layoutParams.width = resources
                        .getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                layoutParams.height = resources
                        .getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                indicator.setLayoutParams(layoutParams);
            }
        }

        mLastPosition = position;
    }

    /**
     * 设置通用频道数据
     */
    public void setComnChnData(List<ChannelBean> list) {
        // Keeps a private copy because show methods append a trailing entry to this list. A null
        // list stays null, so showComnChn then shows no pages.
        comnChnList = list != null ? new ArrayList<ChannelBean>(list) : null;
        KLog.d("size: " + (list != null ? list.size() : 0));
        // Dropping the cached pages makes the next show call rebuild them from the new data.
        if (comnChnViewList != null) {
            comnChnViewList.clear();
            comnChnViewList = null;
        }
    }

    /**
     * 设置用户订制频道数据
     */
    public void setUserChnData(List<ChannelBean> list) {
        KLog.d();
        userChnList = list != null ? new ArrayList<ChannelBean>(list) : null;
        if (userChnViewList != null) {
            userChnViewList.clear();
            userChnViewList = null;
        }
    }

    /**
     * Used by the user and common channel modes, which take no module id or entity.
     */
    private List<ColComnChannelView> initChannelViewList(List<ChannelBean> channelList, int style) {
        return initChannelViewList(channelList, style, "", null);
    }

    /**
     * 把项集合对象拆分成相同类型项显示对象(ColComnChannelView)
     *
     * @param channelList 项集合
     * @param style       显示格式(通用频道 用户频道 商家品类, 功能模块)
     */
    private List<ColComnChannelView> initChannelViewList(List<ChannelBean> channelList, int style, String moduleId, ModuleEntity moduleEntity) {
        // Splits the list into pages of getDispCnt() entries. page holds the index of the last
        // page: with 15 per page, 32 entries give 32/15 = 2 with remainder 2, so pages 0 to 2 are
        // built and the last one holds entries 30 and 31. With 30 entries the remainder is 0, page
        // drops to 1, and both pages are full. A null or empty list gives an empty result.
        List<ColComnChannelView> viewList = new ArrayList<ColComnChannelView>();

        if (channelList != null && channelList.size() > 0) {
            int page = channelList.size() / getDispCnt();

            if (channelList.size() % getDispCnt() == 0) {
                page--;
            }

            for (int i = 0; i <= page; i++) {
                ColComnChannelView tmpView = new ColComnChannelView(mContext);
                tmpView.setAutoHideTitleView(true);
                tmpView.setStyle(style);
                tmpView.setModuleId(moduleId);
                tmpView.setModuleEntity(moduleEntity);

                tmpView.init(getColumnCnt(), getLineCnt());

                // Every page except the last takes a full slice; the last one runs to the end of
                // the list. subList returns a view backed by channelList, not a copy.
                if (i != page) {
                    List<ChannelBean> sublist = channelList.subList(i
                            * getDispCnt(), (i + 1) * getDispCnt());
                    tmpView.setComnChnData(sublist);
                } else {
                    List<ChannelBean> sublist = channelList.subList(i
                            * getDispCnt(), channelList.size());
                    tmpView.setComnChnData(sublist);
                }
                viewList.add(tmpView);
            }
        }

        return viewList;
    }

    /**
     * After showUserChn has built its pages, this count includes the appended "add more" entry.
     */
    public int getUserListCount() {
        return userChnList != null ? userChnList.size() : 0;
    }

    /**
     * 显示用户定制频道
     */
    public void showUserChn() {
        // Builds the user pages once for each data set. It appends an "add more" entry so that it
        // becomes the last cell. If no user data was set, an empty list is created, so a single
        // page holding only that entry is shown.
        style = STYLE_USERCHN;
        dataList.clear();

        if (userChnViewList == null) {
            userChnViewList = new ArrayList<>();
            if (userChnList == null) {
                userChnList = new ArrayList<ChannelBean>();
            }
            ChannelBean bean = new ChannelBean();
            bean.setName(mContext.getResources().getString(
                    R.string.add_more_channle));
            // This runs only while userChnViewList is null, and setUserChnData resets both the
            // list and the views, so the entry is added once per data set.
            userChnList.add(bean);
            userChnViewList.addAll(initChannelViewList(userChnList,
                    STYLE_USERCHN));
        }
        dataList.addAll(userChnViewList);

        KLog.d("count: " + dataList.size());
        initIndicators();
        // Marks the dot for the pager's current page before the pages are rebuilt.
        doSelectPage(mViewPager.getCurrentItem());
        // The overridden notifyDataSetChanged leads getItemPosition to return POSITION_NONE, so
        // the pager recreates every page from the refilled dataList.
        this.notifyDataSetChanged();
    }

    /**
     * 显示通用频道
     */
    public void showComnChn() {
        style = STYLE_COMNCHN;
        dataList.clear();

        // Unlike user mode, a null comnChnList leaves no pages instead of a page holding only the
        // "add more" entry.
        if (comnChnViewList == null && comnChnList != null) {
            comnChnViewList = new ArrayList<>();
            ChannelBean bean = new ChannelBean();
            bean.setName(mContext.getResources().getString(
                    R.string.add_more_channle));
            // The entry goes into the adapter's own list, so the caller's list does not grow.
            comnChnList.add(bean);
            comnChnViewList.addAll(initChannelViewList(comnChnList,
                    STYLE_COMNCHN));
        }
        if (comnChnViewList != null) {
            dataList.addAll(comnChnViewList);
        }
        KLog.d("count: " + dataList.size());
        initIndicators();
        doSelectPage(mViewPager.getCurrentItem());
        this.notifyDataSetChanged();
    }

    /**
     * 设置商家品类数据
     */
    public void setShopCategoryData(List<ShopCategoryBean> list) {
        // Converts each category into a ChannelBean and keeps the original category object as
        // extra data. comnChnList is cleared rather than replaced; it is a list owned by the
        // adapter, so the caller's data is never touched.
        KLog.d();
        if (comnChnList != null) {
            comnChnList.clear();
        } else {
            comnChnList = new ArrayList<ChannelBean>();
        }
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ShopCategoryBean shop = list.get(i);
                ChannelBean bean = new ChannelBean();
                bean.setHostUserIcon(shop.getImg());
                bean.setName(shop.getName());
                bean.setId(shop.getId());
                bean.setExtData(shop);
                comnChnList.add(bean);
            }
        }
        if (comnChnViewList != null) {
            comnChnViewList.clear();
            comnChnViewList = null;
        }
    }

    /**
     * 显示商家品类频道
     */
    public void showShopCategory() {
        style = STYLE_SHOP_CATEGORY;
        dataList.clear();

        if (comnChnViewList == null && comnChnList != null) {
            comnChnViewList = new ArrayList<>();
            ChannelBean bean = new ChannelBean();
            // The label for the trailing entry of this mode is a fixed string, not a resource.
            bean.setName("更多");
            comnChnList.add(bean);
            comnChnViewList.addAll(initChannelViewList(comnChnList,
                    STYLE_SHOP_CATEGORY));
        }
        if (comnChnViewList != null) {
            dataList.addAll(comnChnViewList);
        }
        KLog.d("count: " + dataList.size());
        initIndicators();
        doSelectPage(mViewPager.getCurrentItem());
        this.notifyDataSetChanged();
    }

    /**
     * 设置功能模块数据
     */
    public void setFunctionBlockData(List<MenuBean> list) {
        // Menu items get synthetic ids made from their index, so the third item becomes
        // "function_block2".
        KLog.d();
        if (comnChnList != null) {
            comnChnList.clear();
        } else {
            comnChnList = new ArrayList<ChannelBean>();
        }
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                MenuBean menuBean = list.get(i);
                ChannelBean channelBean = new ChannelBean();
                channelBean.setHostUserIcon(menuBean.getIcon());
                channelBean.setName(menuBean.getTitle());
                channelBean.setId("function_block" + i);
                channelBean.setExtData(menuBean);
                comnChnList.add(channelBean);
            }
        }
        if (comnChnViewList != null) {
            comnChnViewList.clear();
            comnChnViewList = null;
        }
    }

    /**
     * 显示功能模块频道
     */
    public void showFunctionBlock(String moduleId, ModuleEntity moduleEntity) {
        style = STYLE_FUNCTION_BLOCK;
        dataList.clear();

        // No trailing entry is added in this mode, and every page receives the same module id and
        // entity.
        if (comnChnViewList == null && comnChnList != null) {
            comnChnViewList = new ArrayList<>();
            comnChnViewList.addAll(initChannelViewList(comnChnList,
                    STYLE_FUNCTION_BLOCK, moduleId, moduleEntity));
        }
        if (comnChnViewList != null) {
            dataList.addAll(comnChnViewList);
        }
        KLog.d("count: " + dataList.size());
        initIndicators();
        doSelectPage(mViewPager.getCurrentItem());
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are the page views themselves, so the key and the view are compared by identity.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        KLog.d("position: " + position);
        // Only detaches the view; the page object stays in dataList and in the cache, so it can be
        // added again.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        KLog.d("position: " + position);
        // The view itself is returned as the page key, which isViewFromObject relies on.
        container.addView(dataList.get(position), 0);
        return dataList.get(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void notifyDataSetChanged() {
        // Records the page count before the base class asks getItemPosition about each existing
        // page.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // 每次都让 ViewPager 重建页面
        if (mChildCount > 0) {
            // The counter only counts down to zero; the returned value does not depend on it.
            mChildCount--;
        }
        return POSITION_NONE;
    }

    @Override
    public void onPageSelected(int arg0) {
        KLog.d("position:" + arg0);
        // Positions outside the current page list are ignored.
        if (arg0 >= 0 && arg0 < dataList.size()) {
            doSelectPage(arg0);
        }
    }

}
