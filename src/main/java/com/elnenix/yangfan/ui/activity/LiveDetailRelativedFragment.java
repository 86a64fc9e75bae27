/*
 * Shows a paged list of related content for one program id inside a swipe-to-load layout.
 * onViewCreated wires the views and builds the biz object around the fragment's handler,
 * onActivityCreated sends the first request, and onLoadMore asks for the next page. Results come
 * back as handler messages to handleFragmentMessage, which appends rows, ends the loading spinner
 * and toggles the no-data view; reset restarts the cycle for another program id.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.ui.adapter.LiveDetailRelativedAdapter;
import com.elnenix.yangfan.ui.biz.BizLiveDetailRelativedFragment;

public class LiveDetailRelativedFragment extends BaseFragment implements
        OnLoadMoreListener {

    /**
     * Handed mHandler, so its results reach this fragment only as messages; handleFragmentMessage
     * reads its last page and its isLoadMore flag.
     */
    private BizLiveDetailRelativedFragment mBiz;
    private LiveDetailRelativedAdapter mAdapter;

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView       contentRecyclerView;
    private View               nodataLayout;
    private View mView;
    private String programid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.layout_livedetailrelativedfragment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs after initView, so its biz object, which carries the program id, is the
        // one that stays.
        initView(mView);
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lifecycle runs this after onViewCreated, so mBiz already holds the program id when
        // the first page is requested.
        mBiz.requestChannelContentData();
    }

    private void initData() {
        // Needs an arguments bundle with key_id; without a bundle getArguments() returns null and
        // this line throws.
        programid=getArguments().getString("key_id");
        mBiz = new BizLiveDetailRelativedFragment(mHandler);
        mBiz.setProgramid(programid);
    }

    public void reset(String programid) {
        this.programid=programid;
        mBiz.setProgramid(programid);
        // Old rows are cleared and both end-of-list flags are reset before requesting, so the new
        // program's pages load from the start.
        mAdapter.clearData();
        swipeToLoadLayout.setHasLoadAll(false);
        mBiz.isLoadMore = true;
        mBiz.requestChannelContentData();
    }

    private void initView(View currentView) {
        mBiz = new BizLiveDetailRelativedFragment(mHandler);
        nodataLayout = currentView.findViewById(R.id.relativedfragment_nodata_layout);
        nodataLayout.setVisibility(View.GONE);

        swipeToLoadLayout = (SwipeToLoadLayout) currentView
                .findViewById(R.id.swipeToLoadLayout);
        contentRecyclerView = (RecyclerView) currentView
                .findViewById(R.id.swipe_target);
        mAdapter = new LiveDetailRelativedAdapter(getContext());
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(
                getContext());
        contentRecyclerView.setLayoutManager(mLayoutManager);

        contentRecyclerView.setAdapter(mAdapter);
        swipeToLoadLayout.setRefreshEnabled(false);
        // Load more stays off until the first non-empty page arrives in handleFragmentMessage.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore() {
        KLog.d("mBiz.isLoadMore: " + mBiz.isLoadMore);
        // 没有更多数据时，延迟发消息调用setLoadingMore(false)，结束加载状态
        if (!mBiz.isLoadMore) {
            mHandler.sendEmptyMessageDelayed(BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_LOAD_ALL_CANCLE, 100L);
        } else {
            mBiz.loadMoreChannelContentData();
        }
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT:
                KLog.d("MSG_QUERY_CHANNEL_CONTENT");
                // isLoadMore false means no further pages, so the layout is marked fully loaded;
                // the spinner stops in every case.
                if (!mBiz.isLoadMore) {
                    swipeToLoadLayout.setHasLoadAll(true);
                }
                swipeToLoadLayout.setLoadingMore(false);
                // A null or empty page adds nothing and leaves load more as it was; a non-empty
                // one enables it and appends, e.g. 10 new rows after 20 gives 30.
                if (mBiz.getColumnContentBeanList() != null && mBiz.getColumnContentBeanList().size() > 0) {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    mAdapter.addData(mBiz.getColumnContentBeanList());
                }
                // The no-data view is shown only when the adapter is still empty after merging. It
                // is hidden otherwise.
                if (mAdapter.getItemCount() == 0) {
                    nodataLayout.setVisibility(View.VISIBLE);
                } else {
                    nodataLayout.setVisibility(View.GONE);
                }
                break;
            case BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT_FAIL:
            // These only end the loading state; rows and the no-data view stay as they are.
            case BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_LOAD_ALL_CANCLE:
                swipeToLoadLayout.setLoadingMore(false);
                break;
        }
    }

}
