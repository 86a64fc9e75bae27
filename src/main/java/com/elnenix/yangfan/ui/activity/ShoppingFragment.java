/*
 * Shows a shop home page for one block as a single scrolling list. A BizShop object, built in
 * onCreate with this fragment's handler and block id, loads the data and posts result messages
 * back. handleFragmentMessage turns those messages into page states, adapter updates and the swipe
 * layout's refresh and load-more states. The inner ShopContentListAdapter keeps a flat row list
 * and picks one holder class and one bind method for each integer row type. A scroll listener
 * pauses Glide while the list moves, asks BizShop for more goods at the bottom, and fades an
 * overlay search bar in the activity in or out.
 */
package com.elnenix.yangfan.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.GlideHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.http.bean.ShopGridBean;
import com.elnenix.yangfan.http.bean.ShopProductBean;
import com.elnenix.yangfan.module.BaseModuleView;
import com.elnenix.yangfan.ui.adapter.ChannelBlockAdapter;
import com.elnenix.yangfan.ui.adapter.FocusPicsPagerAdapter;
import com.elnenix.yangfan.ui.biz.BizShop;
import com.elnenix.yangfan.ui.viewholder.ModuleViewHolder;
import com.elnenix.yangfan.ui.viewholder.ShopProductViewHolder;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectClickModuleBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 生活购商城首页
 *
 */

public class ShoppingFragment extends SwipeToLoadFragmt {

    //模块ID，提供给上下浮层区分版块ID
    public static final String MODULE_ID = "shopping_section_id";

    /**
     * Private message codes handled in handleFragmentMessage alongside the BizShop codes. The
     * no-data check is scheduled after load failures, and the load-all reset after the list comes
     * to rest at its end with nothing more to load.
     */
    private static final int MSG_SHOW_LOAD_ALL_UI_DELAY = 100;
    private static final int MSG_SHOW_NODATA_UI = 101;

    /**
     * Read from the MODULE_ID argument and empty when the fragment has no arguments. It is passed
     * to BizShop and attached to grid click events.
     */
    private String blockId = "";
    /**
     * Created in onCreate. The handler and scroll code use it without null checks, so those paths
     * rely on onCreate having run first.
     */
    private BizShop bizShop = null;
    /**
     * Built in onActivityCreated. The lifecycle callbacks check it for null because they may run
     * before that.
     */
    private ShopContentListAdapter adapter = null;

    /**
     * Looked up in the hosting activity's layout, not in this fragment's own view, and null when
     * the activity layout has no such view.
     */
    private View searchBar = null;//搜索bar 屏显
    /**
     * True only while the 100 ms fade-out animation runs. It keeps repeated onScrolled calls from
     * starting a second fade-out.
     */
    private boolean searchBarFadingOut = false;

    //设置 搜索bar内部控件
    private ImageView homeIcon = null;
    /**
     * Controls inside the overlay bar, found in onActivityCreated. They open the same three
     * screens as the search row inside the list.
     */
    private ImageView cartIcon = null;
    private TextView searchTxt = null;
    private LinearLayout searchView = null;

    @Override
    protected int getContentViewRes() {
        return R.layout.shop_content_main;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        // Load-more follows BizShop's own flag and stays off until bizShop exists.
        if(bizShop != null) {
            return bizShop.isLoadMore();
        }
        return false;
    }

    @Override
    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    @Override
    protected int getNoDataViewRes() {
        return R.id.noDataView;
    }

    @Override
    protected int getErrorViewRes() {
        return R.id.errorView;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    /**
     * Answers false. This page's first content comes from bizShop.displayLocalData() at the end of
     * onActivityCreated.
     */
    @Override
    protected boolean shouldRefreshOnInit() {
        return false;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * White status bar with dark icons. fitsSystemWindows keeps the content from being drawn under
     * the bar.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean resp) {
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean resp) {
        return 0;
    }

    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return null;
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        return null;
    }

    @Override
    protected int getAdapterDataCnt() {
        return 0;
    }

