/*
 * Shows the user's collected content as a paged list that supports pull-to-refresh and load-more.
 * Tapping a row opens a screen chosen by the item's type code. In edit mode the user ticks rows
 * and deletes them after a confirm dialog. The base swipe-to-load fragment gets its request,
 * parameters, page size and view ids from this class. First-page and next-page responses are
 * parsed into PageCollectListBean and pushed into the adapter. After each data or selection
 * change, the host activity's title-bar callback gets the edit state, the selected count and the
 * row count. Deletion is sent through BizMyCollectionFragment, whose success message arrives in
 * handleFragmentMessage and removes the selected rows locally.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AtlasBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.MyCollectionBean;
import com.elnenix.yangfan.http.bean.PageCollectListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.ui.adapter.MyCollectionAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizMyCollectionFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCollectionFragment extends SwipeToLoadFragmt {
    private MyCollectionAdapter mAdapter;
    private BizMyCollectionFragment mBiz;
    /**
     * Set true in onPause and cleared in onResume; nothing else in this class reads it.
     */
    private boolean isActivityPasue = false;
    private MyCollectionActivity.channgeTitleBar channgeTitleBar;
    /**
     * Recomputed from every parsed page: true once the rows held reach the server's total count.
     * It is reported to the base class through isLoadFinishByCount().
     */
    private boolean isLoadFinishByCount = false;
    /**
     * Optional search keyword, sent as the "keyword" request parameter when non-empty, and carried
     * across instance-state saves.
     */
    private String serchStr;

    /** 接收activity中标题栏对应变化的函数 */
    public void setChanngeTitleBar(MyCollectionActivity.channgeTitleBar channgeTitle){
        this.channgeTitleBar = channgeTitle;
    }

    /** 接收activity中的搜索字符串 */
    public void setData(String serchStr) {
        this.serchStr = serchStr;
    }

    /** 保存实例状态 */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The nested bundle key "params" and the inner key "serchString" must match what onCreate
        // reads back.
        Bundle params = new Bundle();
        params.putString("serchString", this.serchStr);
        outState.putBundle("params", params);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();

        // On recreation the keyword is restored before any request is built, so a reloaded list
        // keeps the same filter.
        if (null != savedInstanceState) {
            Bundle params = savedInstanceState.getBundle("params");
            this.serchStr = params.getString("serchString");
        }
        // The biz object posts its results to mHandler, and they come back through
        // handleFragmentMessage.
        mBiz = new BizMyCollectionFragment(mHandler);
        mAdapter = new MyCollectionAdapter(getActivity());
        mAdapter.setmListener(new MyCollectionAdapter.MyItemClickListener() {
            @Override
            public void onItemNormalClick(MyCollectionBean myCollection) {
                // The type code picks which bean class the content is parsed into and which screen
                // opens; any code outside 1 to 8 does nothing.
                switch (myCollection.getType()){
                    case 1:
                        ProgramBean programBean = myCollection.getContentBean(ProgramBean.class);
                        if (programBean != null) {
                            GotoActivityHelper.gotoDetailAcitivityByLiveOrientation(getActivity(), programBean.getId(), programBean.getHsvsFlag(), programBean.getChannelType());
                        }
                        break;
                    case 2:
                        InformationBean informationBean = myCollection.getContentBean(InformationBean.class);
                        // The last argument differs per content type: 3 here, 22 for articles and
                        // 23 for atlases.
                        GotoActivityHelper.gotoInforHtmlActivity(getContext(), informationBean.getModelUrl(),
                                informationBean.getSpaceid(), informationBean.getSource(), informationBean.getId(), 3);
                        break;
                    case 3:
                        //点播视频见详情
                        GotoActivityHelper.gotoPlayVideoActivity(getActivity(), myCollection.getId(), "");
                        break;
                    case 4:
                        //专题见单独界跳转
                        SubjectDataBean.DetailBean detailBean = myCollection.getContentBean(SubjectDataBean.DetailBean.class);
                        GotoActivityHelper.gotoSubjectDetailActivity(getContext(), detailBean.getId());
                        break;
                    case 5:
                        //文章
                        ArticleBean articleBean = myCollection.getContentBean(ArticleBean.class);
                        GotoActivityHelper.gotoInforHtmlActivity(getContext(), articleBean.getModelurl(),
                                articleBean.getChannelId(), articleBean.getChannelName(), articleBean.getId(), 22);
                        break;
                    case 6:
                        //图集
                        AtlasBean atlasBean = myCollection.getContentBean(AtlasBean.class);
                        GotoActivityHelper.gotoInforHtmlActivity(getContext(), atlasBean.getModelurl(),
                                atlasBean.getChannelId(), atlasBean.getChannelName(), atlasBean.getId(), 23);
                        break;
                    case 7:
                        //音频
                        AudioBean audioBean = myCollection.getContentBean(AudioBean.class);
                        GotoActivityHelper.gotoPlayAudioActivity(getContext(), audioBean.getId(), audioBean.getAlbumId());
                        break;
                    case 8:
                        //专辑
                        AlbumBean albumBean = myCollection.getContentBean(AlbumBean.class);
                        GotoActivityHelper.gotoAlbumNativeActivity(getContext(), albumBean.getId());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemSelectClick(int seletcCount) {
                // A checkbox toggle sends the new selected count to the title bar, together with
                // the edit-mode flag and the row count.
                doTitleChannged(mAdapter.isShowCheck(),seletcCount, getAdapterDataCnt());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.d();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getAdapterDataCnt(){
        return mAdapter.getItemCount();
    }

    @Override
    public void onResume() {
        KLog.d();
        if(isActivityPasue){
            isActivityPasue = false;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        KLog.d();
        isActivityPasue = true;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        KLog.d();
        super.onDestroyView();
    }

    /** 获取用户已经选择的数据 */
    public Map<String, MyCollectionBean> getSelectMap(){
        return mAdapter.getSelectMap();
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
    protected boolean isLoadFinishByCount() {
        return isLoadFinishByCount;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetCollectedContentListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> httpPairList = new ArrayList<>();
        // The start index comes from the base class, so each page request asks for the next slice
        // of getPageSize() rows.
        httpPairList.add(new NameValuePair("idx", getPageQueryStartIdx()));
        httpPairList.add(new NameValuePair("size", getPageSize()));
        httpPairList.add(new NameValuePair("token", BizLogin.getOauthToken()));
        // The keyword is added only when it is neither null nor empty; otherwise the request is
        // not filtered.
        if (!TextUtils.isEmpty(serchStr)) {
            httpPairList.add(new NameValuePair("keyword", serchStr));
        }
        return httpPairList;
    }

    @Override
    protected void initView(View view) {
        setNoDataView(R.drawable.channel_main_no_data,
                getResources().getString(R.string.string_program_empty_msg), false);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                1, R.drawable.col_list_item_info_divider_shape));
        mRecyclerView.setAdapter(mAdapter);
        // When scrolling stops and the list cannot move further down, load-more is started, so
        // reaching the end fetches the next page without a pull gesture.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    protected int loadCacheData() {
        // No cached rows exist, so zero is reported.
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respData) {
        // The first page replaces the adapter's data. For example, with a total of 20 and a 16-row
        // page, 16 >= 20 is false, so more pages remain. The full adapter count is returned. If
        // the body or its rows are missing, 0 is returned and the adapter is left unchanged.
        PageCollectListBean pageCollectListBean = respData.parseData(PageCollectListBean.class);
        if (null != pageCollectListBean && null != pageCollectListBean.getRows()) {
            List<MyCollectionBean> rows = pageCollectListBean.getRows();
            mAdapter.setData(rows);
            isLoadFinishByCount = rows.size() >= pageCollectListBean.getTotalCount();
            doTitleChannged(mAdapter.isShowCheck(), mAdapter.getSelectMap().size(), getAdapterDataCnt());
            return getAdapterDataCnt();
        } else {
            return 0;
        }
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respData) {
        PageCollectListBean pageCollectListBean = respData.parseData(PageCollectListBean.class);
        if (null != pageCollectListBean && null != pageCollectListBean.getRows()) {
            List<MyCollectionBean> rows = pageCollectListBean.getRows();
            // New rows are appended to the list taken from the adapter and the result is set back.
            // Unlike the first page, only the number of new rows is returned.
            List<MyCollectionBean> mergedData = mAdapter.getData();
            mergedData.addAll(rows);
            mAdapter.setData(mergedData);
            // Continuing the example, a second page of 4 rows gives 20 >= 20, so loading is marked
            // finished.
            isLoadFinishByCount = mergedData.size() >= pageCollectListBean.getTotalCount();
            doTitleChannged(mAdapter.isShowCheck(), mAdapter.getSelectMap().size(), getAdapterDataCnt());
            return rows.size();
        } else {
            return 0;
        }
    }

    @Override
    protected int getPageSize() {
        // Page size used for the "size" request parameter.
        return 16;
    }

    @Override
    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_my_collection;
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
    protected int getErrorViewRes() {
        return R.id.errorView;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }


    /**
     * Entering edit mode stops any refresh or load-more in progress and disables both gestures, so
     * the list cannot change while rows are being ticked. Leaving edit mode enables them again. In
     * both cases the adapter's checkbox mode is switched and the title bar is updated.
     */
    public void editProgram(boolean checkBox){
        if (checkBox){
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            swipeToLoadLayout.setRefreshEnabled(false);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }else {
            swipeToLoadLayout.setRefreshEnabled(true);
            swipeToLoadLayout.setLoadMoreEnabled(true);
        }
        mAdapter.setShowCheck(checkBox);
        // An empty list starts a refresh in either mode, for example after every row has been
        // deleted.
        if (mAdapter.getItemCount()==0) {
            swipeToLoadLayout.setRefreshing(true);
        }
        doTitleChannged(mAdapter.isShowCheck(),mAdapter.getSelectMap().size(),getAdapterDataCnt());
    }

    /**
     * The title-bar callback is optional; with none set, updates are dropped.
     */
    private void doTitleChannged(boolean isShowCheck,int seletcCount,int totalCount){
        if (channgeTitleBar!=null){
            channgeTitleBar.onTitleBarChannged(isShowCheck,seletcCount,totalCount);
        }
    }

    /**删除选中的数据*/
    public void delete(){
        // A second tap arriving too soon after the last is ignored, so only one dialog opens.
        if(CommonUtil.isFastDoubleClick()){
            KLog.d("快速点击");
            return;
        }
        Map<String, MyCollectionBean> seletcMap = mAdapter.getSelectMap();
        showDeleteDialog(seletcMap);
    }

    /**用提示对话框确认是否删除*/
    private void showDeleteDialog(Map<String, MyCollectionBean> seledMap) {
        // With nothing selected, no dialog is shown and nothing is deleted.
        if (seledMap == null || seledMap.size() == 0) {
            KLog.d("数据为空，不执行删除");
            return;
        }else {
            KLog.d("显示删除对话框");
            CommonDialog commonDialog = new CommonDialog(getActivity());
            commonDialog.setTitle(R.string.commomdialog_title);
            commonDialog.setMessage(getResources().getString(R.string.is_delete_coll));
            commonDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    KLog.d("点击确定");
                    // Deletion is requested only on confirm. It receives the same map the adapter
                    // returned for its selection.
                    mBiz.deleteCollection(seledMap);
                }
            }, getResources().getString(R.string.confirm_message));
            commonDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    KLog.d("点击取消");
                }
            }, getResources().getString(R.string.cancel_message));
            commonDialog.showDialog();
        }
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        // Only the delete-success message is handled here; every message is first passed to the
        // base class.
        switch (msg.what){
            case BizMyCollectionFragment.MSG_DELETE_COLLECT_SUCCESS: //删除数据成功
                deleteSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Each selected bean is removed from the adapter's list by equality, the trimmed list is set
     * back, and edit mode is left. Leaving edit mode re-enables refresh and load-more, updates the
     * title bar, and starts a refresh if no rows remain.
     */
    private void deleteSuccess() {
        List<MyCollectionBean> oldList = mAdapter.getData();
        Map<String, MyCollectionBean> selectMap = mAdapter.getSelectMap();
        for (MyCollectionBean beretor : selectMap.values()) {
            oldList.remove(beretor);
        }
        mAdapter.setData(oldList);
        editProgram(false);
    }
}
