/*
 * Shows subscribable channels grouped by category: one RecyclerView lists the categories and a
 * second lists the channels of the selected one. Both lists load through BizSubscribeMore into one
 * shared response listener, which treats request code 0 as a category answer and 1 as a channel
 * answer. A category answer selects the first category and requests its channels. Non-empty
 * channel answers are cached per category id, so returning to a category reuses its list without a
 * request. A broadcast receiver updates the subscribe state of the last touched channel, reloads
 * everything after a sync, or closes the screen.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;
import com.elnenix.yangfan.http.bean.SubscribeCategoryBean;
import com.elnenix.yangfan.http.bean.SubscribeCategoryListBean;
import com.elnenix.yangfan.ui.adapter.SubscribeCategoryAdapter;
import com.elnenix.yangfan.ui.adapter.SubscribeChannelAdapter;
import com.elnenix.yangfan.ui.biz.BizSubscribeMore;
import com.elnenix.yangfan.ui.biz.BizSubsribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YfSubscribeMoreActvity extends BaseActivity implements View.OnClickListener{
    private BizSubscribeMore mBiz;
    private BizSubsribe bizSubsribe;
    private View dataView;
    private View errorView;
    private View errorChannelView;
    private View noDataView;
    private View noChannelDataView;
    private View loadingChannelView;
    private RecyclerView categoryRecyleView;
    private List<SubscribeCategoryBean> categoryBeanList = new ArrayList<>();
    private SubscribeCategoryAdapter categoryAdapter;
    private RecyclerView channelRecyleView;
    private SubscribeChannelAdapter channelAdapter;
    /**
     * The list bound to the channel adapter, and the same list object stored in categoryDatas, so
     * flags set on its beans by the receiver are still there when the category is shown again from
     * the cache.
     */
    private List<ChannelBean> channelBeanList;
    private SubscribeCategoryBean currentCategory_bean;
    /**
     * Id of the selected category, taken from the first category on each category answer and
     * replaced on every switch; channel answers are cached under whatever id it holds when they
     * arrive.
     */
    private String category_id;
    private View loadingView;
    /**
     * Set by both the subscribe and the item click callbacks, then read by the receiver to find
     * which bean a subscribe result belongs to.
     */
    private int position;//当前操作的频道位置
    //缓存每个分类下的频道列表
    private HashMap<String,List<ChannelBean>> categoryDatas = new HashMap<>();

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcribe_more_layout);
        getTitleBar().setTitle("");
        getTitleBar().enableBack();
        getTitleBar().enableRightBtn("", R.drawable.channel_seach_icon, -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.i("点击搜索，进入搜索节目页面");
                GotoActivityHelper.gotoQueryActivity(YfSubscribeMoreActvity.this);
            }
        });
        setImmersionTitle(getTitleBar().getTitle());
        mBiz = new BizSubscribeMore(mHandler);
        bizSubsribe = new BizSubsribe();
        initView();
        initEvent();
        // Runs after initView and initEvent so the adapters, status views and receiver all exist
        // before any answer reaches the listener.
        loadCategoryData();
    }

    private void initView() {
        dataView = findViewById(R.id.data_view);
        categoryRecyleView = (RecyclerView) findViewById(R.id.category_list);
        categoryRecyleView.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new SubscribeCategoryAdapter(this);
        categoryRecyleView.setAdapter(categoryAdapter);
        channelRecyleView = (RecyclerView) findViewById(R.id.channel_list);
        channelRecyleView.setLayoutManager(new LinearLayoutManager(this));
        channelAdapter = new SubscribeChannelAdapter(this);
        channelRecyleView.setAdapter(channelAdapter);
        //分类状态
        loadingView = findViewById(R.id.loadView);
        errorView = findViewById(R.id.errorView);
        noDataView = findViewById(R.id.noDataView);
        errorView.setOnClickListener(this);
        //频道列表数据状态
        loadingChannelView = findViewById(R.id.loadChannelView);
        errorChannelView= findViewById(R.id.errorChannelView);
        noChannelDataView = findViewById(R.id.noChannelDataView);
        // The empty channel view's texts and parts are set once here and reused for every category
        // that returns no channels.
        TextView emptyMsgView = (TextView) noChannelDataView.findViewById(R.id.empty_msg);
        emptyMsgView.setText("该分类下暂时无频道");
        ImageView imgEmptyView = (ImageView) noChannelDataView.findViewById(R.id.img_empty);
        TextView gotoMsgView = (TextView)noChannelDataView.findViewById(R.id.goto_msg);
        gotoMsgView.setText("去其他分类逛逛吧");
        emptyMsgView.setVisibility(View.VISIBLE);
        imgEmptyView.setVisibility(View.VISIBLE);
        gotoMsgView.setVisibility(View.VISIBLE);
        errorChannelView.setOnClickListener(this);
        // The second call overrides the first, leaving dataView and the channel list visible and
        // every status view hidden, until loadCategoryData switches to the loading state.
        showCategoryListView();
        showChannelListView();
    }

    private void initEvent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
        filter.addAction("com.elnenix.yangfan.action.exit.activity");
        filter.addAction("com.elnenix.yangfan.broadcast.subscription.sync.result");
        // Stays registered until onDestroy, so subscribe results from other screens reach this one
        // while it is alive.
        registerReceiver(channelReceiver,filter);
        //订阅接口回调
        channelAdapter.setSubscibrListener(new SubscribeChannelAdapter.SubscribeListener() {
            @Override
            public void subsribe(int position, String channelId,String channelName,String  channelImage,int operatorType) {
                // Stored before the request so the result broadcast can find the bean at this
                // index in channelBeanList.
                YfSubscribeMoreActvity.this.position = position;
                bizSubsribe.subscribe(YfSubscribeMoreActvity.this,channelId,channelName,channelImage,operatorType);
            }

            @Override
            public void onItemClick(int position,ChannelBean bean) {
                KLog.i("点击进入频道详情");
                GotoActivityHelper.clickChannel(YfSubscribeMoreActvity.this,bean);
                YfSubscribeMoreActvity.this.position = position;
            }
        });
        categoryAdapter.setOnCheckedListener(new SubscribeCategoryAdapter.OnCheckedCategoryListener() {
            @Override
            public void onCheckedCategory(SubscribeCategoryBean categoryBean) {
                String _id = categoryBean.getId();
                KLog.i("获取分类下的频道：categoryId="+ _id);
                //点击了当前分类，直接返回
                if(category_id.equals(_id)){
                    KLog.i("点击当前分类:");
                    return;
                }
                channelAdapter.clear();
                channelRecyleView.scrollToPosition(0);
                category_id = _id;
                currentCategory_bean = categoryBean;
                channelBeanList = new ArrayList<>();
                // Null when this category never returned a non-empty list, since only non-empty
                // answers are cached; such a category is requested again on every switch to it.
                channelBeanList = categoryDatas.get(category_id);
                // Example: switching from A to an uncached B shows the channel loading view and
                // requests B; switching back to A shows A's cached list at once with no request.
                if(channelBeanList==null||channelBeanList.size()<=0){
                    showLoadingChannelView();
                    mBiz.getChannelList(currentCategory_bean,listener);
                }else{
                    showChannelListView();
                    channelAdapter.setData(channelBeanList);
                }
            }
        });
    }

    
    public void loadCategoryData() {
        //加载分类列表
        mBiz.getCategoryList(listener);
        showLoadingCategoryView();
    }

    /**************************************************************************
     *                              列表状态
     **************************************************************************/
    //加载分类列表
    public void showLoadingCategoryView() {
        KLog.i("分类列表正在加载中...");
        // Argument order: category loading, category error, category empty, dataView, channel
        // list, channel loading, channel error, channel empty.
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }
    //加载频道列表
    public void showLoadingChannelView() {
        KLog.i("频道列表正在加载中...");
        // Keeps dataView visible and swaps the channel list for its loading view; the listener
        // reads that loading view's visibility to decide whether a channel answer is still
        // awaited.
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

    }
    // 分类列表错误信息
    public void showErrorCategoryView() {
        // Switches to the error state only while the category loading view is showing.
        if (getVisibility(loadingView) == View.VISIBLE){
            KLog.i("分类列表错误信息...");
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        }
    }

    //频道列表错误信息
    public void showErrorChannelView() {
        // Switches to the error state only while a channel request is still awaited, that is,
        // while its loading view is showing.
        if (getVisibility(loadingChannelView) == View.VISIBLE){
            KLog.i("频道列表错误信息...");
            setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
        }
    }

    /**
     * A view that is not present counts as GONE, so the visibility checks treat it as not loading.
     */
    private int getVisibility(View view) {
        if (null == view) return View.GONE;
        return view.getVisibility();
    }

    //分类列表无数据
    public void showNoCategoryDateView(){
        KLog.i("显示分类列表无数据页面");
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        KLog.i();
    }

    //频道列表无数据
    public void showNoChannelDataView(){
        KLog.i("显示频道列表无数据页面");
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
        KLog.i();
    }

    //分类列表显示数据
    public void showCategoryListView() {
        KLog.i("显示分类List数据页面");
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
        KLog.i();
    }

    //频道列表显示数据
    public void showChannelListView() {
        KLog.i("显示频道List数据页面");
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        KLog.i();
    }

    private void setViewVisibility(int loadingView_visibility, int errorView_visibility, int noDataView_visibility,
                                   int dataView_visibility,int channelView_visibility,int loadingChannelView_visibility,
                                   int errorChannelView_visibility,int noChannelDataView_visibility) {
        setVisibility(dataView,dataView_visibility);
        setVisibility(channelRecyleView, channelView_visibility);
        setVisibility(loadingView, loadingView_visibility);
        setVisibility(errorView, errorView_visibility);
        setVisibility(noDataView, noDataView_visibility);
        setVisibility(loadingChannelView, loadingChannelView_visibility);
        setVisibility(errorChannelView, errorChannelView_visibility);
        setVisibility(noChannelDataView, noChannelDataView_visibility);
    }

    /**
     * A null view that is asked to be VISIBLE makes dataView visible instead; a view already in
     * the wanted state is left untouched.
     */
    private void setVisibility(View view, int visible) {
        if(view == null){
            if(dataView != null){
                if (visible == View.VISIBLE) {
                    setVisibility(dataView, View.VISIBLE);
                }
            }
            return;
        }
        if (view.getVisibility() == visible) return;
        view.setVisibility(visible);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering keeps a second call from unregistering the
        // receiver again.
        if(null != channelReceiver){
            unregisterReceiver(channelReceiver);
            channelReceiver = null;
        }
    }

    private BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.elnenix.yangfan.broadcast.channelsubscribe.result".equals(intent.getAction())){
                // An operate of 1 marks the channel as booked and 2 as not booked; any other value
                // leaves the flag and only updates the count.
                int operate = intent.getIntExtra("operate", 0);
                String _id = intent.getStringExtra("channelid");
                int cnt = intent.getIntExtra("count", 0);
                // Guards the stored position against the list now shown. Example: with three
                // channels shown and position 3, the size 3 is not above 3, so the broadcast is
                // ignored.
                if(channelBeanList == null || channelBeanList.size() <= position){
                    KLog.i("channelBeanList==null or IndexOutOfBounds");
                    return;
                }
                ChannelBean bean = channelBeanList.get(position);
                if(1==operate){
                    KLog.i("收到订阅成功广播");
                    bean.setBooked(true);
                }else if(2==operate){
                    KLog.i("收到取消订阅成功广播");
                    bean.setBooked(false);
                }else{
                    KLog.i("operate="+operate);
                }
                // The count from the broadcast is written whatever the operate value, defaulting
                // to 0 when the extra is absent.
                bean.setSubscriptionCount(cnt);
                channelAdapter.notifyItemChanged(position);
            }else if("com.elnenix.yangfan.broadcast.subscription.sync.result".equals(intent.getAction())){//同步订阅数据
                KLog.i("同步数据成功，刷新更多频道页面");
                //重新加载分类列表
                loadCategoryData();
                showLoadingCategoryView();
                categoryRecyleView.scrollToPosition(0);
            }else if("com.elnenix.yangfan.action.exit.activity".equals(intent.getAction())){
                finish();
            }else{
                KLog.i("No this http request code");
            }
        }
    };

    /**
     * Shared by the category and channel requests and the retry clicks; each callback branches on
     * the request code.
     */
    OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.i("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + what);
            KLog.i("response="+response);
            BaseRespBean baseResp = response.get();
            // An answer with no body changes nothing, so the loading view stays as it was.
            if (baseResp == null) {
                return;
            }
            if(!baseResp.isSuccess()) {
                KLog.i(TAG, "接口返回state：" + baseResp.getState() + "|message：" + baseResp.getMessage());
                String uiMessage = CommonUtil.getResourceString(R.string.show_http_unknown_error);
                if(what==0){
                    showErrorCategoryView();
                    showErrorTxt(errorView,uiMessage);
                }
                if(1==what) {
                    // When no channel request is awaited, for example because a cached category is
                    // now shown, the failure is reported by a toast and the list is left alone.
                    if(loadingChannelView!=null&&loadingChannelView.getVisibility()==View.VISIBLE){
                        showErrorChannelView();
                        showErrorTxt(errorChannelView,uiMessage);
                    }else{
                        showToast(R.string.http_unknown_error);
                    }
                }
                return;
            }
            if(what == 0){
                KLog.i("获取分类接口返回");
                //保存分类本地缓存
                CacheDao.getDao().setCache("get_subscribe_mroe_category", baseResp.getData());
                // 转bean
                SubscribeCategoryListBean categoryListBean = baseResp.parseData(SubscribeCategoryListBean.class);
                categoryBeanList = categoryListBean.getRows();
                if(categoryBeanList==null||categoryBeanList.size()<=0){
                    showNoCategoryDateView();
                }else{
                    KLog.i("categoryBeanList size:"+categoryBeanList.size());
                    categoryAdapter.setData(categoryBeanList);
                    // The first category is shown as checked and used directly, without going
                    // through onCheckedCategory.
                    categoryAdapter.setCheckedStatus(0);
                    showCategoryListView();
                    //默认获取第一个分类的频道
                    currentCategory_bean = categoryBeanList.get(0);
                    category_id = currentCategory_bean.getId();
                    mBiz.getChannelList(currentCategory_bean,listener);
                    showLoadingChannelView();
                }
            }else if(1==what){
                KLog.i("获取该栏目下的频道 返回");
                // Each request shows the channel loading view until its answer. An answer that
                // comes when a cached category is shown instead belongs to a category no longer
                // selected, and is neither stored nor shown under the current one.
                if(getVisibility(loadingChannelView) != View.VISIBLE){
                    return;
                }
                PageChannelListBean channelListBean = baseResp.parseData(PageChannelListBean.class);
                if(channelListBean==null){
                    KLog.i("空指针，避免出现崩溃异常");
                    return;
                }
                channelBeanList = new ArrayList<>();
                // The list from the answer replaces the new empty list at once and may be null.
                channelBeanList = channelListBean.getRows();
                if(channelBeanList==null||channelBeanList.size()<=0){
                    showNoChannelDataView();
                }else{
                    //保存该分类下的频道
                    categoryDatas.put(category_id,channelBeanList);
                    channelAdapter.setData(channelBeanList);
                    // Redraws every row after setData binds the new list.
                    channelAdapter.notifyDataSetChanged();
                    KLog.i("channelBeanList size:"+channelBeanList.size());
                    showChannelListView();
                }
            }else{
                KLog.i("No this http request code");
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // The shared failure handler runs first; the code below then picks the text shown in
            // this screen's error views.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            Exception exception = response.getException();
            String msg = exception.getMessage();
            KLog.d(TAG, "http request failed, " +HttpResponseHandler.getResponseLog(response));
            String uiMessage;
            if (exception instanceof NetworkError) {
                uiMessage = CommonUtil.getResourceString(R.string.show_http_network_error);
            } else if (exception instanceof TimeoutError || (msg != null && msg.toLowerCase().contains("timeout"))) {
                uiMessage = CommonUtil.getResourceString(R.string.show_http_timeout_error);
            } else {
                uiMessage = CommonUtil.getResourceString(R.string.show_http_unknown_error);
            }
            // A category failure shows its error only if the category loading view is still
            // visible.
            if(what==0){
                showErrorCategoryView();
                showErrorTxt(errorView,uiMessage);
            }else if(1==what){
                // Unlike an unsuccessful answer, a channel failure that arrives when no channel
                // request is awaited is dropped without a toast.
                if(getVisibility(loadingChannelView) == View.VISIBLE){
                    showErrorChannelView();
                    showErrorTxt(errorChannelView,uiMessage);
                }
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.i("finish http request:" + what);
        }

    };



    //点击重新加载
    @Override
    public void onClick(View v) {
        // Tapping an error view retries the request that failed, showing its loading state again.
        switch (v.getId()){
            case R.id.errorChannelView:
                KLog.i("重新加载频道列表");
                // Retries the category kept in currentCategory_bean, which is the one whose
                // request failed or any category selected since then.
                mBiz.getChannelList(currentCategory_bean,listener);
                showLoadingChannelView();
                break;
            case R.id.errorView:
                KLog.i("重新加载分类列表：");
                showLoadingCategoryView();
                mBiz.getCategoryList(listener);
                break;

        }
    }


    /**
     * 显示错误信息
     * @param text XXX(无法连接网络)，请点击重新加载(error)
     */
    private void showErrorTxt(View v ,String text) {
        // Makes the view visible even when the text is empty, in which case its message is left
        // unchanged.
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(text)) {
                TextView textView = (TextView) v.findViewById(R.id.error_msg);
                if (textView != null) {
                    Context context = textView.getContext();
                    if (context != null) {
                        String errorSuffix = context.getString(R.string.show_http_error_reload);
                        // Only messages ending with the reload suffix get the rich form. For text
                        // "A" followed by the suffix, textError is "A" and the suffix is wrapped
                        // as a coloured link; both go into the format resource. Any other message
                        // is shown as plain text.
                        if (text.endsWith(errorSuffix)) {
                            // replace removes every occurrence of the suffix in the text, not only
                            // the one at its end.
                            String textError = text.replace(errorSuffix, "");
                            String keyword = "<font color='#8430ff'><a href=>" + errorSuffix + "</a></font>";
                            String shouHttpErrorFormat = context.getString(R.string.show_http_error_format);
                            String htmlString = String.format(shouHttpErrorFormat, textError, keyword);
                            textView.setText(Html.fromHtml(htmlString));
                            return;
                        }
                    }
                    textView.setText(text);
                }
            }
        }
    }




}
