/*
 * Shows a pageable list of entries that can be invited to answer one question, plus a keyword
 * search over them, and sends an invite for a chosen row. The question id comes from the intent
 * extra "question", and every request carries it. On start the default list loads page 1 with
 * pull-to-refresh off. Submitting a search switches the screen into search mode, turns on refresh
 * and reloads page 1 from the search endpoint. Load-more then asks for pageCount + 1 from
 * whichever endpoint the isFault flag selects. The activity's list, pageCount and the footer's
 * load-all flag are shared by all the request callbacks and decide whether further pages are
 * fetched.
 */
package com.nornezo.circle.ui.invite;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nornezo.circle.entity.utils.KeyBoardUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.InviteAdapter;
import com.nornezo.circle.ui.bean.InviteInfo;
import com.nornezo.circle.ui.bean.InviteListInfo;
import com.nornezo.circle.ui.bean.InviteListItem;
import com.nornezo.circle.ui.bean.InviteRoot;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/** 邀请答题页面 */
public class InviteActivity extends AppCompatActivity {

    private Context mContext;
    /**
     * Sent as "question_id" with the list, search and invite requests.
     */
    private String questionId;

    private TextView searchCancel;
    private EditText searchContent;
    private ImageView clearSearch;

    /**
     * Keyword last submitted through doSearch, sent as "q" by refresh and by search paging.
     * Refresh is only enabled inside doSearch, so refresh never sends the initial single space.
     */
    private String searchName = " ";
    /**
     * Last page loaded, counting from 1. It is reset to 1 by refresh and search and raised only
     * when a load-more response actually contains rows, so a failed or empty load-more asks for
     * the same page again.
     */
    private int pageCount = 1;
    private int pageSize = 20;
    private int total_rows;
    /**
     * True until the first search, and only doSearch changes it. After that, load-more always uses
     * the search endpoint for the rest of this activity's life.
     */
    private boolean isFault = true;

    private ProgressDialog dialog;

    private SwipeToLoadLayout swipeToLoad;
    private CustomRefreshFooterView customRefreshFooterView;
    private RecyclerView recyclerView;
    private InviteAdapter mAdapter;
    /**
     * Backing rows for the adapter. A first-page response replaces it with the server's list, and
     * load-more responses append to it, then hand the same reference back to the adapter.
     */
    private List<InviteListItem> list = new ArrayList<>();
    /**
     * Exactly one of these two containers is made visible after each first-page load, depending on
     * whether any rows came back.
     */
    private LinearLayout searchReturnNull;
    private LinearLayout searchReturnMatch;

