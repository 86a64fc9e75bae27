/*
 * Runs a keyword search and shows the results page by page in a pull-to-refresh, load-more list,
 * in one of three modes: a linear channel list, or a two-column grid of programme or vod content.
 * The mode from setSearchType and the keyword from setData should be set before onCreate, and both
 * are saved and restored through the "params" bundle. getHttpRequest and getHttpRequestParams
 * build each paged request. cacheAndRefreshFirstPageData replaces the adapter rows with a parsed
 * response, mergeNextPageData appends them, and both return the row count. In channel mode a
 * subscribe tap records which row changed, and a broadcast receiver later patches that row or
 * reloads the page; a login event also reloads.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.bean.LoginStatusNotifyEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;
import com.elnenix.yangfan.http.bean.PageSearchResultListBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.ui.adapter.ChannelQueryResultAdapter;
import com.elnenix.yangfan.ui.biz.BizSubsribe;

import java.util.ArrayList;
import java.util.List;

public class ChannelQueryFragment extends SwipeToLoadFragmt {
    /**
     * Defaults to the channel list, so a fragment created without setSearchType or saved state
     * searches channels.
     */
    private int recycleType = TYPE_LINEAR;
    private String serchStr;
    private LayoutInflater layoutInflater = null;
    public static final int TYPE_LINEAR=0;
    public static final int TYPE_GRID=1;
    public static final int TYPE_VEDIO=2;
    private ChannelQueryResultAdapter mRecycleAdapter;
    private List<SearchContentBean> contentBeanList=new ArrayList<>();
    private List<ChannelBean> channelBeanList = new ArrayList<>();
    private BizSubsribe bizSubsribe;
    /**
     * Written by the subscribe listener and read later by channelReceiver, so only the latest tap
     * is tracked: a second tap before the result broadcast arrives overwrites the first.
     */
    private int pos,perationType;
    /**
     * Static, so the last tapped channel bean is shared by every instance of this fragment; the
     * receiver edits this bean and writes it back at pos.
     */
    private static ChannelBean sBean = new ChannelBean();
    /**
     * Maps the activity's search type onto a layout mode; this must run before onCreate, because
     * onCreate decides from recycleType whether to register the receiver.
     */
    public void setSearchType(ChannelQueryResultActivity.SearchType type){
        switch (type){
            case SEARCH_CHANNEL:
                recycleType = TYPE_LINEAR;
                break;
            case SEARCH_PROGRAM:
                recycleType = TYPE_GRID;
                break;
            case SEARCH_VOD:
                recycleType = TYPE_VEDIO;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.i();
        super.onCreate(savedInstanceState);
        bizSubsribe = new BizSubsribe();
        // The keys read here must match the ones written in onSaveInstanceState, otherwise a
        // recreated fragment loses its keyword and mode.
        if(savedInstanceState!=null){
            Bundle bundle = savedInstanceState.getBundle("params");
            serchStr = bundle.getString("serchString");
            recycleType = bundle.getInt("recycleType");
        }
        // The receiver is registered only in channel mode; onDestroy unregisters under the same
        // test, so recycleType must not change in between or the two calls get out of step.
        if(recycleType==TYPE_LINEAR){
            IntentFilter filter=new IntentFilter();
            filter.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
            filter.addAction("com.elnenix.yangfan.action.exit.activity");
            getActivity().registerReceiver(channelReceiver,filter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
       Bundle bundle = new Bundle();
       bundle.putString("serchString",serchStr);
       bundle.putInt("recycleType",recycleType);
       outState.putBundle("params",bundle);
       super.onSaveInstanceState(outState);
    }

    public void setData(String keyword){
        serchStr = keyword;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.query_fragment_layout;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    @Override
    protected int getLoadingViewRes() {
        return R.id.loadView;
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
    protected int getPageSize() {
        // Each request asks for 16 rows; the same value is sent as the "size" parameter.
        return 16;
    }

    @Override
    protected int getAdapterDataCnt() {
        // Relies on initView having created mRecycleAdapter before the paging code asks for its
        // item count.
        return mRecycleAdapter.getItemCount();
    }

    @Override
    protected int loadCacheData() {
        // Returns zero, so no cached rows are shown before the first request completes.
        return 0;
    }


    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.i();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        KLog.i();
        super.onPause();
        // Clears any refresh or load-more indicator that is still running, so it is not left
        // spinning when the fragment comes back.
        if(swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }
        if(swipeToLoadLayout.isLoadingMore()){
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onDestroyView() {
        KLog.i();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        KLog.i();
        super.onDestroy();
        // Mirrors the registration test in onCreate; setting the field to null afterwards keeps a
        // later call from unregistering twice.
        if(channelReceiver!=null&& recycleType==TYPE_LINEAR){
            getActivity().unregisterReceiver(channelReceiver);
            channelReceiver = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        KLog.i();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        // Channel mode uses the channel search request, while grid and video modes share the
        // content list request and differ only by the contentType parameter.
        if(recycleType==TYPE_LINEAR){
            return HttpRequestManager.getInstance().createSearchChannelRequest();
        }
        return HttpRequestManager.getInstance().createSearchContentListRequest();
    }

    @Override
    protected  List<NameValuePair> getHttpRequestParams(){
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // idx is the start index of the page being loaded and size is the page size, so page n
        // begins wherever the paging logic places it in steps of 16 rows.
        nameValuePairs.add(new NameValuePair("idx",getPageQueryStartIdx()));
        nameValuePairs.add(new NameValuePair("size",getPageSize()));
        if(recycleType==TYPE_VEDIO){
            nameValuePairs.add(new NameValuePair("keyword",serchStr));
            nameValuePairs.add(new NameValuePair("contentType","vod"));
        }else if(recycleType==TYPE_GRID){
            nameValuePairs.add(new NameValuePair("keyword",serchStr));
            nameValuePairs.add(new NameValuePair("contentType","programme"));
        }else{
            // The saved OAuth token defaults to an empty string and is sent only when non-empty,
            // so a logged-out search omits it; channel searches send keyName and status 0 instead
            // of keyword and contentType.
            String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
            if(!TextUtils.isEmpty(token)){
                nameValuePairs.add(new NameValuePair("token",token));
            }
            nameValuePairs.add(new NameValuePair("status",0));
            nameValuePairs.add(new NameValuePair("keyName",serchStr));
        }
        return nameValuePairs;

    }

    @Override
    protected void initView(View view) {
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Programme results use a two-column grid with spacing taken from dimension resources;
            // the decoration is also given the adapter.
            if (recycleType==TYPE_GRID ) {
                mRecycleAdapter = new ChannelQueryResultAdapter(R.layout.query_grid_layout,serchStr);
                mRecycleAdapter.setmType(recycleType);
                mRecycleAdapter.setSearchContentData(contentBeanList);
                WrapContentGridLayoutManager grid = new WrapContentGridLayoutManager(getActivity(), 2);
                mRecyclerView.setLayoutManager(grid);
                mRecyclerView.addItemDecoration(new ChannelQueryResultAdapter.GridSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                        getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator),
                        getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top)
                        , mRecycleAdapter));
                mRecyclerView.setLayoutManager(grid);
                mRecyclerView.setHasFixedSize(true);
                mRecycleAdapter.setmType(TYPE_GRID);
            } else if(recycleType==TYPE_LINEAR){
                mRecycleAdapter = new ChannelQueryResultAdapter(R.layout.sech_channel_layout,serchStr);
                mRecycleAdapter.setmType(recycleType);
                mRecycleAdapter.setChannelData(channelBeanList);
                mRecycleAdapter.setListener(new ChannelQueryResultAdapter.SubscribeListener() {
                    @Override
                    public void subsribe(int position, ChannelBean channelBean,int operationType) {
                        // Records the row, operation and bean before calling bizSubsribe, because
                        // the outcome arrives later as a broadcast and must be applied to this
                        // row.
                        pos = position;
                        perationType = operationType;
                        sBean = channelBean;

                        bizSubsribe.subscribe(getActivity(),channelBean.getId(),channelBean.getName(),channelBean.getHostUserIcon(),operationType);

                    }
                });
                LinearLayoutManager grid = new LinearLayoutManager(getContext());
                mRecyclerView.setLayoutManager(grid);
                mRecycleAdapter.setmType(TYPE_LINEAR);
            } else{
                // Any mode other than grid or linear, in practice TYPE_VEDIO, gets the same
                // two-column grid with the staggered video item layout.
                mRecycleAdapter = new ChannelQueryResultAdapter(R.layout.col_video_staggered_item,serchStr);
                mRecycleAdapter.setmType(recycleType);
                mRecycleAdapter.setSearchContentData(contentBeanList);
                WrapContentGridLayoutManager grid = new WrapContentGridLayoutManager(getActivity(), 2);
                mRecyclerView.setLayoutManager(grid);
                mRecyclerView.addItemDecoration(new ChannelQueryResultAdapter.GridSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                        getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator),
                        getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top)
                        , mRecycleAdapter));
                mRecyclerView.setLayoutManager(grid);
                mRecyclerView.setHasFixedSize(true);
                mRecycleAdapter.setmType(TYPE_VEDIO);
            }
                mRecyclerView.setAdapter(mRecycleAdapter);
                // When scrolling stops and the list can no longer scroll downward (direction 1),
                // load-more is started, so reaching the bottom fetches the next page without a
                // pull gesture.
                mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                                swipeToLoadLayout.setLoadingMore(true);
                            }
                        }
                    }
                });

            }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        // The first page replaces the adapter data and returns the row count; it returns 0 when
        // parsing yields null or the rows list is null, and the adapter keeps its old rows in that
        // case.
        if(recycleType==TYPE_LINEAR){
            PageChannelListBean channelBean = respBean.parseData(PageChannelListBean.class);
            if(channelBean!=null){
                channelBeanList = channelBean.getRows();
                if(channelBeanList!=null){
                    mRecycleAdapter.setChannelData(channelBeanList);
                    return channelBeanList.size();
                }
            }
        }
        else{
            PageSearchResultListBean resultListBean = respBean.parseData(PageSearchResultListBean.class);
            if(resultListBean!=null){
                // The analyzed word from the response is passed to the adapter as its search key,
                // replacing the keyword given in the constructor.
                mRecycleAdapter.setSearchKey(resultListBean.getAnalyzeWord());
                contentBeanList = resultListBean.getRows();
                if(contentBeanList!=null){
                    mRecycleAdapter.setSearchContentData(contentBeanList);
                    return contentBeanList.size();
                }
            }
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        // Later pages are appended through addChannelData or addSearchContentData; the list fields
        // then hold only this page's rows, not the running total.
        if(recycleType==TYPE_LINEAR){
            PageChannelListBean channelBean = respBean.parseData(PageChannelListBean.class);
            if(channelBean!=null){
                channelBeanList = channelBean.getRows();
                if(channelBeanList!=null){
                    mRecycleAdapter.addChannelData(channelBeanList);
                    return channelBeanList.size();
                }
            }
        }
        else{
            PageSearchResultListBean resultListBean = respBean.parseData(PageSearchResultListBean.class);
            if(resultListBean!=null){
                contentBeanList = resultListBean.getRows();
                mRecycleAdapter.setSearchKey(resultListBean.getAnalyzeWord());
                if(contentBeanList!=null){
                    mRecycleAdapter.addSearchContentData(contentBeanList);
                    return contentBeanList.size();
                }
            }
        }
        return 0;
    }

    private BroadcastReceiver channelReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the subscribe result action is handled here; the exit action in the filter has
            // no branch of its own.
            if("com.elnenix.yangfan.broadcast.channelsubscribe.result".equals(intent.getAction())){
                int operation = intent.getIntExtra("operate",0);
                String channelId = intent.getStringExtra("channelid");
                int count = intent.getIntExtra("count",0);
                KLog.d("chencj"+count+perationType+pos+(sBean==null));
                String flag = intent.getStringExtra("flag");
                // A flag of "1" patches the remembered row in place from sBean and pos; any other
                // flag, including a missing one, falls back to reloading the current page.
                if("1".equals(flag)){
                    // operation type 2 cancels the subscription
                    if(perationType==2){
                        sBean.setBooked(false);
                    }else{
                        // Any operation type other than 2 marks the channel as booked.
                        sBean.setBooked(true);
                    }
                    // The new subscriber count comes from the "count" extra and falls back to 0
                    // when that extra is missing.
                    sBean.setSubscriptionCount(count);
                    mRecycleAdapter.changeSubScriptionData(pos,sBean);
                    mRecycleAdapter.notifyItemChanged(pos);
                }else{
                    refreshCurrentPage(false, false);
                }
            }
        }
    };

    /**
     * The event bus is used only in channel mode, so onEventMainThread receives login changes only
     * there.
     */
    @Override
    protected boolean needRegistEventBus(){return recycleType==TYPE_LINEAR;}

    /**
     * Reloads the list when the login status changes, so the next request sends or omits the token
     * according to the new state.
     */
    public void onEventMainThread(LoginStatusNotifyEvent eLoginStatusNotifyEvent) {
        KLog.i("Receive LoginStatusNotifyEvent");
        onRefresh();
    }
}
