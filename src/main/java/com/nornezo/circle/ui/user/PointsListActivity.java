/*
 * Shows the user's points history as a paged RecyclerView together with the points total, fetched
 * with the stored auth token. onCreate builds the views and adapter, loads page 1 through
 * getContent, then registers the listeners. getContent replaces the rows and the total; load-more
 * calls getLoadMore, which appends the next page and advances pageCount only on success. The
 * footer's load-all flag blocks further requests, and pull-to-refresh is switched off in initView.
 */
package com.nornezo.circle.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.layout.VerticalItemDecoration;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.PointsListAdapter;
import com.nornezo.circle.ui.bean.MinePointsItemInfo;
import com.nornezo.circle.ui.bean.MinePointsRoot;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PointsListActivity extends AppCompatActivity {

    private ImageButton mBtnBack;
    private TextView mBtnRule, pointsTotal;
    private RecyclerView mRecyclerView;
    private PointsListAdapter mAdapter;
    private SwipeToLoadLayout swipeToLoad;
    private Context mContext;
    /**
     * Last parsed first-page response; only getContent stores it here, while getLoadMore parses
     * into a local.
     */
    private MinePointsRoot root;
    private int pageCount = 1;
    private int pageSize = 10;
    /**
     * Server row total from the latest successful response, compared with pageSize or the
     * requested page to set the load-all flag.
     */
    private int total_rows;
    private CustomRefreshFooterView customRefreshFooterView;
    /**
     * Starts empty so getLoadMore can append even before getContent answers; getContent then
     * replaces it with the server's row list, and the adapter gets the same reference.
     */
    private List<MinePointsItemInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_points_list_page);

        initView();
        initAdapter();
        getContent();
        setListener();
    }

    private void initView() {
        mBtnBack = (ImageButton) findViewById(R.id.points_list_btn_back);
        // 积分规则
        mBtnRule = (TextView) findViewById(R.id.points_list_btn_rule);

        // 总积分
        pointsTotal = (TextView) findViewById(R.id.points_total);

        swipeToLoad = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);

        customRefreshFooterView = (CustomRefreshFooterView) findViewById(R.id.swipe_load_more_footer);

        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        mContext = this;

        // With refresh disabled, the first page comes only from the getContent call in onCreate;
        // load-more stays available.
        swipeToLoad.setRefreshEnabled(false);
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new VerticalItemDecoration(
                Color.parseColor("#e0e0e0"), Color.parseColor("#ffffff"),
                1, 50, 50));
        mAdapter = new PointsListAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListener() {
        // 刷新
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more, clears load-all and returns to page 1 before reloading, so
                // a fully loaded list could page again.
                swipeToLoad.setLoadMoreEnabled(true);
                customRefreshFooterView.setLoadAll(false);
                pageCount = 1;
                getContent();
            }
        });

        // 加载更多
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When everything is loaded no request is sent, and the spinner is stopped after
                // 1000 ms.
                if (customRefreshFooterView.getLoadAll()) {//当小于10,显示加载全部
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);
                } else {
                    // Requests the page after the last one appended; a failed request leaves
                    // pageCount unchanged, so the next pull retries it.
                    int pageNo = pageCount + 1;
                    getLoadMore(pageNo);
                }
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBtnRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PointsListActivity.this, PointsRuleActivity.class));
            }
        });
    }

    /**
     * The parameter shadows the pageCount field, so the field is bumped explicitly through
     * PointsListActivity.this. The load-all check uses the page just requested, which equals the
     * field's new value.
     */
    private void getLoadMore(final int pageCount) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageCount));
        params.put("per_page", String.valueOf(pageSize));
        params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.mine_points_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    MinePointsRoot root = JsonUtils.parseJSONObject(response, MinePointsRoot.class);
                    if (root.getErrno() == 1) {
                        PointsListActivity.this.pageCount ++;
                        total_rows = root.getRsm().getTotal_rows();
                        // Requesting page 2 with total_rows 15 gives 2 * 10 = 20 >= 15, so
                        // load-all is set and later pulls send no request.
                        if (pageCount * pageSize >= total_rows) {
                            customRefreshFooterView.setLoadAll(true);
                        }

                        List<MinePointsItemInfo> list = root.getRsm().getRows();
                        // Appends to the list object the adapter already holds, which is either
                        // the initial empty ArrayList or the one getContent stored.
                        PointsListActivity.this.list.addAll(list);
                        mAdapter.setList(PointsListActivity.this.list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Loads page pageCount and ends the refresh spinner on every outcome. On errno 1 it updates
     * total_rows, the load-all flag, the total text and the row list; otherwise it shows the
     * server's err text.
     */
    public void getContent() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageCount));
        params.put("per_page", String.valueOf(pageSize));
        params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.mine_points_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)) {
                    root = JsonUtils.parseJSONObject(response, MinePointsRoot.class);
                    if (root.getErrno() == 1) {
                        total_rows = root.getRsm().getTotal_rows();
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        // A null total_integral is shown as an empty string rather than passed to
                        // setText.
                        pointsTotal.setText(root.getRsm().getTotal_integral() == null ? "" : root.getRsm().getTotal_integral());
                        // Replaces the field with the response rows, dropping anything getLoadMore
                        // appended before this response arrived.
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
}