    private InviteInfo info;
    private InviteRoot root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_page);
        mContext = this;
        questionId = getIntent().getStringExtra("question");
        initViews();

        // Refresh stays off here because the refresh handler runs a keyword search, and that has
        // no meaning before the user has entered one.
        swipeToLoad.setRefreshEnabled(false);
        // The request is asynchronous and its callback uses mAdapter, which initAdapter assigns
        // right after this call returns.
        getShowContent();
        initAdapter();
        bindListeners();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new VerticalItemDecoration
                (Color.parseColor("#ededed"), Color.parseColor("#ffffff"),1, 40, 40));
        mAdapter = new InviteAdapter(mContext, new InviteAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onInviteClick(View view, int position,int uid) {
                // The invite request goes out only when the user is logged in. The row's uid and
                // position are passed on so the matching row can be refreshed on success.
                if (new YFUtils().isLogin(mContext)) {
                    getInvite(uid, position);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

    }

    private void initViews() {
        searchCancel = findViewById(R.id.search_cancel);
        searchContent = findViewById(R.id.search_content);
        clearSearch = findViewById(R.id.clear_search);
        swipeToLoad = findViewById(R.id.swipeToLoad);
        recyclerView = findViewById(R.id.swipe_target);
        searchReturnNull = findViewById(R.id.search_return_null);
        searchReturnMatch = findViewById(R.id.search_return_match);
        customRefreshFooterView = findViewById(R.id.swipe_load_more_footer);
    }

    private void bindListeners() {
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh restarts the current search from page 1. It re-enables load-more and
                // clears load-all so paging can continue after an earlier end-of-list.
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount = 1;
                customRefreshFooterView.setLoadAll(false);
                getSearch(searchName);
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once the footer reports everything loaded, no request is made. The loading
                // indicator is just cleared after 1000 ms.
                if (customRefreshFooterView.getLoadAll()) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);

                } else {
                    // For example, right after the first page pageCount is 1, so page 2 is
                    // requested. pageCount itself only changes when that response brings rows.
                    int page = pageCount + 1;
                    if (isFault) {
                        getShowContentMore(page);
                    } else {
                        getSearchMore(page);
                    }
                }
            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This clears only the text. The list keeps its current rows until another search
                // is submitted.
                searchContent.setText("");
            }
        });

        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search and is consumed. Other actions
                // return false so default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    doSearch();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Loads the default list at pageCount, which is 1 when onCreate calls this, and replaces the
     * whole list with the response.
     */
    private void getShowContent() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + pageCount);
        map.put("per_page", "" + pageSize);
        map.put("question_id", questionId);
        map.put("access_token", new YFUtils().getAuthToken());

        HttpUtils.get(ConstantEntity.show_invite_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)) {
                    root = JsonUtils.parseJSONObject(response, InviteRoot.class);
                    if (root.getErrno() == 1) {
                        total_rows = root.getRsm().getTotal_rows();
                        // With pageSize 20, a reported total of 12 marks everything loaded, so
                        // load-more makes no further requests.
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        list = root.getRsm().getRows();
                        if (list.size() <= 0) {
                            searchReturnNull.setVisibility(View.VISIBLE);
                            searchReturnMatch.setVisibility(View.GONE);
                        } else {
                            searchReturnNull.setVisibility(View.GONE);
                            searchReturnMatch.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Fetches one more page of the default list and appends its rows. The end of the list is found
     * by comparing the local row count with full pages, not with the server's total.
     */
    private void getShowContentMore(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("per_page", "" + pageSize);
        map.put("question_id", questionId);
        map.put("access_token", new YFUtils().getAuthToken());

        HttpUtils.get(ConstantEntity.show_invite_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    // This local root shadows the field, so the field keeps the first-page
                    // response.
                    InviteRoot root = JsonUtils.parseJSONObject(response, InviteRoot.class);
                    if (root.getErrno() == 1) {
                        InviteListInfo listInfo = root.getRsm();
                        if (listInfo != null) {
                            List<InviteListItem> list = listInfo.getRows();
                            int size = 0;
                            if (list != null) {
                                size = list.size();
                            }
                            if (size > 0) {
                                pageCount++;
                                // The local variable named list shadows the field, so the
                                // activity's list is named explicitly to append to it.
                                InviteActivity.this.list.addAll(list);
                                mAdapter.setList(InviteActivity.this.list);
                                mAdapter.notifyDataSetChanged();
                                total_rows = InviteActivity.this.list.size();
                                // For example, two full pages give 40 rows against 20 × 2 = 40, so
                                // paging continues. A third page of 7 gives 47 < 60, so load-more
                                // is turned off on the layout rather than through the footer flag.
                                if (total_rows < pageSize * pageCount) {
                                    swipeToLoad.setLoadMoreEnabled(false);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Posts one invite for the given uid on this question. The list data is not modified here.
     */
    private void getInvite(int uid, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("question_id", questionId);
        map.put("uid", "" + uid);
        map.put("access_token", new YFUtils().getAuthToken());

        HttpUtils.post(ConstantEntity.invite_user_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext, "邀请失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)) {
                    info = JsonUtils.parseJSONObject(response, InviteInfo.class);
                    if (info.getErrno() == 1) {
                        // The "TAG" payload asks the adapter for a partial rebind of only this
                        // row, so it can show the invited state without a full redraw.
                        mAdapter.notifyItemChanged(position,"TAG");
                    } else {
                        Toast.makeText(mContext, info.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //执行搜索方法
    private void doSearch() {

        // Whatever text is in the field is used as the keyword, including an empty string.
        searchName = searchContent.getText().toString();
        //关闭虚拟键盘
        KeyBoardUtils.closeKeybord(searchContent, mContext);
        //开启下拉刷新
        swipeToLoad.setRefreshEnabled(true);
        //开启上拉加载
        swipeToLoad.setLoadMoreEnabled(true);
        // Paging starts from page 1 and the load-all flag is cleared, so the results of a new
        // keyword are paged from scratch.
        pageCount = 1;
        customRefreshFooterView.setLoadAll(false);
        //指示已执行搜索操作
        isFault = false;
        //发起搜索请求刷新列表
        getSearch(searchName);
    }

    /**
     * Works like getShowContentMore but sends "q" to the search endpoint. When the rows fall short
     * of full pages, it sets the footer's load-all flag, so later load-more attempts finish
     * without a request.
     */
    private void getSearchMore(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("q", searchName);
        map.put("page", "" + page);
        map.put("per_page", "" + pageSize);
        map.put("question_id", questionId);
        map.put("access_token", new YFUtils().getAuthToken());

        HttpUtils.get(ConstantEntity.search_invite_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    InviteRoot root = JsonUtils.parseJSONObject(response, InviteRoot.class);
                    if (root.getErrno() == 1) {
                        InviteListInfo listInfo = root.getRsm();
                        if (listInfo != null) {
                            List<InviteListItem> list = listInfo.getRows();
                            int size = 0;
                            if (list != null) {
                                size = list.size();
                            }
                            if (size > 0) {
                                pageCount++;
                                InviteActivity.this.list.addAll(list);
                                mAdapter.setList(InviteActivity.this.list);
                                mAdapter.notifyDataSetChanged();
                                total_rows = InviteActivity.this.list.size();
                                // For example, 20 rows on page 1 plus 5 on page 2 give 25 < 40, so
                                // the footer is marked all loaded.
                                if (total_rows < pageSize * pageCount) {
                                    customRefreshFooterView.setLoadAll(true);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Runs a keyword search at the current pageCount; both callers set it to 1 first. The
     * parameter shadows the EditText field of the same name.
     */
    private void getSearch(String searchContent) {
        // A new progress dialog is created and stored on each call. Both the error path and the
        // response path dismiss it.
        dialog = new ProgressDialog(mContext, R.style.ReleaseCustomDialog);
        dialog.setMessage("正在搜索...");
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("q", searchContent);
        map.put("page", "" + pageCount);
        map.put("per_page", "" + pageSize);
        map.put("question_id", questionId);
        map.put("access_token", new YFUtils().getAuthToken());

        HttpUtils.get(ConstantEntity.search_invite_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setRefreshing(false);
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                dialog.dismiss();
                if (JsonUtils.IsJSONObject(response)) {
                    root = JsonUtils.parseJSONObject(response, InviteRoot.class);
                    if (root.getErrno() == 1) {
                        // This uses the same rule as the default list: a server total below
                        // pageSize marks everything loaded.
                        total_rows = root.getRsm().getTotal_rows();
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        // The search results replace the list outright, so rows from the default
                        // list or from a previous keyword are dropped.
                        list = root.getRsm().getRows();
                        if (list.size() <= 0) {
                            searchReturnNull.setVisibility(View.VISIBLE);
                            searchReturnMatch.setVisibility(View.GONE);
                        } else {
                            searchReturnNull.setVisibility(View.GONE);
                            searchReturnMatch.setVisibility(View.VISIBLE);
                        }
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
