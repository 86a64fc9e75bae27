/*
 * Shows a parent module's child columns as tabs over a ViewPager. On the first resume it reads the
 * direct child modules from ModuleDao and keeps those of type 9. Each one becomes a ColumnBean
 * whose style code is chosen from its column type and, for types 2 and 3, from its own children.
 * For the home column it then reorders by a JSON "menuOrder" saved in SharedPreferences, and binds
 * a fresh SectionAdapter to viewPager and tabLayout. Tab and page changes post ComMsgEvents on the
 * event bus, and reselecting a tab refreshes the current child page. loadNewMenuPosition reapplies
 * the saved order while keeping a given column selected. columnList and columnAdapter are replaced
 * on every load.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.galnefen.android.flycoTabLayout.listener.OnTabSelectListener;
import com.galnefen.android.log.KLog;
import com.gyf.barlibrary.ImmersionBar;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.component.ScrollableViewPager;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.event.bean.LocColChangedEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.ColumnOrderBean;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

import skin.support.observe.SkinObserver;

/**
 * 栏目集基卡片
 */
public abstract class BaseColumnSetFragment extends BaseFragment implements SkinObserver {

    protected ScrollableViewPager viewPager = null;
    protected SlidingTabLayout tabLayout = null;
    /**
     * Replaced on each load; the previous adapter's fragments are cleared first, and it is null
     * before the first load.
     */
    protected SectionAdapter columnAdapter = null;
    /**
     * 直接子栏目列表
     */
    protected List<ColumnBean> columnList = null;
    /**
     * Makes reLoadColumns and the offscreen-limit change run only on the first onResume; later
     * resumes reuse the loaded columns.
     */
    private boolean hasResumed = false;
    /**
     * all栏目类型
     */
    protected ColumnBean mAllChannelBean = null;
    /**
     * When true, loadColumns reorders columnList by the saved "menuOrder" before building the
     * adapter.
     */
    protected boolean isHomeColumn = false;
    /**
     * 模块所在平铺页
     */
    protected int listModuleBelongValue = 0;
    protected View mSectionTitle;
    private ImageView imageView;
    /**
     * When non-empty, loadColumns selects the column with this id instead of using
     * navigationMapPosition.
     */
    private String moduleId;//传过来的模块id
    private int navigationMapPosition = 0;//0：首页  1：服务列表  2：我的