    /**
     * Receives this fragment's own codes and also BizShop's result codes, because BizShop was
     * given mHandler. Failure codes only schedule a delayed no-data check. Data codes replace,
     * append or show cached rows in the adapter. Goods request results reset the swipe layout's
     * refreshing and loading-more states.
     */
    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);

        // Delayed messages can fire after the activity is gone or finishing. They are dropped here
        // before any view or context is touched.
        if(msg == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        switch(msg.what){
            // Posted by the scroll listener 600 ms after it set hasLoadAll at the list end.
            // Clearing the loading state here leaves load-more enabled for the next pull.
            case MSG_SHOW_LOAD_ALL_UI_DELAY:
                if(swipeToLoadLayout != null) {
                    //继续上拉仍提示显示 释放加载更多 trick，这样不用再显示最后一个 item了
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    swipeToLoadLayout.setLoadingMore(false);
                }
                break;
            // Deferred check that runs 500 or 1000 ms after a failure. Nothing happens if BizShop
            // already holds data, so rows already on screen are never replaced by an error or
            // empty page.
            case MSG_SHOW_NODATA_UI:
                //show no data page
                if(!bizShop.hasData()) {
                    if (!NetWorkUtil.isNetworkConnected(getContext())) {
                        //show network error
                        showErrorViewPage(getContext().getString(R.string.show_http_network_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry shows the loading page and reruns onRefresh, which hides
                                // the overlay bar and asks BizShop for data again.
                                showLoadingViewPage();
                                onRefresh();
                            }
                        });
                    } else {
                        //show nodata
                        showNoDataPage();
                    }
                }
                break;
            // Any of these three section failures restarts the 1000 ms timer. Removing the pending
            // message first means several failures in a row lead to one check, timed from the last
            // failure.
            case BizShop.MSG_SHOP_GET_FOCUS_FAIL:
            case BizShop.MSG_SHOP_GET_LIFE_FAIL:
            case BizShop.MSG_SHOP_GET_GRID_FAIL:
                mHandler.removeMessages(MSG_SHOW_NODATA_UI);
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_NODATA_UI, 1000);
                break;
            // A full replacement recomputes the adapter's search-row position and jumps the list
            // back to the first row.
            case BizShop.MSG_SHOP_DATA_CHANGED:
                showDataPage();
                adapter.setDataList(bizShop.getDisplayData());
                if(mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
                break;
            // Only the newly fetched goods are added at the end. The search-row position found by
            // setDataList is kept as it was.
            case BizShop.MSG_SHOP_DATA_APPEND:
                adapter.appendData(bizShop.getAppedGoods());
                break;
            case BizShop.MSG_SHOP_GET_MORE_GOODS_FAIL:
            // Both outcomes of a load-more request end the loading state. hasLoadAll is then set
            // to the opposite of BizShop's isLoadMore flag.
            case BizShop.MSG_SHOP_GET_MORE_GOODS_SUCC:

                if(swipeToLoadLayout != null) {

                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    swipeToLoadLayout.setLoadingMore(false);
                    if(!bizShop.isLoadMore()) {
                        swipeToLoadLayout.setHasLoadAll(true);
                    }else{
                        swipeToLoadLayout.setHasLoadAll(false);
                    }
                }
                break;
            // Stops the pull-to-refresh spinner once the goods request succeeds and re-arms
            // load-more.
            case BizShop.MSG_SHOP_GET_GOODS_SUCC:
                if(swipeToLoadLayout != null){
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    swipeToLoadLayout.setLoadingMore(false);
                }
                break;
            // A failed goods request schedules the no-data check sooner than section failures do,
            // after 500 ms, and also stops the refresh spinner.
            case BizShop.MSG_SHOP_GET_GOODS_FAIL:
                mHandler.removeMessages(MSG_SHOW_NODATA_UI);
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_NODATA_UI, 500);
                if(swipeToLoadLayout != null){
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    swipeToLoadLayout.setLoadingMore(false);
                }
                break;
            // Cached rows go through the same setDataList path as fresh data, but without the jump
            // back to the top.
            case BizShop.MSG_SHOP_SHOW_LOCAL_DATA:
                adapter.setDataList(bizShop.getDisplayData());
                showDataPage();
                break;
        }
    }

    /**
     * 获取 模块id
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them blockId stays empty.
        if (getArguments() != null) {
            blockId = getArguments().getString(MODULE_ID, "");
        }

        // BizShop posts its results to mHandler. It is created here so it exists before
        // onActivityCreated calls displayLocalData and before any scroll or refresh uses it.
        bizShop = new BizShop(mHandler,blockId);//商城请求 biz
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /*recyclerview 配置*/
        adapter = new ShopContentListAdapter(getContext());
        // The scroll listener later casts this manager to LinearLayoutManager to read the first
        // visible row.
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this.getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // Drives the Glide pause and resume, the load-more requests, and the overlay search bar
        // fading.
        mRecyclerView.addOnScrollListener(scrollListener);//设置滚动监听

        // Divider spacing is added only where LinearItemDecoration.needVerticalSpace allows it,
        // which is under product rows.
        LinearItemDecoration linearItemDecoration = new LinearItemDecoration(getActivity(), 1, R.drawable.col_list_item_goods_divider_shape, adapter);
        mRecyclerView.addItemDecoration(linearItemDecoration);

        // The loading page stays up until a BizShop message shows cached or fresh data, or the
        // no-data check replaces it.
        showLoadingViewPage();

        /* 搜索控件赋初值*/
        searchBar = ((View)getActivity().findViewById(R.id.shopSearchbar));
        // The overlay bar starts INVISIBLE, so only searchBarFadeIn can reveal it once the list
        // scrolls past its own search row.
        if(searchBar!= null) {
            homeIcon = (ImageView) searchBar.findViewById(R.id.shop_home_icon);
            cartIcon = (ImageView) searchBar.findViewById(R.id.shop_cart_icon);
            searchTxt = (TextView) searchBar.findViewById(R.id.search_txt);
            searchView = (LinearLayout) searchBar.findViewById(R.id.search_ll);

            searchBar.setVisibility(View.INVISIBLE);
            searchBar.setBackgroundColor(getResources().getColor(R.color.search_bar_bg_top));

            // The hint word comes from stored settings; an empty value keeps the layout's default
            // hint. The in-list search row does the same lookup when it is bound.
            String hotword = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOP_SEACH_HOTWORD, "");
            if (!TextUtils.isEmpty(hotword)) {
                //搜索关键字
                searchTxt.setHint(hotword);
            }

            // Each of the three controls opens a screen through GotoActivityHelper, matching the
            // listeners bound on the in-list search row.
            homeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoActivityHelper.gotoShopHomePageActivity(getContext());
                }
            });

            cartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoActivityHelper.gotoMyShopActivity(getContext());
                }
            });

            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoActivityHelper.gotoShopSeachActivity(getContext());
                }
            });

        }

        // Runs last, after the adapter and list are set up, because the MSG_SHOP_SHOW_LOCAL_DATA
        // handling calls adapter.setDataList.
        bizShop.displayLocalData();//show local cache data 显示缓存数据
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the banner auto-scroll and resumes the module views currently attached to the
        // list.
        if (adapter != null) {
            adapter.AVImageLoopStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the banner loop and pauses attached module views while the page is not in the
        // foreground.
        if (adapter != null) {
            adapter.AVImageLoopStop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding or showing a fragment does not pass through onResume or onPause, so the same
        // start and stop calls are made here.
        if (!hidden) {
            if (adapter != null) {
                adapter.AVImageLoopStart();
            }
        } else {
            if (adapter != null) {
                adapter.AVImageLoopStop();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onRefresh() {
        // The overlay is hidden at once. onScrolled brings it back if the list ends up past its
        // own search row.
        if (searchBar != null) {
            searchBar.setVisibility(View.INVISIBLE);
        }
        if(bizShop != null) {
            // The result arrives later as BizShop messages, which handleFragmentMessage processes.
            bizShop.requestData(false);
        }
    }

    /**
     * 搜索bar 渐隐
     */
    private void searchBarFadeOut() {
        // Checking visibility and the running fade first keeps each onScrolled call from
        // restarting the animation. The bar stays VISIBLE for the 100 ms fade and becomes GONE
        // only when it ends, so a fade-in cannot start midway.
        if (searchBar.getVisibility() == View.VISIBLE && !searchBarFadingOut) {
            // Set before the animation starts, so the onScrolled calls made during the fade skip
            // this block.
            searchBarFadingOut = true;
            searchBar.setAlpha(1f);
            searchBar.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(searchBar, "alpha", 1f, 0f);
            animator.setDuration(100);
            animator.start();
            // Attaching the listener after start() still works because the animation ends on a
            // later frame. At the end the flag clears and the bar becomes GONE.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    searchBarFadingOut = false;
                    searchBar.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * 搜索bar 渐显
     */
    private void searchBarFadeIn(){
        // Applies to both INVISIBLE and GONE. The bar starts from alpha 0 and fades in over 800
        // ms. While it is VISIBLE, including during its own fade-in, later calls do nothing.
        if(searchBar.getVisibility() != View.VISIBLE) {
            searchBar.setAlpha(0f);
            searchBar.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(searchBar, "alpha", 0f, 1f);
            animator.setDuration(800);
            animator.start();
        }
    }

    /**
     * 滚动 监  控制搜索bar 显隐
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        //每次滑动停止的时候会调用,只有此方法不会执行两次
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            switch(newState){
                // Image loading that was paused during a drag or fling resumes when the list
                // stops.
                case RecyclerView.SCROLL_STATE_IDLE:
                    KLog.d("SCROLL_STATE_IDLE");
                    GlideHelper.resumeGlide(mActivity);

                    // With no further pages, stopping at the end, where the list cannot scroll
                    // down, marks everything loaded. It then schedules MSG_SHOW_LOAD_ALL_UI_DELAY
                    // 600 ms later, replacing any pending one. Stopping anywhere else clears the
                    // load-all state.
                    if(!bizShop.isLoadMore()) {
                        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {

                            swipeToLoadLayout.setLoadMoreEnabled(true);
                            swipeToLoadLayout.setLoadingMore(false);
                            swipeToLoadLayout.setHasLoadAll(true);
                            mHandler.removeMessages(MSG_SHOW_LOAD_ALL_UI_DELAY);
                            mHandler.sendEmptyMessageDelayed(MSG_SHOW_LOAD_ALL_UI_DELAY, 600);

                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                            swipeToLoadLayout.setLoadingMore(false);
                            swipeToLoadLayout.setHasLoadAll(false);
                        }
                    }

                    // With more pages available, stopping at the end shows the loading state and
                    // requests the next goods page. The handler's MSG_SHOP_GET_MORE_GOODS_* cases
                    // clear that loading state again.
                    if(bizShop.isLoadMore()) {
                        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                            swipeToLoadLayout.setLoadingMore(true);
                            //请求更多商品数据
                            bizShop.getMoreLifeColumnList();
                        }
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    //这几个状态时就去暂停绘制资源,防止scroll时等待这个资源
                    KLog.d("SCROLL_STATE_DRAGGING");
                    GlideHelper.pauseGlide(mActivity);
                    break;
                //被甩动
                case RecyclerView.SCROLL_STATE_SETTLING:
                    KLog.d("SCROLL_STATE_SETTLING");
                    // A fling pauses Glide the same way a drag does, so images load only while the
                    // list is idle.
                    GlideHelper.pauseGlide(mActivity);
                    break;
            }
        }

        //可以获取 dy，dx 方向上的偏移量。
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Runs for every scroll step. The guards in both fade methods make repeated calls
            // cheap.
            super.onScrolled(recyclerView, dx, dy);
            // The cast holds only while the list's manager is a LinearLayoutManager or a subclass
            // of it.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Returns RecyclerView.NO_POSITION (-1) when no row is laid out, which counts as above
            // any search row.
            int position = layoutManager.findFirstVisibleItemPosition();
            Log.d("", "postion: " + position + " dx:" + dx + " dy:" + dy);
            if(adapter != null) {
                // Example: with the search row at position 3, first visible positions 0 to 2 fade
                // the overlay out, because the in-list row has not yet scrolled off the top.
                // Positions 3 or more fade it in. With no search row (-1), the overlay always
                // fades in.
                if(adapter.isSearchBarShowed(position)) {
                    searchBarFadeOut();
                }else{
                    searchBarFadeIn();
                }
            }
        }
    };

    /**
     * 列表 子项分割线功能包装
     * */
    public static class LinearItemDecoration extends DividerItemDecoration {

        private ShopContentListAdapter mAdapter;

        public LinearItemDecoration(Context context, int orientation,
                                    int drawableResId, ShopContentListAdapter adapter) {
            super(context, orientation, drawableResId);
            mAdapter = adapter;
        }

        /**
         * Only product rows (type 1007) get vertical divider space. Any other type, or a null
         * parent, view or holder, gets none.
         */
        @Override
        protected boolean needVerticalSpace(RecyclerView parent, int pos, View view) {
            if(parent != null && view!= null) {
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                if (holder != null) {
                    int itemType = holder.getItemViewType();
                    //商品项
                    if (itemType == 1007) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Each row is a BizShop.ShopRawBean. getType() is the RecyclerView view type, and the
     * getData() payload is cast by type: a ModuleEntity for modules, a List for banner and
     * categories, a String for row titles and hot-line images, a ShopGridBean list for the grid,
     * and a ShopProductBean for products. As an inner class it reads the fragment's bizShop,
     * blockId and mRecyclerView directly.
     */
    public class ShopContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext = null;
        /**
         * Copy-on-write, so iteration never fails while setDataList or appendData changes the
         * list. Each write copies the whole backing array.
         */
        private List<BizShop.ShopRawBean> dataList = new CopyOnWriteArrayList<BizShop.ShopRawBean>();

        /**
         * Index of the first search row (type 1004), or -1 when there is none; only setDataList
         * recomputes it.
         */
        private int searchBarPosition = -1;//默认值-1 ，不需要显示 搜索 这一行。

        public ShopContentListAdapter(Context context) {
            mContext = context;
        }

        /**
         * Replaces all rows, then scans for the first type-1004 row. Example: rows of types 1001,
         * 1003, 1004, 1005 give searchBarPosition 2. A null list leaves the adapter empty with
         * position -1.
         */
        public void setDataList(List<BizShop.ShopRawBean> data){
            synchronized (this){
                dataList.clear();
                searchBarPosition = -1;
                if(data != null){
                    dataList.addAll(data);
                }
                //找到 搜索控件位置
                for(int i = 0; i < dataList.size();i++){
                    if(dataList.get(i).getType() == 1004){
                        searchBarPosition = i;
                        break;
                    }
                }

                notifyDataSetChanged();
            }
        }

        /**
         * Adds rows at the end and rebinds everything through notifyDataSetChanged; a null list
         * still triggers the rebind.
         */
        public void appendData(List<BizShop.ShopRawBean> data){
            synchronized (this){
                if(data != null && dataList != null) {
                    dataList.addAll(data);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * 搜索这一行显示？ 位置在 搜索显示出来的上方。
         *
         * */
        public boolean isSearchBarShowed(int curPagerFirstItem){
            // True when the first visible row lies above the search row. It is always false when
            // the list has no search row.
            if(searchBarPosition != -1) {
                if(curPagerFirstItem < searchBarPosition) {
                    return true;
                }else{
                    return false;
                }
            }
            return false;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * View types are the raw bean types, so each type BizShop emits needs a branch in
         * onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            BizShop.ShopRawBean rawBean = dataList.get(position);
            return rawBean.getType();
        }

        private View inflate(ViewGroup parent,int layoutId) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each view type maps to one layout and one holder class. Type 1008 is checked in its
            // own if statement; the other types go through the else-if chain.
            RecyclerView.ViewHolder viewHolder = null;


            if (viewType == 1008) {
                //模块
                View newView = inflate(parent, R.layout.col_content_module_item);
                viewHolder = new ModuleViewHolder(newView);
            }

            if(viewType == 1001) {
                //banner
                viewHolder = new FocusPicViewHolder(parent);
            }else if(viewType == 1002) {
                //社交款式 标题
                View newView = inflate(parent, R.layout.subject_detail_rowtitle_litem);
                viewHolder = new RowTitleViewHolder(newView);
            }else if(viewType == 1003) {
                //品类
                View newView = inflate(parent, R.layout.shop_category_view);
                viewHolder = new CategoryViewHolder(newView);
            }else if(viewType == 1004) {
                //搜索控件
                View newView = inflate(parent, R.layout.shop_search_bar);
                viewHolder = new SearchBarViewHolder(newView);
            }else if(viewType == 1005) {
                //九宫
                View newView = inflate(parent, R.layout.shop_recommend_view);
                viewHolder = new RecommendGridViewHolder(newView);
            }else if(viewType == 1006) {
                //热门品类 行
                View newView = inflate(parent, R.layout.shop_hot_category_line);
                viewHolder = new ProductLineViewHolder( newView);
            }else if(viewType == 1007) {
                //商品
                View newView = inflate(parent, R.layout.shop_product_item);
                viewHolder = new ShopProductViewHolder(newView);
            }



            return viewHolder;
        }

        /**
         * Dispatches on the holder's class, not the view type. Each bind helper reads its own
         * payload from dataList at the given position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if( holder instanceof ModuleViewHolder) {
                ModuleEntity model = (ModuleEntity)dataList.get(position).getData();
                ((ModuleViewHolder)holder).bindViewHolder(mContext, model,false);
            }

            if(holder instanceof FocusPicViewHolder) {
                bindHeaderViewHolder(((FocusPicViewHolder)holder) , position);
            }else if(holder instanceof RowTitleViewHolder) {
                bindRowTitleViewData(mContext,((RowTitleViewHolder)holder) , position);
            }else if(holder instanceof CategoryViewHolder) {
                bindCategoryViewViewData(mContext,((CategoryViewHolder)holder) , position);
            }else if(holder instanceof SearchBarViewHolder) {
                bindSearchBarViewData(mContext,((SearchBarViewHolder)holder) , position);
            }else if(holder instanceof RecommendGridViewHolder) {
                bindRecommendGridViewData(mContext,((RecommendGridViewHolder)holder) , position);
            }else if(holder instanceof ProductLineViewHolder) {
                bindProductLineViewData(mContext,((ProductLineViewHolder)holder) , position);
            }else if(holder instanceof ShopProductViewHolder) {
                ShopProductBean productData = (ShopProductBean)dataList.get(position).getData();
                ShopProductViewHolder theHolder = (ShopProductViewHolder)holder;
                // Passes the holder itself along with the product bean and the row position.
                theHolder.bindProductViewData(mContext, theHolder , productData, position);//绑定商品数据
            }
        }

        /**
         * One banner pager adapter shared by all binds. Until the first banner row is bound it is
         * null, so loop start and stop then only affect module views.
         */
        private FocusPicsPagerAdapter mFocusPicsPagerAdapter = null;

        /**
         * Called from the fragment's onResume and onHiddenChanged. Besides the banner, it resumes
         * attached module rows.
         */
        public void AVImageLoopStart() {
            if (mFocusPicsPagerAdapter != null) {
                mFocusPicsPagerAdapter.start();
            }
            resumeModules(mRecyclerView);
        }

        public void AVImageLoopStop() {
            if (mFocusPicsPagerAdapter != null) {
                mFocusPicsPagerAdapter.stop();

            }
            pauseModules(mRecyclerView);
        }

        /**
         * 暂停模块中那些需要暂停的控件，如im、网络请求、webview等需要额外资源或网络资源的控件
         */
        public void pauseModules(RecyclerView recyclerView) {
            // Only children currently attached to the RecyclerView are visited. Module rows that
            // are off screen or waiting in the recycler pool are not paused.
            if (recyclerView == null) {
                return;
            }
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = recyclerView.getChildAt(i);
                if (childView != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                    // Type-1008 holders are created as ModuleViewHolder, which makes this cast
                    // hold. The current view is paused only if it is a BaseModuleView.
                    if (viewHolder != null && viewHolder.getItemViewType() == 1008) {
                        View moduleView = ((ModuleViewHolder) viewHolder).getCurView();
                        if(moduleView != null && moduleView instanceof BaseModuleView) {
                            ((BaseModuleView) moduleView).pause();
                        }
                    }
                }
            }
        }

        /**
         * 恢复模块中那些需要恢复的控件，如im、网络请求、webview等需要额外资源或网络资源的控件
         */
        public void resumeModules(RecyclerView recyclerView) {
            // Same walk over attached children as pauseModules, calling resume on each module
            // view.
            if (recyclerView == null) {
                return;
            }
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = recyclerView.getChildAt(i);
                if (childView != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                    if (viewHolder != null && viewHolder.getItemViewType() == 1008) {
                        View moduleView = ((ModuleViewHolder) viewHolder).getCurView();
                        if(moduleView != null && moduleView instanceof BaseModuleView) {
                            ((BaseModuleView) moduleView).resume();
                        }
                    }
                }
            }
        }


        /**
         * The first bind creates the shared pager adapter, installs it on the ViewPager and
         * registers it as the page listener. Later binds only pass it the new picture list. A
         * ViewPager that still has no adapter gets a fresh pager adapter, which replaces the
         * field.
         */
        private void bindHeaderViewHolder(FocusPicViewHolder holder, int position) {
            List dataList = (List) this.dataList.get(position).getData();

            if (holder.viewPager.getAdapter() == null) {
                mFocusPicsPagerAdapter = new FocusPicsPagerAdapter(holder.viewPager, holder.indicators, holder.titleTv);
                holder.viewPager.setAdapter(mFocusPicsPagerAdapter);
                holder.viewPager.addOnPageChangeListener(mFocusPicsPagerAdapter);
                mFocusPicsPagerAdapter.setList(dataList);
            } else {
                mFocusPicsPagerAdapter.setList(dataList);
            }

        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {

            private ViewPager viewPager;
            private LinearLayout indicator;
            CategoryViewHolder(View view) {
                super(view);
                viewPager = (ViewPager) view.findViewById(R.id.channelblock_viewpager);
                indicator = (LinearLayout) view.findViewById(R.id.indicator);
            }
        }
        /**
         * One category adapter for this adapter's lifetime.
         */
        private ChannelBlockAdapter mChannelBlockAdapter = null;
        //品类
        public void bindCategoryViewViewData(Context mContext, CategoryViewHolder holder, int position) {
            // After the first bind, the categories are refreshed only when BizShop reports that
            // the category data changed.
            List data = (List) this.dataList.get(position).getData();

            if(mChannelBlockAdapter == null){

                // Set to a 5-column, 2-line grid before the data is set and shown.
                mChannelBlockAdapter = new ChannelBlockAdapter(holder.viewPager,holder.indicator,mContext);
                mChannelBlockAdapter.setGridColumnCount(5);
                mChannelBlockAdapter.setGridLineCount(2);

                holder.viewPager.setAdapter(mChannelBlockAdapter);
                mChannelBlockAdapter.setShopCategoryData(data);
                mChannelBlockAdapter.showShopCategory();
            } else if(bizShop.isLifeDataChanged()){
                mChannelBlockAdapter.setShopCategoryData(data);
                mChannelBlockAdapter.showShopCategory();
            }
        }

        public class SearchBarViewHolder extends RecyclerView.ViewHolder {

            ImageView homeIcon;
            ImageView cartIcon;
            TextView seachTxt;
            LinearLayout searchLayout;
            SearchBarViewHolder(View view) {
                super(view);
                homeIcon = (ImageView) view.findViewById(R.id.shop_home_icon);
                cartIcon = (ImageView) view.findViewById(R.id.shop_cart_icon);
                seachTxt = (TextView) view.findViewById(R.id.search_txt);
                searchLayout = (LinearLayout) view.findViewById(R.id.search_ll);
            }
        }
        /* 搜索控件赋值 bind */
        public void bindSearchBarViewData(Context mContext, SearchBarViewHolder holder, int position) {
            // Uses the same stored hint and the same three targets as the overlay bar. The
            // listeners are set again on every bind and use the context passed in.
            String hotword = SettingDao.getDao().getKeyValue(ConfigType.KEY_SHOP_SEACH_HOTWORD, "");
             if (!TextUtils.isEmpty(hotword)) {
                 //搜索关键字
                 holder.seachTxt.setHint(hotword);
             }

                     holder.homeIcon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             GotoActivityHelper.gotoShopHomePageActivity(mContext);
                         }
             });

                     holder.cartIcon.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             GotoActivityHelper.gotoMyShopActivity(mContext);
                         }
             });

                     holder.searchLayout.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             GotoActivityHelper.gotoShopSeachActivity(mContext);
                         }
             });
        }
        public class RecommendGridViewHolder extends RecyclerView.ViewHolder {

            FrameLayout gridFrame;
            RecommendGridViewHolder(View view) {
                super(view);
                gridFrame = (FrameLayout) view.findViewById(R.id.gridFrame);
            }
        }
        //推荐 banner 区域 九宫格
        public void bindRecommendGridViewData(Context mContext, RecommendGridViewHolder holder, int position) {
            // Places ShopGridBean tiles on a grid of square cells inside one FrameLayout. Each
            // tile has cell coordinates and a span. One cell side in pixels is the free screen
            // width divided by the grid's logical width.
            List<ShopGridBean> gridList = (List<ShopGridBean>) this.dataList.get(position).getData();

            // Skips all work unless BizShop marks the grid data as changed.
            if(! bizShop.isGridDataChanged()){
                //不需要刷新UI 九宫界面了
                return;
            }

            //获取逻辑宽,高
            int logicWidth = 1;//第一个可能左右为0,edge case, 3个嵌套布局叠加的长方体
            // Both extents start at 1, so an empty list still gives a one-row grid. The loop
            // raises them to the largest x+width and y+height. Example: tiles (0,0, 2x2), (2,0,
            // 1x1) and (2,1, 1x1) give a width of 3 and a height of 2.
            int logicHeight = 1;
            for (int i = 0; i < gridList.size();i++) {
                ShopGridBean theShopGridBean = gridList.get(i);
                int thework = theShopGridBean.getWidth();
                int theheight = theShopGridBean.getHeight();
                int theleft = theShopGridBean.getxAxis();
                int theTop =  theShopGridBean.getyAxis();

                if(theleft + thework > logicWidth) {
                    logicWidth = theleft+ thework;
                }

                if(theTop + theheight > logicHeight) {
                    logicHeight = theTop + theheight;
                }
            }

            KLog.i("raw logicWidth:" + logicWidth + " logicHeight:" + logicHeight);
            // Width is raised to at least 3, then to the height if that is larger. A tall layout
            // therefore shrinks every cell: width 3 with height 4 becomes width 4.
            if(logicWidth < 3){
                logicWidth = 3;
            }

            // logicWidth == logicHeight 等于 正方形边长
            if(logicHeight > logicWidth) {
                logicWidth = logicHeight;
            }

            KLog.i("adjust logicWidth:" + logicWidth + " logicHeight:" + logicHeight);

            //fill view
            int screenWidth = CommonUtil.getDeviceSize(mContext).x;
            int gridInnerPaddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.comn_shop_padding_left);
            int gridInnerPaddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.comn_shop_grid_padding_top);
            int gridInnerMargin = mContext.getResources().getDimensionPixelSize(R.dimen.comn_shop_grid_gap);
            // Integer division, with the left padding taken on both sides. Example: screen 1080,
            // padding 30, gap 10 and width 3 give (1080-30-30-2*10)/3 = 333 px per cell.
            int scalarPix = (screenWidth - gridInnerPaddingLeft - gridInnerPaddingLeft - (logicWidth - 1)*gridInnerMargin)/logicWidth;//edge ,1个小块占据 正方形的尺寸
            // Continuing the example with height 2 and top padding 20: 333*2 + 10 + 20 + 20 = 716
            // px, with the top padding counted above and below.
            int frameHeight = scalarPix * logicHeight + (logicHeight - 1) * gridInnerMargin + gridInnerPaddingTop + gridInnerPaddingTop;
            KLog.i("frame width:" + screenWidth + " height:" + frameHeight);

            // The frame takes the full screen width. Any pixels lost when the cell size is
            // truncated stay as extra space on the right.
            FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(screenWidth, frameHeight);

            holder.gridFrame.setLayoutParams(frameLp);

            //fill grids
            holder.gridFrame.removeAllViews();
            // Old tiles are removed first so a rebind does not stack images, and each tile is
            // placed by its top-left margins. Example: a tile at x=1, y=0 spanning 2 by 1 is 676
            // by 333 px, with margins of 1*(333+10)+30 = 373 left and 20 top.
            for (int i = 0; i < gridList.size();i++) {

                final ShopGridBean theShopGridBean = gridList.get(i);
                int thework = theShopGridBean.getWidth();
                int theheight = theShopGridBean.getHeight();
                int theleft = theShopGridBean.getxAxis();
                int theTop =  theShopGridBean.getyAxis();
                int parentLW = scalarPix * thework + (thework - 1) * gridInnerMargin;//宽
                int parentLH = scalarPix * theheight + (theheight - 1) * gridInnerMargin;//高

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(parentLW, parentLH);
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(theleft * (scalarPix + gridInnerMargin) + gridInnerPaddingLeft, theTop * (scalarPix + gridInnerMargin) + gridInnerPaddingTop, 0, 0);

                GlideImageView imgView = new GlideImageView(mContext);
                // A light grey placeholder shows until the image loads at the tile's exact pixel
                // size.
                imgView.setPlaceHolder(Color.parseColor("#F0F0F0"),0);//占位图 显示
                // A click follows the tile's action fields through doLinkMsgRedirect, with a
                // ShareDataBean built from its share fields and the share image in both image
                // slots. It then records a module click event with this fragment's blockId and the
                // tile's action type.
                imgView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        //点击跳转
                        GotoActivityHelper.doLinkMsgRedirect(v.getContext(),theShopGridBean.getActionType(),theShopGridBean.getActionUrl(),theShopGridBean.getContentId(),theShopGridBean.getChannelId(),theShopGridBean.getChannelName(),"",
                                new ShareDataBean(theShopGridBean.getShareTitle(), theShopGridBean.getShareContent(), theShopGridBean.getShareUrl(), theShopGridBean.getShareImg(), theShopGridBean.getShareImg(), theShopGridBean.getChannelId(), theShopGridBean.getContentId()));

                        CollectClickModuleBean sbean = new CollectClickModuleBean();
                        sbean.setModuleBaseInfo("九宫格", "", 6);
                        sbean.setFragmentColumnInfo("生活购", blockId, "", "");
                        sbean.setClickItemInfo("", "", theShopGridBean.getActionType());
                        CollectBehaviorManager.getInstance().collectClickModuleAction(sbean);
                    }
                });
                imgView.loadImageUrl(theShopGridBean.getImg(),parentLW,parentLH,false);

                holder.gridFrame.addView(imgView,  lp);
            }

        }

        public class RowTitleViewHolder extends RecyclerView.ViewHolder {

            TextView nameTv;
            LinearLayout nameLL;
            RowTitleViewHolder(View view) {
                super(view);
                nameTv = (TextView) view.findViewById(R.id.name_tv);
                nameLL = (LinearLayout) view.findViewById(R.id.name_ll);
            }
        }

        public void bindRowTitleViewData(Context mContext, RowTitleViewHolder holder, int position) {

            String rowTitle = (String)dataList.get(position).getData();

            // An empty or null title hides the whole title row rather than showing an empty label.
            if(TextUtils.isEmpty(rowTitle)) {
                holder.nameLL.setVisibility(View.GONE);
            }else{
                holder.nameTv.setText(rowTitle);
                holder.nameLL.setVisibility(View.VISIBLE);
            }
        }

        public class ProductLineViewHolder extends RecyclerView.ViewHolder {

            ImageView hotImg;
            ProductLineViewHolder(View view) {
                super(view);
                hotImg = (ImageView) view.findViewById(R.id.hotImg);
            }
        }

        public void bindProductLineViewData(Context mContext, ProductLineViewHolder holder, int position) {

            String hotImgUrl = (String)dataList.get(position).getData();

            // Loads the hot-line image with a bundled fallback on error and no fade animation; the
            // disk cache keeps the transformed result.
            Glide.with(mContext)
                    .load(hotImgUrl)
                    .error(R.drawable.shop_hot_category_icon)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(holder.hotImg);
        }

    }

}
