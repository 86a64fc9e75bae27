/*
 * Shows a three-column grid of other city apps and opens the tapped one, or its download page if
 * it is not installed. The list comes first from a cached server response stored under a fixed key
 * for this column, or from three built-in parallel arrays when no cache exists. A refresh then
 * replaces it with the server rows, filtered by status and package name. defaultCityUnionData is
 * shared by the cache path, the server path and the adapter: parseData clears and refills it, and
 * the adapter copies it in setData. initList must run before loadCacheData or
 * cacheAndRefreshRawPageData, since both use the adapter without a null check.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.annotation.JSONField;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.helper.GlideHelper;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.ui.adapter.SubscriptListAdapter;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectAccessCatalogBean;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnRefeshBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CityUnionFragment extends BaseColumnListFragmtNew {

    /**
     * Optional outside listener; the list's own scroll listener forwards each callback to it when
     * it is non-null.
     */
    private RecyclerView.OnScrollListener recyclerViewScrollLister = null;
    /**
     * Receives showDesc and descUrl each time parseData runs and again at the end of every
     * loadCacheData.
     */
    private OnShowTitleRightIconListener showDescIconlistener;

    private CityGridListAdapter mChannelListAdapter;

    /**
     * Holds either the built-in entries or the filtered server rows, never both, because parseData
     * clears it before adding rows.
     */
    private List<CityBean> defaultCityUnionData = new ArrayList<CityBean>();
    /**
     * Maps a package name to a bundled raw icon, used as the placeholder and error image while a
     * cell's icon loads.
     */
    private static Map<String, Integer> id2IconMap = new HashMap<String, Integer>();

    /**
     * Read from the fragment arguments in onCreate; when false, onActivityCreated marks the
     * fragment visible itself.
     */
    private boolean inViewpager = false;

    /**
     * Stays false with an empty URL until a response or cached JSON is parsed.
     */
    private boolean showDesc = false;
    private String descUrl = "";

    static {
        id2IconMap.put("com.hogesoft.android.changzhou", R.raw.changzhou);
        id2IconMap.put("com.hoge.android.wuxiwireless", R.raw.wuxi);
        id2IconMap.put("com.hoge.android.yancwireless", R.raw.yancheng);
        id2IconMap.put("com.hoge.android.xuzhou", R.raw.xuzhou);
        id2IconMap.put("com.qingk.ebqfxwwawqpuscdrbttpububqswstcur", R.raw.suqian);
        id2IconMap.put("com.hoge.android.huaian", R.raw.huaian);
        id2IconMap.put("com.hoge.android.app.taizhou", R.raw.taizhou);
        id2IconMap.put("com.cutv.mobile.zsntclient", R.raw.nantong);
        id2IconMap.put("com.qingk.bqeeesrxwewtsvwoxorbfoxwqwaduopv", R.raw.lianyungang);
        id2IconMap.put("com.csztv.yyk", R.raw.suzhou);
        id2IconMap.put("com.zhenjiang.android", R.raw.zhenjiang);
        id2IconMap.put("com.xweisoft.nbs", R.raw.nanjingniuka);
    }

    /**
     * pkgNameArray, nameArray and downloadUrlArray are parallel: index i in each describes the
     * same entry. loadContentCacheData walks them up to nameArray.length, so the other two must be
     * at least that long; all three hold 12 entries.
     */
    private static String[] pkgNameArray =
            {"com.hogesoft.android.changzhou", "com.hoge.android.wuxiwireless", "com.hoge.android.yancwireless",
                    "com.hoge.android.xuzhou", "com.qingk.ebqfxwwawqpuscdrbttpububqswstcur", "com.hoge.android.huaian",
                    "com.hoge.android.app.taizhou", "com.cutv.mobile.zsntclient",
                    "com.qingk.bqeeesrxwewtsvwoxorbfoxwqwaduopv", "com.csztv.yyk", "com.zhenjiang.android",
                    "com.xweisoft.nbs"};

    private static String[] nameArray =
            {"常州手机台", "智慧无锡", "智慧盐城", "无线徐州", "宿迁手机台", "无线淮安", "我的泰州", "掌上南通", "连云港手机台", "看苏州", "一起镇江", "牛咔视频"};

    private static String[] downloadUrlArray =
            {"http://a.app.qq.com/o/simple.jsp?pkgname=com.hogesoft.android.changzhou",
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.hoge.android.wuxiwireless",
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.hoge.android.yancwireless",
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.hoge.android.xuzhou",
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.qingk.ebqfxwwawqpuscdrbttpububqswstcur",
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.hoge.android.huaian",
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.hoge.android.app.taizhou",
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.cutv.mobile.zsntclient",
                    "http://sj.qq.com/myapp/detail.htm?apkName=com.qingk.bqeeesrxwewtsvwoxorbfoxwqwaduopv",
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.csztv.yyk",
                    "http://a.app.qq.com/o/simple.jsp?pkgname=com.zhenjiang.android", "https://m2.nbs.cn/deeplink/apps"};

    /**
     * For example, an empty name, or one missing from id2IconMap, gets the generic
     * city_union_logo_default drawable.
     */
    private int getDefaultIconResId(String packageName) {
        if (!TextUtils.isEmpty(packageName) && id2IconMap.containsKey(packageName)) {
            return id2IconMap.get(packageName);
        } else {
            return R.drawable.city_union_logo_default;
        }
    }

    /**
     * Has three outcomes: jump to this app's main screen, launch the installed app, or open its
     * download URL in whatever activity handles ACTION_VIEW.
     */
    private void openOtherApp(String packageName, String downloadUrl) {
        // A name made only of whitespace is rejected with a toast before any package lookup.
        if (packageName != null && TextUtils.isEmpty(packageName.trim())) {
            ToastUtil.showToast("无有效packageName信息，不能打开应用");
            return;
        }

        // If the entry is this app itself, it goes to the main fragment activity instead of
        // launching through the package manager.
        if (packageName.equals(getActivity().getPackageName())) {
            GotoActivityHelper.goToMainFragmentActivity(getActivity());
            return;
        }

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which sends control to the download branch.
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // not installed: send the user to the download page
            if (!TextUtils.isEmpty(downloadUrl)) {
                ToastUtil.showToast("APP暂未安装，请去应用市场下载");
                // If no activity can handle the URL, startActivity throws
                // ActivityNotFoundException, and that is caught here so the tap ends with a toast
                // instead of a crash.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(downloadUrl));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ToastUtil.showToast("无有效下载信息，不能打开页面");
                }
            } else {
                ToastUtil.showToast("无有效下载信息，不能打开页面");
            }
        } else {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                ToastUtil.showToast("非法的packageName信息，不能打开应用");
            }
        }
    }

    /**
     * Binds CityBean entries into the shared channel cell layout and sends each cell's click to
     * openOtherApp.
     */
    public class CityGridListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Guarded by the synchronized block in setData, so readers never see the list midway
         * between clear and addAll.
         */
        private List<CityBean> dataList = new CopyOnWriteArrayList<>();
        private Context mContext = null;

        public CityGridListAdapter(Context context) {
            mContext = context;
        }

        /**
         * Copies the entries in, so later changes to the passed list (such as parseData refilling
         * defaultCityUnionData) appear only after another setData call. A null argument leaves the
         * grid empty.
         */
        public void setData(List<CityBean> data) {
            synchronized (this) {
                dataList.clear();
                if (data != null) {
                    dataList.addAll(data);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the default view type, so a single holder class serves all
            // cells.
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cell reuses the subscription list's layout and its ChannelViewHolder.
            View view = inflate(parent, R.layout.subscibe_channel_item);
            return new SubscriptListAdapter.ChannelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SubscriptListAdapter.ChannelViewHolder) {
                bindCityAPKViewHolder(((SubscriptListAdapter.ChannelViewHolder) holder), position);
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        private View inflate(ViewGroup parent, int layoutId) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }

        private void bindCityAPKViewHolder(SubscriptListAdapter.ChannelViewHolder holder, int position) {
            final int column = 3;
            int row = 1;

            // The cell height is one third of the device width, so it matches one column's share
            // of the screen. For example, a 1080 px wide screen gives 1080 * 1 / 3 = 360 px cells.
            int height = CommonUtil.getDeviceSize(mContext).x * row / column;
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = height;
            holder.itemView.setLayoutParams(layoutParams);

            final CityBean bean = (CityBean) dataList.get(position);

            KLog.i(" position=" + position + "|name=" + bean.getName());

            holder.channelIv.setVisibility(View.VISIBLE);
            // INVISIBLE hides the delete control but keeps its space, so the cell layout matches
            // the subscription list.
            holder.delete.setVisibility(View.INVISIBLE);
            holder.channel_view.setBackgroundColor(mContext.getResources().getColor(R.color.channel_item_normal));

            // Built-in entries carry no icon URL, so they rely on the bundled placeholder and
            // error images from getDefaultIconResId.
            String url = bean.getIcon();
            int sizeDP = 40;
            // The icon is requested at 40 dp converted to pixels; at a density of 3 this asks for
            // a 120 px wide image.
            int width = CommonUtil.dp2px(mContext, sizeDP);
            // Glide is bound to the application context, so loads follow the app's lifecycle
            // rather than this fragment's.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(url, width)).centerCrop()
                    .placeholder(getDefaultIconResId(bean.getPackageName()))
                    .error(getDefaultIconResId(bean.getPackageName()))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(holder.coverIv);

            String title = bean.getName();
            holder.programNameTv.setText(title);

            // The listener captures the final bean, so a click always acts on the entry bound at
            // this time even if the holder is later reused.
            holder.channel_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.i("onClick:");
                    openOtherApp(bean.getPackageName(), bean.getAndroidDownloadUrl());
                }
            });
        }
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        // Messages are ignored once the hosting activity is gone or finishing.
        if (msg == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        switch (msg.what) {
        }
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected int getContentViewRes() {
        // The base class looks up the swipe layout, loading, error and no-data views by the ids
        // returned from the getters below.
        return R.layout.swipe_to_load_layout_new;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    @Override
    protected int getErrorViewRes() {
        return R.id.errorView;
    }

    @Override
    protected int getNoDataViewRes() {
        return R.id.noDataView;
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        // Because this is true, loadCacheData does not show the no-data page when the cache is
        // empty and leaves that to the refresh.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to false when the argument is missing, which makes the fragment show itself
            // as soon as its activity is created.
            inViewpager = bundle.getBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, false);
        }

        KLog.d();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates the adapter and attaches it to the list, which the cache and refresh paths need
        // before they run.
        initList();
        if (!inViewpager) {
            setUserVisibleHint(true);
        }
        KLog.d();
    }

    @Override
    protected void preInit() {
        // Records a visit to this column by id and name.
        CollectBehaviorManager.getInstance()
                .collectAccessCatalog(new CollectAccessCatalogBean(columnId, columnName));
    }

    @Override
    protected int getDataSize() {
        return mChannelListAdapter != null ? mChannelListAdapter.getItemCount() : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d("isVisibleToUser:" + isVisibleToUser + " and columnName:" + columnName);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void refreshCurrentPage(boolean refresh, boolean force) {
        super.refreshCurrentPage(refresh, force);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getPageSize() {
        // The whole list is fetched in one request of up to 200 entries, since loading more is
        // turned off.
        return 200;
    }

    @Override
    protected boolean needDealRawDataInChild() {
        // Data arrives through the raw-response hooks in this class, while the
        // PageColContentListBean hooks here return 0.
        return true;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetCityUnionDataRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The column id is the only parameter sent with the city list request.
        list.add(new NameValuePair("columnId", columnId));
        return list;
    }

    @Override
    public void refreshMoreData() {
        KLog.d();
        super.refreshMoreData();

        // After the base refresh, the refresh is recorded for this column and fragment.
        CollectBehaviorManager.getInstance()
                .collectColumnRefreshAction(
                        new CollectColumnRefeshBean(columnName, columnId, fragmentName, 2));
    }

    public RecyclerView.OnScrollListener getRecyclerViewScrollLister() {
        return recyclerViewScrollLister;
    }

    public void setRecyclerViewScrollLister(RecyclerView.OnScrollListener recyclerViewScrollLister) {
        this.recyclerViewScrollLister = recyclerViewScrollLister;
    }

    private void initList() {

        mChannelListAdapter = new CityGridListAdapter(getActivity());

        // Three columns, matching the column count used to size each cell in
        // bindCityAPKViewHolder.
        WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mChannelListAdapter);
        recyclerView.config(gridLayoutManager, mChannelListAdapter);

        // Forwards every scroll event to the outside listener, pauses Glide while the list is
        // dragged or settling, and resumes it when the list becomes idle, so images do not load
        // during fast scrolling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (recyclerViewScrollLister != null) {
                    recyclerViewScrollLister.onScrollStateChanged(recyclerView, newState);
                }
                // pause image loading while the list is moving
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");
                    GlideHelper.resumeGlide(mActivity);
                }
                else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KLog.d("SCROLL_STATE_DRAGGING");
                    GlideHelper.pauseGlide(mActivity);
                }
                else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    KLog.d("SCROLL_STATE_SETTLING");
                    GlideHelper.pauseGlide(mActivity);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (recyclerViewScrollLister != null) {
                    recyclerViewScrollLister.onScrolled(recyclerView, dx, dy);
                }
            }
        });

    }

    private List<CityBean> loadContentCacheData() {
        // Reads the raw response JSON that cacheAndRefreshRawPageData stores under the same key
        // and column id.
        String json = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);
        if (TextUtils.isEmpty(json)) {
            // no cache yet: fall back to the built-in city list
            if (defaultCityUnionData != null && defaultCityUnionData.size() == 0) {
                for (int i = 0, j = nameArray.length; i < j; i++) {
                    CityBean bean = new CityBean();
                    bean.setName(nameArray[i]);
                    bean.setPackageName(pkgNameArray[i]);
                    bean.setAndroidDownloadUrl(downloadUrlArray[i]);
                    defaultCityUnionData.add(bean);
                }
            }
        } else {
            // Parsing refills the shared list from the cached rows. If the cached rows are all
            // filtered out, the returned list is empty; if the rows are missing, it keeps its
            // earlier contents.
            parseData(BaseRespBean.parseData(CityUnionBean.class, json));
        }
        return defaultCityUnionData;
    }

    @Override
    protected int loadCacheData() {
        // Returns the shared list in every case, so an empty result leaves the adapter's earlier
        // items in place.
        List<CityBean> data = loadContentCacheData();
        if (data != null && data.size() > 0) {
            mChannelListAdapter.setData(data);
        }
        // The count comes from the adapter, not from data, so a grid filled earlier still counts
        // as showing data.
        int cnt = mChannelListAdapter.getItemCount();
        if (cnt > 0) {
            showDataPage();
        } else if (!shouldRefreshOnInit()) {
            showNoDataPage();
        }
        // Sends the current values again, which are the defaults (false, empty) when nothing has
        // been parsed yet.
        if (showDescIconlistener != null) {
            showDescIconlistener.onCityUnionDescCallBack(showDesc, descUrl);
        }
        return cnt;
    }

    /**
     * Implemented by the host to show or hide a description icon that opens the given URL.
     */
    public interface OnShowTitleRightIconListener {
        void onCityUnionDescCallBack(Boolean showDesc, String url);
    }

    public OnShowTitleRightIconListener getShowDescIconlistener() {
        return showDescIconlistener;
    }

    public void setShowDescIconlistener(OnShowTitleRightIconListener showDescIconlistener) {
        this.showDescIconlistener = showDescIconlistener;
    }

    @Override
    protected int cacheAndRefreshRawPageData(BaseRespBean resp) {
        int cnt = 0;
        // Failed or null responses leave the grid and the cache unchanged and report 0 items.
        if (resp != null && resp.isSuccess()) {
            // The returned count is the filtered size; for example, 12 rows with 2 of them at
            // status 0 give 10.
            cnt = parseData(resp.parseData(CityUnionBean.class));
            mChannelListAdapter.setData(defaultCityUnionData);
            // The unparsed response data is stored, so the next loadContentCacheData re-parses and
            // re-filters it the same way.
            CacheDao.getDao().setCache("key_get_column_channel_list", columnId, resp.getData());
        }
        return cnt;
    }

    @Override
    protected int mergeNextPageData(PageColContentListBean resp) {
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(PageColContentListBean resp) {
        return 0;
    }

    @Override
    protected int mergeNextRawPageData(BaseRespBean resp) {
        return super.mergeNextRawPageData(resp);
    }

    /**
     * Sets the description flag, where a showDesc value of 1 means true, and notifies the listener
     * before it looks at the rows. When rows are null it returns 0 and leaves the shared list as
     * it was.
     */
    private int parseData(CityUnionBean data) {
        if (data != null) {
            showDesc = data.getShowDesc() == 1;
            descUrl = data.getDescriptionUrl();
            if (showDescIconlistener != null) {
                showDescIconlistener.onCityUnionDescCallBack(showDesc, descUrl);
            }
            if (data.getRows() != null) {
                defaultCityUnionData.clear();
                // keep only enabled entries that have a package name
                for (int i = 0, j = data.getRows().size(); i < j; i++) {
                    CityBean city = data.getRows().get(i);
                    // Keeps a row only if it is non-null, has status 1 and has a non-empty package
                    // name, since openOtherApp needs that name.
                    if (city != null && city.getStatus() == 1 && !TextUtils.isEmpty(city.getPackageName())) {
                        defaultCityUnionData.add(city);
                    }
                }
                return defaultCityUnionData.size();
            }
        }
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        return mChannelListAdapter != null ? mChannelListAdapter.getItemCount() : 0;
    }

    @Override
    protected boolean needLazyLoad() {
        // Lazy loading is turned off only for column style 3.
        return columnStyle != 3;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        // Together with the page size of 200, this means the grid never requests a second page.
        return false;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        KLog.d();
    }

    /**
     * The JSON body of the city list response, mapped by fastjson through the field names.
     * showDesc defaults to 1, so a response without that field turns the description icon on.
     */
    private static class CityUnionBean {
        @JSONField(name = "descriptionUrl")
        private String descriptionUrl; // 描述信息加载链接
        @JSONField(name = "showDesc")
        private int showDesc = 1; // 是否展示描述图标
        @JSONField(name = "totalCount")
        private int totalCount = 1;
        @JSONField(name = "rows")
        private List<CityBean> rows;

        public CityUnionBean() {
        }

        public String getDescriptionUrl() {
            return descriptionUrl;
        }

        public void setDescriptionUrl(String descriptionUrl) {
            this.descriptionUrl = descriptionUrl;
        }

        public int getShowDesc() {
            return showDesc;
        }

        public void setShowDesc(int showDesc) {
            this.showDesc = showDesc;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<CityBean> getRows() {
            return rows;
        }

        public void setRows(List<CityBean> rows) {
            this.rows = rows;
        }
    }

    /**
     * One city app entry, whether from the server or built locally from the arrays. status
     * defaults to 1, so server rows without a status field pass the filter in parseData.
     */
    private static class CityBean {
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "icon")
        private String icon;
        @JSONField(name = "packageName")
        private String packageName;
        @JSONField(name = "androidDownloadUrl")
        private String androidDownloadUrl;
        @JSONField(name = "status")
        private int status = 1;

        public CityBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAndroidDownloadUrl() {
            return androidDownloadUrl;
        }

        public void setAndroidDownloadUrl(String androidDownloadUrl) {
            this.androidDownloadUrl = androidDownloadUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
