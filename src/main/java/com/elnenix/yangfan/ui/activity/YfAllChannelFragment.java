/*
 * Shows a two-pane picker: a category list and the channels of the selected category, each pane
 * with its own loading, error and empty panels. Creating the view requests the category list. That
 * answer selects the first category and requests its channels, and each non-empty channel answer
 * is cached under its category id, so a later pick of that category skips the network. Both
 * requests share one response listener, which handles what code 0 as the category answer and 1 as
 * the channel answer. A broadcast receiver keeps subscription flags in step and reloads everything
 * when the login state changes.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;
import com.elnenix.yangfan.http.bean.SubscribeCategoryBean;
import com.elnenix.yangfan.http.bean.SubscribeCategoryListBean;
import com.elnenix.yangfan.ui.adapter.SubscribeCategoryAdapter;
import com.elnenix.yangfan.ui.adapter.SubscribeChannelAdapter;
import com.elnenix.yangfan.ui.biz.BizSubscribeMore;
import com.elnenix.yangfan.ui.biz.BizSubsribe;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 更多栏目Fragment
 */

public class YfAllChannelFragment extends BehaviorColumnFragmt implements
		View.OnClickListener {

	private SubscribeCategoryAdapter categoryAdapter;
	private SubscribeChannelAdapter channelAdapter;
	private RecyclerView categoryRecyleView;
	private RecyclerView channelRecyleView;
	private List<SubscribeCategoryBean> categoryBeanList = new ArrayList<>(); // 分类
	private List<ChannelBean> channelBeanList; // 频道
	private BizSubscribeMore mBiz;
	private BizSubsribe bizSubsribe;
	/**
	 * Id and bean of the selected category. They are set from the first row of each category
	 * answer and on each user pick, and the id is the key under which a channel answer is cached.
	 */
	private String category_id;
	private SubscribeCategoryBean currentCategory_bean;
	
	private View loadingView;
	private View errorView;
	private View noDataView;
	private View dataView;
	
	private View loadingChannelView;
	private View errorChannelView;
	private View noChannelDataView;
	
	/**
	 * Adapter position of the last channel row the user subscribed from or opened. The subscribe
	 * broadcast checks it against the current list size.
	 */
	private int position;

	/**
	 * Channel lists cached by category id. Only non-empty answers are stored here, and a login or
	 * logout clears it.
	 */
	private HashMap<String, List<ChannelBean>> categoryDatas = new HashMap<>();

	/**
	 * Column and fragment identity, read from the arguments in initBehaviorData and handed to the
	 * duration statistics through getColumnData.
	 */
	protected String parentId;
	protected String columnId;
	protected String columnName;
	protected int columnType;
	protected String fragmentId;
	protected String fragmentName;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views and listeners are set up before loadCategoryData, so the loading panel it shows
		// and the listener that takes its answer already exist.
		View view = inflater.inflate(R.layout.all_channel_fragment_layout,
				container, false);
		initView(view);
		initEvent();
		loadCategoryData();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        initBehaviorData();

		// Built in onCreate, which runs before onCreateView, so loadCategoryData can use it on the
		// first view creation.
		mBiz = new BizSubscribeMore(mHandler);
		bizSubsribe = new BizSubsribe();
	}

	/**
	 * 初始化视图
	 * 
	 * @param view
	 */
	private void initView(View view) {
		if (null == view) {
			return;
		}

		dataView = view.findViewById(R.id.data_view);
		
		categoryRecyleView = (RecyclerView) view.findViewById(R.id.category_list);
		categoryRecyleView.setLayoutManager(new LinearLayoutManager(getActivity()));
		categoryAdapter = new SubscribeCategoryAdapter(getActivity());
		categoryRecyleView.setAdapter(categoryAdapter);
		
		channelRecyleView = (RecyclerView) view.findViewById(R.id.channel_list);
		channelRecyleView.setLayoutManager(new LinearLayoutManager(getActivity()));
		channelAdapter = new SubscribeChannelAdapter(getActivity());
		channelRecyleView.setAdapter(channelAdapter);
		
		loadingView = view.findViewById(R.id.loadView);
		errorView = view.findViewById(R.id.errorView);
		noDataView = view.findViewById(R.id.noDataView);
		// Tapping the category error panel retries the category request through onClick.
		view.findViewById(R.id.errorView).setOnClickListener(this);
		
		loadingChannelView = view.findViewById(R.id.loadChannelView);
		errorChannelView = view.findViewById(R.id.errorChannelView);
		noChannelDataView = view.findViewById(R.id.noChannelDataView);
		
		// The empty panel is given its own texts, and its three children are forced visible so it
		// reads as an empty category.
		TextView msg = (TextView) noChannelDataView.findViewById(R.id.empty_msg);
		msg.setText("该分类下暂时无频道");
		ImageView img = (ImageView) noChannelDataView.findViewById(R.id.img_empty);
		TextView msg2 = (TextView) noChannelDataView.findViewById(R.id.goto_msg);
		msg2.setText("去其他分类逛逛吧");
		
		msg.setVisibility(View.VISIBLE);
		img.setVisibility(View.VISIBLE);
		msg2.setVisibility(View.VISIBLE);
		
		// Tapping the channel error panel requests the channels of currentCategory_bean again.
		view.findViewById(R.id.errorChannelView).setOnClickListener(this);
		
		// Called in this order, the second call wins: the data pane and channel list end visible
		// and every other panel is gone.
		showCategoryListView();
		showChannelListView();
	}

	/*
	 * 初始化分类列表的事件
	 */
	private void initEvent(){
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
		intentFilter.addAction("com.elnenix.yangfan.action.exit.activity");
		intentFilter.addAction("com.elnenix.yangfan.broadcast.login.succ.result");
        intentFilter.addAction("com.elnenix.yangfan.broadcast.loginout.succ.result");
		getActivity().registerReceiver(channelReceiver, intentFilter);
		
		channelAdapter.setSubscibrListener(new SubscribeChannelAdapter.SubscribeListener() {

			// The row is remembered before the subscribe call so the result broadcast can check it
			// against the list.
			public void subsribe(int position, String columnId, String columnName, String columnCode, int booked) {
				YfAllChannelFragment.this.position = position;
				bizSubsribe.subscribe(getActivity(), columnId, columnName, columnCode, booked);
			}

			public void onItemClick(int position, ChannelBean channelBean) {
				KLog.i("点击进入频道详情");
				GotoActivityHelper.clickChannel(getActivity(), channelBean);
				YfAllChannelFragment.this.position = position;
			}
		});

		categoryAdapter.setOnCheckedListener(new SubscribeCategoryAdapter.OnCheckedCategoryListener() {

			// Picking the category already selected does nothing. Any other pick clears the
			// channel pane and scrolls it to the top. It then shows the cached list for the new id
			// if that list has rows; otherwise it shows the channel loading panel and requests the
			// list, whose answer is filed under the new id.
			public void onCheckedCategory(SubscribeCategoryBean bean) {
				
				String id = bean.getId();
				KLog.i("获取分类下的频道：categoryId=" + id);
				
				//是否点击的是同一个分类
				if(category_id.equals(id)){
					KLog.i("点击当前分类:");
					return;
				}
				
				channelAdapter.clear();
				channelRecyleView.scrollToPosition(0);
				
				category_id = id;
				currentCategory_bean = bean;

				channelBeanList = new ArrayList<>();
				channelBeanList = categoryDatas.get(category_id);
				
				if(null != channelBeanList && channelBeanList.size() > 0){
					
					showChannelListView();
					channelAdapter.setData(channelBeanList);
				}else{
					
					showLoadingChannelView();
					mBiz.getChannelList(currentCategory_bean, listener);
				}
			}
		});
	}

	/*
	 * 加载分类数据
	 */
	public void loadCategoryData() {
		// Only sends the request; the answer arrives in listener.onSucceed with what 0, or in
		// onFailed.
		mBiz.getCategoryList(listener);
		showLoadingCategoryView();
	}

	/*
	 * 显示分类加载中页面
	 */
	public void showLoadingCategoryView() {

		KLog.i("分类列表正在加载中...");
		
		// Every show method passes its values in the order loading, error, noData, data,
		// channel_list, channel_loading, channel_error, channel_nodata. Here only the category
		// loading panel is visible, so the data pane with both lists is hidden.
		setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
	}
	
	public void showLoadingChannelView(){
		
		KLog.i("频道列表正在加载中...");
		
		// The data pane stays visible, so the category list can still be used while the channel
		// side shows its loading panel.
		setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
	}
	
	public void showErrorCategoryView(){
		// Acts only while the category loading panel is up, so an error does not replace a list
		// that is already shown.
		if(getVisibility(loadingView) == View.VISIBLE){
			KLog.i("分类列表错误信息...");
			
			setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		}
	}
	
	public void showErrorChannelView(){
		// Likewise acts only while the channel loading panel is up. The data pane stays visible
		// beside the channel error panel.
		if(getVisibility(loadingChannelView) == View.VISIBLE){
			KLog.i("频道列表错误信息...");
			setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
		}
	}

	private int getVisibility(View view) {
		// An unbound view counts as GONE, so the loading checks fail before initView has run.
		return view == null ? View.GONE : view.getVisibility();
	}

	public void showNoCategoryDateView() {
		KLog.i("显示分类列表无数据页面");
		setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		KLog.i();
	}
	
	public void showNoChannelDataView(){
		KLog.i("显示频道列表无数据页面");
		setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
		KLog.i();
	}

	public void showCategoryListView() {
		KLog.i("显示分类List数据页面");
		setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
		KLog.i();
	}

	public void showChannelListView(){
		KLog.i("显示频道List数据页面");
		setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
		KLog.i();
	}

	/**
	 * Applies one visibility to each of the eight panels. For example, showChannelListView passes
	 * GONE, GONE, GONE, VISIBLE, VISIBLE, GONE, GONE, GONE. That leaves dataView and
	 * channelRecyleView visible and the other six panels gone.
	 */
	private void setViewVisibility(int loading, int error, int noData, int data, int channel_list, int channel_loading, int channel_error, int channel_nodata) {
		setVisibility(dataView, data);
		setVisibility(channelRecyleView, channel_list);

		setVisibility(loadingView, loading);
		setVisibility(errorView, error);
		setVisibility(noDataView, noData);
		
		setVisibility(loadingChannelView, channel_loading);
		setVisibility(errorChannelView, channel_error);
		setVisibility(noChannelDataView, channel_nodata);
	}

	private void setVisibility(View view, int visibility) {
		// A missing view asked to be VISIBLE makes dataView visible in its place; a missing view
		// asked to hide is ignored.
		if (view == null) {
			if (dataView != null && visibility == View.VISIBLE) {
				setVisibility(dataView, View.VISIBLE);
			}
			return;
		}
		// The call is skipped when the view already has this visibility.
		if (view.getVisibility() == visibility) {
			return;
		}

		view.setVisibility(visibility);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Nulling the field after unregistering means a second onDestroy does not unregister the
		// same receiver again.
		if (null != channelReceiver) {
			getActivity().unregisterReceiver(channelReceiver);
			channelReceiver = null;
		}
		KLog.i("YfALL  columnId" + columnId);
	}
	
	/**
	 * Sets the booked flag on each cached copy of the channel across the cached categories, so a
	 * category later shown from the cache has the new state. An empty id changes nothing.
	 */
	private void updateBookStatus(String columnId, boolean isbooked){
		
		if(TextUtils.isEmpty(columnId)){
			return;
		}
		
		if(null != categoryDatas && categoryDatas.size() > 1){
			
			Collection<List<ChannelBean>> valueCollection = categoryDatas.values();
			for(List<ChannelBean> categoryList : valueCollection){
				if(null != categoryList && categoryList.size() > 0){
					for(ChannelBean bean : categoryList){
						if(null != bean && columnId.equals(bean.getId())){
							bean.setBooked(isbooked);
						}
					}
				}
			}
		}
	}

	/**
	 * Handles subscription results, login and logout. Any other action only logs.
	 */
	private BroadcastReceiver channelReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			if ("com.elnenix.yangfan.broadcast.channelsubscribe.result".equals(intent.getAction())) {
				KLog.d("YfALL columnId" + columnId + " act:"
						+ intent.getAction());
				// operate 1 means subscribed and 2 means unsubscribed. count is the new
				// subscription count written onto the row.
				int operate = intent.getIntExtra("operate", 0);
				String chanId = intent.getStringExtra("channelid");
				int count = intent.getIntExtra("count", 0);

				if (null != channelBeanList
						&& channelBeanList.size() > position) {

					// The row is found by channel id rather than by the stored position, because
					// the shown list may have changed since the tap.
					int dataIndex = channelAdapter.getDataIndexByChannelId(chanId);
					// -1 means the channel is not in the list currently shown, so only the
					// cached copies are updated.
					if(dataIndex == -1){
						updateBookStatus(chanId, 1 == operate);
						return;
					}
					ChannelBean channelBean = channelBeanList.get(dataIndex);

					if (1 == operate) {
						KLog.i("收到订阅成功广播");
						channelBean.setBooked(true);

					} else if (2 == operate) {
						KLog.i("收到取消订阅成功广播");
						channelBean.setBooked(false);
					} else {
						KLog.i("operate=" + operate);
					}
					// The count is written whatever the operate value is, and only that row is
					// redrawn.
					channelBean.setSubscriptionCount(count);

					channelAdapter.notifyItemChanged(dataIndex);
					
					// Brings the cached lists of other categories in step with the shown row.
					updateBookStatus(chanId, 1 == operate);
				} else {
					KLog.i("channelBeanList==null or IndexOutOfBounds");
				}
			}else if("com.elnenix.yangfan.broadcast.login.succ.result".equals(intent.getAction()) || "com.elnenix.yangfan.broadcast.loginout.succ.result".equals(intent.getAction())){
				KLog.i("登录状态变更，刷新更多频道页面");
				// Subscription flags depend on the user, so the cached channel lists are dropped
				// and the category list is fetched again from the start.
				if(null != categoryDatas){
					categoryDatas.clear();
				}
				loadCategoryData();
				
				showLoadingCategoryView();
				categoryRecyleView.scrollToPosition(0);
			} else {
				KLog.i("No this http request code");
			}
		}
	};

	// *************************** 回调函数处理方法
	OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

		public void onStart(int what) {
			KLog.i("start http request:" + what);
		}

		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.i("接口调用成功 <<<<<<< http request succeed:" + "what=" + what);
			KLog.i("response=" + response);

			// A null body is ignored and no panel changes, so any loading panel stays up.
			BaseRespBean bean = (BaseRespBean) response.get();

			if (bean == null) {
				return;
			}

			if (bean.isSuccess()) {
				if (what == 0) {
					// 获取分类接口返回
					KLog.i("获取分类接口返回");

					// The raw category data is cached under a fixed key before it is parsed.
					CacheDao.getDao().setCache(
							"get_subscribe_mroe_category",
							bean.getData());

					final SubscribeCategoryListBean categoroyListBean = bean
							.parseData(SubscribeCategoryListBean.class);
					categoryBeanList = categoroyListBean.getRows();

					if(null != categoryBeanList && categoryBeanList.size() > 0){
						
						KLog.i("categoryBeanList size:" + categoryBeanList.size());
						// 添加分类数据
						categoryAdapter.setData(categoryBeanList);
						// The first category is checked and its channels are requested, so the
						// channel pane loads without a user pick. category_id is set here, before
						// any click compares against it.
						categoryAdapter.setCheckedStatus(0);
						
						showCategoryListView();
						
						currentCategory_bean = categoryBeanList.get(0);
						category_id = currentCategory_bean.getId();
						mBiz.getChannelList(currentCategory_bean, listener);
						
						showLoadingChannelView();
					}else{
						showNoCategoryDateView();
					}

				} else if (1 == what) {
					KLog.i("获取该栏目下的频道 返回");
					// Each request shows the channel loading panel until its answer. An answer that
					// comes when a cached category is shown instead belongs to a category no longer
					// selected, and is neither stored nor shown under the current one.
					if(getVisibility(loadingChannelView) != View.VISIBLE){
						return;
					}

					final PageChannelListBean pageChanListBean = bean.parseData(PageChannelListBean.class);
					if(null == pageChanListBean){
						KLog.i("空指针，避免出现崩溃异常");
						return;
					}

					channelBeanList = new ArrayList<>();
					channelBeanList = pageChanListBean.getRows();

					if(null != channelBeanList && channelBeanList.size() > 0){
						
						// The result is stored under the current category, the one whose request
						// is loading.
						categoryDatas.put(category_id, channelBeanList);
						
						// 添加频道数据
						channelAdapter.setData(channelBeanList);
						channelAdapter.notifyDataSetChanged();
						KLog.i("channelBeanList size:" + channelBeanList.size());
						showChannelListView();
					}else{
						// A null or empty row list shows the empty panel and is not cached, so
						// picking that category again sends a new request.
						showNoChannelDataView();
					}
				} else {
					KLog.i("No this http request code");
				}
			} else {
				KLog.i(TAG, "接口返回state：" + bean.getState() + "|message："
						+ bean.getMessage());
				// A failure state reported by the server always uses the unknown-error text.
				String errorMsg = CommonUtil.getResourceString(R.string.show_http_unknown_error);

				if(what == 0){
					showErrorCategoryView();
					showErrorTxt(errorView, errorMsg);
				}
				if (1 == what) {
					// When no channel loading panel is up, the error shows as a toast instead of
					// replacing the shown list.
					if(null != loadingChannelView && loadingChannelView.getVisibility() == View.VISIBLE){
						showErrorChannelView();
						showErrorTxt(errorChannelView, errorMsg);
					}else{
						showToast(getActivity().getString(
								R.string.http_unknown_error));
					}
				}
			}
		}

		public void onFailed(int what, Response<BaseRespBean> response) {
			// The shared failure handler runs first; this method then chooses the text for the
			// pane.
			HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
			String errorMsg;

			Exception ex = response.getException();
			String msg = ex.getMessage();

			KLog.d(TAG, "http request failed, "
					+ HttpResponseHandler.getResponseLog(response));

			// A NetworkError gives the network text. A TimeoutError, or any exception whose
			// message contains timeout in any case, such as Read Timeout, gives the timeout text.
			// Anything else gives the unknown text.
			if (ex instanceof NetworkError) {
				errorMsg = CommonUtil.getResourceString(R.string.show_http_network_error);
			} else if (ex instanceof TimeoutError
					|| (msg != null && msg.toLowerCase().contains("timeout"))) {
				errorMsg = CommonUtil.getResourceString(R.string.show_http_timeout_error);
			} else {
				errorMsg = CommonUtil.getResourceString(R.string.show_http_unknown_error);
			}

			if(what == 0){
				showErrorCategoryView();
				showErrorTxt(errorView, errorMsg);
			}else if(1 == what){
				if(getVisibility(loadingChannelView) == View.VISIBLE){
					showErrorChannelView();
					showErrorTxt(errorChannelView, errorMsg);
				}
			}
		}

		public void onFinish(int what) {
			KLog.i("finish http request:" + what);
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.errorChannelView:
			KLog.i("重新加载频道列表");
			// Retries with the category stored when it was selected.
			mBiz.getChannelList(currentCategory_bean, listener);
			showLoadingChannelView();
			break;
		
		case R.id.errorView:
			KLog.i("重新加载分类列表：");
			// The loading panel is shown before the request, which lets showErrorCategoryView act
			// if the retry fails.
			showLoadingCategoryView();
			mBiz.getCategoryList(listener);
			break;

		default:
			break;
		}

	}
	
	private void showErrorTxt(View root, String errorTxt){
		if(null == root){
			return;
		}
		
		// The panel is made visible even when no text is given.
		root.setVisibility(View.VISIBLE);
		
		if(TextUtils.isEmpty(errorTxt)){
			return;
		}
		
		TextView errorMsgTxt = (TextView) root.findViewById(R.id.error_msg);
		if(null == errorMsgTxt){
			return;
		}
		
		Context mContext = errorMsgTxt.getContext();
		if(null == mContext){
			errorMsgTxt.setText(errorTxt);
			return;
		}
		
		String reloadStr = mContext.getString(R.string.show_http_error_reload);
		// When the message ends with the reload string, every occurrence of that string is removed
		// and it is added back as a coloured link. The remaining text and the link fill the format
		// resource's first and second arguments. Other messages are set as plain text.
		if(errorTxt.endsWith(reloadStr)){
			
			errorTxt = errorTxt.replace(reloadStr, "");
			String strReload = "<font color='#8430ff'><a href=>" + reloadStr + "</a></font>";
			errorMsgTxt.setText(Html.fromHtml(String.format(mContext.getString(R.string.show_http_error_format), errorTxt, strReload)));								
		}else{
			errorMsgTxt.setText(errorTxt);
		}
		
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		KLog.i("isVisibleToUser:" + isVisibleToUser);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		
		KLog.i("hidden:" + hidden);
	}
	/*************************************** 埋点 数据统计   ***************************************/
    private void initBehaviorData() {
        Bundle args = getArguments();
        if(null != args){
            columnName = args.getString("columnName");
            columnId = args.getString("columnId");
            columnType = args.getInt("columnType");
            fragmentId = args.getString("fragmentId");

            // Each fragment id's name is looked up once: a miss reads SectionDao and stores the
            // result in the shared map for later fragments.
            if(ValueConstant.userBehaviorKeyMap.containsKey(fragmentId)){
                fragmentName = ValueConstant.userBehaviorKeyMap.get(fragmentId);
            }else{
                fragmentName = SectionDao.getDao().getEntitiesNameByID(fragmentId);
                ValueConstant.userBehaviorKeyMap.put(fragmentId, fragmentName);
            }

            KLog.d(parentId + " | " + columnId + " | " + columnName + " | " + columnType);
        }
    }

    @Override
    protected CollectColumnDurationBean getColumnData(){
        // Without a column id, no duration record is produced.
        if(!TextUtils.isEmpty(columnId)){
            return new CollectColumnDurationBean(fragmentName, fragmentId, columnName, columnId);
        }else{
            return null;
        }
    }
    /*************************************** 埋点数据统计 END   ***************************************/

}
