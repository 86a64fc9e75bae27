/*
 * Loads one column's content into a MultiRecyclerView, first from data the subclass restores and
 * then over HTTP, with optional pull-to-refresh and page-by-page load more. When the fragment
 * becomes visible it posts HANDLER_MSG_INIT_DATA to the fragment handler, which runs initData once
 * the recycler view exists. initData shows any restored items, starts a refresh through doRefresh
 * and queryPageData, and for columnType 2 also starts a location-column lookup. Every HTTP result
 * comes back through the single responseListener, keyed by request type, which updates curPageIdx,
 * the view state and the column cache. Subclasses supply the request, its parameters, the page
 * size and the code that fills or extends the list through the abstract hooks.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.multirecyclerview.MultiRecyclerView;
import com.galnefen.android.multirecyclerview.OtherStateBindImpl;
import com.galnefen.android.multirecyclerview.adapter.BaseViewHolder;
import com.galnefen.android.multirecyclerview.inter.OnLoadMoreListener;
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
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.event.bean.HomePageSwipeRefreshCompleteEvent;
import com.elnenix.yangfan.event.bean.LocColChangedEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.SimpleColumnBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnRefeshBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description 含下拉刷新（可设置）、加载更多（可设置）的列表fragment
 */
public abstract class BaseModuleListFragment extends BehaviorColumnFragmt implements OnLoadMoreListener {
    /**
     * Holds the same key string that onCreate and onSaveInstanceState use for the column id.
     */
    public static String MODULE_ID = "columnId";
    /**
     * 父栏目id
     */
    public static String PARENT_ID = "BaseColumnListFragmt.parent.id";
    /**
     * 下拉刷新
     */
    public static final int QUERY_TYPE_REFRESH = 1;
    /**
     * 加载更多
     */
    public static final int QUERY_TYPE_LOADMORE = 2;
    /**
     * 获取定位栏目信息
     */
    public static final int REQUEST_TYPE_LOCATION = 3;

    /**
     * Parent column id, sent as the parentId parameter of the location-column request and used to
     * find the column currently chosen for the location.
     */
    protected String parentId;
    protected String columnName;
    protected int columnStyle = 0;

    /**
     * 栏目id
     */
    protected String columnId;
    /**
     * Only the value 2 makes execLocationColumnTask look up a location column.
     */
    protected int columnType;
    /**
     * Section id taken from the arguments, resolved once to fragmentName and reported with it in
     * behavior collection.
     */
    protected String fragmentId;
    protected String fragmentName;

    /**
     * 当前页翻页索引
     */
    protected int curPageIdx = -1;
    /**
     * 下一页要查询的页翻页索引
     */
    protected int queryPageIdx = 0;

    /**
     * 控制扭动刷新时，是否显示Loading状态
     */
    protected boolean explicitRefresh = true;
    /**
     * Makes initData run only once per column; resetColumn clears it so that the next
     * HANDLER_MSG_INIT_DATA loads again.
     */
    protected boolean hasInitData = false;
    /**
     * Set to true once onActivityCreated has run.
     */
    private boolean isViewInitFinished;

    /**
     * 是否支持加载更多功能
     */
    public boolean loadMoreEnabled = true;

    /**
     * Assigned by subclasses. initRecycleView and the show*Page helpers check it for null, but
     * initData, setLoadMore and the response listener expect it to be set.
     */
    protected MultiRecyclerView recyclerView;
    public boolean manualRefreshEnabled = true;

    /**
     * The last request built by getHttpRequest. Refresh and load more both store their request
     * here, so the cancel methods act on the most recently built request and cancel by the sign
     * that queryPageData set.
     */
    private Request<BaseRespBean> request;
    private Request<BaseRespBean> locColRequest;
    /**
     * Text shown by the ERROR state binder. It is only set when an error arrives while the list is
     * still in LOADING state.
     */
    private String errorMsg = null;
    /**
     * City and district are read from settings on a background thread and sent as request
     * parameters.
     */
    private String locatedCityName = null;
    private String locatedDistrict = null;
    /**
     * Chosen by originLocation and read when message 3030 requests location updates.
     */
    private String locationProvider = null;

    /**
     * Set when a refresh fails because the token is invalid, and cleared at the start of every
     * doRefresh. Nothing in this class reads it except the getter.
     */
    private boolean refreshDataOnResume = false;

    public boolean isRefreshDataOnResume() {
        return refreshDataOnResume;
    }

