/*
 * Shows a paged activity feed for the type given at creation, with pull-to-refresh and load-more.
 * getContent fetches page pageCount and replaces the list. getLoadMore fetches the next page,
 * appends it, and advances pageCount only on success. Both send the same type, page size and auth
 * token to one endpoint, and both mark the footer as loaded-all when no further page remains;
 * after that, load-more only closes its spinner. Tapping an avatar opens the current user's own
 * page or another user's page, and tapping content opens a question or article screen.
 */
package com.nornezo.circle.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.inter.LazyFragment;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.layout.VerticalItemDecoration;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.DynamicAdapter;
import com.nornezo.circle.ui.article.ArticleDetailActivity;
import com.nornezo.circle.ui.bean.DynamicMixInfo;
import com.nornezo.circle.ui.bean.DynamicRoot;
import com.nornezo.circle.ui.question.QuestionActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DynamicListFragment extends LazyFragment {

    private Context mContext;
    private DynamicRoot root;
    private String type;
    /**
     * Last page loaded, counted from 1. Refresh resets it to 1, and only a successful load-more
     * advances it.
     */
    private int pageCount = 1;
    private int pageSize = 10;
    /**
     * Row total reported by the server in the latest successful response; used to decide whether
     * another page exists.
     */
    private int total_rows;
    /**
     * Rows held by the adapter. The first page replaces this reference and later pages are
     * appended to it. The click handlers read it by adapter position, so it must stay in step with
     * what the adapter shows.
     */
    private List<DynamicMixInfo> list = new ArrayList<>();
    private DynamicAdapter mAdapter;
    private CustomRefreshFooterView customRefreshFooterView;

    RecyclerView mRecyclerView;

    SwipeToLoadLayout swipeToLoad;

    /**
     * The type travels in the arguments bundle so it survives fragment recreation. onViewCreated
     * reads it back, and it becomes the action_type request parameter.
     */
    public static DynamicListFragment newInstance(String type) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.swipeload_recyclerview, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        swipeToLoad = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoad);
        customRefreshFooterView = (CustomRefreshFooterView) view.findViewById(R.id.swipe_load_more_footer);
        // The hosting activity serves as the context for the layout manager, adapter, toasts and
        // intents.
        mContext = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        type  = getArguments().getString("type");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Draws a 1-unit light grey divider between feed rows.
        mRecyclerView.addItemDecoration(new VerticalItemDecoration(Color.parseColor("#ededed"), 1));
        mAdapter = new DynamicAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        // lazyLoad fetches only when visible, prepared and not yet loaded. isPrepared becomes true
        // only at the end of this method, after the adapter and listeners exist.
        lazyLoad();
        swipeToLoad.setRefreshing(true);
        bindListeners();
        isPrepared = true;
    }

    /**
     * Reloads from page pageCount, which is 1 after a refresh, and replaces the whole list.
     * isLoaded is set only when errno is 1, so a failed first load leaves lazyLoad free to try
     * again.
     */
    private void getContent() {
        swipeToLoad.setRefreshing(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("action_type", type);
        params.put("page", "" + pageCount);
        params.put("per_page", "" + pageSize);
        params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.mine_dynamic_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure just hides the spinner and keeps whatever rows are already
                // shown.
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                // A response that is not a JSON object is ignored; the spinner is already hidden.
                if (JsonUtils.IsJSONObject(response)) {
                    root = JsonUtils.parseJSONObject(response, DynamicRoot.class);
                    if (root.getErrno() == 1) {
                        isLoaded = true;
                        total_rows = root.getRsm().getTotal_rows();
                        // When the total fits one page, the footer is marked loaded-all so
                        // load-more never asks for page 2. For example, with 7 rows and pageSize
                        // 10, 7 < 10.
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        list = root.getRsm().getRows();
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void bindListeners() {
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the loaded-all state and goes back to page 1 before reloading, so
                // load-more works again after the list is rebuilt.
                swipeToLoad.setLoadMoreEnabled(true);
                customRefreshFooterView.setLoadAll(false);
                pageCount = 1;
                getContent();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once everything is loaded, no request is sent and the load-more spinner closes
                // after 1000 ms.
                if(customRefreshFooterView.getLoadAll()) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);
                } else {
                    // pageCount itself changes only when the page arrives, so a failed request
                    // retries the same page next time.
                    int nextPage = pageCount + 1;
                    getLoadMore(nextPage);
                }
            }
        });
        mAdapter.setOnClickListener(new DynamicAdapter.onItemClickListener() {
            @Override
            public void onIconClick(View view, int position) {
                Intent intent = new Intent();
                // Compares the current user's id with the row author's uid. Another user's avatar
                // opens UserFriendsActivity with that uid and isCircle set; the user's own avatar
                // opens UserMineActivity.
                if (!(new YFUtils().getUserId()).equals(list.get(position).getUser_info().getUid())) {
                    intent.setClass(mContext, UserFriendsActivity.class);
                    intent.putExtra("uid", list.get(position).getUser_info().getUid());
                    intent.putExtra("isCircle", true);
                } else {
                    intent.setClass(mContext, UserMineActivity.class);
                }
                startActivity(intent);
            }

            @Override
            public void onContentClick(View view, int position, String conId, String conType) {
                Intent intent = new Intent();
                // A question opens with the id the adapter passes in. An article takes its id from
                // the article_info of the row at this position.
                if (conType.equals("question")) {
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", conId);
                    intent.putExtra("show", true);
                } else if (conType.equals("article")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", list.get(position).getArticle_info().getId());
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        if (!isVisible || !isPrepared || isLoaded) {
            return;
        }
        getContent();
    }

    /**
     * Fetches one later page and appends it. The field root keeps the first-page response, because
     * this method parses into a local variable.
     */
    private void getLoadMore(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action_type", type);
        params.put("page", "" + page);
        params.put("per_page", "" + pageSize);
        params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.mine_dynamic_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    DynamicRoot root = JsonUtils.parseJSONObject(response, DynamicRoot.class);
                    if (root.getErrno() == 1) {
                        pageCount++;
                        total_rows = root.getRsm().getTotal_rows();
                        // Example with pageSize 10 and 25 rows: after page 2, 20 < 25 keeps
                        // load-more open; after page 3, 30 >= 25 marks the footer loaded-all.
                        if (pageCount * pageSize >= total_rows) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        List<DynamicMixInfo> pageRows = root.getRsm().getRows();
                        // Appending to the shared list keeps earlier pages in place, and click
                        // positions still index the same rows.
                        list.addAll(pageRows);
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
