/*
 * Shows a two-column staggered grid of short videos fetched page by page over HTTP, with
 * pull-to-refresh and load-more. onCreate reads the arguments bundle and resolves a display name
 * for fragmentId through a shared cache map. onCreateView inflates the layout, wires the swipe
 * listeners and configures the recycler and adapter, then onViewCreated starts the first refresh.
 * queryPageData builds the request URL and runs an asynchronous GET. Its callback either replaces
 * or appends adapter data and advances curPageIdx; on failure it switches to an error state whose
 * reload text, when tapped, refreshes again.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnefen.android.entity.ShortVideoBean;
import com.galnefen.android.http.BaseRespPhpBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.multirecyclerview.MultiRecyclerView;
import com.galnefen.android.multirecyclerview.OtherStateBindImpl;
import com.galnefen.android.multirecyclerview.adapter.BaseViewHolder;
import com.galnefen.android.multirecyclerview.inter.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.ui.adapter.ShortVideoListAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class ShortVideoListFragment extends BehaviorColumnFragmt implements OnLoadMoreListener, OnRefreshListener,
		View.OnClickListener, com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener {
	/**
	 * Bundle key under which callers pass the parent id; it is public and not final, so any code
	 * can reassign it.
	 */
	public static String PARENT_ID = "BaseColumnListFragmt.parent.id";
	public static final String urlGalnefen = "https://test-api.example/wxapp.php";
	public static final String urlElnenix = "https://api.example/wxapp.php";

	/**
	 * These column fields are filled from the arguments in onCreate and keep their defaults when
	 * no bundle was supplied.
	 */
	protected String columnName;
	protected String columnId;
	protected String parentId;

	protected int columnType;
	protected int columnStyle = 0;

	protected String fragmentId;

	protected String fragmentName;

	protected MultiRecyclerView recyclerView;
	protected SwipeToLoadLayout swipeToLoadLayout = null;
	/**
	 * Created with the fragment instance, so the same adapter is reconfigured each time a view is
	 * created.
	 */
	protected ShortVideoListAdapter adapter = new ShortVideoListAdapter();

	private View headerRefreshView = null;

	/**
	 * Default error text; showErrorViewOrToastError replaces it after a failed request, and the
	 * error-state binder reads it.
	 */
	private String errorMsg = "出错啦，请重试";

	/**
	 * Items requested per page, passed to the request builder.
	 */
	final int pageSize = 16;
	/**
	 * Last page shown. Load-more asks for the next page, and this is updated only when a response
	 * parses with non-null data: after a refresh it is 1, so the next load-more requests 2.
	 */
	private int curPageIdx = 1;
	private int queryPageIdx = 1;
	private String moduleId;
	private int dataType;

	/**
	 * When 1, moduleId is added to the request, and the value is also handed to the adapter.
	 */
	private int isScreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			parentId = args.getString(PARENT_ID);
			columnName = args.getString("columnName");
			columnStyle = args.getInt("columnStyle");
			columnId = args.getString("columnId");
			moduleId = args.getString("moduleId");
			columnType = args.getInt("columnType");
			dataType = args.getInt("dataType");
			isScreen = args.getInt("isScreen");

			fragmentId = args.getString("fragmentId");
			// The name is cached in a shared map keyed by fragmentId; on a miss it comes from
			// SectionDao and is stored, so later instances with the same id skip the lookup.
			if (ValueConstant.userBehaviorKeyMap.containsKey(fragmentId)) {
				fragmentName = ValueConstant.userBehaviorKeyMap.get(fragmentId);
			} else {
				fragmentName = SectionDao.getDao().getEntitiesNameByID(fragmentId);
				ValueConstant.userBehaviorKeyMap.put(fragmentId, fragmentName);
			}

			KLog.d(parentId +
					" | " + columnId + " | " + columnName + " | " + columnStyle + " | " + columnType);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		KLog.d(TAG);
		View rootView = inflater.inflate(R.layout.swipe_to_load_layout_short_video_new, container, false);
		swipeToLoadLayout = (SwipeToLoadLayout) (rootView.findViewById(R.id.swipeToLoadLayout));
		// Inflated with the swipe layout as parent only for layout params; it is not attached
		// here.
		headerRefreshView = inflater.inflate(R.layout.layout_yfali_header, swipeToLoadLayout, false);
		recyclerView = (MultiRecyclerView) rootView.findViewById(R.id.swipe_target);

		if (swipeToLoadLayout != null) {
			swipeToLoadLayout.setRefreshEnabled(true);
			// The load-more listener is registered only when supportLoadMore returns true, and the
			// enabled flag follows the same check.
			swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
			swipeToLoadLayout.setOnRefreshListener(this);
			if (supportLoadMore()) {
				swipeToLoadLayout.setOnLoadMoreListener(this);
			}
		}
		// Must run after recyclerView is looked up; it returns early if the view was not found.
		initRecycleView();
		return rootView;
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

	public void showErrorPage() {
		if (recyclerView != null) {
			recyclerView.setViewState(MultiRecyclerView.ViewState.ERROR);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load waits until the view exists so the callback can change the recycler's
		// state.
		queryPageData(QUERY_TYPE_REFRESH);
	}

	protected void initRecycleView() {
		if (recyclerView == null) {
			return;
		}
		RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
		if (animator != null) {
			// A zero change duration makes changed items redraw without a cross-fade.
			animator.setChangeDuration(0);
		}
		final OtherStateBindImpl otherBind = new OtherStateBindImpl() {
			@Override
			public void onBindView(BaseViewHolder holder, MultiRecyclerView.ViewState state) {
				switch (state) {
					case ERROR:
						if (!TextUtils.isEmpty(errorMsg)) {
							TextView view = (TextView) holder.getView(R.id.error_msg);
							Context context = view.getContext();
							if (context != null) {
								String reload = context.getString(R.string.show_http_error_reload);
								// When the error text ends with the reload string, every
								// occurrence of that string is removed, and the remainder plus a
								// coloured anchor are formatted into the error template and
								// rendered as HTML; otherwise the text is shown as is.
								if (errorMsg.endsWith(reload)) {
									// render the trailing "reload" text as a highlighted link
									String prefix = errorMsg.replace(reload, "");
									String webtext = "<font color='#8430ff'><a href=>" + reload + "</a></font>";
									String message = String.format(
											context.getString(R.string.show_http_error_format), prefix, webtext);
									view.setText(Html.fromHtml(message));
									return;
								}
							}
							view.setText(errorMsg);
						}
						break;
				}
			}

			@Override
			public void onItemClick(View view, MultiRecyclerView.ViewState state) {
				KLog.d("view state:" + state);
				// Tapping the error view starts a fresh first-page load; taps in other states are
				// only logged.
				if (state == MultiRecyclerView.ViewState.ERROR) {
					queryPageData(QUERY_TYPE_REFRESH);
				}
			}

			@Override
			public boolean clickable() {
				return supportLoadMore();
			}
		};
		recyclerView.setOtherStateBindListener(otherBind);

		// Two vertical columns, so items are laid out in a staggered two-wide grid.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.config(layoutManager, adapter);
		adapter.setIsScreen(isScreen);
		adapter.setModuleId(moduleId);
		recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 10, 2));
		recyclerView.setHasFixedSize(true);
		adapter.setContext(getActivity());

	}

	@Override
	public void onLoadMore() {
		queryPageData(QUERY_TYPE_LOADMORE);
	}

	@Override
	public void onRefresh() {
		queryPageData(QUERY_TYPE_REFRESH);
	}

	@Override
	public void onClick(View v) {
		queryPageData(QUERY_TYPE_REFRESH);
	}

	/**
	 * Both indicators are cleared because the callback does not track which gesture started the
	 * request; both callbacks call this first.
	 */
	private void tryToStopLoad() {
		if (swipeToLoadLayout == null) {
			return;
		}
		swipeToLoadLayout.setRefreshing(false);
		swipeToLoadLayout.setLoadingMore(false);
	}

	public static final int QUERY_TYPE_REFRESH = 1;
	public static final int QUERY_TYPE_LOADMORE = 2;

	private boolean queryPageData(final int queryType) {

		// Read from shared preferences on every query, defaulting to 0, and sent with the request.
		final int mode_flag = (int) SPUtil.get(AppApplication.getApp().getApplicationContext(), "mode_flag", 0);

		String murl = "";

		// the server is chosen by the app's package name
		if (getActivity() != null && getActivity().getPackageName().contains("elnenix")){
			murl = HttpRequestManager.getInstance().getHttpIpPort() + "/wxapp.php";
		}else {
			murl = urlGalnefen;
		}

		// A refresh always asks for page 1; a load-more asks for curPageIdx + 1, so with
		// curPageIdx 3 the request is for page 4.
		int pageIdx = 1;
		if (queryType == QUERY_TYPE_LOADMORE) {
			pageIdx = curPageIdx + 1;
		} else {
			pageIdx = 1;
		}

		// Final copy so the asynchronous callback can record which page it received.
		final int targetPageIndex = pageIdx;

		String url = "";
		// Only when isScreen is 1 is moduleId appended to the request parameters.
		if (1 == isScreen) {
			url = murl + HttpRequestManager.addRequestParamsLocalWithModFlag("yangfanping.ping_lists", targetPageIndex, pageSize, mode_flag, moduleId);
		} else {
			url = murl + HttpRequestManager.addRequestParamsLocalWithModFlag("yangfanping.ping_lists", targetPageIndex, pageSize, mode_flag);
		}


		// The connect and read timeouts are 3000 milliseconds each; the result arrives later
		// through the callback.
		OkHttpUtils.get().url(url).build()
				.connTimeOut(3000)
				.readTimeOut(3000).execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Any failure, including one during load-more, switches the whole list to the
				// error state with the unknown-error text.
				tryToStopLoad();
				ToastUtil.showToast("查询失败");
				showErrorViewOrToastError(R.string.show_http_unknown_error,
						R.string.http_unknown_error);
			}

			@Override
			public void onResponse(String response, int id) {
				tryToStopLoad();
				if (JsonUtils.IsJSONObject(response)) {

					BaseRespPhpBean baseRespBean = JsonUtils.parseJSONObject(response, BaseRespPhpBean.class);
					ArrayList<ShortVideoBean> list = baseRespBean.getData();
					// With no data list the method returns early, leaving the view state and
					// curPageIdx unchanged.
					if (list == null) {
						return;
					}
					if (queryType == QUERY_TYPE_LOADMORE) {
						// The size is captured before appending so the insert notice covers
						// exactly the new rows: with 16 shown and 16 received, rows 16 to 31 are
						// inserted.
						int index = adapter.getListSize();
						adapter.appendList(list);
						adapter.notifyItemRangeInserted(index, list.size());
					} else {
						// A refresh replaces the list and picks the empty or content state from
						// its size; a load-more never changes the view state.
						adapter.setList(list);
						if (list.size() == 0) {
							showNoDataPage();
						} else {
							showDataPage();
						}
					}
					// Advances even when a load-more returned an empty list.
					curPageIdx = targetPageIndex;
				} else {
					ToastUtil.showToast("查询失败");
				}
			}
		});

		// Every path returns true; the callers shown ignore the result.
		return true;
	}

	protected void showErrorViewOrToastError(int errorCode, int errorStringId) {
		// The message is built from errorCode alone with -1, so no numeric suffix is added.
		this.errorMsg = getErrorStatusSting(errorCode, -1);
		showErrorPage();
	}

	private String getErrorStatusSting(int httpError, int errorId) {
		// With an id other than -1 it is appended in parentheses, giving, for example, the
		// resource text followed by "(404)".
		if (errorId != -1) {
			return CommonUtil.getResourceString(httpError) + "("
					+ errorId + ")";
		} else {
			return CommonUtil.getResourceString(httpError);
		}
	}

	private boolean supportLoadMore() {
		return true;
	}
}
