/*
 * Shows a paged list of search results for either circles or topics, starting from a first page
 * handed over in the launching intent. onCreate reads the extras, builds the adapter chosen by
 * name (0 for circles, 1 for topics) and then wires the listeners. A new query, from the
 * keyboard's search action or from pull-to-refresh, goes through searchContent, which fetches page
 * one, replaces the shown list and switches between the empty and result panels. Load-more goes
 * through searchContentMore, which fetches the next page and appends it. Both request paths share
 * pageCount, total_rows, infoList and the footer's load-all flag, and submitted queries are also
 * saved as recent search tags in preferences.
 */
package com.nornezo.circle.ui.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.layout.VerticalItemDecoration;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.KeyBoardUtils;
import com.nornezo.circle.entity.utils.SPUtils;
import com.nornezo.circle.ui.adapter.CircleListAdapter;
import com.nornezo.circle.ui.adapter.TopicListAdapter;
import com.nornezo.circle.ui.bean.SearchCircleInfo;
import com.nornezo.circle.ui.bean.SearchRoot;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SearchMoreActivity extends AppCompatActivity {

    ImageView clearSearch;
    RecyclerView recyclerView;
    LinearLayout returnMartch;
    LinearLayout returnNull;
    SwipeToLoadLayout swipeToLoad;
    private CustomRefreshFooterView customRefreshFooterView;

    /**
     * Last page loaded. It starts at 1 because the intent rows are page one, is reset to 1 by
     * refresh and doSearch, and only advances after a successful load-more response.
     */
    private int pageCount = 1;
    /**
     * Rows per server page as assumed by the end-of-list checks; it is never sent with a request.
     */
    private int pageSize = 10;
    private Context mContext;
    /**
     * Recomputed on every page-one response; true selects the empty-result panel.
     */
    private boolean isNull = true;
    private SearchRoot root;
    private SearchCircleInfo circleInfo, topicInfo, info;
    /**
     * After initView all three names point at one list object, and searchContent re-points
     * infoList at the list it shows, so item clicks that index infoList by position match the rows
     * on screen.
     */
    private List<TopicInfo> topicInfoList, circleInfoList, infoList;
    private CircleListAdapter circleAdapter;
    private TopicListAdapter topicAdapter;
    private int total_rows;
    TextView searchCancel;
    EditText searchContent;
    private String searchName;
    TextView titleName;
    /**
     * Result kind read from the intent extra "name", default 0: 0 means circles and 1 means
     * topics; it picks the adapter, the title and the request type.
     */
    private int name;
    private ProgressDialog dialog;
    /**
     * Recent search terms, newest first, mirrored as JSON in preferences under key "s".
     */
    private List<String> tagList = new ArrayList<>();
    private String searchTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search field arrives pre-filled, so the keyboard stays hidden until the user taps
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_search_more);
        mContext = this;
        initView();
        initAdapter();
        bindListeners();
    }

    @Override
    public void onBackPressed() {
        // Back gives the caller the same RESULT_OK as the cancel button does.
        setResult(RESULT_OK);
        finish();
    }

    private void initView() {
        // The circleInfo extra carries the first page's rows and total_rows; searchName has to be
        // non-null because its length positions the cursor below.
        info = (SearchCircleInfo) getIntent().getSerializableExtra("circleInfo");
        name = getIntent().getIntExtra("name", 0);
        searchName = getIntent().getStringExtra("searchName");

        swipeToLoad = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);
        customRefreshFooterView = (CustomRefreshFooterView) findViewById(R.id.swipe_load_more_footer);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        searchCancel = (TextView) findViewById(R.id.search_cancel);
        searchContent = (EditText) findViewById(R.id.search_content);
        clearSearch = (ImageView) findViewById(R.id.clear_search);
        titleName = (TextView) findViewById(R.id.title_name);
        returnMartch = (LinearLayout) findViewById(R.id.return_martch);
        returnNull = (LinearLayout) findViewById(R.id.return_null);

        infoList = info.getRows();
        titleName.setText(name == 0 ? "圈子" : "话题");
        searchContent.setText(searchName);
        searchContent.setSelection(searchName.length());
        // The rows given are the first page; load-more is on while total_rows says more follow,
        // and each new first page sets it again.
        circleInfoList = topicInfoList = infoList;
        swipeToLoad.setLoadMoreEnabled(info.getTotal_rows() > pageSize);
    }

    private void bindListeners() {
        searchContent.addTextChangedListener(textWatcher);
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                customRefreshFooterView.setLoadAll(false);
                pageCount = 1;
                searchContent();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (customRefreshFooterView.getLoadAll()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);
                } else {
                    int newPage = pageCount + 1;
                    searchContentMore(newPage);
                }
            }
        });
        // The listener is attached to the same adapter that initAdapter built for this value of
        // name.
        if (name == 0) {
            // 圈子
            circleAdapter.setOnItemClickListener(new CircleListAdapter.onItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, CircleListActivity.class);
                    // Position indexes infoList, which is the list currently shown in the adapter.
                    intent.putExtra("id", infoList.get(position).getTopic_id());
                    intent.putExtra("type", "circle");
                    startActivity(intent);
                }

                @Override
                public void onJoinClick(View view, int Type, int position, int id) {

                }
            });
        } else {
            // 话题
            topicAdapter.setOnItemClickListener(new TopicListAdapter.onItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, TopicListActivity.class);
                    intent.putExtra("fromCircle", false);
                    intent.putExtra("id", infoList.get(position).getTopic_id());
                    startActivity(intent);
                }
            });
        }
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field fires the text watcher, which then hides this clear button.
                searchContent.setText("");
            }
        });
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check uses the trimmed text, so a field holding only spaces also hides the clear
            // button.
            if (searchContent.getText().toString().trim().length() > 0) {
                clearSearch.setVisibility(View.VISIBLE);
            } else {
                clearSearch.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Moves tag_name to the front of the stored recent-search list, or inserts it there if absent,
     * so a term is never stored twice; for example, ["a","b"] with "b" becomes ["b","a"]. The list
     * has no size cap.
     */
    private void setTag(String tag_name) {
        // The "[]" default gives an empty list when nothing has been stored yet.
        String json = (String) SPUtils.get(mContext, "s", "[]");
        tagList = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (tagList.contains(tag_name)) {
            tagList.remove(tag_name);
            tagList.add(0, tag_name);
        } else {
            tagList.add(0, tag_name);
        }
        SPUtils.remove(mContext, "s");
        SPUtils.put(mContext, "s", new Gson().toJson(tagList));
    }

    private void doSearch() {
        // A blank query is ignored: nothing is stored and no request is sent.
        if (searchContent.getText().toString().trim().length() == 0) {
            return;
        }
        //close keyboard
        KeyBoardUtils.closeKeybord(searchContent, mContext);
        searchName = searchContent.getText().toString().trim();
        // Only searches submitted through the keyboard action are saved as tags; a pull-to-refresh
        // does not save one.
        setTag(searchName);
        // A new query pages from its start, as a refresh does.
        customRefreshFooterView.setLoadAll(false);
        pageCount = 1;
        //get data
        searchContent();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Draws a light gray divider line between rows.
        recyclerView.addItemDecoration(new VerticalItemDecoration(Color.parseColor("#e0e0e0"), 1));
        // With a name other than 0 or 1 no adapter is created here.
        if (name == 0) {
            circleAdapter = new CircleListAdapter(mContext, false);
            circleAdapter.setList(infoList);
            recyclerView.setAdapter(circleAdapter);
        } else if (name == 1) {
            topicAdapter = new TopicListAdapter(mContext);
            topicAdapter.setList(infoList);
            recyclerView.setAdapter(topicAdapter);
        }
    }

    /**
     * Fetches page pageP for the current query. Unlike searchContent it sends page and type
     * ("quanzis" or "topics"), and it appends rows instead of replacing them.
     */
    private void searchContentMore(int pageP) {
        Map<String, String> map = new HashMap<>();
        map.put("q", searchName);
        map.put("page", "" + pageP);
        map.put("type", name == 0 ? "quanzis" : "topics");
        HttpUtils.get(ConstantEntity.get_search_circle_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the spinner stops; pageCount is unchanged, so the next load-more
                // asks for the same page again.
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                // A body that is not a JSON object is dropped once the spinner has been stopped.
                if (!JsonUtils.IsJSONObject(response)) {
                    return;
                }
                SearchRoot root = JsonUtils.parseJSONObject(response, SearchRoot.class);
                // Errno 1 is treated as success; any other value shows the server's err text in a
                // toast.
                if (root.getErrno() == 1) {
                    if (name == 0) {
                        // 搜索圈子
                        circleInfo = root.getRsm().getQuanzi();
                        if (circleInfo != null) {
                            // Pages that cover total_rows mark the end, e.g. total_rows 25 after
                            // page 3, so the next load-more only closes its spinner after one
                            // second.
                            pageCount++;
                            total_rows = circleInfo.getTotal_rows();
                            if (pageCount * pageSize >= total_rows) {
                                customRefreshFooterView.setLoadAll(true);
                            }
                            List<TopicInfo> list = circleInfo.getRows();
                            // Appending to circleInfoList also grows infoList, since both point at
                            // one list, which keeps click positions aligned with the rows shown.
                            circleInfoList.addAll(list);
                            circleAdapter.setList(circleInfoList);
                            recyclerView.setAdapter(circleAdapter);
                            circleAdapter.notifyDataSetChanged();
                        }
                    } else {
                        topicInfo = root.getRsm().getTopics();
                        if (topicInfo != null) {
                            if (topicInfo != null) {
                                pageCount++;
                                total_rows = topicInfo.getTotal_rows();
                                // The end check works as in the circle branch, e.g. total_rows 25
                                // reaches the end after page 3.
                                if (pageCount * pageSize >= total_rows) {
                                    customRefreshFooterView.setLoadAll(true);
                                }
                                List<TopicInfo> list = topicInfo.getRows();
                                topicInfoList.addAll(list);
                                topicAdapter.setList(topicInfoList);
                                recyclerView.setAdapter(topicAdapter);
                                topicAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void searchContent() {
        // A new progress dialog is shown for each request and is dismissed on both the success and
        // the error callback.
        dialog = new ProgressDialog(mContext, R.style.ReleaseCustomDialog);
        dialog.setMessage("正在搜索...");
        dialog.show();
        // The query is re-read from the field, so a pull-to-refresh searches the current text even
        // if it was never submitted.
        searchName = searchContent.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        // Only q is sent, with no page or type; the response carries a quanzi section and a topics
        // section, and name selects which of them is used.
        map.put("q", searchName);
        HttpUtils.get(ConstantEntity.get_search_circle_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                swipeToLoad.setRefreshing(false);
                if (!JsonUtils.IsJSONObject(response)) {
                    return;
                }
                root = JsonUtils.parseJSONObject(response, SearchRoot.class);
                if (root.getErrno() == 1) {
                    // Starts as empty and is cleared only when the selected section has at least
                    // one row.
                    isNull = true;
                    if (name == 0) {
                        // 圈子
                        circleInfo = root.getRsm().getQuanzi();
                        if (circleInfo != null) {
                            // This replaces the shown list with the new page one, which may be
                            // null or empty.
                            circleInfoList = circleInfo.getRows();
                            if ((circleInfoList == null ? 0 : circleInfoList.size()) > 0) {
                                isNull = false;
                                total_rows = circleInfo.getTotal_rows();
                                // Load-more is enabled only when rows go beyond one page:
                                // total_rows 8 disables it and 25 enables it. An empty result
                                // leaves the previous setting as it was.
                                swipeToLoad.setLoadMoreEnabled(total_rows > pageSize);
                            }
                        }
                        circleAdapter.setList(circleInfoList);
                        // infoList is re-pointed so clicks and later appends use the new list.
                        infoList = circleInfoList;
                        circleAdapter.notifyDataSetChanged();
                    } else if (name == 1) {
                        // 话题
                        topicInfo = root.getRsm().getTopics();
                        if (topicInfo != null) {
                            topicInfoList = topicInfo.getRows();
                            if ((topicInfoList == null ? 0 : topicInfoList.size()) > 0) {
                                isNull = false;
                                total_rows = topicInfo.getTotal_rows();
                                swipeToLoad.setLoadMoreEnabled(total_rows > pageSize);
                            }
                        }
                        topicAdapter.setList(topicInfoList);
                        infoList = topicInfoList;
                        topicAdapter.notifyDataSetChanged();
                    }
                    // Exactly one of the two panels is visible: the no-result panel or the result
                    // panel.
                    if (isNull) {
                        returnNull.setVisibility(View.VISIBLE);
                        returnMartch.setVisibility(View.GONE);
                    } else {
                        returnNull.setVisibility(View.GONE);
                        returnMartch.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