    public void setRefreshDataOnResume(boolean refreshDataOnResume) {
        this.refreshDataOnResume = refreshDataOnResume;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            parentId = args.getString(PARENT_ID);
            columnName = args.getString("columnName");
            columnStyle = args.getInt("columnStyle");
            columnId = args.getString("columnId");
            columnType = args.getInt("columnType");
            fragmentId = args.getString("fragmentId");
            // Names are kept in the shared static map, so the section DAO is queried only the
            // first time a fragment id is seen.
            if (ValueConstant.userBehaviorKeyMap.containsKey(fragmentId)) {
                fragmentName = ValueConstant.userBehaviorKeyMap.get(fragmentId);
            } else {
                fragmentName = SectionDao.getDao().getEntitiesNameByID(fragmentId);
                ValueConstant.userBehaviorKeyMap.put(fragmentId, fragmentName);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(parentId).append(" | ").append(columnId).append(" | ").append(columnName).append(" | ").append(columnStyle).append(" | ").append(columnType);
            KLog.d(sb.toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the column identity under the same keys onCreate reads, so onActivityCreated can
        // restore it after recreation. fragmentId and fragmentName are not saved here.
        outState.putString(PARENT_ID, parentId);
        outState.putInt("columnStyle", columnStyle);
        outState.putString("columnName", columnName);
        outState.putString("columnId", columnId);
        outState.putInt("columnType", columnType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Called by subclasses after they assign recyclerView. It sets up how the error state is drawn
     * and clicked, and turns load more on or off according to supportLoadMore.
     */
    protected void initRecycleView() {
        if (recyclerView != null) {
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            if (animator != null) {
                // Item change animations finish at once, so rebinding an item does not animate.
                animator.setChangeDuration(0);//禁用item变化动画
            }
            recyclerView.setOtherStateBindListener(new OtherStateBindImpl() {
                /**
                 * 刷新异常
                 *
                 * @param holder
                 * @param viewState
                 */
                @Override
                public void onBindView(BaseViewHolder holder, MultiRecyclerView.ViewState viewState) {
                    // Only the ERROR state is bound here; the other states keep their default
                    // views.
                    switch (viewState) {
                        case ERROR:
                            if (!TextUtils.isEmpty(errorMsg)) {
                                final TextView tv = (TextView) holder.getView(R.id.error_msg);
                                Context context = tv.getContext();
                                if (context != null) {
                                    final String flagStr = context.getString(R.string.show_http_error_reload);
                                    // If the message ends with the reload prompt, the prompt is
                                    // removed and put back as a coloured link inside the
                                    // show_http_error_format template. For example, "Load failed,
                                    // tap to reload" with the prompt "tap to reload" gives msgStr
                                    // "Load failed, " followed by the link.
                                    if (errorMsg.endsWith(flagStr)) {
                                        String msgStr = errorMsg.replace(flagStr, "");
                                        String linkStr = "<font color='#8430ff'><a href=>" + flagStr + "</a></font>";
                                        tv.setText(Html.fromHtml(String.format(context.getString(R.string.show_http_error_format), msgStr, linkStr)));
                                        // Returning here keeps the plain setText below from
                                        // overwriting the HTML text.
                                        return;//直接return
                                    }
                                }
                                tv.setText(errorMsg);
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public boolean clickable() {
                    return true;
                }

                /**
                 * 刷新异常，点击了按钮
                 *
                 * @param view
                 * @param viewState
                 */
                @Override
                public void onItemClick(View view, MultiRecyclerView.ViewState viewState) {
                    KLog.d("view state:" + viewState);
                    // Tapping the error view always starts a refresh. The result of
                    // customReloadIfError is ignored, so the refresh runs whatever the override
                    // returns.
                    if (viewState == MultiRecyclerView.ViewState.ERROR) {//当前刷新失败
                        customReloadIfError(); //自定义错误按钮点击处理
                        queryPageData(QUERY_TYPE_REFRESH);
                    }
                }
            });
            // Between them, these two checks either finish and disable the load-more footer, or
            // register this fragment's onLoadMore.
            if (!supportLoadMore()) {
                recyclerView.loadMoreComplete();
                recyclerView.setLoadMoreEnabled(false);
            }
            if (supportLoadMore()) {
                recyclerView.setOnLoadMoreListener(this);
            }
        }
    }

    /**
     * Hook called before an error-view reload. Its return value is not used.
     */
    protected boolean customReloadIfError() {
        return false;
    }

    /**
     * 只有在有栏目接口定义 && 相关参数的情况下，接口才能被执行
     */
    protected boolean isHttpEnableExecute() {
        // This check also overwrites the shared request field with a new getHttpRequest result, so
        // later cancel calls act on that object.
        request = getHttpRequest();
        List<NameValuePair> params = getHttpRequestParams();
        return request != null && params != null;
    }

    public void showLoadingPage() {
        if (recyclerView != null) {
            recyclerView.setViewState(MultiRecyclerView.ViewState.LOADING);
        }
    }

    public void showDataPage() {
        if (recyclerView != null) {
            recyclerView.setViewState(MultiRecyclerView.ViewState.CONTENT);
        }
    }

    public void showNoDataPage() {
        if (recyclerView != null) {
            recyclerView.setViewState(MultiRecyclerView.ViewState.EMPTY);
        }
    }

    @Override
    public void refreshCurrentPage(boolean showLoading, boolean force) {
        KLog.d(TAG, "refreshCurrentPage，showLoading:" + showLoading);
        // Refreshes only when refresh is supported and not already running, and the call is forced
        // or refresh is enabled. showLoading chooses doExplicitRefresh, where the subclass shows
        // its indicator, or a silent doRefresh. explicitRefresh later decides whether a successful
        // refresh scrolls back to the top.
        if (supportRefresh() && (force || isRefreshEnabled()) && !isRefreshing()) {
            KLog.d(TAG, "can refresh current page");
            if (showLoading) {
                explicitRefresh = true;
                doExplicitRefresh();
            } else {
                explicitRefresh = false;
                doRefresh();
            }
        }
    }

    @Override
    public boolean swipeRefresh() {
        KLog.d();
        // Returns true when it starts the refresh itself; otherwise the superclass decides.
        if (supportRefresh() && !isRefreshing()) {
            explicitRefresh = true;
            doRefresh();
            return true;
        }

        return super.swipeRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d(TAG);
        if (savedInstanceState != null) {
            // Values from the saved state replace those read from the arguments in onCreate.
            parentId = savedInstanceState.getString(PARENT_ID);
            columnName = savedInstanceState.getString("columnName");
            columnId = savedInstanceState.getString("columnId");
            columnStyle = savedInstanceState.getInt("columnStyle");
            columnType = savedInstanceState.getInt("columnType");
        }
        isViewInitFinished = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible schedules initialisation after 200 ms for lazy-loading subclasses, or
        // at once otherwise. Becoming hidden drops any pending init, so a column swiped past
        // quickly does not load.
        if (isVisibleToUser) {
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_INIT_DATA, needLazyLoad() ? 200 : 0);
        } else {
            if (mHandler != null) {
                mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
            }
        }
    }

    /**
     * Runs preInit and loadCacheData without touching hasInitData or starting requests. It shows
     * content only when the returned item count is positive.
     */
    private int loadModuleAndCacheData() {
        preInit();
        loadCacheData();
        int adapterDataCnt = getAdapterDataCnt();
        if (adapterDataCnt > 0) {
            recyclerView.setViewState(MultiRecyclerView.ViewState.CONTENT);
        }
        return adapterDataCnt;
    }

    public void initData() {
        KLog.d("initData:");
        if (hasInitData) {
            KLog.d("has init data, return");
            return;
        }
        hasInitData = true;
        // The LOADING state set here is what showErrorViewOrToastError checks, so a first request
        // that fails shows the error page rather than a toast.
        showLoadingPage();
        preInit();
        loadCacheData();
        int adapterDataCnt = getAdapterDataCnt();
        // With no restored items the page shows LOADING when a refresh is about to start, and
        // EMPTY otherwise.
        if (adapterDataCnt <= 0) {
            if (shouldRefreshOnInit()) {
                recyclerView.setViewState(MultiRecyclerView.ViewState.LOADING);
            } else {
                showNoDataPage();
            }
        } else {
            recyclerView.setViewState(MultiRecyclerView.ViewState.CONTENT);
        }

        // The refresh started here is silent; the LOADING or CONTENT state set above is what the
        // user sees.
        if (shouldRefreshOnInit() && supportRefresh() && !isRefreshing()) {
            explicitRefresh = false;
            doRefresh();
        } else if (adapterDataCnt > 0 && getHttpRequest() == null && !supportLoadMore()) {
            KLog.d("xxxx  munaul recyclerView.loadMoreEnd");
            recyclerView.loadMoreEnd();
        }

        //定位栏目信息请求
        execLocationColumnTask();

        // Same load-more setup as in initRecycleView, repeated because initData can run before or
        // after it.
        if (!supportLoadMore()) {
            recyclerView.loadMoreComplete();
            recyclerView.setLoadMoreEnabled(false);
        }
        if (supportLoadMore()) {
            recyclerView.setOnLoadMoreListener(this);
        }
    }

    /**
     * Switches the fragment to another column and resets paging: curPageIdx -1 and queryPageIdx 0.
     * Clearing hasInitData lets the posted init message load the new column. showResetLocColDlg
     * calls this from a background task, and it only posts to the handler.
     */
    public void resetColumn(String columnId, String columnName) {
        KLog.i(columnId + "," + columnName);
        this.columnName = columnName;
        this.columnId = columnId;
        curPageIdx = -1;
        queryPageIdx = 0;
        hasInitData = false;
        mHandler.sendEmptyMessageDelayed(HANDLER_MSG_INIT_DATA, needLazyLoad() ? 200 : 0);
    }

    /**
     * Message codes handled in handleFragmentMessage; 999 and 3030 are handled there too.
     */
    public static final int HANDLER_MSG_INIT_DATA = 0x9012;
    public static final int HANDLER_MSG_INIT_REFRESH_DATA = 0x9013;

    /**
     * 请求定位栏目信息Task
     */
    private void execLocationColumnTask() {
        // Runs on a background thread because it reads settings from the database. The request is
        // queued from there, and its result reaches responseListener with what equal to
        // REQUEST_TYPE_LOCATION.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (columnType == 2) {
                    locatedCityName = SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, "");
                    if (!TextUtils.isEmpty(locatedCityName)) {
                        locatedDistrict = SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_DISTRICT_NAME, "");
                        locColRequest = HttpRequestManager.getInstance().createGetLocalColumnInfoRequest();
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new NameValuePair("address", locatedCityName));
                        params.add(new NameValuePair("county", locatedDistrict));
                        params.add(new NameValuePair("parentId", parentId));
                        HttpRequestManager.addRequestParams(locColRequest, params);
                        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_TYPE_LOCATION, locColRequest, responseListener);
                    } else {
                        // With no stored city, message 999 goes back to the fragment handler,
                        // which checks permission and starts getting a location fix.
                        mHandler.sendEmptyMessage(999);
                    }
                }
            }
        });
    }

    //检查是否有获取定位权限, 如果有直接调用定位，没有就弹框提示
    private void checkLocationPermission() {
        // Asks for location straight away when both location permissions are held. Otherwise it
        // shows the permission prompt and continues only if the callback reports permission; a
        // refusal ends the flow.
        if (XXPermissions.isGranted(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            originLocation();
        } else {
            PermissionHelper.locationPop(getContext(), new PermissionHelper.Callback() {
                @Override
                public void callback(boolean havePermission) {
                    if (havePermission) {
                        originLocation();
                    }
                }
            });
        }
    }

    //调用获取定位
    private void originLocation() {
        // Prefers GPS and falls back to the network provider. If neither is enabled it returns
        // without doing anything. The update request itself is sent through message 3030, so it
        // runs on the handler's thread.
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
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
        mHandler.sendEmptyMessage(3030);
    }

    /**
     * Null until originLocation runs, which is why onDestroyView checks it.
     */
    private LocationManager locationManager;
    /**
     * Reverse-geocodes a fix into one address and writes city, district and coordinates to
     * settings only when they differ from the stored values. It then unregisters itself, so
     * updates stop after the first geocode that does not throw. The stored city and district are
     * what execLocationColumnTask reads on the next init.
     */
    public LocationListener originLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                Log.e("TAG走了几次", "");
                Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                List<Address> result = null;
                try {
                    result = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    Address address;
                    if (result != null && result.size() > 0) {
                        address = result.get(0);
                        // Nothing is stored when the locality is empty; district and coordinates
                        // are written only together with a locality.
                        if (!TextUtils.isEmpty(address.getLocality())){
                            if(!address.getLocality().equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, ""))){
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, address.getLocality());
                            }
                            String district = address.getSubLocality();
                            if (!TextUtils.isEmpty(district) && !district.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_DISTRICT_NAME, ""))) {
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_LOCATION_DISTRICT_NAME, district);
                            }
                            // Coordinates are stored as "lat,lng" taken from the geocoded address,
                            // for example "31.2,121.5".
                            String latlng = address.getLatitude() + "," + address.getLongitude();
                            if (!SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_LAT_LNG, "").equals(latlng)) {
                                SettingDao.getDao().setKeyValue(ConfigType.KEY_LOCATION_LAT_LNG, latlng);
                            }
                        }
                    }
                    locationManager.removeUpdates(originLocationListener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    protected int getPageQueryStartIdx() {
        // Offset of the first item of the page being queried. For example, queryPageIdx 2 with a
        // page size of 20 gives 40.
        return queryPageIdx * getPageSize();
    }

    protected boolean queryPageData(int queryType) {
        // Builds a new request from the subclass, attaches the parameters and queues it with what
        // equal to queryType, so the shared listener can tell refresh from load more. It returns
        // false without queuing when the subclass gives no request or no parameters; callers then
        // finish the refresh or disable load more themselves.
        request = getHttpRequest();
        List<NameValuePair> params = getHttpRequestParams();
        if (request != null && params != null) {
            HttpRequestManager.addRequestParams(request, params);

            // 不使用缓存，只请求网络
            request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);

            // 设置请求标识，可以在取消的时候，取消指定请求
            request.setCancelSign(queryType);
            // The cancel sign set just above is what cancelRefreshRequest and
            // cancelLoadMoreRequest match on.
            HttpRequestManager.getInstance().addToRequestQueue(queryType, request, responseListener);
            return true;
        }
        return false;
    }

    /**
     * 显示联网异常文本，或toast提示信息
     *
     * @param showToast      当前栏目可见时才toast
     * @param errorViewResId 异常界面显示的文本
     * @param toastResId     toast显示的文本
     * @param errorCode      错误码，-1表示不显示
     */
    protected void showErrorViewOrToastError(boolean showToast, int errorViewResId, int toastResId, int errorCode) {
        // Only a list still in LOADING (first load, nothing shown yet) switches to the error page
        // with the message. A list already showing content keeps it and gets a toast, and only
        // when the fragment is visible.
        if (recyclerView.getViewState() == MultiRecyclerView.ViewState.LOADING) {
            errorMsg = getErrorStatusSting(errorViewResId, errorCode);
            recyclerView.setViewState(MultiRecyclerView.ViewState.ERROR);
        } else if (showToast) {
            showToast(getErrorStatusSting(toastResId, errorCode));
        }
    }

    protected void onLoadComplete(int type, boolean suc) {
        // A refresh outcome is broadcast as HomePageSwipeRefreshCompleteEvent with code 1 for
        // success and 2 for failure; cancelRefreshing and onDestroyView post 3. A failed load more
        // marks the footer as failed, and a successful one posts nothing.
        KLog.d("onLoadComplete come in " + type + " suc is " + suc);
        if (suc) {
            if (type == QUERY_TYPE_REFRESH) {
                EventBusHelper.postBusEvent(new HomePageSwipeRefreshCompleteEvent(columnId, 1));
            }
        } else {
            if (type == QUERY_TYPE_LOADMORE) {
                recyclerView.loadMoreFail();
            } else if (type == QUERY_TYPE_REFRESH) {
                EventBusHelper.postBusEvent(new HomePageSwipeRefreshCompleteEvent(columnId, 2));//刷新
            }
        }
    }

    /**
     * One listener serves the refresh, load-more and location requests; the what argument says
     * which request the callback belongs to.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
            // The location lookup runs silently. Data requests show LOADING unless content is
            // already on screen.
            if (what != REQUEST_TYPE_LOCATION) {
                if (recyclerView.getViewState() != MultiRecyclerView.ViewState.CONTENT) {
                    recyclerView.setViewState(MultiRecyclerView.ViewState.LOADING);
                }
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            //该属性一般情况都是false,即表示当前栏目是可见的，只有当你设置栏目隐藏才为true
            boolean isFragmtVisible = !isHidden && isVisibleToUser;
            KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);
            // An empty response body is treated as an unknown error with no code appended.
            BaseRespBean respBean = response.get();
            if (respBean == null) {
                showErrorViewOrToastError(isFragmtVisible, R.string.show_http_unknown_error, R.string.http_unknown_error, -1);
                onLoadComplete(what, false);
            } else if (respBean.isSuccess()) {
                //成功
                //请求定位信息请求，会走到这里面
                switch (what) {
                    case QUERY_TYPE_REFRESH:
                        KLog.d(TAG, "下拉刷新接口调用成功");
                        // curPageIdx goes back to 0 because a refresh always asks for page 0;
                        // doRefresh sets queryPageIdx to 0.
                        curPageIdx = 0;//下拉把页码重置
                        int adapterDataCnt = 0;
                        // Subclasses that parse the body themselves skip both the
                        // PageColContentListBean parsing and the column cache below.
                        if (needDealRawDataInChild()) {
                            adapterDataCnt = cacheAndRefreshRawPageData(respBean);
                        } else {
                            PageColContentListBean pageData = respBean.parseData(PageColContentListBean.class);
                            // Keeps the last successful first page as a string under the column
                            // id, and removes that entry when the body is empty.
                            if (TextUtils.isEmpty(respBean.getData())) {
                                //cacheDate为null从缓存中删除
                                CacheDao.getDao().cleanCache("key_get_column_channel_list", columnId);
                            } else {
                                // 缓存成功结果，用于下次进栏目进入时显示
                                CacheDao.getDao().setCache("key_get_column_channel_list", columnId, respBean.getData());
                                KLog.d(TAG, respBean.getData());
                            }
                            adapterDataCnt = cacheAndRefreshFirstPageData(pageData);
                            // Checked against page 0 here, so the footer ends when a single page
                            // already covers totalCount.
                            setLoadMore(pageData.getTotalCount(), pageData.isMore());
                        }
                        // Only refreshes started explicitly jump back to the top, and only when
                        // there are items.
                        if (explicitRefresh && adapterDataCnt > 0) {
                            recyclerView.scrollToPosition(0);
                        }
                        resetDataLayout();
                        break;
                    case QUERY_TYPE_LOADMORE:
                        KLog.d(TAG, "加载更多接口调用成功");
                        // curPageIdx moves to the requested page only on success. After a failure,
                        // onLoadMore computes the same page again from curPageIdx + 1.
                        curPageIdx = queryPageIdx;
                        adapterDataCnt = 0;
                        if (needDealRawDataInChild()) {
                            adapterDataCnt = mergeNextRawPageData(respBean);
                        } else {
                            PageColContentListBean pageData = respBean.parseData(PageColContentListBean.class);
                            adapterDataCnt = mergeNextPageData(pageData);
                            setLoadMore(pageData.getTotalCount(), pageData.isMore());
                        }
                        // An empty merge result leaves the view state as it was.
                        if (adapterDataCnt > 0) {
                            recyclerView.setViewState(MultiRecyclerView.ViewState.CONTENT);
                        }
                        break;
                    case REQUEST_TYPE_LOCATION:
                        if (respBean == null || !respBean.isSuccess()) {
                            return;
                        }
                        SimpleColumnBean locColumn = null;
                        try {
                            // A body that cannot be parsed is logged, and the null result makes
                            // the next check return.
                            locColumn = JSON.parseObject(respBean.getData(), SimpleColumnBean.class);
                        } catch (Exception e) {
                            KLog.e(e);
                        }

                        if (locColumn == null || TextUtils.isEmpty(locColumn.getColumnId())) {
                            return;
                        }

                        String curLocColId = ModuleDao.getDao().getCurLocColumnId(parentId);
                        KLog.i(String.format("curLocColId=%s,respColId=%s", curLocColId, locColumn.getColumnId()));

                        if (!locColumn.getColumnId().equals(curLocColId)) {
                            // A refusal is stored per current location column id, holding the
                            // column the user turned down. The dialog appears only when the newly
                            // located column is not that one. For example, with current column A
                            // and B refused, the key for A holds B: locating B again shows
                            // nothing, while locating C asks.
                            String preRefusedLocColId = (String) SPUtil.get(AppApplication.getApp(), "key_pre_refused_column_id" + curLocColId, "");
                            if (!locColumn.getColumnId().equals(preRefusedLocColId)) {
                                showResetLocColDlg(curLocColId, locColumn);
                            } else {
                                KLog.i("最新定位的位置栏目，已被用户拒绝切换过，则不再弹框让用户切换:" + locColumn.getColumnName());
                            }
                        }
                        break;

                }
            } else {
                //如果是栏目内容接口，用户或token失效操作
                if (!dealRespFailState(respBean.getState(), respBean.getMessage())) {
                    // When dealRespFailState does not handle the state, an error with the server
                    // state code appended is shown. When it does handle an invalid token during a
                    // refresh, the fragment is flagged to refresh on resume.
                    showErrorViewOrToastError(isFragmtVisible, R.string.show_http_unknown_error, R.string.http_unknown_error,
                            respBean.getState());
                } else if (what == QUERY_TYPE_REFRESH && BizLogin.isTokenInvalid(respBean.getState())) {
                    setRefreshDataOnResume(true);
                }
                onLoadComplete(what, false);
            }
            // Success is reported after the switch. For the location type onLoadComplete does
            // nothing, and its early returns skip this line.
            if (respBean != null && respBean.isSuccess()) {
                onLoadComplete(what, true);
            }
            // explicitRefresh goes back to its default after each response, so a silent refresh
            // only affects the response it started.
            explicitRefresh = true;
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            Exception exception = response.getException();
            String exceptionMsg = exception.getMessage();
            KLog.i(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
            boolean isFragmtVisible = !isHidden && isVisibleToUser;
            KLog.i(TAG, "isFragmtVisible:" + isFragmtVisible);
            // Failures are sorted into no network, timeout (by type or a "timeout" message) or
            // unknown, and each kind has its own error-page and toast text.
            if (exception instanceof NetworkError) {// 没有网络
                showErrorViewOrToastError(isFragmtVisible, R.string.show_http_network_error, R.string.http_network_error, -1);
            } else if (exception instanceof TimeoutError || exceptionMsg != null && exceptionMsg.toLowerCase().contains("timeout")) {// 请求超时
                showErrorViewOrToastError(isFragmtVisible, R.string.show_http_timeout_error, R.string.http_timeout_error, -1);
            } else {// 未知错误
                showErrorViewOrToastError(isFragmtVisible, R.string.show_http_unknown_error, R.string.http_unknown_error, -1);
            }
            onLoadComplete(what, false);
            explicitRefresh = true;
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
            // Called after success or failure; for a refresh it ends the subclass's refresh
            // indicator.
            onHttpRequestFinished(what);
        }
    };

    /**
     * 弹框询问是否切换到最新定位的栏目
     */
    private void showResetLocColDlg(final String oldColumnId, final SimpleColumnBean bean) {
        CommonDialog col_dlg = new CommonDialog(getActivity());
        // The question names the stored city and district and the located column.
        col_dlg.setMessage("系统定位到您在“" + SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, "")
                + SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_DISTRICT_NAME, "") + "”，需要切换到“" + bean.getColumnName() + "”吗？");
        col_dlg.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // Cancelling remembers the declined column under the old column's key, which the
                // check in onSucceed reads.
                SPUtil.put(AppApplication.getApp(), "key_pre_refused_column_id" + oldColumnId, bean.getColumnId());
            }
        }, "取消");
        col_dlg.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // The settings and database work and resetColumn run on a background thread. The
                // cancels and the LocColChangedEvent below run at once on the click thread, so
                // they can happen before the database update finishes.
                BackgroudTaskManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        SPUtil.remove(AppApplication.getApp(), "key_pre_refused_column_id" + oldColumnId);
                        ModuleDao.getDao().updateAllLocColumn(oldColumnId, bean);//修改栏目定位
                        resetColumn(bean.getColumnId(), bean.getColumnName());
                    }
                });
                cancelRefreshing();
                cancelLoadMore();
                EventBusHelper.postLocColChangedEvent(new LocColChangedEvent(oldColumnId, bean.getColumnId(), bean.getColumnName()));
            }
        }, "切换");
        col_dlg.showDialog();
    }

    protected void setLoadMore(int totalCount, boolean isMore) {
        // Turns load more back on, then ends it when the server reports no more data and the
        // current page reaches the total. For example, queryPageIdx 1, page size 20 and totalCount
        // 35 give 20 + 20 = 40 >= 35, so with isMore false the footer shows the end; with
        // totalCount 50 it stays enabled.
        recyclerView.setLoadMoreEnabled(true);
        if (!isMore && getPageQueryStartIdx() + getPageSize() >= totalCount) {
            recyclerView.loadMoreEnd();//取消加载
        }
    }

    protected void resetDataLayout() {
        // Picks EMPTY or CONTENT from the adapter count after a refresh; an error state is
        // replaced either way.
        if (getAdapterDataCnt() == 0) {
            recyclerView.setViewState(MultiRecyclerView.ViewState.EMPTY);
        } else {
            recyclerView.setViewState(MultiRecyclerView.ViewState.CONTENT);
        }
    }

    public void onHttpRequestFinished(int what) {
        // Only ends the indicator if it is still showing, so it is harmless when the refresh was
        // silent.
        if (what == QUERY_TYPE_REFRESH && isRefreshing()) {
            doExplicitRefreshFinish();
        }
    }

    protected void refreshMoreData() {
        // Hook run after every doRefresh, for subclasses that load extra data alongside the list.
        return;
    }

    /**
     * 取消正在刷新的操作
     */
    private void cancelRefreshing() {
        // Only acts on a running refresh. It cancels the request, hides the indicator and posts
        // code 3, which is distinct from success (1) and failure (2).
        if (!supportRefresh()) {
            return;
        }

        if (isRefreshing()) {
            cancelRefreshRequest();
            doExplicitRefreshFinish();
            EventBusHelper.postBusEvent(new HomePageSwipeRefreshCompleteEvent(columnId, 3));
        }
    }

    /**
     * 取消加载更多操作
     */
    private void cancelLoadMore() {
        // Load more stays disabled until a successful response calls setLoadMore again.
        if (!supportLoadMore()) {
            return;
        }

        cancelLoadMoreRequest();
        recyclerView.setLoadMoreEnabled(false);
    }

    public void doRefresh() {
        KLog.d(TAG);
        // Clears the resume flag and cancels any refresh or load more still running, then asks for
        // page 0. If no request can be built the refresh is finished at once. The
        // column.data.refresh.before event is posted after the request is queued.
        setRefreshDataOnResume(false);
        cancelRefreshRequest();
        cancelLoadMore();
        queryPageIdx = 0;
        if (!queryPageData(QUERY_TYPE_REFRESH)) {
            onHttpRequestFinished(QUERY_TYPE_REFRESH);
        }
        refreshMoreData();

        EventBusHelper.postEvent(new ComMsgEvent("column.data.refresh.before", null));
    }

    protected void cancelRefreshRequest() {
        // Cancels by the refresh sign on whichever request object was stored last.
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

    protected boolean dealRespFailState(int state, String errMsg) {
        // By default only an invalid token counts as handled; BizLogin gets the activity to act on
        // it.
        return BizLogin.isTokenInvalid(getActivity(), state);
    }

    @Override
    public void onLoadMore() {
        KLog.d(TAG);
        // Asks for the page after the last loaded one. For example, after a refresh curPageIdx is
        // 0, so queryPageIdx becomes 1 and the offset is one page size. The behavior record is
        // collected even when no request could be built.
        queryPageIdx = curPageIdx + 1;
        if (!queryPageData(QUERY_TYPE_LOADMORE)) {
            recyclerView.setLoadMoreEnabled(false);//请求失败取消加载
        }
        CollectBehaviorManager.getInstance().collectColumnRefreshAction(new CollectColumnRefeshBean(columnName, columnId, fragmentName, 1));
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case HANDLER_MSG_INIT_DATA:
                // If the view is not created yet, init is tried again every 200 ms until it is.
                // Pending copies are removed first, so at most one stays queued.
                if (recyclerView != null) {
                    initData();
                    mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
                } else {
                    mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
                    mHandler.sendEmptyMessageDelayed(HANDLER_MSG_INIT_DATA, 200);
                }
                break;
            case HANDLER_MSG_INIT_REFRESH_DATA:
                // A silent refresh that is not forced, so it also needs isRefreshEnabled.
                refreshCurrentPage(false, false);
                break;

            case 999:
                checkLocationPermission();
                break;
            case 3030:
                // Requests updates at most every 90 seconds (90 * 1000 ms) or after 1 metre of
                // movement, from the provider chosen in originLocation.
                locationManager.requestLocationUpdates(locationProvider, 90 * 1000, 1, originLocationListener);
                break;
            default:
                KLog.d("No this case :what=" + msg.what);
                break;
        }
    }

    private String getErrorStatusSting(int resId, int errorCode) {
        // For example, resource text "Server error" with code 500 gives "Server error(500)". A
        // code of -1 means no code is appended.
        if (errorCode != -1) {
            return CommonUtil.getResourceString(resId) + "(" + errorCode + ")";
        } else {
            return CommonUtil.getResourceString(resId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending init messages, both data requests and location updates all stop with the view.
        // Code 3 is then posted so refresh listeners see this column's refresh end.
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
            mHandler.removeMessages(HANDLER_MSG_INIT_REFRESH_DATA);
        }
        cancelRefreshRequest();
        cancelLoadMoreRequest();
        if (locationManager != null && originLocationListener != null) {
            locationManager.removeUpdates(originLocationListener);
        }
        EventBusHelper.postBusEvent(new HomePageSwipeRefreshCompleteEvent(columnId, 3));
    }

    @Override
    protected CollectColumnDurationBean getColumnData() {
        // Reports the section and column names and ids to the duration tracking in the superclass.
        return new CollectColumnDurationBean(fragmentName, fragmentId, columnName, columnId);
    }

    /**
     * Returning true delays init by 200 ms after the fragment becomes visible.
     */
    protected abstract boolean needLazyLoad();

    protected abstract boolean supportRefresh();

    protected abstract boolean supportLoadMore();

    /**
     * 预初始化
     */
    protected abstract void preInit();

    /**
     * 加载缓存数据
     */
    protected abstract int loadCacheData();

    /**
     * 初始化数据时是否发起刷新请求，缓存为空时据此显示loading界面或空界面
     */
    protected boolean shouldRefreshOnInit() {
        return true;
    }

    protected boolean previousShowModuleAndCacheData() {
        return false;
    }

    /**
     * 获取当前数据个数，返回recycleView所占的item的个数，一般不包括loadMore和noMoreData的item
     */
    protected abstract int getAdapterDataCnt();

    /**
     * 获取当前适配器里面一共有多少个item的数据
     */
    protected abstract int getDataSize();

    /**
     * 是否是可以显示下拉刷新
     */
    protected abstract boolean isRefreshEnabled();

    /**
     * Checked before every refresh so that two refreshes never overlap.
     */
    protected abstract boolean isRefreshing();

    protected abstract void doExplicitRefresh();

    protected abstract void doExplicitRefreshFinish();

    /**
     * Called again for each query and by isHttpEnableExecute; returning null turns network loading
     * off.
     */
    protected abstract Request<BaseRespBean> getHttpRequest();

    protected abstract List<NameValuePair> getHttpRequestParams();

    /**
     * 获取每个页面请求的数据条数
     */
    protected abstract int getPageSize();

    /**
     * 合并下一页数据至显示列表
     *
     * @return 合并后，显示列表里数据总条数
     */
    protected abstract int mergeNextPageData(PageColContentListBean respData);

    /**
     * Used only when needDealRawDataInChild returns true; the default 0 leaves the view state
     * unchanged after load more.
     */
    protected int mergeNextRawPageData(BaseRespBean respBean) {
        return 0;
    }

    /**
     * 刷新显示首页数据
     *
     * @return 显示列表里数据总条数
     */
    protected abstract int cacheAndRefreshFirstPageData(PageColContentListBean respData);

    /**
     * Used only when needDealRawDataInChild returns true; the returned count decides the scroll to
     * the top, and resetDataLayout still rechecks the adapter.
     */
    protected int cacheAndRefreshRawPageData(BaseRespBean respBean) {
        return 0;
    }

    /**
     * Returning true sends the raw response to the two *RawPageData hooks and skips the built-in
     * parsing, caching and setLoadMore.
     */
    protected boolean needDealRawDataInChild() {
        return false;
    }
}
