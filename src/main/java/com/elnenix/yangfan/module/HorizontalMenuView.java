/*
 * Shows a horizontal menu module. Its items come first from a per-module cache and then from a
 * network request keyed by moduleId. initData decodes any cached string through setData and then
 * calls refreshData. The response listener compares the new data string with cachedStr, updates or
 * clears the cache, and passes the parsed rows to setData, which picks a layout in setMenuData.
 * displayType comes from the style JSON's menuStyle field and selects a one-row sliding list, a
 * two-row horizontal grid, or a five-column grid that becomes a paged ViewPager above ten items.
 * The view also observes skin changes so the scroll bar is repainted.
 */
package com.elnenix.yangfan.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.HorizontalMenuListBean;
import com.elnenix.yangfan.http.bean.MenuBean;
import com.elnenix.yangfan.ui.adapter.ChannelBlockAdapter;
import com.elnenix.yangfan.ui.adapter.SimpleImgAdapter;
import com.elnenix.yangfan.ui.adapter.SimpleImgSlideAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;

/**
 * 功能: 基础模块组：横向可滑动的菜单组
 */

public class HorizontalMenuView extends BaseModuleView implements SkinObserver {
    private static final String TAG = "HorizontalMenuView";
    /**
     * Number of items one row can hold; in display type 2, a total at or below this gives the
     * horizontal grid one row instead of two.
     */
    public static final int ONE_LINE_SHOW_NUMBER = 5;

    private View rootView;
    public RecyclerView recyclerView;//一行
    /**
     * Passed to every RecyclerView adapter built in setRecyclerViewStyle; for display type 2,
     * reAlignData rewrites its order in place before the adapter is created.
     */
    private List<MenuBean> menuList = new CopyOnWriteArrayList<MenuBean>();
    /**
     * Layout selector: 1 is a one-row slider, 2 a two-row slider, 3 a five-column grid or pager.
     * It stays 2 until setStyle reads menuStyle.
     */
    public int displayType = 2;
    /**
     * Set from the incoming rows before reAlignData pads the list, so it counts real items only.
     */
    private int totalCount = 0;
    /**
     * Pending menu request, cancelled in refreshData before a new one is created.
     */
    private Request<BaseRespBean> request = null;

    private String moduleId;
    private ModuleEntity moduleEntity;
    /**
     * Raw data string from the last cache read or network response; onSucceed compares each
     * response with it to skip redrawing unchanged data.
     */
    private String cachedStr;//数据缓存

    //滚动条
    public RecyclerViewSlidingBar scrollBarView;

    //两行
    public RelativeLayout twoLineLayout;
    private ViewPager viewPager;
    private LinearLayout indicator;

    /**
     * True when no row has a title or the rows are null; it fixes the pager container at 113dp and
     * is forwarded to the paging adapter.
     */
    private boolean isShowEllipseIcon = false;

    /**
     * Parses the style JSON here so displayType is set before any data arrives.
     */
    public HorizontalMenuView(Context context, String style) {
        super(context, style);
        setStyle(style);
        SkinCompatManager.getInstance().addObserver(this);
    }

