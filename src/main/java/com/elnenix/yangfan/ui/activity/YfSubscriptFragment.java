/*
 * Shows a subscription feed: a header ViewPager of channel grids, ten channels per page with dot
 * indicators, above a paged pull-to-refresh list of content items. Channels come from the database
 * when logged in, with a background sync task, or from shared guide data when not. Broadcasts for
 * sync, subscribe and logout reload the channel list, and some of them post a delayed message that
 * refetches the list. loadNewsData fetches page `pager`; a full page triggers loadNextNewsData,
 * which prefetches into nextNewsData so load-more can append without waiting. Views must exist
 * before syncChannelOrderHistory runs, because it rebuilds the header and starts requests.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.interf.IResultListener;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.nornezo.circle.ui.adapter.MyViewpagerAda;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecorationExceptLastItem;
import com.elnenix.yangfan.component.MyItemTouchCallback;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.event.bean.RefreshYsSubscriptFragmentEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.task.SynchSubScripteChannelTask;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscribeFragmt;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;
import com.elnenix.yangfan.ui.third.BizArrowRefreshHeader;
import com.elnenix.yangfan.ui.third.BizLoadingFooter;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

import java.util.ArrayList;
import java.util.List;

public class YfSubscriptFragment extends BehaviorColumnFragmt
		implements MyItemTouchCallback.OnDragListener {
	
	/**
	 * Built in onCreateView from the same status views that this class also toggles directly in
	 * its response listeners.
	 */
	protected BizControlDefaultPage mDefaultPage = null;
	
	private ViewPager headViewPager;
	private MyViewpagerAda mHeaderViewAdapter;
	private LRecyclerView mRecyclerView;
	
	/**
	 * Channels behind the header grid and behind the channelIds parameter sent when there is no
	 * token. The list is replaced as a whole by database or shared data, and resetViewpager
	 * appends a placeholder when it is empty.
	 */
	private List<ChannelBean> channelBeanList = new ArrayList<ChannelBean>();
	
	/**
	 * Header page count, equal to the channel count divided by ten and rounded up; e.g. 23
	 * channels give 3. indicatorChose loops over this many dots.
	 */
	private int indicators;
	/**
	 * Zero-based page index; the request offset is pager * pageSize, so pager 2 asks for idx 32.
	 * It is reset to 0 on refresh and on subscribe changes, and raised by one on load-more.
	 */
	private int pager = 0;
	/**
	 * A response with exactly this many rows starts a prefetch, and one with fewer marks the list
	 * as having no more.
	 */
	private int pageSize = 16;
	
	/**
	 * Rows gathered across pages; they are cleared only when page 0 loads successfully.
	 */
	private ArrayList<ColumnContentBean> newsData = new ArrayList<ColumnContentBean>();
	/**
	 * Prefetched rows for page pager + 1; emptied before each prefetch and after being appended by
	 * testLoadLocalData.
	 */
	private ArrayList<ColumnContentBean> nextNewsData = new ArrayList<ColumnContentBean>();
	
	//当前栏目ID
	private String columnId;
	private String columnName;
	private String fragmentId;
	private String fragmentName;
	
	private RelativeLayout relativeContainer;
	
	private LinearLayout indicatorLin;
	
	//1：未登录，2：已登录
	private int first = 1;
	
	private View errorView;
	private View loadView;
	private View noDataView;
	private TextView errorMsgText;
	
	private ColumnContentListAdapter mSubscriptListAdapter;
	private LRecyclerViewAdapter mLRecyclerViewAdapter;
	
	private SubcriptEditActivity.changeTitleBar changeTitleBar;
	
	public void setChangeTitleBar(SubcriptEditActivity.changeTitleBar changeTitleBar) {
		this.changeTitleBar = changeTitleBar;
	}
	
	/**
	 * Sync and subscribe results reload channels from the database, rebuild the header and post
	 * message 1 with an 888 ms delay, so mHandlerInner calls loadNewsData. The two logout and
	 * no-login cases only swap channelBeanList and leave the header and list as they are.
	 */
	private BroadcastReceiver reciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// loadChannelDataFromDB has to come before resetViewpager, because resetViewpager
			// builds pages from channelBeanList. Here pager is kept, so the reload asks for the
			// current page.
			if ("com.elnenix.yangfan.broadcast.subscription.sync.result".equals(intent.getAction())) {
				//同步数据成功
				KLog.i("同步数据成功，刷新频道消息");
				//从数据库从取频道消息
				loadChannelDataFromDB();
				resetViewpager();
				//延迟刷新
				mHandlerInner.sendEmptyMessageDelayed(1, 888);
			} else if ("com.elnenix.yangfan.broadcast.channelsubscribe.result".equals(intent.getAction())) {
				//订阅/取消订阅成功
				KLog.i("订阅/取消订阅成功，重新调接口，刷新页面");
				//从数据库从取频道消息
				loadChannelDataFromDB();
				// With pager back at 0, the delayed reload fetches from idx 0, and onSucceed
				// clears newsData before adding rows.
				pager = 0;
				resetViewpager();
				//延迟刷新
				mHandlerInner.sendEmptyMessageDelayed(1, 888);
			} else if ("com.elnenix.yangfan.broadcast.loginout.succ.result".equals(intent.getAction())) {
				//退出登录成功
				KLog.i("退出登录成功，刷新频道消息");
				// The header keeps its old pages until the next resetViewpager, for example on
				// pull-to-refresh.
				channelBeanList = BizSubscripteGuidAct.getShareData();
			} else if ("com.elnenix.yangfan.broadcast.subscription_without_login.result".equals(intent.getAction())) {
				KLog.i("未登录时，订阅频道，刷新订阅页面");
				channelBeanList = BizSubscripteGuidAct.getShareData();
			}
		}
	};
	
	/**
	 * Any message, whatever its what, triggers loadNewsData. The handler is bound to the looper of
	 * the thread that creates the fragment.
	 */
	Handler mHandlerInner = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			//刷新订阅内容
			loadNewsData();
			return true;
		}
	});
	
	/**
	 * Handles responses for the current page requested by loadNewsData.
	 */
	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
		@Override
		public void onStart(int what) {
			KLog.i(TAG, "start http request:" + what);
		}
		
		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			loadView.setVisibility(View.GONE);
			// Ends the header or footer progress state for both pull-to-refresh and load-more.
			mRecyclerView.refreshComplete(10);
			BaseRespBean respBean = response.get();
			if (respBean == null){
				// With a null body a toast is shown and the list and pager stay unchanged.
				ToastUtil.showToast(getString(R.string.http_unknown_error));
				return;
			}
			if (!respBean.isSuccess()) {
				KLog.i(TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
				// A failed state only logs, so the list and status views stay as they were. The
				// pager steps back to the last page shown, so the next load-more asks for this
				// page again.
				if (pager > 0){
					pager--;
				}
				return;
			} else {
				PageColContentListBean pageColContentBean = respBean.parseData(PageColContentListBean.class);
				// A successful page 0 replaces the list instead of appending to it.
				if (pager == 0){
					newsData.clear();
				}
				
				// Rows are appended, and no-more is set when fewer than pageSize came back; e.g.
				// 10 rows end paging, while 16 rows keep it open and start a prefetch.
				if (pageColContentBean != null && pageColContentBean.getRows() != null && pageColContentBean.getRows().size() != 0){
					newsData.addAll(pageColContentBean.getRows());
					mSubscriptListAdapter.setData(newsData);
					mLRecyclerViewAdapter.notifyDataSetChanged();
					mRecyclerView.setNoMore(pageColContentBean.getRows() != null && pageColContentBean.getRows().size() >= pageSize ? false : true);
					errorView.setVisibility(View.GONE);
					noDataView.setVisibility(View.GONE);
					// Only a full page prefetches, because a short page already means the server
					// has no more rows.
					if (pageColContentBean.getRows() != null && pageColContentBean.getRows().size() == pageSize){
						loadNextNewsData();
					}
				}else{
					// Empty page: the adapter gets newsData again, which is already cleared when
					// pager is 0. The empty view appears only for page 0, so rows already loaded
					// stay visible after an empty later page.
					mSubscriptListAdapter.setData(newsData);
					mLRecyclerViewAdapter.notifyDataSetChanged();
					mRecyclerView.setNoMore(pageColContentBean != null && pageColContentBean.getRows() != null && pageColContentBean.getRows().size() >= pageSize ? false : true);
					errorView.setVisibility(View.GONE);
					if (pager == 0){
						noDataView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// Unlike a failed state, the pager is kept here, so tapping the error message asks for
			// the same page again.
			mRecyclerView.refreshComplete(10);
			loadView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
		}
		
		@Override
		public void onFinish(int what) {
			// Runs after success and failure alike, so the loading view is hidden whatever the
			// result.
			loadView.setVisibility(View.GONE);
			KLog.i(TAG, "finish http request:" + what);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver is registered on the activity and removed in onDestroy, so it lives exactly
		// as long as this fragment. loadDataFromArg must run here so the adapter exists before
		// onCreateView wraps it.
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.elnenix.yangfan.broadcast.subscription.sync.result");
		intentFilter.addAction("com.elnenix.yangfan.broadcast.channelsubscribe.result");
		intentFilter.addAction("com.elnenix.yangfan.broadcast.loginout.succ.result");
		intentFilter.addAction("com.elnenix.yangfan.broadcast.subscription_without_login.result");
		getActivity().registerReceiver(reciver, intentFilter);
		loadDataFromArg();
	}
	
	/**
	 * 从fragment的arguments中取值
	 */
	private void loadDataFromArg() {
		mSubscriptListAdapter = new ColumnContentListAdapter(getActivity(), 3);
		//从arguments中取栏目信息
		Bundle bundle = getArguments();
		if (bundle != null) {
			columnId = bundle.getString("columnId");
			fragmentId = bundle.getString("fragmentId");
			columnName = bundle.getString("columnName");
			// fragmentName is cached in a shared map keyed by fragmentId. The first lookup reads
			// SectionDao and stores whatever it returns, and later fragments with the same id skip
			// the database.
			if (ValueConstant.userBehaviorKeyMap.containsKey(fragmentId)){
				fragmentName = ValueConstant.userBehaviorKeyMap.get(fragmentId);
			}else{
				fragmentName = SectionDao.getDao().getEntitiesNameByID(fragmentId);
				ValueConstant.userBehaviorKeyMap.put(fragmentId, fragmentName);
			}
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.subscribes_layout, container, false);
		// initView has to run first, because syncChannelOrderHistory rebuilds the header and may
		// start a list request that updates these views.
		initView(result);
		//加载缺省页面
		mDefaultPage = new BizControlDefaultPage(getActivity(), mRecyclerView
				, result.findViewById(getNoDataViewRes()), result.findViewById(getLoadingViewRes())
				, result.findViewById(getErrorViewRes()), (TextView) result.findViewById(getShowErrorMsgRes())
				, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		
		syncChannelOrderHistory();
		return result;
	}
	
	/**
	 * 初始化页面
	 * @param v
	 */
	protected void initView(View v) {
		ImageView audioView = (ImageView) v.findViewById(R.id.audio_speech);
		ImageView searchView = (ImageView) v.findViewById(R.id.search_icon);
		
		audioView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				KLog.i("点击听筒按钮");
			}
		});
		
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GotoActivityHelper.gotoChannelQueryActivity(getActivity());
			}
		});
		
		// Status views come first, and the head view is built before the recycler view because the
		// recycler view adds it as a header.
		initStatusView(v);
		View headView = initHeadView();
		initRecyclerView(v, headView);
	}
	
	/**
	 * 页面状态View初始化
	 */
	private void initStatusView(View v) {
		errorView = v.findViewById(R.id.errorView);
		loadView = v.findViewById(R.id.loadView);
		noDataView = v.findViewById(R.id.noDataView);
		
		errorMsgText = (TextView) v.findViewById(R.id.error_msg);
		
		errorMsgText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the error message hides the error, shows loading and requests the
				// current page again.
				errorView.setVisibility(View.GONE);
				loadView.setVisibility(View.VISIBLE);
				loadNewsData();
			}
		});
		
		// Loading stays visible until the first list response's onSucceed, onFailed or onFinish
		// hides it.
		loadView.setVisibility(View.VISIBLE);
		
		TextView emptyMsg = (TextView) noDataView.findViewById(R.id.empty_msg);
		ImageView emptyImg = (ImageView) noDataView.findViewById(R.id.img_empty);
		emptyMsg.setText("暂时没有内容");
		emptyImg.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 初始化顶部topview
	 * @return
	 */
	private View initHeadView() {
		// The head view is inflated without a parent, since it is attached later as a list header
		// through addHeaderView.
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.myhead_dy_view, null);
			relativeContainer = (RelativeLayout) headView.findViewById(R.id.relative1);
			headViewPager = (ViewPager) headView.findViewById(R.id.headViewpage);
			indicatorLin = (LinearLayout) headView.findViewById(R.id.indicator_Lin);
			indicatorLin.removeAllViews();
			headViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i1) {

				}

				@Override
				public void onPageSelected(int currPage) {
					// Keeps the highlighted dot in step with the header page being shown.
					indicatorChose(currPage);
				}

				@Override
				public void onPageScrollStateChanged(int i) {

				}
			});
		return headView;
	}
	
	private void initRecyclerView(View v, View headView) {
		mRecyclerView = (LRecyclerView) v.findViewById(R.id.swipe_target);
		final BizArrowRefreshHeader refreshHeader = new BizArrowRefreshHeader(getActivity());
		final BizLoadingFooter loadingFooter = new BizLoadingFooter(getActivity());
		refreshHeader.setProgressStyle(-1);
		refreshHeader.setArrowImageView(R.drawable.twitter_pull_arrow);
		loadingFooter.setProgressStyle(-1);
		loadingFooter.setIndicatorColor(R.color.myrefresh_head_done);
		loadingFooter.setHintTextColor(R.color.myrefresh_head_font);
		loadingFooter.setViewBackgroundColor(R.color.myrefresh_head_bg);
		mRecyclerView.setRefreshHeader(refreshHeader);
		mRecyclerView.setLoadMoreFooter(loadingFooter);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(mSubscriptListAdapter);
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		DividerItemDecorationExceptLastItem dividerItemDecoration = new DividerItemDecorationExceptLastItem(getActivity(), 1, R.drawable.col_list_item_info_divider_shape);
		mRecyclerView.addItemDecoration(dividerItemDecoration);
		// The header view sits in front of the content rows inside LRecyclerViewAdapter, so it
		// scrolls with the list.
		mLRecyclerViewAdapter.addHeaderView(headView);
		mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// When logged in, refresh only starts the sync task, and the list is reloaded
				// later by the receiver's sync-result branch. When logged out, page 0 is requested
				// at once.
				pager = 0;
				resetViewpager();
					//从服务器同步数据
					if (BizLogin.isLogin()) {
						BackgroudTaskManager.getInstance().execute(new SynchSubScripteChannelTask());
					} else {
						//未登录，直接取新数据
						loadNewsData();
					}
			}
		});
		
		mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// pager is raised before testLoadLocalData, so either the prefetched page or a
				// fresh request covers the new index.
				pager++;
				//加载内容
				testLoadLocalData();
			}
		});
	}
	
	
	protected boolean supportLoadMore() {
		return false;
	}
	
	/**
	 * These ids are handed to BizControlDefaultPage in onCreateView, and they match the ids that
	 * initStatusView looks up.
	 */
	protected int getLoadingViewRes() {
		return R.id.loadView;
	}
	
	protected int getNoDataViewRes() {
		return R.id.noDataView;
	}
	
	protected int getErrorViewRes() {
		return R.id.errorView;
	}
	
	protected int getShowErrorMsgRes() {
		return R.id.error_msg;
	}
	
	
	@Override
	protected boolean needRegistEventBus() {
		return true;
	}
	
	/**
	 * 进入应用后首次加载页面数据
	 */
	private void syncChannelOrderHistory() {
		// Logged in: channels come from the database and the sync task starts, while the header
		// rebuild and the list request wait for the sync broadcast. Logged out: shared data is
		// used, and since nextNewsData starts empty, testLoadLocalData falls through to
		// loadNewsData.
		if (BizLogin.isLogin()) {
			KLog.i("已登录条件下，启动数据同步线程");
			//已登录，直接从数据库取数据
			loadChannelDataFromDB();
			first= 2;
			//异步线程同步频道数据
			BackgroudTaskManager.getInstance().execute(new SynchSubScripteChannelTask());
		} else {
			first = 1;
			KLog.i("未登录条件下，从sharedPreference中取，若没有，则页面不显示频道数据");
			channelBeanList = BizSubscripteGuidAct.getShareData();
			resetViewpager();
			testLoadLocalData();
		}
	}
	
	// 有预加载的下一页则直接追加，否则请求当前页
	private void testLoadLocalData() {
		// With 16 prefetched rows, they are appended, no-more stays false and the page after the
		// new pager is prefetched. With 9 rows the list is marked no-more, yet a prefetch still
		// goes out.
		if (nextNewsData.size() > 0){
			newsData.addAll(nextNewsData);
			mSubscriptListAdapter.setData(newsData);
			mLRecyclerViewAdapter.notifyDataSetChanged();
			mRecyclerView.setNoMore(nextNewsData.size() < pageSize);
			nextNewsData.clear();
			loadNextNewsData();
		}else{
			loadNewsData();
		}
	}
	
	private void resetViewpager() {
		// Splits the channels into pages of ten, each with one MyDingyueGirdFgm and one dot; e.g.
		// 23 channels give pages of 10, 10 and 3.
		int currentRelativeH = 0;
		
		int channels = channelBeanList.size();
		
		int singleRelatetiveH = CommonUtil.dp2px(getActivity(), 85);
		if (channels == 0){
			//添加窗口切换
			ChannelBean info = new ChannelBean();
			info.setName("更多频道");
			info.setLocalIcon(R.drawable.channel_all_btn);
			// The placeholder goes into channelBeanList itself, so it is also included in the
			// channelIds string while there is no token.
			channelBeanList.add(info);
			channels = channelBeanList.size();
		}
		ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
		// Division rounded up; 20 channels give 2 pages and 21 give 3.
		if (channels % 10 == 0){
			indicators = channels / 10;
		}else{
			indicators = channels / 10 + 1;
		}
		indicatorLin.removeAllViews();
		
		for (int i=0; i<indicators; i++){
			ArrayList<ChannelBean> arrayList = new ArrayList<ChannelBean>();
			// Math.min cuts the last page short when the count is not a multiple of ten.
			for (int j=i*10; j<Math.min(i*10 + 10, channels); j++){
				arrayList.add(channelBeanList.get(j));
			}
			MyDingyueGirdFgm fragment = null;
			fragment = MyDingyueGirdFgm.newInstance(arrayList);
			listFragment.add(fragment);
			ImageView imageView = new ImageView(getActivity());
			// Each dot gets id i, which indicatorChose later resolves back to the same dot.
			imageView.setId(i);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
																	(int)dpToPx(5), (int)dpToPx(5));
			layoutParams.setMargins(0,0, (int)dpToPx(4), 0);
			imageView.setImageResource(R.mipmap.my_nochecked);
			imageView.setLayoutParams(layoutParams);
			indicatorLin.addView(imageView);
		}
		// A single page shows no dots.
		indicatorLin.setVisibility(indicatorLin.getChildCount() > 1 ? View.VISIBLE : View.GONE);
		
		// The adapter is created once, and later rebuilds hand it the new fragment list through
		// setDate.
		if (mHeaderViewAdapter == null){
			mHeaderViewAdapter = new MyViewpagerAda(getChildFragmentManager(), listFragment);
			headViewPager.setAdapter(mHeaderViewAdapter);
		}else{
			mHeaderViewAdapter.setDate(listFragment);
			mHeaderViewAdapter.notifyDataSetChanged();
		}
		
		
		// More than five channels use two 85 dp rows (170 dp of minimum height), and five or fewer
		// use one row.
		if (channels > 5){
			currentRelativeH = singleRelatetiveH * 2;
			
		}else{
			currentRelativeH = singleRelatetiveH;
		}
		relativeContainer.setMinimumHeight(currentRelativeH);
		
		
		//初始化viewpager
		int currentPage = headViewPager.getCurrentItem();
		if (currentPage < 0){
			currentPage = 0;
		}
		// Highlights the dot for the page the pager already shows, since rebuilding the pages does
		// not fire onPageSelected.
		indicatorChose(currentPage);
	}
	
	@Override
	protected void handleFragmentMessage(Message msg) {
		super.handleFragmentMessage(msg);
		switch (msg.what) {
			// This case only reloads channelBeanList; the header keeps its pages until the next
			// resetViewpager.
			case BizSubscribeFragmt.REFRESH_CHANNEL:
				KLog.i("刷新频道消息");
				loadChannelDataFromDB();
				break;
			case BizSubscribeFragmt.SHOW_WAITING_DIALOG:
				KLog.i("show waiting dialog...");
				showWaitDialog("请稍候...");
				break;
			case BizSubscribeFragmt.CLOSE_WAITING_DIALOG:
				KLog.i("close waiting dialog....");
				cancleWaitDialog();
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * 从数据库加载频道列表
	 */
	private void loadChannelDataFromDB() {
		channelBeanList = SubscripteDao.getDao().getChannelList();
		KLog.i("当先剩余:" + channelBeanList.size() + "个订阅频道");
	}

	@Override
	protected CollectColumnDurationBean getColumnData() {
		// Built from the values that loadDataFromArg read from the fragment arguments.
		return new CollectColumnDurationBean(fragmentName, fragmentId, columnName, columnId);
	}

	public void onEvent(RefreshYsSubscriptFragmentEvent ev) {
		KLog.i("Receive RefreshYsSubscriptFragmentEvent");
	}
	 private void indicatorChose(int currPage){
		// Dot currPage turns purple and all the others unchecked; a currPage outside
		// 0..indicators-1 leaves every dot unchecked.
		for (int i=0;i<indicators;i++){
		if (i == currPage){
			ImageView imageView = (ImageView) indicatorLin.findViewById(indicatorLin.getChildAt(i).getId());
			imageView.setImageResource(R.mipmap.dot_purple);
		}else {
			ImageView imageView = (ImageView) indicatorLin.findViewById(indicatorLin.getChildAt(i).getId());
			imageView.setImageResource(R.mipmap.my_nochecked);
		}
	}
}
	
	
	/**
	 * Converts using screen density; e.g. at density 2.0, 5 dp becomes 10 px.
	 */
	private float dpToPx(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return px;
	}

	protected Request<BaseRespBean> getHttpRequest() {
		return HttpRequestManager.getInstance().createGetSubscriptionChannelListRequest();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		getActivity().unregisterReceiver(reciver);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//尝试显示newguide
		if (isVisibleToUser && getActivity() != null && needShowSubscriptGuide() && !BizLogin.isLogin()){
			GotoActivityHelper.gotoSubscriptionGuidActivityForResult((GalnefenActivity) getActivity(), new IResultListener() {
				@Override
				public void onResult(int resultCode, Intent data) {
					if(resultCode != 200){
						return;
					}
					syncChannelOrderHistory();
				}
			});
		}
	}
	
	//判断是否显示新手向导页面
	private boolean needShowSubscriptGuide() {
		// The flag is set during the first check, so this returns true once per stored
		// preferences, whether or not the guide is finished.
		final String key = "subscription_guid_has_shown";
		boolean hasShown = (boolean) SPUtil.get(getActivity(), key, false);
		if (hasShown){
			return false;
		}
		SPUtil.put(getActivity(), key, true);
		return true;
	}

	protected int getPageSize() {
		return 16;
	}

	@Override
	public void onFinishDrag() {

	}

	@Override
	public void refreshCurrentPage(boolean isVisible, boolean isFirstShow) {
		// Guards against calls made before onCreateView has built the list.
		if (mRecyclerView == null){
			return;
		}
		if (isFirstShow && isVisible){
			mRecyclerView.scrollToPosition(0);
			mRecyclerView.forceToRefresh();
		}
	}
	
	
	//加载当前页网络接口，当前页pager表示第pager页
	private void loadNewsData() {
		// Without a token the server is sent channelIds built from channelBeanList, and with one
		// it is sent the token; e.g. pager 1 asks for idx 16 and size 16.
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetdingyueList();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("idx", String.valueOf(pager * pageSize)));
		params.add(new NameValuePair("size", pageSize));
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		if (TextUtils.isEmpty(token)){
			params.add(new NameValuePair("channelIds", getChannelListStr()));
		}else{
			params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
		}
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
	}
	
	//预加载下一页，下一页时重新设置数组
	private void loadNextNewsData() {
		// Clearing first means a stale prefetch cannot be appended if this request fails.
		nextNewsData.clear();
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetdingyueList();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Offset of the page after pager; e.g. pager 1 gives idx 32.
		params.add(new NameValuePair("idx", String.valueOf((pager + 1) * pageSize)));
		params.add(new NameValuePair("size", pageSize));
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		if (TextUtils.isEmpty(token)){
			params.add(new NameValuePair("channelIds", getChannelListStr()));
		}else{
			params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
		}
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(0, request, nextResponseListener);
	}
	
	/**
	 * Silent listener for the prefetch. A failure or empty result leaves nextNewsData empty, so
	 * the next load-more falls back to loadNewsData.
	 */
	private OnResponseListener<BaseRespBean> nextResponseListener = new OnResponseListener<BaseRespBean>() {
		@Override
		public void onStart(int what) {
		
		}
		
		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			BaseRespBean respBean = response.get();
			if (respBean == null){
				return;
			}
			if (!respBean.isSuccess()) {
				return;
			} else {//成功则缓存下一页数据
				PageColContentListBean pageColContentBean = respBean.parseData(PageColContentListBean.class);
				if (pageColContentBean != null && pageColContentBean.getRows() != null && pageColContentBean.getRows().size() != 0){
					// Rows are stored only into an empty buffer, so a second response does not
					// append the same page twice.
					if (nextNewsData.size() == 0){
						nextNewsData.addAll(pageColContentBean.getRows());
					}
				}
			}
		}
		
		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
		
		}
		
		@Override
		public void onFinish(int what) {
		
		}
	};
	
	/**
	 * Joins channel ids with a comma after each one, e.g. ids a and b give "a,b,". An empty or
	 * null list gives an empty string.
	 */
	private String getChannelListStr() {
		String result = "";
		if (channelBeanList == null ||channelBeanList.size() == 0){
			return result;
		}
		StringBuilder builder = new StringBuilder();
		for  (ChannelBean bean : channelBeanList){
			builder.append(bean.getId());
			builder.append(",");
		}
		return builder.toString();
	}
	
	public void editMode() {
	}
	
	public void normalMode() {
	}
}
