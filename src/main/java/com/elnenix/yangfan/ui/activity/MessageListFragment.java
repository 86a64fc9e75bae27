/*
 * Lists the logged-in user's type-2 notices from the local database, refreshes them from the
 * server, and lets the user select, delete or mark them read. Every server response goes through
 * dealData, which stores the rows and the server time in MyNoticeDao and then rebuilds the list
 * with loadCacheData, so the adapter always shows database contents, not the raw response. The
 * adapter reports its selection map through notifyItemSelectListener into selectMap, which
 * refreshSelectStatus and deleteSelectedItem read. The login prompt is hidden or shown from
 * BizLogin.isLogin(), and logged-out users get neither cached data nor an initial refresh.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.NewMsgNotifyEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.MyNoticeList;
import com.elnenix.yangfan.ui.adapter.MyNoticeAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe: 消息列表
 */
public class MessageListFragment extends NotifySwipeToLoadFragmt  {
    /**
     * Created once in onCreate and kept across view recreation; loadCacheData replaces its whole
     * data set each time it finds a list.
     */
    private MyNoticeAdapter messageAdapter;
    private View loginView ;
    /**
     * Last selection map the adapter reported; it stays null until the first selection callback,
     * which getSelectItems treats as nothing selected.
     */
    private HashMap<MyNoticeBean,Boolean> selectMap;

    /**
     * Read from the fragment arguments; it only takes effect while the user is logged in.
     */
    private  boolean shouldRefreshOnInit = false;


    private MyNoticeAdapter.onNotifyItemSelectListener notifyItemSelectListener = new MyNoticeAdapter.onNotifyItemSelectListener() {
        @Override
        public void onSelectedResult(HashMap<MyNoticeBean, Boolean> results) {
            // Keeps the map for a later delete, then updates the delete count and select tag at
            // once.
            selectMap = results ;
            refreshSelectStatus(results);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments() ;
        // With no arguments, or no such key, the flag stays false, since Bundle.getBoolean
        // defaults to false.
        if(bundle != null)
            shouldRefreshOnInit = bundle.getBoolean("shouldRefreshOnInit");
        messageAdapter = new MyNoticeAdapter(getActivity()) ;
        // The listener is attached here, before initView sets the adapter on the RecyclerView.
        messageAdapter.setItemSelectListener(notifyItemSelectListener);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on loginView having been found by initLoginView, which initView calls.
        showLoginView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending refresh and load-more requests once the view is torn down.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        // A logged-out user never triggers the first refresh, whatever the argument says.
        if(BizLogin.isLogin())
            return shouldRefreshOnInit ;
        else return false ;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return false;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetUserNoticeMessages();
    }

    @Override
    protected List<NameValuePair> getLoadMoreHttpRequestParams() {
        // Built the same way as the refresh parameters except timeDirectionFlag is 1 here and 2
        // there.
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"");
        // The token and lastTime pairs are left out when empty, so the first request after install
        // carries no lastTime.
        if (!TextUtils.isEmpty(token)) {
            nameValuePairList.add(new NameValuePair("token", token));
        }
        // The value saved by dealData from the previous response's server time.
        String   lastFetchTime = MyNoticeDao.getDao().getLastFetchDate();
        if(!TextUtils.isEmpty(lastFetchTime))
            nameValuePairList.add(new NameValuePair("lastTime",lastFetchTime));
        nameValuePairList.add(new NameValuePair("timeDirectionFlag",1));
        nameValuePairList.add(new NameValuePair("type",2));
        // getPageSize gives 500, so one request asks for up to 500 notices.
        nameValuePairList.add(new NameValuePair("size",getPageSize()));
        return nameValuePairList;
    }

