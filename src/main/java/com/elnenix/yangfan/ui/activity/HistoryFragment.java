/*
 * Shows the viewing history in a paged list with edit-mode multi-select deletion. When a user id
 * and token are both stored, pages come from the server through the SwipeToLoadFragmt hooks
 * (request, params, first-page and next-page callbacks). Otherwise loadCacheData fills the list
 * from bizFragmt's local data. programBeanList, selectMap, isEdit and btnDelete are shared by the
 * item click handler, editProgram, selectAll and deleteHistoryProgram. Each of these must leave
 * the delete button label and enabled state matching the size of selectMap.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.GetHistoryBean;
import com.elnenix.yangfan.ui.adapter.MyHistoryAdapter;
import com.elnenix.yangfan.ui.biz.BizHistoryFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HistoryFragment extends SwipeToLoadFragmt implements View.OnClickListener{
	/**
	 * Created in onCreate with the base class's mHandler; getPageSize and loadCacheData rely on it
	 * already existing.
	 */
	private BizHistoryFragment			bizFragmt					= null	;
	private MyHistoryAdapter mAdapter;
	/**
	 * Handed to the adapter with setData, so list positions map to its rows; loadCacheData can
	 * replace the reference itself.
	 */
	private List<HistoryBean> programBeanList = new ArrayList<>();

	/**
	 * Keyed by HistoryBean id, with the bean as value, so deleteHistoryProgram can remove the same
	 * object from programBeanList.
	 */
	public Map<Integer, Object> selectMap = new HashMap<Integer, Object>();
	public boolean isEdit = false;
	public boolean isSelectAll=false;
	/**
	 * Static, so it is shared by all instances; it is set back to null on confirm, cancel and
	 * dismiss.
	 */
	public static CommonDialog dialog; //删除提示

	private Button btnDelete; //删除按钮
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.d();
		bizFragmt = new BizHistoryFragment(mHandler);
		mAdapter = new MyHistoryAdapter(getActivity());
		mAdapter.setmListener(new MyHistoryAdapter.MyItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				// The position indexes programBeanList, which assumes the adapter is showing that
				// same list.
				HistoryBean programBean = programBeanList.get(postion);
				if (isEdit){
					// A click toggles membership, so a second click on a row deselects it.
					if (selectMap.containsKey(programBean.getId())){
						selectMap.remove(programBean.getId());
					} else {
						selectMap.put(programBean.getId(),programBean);
					}
					mAdapter.setSelectMap(selectMap);
					// With three rows selected, the label becomes the delete string followed by
					// "(3)".
					if (selectMap != null && selectMap.size() > 0) {
						btnDelete.setEnabled(true);
						btnDelete.setText(getResources().getString(R.string.string_delete_btn) + "(" + selectMap.size() + ")");
						// In gray style the background stays gray even while the button is
						// enabled.
						if (AppApplication.getApp().isGrayStyle()){
							btnDelete.setBackgroundResource(R.color.txt_bg_color_999999);
						} else {
							btnDelete.setBackgroundResource(R.color.main_color);
						}
					} else {
						btnDelete.setEnabled(false);
						btnDelete.setText(getResources().getString(R.string.string_delete_btn) );
						btnDelete.setBackgroundResource(R.color.txt_bg_color_999999);
					}
					// When every row is selected, for example 5 of 5, the back button offers
					// unselect; otherwise it offers select all.
					if (selectMap.size() == programBeanList.size()) {
						((MyHistoryActivity) getActivity()).getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_un_select_btn));
					} else {
						((MyHistoryActivity) getActivity()).getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_select_all_btn));
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// Outside edit mode, a click opens the detail screen for that entry.
					GotoActivityHelper.gotoHistoryDetailActivity(getActivity(),programBean);
				}
			}
		});
		mAdapter.setData(programBeanList);
	}

	@Override
	protected boolean shouldRefreshOnInit() {
		// Logged-out users get no server refresh; their list comes only from loadCacheData.
		if (isLogin()){
			return true;
		}else {
			return  false;
		}
	}

	@Override
	protected boolean supportRefresh() {
		if (isLogin()){
			return true;
		}else {
			return  false;
		}
	}

	@Override
	protected boolean supportLoadMore() {
		if (isLogin()){
			return true;
		}else {
			return  false;
		}
	}

	@Override
	protected int getPageSize() {
		// Throws if onCreate has not run yet; the page size is fixed at 10, which matches the id
		// formula in cacheAndRefreshFirstPageData.
		Objects.requireNonNull(bizFragmt);
		return 10;
	}

	@Override
	protected Request<BaseRespBean> getHttpRequest() {
		if (isLogin()){
			// Returns no request when logged out, matching the null params below.
			return HttpRequestManager.getInstance().createGetWatchHistoryListRequest();
		} else {
			return null;
		}
	}

	@Override
	protected List<NameValuePair> getHttpRequestParams() {
		if (isLogin()){
			List<NameValuePair> params = new ArrayList<>();
			String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
			// The start index comes from the base class paging state and the size is always 10.
			params.add(new NameValuePair("idx", getPageQueryStartIdx()));
			params.add(new NameValuePair("size", getPageSize()));
			params.add(new NameValuePair("token", token));
			return params;
		} else {
			return null;
		}
	}

	public boolean isLogin(){
		// Missing keys default to an empty string, so a user counts as logged in only when both
		// values are non-empty.
		String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID,"");
		String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
			return false;
		}
		return true;
	}

	@Override
	protected void initView(View rootView) {
		setNoDataView(R.drawable.channel_main_no_data, getResources().getString(R.string.string_history_empty_msg),false);
		btnDelete = (Button) rootView.findViewById(R.id.btn_delete);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mAdapter);
		// Once scrolling settles, and the list can no longer scroll down (direction 1), this
		// starts load-more.
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// 已滑到底部时触发加载更多
					if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
						swipeToLoadLayout.setLoadingMore(true);
					}
				}
			}
		});

		btnDelete.setOnClickListener(this);
	}

	@Override
	protected int loadCacheData() {
		if (!isLogin()) {
			// The local list replaces programBeanList, and the title's right button is shown only
			// when there are rows.
			programBeanList = bizFragmt.getLocalData();
			if (programBeanList != null && programBeanList.size()>0) {
				((MyHistoryActivity) getActivity()).getTitleBar().getRightBtn().setVisibility(View.VISIBLE);
				mAdapter.setData(programBeanList);
				return programBeanList.size();
			} else {
				((MyHistoryActivity) getActivity()).getTitleBar().getRightBtn().setVisibility(View.GONE);
			}
		}
		// Returns 0 when logged in or when there is no local data, which leaves the base class to
		// rely on the server.
		return 0;
	}

	@Override
	protected int cacheAndRefreshFirstPageData(BaseRespBean data) {
		if (!isLogin()){
			return 0;
		}
		// The response data is a JSON array string parsed into GetHistoryBean items.
		List<GetHistoryBean> programList = JSONArray.parseArray(data.getData(),GetHistoryBean.class);
		HistoryBean programBean;
		if (programList != null && programList.size()>0){
			// The list is cleared only when the response has items, so an empty first page keeps
			// the old rows.
			programBeanList.clear();
			for (int i=0;i<programList.size();i++){
				programBean = new HistoryBean();
				// Ids serve as selectMap keys: start index 2 and item 3 give 2*10+3 = 23.
				programBean.setId(getPageQueryStartIdx()*10+i);
				programBean.setLiveName(programList.get(i).getName());
				programBean.setChannelName(programList.get(i).getChannelName());
				programBean.setStills(programList.get(i).getStills());
				programBean.setCreateTime(programList.get(i).getCreateDate());
				// Numeric durations are stored as strings by concatenating with an empty string.
				programBean.setDuration(programList.get(i).getDuration()+"");
				programBean.setHistoryType(programList.get(i).getContentType());
				programBean.setProgramId(programList.get(i).getContentId());
				programBean.setPlayDuration(programList.get(i).getPlayDuration()+"");
				programBeanList.add(programBean);
			}
			mAdapter.setData(programBeanList);
			return programBeanList.size();
		}
		return  0;
	}

	@Override
	protected int mergeNextPageData(BaseRespBean data) {
		if (!isLogin()){
			return 0;
		}
		List<GetHistoryBean> programList = JSONArray.parseArray(data.getData(),GetHistoryBean.class);
		// The parsed page goes straight into the adapter; the return value is the current size of
		// programBeanList.
		mAdapter.addData(programList);
		return programBeanList.size();
	}

	@Override
	protected int getAdapterDataCnt() {
		return mAdapter.getItemCount();
	}


	/**
	 * Syncs check boxes and the delete button with isEdit. Leaving edit mode also empties
	 * selectMap and passes it back to the adapter.
	 */
	public void editProgram(){
		if (mAdapter == null){
			return;
		}
		if (isEdit){
			mAdapter.setShowCheck(true);
			btnDelete.setVisibility(View.VISIBLE);
			if (selectMap != null && selectMap.size() > 0) {
				btnDelete.setEnabled(true);
				btnDelete.setText(getResources().getString(R.string.string_delete_btn) + "(" + selectMap.size() + ")");
				if (AppApplication.getApp().isGrayStyle()){
					btnDelete.setBackgroundResource(R.color.txt_bg_color_999999);
				} else {
					btnDelete.setBackgroundResource(R.color.main_color);
				}
			} else {
				btnDelete.setBackgroundResource(R.color.txt_bg_color_999999);
				btnDelete.setText(getResources().getString(R.string.string_delete_btn));
				btnDelete.setEnabled(false);
			}
		} else {
			mAdapter.setShowCheck(false);
			btnDelete.setVisibility(View.GONE);
			btnDelete.setText(getResources().getString(R.string.string_delete_btn));
			btnDelete.setBackgroundResource(R.color.txt_bg_color_999999);
			btnDelete.setEnabled(false);
			selectMap.clear();
			mAdapter.setSelectMap(selectMap);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Selecting all puts every bean into selectMap under its id; deselecting clears the map.
	 * Either way, the adapter is given the map and redrawn.
	 */
	public void selectAll(boolean isTrue) {
		isSelectAll = isTrue;
		if (isTrue){
			for (HistoryBean programBean : programBeanList) {
				selectMap.put(programBean.getId(), programBean);
			}
			btnDelete.setEnabled(true);
			btnDelete.setText(getResources().getString(R.string.string_delete_btn) + "(" + selectMap.size() + ")");
			if (AppApplication.getApp().isGrayStyle()){
				btnDelete.setBackgroundResource(R.color.txt_bg_color_999999);
			} else {
				btnDelete.setBackgroundResource(R.color.main_color);
			}
		} else {
			selectMap.clear();
			btnDelete.setEnabled(false);
			btnDelete.setText(getResources().getString(R.string.string_delete_btn));
			btnDelete.setBackgroundResource(R.color.txt_bg_color_999999);
		}
		mAdapter.setSelectMap(selectMap);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// With nothing selected, only a toast is shown and no dialog opens.
			case  R.id.btn_delete://删除
				KLog.d("删除节目ShowDialog");
				if (selectMap == null || selectMap.size() <=0 ){
					showToast("请选择要删除视频");
					return;
				}
				// Only the positive button runs the deletion; cancel and back-press just drop the
				// static reference.
				dialog = new CommonDialog(getActivity());
				dialog.setTitle(R.string.commomdialog_title);
				dialog.setMessage(getResources().getString(R.string.is_delete_all_history ));
				dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
					@Override
					public void onBtnClicked() {
						dialog = null;
						KLog.d("删除节目");
						deleteHistoryProgram();
					}
				}, getResources().getString(R.string.confirm_message));
				dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
					@Override
					public void onBtnClicked() {
						dialog = null;
					}
				}, getResources().getString(R.string.cancel_message));
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						HistoryFragment.dialog = null;
					}
				});
				dialog.showDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * Removes each selected bean from programBeanList by object, then deletes the collected ids
	 * through HistoryDao. After that it clears the selection and rebinds the adapter. An emptied
	 * list ends edit mode and restores the title bar's plain back icon. The final editProgram call
	 * refreshes the delete button for the new state.
	 */
	private void deleteHistoryProgram() {
		List<Integer> idList = new ArrayList<Integer>();
		for (int id : selectMap.keySet()) {
			idList.add(id);
			programBeanList.remove(selectMap.get(id));
		}
		// The deletion goes to the local DAO by the selectMap ids.
		HistoryDao.getDao().deleteById(idList);
		mAdapter.setData(programBeanList);
		selectMap.clear();
		mAdapter.setData(programBeanList);
		// When no rows remain, the back button loses its select text and shows the back drawable
		// again.
		if (programBeanList == null || programBeanList.size() <= 0) {
			isEdit = false;
			isSelectAll = false;
			((MyHistoryActivity) getActivity()).getTitleBar().getRightBtn().setVisibility(View.GONE);
			((MyHistoryActivity) getActivity()).getTitleBar().getBackBtn().setText("");
			((MyHistoryActivity) getActivity()).getTitleBar().getBackBtn()
					.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back_selected, 0,
							0, 0);
		}
		// Runs after isEdit may have been set false, so in that case the button is hidden and the
		// selection reset.
		editProgram();
	}

	/**
	 * These resource ids tell the base class which layout and which views to use for content,
	 * swipe loading, empty, error and loading states.
	 */
	@Override
	protected int getContentViewRes() {
		return R.layout.fragment_my_history;
	}

	@Override
	protected int getSwipeToLoadLayoutRes() {
		return R.id.swipeToLoadLayout;
	}

	@Override
	protected int getNoDataViewRes() {
		return R.id.noDataView;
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
	protected int getLoadingViewRes() {
		return R.id.loadView;
	}
}