    public HorizontalMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SkinCompatManager.getInstance().addObserver(this);
    }

    public HorizontalMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinCompatManager.getInstance().addObserver(this);
    }

    public HorizontalMenuView(Context context) {
        super(context);
        SkinCompatManager.getInstance().addObserver(this);
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    protected void initView() {
        // With this view passed as parent, the layout is attached to it and the returned root is
        // this view.
        rootView = View.inflate(getContext(), R.layout.landscape_menu_view, this);
        if (rootView != null) {
            recyclerView = rootView.findViewById(R.id.oneLineRecyclerView);
            recyclerView.setHasFixedSize(true);

            //两行
            twoLineLayout = rootView.findViewById(R.id.twoLineLayout);
            initTwoLineLayout(twoLineLayout);
            scrollBarView = rootView.findViewById(R.id.scroll_bar_view);
        }
    }

    @Override
    public void initData() {
        // Without a module id there is neither a cache key nor a request parameter, so nothing
        // loads.
        if (!TextUtils.isEmpty(moduleId)) {
            cachedStr = CacheDao.getDao().getCache("key_get_landscape_menu_list", moduleId);
            if (!TextUtils.isEmpty(cachedStr)) {
                // Wraps the cached string in a response bean so the same parseData path used for
                // network responses can decode it.
                BaseRespBean baseRespBean = new BaseRespBean();
                baseRespBean.setData(cachedStr);
                setData(baseRespBean.parseData(HorizontalMenuListBean.class));
            }
            // Runs even after a cache hit; onSucceed then skips re-rendering if the server returns
            // the same string.
            refreshData();
        } else {
            KLog.i("moduleId is empty");
        }
    }


    //频道页数据
    public void showDataInChnPage(ModuleEntity moduleEntity) {
        // Kept so the adapters built later in setRecyclerViewStyle and bindTwoLineMenuData receive
        // it.
        this.moduleEntity = moduleEntity;
        cachedStr = CacheDao.getDao().getCache("key_get_module_channel_main_list", moduleId);
        if (!TextUtils.isEmpty(cachedStr)) {
            // This cache holds a bare menu list, parsed straight into MenuBean items; it goes to
            // setMenuData without recomputing isShowEllipseIcon.
            setMenuData(BaseRespBean.parseDataList(MenuBean.class, cachedStr));
        } else {
            KLog.d("ChnModuleView缓存无数据");
            showNoDataView();
            if (rootView != null) rootView.setVisibility(GONE);
        }
    }

    @Override
    public void refreshData() {
        if (TextUtils.isEmpty(moduleId)) {
            KLog.i("moduleId is empty");
            return;
        }
        // Drops any earlier load so repeated refreshes do not leave two requests pending for this
        // view.
        if (request != null) request.cancel();
        request = HttpRequestManager.getInstance().createGetLandscapeMenuList();
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("moduleId", moduleId));
        HttpRequestManager.addRequestParams(request, nameValuePairList);

        // 10001 is the what value handed back to each listener callback and logged there.
        HttpRequestManager.getInstance().addToRequestQueue(10001, request, moreResponseListener);
    }


    @Override
    public void setStyle(String style) {
        KLog.i("menuStyle:" + style);
        this.style = style;
        if (!TextUtils.isEmpty(style)) {
            // A style string that fails to parse is logged and leaves displayType unchanged.
            try {
                JSONObject jsonObject = new JSONObject(style);
                displayType = jsonObject.optInt("menuStyle");
            } catch (Exception e) {
                KLog.e(e);
            }
        }
    }

    private void setMenuData(final List<MenuBean> datas) {
        // Empty data hides the whole module instead of clearing the old items.
        if (datas == null || datas.size() == 0) {
            rootView.setVisibility(GONE);
            return;
        }

        totalCount = datas.size();

        menuList.clear();
        menuList.addAll(datas);
        KLog.i("menu.size:" + datas.size() + " displayType:" + displayType + " totalCount is " + totalCount);

        showDataView();

        if (displayType == 1) {//横向一行滚动
            recyclerView.setVisibility(View.VISIBLE);
            twoLineLayout.setVisibility(View.GONE);
            scrollBarView.setVisibility(View.VISIBLE);

            setRecyclerViewStyle(displayType, totalCount);
            scrollBarView.bindRecyclerView(recyclerView);
        } else if (displayType == 2) {//横向两行滚动
            recyclerView.setVisibility(View.VISIBLE);
            twoLineLayout.setVisibility(View.GONE);
            scrollBarView.setVisibility(View.VISIBLE);

            // Reorders menuList so the horizontal two-row grid, which fills each column top to
            // bottom, shows items one to five on the top row and the next five below.
            reAlignData();
            // spanCount is totalCount, so four items give one row and seven give two.
            setRecyclerViewStyle(displayType, totalCount);
            scrollBarView.bindRecyclerView(recyclerView);
        } else if (displayType == 3) {//两行五列，不超过10个时用静态网格，否则分页
            // Ten is two rows of five, so up to ten items fit the static grid; more items switch
            // to the pager.
            if (totalCount <= 10) {
                recyclerView.setVisibility(View.VISIBLE);
                twoLineLayout.setVisibility(View.GONE);
                scrollBarView.setVisibility(View.GONE);

                setRecyclerViewStyle(displayType, totalCount);
            } else {
                recyclerView.setVisibility(View.GONE);
                twoLineLayout.setVisibility(View.VISIBLE);
                scrollBarView.setVisibility(View.GONE);

                // Only resizes when isShowEllipseIcon, which setData computes before this method
                // runs.
                calculateContainerHeight(twoLineLayout);
                bindTwoLineMenuData(getContext(), datas);
            }
        }

        rootView.setVisibility(VISIBLE);
    }

    @Override
    public void resume() {
        super.resume();
        if (scrollBarView != null) {
            scrollBarView.invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again on attach because onDetachedFromWindow removes the observer.
        SkinCompatManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SkinCompatManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        if (scrollBarView != null) {
            scrollBarView.invalidate();
        }
    }


    /**
     * 横向菜单接口返回数据响应
     */
    public OnResponseListener<BaseRespBean> moreResponseListener
            = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "moreResponseListener start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "moreResponseListener http request succeed:" + what);

            // A missing body leaves the current menu untouched.
            BaseRespBean baseRespBean = response.get();
            if (baseRespBean == null) {
                return;
            }

            if (!baseRespBean.isSuccess()) {
                KLog.d(TAG, "moreResponseListener 接口返回state："+ baseRespBean.getState() + "|message："+ baseRespBean.getMessage());
                return;
            }

            // An unchanged string means the cached data already on screen is current; if the view
            // is still in its loading state it switches to the no-data view instead.
            if (!TextUtils.isEmpty(cachedStr) && cachedStr.equals(baseRespBean.getData())) {
                KLog.d("获取横向菜单接口返回数据与缓存数据相同，不做刷新处理");
                if (isLoading()) {
                    showNoDataView();
                }
                return;
            }

            HorizontalMenuListBean menuListBean = baseRespBean.parseData(HorizontalMenuListBean.class);
            // A non-empty result is cached for the next initData; an empty one clears the cache so
            // no stale menu loads from it later.
            if (checkMenuData(menuListBean)) {
                if (!TextUtils.isEmpty(moduleId))
                    CacheDao.getDao().setCache("key_get_landscape_menu_list", moduleId, baseRespBean.getData());
            } else {
                if (!TextUtils.isEmpty(moduleId))
                    CacheDao.getDao().cleanCache("key_get_landscape_menu_list", moduleId);
            }

            // Stored even when the rows are empty, so an identical response next time takes the
            // early return above.
            cachedStr = baseRespBean.getData();

            setData(menuListBean);

        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request failed, "
                    + HttpResponseHandler.getResponseLog(response));
            // Only when nothing is displayed yet; otherwise the cached or earlier menu stays
            // visible after a failed request.
            if (menuList == null || menuList.size() == 0) {
                setData(null);
                showNoDataView();
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "moreResponseListener finish http request:" + what);
        }
    };

    /**
     * 把数据按照列重新排列
     */
    private void reAlignData() {
        if (menuList == null) return;
        List<MenuBean> menuListLine1 = new ArrayList<>();
        List<MenuBean> menuListLine2 = new ArrayList<>();
        List<MenuBean> menuListLine3 = new ArrayList<>();

        for (MenuBean menuBean : menuList) {
            int index = menuList.indexOf(menuBean);
            // Position decides placement: the first five go to row one, the next five to row two,
            // and the rest are appended unchanged.
            if (index < 5) {
                menuListLine1.add(menuBean);
            } else if (index < 10) {
                menuListLine2.add(menuBean);
            } else {
                menuListLine3.add(menuBean);
            }
        }
        // Five or fewer items keep their order and fill a single row.
        if (menuListLine2.size() == 0) {
            menuList.clear();
            menuList.addAll(menuListLine1);
        } else {
            menuList.clear();
            for (int i = 0; i < menuListLine1.size(); i++) {
                menuList.add(menuListLine1.get(i));

                if (menuListLine2.size() > i) {
                    menuList.add(menuListLine2.get(i));
                } else {
                    // An empty MenuBean pads row two so each top-row item keeps its own column.
                    menuList.add(new MenuBean());
                }
            }
        }

        //第三行
        if (menuListLine3.size() > 0) {
            // Items beyond ten follow the interleaved block in their original order and continue
            // the grid column by column.
            menuList.addAll(menuListLine3);
        }
    }

    /**
     * Fixes the pager container at 113dp only when no item has a title; otherwise the layout's own
     * height is kept.
     */
    private void calculateContainerHeight(View view) {
        if (twoLineLayout == null) {
            return;
        }
        if (isShowEllipseIcon) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = CommonUtil.Dp2Px(getContext(), 113f);
            view.setLayoutParams(layoutParams);
        }
    }

    private void setData(final HorizontalMenuListBean menuListBean) {
        if (menuListBean != null) {
            // Must run before setMenuData, because calculateContainerHeight and
            // bindTwoLineMenuData read this flag.
            isShowEllipseIcon = checkIsShowEllipse(menuListBean.getRows());
            if (checkMenuData(menuListBean)) {
                setMenuData(menuListBean.getRows());
            } else {
                rootView.setVisibility(GONE);
            }
        }
    }

    private boolean checkIsShowEllipse(List<MenuBean> menuBeanList) {
        // Null rows count as having no titles.
        if (menuBeanList == null) return true;
        for (MenuBean menuBean : menuBeanList) {
            if (!TextUtils.isEmpty(menuBean.getTitle())) {
                return false;
            }
        }
        return true;
    }


    private boolean checkMenuData(HorizontalMenuListBean menuListBean) {
        boolean result = false;
        if (menuListBean != null && menuListBean.getRows() != null && menuListBean.getRows().size() > 0) result = true;
        return result;
    }

    //两行
    private ChannelBlockAdapter mChannelBlockAdapter = null;

    /**
     * Called from initView; the pager and indicator it finds are used only by bindTwoLineMenuData.
     */
    public void initTwoLineLayout(View convertView) {
        viewPager = convertView.findViewById(R.id.channelblock_viewpager);
        indicator = convertView.findViewById(R.id.indicator);
    }

    public void bindTwoLineMenuData(Context context, List<MenuBean> spmmoduleList) {
        // The adapter is created once and reused; later data only replaces its contents. Five
        // columns by two lines holds ten items per page, matching the threshold in setMenuData.
        if (mChannelBlockAdapter == null) {
            mChannelBlockAdapter = new ChannelBlockAdapter(viewPager, indicator, context);
            mChannelBlockAdapter.setGridColumnCount(5);
            mChannelBlockAdapter.setGridLineCount(2);
            viewPager.setAdapter(mChannelBlockAdapter);
        }
        mChannelBlockAdapter.setShowEllipseIcon(isShowEllipseIcon);
        mChannelBlockAdapter.setFunctionBlockData(spmmoduleList);
        mChannelBlockAdapter.showFunctionBlock(moduleId, moduleEntity);
    }


    /**
     * recyclerView设置样式
     */
    public void setRecyclerViewStyle(int displayType, int spanCount) {
        if (displayType == 1) {//横向1*5
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            SimpleImgSlideAdapter simpleImgSlideAdapter = new SimpleImgSlideAdapter(false, menuList);
            simpleImgSlideAdapter.setSupportTwoLineTxt(false);
            simpleImgSlideAdapter.setModuleId(moduleId);
            simpleImgSlideAdapter.setModuleEntity(moduleEntity);
            simpleImgSlideAdapter.setAutoHideTitleView(true);
            recyclerView.setAdapter(simpleImgSlideAdapter);
        } else if (displayType == 2) {//横向2*5
            // Example: with four items, four is not above five, so the grid uses one row; with
            // seven items it uses two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount <= ONE_LINE_SHOW_NUMBER ? 1 : 2, LinearLayoutManager.HORIZONTAL, false));
            SimpleImgSlideAdapter simpleImgSlideAdapter = new SimpleImgSlideAdapter(true, menuList, displayType);
            simpleImgSlideAdapter.setSupportTwoLineTxt(false);
            simpleImgSlideAdapter.setModuleId(moduleId);
            simpleImgSlideAdapter.setModuleEntity(moduleEntity);
            simpleImgSlideAdapter.setAutoHideTitleView(true);
            recyclerView.setAdapter(simpleImgSlideAdapter);
        } else if (displayType == 3) {//静态网格，每行5个
            // Five vertical columns, so up to ten items take at most two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5, LinearLayoutManager.VERTICAL, false));
            SimpleImgAdapter simpleImgAdapter = new SimpleImgAdapter(true, menuList);
            simpleImgAdapter.setSupportTwoLineTxt(false);
            simpleImgAdapter.setModuleId(moduleId);
            simpleImgAdapter.setModuleEntity(moduleEntity);
            recyclerView.setAdapter(simpleImgAdapter);
        }
    }

}
