/*
 * Shows a paged, pull-to-refresh list of circle topics. The isShow argument chooses the source:
 * the recommend endpoint when true, the follow endpoint when false. getCircles fetches page one
 * and replaces the list. getLoadMore appends the next page. The footer's loadAll flag stops
 * further paging. The first fetch waits for LazyFragment's lazyLoad gate, and isLoaded, set after
 * a successful fetch, stops it from repeating. The specialLoad area shows a picture and a reason
 * when the user is not logged in, when there is no network, or when the follow list is empty.
 * Tapping it retries, but only for a logged-in user. The join button sends a follow toggle and
 * redraws the affected row.
 */
package com.nornezo.circle.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.inter.LazyFragment;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.NetWorkUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.CircleListAdapter;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.bean.TopicRootArray;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MineListFragment extends LazyFragment {
    /**
     * Last page loaded successfully, counted from 1. A refresh resets it to 1, and it only
     * increases after a load-more succeeds.
     */
    private int pageCount = 1;
    /**
     * Rows per page, assumed for the end-of-list checks only. It is not sent to the server.
     */
    private int pageSize = 10;
    private int total_rows;
    private boolean isShow;
    /**
     * Shared between the adapter and the item-click handler, so list positions map directly to
     * entries here.
     */
    private List<TopicInfo> topicList;

    private TopicRootArray topicRoot;
    private CircleListAdapter circleAdapter;

    LinearLayout specialLoad;
    ImageView specialPicture;
    TextView specialReason;
    SwipeToLoadLayout swipeToLoad;
    RecyclerView recyclerView;

    private Context mContext;
    private int focus;
    /**
     * The flag is stored under the key "isShow" and read back in onViewCreated. Creating the
     * fragment another way leaves getArguments null.
     */
    public static MineListFragment newInstance(boolean showFlag) {
        MineListFragment fragment = new MineListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShow", showFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    private CustomRefreshFooterView customRefreshFooterView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_circle_topic_page, null);
        specialLoad = (LinearLayout) view.findViewById(R.id.special_load);
        specialReason = (TextView) view.findViewById(R.id.special_reason);
        specialPicture = (ImageView) view.findViewById(R.id.special_picture);
        swipeToLoad = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoad);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        customRefreshFooterView = (CustomRefreshFooterView) view.findViewById(R.id.swipe_load_more_footer);
        mContext = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isShow = getArguments().getBoolean("isShow");
        initAdapter();
        setListener();
        // Adapter and listeners are built first because getCircles' callback writes into
        // circleAdapter. isPrepared is set just before lazyLoad so its gate can pass.
        isPrepared = true;
        lazyLoad();
    }

    private void setListener() {
        specialLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YFUtils yfUtils = new YFUtils();
                if (yfUtils.isLogin(mContext))
                    getCircles();
            }
        });
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more and clears loadAll before fetching page 1, so paging can
                // resume after the end had been reached.
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount = 1;
                customRefreshFooterView.setLoadAll(false);
                getCircles();
            }
        });

        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When everything is loaded, the footer has still entered its loading state. A
                // delayed post ends it after 1000 ms, so the spinner shows briefly rather than
                // staying.
                if (customRefreshFooterView.getLoadAll()) {
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    },1000);
                } else {
                    // pageCount itself is only advanced in the success callback, so a failed
                    // request leaves it unchanged and the next pull asks for the same page again.
                    int page = pageCount + 1;
                    getLoadMore(page);
                }
            }
        });

        circleAdapter.setOnItemClickListener(new CircleListAdapter.onItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, CircleListActivity.class);
                // position indexes topicList, the same list handed to the adapter.
                intent.putExtra("id", topicList.get(position).getTopic_id());
                intent.putExtra("type", "circle");
                startActivity(intent);
            }

            // Nothing happens when the user is not logged in; a network error shows a toast.
            @Override public void onJoinClick(View view, final int position, int topic_id, final int join_num) {
                YFUtils utils = new YFUtils();
                if (utils.isLogin(mContext))
                    ActionUtils.FoucsCircleTopic(mContext, String.valueOf(topic_id), new
                            StringCallback() {
                                @Override public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                }

                                @Override public void onResponse(String response, int id) {
                                    if (JsonUtils.IsJSONObject(response)) {
                                        ActionUtils.ActionItem data = JsonUtils.parseJSONObject(
                                                response, ActionUtils.ActionItem.class);
                                        // The new count comes from the count passed in: with
                                        // join_num 5, type "add" gives 6 and "remove" gives 4.
                                        // setJoin gets whether the user is now joined and that
                                        // count. notifyItemChanged then redraws only that row.
                                        if (data.getErrno() == 1) {
                                            if (data.getRsm().getType().equals("add"))
                                                focus = join_num +1;
                                            else if (data.getRsm().getType().equals("remove"))
                                                focus = join_num - 1;
                                            circleAdapter.setJoin(
                                                    data.getRsm()
                                                            .getType()
                                                            .equals("add"), focus
                                                    );
                                            circleAdapter.notifyItemChanged(
                                                    position);
                                        } else {
                                            Toast.makeText(mContext,
                                                    data.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
            }
        });
    }

    private void initAdapter() {
        circleAdapter = new CircleListAdapter(mContext, isShow);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(circleAdapter);
    }

    /**
     * Runs the same reset as a pull-to-refresh, but shows the spinner from code. The parent's
     * reLoad calls it for the visible page.
     */
    public void reLoad() {
        swipeToLoad.setRefreshing(true);
        pageCount = 1;
        customRefreshFooterView.setLoadAll(false);
        getCircles();
    }

    private void getCircles() {
        // The spinner is turned on first, and every branch below turns it off again.
        swipeToLoad.setRefreshing(true);
        NetWorkUtils netWorkUtils = new NetWorkUtils(mContext);
        if (netWorkUtils.isNetworkConnected()) {
            YFUtils yfUtils = new YFUtils();
            // the followed-circles tab needs a logged-in user, the recommended tab does not
            if (!yfUtils.isLogin() && !isShow) {
                swipeToLoad.setLoadMoreEnabled(false);
                specialLoad.setVisibility(View.VISIBLE);
                specialPicture.setImageDrawable(ContextCompat.getDrawable(mContext,
                        R.mipmap.reload));
                specialReason.setText(R.string.not_login);
                swipeToLoad.setRefreshing(false);
            } else {
                swipeToLoad.setLoadMoreEnabled(true);
                specialLoad.setVisibility(View.GONE);
                // Page-one request. An empty result, a failure or a server error each leave a
                // visible state rather than a silent one.
                Map<String, String> map = new HashMap<>();
                map.put("access_token", yfUtils.getAuthToken());
                map.put("page", pageCount + "");
                String url = isShow ? ConstantEntity.get_circle_recommend_url : ConstantEntity.get_circle_follow_url;
                HttpUtils.get(url, map, new StringCallback() {
                    @Override public void onError(Call call, Exception e, int id) {
                        swipeToLoad.setLoadMoreEnabled(false);
                        swipeToLoad.setRefreshing(false);
                    }

                    @Override public void onResponse(String response, int id) {
                        // A response that is not a JSON object stops the spinner and changes
                        // nothing else.
                        swipeToLoad.setRefreshing(false);
                        if (JsonUtils.IsJSONObject(response)) {
                            topicRoot = JsonUtils.parseJSONObject(
                                    response, TopicRootArray.class);
                            if (topicRoot.getErrno() == 1) {
                                isLoaded = true;
                                total_rows = topicRoot.getRsm()
                                        .getTotal_rows();
                                // If the total fits in one page, paging ends at once. For example,
                                // with 7 total rows and a page size of 10, loadAll is set.
                                if (total_rows < pageSize) {
                                    customRefreshFooterView.setLoadAll(true);
                                }
                                topicList = topicRoot.getRsm().getRows();
                                // Only the follow tab shows the empty placeholder. The recommend
                                // tab just shows an empty list.
                                if (!isShow && (topicList == null ? 0 :topicList.size()) == 0) {
                                    specialLoad.setVisibility(View.VISIBLE);
                                    specialPicture.setImageDrawable(ContextCompat.getDrawable(mContext,
                                            R.mipmap.add_empty));
                                    specialReason.setText(R.string.not_found_circle);
                                }
                                // Replaces the adapter contents with this page-one list, dropping
                                // any previously appended pages.
                                circleAdapter.setList(topicList);
                                circleAdapter.notifyDataSetChanged();
                            } else {
                                // A reply whose errno is not 1 disables load-more and shows the
                                // server's err text.
                                swipeToLoad.setLoadMoreEnabled(false);
                                Toast.makeText(mContext, topicRoot.getErr(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                });
            }
        } else {
            // With no connection, nothing is requested: the reload picture and network message are
            // shown instead.
            swipeToLoad.setLoadMoreEnabled(false);
            specialLoad.setVisibility(View.VISIBLE);
            specialPicture.setImageDrawable(ContextCompat.getDrawable(mContext,
                    R.mipmap.reload));
            specialReason.setText(R.string.not_found_network);
            swipeToLoad.setRefreshing(false);
        }
    }

    private void getLoadMore(int page) {
        // Unlike getCircles, this method checks neither the connection nor the login. It sends the
        // stored token with the requested page number.
        YFUtils yfUtils = new YFUtils();
        Map<String, String> map = new HashMap<>();
        map.put("access_token", yfUtils.getAuthToken());
        map.put("page", page + "");
        String url = isShow ? ConstantEntity.get_circle_recommend_url : ConstantEntity.get_circle_follow_url;
        HttpUtils.get(url, map, new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {
                swipeToLoad.setLoadingMore(false);
            }

            @Override public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    TopicRootArray topicRoot = JsonUtils.parseJSONObject(
                            response, TopicRootArray.class);
                    if (topicRoot.getErrno() == 1) {
                        pageCount++;
                        total_rows = topicRoot.getRsm().getTotal_rows();
                        // The end is detected from the pages loaded so far. For example, pageCount
                        // becoming 3 gives 3 × 10 = 30, which is at least a total of 25, so
                        // loadAll is set.
                        if (pageCount * pageSize >= total_rows) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        ArrayList<TopicInfo> addList =
                                topicRoot.getRsm().getRows();
                        // Appends into the list from the last getCircles and passes the same list
                        // back, so earlier rows keep their positions.
                        if (addList != null)
                            topicList.addAll(addList);
                        circleAdapter.setList(topicList);
                        circleAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, topicRoot.getErr(), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // isVisible, isPrepared and isLoaded come from LazyFragment. The fetch runs once the view
        // is ready and visible, and not again after a successful load.
        if (isVisible && isPrepared && !isLoaded) {
            getCircles();
        }
    }
}
