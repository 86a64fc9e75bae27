/*
 * Shows one channel's albums in a two-column grid, with a row of single-select label tags above
 * it. Creating the view starts two loads. One is a background label task that answers through
 * mHandler with MSG_LOAD_SUCCES or MSG_LOAD_FAIL. The other is an HTTP album-list request whose
 * result goes to responseListener. Picking a tag sends the album request again, filtered by that
 * label, where "1" means no filter. The loading, error, no-data and list views are switched
 * through setViewVisibility, and each call leaves exactly one of them visible.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.FlowLayout.FlowTagLayout;
import com.elnenix.library.FlowLayout.OnTagSelectListener;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.AlbumLabelBean;
import com.elnenix.yangfan.http.bean.PageAlbumContentListBean;
import com.elnenix.yangfan.http.bean.PageAlbumLabelListBean;
import com.elnenix.yangfan.ui.adapter.ChannelAlbumAdapter;
import com.elnenix.yangfan.ui.adapter.TagAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;
import com.elnenix.yangfan.ui.biz.GetAlbumLabelRunable;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 节目单专辑
 */


public class ChannelAlbumFragment extends BaseFragment {
    /**
     * Message codes handled in handleFragmentMessage for the outcome of the label task, which
     * receives mHandler; on success msg.obj must be a PageAlbumLabelListBean.
     */
    public static final int MSG_LOAD_SUCCES = 1000;
    public static final int MSG_LOAD_FAIL = 1001;

    private RecyclerView mRecyclerView;
    private ChannelAlbumAdapter albumAdapter;

    /**
     * Holds the rows of the latest successful album response and is replaced whole on each
     * success.
     */
    private List<AlbumBean> albumContentBeanList = new ArrayList<AlbumBean>();;
    //专辑内容
    private PageAlbumContentListBean pageAlbumContentListBean;
    //专辑标签
    private List<AlbumLabelBean> albumLabelBeenList = new ArrayList<AlbumLabelBean>();;
    /**
     * Default channel; replaced by the "key_channel_id" argument whenever arguments exist, so a
     * bundle without that key leaves it null.
     */
    private String channelId = "1";
    /**
     * Label id of the most recent album query; showNoDateView reads it to tell an empty channel
     * ("1") from an empty filtered result.
     */
    private String album;

    /**
     * The single pending album request, kept so a newer query or onDestroy can cancel it.
     */
    private Request<BaseRespBean> request;

