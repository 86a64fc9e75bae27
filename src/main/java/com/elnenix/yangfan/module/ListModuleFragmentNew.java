/*
 * Shows a column's content as a pull-to-refresh list on top of the base channel-list fragment,
 * with a header of sub-module items above the list. onCreate reads the list source from the
 * arguments and checks the inherited module type and column id, and onCreateView inflates the
 * swipe layout and connects it to this fragment's refresh and click handling. initModuleList loads
 * the column's direct sub-modules from ModuleDao, sorts them and turns them into module items,
 * ending with a divider item. For the column named 头条, a delayed message is queued when the
 * activity is created and again on each refresh. handleFragmentMessage turns that message into a
 * visible refresh hint, and tapping the hint refreshes the page.
 */
package com.elnenix.yangfan.module;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.android.multirecyclerview.MultiRecyclerView;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.nornezo.circle.ui.main.wxcircle.util.ToastHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.event.bean.ChannelSubNotifyEvent;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.activity.BaseChannelListFragmentNew;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.viewholder.ModuleViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * YFList Fragment
 *
 */
public class ListModuleFragmentNew extends  BaseChannelListFragmentNew implements
		OnRefreshListener, View.OnClickListener {

	/**
	 * Argument key for the list source; onCreate reads it and getBelongParam returns it.
	 */
	public static String LIST_BELONG_VALUE = "ListModule.belong.value";

	/**
	 * Message code for the refresh-hint timer, used by doClockToHintRefresh and
	 * handleFragmentMessage.
	 */
	public static final int MSG_TYPE_MODULE_INDEX_SHOW_REFRESH_HINT = 135;
	/**
	 * Delay in seconds; doClockToHintRefresh multiplies it by 1000, so the hint appears after
	 * 600000 ms, i.e. ten minutes.
	 */
	public static final int MSG_TYPE_MODULE_INDEX_SHOW_TIME_DELAY = 600;

	public static final int LIST_BELONG_VALUE_DEFAULT = 0;

	public static final int LIST_BELONG_VALUE_CHANNEL = 1;

	public static final int LIST_BELONG_VALUE_CHANNEL_SET = 2;

	//这个列表的来源，主要有3个值 1标识来自频道详情的，2来自频道集合，0：未知
	private int listModuleBelongValue = LIST_BELONG_VALUE_DEFAULT;

	private boolean validParams = true;
    protected SwipeToLoadLayout swipeToLoadLayout = null;
    private View headerRefreshView = null;
	private LinearLayout refreshHintView = null;
	private boolean isOnlyList = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// If the key is missing, the source stays 0 (unknown).
			listModuleBelongValue = bundle.getInt(LIST_BELONG_VALUE,
					LIST_BELONG_VALUE_DEFAULT);
		}
		// Only module types 9 and 4 count as valid; any other type, or an empty column id, clears
		// validParams.
		if (moduleType != 9
				&& moduleType != 4) {
			KLog.i("不支持的类型 moduleType：" + moduleType);
			validParams = false;
		}
		if (TextUtils.isEmpty(columnId)) {
			KLog.i("入参moduleID为空");
			validParams = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		KLog.d(TAG);
		View rootView = inflater.inflate(R.layout.swipe_to_load_layout_new,
				container, false);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        // Inflated against the swipe layout for its layout params but not attached; it is
        // installed only in onActivityCreated.
        headerRefreshView = inflater.inflate(R.layout.layout_yfali_header, swipeToLoadLayout,false);
		refreshHintView = (LinearLayout) rootView.findViewById(R.id.refresh_hint_view);
		recyclerView = (MultiRecyclerView) rootView.findViewById(R.id.swipe_target);
		if (swipeToLoadLayout != null) {
            // supportRefresh always returns true here, so pull-to-refresh follows
            // manualRefreshEnabled alone; load-more is always off.
            swipeToLoadLayout.setRefreshEnabled(manualRefreshEnabled && supportRefresh());
            swipeToLoadLayout.setLoadMoreEnabled(false);
            swipeToLoadLayout.setOnRefreshListener(this);
		}
        refreshHintView.setOnClickListener(this);
		initRecycleView();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		KLog.d(TAG);
		// The custom header is used only for column style 22 and is set before the superclass call
		// runs.
		if (columnStyle == 22){
            swipeToLoadLayout.setRefreshHeaderView(headerRefreshView);
		}

		super.onActivityCreated(savedInstanceState);

		// Starts the first hint countdown for the 头条 column.
		if (TextUtils.equals(columnName,"头条")){		//对于头条栏目，定时刷新
			doClockToHintRefresh();
		}
	}

	@Override
	protected void doExplicitRefresh() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(true);
        }
	}

	@Override
	protected void doExplicitRefreshFinish() {
		KLog.d();
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            KLog.d("doExplicitRefreshFinish come in 2");
        }
	}

    @Override
    public void onRefresh() {
        // A manual refresh restarts the countdown and hides any hint already shown.
        super.onRefresh();
		if (TextUtils.equals(columnName,"头条")){		//对于头条栏目，定时刷新
			doClockToHintRefresh();
		}
		if (refreshHintView != null){
			refreshHintView.setVisibility(View.GONE);
		}
    }

	//对于栏目头条的定时更新提示
	private void doClockToHintRefresh(){
		//这里的定时器在下拉刷新时候也要重置
		removeMessage(MSG_TYPE_MODULE_INDEX_SHOW_REFRESH_HINT);
		// The earlier message is removed first, so at most one countdown is pending and each
		// refresh pushes the hint back a full ten minutes.
		sendMessageDelayed(MSG_TYPE_MODULE_INDEX_SHOW_REFRESH_HINT, null, MSG_TYPE_MODULE_INDEX_SHOW_TIME_DELAY * 1000L);
	}

    @Override
    protected boolean isRefreshEnabled() {
        // Returns false until onCreateView has found the swipe layout.
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshEnabled();
    }

    @Override
    protected boolean isRefreshing(){
		KLog.d("isRefreshing is "+(swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()));
        // Same null guard as isRefreshEnabled, so calls made before the view exists report false.
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing();
    }

	@Override
	protected int getBelongParam() {
		return listModuleBelongValue;
	}

	@Override
	protected boolean showTwoLine() {
		return false;
	}

	@Override
	protected boolean supportRefresh() {
		return true;
	}

	@Override
	protected void initModuleList() {
		List<ModuleEntity> subModuleList = new ArrayList<ModuleEntity>();
		// Only direct sub-modules of the current column are loaded.
		List<ModuleEntity> subs = ModuleDao.getDao().getDirectSubModuleEntities(
				columnId);
		if (subs != null) {
			//需要对subs进行排序
			try{
				// Sorts ascending by content count; for example counts 3, 1, 2 become 1, 2, 3, and
				// equal counts keep their stored order because Collections.sort is stable.
				Collections.sort(subs,new Comparator<ModuleEntity>() {
					@Override
					public int compare(ModuleEntity moduleEntity1, ModuleEntity moduleEntity2) {
						if (moduleEntity1.getContentNum()>moduleEntity2.getContentNum()){
							return 1;
						}else if(moduleEntity1.getContentNum()==moduleEntity2.getContentNum()){
							return 0;
						}else {
							return -1;
						}
					}
				});
			}catch (Exception e){
				// If the sort throws, the error is only logged and the list is still used.
				Log.e("TAG", e.toString());
			}
			subModuleList.addAll(subs);
		}

		if (subModuleList != null && subModuleList.size() > 0) {
			int bLen = subModuleList.size();
			for (int i = 0; i < bLen; i++) {
				ModuleEntity entity = subModuleList.get(i);
				if (entity != null) {
					//这也算是一个列表头
					if (entity.getType() == 4){
						listModuleID = entity.getId();
						columnType = getColumnStyleByDataStyle(entity.getStyle(),entity.getDataType());
					}else {
						// Sub-modules of other types are added as module items only if
						// ModuleViewHolder can render them; the rest are dropped.
						if (ModuleViewHolder.supportModule(entity.getType())){
							ColumnContentBean bean = new ColumnContentBean();
							bean.setId(entity.getId());
							bean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_MODULE);
							bean.setContentBean(entity);
							moduleList.add(bean);
						}
					}
				}
			}
			// The divider is appended after the module items, and only when a list module was
			// found and at least one item exists.
			if (!TextUtils.isEmpty(listModuleID) && moduleList != null && moduleList.size() > 0){
				ColumnContentBean bean = new ColumnContentBean();
				ModuleEntity entity = new ModuleEntity();
				entity.setId("module.list.fgline.id");
				entity.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_FGLINE);
				bean.setId(entity.getId());
				bean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_MODULE);
				bean.setContentBean(entity);
				moduleList.add(bean);
			}
		} else {
			// With no sub-modules, the column itself supplies the list and the divider is the only
			// header item.
			listModuleID = columnId;
			ColumnContentBean bean = new ColumnContentBean();
			ModuleEntity entity = new ModuleEntity();
			entity.setId("module.list.fgline.id");
			entity.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_FGLINE);
			bean.setId(entity.getId());
			bean.setType(ColumnContentListAdapter.ITEM_VIEW_TYPE_MODULE);
			bean.setContentBean(entity);
			moduleList.add(bean);

		}
	}

	@Override
	protected boolean needRegistEventBus() {
		return needRegEventBus;
	}

	/**
	 * 频道订阅状态更改通知
	 * @param event
	 */
	public void onEventMainThread(ChannelSubNotifyEvent event){
		KLog.i("Receive ChannelSubNotifyEvent");
		// The event is ignored until the adapter exists, and also when the event is null.
		if (listAdapter != null){
			if (event != null){
				listAdapter.setChnSubscribeStatus(event.count, event.channelId,
						event.optType);
			}
		}
	}
	

	public void setOnlyList(boolean isOnlyList) {
		this.isOnlyList = isOnlyList;
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Tapping the refresh hint shows a toast and refreshes the current page.
			case R.id.refresh_hint_view:
				ToastHelper.show(getActivity(),"正在刷新");
				refreshCurrentPage(true,true);
				break;
		}
		
	}
	/**
	 * 重写此方法，处理自定义的业务消息，例如刷新，datachange，关闭页面等。
	 * 当前处理从doClockToHintRefresh取得定时的消息进行弹出提示框
	 *
	 * @param msg
	 */
	@Override
	protected void handleFragmentMessage(Message msg) {
		// The superclass handles its own messages first; this override adds only the timer
		// message.
		super.handleFragmentMessage(msg);
		if (msg != null && msg.what == MSG_TYPE_MODULE_INDEX_SHOW_REFRESH_HINT){		//对于定时器的实现
			showRefreshHint();
		}
	}

	/**
	 * 显示刷新的提示信息
	 */
	private void showRefreshHint(){
		//判断当前是属于哪种情况
		if (!TextUtils.equals(columnName,"头条")){
			return;
		}
		if (refreshHintView != null){
			refreshHintView.setVisibility(View.VISIBLE);
		}
	}
}