    @Override
    protected List<NameValuePair> getRefreshHttpRequestParams() {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"");
        if (!TextUtils.isEmpty(token)) {
            nameValuePairList.add(new NameValuePair("token", token));
        }
        String   lastFetchTime = MyNoticeDao.getDao().getLastFetchDate();
        if(!TextUtils.isEmpty(lastFetchTime))
            nameValuePairList.add(new NameValuePair("lastTime",lastFetchTime));
        nameValuePairList.add(new NameValuePair("timeDirectionFlag",2));
        nameValuePairList.add(new NameValuePair("type",2));
        nameValuePairList.add(new NameValuePair("size",getPageSize()));
        return nameValuePairList;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.notify_message_layout;
    }

    @Override
    protected void initView(View view) {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity()) ;
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(messageAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            /**
             * Callback method to be invoked when RecyclerView's scroll state changes.
             *
             * @param recyclerView The RecyclerView whose scroll state has changed.
             * @param newState     The updated scroll state, e.g. {@link RecyclerView#SCROLL_STATE_IDLE}.
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
               // Once scrolling stops, the load-more indicator starts only when the swipe layout
               // is visible and the list cannot scroll further down (direction 1 means downward).
               if(newState == RecyclerView.SCROLL_STATE_IDLE){
                   KLog.d("SCROLL_STATE_IDLE");
                   if(swipeToLoadLayout.getVisibility() == View.VISIBLE){
                       if (!ViewCompat.canScrollVertically(recyclerView, 1)){
                           swipeToLoadLayout.setLoadingMore(true);
                       }
                   }

               }
            }
        });
        // Runs after the list is set up; this is where loginView gets its value for showLoginView.
        initLoginView(view);
    }

    @Override
    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    @Override
    protected int getErrorViewRes() {
        return R.id.errorView ;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    @Override
    protected int getNoDataViewRes() {
        return R.id.noDataView ;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int loadCacheData() {
        // Logged out returns 0 without touching the adapter, so whatever it held stays shown.
        if(!BizLogin.isLogin())
            return 0 ;
        List<MyNoticeBean> data = MyNoticeDao.getDao().getVisbleNotifyDataByType(2) ;
        if(data != null){
            KLog.d("展示的数据条数："+data.size());
            // An empty result still clears the adapter before showing the no-data page; a null
            // result changes nothing and returns 0.
            if (data.size() == 0){
                messageAdapter.setData(data);
                showNoDataPage();
            } else {
                messageAdapter.setData(data);
            }
            // The number of visible notices now in the adapter, for example 12 when the database
            // holds 12 visible type-2 rows.
            return data.size() ;
        } else return 0 ;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean dataBean) {
       // Refresh and next-page responses are handled the same way, because both are written into
       // the database and the list is reread from there.
       return dealData(dataBean) ;
    }


    @Override
    protected int mergeNextPageData(BaseRespBean dataBean) {
       return dealData(dataBean);
    }

    @Override
    protected int getAdapterDataCnt() {
        return messageAdapter.getItemCount();
    }

    @Override
    protected int getPageSize() {
        return 500;
    }



    @Override
    protected void readAll() {
        // Clears the unread tags for type 2, rereads the list so the change shows, then posts a
        // NewMsgNotifyEvent.
        MyNoticeDao.getDao().clearUnReadTag(2);
        loadCacheData();
        EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());
    }

    @Override
    protected void selectAll() {
        messageAdapter.setFullSelect();
    }

    @Override
    protected void cancelSelectAll() {
        messageAdapter.cancelFullSelect();
    }

    @Override
    protected void deleteSelectedItem() {
        List<MyNoticeBean> editDatas = getSelectItems(selectMap) ;
        // With nothing selected, or no selection reported yet, it returns and stays in select
        // mode.
        if(editDatas.size() == 0){
            return;
        }
        // Leaves select mode before deleting, then rereads the database so the removed rows
        // disappear and posts a NewMsgNotifyEvent.
        change2NormalView();
        MyNoticeDao.getDao().batchDelete(editDatas);
        loadCacheData();
        EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());
    }

    @Override
    protected void change2SelectMode() {
        messageAdapter.change2SelectMode();
    }

    @Override
    protected void change2NormalMode() {
        messageAdapter.change2NormalMode();
    }

    private void refreshSelectStatus(HashMap<MyNoticeBean, Boolean> results) {
        List<MyNoticeBean> datas = getSelectItems(results) ;
        showDelteCunt(datas.size());
        // The tag is true while at least one entry is unselected: five entries with three true
        // give a count of 3 and true, and all five true give false.
        showSelectTag(results.size() > datas.size());
    }

    private List<MyNoticeBean> getSelectItems(HashMap<MyNoticeBean, Boolean> results) {
        List<MyNoticeBean> editDatas = new ArrayList<>() ;
        // A null or empty map yields an empty list. Only entries whose value is true are returned,
        // in the map's iteration order.
        if(results != null && results.size() > 0){
            for (HashMap.Entry<MyNoticeBean, Boolean> entry:results.entrySet()){
                MyNoticeBean key = entry.getKey() ;
                Boolean value = entry.getValue() ;
                if(value)
                    editDatas.add(key) ;
            }
        }
        return editDatas ;
    }

    private int dealData(BaseRespBean dataBean){
        if(dataBean == null)
            return 0 ;
        MyNoticeList thisPageNoticeList = dataBean.parseData(MyNoticeList.class);
        if(thisPageNoticeList == null)
            return 0 ;
        // Saved before the rows are checked, so an empty page still moves lastTime forward for the
        // next request.
        MyNoticeDao.getDao().saveFetchDate(dataBean.getCurrTime());
        List<MyNoticeBean> myNoticeBeanList = thisPageNoticeList.getRows() ;
        if(myNoticeBeanList != null && myNoticeBeanList.size() > 0){
            KLog.i("myNoticeBeanList.size:"+myNoticeBeanList.size());
            // The rows are written to the database before loadCacheData rereads it. The return
            // value is the number of rows in this response, not the adapter size.
            MyNoticeDao.getDao().batchDealNoticeData(myNoticeBeanList,false);
            EventBusHelper.postNewMsgNotifyEvent(new NewMsgNotifyEvent());
            loadCacheData() ;
            return myNoticeBeanList.size() ;
        }
        return 0 ;
    }

    private void initLoginView(View view) {
         this.loginView = view.findViewById(R.id.loginView) ;
         TextView loginMsg = view.findViewById(R.id.login_msg);
        // The message text must have at least two characters, because the span covers indices 0 to
        // 2.
        SpannableStringBuilder builder = new SpannableStringBuilder(loginMsg.getText().toString());
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.login_to_see_message_color));
        builder.setSpan(greenSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        loginMsg.setText(builder);

        loginMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the message goes through GotoActivityHelper.checkLogin with the hosting
                // activity.
                GotoActivityHelper.checkLogin(getActivity());
            }
        });
    }

    private void showLoginView(){
        loginView.setVisibility(BizLogin.isLogin() ? View.GONE : View.VISIBLE);
    }



}