    private View loadingView;            //提示正在加载的页面
    private View errorView;            //默认的页面显示  网络异常显示
    private View noDataView;        //没有数据显示
    private FlowTagLayout albumLabelLayout;
    private TagAdapter<AlbumLabelBean> mSizeTagAdapter;
    private ScrollView albumLabelScrollLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();

        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getString("key_channel_id");
            KLog.d("channelId="+channelId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        KLog.d();
        View rootView = inflater.inflate(R.layout.album_detai_layout, container, false);
        initView(rootView);
        // Loading must be visible before the loads start, because showErrorViewOrToastError only
        // switches to the error view while loading is visible.
        showLoadingView();
        initData("1");
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void initView(View view) {
        KLog.d();
        albumAdapter = new ChannelAlbumAdapter(R.layout.album_detail_item_layout);

        mRecyclerView = view.findViewById(R.id.album_recyclerview);
        loadingView = view.findViewById(R.id.loadView);
        errorView = view.findViewById(R.id.errorView);
        noDataView = view.findViewById(R.id.noDataView);

        albumLabelScrollLayout = view.findViewById(R.id.album_label_scroll_layout);
        //标签
        albumLabelLayout = view.findViewById(R.id.album_label_layout);

        // Two albums per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(albumAdapter);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                // "1" reloads every album of the channel, without a labelId parameter.
                initData("1");
            }
        });
    }


    /**
     * Starts the label load and the album load side by side; arrangeId is used as the label
     * filter.
     */
    private void initData(String arrangeId) {
        initAlbumLabelData();
        initAlbumContentData(arrangeId);
    }

    private void initAlbumContentData(String albumId) {
        // Cancels the earlier request so only the latest query stays pending, e.g. after the user
        // switches tags quickly.
        if (request != null) {
            request.cancel();
        }
        ChannelAlbumFragment.this.album = albumId;
        request = HttpRequestManager.getInstance().createGetAlbumListRequest();
        List<NameValuePair> valuePairs = new ArrayList<>();
        // The album list is fetched as one page: idx 0, size 500. Example: albumId "7" sends idx,
        // size, labelId=7 and channelId, while "1" leaves labelId out.
        valuePairs.add(new NameValuePair("idx", 0));
        valuePairs.add(new NameValuePair("size", 500));
        if (!"1".equals(albumId)) {
            valuePairs.add(new NameValuePair("labelId", albumId));
        }
        valuePairs.add(new NameValuePair("channelId", channelId));
        HttpRequestManager.addRequestParams(request, valuePairs);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }


    private void initAlbumLabelData() {
        KLog.d();
        // Label loading runs on a background task, and its result returns as a message on
        // mHandler.
        BackgroudTaskManager.getInstance().execute(new GetAlbumLabelRunable(mHandler, getActivity(), channelId));
    }

    @Override
    protected void handleFragmentMessage(@NonNull Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case MSG_LOAD_SUCCES:
                //获取专辑成功
                KLog.d("加载数据 succ：");
                albumLabelScrollLayout.setVisibility(View.VISIBLE);
                // Casts msg.obj and inserts a synthetic label with id "1" at index 0 of the
                // returned rows, so tag 0 always selects the unfiltered list.
                PageAlbumLabelListBean pageAlbumLabelListBean = (PageAlbumLabelListBean) msg.obj;
                albumLabelBeenList = pageAlbumLabelListBean.getRows();
                AlbumLabelBean labelBean = new AlbumLabelBean();
                labelBean.setLabelId("1");
                labelBean.setLabelName("全部");
                albumLabelBeenList.add(0, labelBean);
                //按照标签请求数据
                initAlbumContentData("1");

                initFlowLayout();
                // calculateHeight waits 200 ms so the flow layout has measured its new tags; until
                // then its measured height can still be 0.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        calculateHeight();
                    }
                }, 200);
                break;
            case MSG_LOAD_FAIL:
                KLog.d("加载数据 failed：");
                // On label failure the tag row is hidden, and the error view appears only if
                // loading is still showing.
                albumLabelScrollLayout.setVisibility(View.GONE);
                showErrorViewOrToastError();
                break;
        }
    }

    private void initFlowLayout() {
        KLog.d();
        mSizeTagAdapter = new TagAdapter<>(getActivity());
        // 单选模式
        albumLabelLayout.setTagCheckedMode(1);
        albumLabelLayout.setAdapter(mSizeTagAdapter);

        albumLabelLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Starts from "1"; when several indices are reported, the last one wins. An empty
                // selection sends no request and keeps the current list.
                String labelId = "1";
                if (selectedList != null && selectedList.size() > 0) {
                    for (int index : selectedList) {
                        labelId = ((AlbumLabelBean) parent.getAdapter().getItem(index)).getLabelId();
                    }
                    showLoadingView();
                    initAlbumContentData(labelId);
                }
            }
        });
        // Tags are filled only after the listener is attached, from the list that already holds
        // the extra first label.
        mSizeTagAdapter.onlyAddAll(albumLabelBeenList);
    }

    /**
     * Caps the height of the tag scroll area at defaultHeight. Example: a measured height of 420
     * with defaultHeight 300 gives 300, and the rest scrolls; 120 stays 120.
     */
    private void calculateHeight(){
        if (albumLabelLayout == null || getActivity() == null){
            return;
        }
        int defaultHeight = CommonUtil.Dp2Px(getActivity(), 150);
        int albumLabelLayoutHeight = albumLabelLayout.getMeasuredHeight();
        if (albumLabelLayoutHeight > defaultHeight){
            albumLabelLayoutHeight = defaultHeight;
        }
        ViewGroup.LayoutParams layoutParams =  albumLabelScrollLayout.getLayoutParams();
        // Without existing layout params, new ones are built with MATCH_PARENT width and the
        // computed height.
        if(layoutParams == null){
            layoutParams =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, albumLabelLayoutHeight);
        } else {
            layoutParams.height = albumLabelLayoutHeight;
        }
        albumLabelScrollLayout.setLayoutParams(layoutParams);
    }


    /**
     * 网络响应反馈.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            // A null body is treated like a failure: a toast, then the error view.
            BaseRespBean respBean = response.get();
            if (respBean == null) {
                ChannelAlbumFragment.this.showToast(getResources().getString(R.string.http_unknown_error));
                //做错误页面显示
                showErrorViewOrToastError();
                return;
            }
            if (respBean.isSuccess()) {
                pageAlbumContentListBean = respBean.parseData(PageAlbumContentListBean.class);
                albumContentBeanList = pageAlbumContentListBean.getRows();
                // A null or empty rows list shows the no-data view instead of the grid.
                if (albumContentBeanList == null || albumContentBeanList.size() == 0) {
                    showNoDateView();
                } else {
                    //更新界面，显示正常界面
                    showListView();
                    albumAdapter.setAlbumData(albumContentBeanList);
                }


            } else {
                KLog.d(TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                // The error toast is skipped when BizLogin.isTokenInvalid returns true for the
                // returned state.
                if (!BizLogin.isTokenInvalid(ChannelAlbumFragment.this.getActivity(), respBean.getState())) {
                    ChannelAlbumFragment.this.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                }
                //做错误页面显示
                showErrorViewOrToastError();
            }

        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // HttpResponseHandler handles the failure message first, then the error view is tried.
            HttpResponseHandler.dealOnFail(ChannelAlbumFragment.this.getActivity(), what, response);
            //做错误页面显示
            showErrorViewOrToastError();

        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };


    //正在加载时显示错误页面
    public void showErrorViewOrToastError() {
        // Acts only while loading is visible, so a failure after the list is already shown leaves
        // the list in place.
        if (getVisibility(loadingView) == View.VISIBLE) {
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }
    }

    //显示提示正在加载的页面
    public void showLoadingView() {
        KLog.d();
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    //显示没有数据时的页面
    public void showNoDateView() {
        // An empty unfiltered result also hides the tag row, while an empty filtered result keeps
        // the tags so another label can be picked.
        if ("1".equals(album)) {
            albumLabelScrollLayout.setVisibility(View.GONE);
        }
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        KLog.d();
    }


    //显示列表
    public void showListView() {
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        KLog.d();
    }


    /**
     * The parameter order (loading, error, no data, list) differs from the order of the calls
     * below; callers pass values in parameter order.
     */
    private void setViewVisibility(int loadingViewState, int errorViewState, int noDataViewState, int recyclerViewState) {
        setVisibility(mRecyclerView, recyclerViewState);
        setVisibility(loadingView, loadingViewState);
        setVisibility(errorView, errorViewState);
        setVisibility(noDataView, noDataViewState);
    }

    private void setVisibility(View view, int visibilityState) {
        // Asking to show a missing view shows the grid instead, so a layout without that state
        // view falls back to the list.
        if (view == null) {
            // 默认显示内容列表
            if (mRecyclerView != null && visibilityState == View.VISIBLE) {
                setVisibility(mRecyclerView, View.VISIBLE);
            }
            return;
        }
        // Skips the call when the state already matches.
        if (view.getVisibility() == visibilityState) {
            return;
        }
        view.setVisibility(visibilityState);
    }

    private int getVisibility(View view) {
        if (view == null) {
            // A missing view counts as GONE, so without a loading view no failure switches to the
            // error view.
            return View.GONE;
        }
        return view.getVisibility();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending album request before the fragment goes away.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }


}