    /**
     * 判断是否需要添加到pingdao
     */
    protected boolean isRcmColAtSecondTab() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String str = arguments.getString("NavigationMap");
            if (!TextUtils.isEmpty(str)) {
                Log.e("TAG3333", str + "----");
                // The "NavigationMap" argument must be a decimal integer; any other non-empty text
                // makes parseInt throw a NumberFormatException here.
                navigationMapPosition = Integer.parseInt(str);
                moduleId = arguments.getString("NavigationMapId");
                // Removing both keys means this same selection is not applied again from these
                // arguments; onHiddenChanged only acts if the keys are present again.
                getArguments().remove("NavigationMap");
                getArguments().remove("NavigationMapId");
            }
        }
    }

    protected abstract String getColumnParentId();

    protected abstract void initView(View contentView);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        KLog.d("onCreateView begin");
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(getLayoutRes(), container, false);

        mSectionTitle = (View) contentView.findViewById(getSectionTitle());
        // Must follow the lookup of mSectionTitle, since setImmersionBarTitle passes that view to
        // ImmersionBar.
        setImmersionBarTitle();

        viewPager = (ScrollableViewPager) contentView.findViewById(getViewPagerId());
        tabLayout = (SlidingTabLayout) contentView.findViewById(getTabLayoutId());
        imageView = (ImageView) contentView.findViewById(getMenuOrderLayoutId());

        // The menu-order button is optional: if getMenuOrderLayoutId does not resolve in the
        // layout, no click handler is set.
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoActivityHelper.goToFirstPageMenuOrderActivity(getActivity());
                }
            });
        }

        // tabLayout is used without a null check, so getTabLayoutId must resolve in the inflated
        // layout.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Any running refresh indicator is stopped before the newly selected index is
                // broadcast.
                stopSwipeRefreshing();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                EventBusHelper.postEvent(new ComMsgEvent("column.tab.title.onclick", bundle));
            }

            @Override
            public void onTabReselect(int position) {
                // isSwipeRefreshing returns false here, so unless a subclass overrides it, every
                // reselect refreshes the current page with a data request and a scroll to top.
                if (!isSwipeRefreshing()) {
                    refreshCurrentPage(true, true);
                } else {
                    KLog.d("首页SwipeRefreshLayout正在刷新...");
                }
                EventBusHelper.postEvent(new ComMsgEvent("column.tab.title.onclick.reselect", null));
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // A swipe to another page posts the same "column.tab.title.onclick" event with the
                // new position, so listeners see both tab taps and swipes.
                EventBusHelper.postEvent(new ComMsgEvent("column.tab.title.onclick", bundle));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initView(contentView);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasResumed) {
            hasResumed = true;

            reLoadColumns();

            // Raises the ViewPager's offscreen page limit to 6 one second after the first resume.
            // If getColumnLoadDelayTime returns more than 1000, this happens before any adapter is
            // set.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewPager != null) {
                        viewPager.setOffscreenPageLimit(6);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Delay in milliseconds for the runnable posted by reLoadColumns; 0 still defers the work to a
     * later turn of mHandler.
     */
    protected long getColumnLoadDelayTime() {
        return 0;
    }

    protected void reLoadColumns() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                //先从数据库读取数据
                List<ModuleEntity> moduleEntityList = ModuleDao.getDao().getDirectSubModuleEntities(getColumnParentId());

                // When the DAO returns null or an empty list, columnList and mAllChannelBean keep
                // their previous values, and the hooks and loadColumns still run with them.
                if (null != moduleEntityList && moduleEntityList.size() > 0) {
                    // Reset so that only a column-type-5 module found in this pass becomes
                    // mAllChannelBean.
                    mAllChannelBean = null;
                    int subCount = moduleEntityList.size();
                    if (null == columnList) {
                        columnList = new ArrayList<ColumnBean>();
                    } else {
                        columnList.clear();
                    }

                    // Computed once per reload and stored as the fragmentId of every bean built
                    // below.
                    String fatherId = ModuleDao.getDao().getModuleRootID(getColumnParentId());

                    for (int i = 0; i < subCount; i++) {
                        ModuleEntity module = moduleEntityList.get(i);
                        if (null != module) {
                            // Null entries and modules whose type is not 9 are skipped and never
                            // become tabs.
                            if (module.getType() != 9) {
                                continue;
                            }
                        } else {
                            continue;
                        }

                        ColumnBean cloumn = new ColumnBean();
                        cloumn.setName(module.getName());//name
                        cloumn.setContentUrl(module.getUrl());
                        cloumn.setId(module.getId());
                        cloumn.setParentId(module.getParentId());
                        cloumn.setFragmentId(fatherId);
                        cloumn.setColumnType(module.getColumnType());
                        cloumn.setDataType(module.getDataType());

                        // Maps the column type to a style code, and for some types also rewrites
                        // the column type: types 2 and 3 become 19 when a business child is found,
                        // and type 4 becomes 11.
                        switch (module.getColumnType()) {
                            case 1://通告栏模
                                cloumn.setStyle(17);
                                break;
                            case 2://微博风格
                            case 3://微信风格
                                boolean business = false;
                                boolean microGov = false;
                                boolean hasLink = false;
                                String url = "";

                                // Example: children [type 10 with url u1, type 4 with dataType 19]
                                // set both business and hasLink. Business wins, giving style 22
                                // and column type 19, and u1 is not used. The precedence is
                                // business, then link, then the type-99 or shop-style flag, then
                                // -100.
                                List<ModuleEntity> subEntities = ModuleDao.getDao().getDirectSubModuleEntities(module.getId());
                                if (null != subEntities && subEntities.size() > 0) {
                                    int subEntityCount = subEntities.size();
                                    for (int j = 0; j < subEntityCount; j++) {
                                        ModuleEntity subEntity = subEntities.get(j);
                                        //如果子模块有企业管理，则为企业风格微博、微信
                                        if ((subEntity.getType() == 4) &&
                                                (subEntity.getDataType() == 19)) {
                                            business = true;
                                        }
                                        if (subEntity.getType() == 10 ||
                                                subEntity.getType() == 21 ||
                                                subEntity.getType() == 22 ||
                                                subEntity.getType() == 23) {
                                            hasLink = true;
                                            // When several link children exist, the URL of the
                                            // last one in list order is kept.
                                            url = subEntity.getUrl();
                                        }
                                        if (subEntity.getType() == 99) {
                                            // The data type of a type-99 child is copied even when
                                            // the final style comes from the business or link
                                            // branch.
                                            cloumn.setDataType(subEntity.getDataType());
                                            microGov = true;
                                        }
                                        if (1 == subEntity.getShopStyle()) {
                                            microGov = true;
                                        }
                                    }

                                    if (business) {
                                        cloumn.setStyle(22);
                                        cloumn.setColumnType(19);
                                    } else if (hasLink) {
                                        cloumn.setStyle(15);
                                        cloumn.setContentUrl(url);
                                    } else if (microGov) {
                                        cloumn.setStyle(99);
                                    } else {
                                        cloumn.setStyle(-100);
                                    }
                                } else {
                                    // A type-2 or type-3 column with no children gets the same
                                    // -100 style as one whose children match none of the checks.
                                    cloumn.setStyle(-100);
                                }
                                break;
                            case 4:
                                cloumn.setStyle(19);
                                cloumn.setColumnType(11);
                                break;
                            case 5://All栏目
                                // If several modules have column type 5, the last one is kept
                                // here; every one of them still stays in columnList as a tab.
                                mAllChannelBean = cloumn;
                                cloumn.setStyle(-102);
                                break;
                            case 6://单页栏目
                                cloumn.setStyle(-103);
                                break;
                            case 7://栏目集风格
                                cloumn.setStyle(-107);
                                // The channel-set id is copied only for column type 7.
                                cloumn.setChannelSetId(module.getChannelSetId());
                                break;
                            case 10://焦点图
                                cloumn.setStyle(10010);
                                break;
                            case 11://栏目导航区
                                cloumn.setStyle(10011);
                                break;
                            case 12://手动刊物订阅
                                cloumn.setStyle(10012);
                                break;
                            case 13://自动刊物订阅
                                cloumn.setStyle(10013);
                                break;
                            case 14://投稿栏目
                                cloumn.setStyle(10014);
                                break;
                            default://其他未知风格都设置为无效类型
                                // Columns of unmatched types still get added to columnList, with
                                // style -101.
                                cloumn.setStyle(-101);
                                break;

                        }

                        KLog.i("column name:" + cloumn.getName() + "|id:" + cloumn.getId() +
                                "|parentid:" + cloumn.getParentId() + "|style:" + cloumn.getStyle());
                        columnList.add(cloumn);
                    }
                }

                // The hooks run in this order after every reload, whether or not the list was
                // rebuilt.
                onPreLoadColumns();

                loadColumns();

                onColumnLoadComplete();
            }
        }, getColumnLoadDelayTime());
    }

    protected void loadColumns() {
        // Any exception below is logged and ends the setup at that point, which can leave the old
        // adapter already cleared.
        try {

            if (isHomeColumn) {
                // The saved order is a JSON array of objects with "name" and "id"; an empty string
                // or "[]" leaves columnList as it is.
                String myOrder = getActivity().getSharedPreferences("data",
                        getActivity().MODE_PRIVATE).getString("menuOrder", "");
                if (!TextUtils.isEmpty(myOrder) && !TextUtils.equals(myOrder, "[]")) {
                    List<ColumnOrderBean> columnOrderList = new ArrayList<>();
                    List<ColumnBean> newlist = new ArrayList<>();
                    JSONArray jsonArray = JSONArray.parseArray(myOrder);
                    if (jsonArray != null && jsonArray.size() > 0) {

                        for (int m = 0; m < jsonArray.size(); m++) {
                            JSONObject orderjsonObject = jsonArray.getJSONObject(m);
                            String name = orderjsonObject.getString("name");
                            String id = orderjsonObject.getString("id");
                            columnOrderList.add(new ColumnOrderBean(name, id));
                        }

                        // Columns are taken in saved-id order. A saved id that appears twice adds
                        // its column twice, so saved [A, A] over [A, B] gives [A, A]. Because that
                        // list is no shorter than columnList, B is not appended.
                        for (int m = 0; m < columnOrderList.size(); m++) {
                            String id = columnOrderList.get(m).getId();
                            for (int i = 0; i < columnList.size(); i++) {
                                if (TextUtils.equals(id, columnList.get(i).getId())) {
                                    newlist.add(columnList.get(i));
                                }
                            }
                        }

                        // Leftover columns are appended whenever some columns did not match:
                        // saved [B, X, A] over [A, B, C] gives [B, A, C].
                        if (newlist.size() < columnList.size()) {
                            List<ColumnBean> myorderList = new ArrayList<>();
                            for (int m = 0; m < columnList.size(); m++) {
                                String id = columnList.get(m).getId();
                                boolean is = false;
                                for (int k = 0; k < newlist.size(); k++) {
                                    if (TextUtils.equals(id, newlist.get(k).getId())) {
                                        is = true;
                                    }
                                }

                                if (!is) {
                                    myorderList.add(columnList.get(m));
                                }
                            }

                            newlist.addAll(myorderList);
                        }

                        // The new list holds the same bean objects, only in a different order.
                        columnList = newlist;

                    }

                }
            }

            if (columnAdapter != null) {
                // The previous adapter's fragments are removed before a new adapter is created on
                // the same child FragmentManager.
                columnAdapter.clearAllFragmentByTagName();
            }

            columnAdapter = new SectionAdapter(getChildFragmentManager());
            columnAdapter.setManualRefreshEnabled(isManualRefreshEnabled());
            columnAdapter.setModuleInPingDao(listModuleBelongValue);
            columnAdapter.setData(columnList);
            if (!TextUtils.isEmpty(moduleId)) {
                // The last column whose id matches is chosen; with no match the first tab is
                // selected.
                int position = 0;
                for (int i = 0; i < columnList.size(); i++) {
                    if (TextUtils.equals(moduleId, columnList.get(i).getId())) {
                        position = i;
                    }
                }

                if (viewPager != null) {
                    // The adapter is set before setCurrentItem, and the tab layout gets its
                    // current tab before being bound to the pager.
                    viewPager.setAdapter(columnAdapter);
                    viewPager.setCurrentItem(position);
                }

                if (tabLayout != null) {
                    tabLayout.setCurrentTab(position);
                    tabLayout.setViewPager(viewPager);
                }

            } else {
                if (viewPager != null) {
                    viewPager.setAdapter(columnAdapter);
                    // navigationMapPosition is 0 unless the arguments supplied one, and it is not
                    // checked against the number of columns.
                    viewPager.setCurrentItem(navigationMapPosition);
                }

                if (tabLayout != null) {
                    tabLayout.setCurrentTab(navigationMapPosition);
                    tabLayout.setViewPager(viewPager);
                }

            }

        } catch (final Exception e) {
            KLog.e(e);
        }
    }

    protected boolean isManualRefreshEnabled() {
        return true;
    }

    @Override
    public void refreshCurrentPage(boolean needRequestData, boolean scroll2Top) {
        super.refreshCurrentPage(needRequestData, scroll2Top);
        KLog.d();
        // After the base refresh, the request is passed to the adapter's current child page, if an
        // adapter is set.
        if (viewPager != null && viewPager.getAdapter() != null) {
            ((SectionAdapter) viewPager.getAdapter()).refreshCurFragment(needRequestData, scroll2Top);
        }
    }

    protected Fragment getCurrentFragment() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Returns the adapter's current primary item, or null before any adapter is set.
            return (Fragment) ((SectionAdapter) viewPager.getAdapter()).getCurrentPrimaryItem();
        }
        return null;
    }

    /**
     * Default for the refresh state that tab reselection checks; subclasses override it to report
     * their own indicator.
     */
    protected boolean isSwipeRefreshing() {
        return false;
    }

    /**
     * 停止刷新显示
     */
    protected void stopSwipeRefreshing() {
    }

    protected boolean swipeRefreshing() {
        boolean ret = false;
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Unlike isSwipeRefreshing, this asks the adapter, which reports on its child pages.
            ret = ((SectionAdapter) viewPager.getAdapter()).swipeRefreshing();
        }
        return ret;
    }

    @Override
    protected boolean needRegistEventBus() {
        // Opts into event-bus registration, which onEventMainThread depends on to receive
        // LocColChangedEvent.
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible refreshes the current page with a scroll to top, but without a new
            // data request.
            refreshCurrentPage(false, true);

            Bundle arguments = getArguments();
            if (arguments != null) {
                String str = arguments.getString("NavigationMap");
                String moduleId = arguments.getString("NavigationMapId");
                Log.e("TAG3333", str + "----");

                // Acts only when both navigation keys are present again. It selects the last
                // column with a matching id, or tab 0 when none matches, and keeps the keys, so
                // every later show repeats this.
                if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(moduleId)) {
                    int position = 0;
                    if (columnList != null && columnList.size() > 0) {
                        for (int i = 0; i < columnList.size(); i++) {
                            if (TextUtils.equals(moduleId, columnList.get(i).getId())) {
                                position = i;
                            }
                        }
                    }

                    tabLayout.setCurrentTab(position);
                }

            }
        }

        // Both hidden and shown changes are passed to the adapter's current page.
        if (viewPager != null && viewPager.getAdapter() != null) {
            ((SectionAdapter) viewPager.getAdapter()).onCurHiddenChanged(hidden);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected List<Fragment> getAllFragments() {
        // Null until the first load has built an adapter.
        return null != columnAdapter ? columnAdapter.getAllFragments() : null;
    }

    protected abstract int getLayoutRes();

    /**
     * 圆形新分类按钮ID
     */
    protected abstract int getMenuOrderLayoutId();

    protected abstract int getTabLayoutId();

    protected abstract int getViewPagerId();

    /**
     * 该页面栏目加载完成后的回调
     */
    protected void onColumnLoadComplete() {

    }

    /**
     * 栏目集开始加载前的回调
     */
    protected void onPreLoadColumns() {

    }

    /**
     * 按新菜单顺序重新加载首页后的回调
     */
    protected void onHomeColumnLoadComplete() {

    }

    public void onEventMainThread(LocColChangedEvent event) {
        KLog.i("Receive LocColChangedEvent:" + event.oldColumnId + "," + event.columnId + ","
                + event.columnName);
        if (null != columnAdapter) {
            // Looks up the tab by its old column id. A negative index means no such tab, so
            // nothing changes; otherwise that entry's id and name are replaced in place and the
            // tab titles are redrawn.
            int index = columnAdapter.getLocColIndex(event.oldColumnId);
            if (index >= 0) {
                columnAdapter.setColumnBean(index, event.columnId, event.columnName);
                tabLayout.notifyDataSetChanged();
            }
        }
    }

    protected abstract int getSectionTitle();

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    private void setImmersionBarTitle() {
        // Lets ImmersionBar adjust the title view so it sits below the status bar.
        ImmersionBar.setTitleBar(getActivity(), mSectionTitle);
    }


    /**
     * i is the index in the current columnList of the column to keep selected. Unlike loadColumns,
     * there is no home-column or "[]" check, so an empty array simply leaves everything unchanged.
     * Exceptions are swallowed without being logged.
     */
    protected void loadNewMenuPosition(int i) {
        try {
            String myOrder = getActivity().getSharedPreferences("data",
                    getActivity().MODE_PRIVATE).getString("menuOrder", "");
            List<ColumnOrderBean> columnOrderList = new ArrayList<>();
            List<ColumnBean> newlist = new ArrayList<>();

            JSONArray jsonArray = JSONArray.parseArray(myOrder);
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int m = 0; m < jsonArray.size(); m++) {
                    JSONObject orderjsonObject = jsonArray.getJSONObject(m);
                    String name = orderjsonObject.getString("name");
                    String id = orderjsonObject.getString("id");
                    columnOrderList.add(new ColumnOrderBean(name, id));
                }

                for (int m = 0; m < columnOrderList.size(); m++) {
                    String id = columnOrderList.get(m).getId();
                    for (int c = 0; c < columnList.size(); c++) {
                        if (TextUtils.equals(id, columnList.get(c).getId())) {
                            newlist.add(columnList.get(c));
                        }
                    }
                }

                // Columns missing from the saved order are appended in their current order, the
                // same way loadColumns does it.
                if (newlist.size() < columnList.size()) {
                    List<ColumnBean> myList = new ArrayList<>();
                    for (int v = 0; v < columnList.size(); v++) {
                        String id = columnList.get(v).getId();
                        boolean ishave = false;
                        for (int is = 0; is < newlist.size(); is++) {
                            if (TextUtils.equals(id, newlist.get(is).getId())) {
                                ishave = true;
                            }
                        }

                        if (!ishave) {
                            myList.add(columnList.get(v));
                        }
                    }

                    newlist.addAll(myList);
                }


                // Example: columnList [A, B, C] with i = 2 and saved order [C, A] gives the new
                // list [C, A, B]; C's new position is 0.
                String id = columnList.get(i).getId();
                int position = i;
                for (int p = 0; p < newlist.size(); p++) {
                    if (TextUtils.equals(id, newlist.get(p).getId())) {
                        position = p;
                    }
                }

                // The list must be replaced before newloadColumns, which builds its adapter from
                // this field.
                this.columnList = newlist;

                newloadColumns(position);
                // Runs only when the saved order parsed to at least one entry and no exception
                // occurred.
                onHomeColumnLoadComplete();
            }

        } catch (Exception e) {

        }

    }

    /**
     * Rebuilds the adapter through setDataNew instead of setData. Only the tab layout is told the
     * position, before being bound, and the pager's current item is not set directly.
     */
    protected void newloadColumns(int position) {
        try {

            if (columnAdapter != null) {
                columnAdapter.clearAllFragmentByTagName();
            }

            columnAdapter = new SectionAdapter(getChildFragmentManager());
            columnAdapter.setManualRefreshEnabled(isManualRefreshEnabled());
            columnAdapter.setModuleInPingDao(listModuleBelongValue);
            columnAdapter.setDataNew(columnList);

            if (viewPager != null) {
                viewPager.setAdapter(columnAdapter);
            }

            if (tabLayout != null) {
                tabLayout.setCurrentTab(position);
                tabLayout.setViewPager(viewPager);
            }


        } catch (final Exception e) {
            KLog.e(e);
        }
    }
}
