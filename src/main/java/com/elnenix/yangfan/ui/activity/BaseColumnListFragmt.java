/*
 * Drives a paged list screen inside a fragment: it runs HTTP page queries, hands results to
 * subclass hooks, and switches the loading layout between loading, list, no-data and error views.
 * Becoming visible or calling resetColumn posts HANDLER_MSG_INIT_DATA. Its handler runs initData
 * once per column, which loads the cache and fires a silent refresh. Pull-to-refresh and load-more
 * go through onRefresh and onLoadMore into queryPageData, and every response comes back through
 * responseListener, which tracks page indexes, the load-all state and the indicators. For
 * columnType 2 it also reads a saved city and district, asks the server for a matching local
 * column, offers to switch to it, and can fetch a location to fill those settings.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.hjq.permissions.XXPermissions;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.LoadingLayout;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.LocColChangedEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.SimpleColumnBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseColumnListFragmt extends BehaviorColumnFragmt implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Handler what-codes for mHandler; the handler routes them to handleFragmentMessage below,
     * next to the literal codes 999 and 3030 used by the location flow.
     */
    public static final int HANDLER_MSG_SHOW_LOAD_ALL_UI = 36881;
    public static final int HANDLER_MSG_INIT_DATA = 36882;
    public static final int HANDLER_MSG_INIT_REFRESH_DATA = 36883;
    /**
     * Key used both in the fragment arguments and in the saved instance state for the parent
     * column id.
     */
    public static String PARENT_ID = "BaseColumnListFragmt.parent.id";
    /**
     * These values are both the request type passed to the queue and the cancel sign set on the
     * request, so cancelBySign(QUERY_TYPE_REFRESH) only matches refresh queries.
     */
    public static final int QUERY_TYPE_REFRESH = 1, QUERY_TYPE_LOADMORE = 2;
    /**
     * Its own type lets onStart skip the loading view and lets onSucceed route the local-column
     * answer separately from list pages.
     */
    public static final int REQUEST_TYPE_LOCATION = 3;
    /**
     * Set by setLoadMore or setHasLoadAllData and kept in step with the layout's has-load-all
     * flag; onLoadMore sends no request while it is true.
     */
    public boolean hasLoadAllData = false; // 是否已全部加载
    //======================================================
    protected String parentId; //父栏目ID
    protected String columnId;
    protected String columnName;
    protected int columnStyle = 0; //栏目样式
    protected int columnType; //栏目类型
    protected String fragmentId;
    protected String fragmentName;

    protected SwipeToLoadLayout swipeToLoadLayout = null;
    protected RecyclerView mRecyclerView = null;

    private LoadingLayout loadingLayout = null;
    private Request<BaseRespBean> request;
    private Request<BaseRespBean> locColRequest;

    /**
     * curPageIdx is the last page that loaded successfully; queryPageIdx is the page being
     * requested. For example, with a page size of 20 and curPageIdx 2, load-more asks for page 3,
     * which starts at index 60, and curPageIdx only becomes 3 once that request succeeds.
     */
    private int curPageIdx = 0, queryPageIdx = 0;
    /**
     * Defaults to true and is reset to true after every success or failure, so only a silent
     * refresh that sets it to false just before onRefresh avoids the scroll to the top.
     */
    private boolean explicitRefresh = true; // 是否显式刷新（前端主动刷新），例如：点击，下拉或滑动到底部
    protected boolean hasInitData = false;
    /**
     * Set when a refresh response reports an invalid token; it is cleared whenever onRefresh gets
     * past its pre-check, so a caller can read it to repeat the refresh later.
     */
    private boolean refreshDataOnResume = false;
    private View headerRefreshView = null;

    /**
     * Refresh stays disabled unless both this flag and supportRefresh() are true, and load-more is
     * only turned back on after a response while loadMoreEnabled is true.
     */
    public boolean manualRefreshEnabled = true; //是否允许人工刷新
    public boolean loadMoreEnabled = true;  //是否允许自动加载更多

    private String locatedCityName = null;
    private String locatedDistrict = null;


    /**
     * 继承类须实现的方法,不必实现initData()，而是initView(view)就好
     */
    protected abstract void preInit();

    protected abstract void initView(View rootView);

    protected abstract int getContentViewRes();

    protected abstract int getSwipeToLoadLayoutRes();

    protected abstract int getErrorViewRes();

    protected abstract int getLoadingViewRes();

    protected abstract int getNoDataViewRes();


    protected abstract boolean supportRefresh();

    protected abstract boolean supportLoadMore();


    /**
     * 当且仅当Fragment首次显示时，载入缓存数据
     */
    protected abstract int loadCacheData();

    protected boolean shouldRefreshOnInit() {
        return true;
    }

    /**
     * 是否需要懒加载
     */
    protected abstract boolean needLazyLoad();

    /**
     * 调用getHttpRequest()时，传入分页起始数据索引
     */
    protected void notifyRequestStartIndex(int requestStartIndex) {

    }

    public boolean isRefreshDataOnResume() {
        return refreshDataOnResume;
    }

    public void setRefreshDataOnResume(boolean refreshDataOnResume) {
        this.refreshDataOnResume = refreshDataOnResume;
    }

    protected abstract int getShowErrorMsgRes();

    /**
     * Multiplied by queryPageIdx in getPageQueryStartIdx to get the start index of the requested
     * page.
     */
    protected abstract int getPageSize();

    /**
     * Compared with the server's total count in setLoadMore to decide whether every item is
     * already loaded.
     */
    protected abstract int getDataSize();

    /**
     * Returning null, or null params, makes queryPageData send nothing; onRefresh then stops the
     * indicator itself.
     */
    protected abstract Request<BaseRespBean> getHttpRequest();

    protected abstract List<NameValuePair> getHttpRequestParams();

    /**
     * The returned count of merged items decides whether the list view is shown after a load-more.
     */
    protected abstract int mergeNextPageData(PageColContentListBean pageBean);

    /**
     * Used by initData and resetDataLayout to choose between the list view and an empty or loading
     * page.
     */
    protected abstract int getAdapterDataCnt();

    /**
     * Called with the parsed first page on every successful refresh; a positive return lets an
     * explicit refresh scroll back to the top.
     */
    protected abstract int cacheAndRefreshFirstPageData(PageColContentListBean pageBean);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read on each creation, and the column fields are read again from the
        // saved state in onActivityCreated.
        Bundle arguments = getArguments();
        if (arguments != null) {
            parentId = arguments.getString(PARENT_ID);
            columnName = arguments.getString("columnName");
            columnStyle = arguments.getInt("columnStyle");
            columnId = arguments.getString("columnId");
            columnType = arguments.getInt("columnType");
            fragmentId = arguments.getString("fragmentId");
            // The name for each fragmentId is cached in a shared map after one SectionDao lookup.
            // A null name is stored too, so later lookups for that id skip the DAO.
            if (ValueConstant.userBehaviorKeyMap.containsKey(fragmentId)) {
                fragmentName = ValueConstant.userBehaviorKeyMap.get(fragmentId);
            } else {
                fragmentName = SectionDao.getDao().getEntitiesNameByID(fragmentId);
                ValueConstant.userBehaviorKeyMap.put(fragmentId, fragmentName);
            }
            KLog.d(parentId + " | " + columnId + " | " + columnName + " | " + columnStyle + " | " + columnType);
        }
    }

    /**
     * Saves only the column fields; fragmentId and fragmentName are rebuilt from the arguments in
     * onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(PARENT_ID, parentId);
        outState.putInt("columnStyle", columnStyle);
        outState.putString("columnName", columnName);
        outState.putString("columnId", columnId);
        outState.putInt("columnType", columnType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        KLog.d(TAG);
        // The content layout must contain the swipe layout and a RecyclerView with the id
        // swipe_target; the custom header is inflated here but only attached in onActivityCreated
        // for style 22.
        View rootView = inflater.inflate(getContentViewRes(), container, false);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(getSwipeToLoadLayoutRes());
        headerRefreshView = inflater.inflate(R.layout.layout_yfali_header, swipeToLoadLayout, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        // The item animator must be a DefaultItemAnimator, because of the cast. Turning off change
        // animations stops updated items from cross-fading.
        if(mRecyclerView!= null && mRecyclerView.getItemAnimator()!=null)
            ((DefaultItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        swipeToLoadLayout.setRefreshEnabled(manualRefreshEnabled && supportRefresh());
        // Load-more starts disabled and is only enabled after a successful refresh or load-more
        // response.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The retry click sends a refresh query directly. It does not go through onRefresh, so
        // there is no pre-check, no cancelling and no page-index reset.
        loadingLayout = new LoadingLayout(rootView, swipeToLoadLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoadingView();
                queryPageData(QUERY_TYPE_REFRESH);
            }
        });
        initView(rootView);
        return rootView;
    }

    public boolean isRefreshing(){
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing();
    }

    protected void showDataPage(){
        loadingLayout.showListView();
    }

    protected void showNoDataPage(){
        loadingLayout.showNoDateView();
    }

    @Override
    public void refreshCurrentPage(boolean forceToUi, boolean ignoreRefreshEnabled) {
        KLog.d(TAG, "refreshCurrentPage，showLoading:" + forceToUi);
        if (!supportRefresh()) {
            return;
        }
        // Does nothing when the layout is missing, already refreshing, or has refresh disabled,
        // unless ignoreRefreshEnabled overrides that last check.
        if (swipeToLoadLayout != null && (ignoreRefreshEnabled || swipeToLoadLayout.isRefreshEnabled()) && !swipeToLoadLayout.isRefreshing()) {
            KLog.d(TAG, "can refresh current page");
            // With forceToUi, no request is sent here; the refresh is marked explicit and only the
            // indicator is shown. Otherwise onRefresh runs silently, so a successful result does
            // not scroll to the top.
            if (forceToUi) {
                explicitRefresh = true;
                swipeToLoadLayout.setRefreshing(true);
            } else {
                explicitRefresh = false;
                onRefresh();
            }
        }
    }
    protected boolean isRefreshEnabled() {
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshEnabled();
    }

    /**
     * When toUI is set but a refresh is already running, this falls to the else branch and calls
     * onRefresh directly, which cancels the running refresh and starts a new one; the running
     * indicator keeps it explicit.
     */
    public  void forceRefresh(boolean toUI) {
        if (toUI && swipeToLoadLayout != null && !swipeToLoadLayout.isRefreshing()) {
            explicitRefresh = true;
            swipeToLoadLayout.setRefreshing(true);
        } else {
            explicitRefresh = false;
            onRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d(TAG);
        if (savedInstanceState != null) {
            parentId = savedInstanceState.getString(PARENT_ID);
            columnName = savedInstanceState.getString("columnName");
            columnId = savedInstanceState.getString("columnId");
            columnStyle = savedInstanceState.getInt("columnStyle");
            columnType = savedInstanceState.getInt("columnType");
        }
        // Style 22 is the only style that gets the custom refresh header.
        if(columnStyle == 22){
            swipeToLoadLayout.setRefreshHeaderView(headerRefreshView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A lazy-loading fragment waits 200 ms after becoming visible; hiding it again before
            // then drops the pending init.
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_INIT_DATA, needLazyLoad() ? 200L : 0L);
        } else if (mHandler != null) {
            mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
        }
    }

    /**
     * 首次显示时,实现界面数据初始化
     */
    public void initData() {
        KLog.d("initData:");
        // Each column initialises at most once; resetColumn clears this flag so the new column is
        // loaded again.
        if (hasInitData) {
            KLog.d("has init data, return");
            return;
        }
        hasInitData = true;
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshEnabled(manualRefreshEnabled && supportRefresh());
        }
        preInit();
        loadCacheData();
        // The cache is loaded first, so a cached page is shown at once and the silent refresh
        // below replaces it.
        if (getAdapterDataCnt() <= 0) {
            if (shouldRefreshOnInit())//只要配置了进入时自动刷新逻辑，都无条件显示“loading”界面
                loadingLayout.showLoadingView();
            else//否则，如果不自动刷新，则加载网络数据条目为零时，显示“无数据”页面
                showNoDataPage();//因为后续不会主动去加载网络数据
        } else {
            loadingLayout.showListView();
        }
        // explicitRefresh is false here, so a refresh at startup does not jump the list to the
        // top.
        if (shouldRefreshOnInit() && supportRefresh() && swipeToLoadLayout != null) {
            explicitRefresh = false;
            onRefresh();
        }
        // Runs after every initData, but does work only for columnType 2.
        execLocationColumnTask();
    }

    /**
     * 切换栏目，重新初始化数据
     *
     * @param columnId
     * @param columnName
     */
    public void resetColumn(String columnId, String columnName) {
        KLog.i(columnId + "," + columnName);
        this.columnName = columnName;
        this.columnId = columnId;
        // The page indexes and the init flag are reset before the delayed init message, so
        // initData loads the new column from page 0.
        curPageIdx = 0;
        queryPageIdx = 0;
        hasInitData = false;
        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_INIT_DATA, needLazyLoad() ? 200L : 0L);
    }

    private LocationManager locationManager;
    private String locationProvider = null;
    private void execLocationColumnTask() {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a background task, so a missing city is passed to mHandler as message
                // 999 rather than asking for permission here.
                if (columnType == 2) {
                    locatedCityName = SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, "");
                    if (TextUtils.isEmpty(locatedCityName)) {
                        mHandler.sendEmptyMessage(999);
                    } else {
                        locatedDistrict = SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_DISTRICT_NAME, "");
                        // The request carries the saved city, the district (which may be empty)
                        // and parentId. Its answer is handled in the REQUEST_TYPE_LOCATION branch
                        // of onSucceed.
                        locColRequest = HttpRequestManager.getInstance().createGetLocalColumnInfoRequest();
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new NameValuePair("address", locatedCityName));
                        params.add(new NameValuePair("county", locatedDistrict));
                        params.add(new NameValuePair("parentId", parentId));
                        HttpRequestManager.addRequestParams(locColRequest, params);
                        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_TYPE_LOCATION, locColRequest, responseListener);
                    }
                }
            }
        });
    }

    /**
     * 检查定位权限
     */
    private void checkLocationPermission() {
        // The location fetch starts only if both permissions are already granted or the permission
        // prompt reports success.
        if(XXPermissions.isGranted(getContext(),"android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION")){
            originLocation();
            return;
        }
        PermissionHelper.locationPop(getContext(), new PermissionHelper.Callback() {
            @Override
            public void callback(boolean isTrue) {
                if(isTrue){
                    originLocation();
                }
            }
        });
    }

    private void originLocation() {
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are returned. GPS is preferred over network, and with neither of
        // them no update is requested.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
            Log.v("TAG", "定位方式GPS");
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
            Log.v("TAG", "定位方式Network");
        } else {
            return;
        }
        // Message 3030 makes mHandler call requestLocationUpdates with the chosen provider.
        mHandler.sendEmptyMessage(3030);
    }

    /**
     * Reverse-geocodes the first fix into one address and saves the city, district and "lat,lng"
     * in SettingDao, writing each one only when it differs from the stored value. An empty
     * locality skips all three writes.
     */
    public LocationListener originLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                Log.e("TAG走了几次", "");
                Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                List<Address> list = null;
                try {
                    list = geocoder.getFromLocation(
                            location.getLatitude(),
                            location.getLongitude(),
                            1);
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);
                        /** 返回的是空，不进行数据处理 */
                        if(!TextUtils.isEmpty(address.getLocality())){
                            /** 计算结果和上次不同，才进行更新，避免不变的定位方式，重复更新 */
                            String cutCityName = address.getLocality();
                            if(!cutCityName.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, ""))){
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_LOCATION_CITY_NAME,cutCityName);
                            }
                            String district = address.getSubLocality();
                            if(!TextUtils.isEmpty(district) && !district.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_DISTRICT_NAME,""))){
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_LOCATION_DISTRICT_NAME,district);
                            }
                            String latLng = address.getLatitude() + "," + address.getLongitude();
                            if(!SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_LAT_LNG,"").equals(latLng)){
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_LOCATION_LAT_LNG,latLng);
                            }
                        }
                    }
                    // Updates stop after the first fix whose geocoding does not throw. An
                    // IOException skips this line, so updates keep coming.
                    locationManager.removeUpdates(originLocationListener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };


    /**
     * 查询页面数据
     *
     * @param requestType
     * @return 是否启动http请求
     */
    private boolean queryPageData(int requestType) {
        // The start index is passed to the subclass before getHttpRequest, so the subclass can put
        // the offset into the request or params it builds.
        notifyRequestStartIndex(getPageQueryStartIdx());
        request = getHttpRequest();
        List<NameValuePair> params = getHttpRequestParams();
        if (request == null || params == null) {
            return false;
        }
        HttpRequestManager.addRequestParams(request, params);
        // Always goes to the network; the list cache is kept by this class and its subclasses.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        request.setCancelSign(requestType);
        HttpRequestManager.getInstance().addToRequestQueue(requestType, request, responseListener);
        return true;
    }

    /**
     * For example, queryPageIdx 0 gives 0 and queryPageIdx 2 with a page size of 10 gives 20.
     */
    protected int getPageQueryStartIdx() {
        return queryPageIdx * getPageSize();
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int requestType) {
            KLog.d(TAG, "start http request:" + requestType);
            // The loading view replaces the current one only when the layout reports status 1001
            // or 1002; location requests never change the layout.
            if (requestType != REQUEST_TYPE_LOCATION && (loadingLayout.getShowStatus() == 1002 || loadingLayout.getShowStatus() == 1001))
                loadingLayout.showLoadingView();
        }

        @Override
        public void onSucceed(int requestType, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + requestType);
            // Error toasts are only shown while the fragment is both not hidden and visible to the
            // user; otherwise only the error view or status is updated.
            boolean isFragmtVisible = !isHidden && isVisibleToUser;
            KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);
            BaseRespBean result = response.get();
            if (result == null) {
                loadingLayout.showErrorViewOrToastError(getErrorStatusSting(R.string.show_http_unknown_error, -1),
                        isFragmtVisible ? getErrorStatusSting(R.string.http_unknown_error, -1) : null);
            } else if (!result.isSuccess()) {
                // When dealRespFailState handles the state (by default, an invalid token), no
                // error is shown. A refresh with an invalid token is then flagged so it can be
                // repeated.
                if (!dealRespFailState(result.getState(), result.getMessage()))
                    loadingLayout.showErrorViewOrToastError(getErrorStatusSting(R.string.show_http_unknown_error, result.getState()),
                            isFragmtVisible ? getErrorStatusSting(R.string.http_unknown_error, result.getState()) : null);
                else if (requestType == QUERY_TYPE_REFRESH && BizLogin.isTokenInvalid(result.getState()))//刷新页面token失效需要重新登录
                    setRefreshDataOnResume(true);
            } else {
                PageColContentListBean pageContentData;
                switch (requestType) {
                    // The answer is ignored if it has no column id. The dialog appears only when
                    // the column differs from this parent's current local column and also from the
                    // one last refused for that current column.
                    case REQUEST_TYPE_LOCATION:
                        BaseRespBean newRespBean = response.get();
                        if (newRespBean == null || !newRespBean.isSuccess()) {
                            return;
                        }
                        SimpleColumnBean columnBean = null;
                        try {
                            columnBean = JSON.parseObject(newRespBean.getData(), SimpleColumnBean.class);
                        } catch (Exception e) {
                            KLog.e(e);
                        }
                        if (columnBean == null || TextUtils.isEmpty(columnBean.getColumnId())) {
                            return;
                        }
                        String oldColumnId = ModuleDao.getDao().getCurLocColumnId(parentId);
                        KLog.i(String.format("curLocColId=%s,respColId=%s", oldColumnId, columnBean.getColumnId()));
                        if (!columnBean.getColumnId().equals(oldColumnId)) {
                            // Refusals are stored per old column id, so refusing column B while on
                            // A does not block an offer made while on another column.
                            String refusedColId = (String) SPUtil.get(AppApplication.getApp(), "key_pre_refused_column_id"+oldColumnId, "");
                            if (!columnBean.getColumnId().equals(refusedColId))//缓存的上一个拒绝更新的定位栏目不是最新定位的栏目
                                showResetLocColDlg(oldColumnId, columnBean);
                            else {
                                KLog.i("最新定位的位置栏目，已被用户拒绝切换过，则不再弹框让用户切换:" +columnBean.getColumnName());
                            }
                        }
                        break;
                    case QUERY_TYPE_REFRESH:
                        KLog.d(TAG, "下拉刷新接口调用成功");
                        // A refresh always restarts paging at page 0, whether or not the subclass
                        // handles the raw data.
                        curPageIdx = 0;
                        int enrichedCnt = 0;
                        // When the subclass handles the raw data, it must also update the load-all
                        // state, because setLoadMore is only called in the parsed branch.
                        if (needDealRawDataInChild()) {
                            enrichedCnt = cacheAndRefreshRawPageData(result);
                        } else {
                            pageContentData = result.parseData(PageColContentListBean.class);
                            // Empty data removes the cached channel list for this column, and any
                            // other data replaces it, so the cache always holds the latest first
                            // page.
                            if (TextUtils.isEmpty(result.getData())) {
                                CacheDao.getDao().cleanCache("key_get_column_channel_list", columnId);
                            } else {
                                CacheDao.getDao().setCache("key_get_column_channel_list", columnId, result.getData());
                                KLog.d(TAG, result.getData());
                            }
                            enrichedCnt = cacheAndRefreshFirstPageData(pageContentData);
                            // Uses the data size after the merge, so the subclass must have
                            // applied the page before this check.
                            setLoadMore(pageContentData.getTotalCount(), pageContentData.isMore());
                        }
                        if (explicitRefresh && enrichedCnt > 0)//def is true
                            mRecyclerView.scrollToPosition(0);
                        // Picks the no-data view when the adapter ends up empty, even if cached
                        // items were shown before.
                        resetDataLayout();
                        // Re-enables the load-more that onCreateView or cancelLoadMore turned off,
                        // but only when this fragment allows it.
                        if (loadMoreEnabled)
                            swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                        break;
                    case QUERY_TYPE_LOADMORE:
                        KLog.d(TAG, "加载更多接口调用成功");
                        // The requested page becomes the current one only on success, so a failed
                        // load-more asks for the same page again.
                        curPageIdx = queryPageIdx;
                        int moreCnt = 0;
                        if (needDealRawDataInChild()) {
                            moreCnt = mergeNextRawPageData(result);
                        } else {
                            pageContentData = result.parseData(PageColContentListBean.class);
                            moreCnt = mergeNextPageData(pageContentData);
                            setLoadMore(pageContentData.getTotalCount(), pageContentData.isMore());
                        }
                        // The view is only changed when new items arrived, so an empty next page
                        // leaves the current view as it is.
                        if (moreCnt > 0)
                            loadingLayout.showListView();
                        if (loadMoreEnabled)
                            swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                        break;
                }
            }
            // Restores the default so the next refresh counts as explicit unless a caller clears
            // it again.
            explicitRefresh = true;
        }

        @Override
        public void onFailed(int requestType, Response<BaseRespBean> response) {
            Exception exception = response.getException();
            String exp = exception.getMessage();
            KLog.i(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
            boolean isFragmtVisible = !isHidden && isVisibleToUser;
            KLog.i(TAG, "isFragmtVisible:" + isFragmtVisible);
            // Errors are sorted into network, timeout (by type or by a message that contains
            // "timeout" in any case) and unknown. Each kind has its own view text and toast text.
            if (exception instanceof NetworkError) {// 网络不好
                loadingLayout.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_network_error),
                        isFragmtVisible ? CommonUtil.getResourceString(R.string.http_network_error) : null);
            } else if (exception instanceof TimeoutError || (exp != null && exp.toLowerCase().contains("timeout"))) {// 请求超时
                loadingLayout.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_timeout_error),
                        isFragmtVisible ? CommonUtil.getResourceString(R.string.http_timeout_error) : null);
            } else {
                loadingLayout.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_unknown_error),
                        isFragmtVisible ? CommonUtil.getResourceString(R.string.http_unknown_error) : null);
            }
            explicitRefresh = true;
        }

        @Override
        public void onFinish(int requestType) {
            KLog.d(TAG, "finish http request:" + requestType);
            // Runs after success or failure, so the matching indicator is always stopped.
            onHttpRequestFinished(requestType);
        }
    };

    private void showResetLocColDlg(final String oldColumnId, final SimpleColumnBean bean) {
        CommonDialog commonDlg = new CommonDialog(getActivity());
        commonDlg.setMessage("系统定位到您在“" + SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, "") +
                SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_DISTRICT_NAME, "") +
                "”，需要切换到“" + bean.getColumnName() + "”吗？");
        commonDlg.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // Cancel remembers the refused column under the current column's key, so the same
                // offer is not shown again.
                SPUtil.put(AppApplication.getApp(), "key_pre_refused_column_id"+oldColumnId, bean.getColumnId());//存储上一次拒绝切换的最新定位栏目
            }
        }, "取消");
        commonDlg.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // The saved refusal is cleared and the modules are updated off the main thread.
                // resetColumn then posts the init message, and the new column loads from page 0.
                BackgroudTaskManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        SPUtil.remove(AppApplication.getApp(), "key_pre_refused_column_id"+oldColumnId);//清空上一次缓存的拒绝切换的最新定位栏目
                        ModuleDao.getDao().updateAllLocColumn(oldColumnId, bean);
                        resetColumn(bean.getColumnId(), bean.getColumnName());
                    }
                });
                // Running list requests for the old column are stopped before the change is posted
                // to other screens.
                cancelRefreshing();
                cancelLoadMore();
                EventBusHelper.postLocColChangedEvent(new LocColChangedEvent(oldColumnId, bean.getColumnId(), bean.getColumnName()));
            }
        }, "切换");
        commonDlg.showDialog();
    }

    /**
     * 设置是否还有分页更多数据
     *
     * @param totalCount
     * @param isLoadMore
     */
    protected void setLoadMore(int totalCount, boolean isLoadMore) {
        // All data counts as loaded only when the server says there is no more and the local size
        // has reached the total. For example, isMore false with 45 of 45 items counts as loaded,
        // but isMore false with 30 of 45, or isMore true with any count, does not.
        if (!isLoadMore && getDataSize() >= totalCount) {
            hasLoadAllData = true;
            swipeToLoadLayout.setHasLoadAll(true);
        } else {
            hasLoadAllData = false;
            swipeToLoadLayout.setHasLoadAll(false);
        }
    }

    protected void resetDataLayout() {
        if (getAdapterDataCnt() == 0) //如果页面数据总是0的话，还是显示没数据页面
            loadingLayout.showNoDateView();
        else
            loadingLayout.showListView();
    }

    /**
     * @param requestType
     */
    public void onHttpRequestFinished(int requestType) {
        // Location requests fall to the default case, because no indicator belongs to them.
        switch (requestType) {
            case QUERY_TYPE_REFRESH:
                if (swipeToLoadLayout.isRefreshing())// 该请求不再被取消，可以停止刷新动画
                    swipeToLoadLayout.setRefreshing(false);
                break;
            case QUERY_TYPE_LOADMORE:
                if (swipeToLoadLayout.isLoadingMore())// 该请求不再被取消，可以停止刷新动画
                    swipeToLoadLayout.setLoadingMore(false);
                break;
            default:
                break;
        }
    }

    public void setHasLoadAllData(boolean hasLoadAllData) {
        this.hasLoadAllData = hasLoadAllData;
        swipeToLoadLayout.setHasLoadAll(hasLoadAllData);
    }

    public boolean isHasLoadAllData() {
        return hasLoadAllData;
    }

    public void showHasLoadAllUI() {
        // Only when everything is loaded: the load-more row is hidden after a 100 ms delay through
        // HANDLER_MSG_SHOW_LOAD_ALL_UI.
        if (hasLoadAllData) {
            KLog.d("hasLoadAllData=" + hasLoadAllData + "|" + "显示已加载全部");
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_SHOW_LOAD_ALL_UI, 100);//隐藏上拉事件条目
        }
    }

    private void cancelRefreshing() {
        if (!supportRefresh()) {
            return;
        }
        // The request is only cancelled while the indicator runs, so a refresh that already
        // finished is left alone.
        if (swipeToLoadLayout.isRefreshing()) {
            cancelRefreshRequest();
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    private void cancelLoadMore() {
        if (!supportLoadMore()) {
            return;
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            cancelLoadMoreRequest();
            swipeToLoadLayout.setLoadingMore(false);
        }
        // Load-more stays disabled even if nothing was loading, until a later response enables it
        // again.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void onRefresh() {
        KLog.d(TAG);
        // A running indicator means a user pull or an indicator-driven refresh.
        if (isRefreshing()) {
            explicitRefresh = true;
        }
        // When a subclass blocks the refresh, only the indicator is stopped. The flag, running
        // requests and page indexes stay as they are.
        if (!refreshPreCheck()) {//不处于可以提交刷新的状态，则返回
            if (swipeToLoadLayout.isRefreshing())
                swipeToLoadLayout.setRefreshing(false);
            return;
        }
        setRefreshDataOnResume(false);//刷新数据就置刷新标识为false
        cancelRefreshRequest(); // 刷新时取消之前的刷新请求
        // Cancelling load-more before the refresh stops an old next page from arriving after the
        // fresh first page and being merged in front of it.
        cancelLoadMore(); //刷新的时候停掉加载更多的事件，防止加载更多早于刷新请求返回，获取到旧的分页数据，插入到刷新的新数据前面。
        queryPageIdx = 0;//下拉刷新，也需要将页码参数重新置0
        // No request means no onFinish callback, so the refresh indicator is stopped here.
        if (!queryPageData(QUERY_TYPE_REFRESH)) {
            onHttpRequestFinished(QUERY_TYPE_REFRESH);
        }
        // Subclasses get this hook on every refresh that passes the pre-check, even when no
        // request was sent.
        refreshMoreData();
    }

    protected void refreshMoreData() {

    }

    protected boolean refreshPreCheck() {
        return true;
    }

    protected void cancelRefreshRequest() {
        if (request != null) {
            KLog.d(TAG, "cancelRefreshRequest");
            request.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    protected void cancelLoadMoreRequest() {
        if (request != null) {
            KLog.d(TAG, "cancelLoadMoreRequest");
            request.cancelBySign(QUERY_TYPE_LOADMORE);
        }
    }

    protected boolean dealRespFailState(final int state, String message) {
        return BizLogin.isTokenInvalid(getActivity(), state);
    }

    @Override
    public void onLoadMore() {
        KLog.d(TAG);
        // No request is made; the load-more row is just hidden after the short delay.
        if (hasLoadAllData) {
            KLog.d("hasLoadAllData=" + hasLoadAllData + "|" + "显示已加载全部");
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_SHOW_LOAD_ALL_UI, 100);
            return;
        }
        // Always builds on the last successful page, so repeated triggers before a response ask
        // for the same page again.
        queryPageIdx = curPageIdx + 1;
        queryPageData(QUERY_TYPE_LOADMORE);
    }

    /****************************************************************************************************************************************************/
    /******************************************子界面需重载的接口************************************************************************************************/
    /****************************************************************************************************************************************************/
    //界面个body数据是从原始数据生成
    protected boolean needDealRawDataInChild() {
        return false;
    }

    //加载原始数据缓存
    protected int cacheAndRefreshRawPageData(BaseRespBean respBean) {
        return 0;
    }

    //加载合并下一页原始数据
    protected int mergeNextRawPageData(BaseRespBean respBean) {
        return 0;
    }


    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case HANDLER_MSG_SHOW_LOAD_ALL_UI:
                KLog.d("显示“已加载全部” 2秒时间到");
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);//隐藏上拉事件条目
                }
                break;
            case HANDLER_MSG_INIT_DATA:
                // The view may not exist yet when the fragment becomes visible. Init is retried
                // every 200 ms until the RecyclerView exists, and old messages are removed each
                // time so only one retry is queued.
                if (mRecyclerView != null) {
                    initData();
                    mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
                } else {//需要延迟等待实例化完成之后才调用initData
                    mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
                    mHandler.sendEmptyMessageDelayed(HANDLER_MSG_INIT_DATA, 200L);
                }
                break;
            case HANDLER_MSG_INIT_REFRESH_DATA:
                refreshCurrentPage(false, false);
                break;
            // 999 comes from the background location task when no city is saved; 3030 comes from
            // originLocation after a provider is chosen.
            case 999:
                checkLocationPermission();
                break;
            case 3030:
                // Asks for updates at most every 90 seconds or after 1 metre of movement; the
                // listener removes itself after a successful geocode.
                locationManager.requestLocationUpdates(locationProvider, 90000, 1, originLocationListener);
                break;
            default:
                KLog.d("No this case :what=" + msg.what);
                break;
        }
    }

    private String getErrorStatusSting(int strId, int status) {
        // Adds the status code in brackets; for example, state 500 gives the resource text
        // followed by "(500)", and a null response body uses -1.
        return CommonUtil.getResourceString(strId) + "(" + status + ")";
    }

    @Override
    protected CollectColumnDurationBean getColumnData() {
        // Built from the current fields, so after resetColumn it reports the new column's id and
        // name.
        CollectColumnDurationBean columnDurationBean = new CollectColumnDurationBean(fragmentName, fragmentId, columnName, columnId);
        return columnDurationBean;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending init and refresh messages are dropped so none of them fires after the view is
        // gone. Running list requests are cancelled and location updates stop with the view.
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
            mHandler.removeMessages(HANDLER_MSG_INIT_REFRESH_DATA);
        }
        cancelRefreshRequest();
        cancelLoadMoreRequest();
        if (locationManager != null && originLocationListener != null) {
            locationManager.removeUpdates(originLocationListener);
        }
    }

}
