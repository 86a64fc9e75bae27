/*
 * Shows one topic type as a paged list with pull-to-refresh and load-more. getContent fetches page
 * pageCount into a fresh list and handles the empty and offline states, while getContentMore
 * appends the next page; both call HttpUtils.get on the same URL with type, page and per_page.
 * pageCount, total_rows and the footer's load-all flag are shared by the two, so load-more knows
 * which page to fetch next and when to stop. The first fetch runs from lazyLoad, and only once the
 * views, adapter and listeners are set up and the base class reports the page visible.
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
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.NetWorkUtils;
import com.nornezo.circle.ui.adapter.TopicListAdapter;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.bean.TopicRootArray;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 按类型分页加载话题列表
 * */
public class TopicListFragment extends LazyFragment {
    LinearLayout specialLoad;
    TextView specialReason;
    ImageView specialPicture;
    RecyclerView recyclerView;
    SwipeToLoadLayout swipeToLoad;
    CustomRefreshFooterView customRefreshFooterView;

    private Context mContext;

    /**
     * The adapter holds this same instance, so item clicks index into it. Each first-page load
     * replaces it and each load-more appends to it.
     */
    private ArrayList<TopicInfo> list;
    private TopicListAdapter topicAdapter;
    /**
     * Last page loaded successfully, counting from 1. Load-more advances it only after a request
     * succeeds, so a failed request retries the same page.
     */
    private int pageCount = 1;
    private int pageSize = 10;
    /**
     * Row total last reported by the server, compared with pageCount*pageSize to decide when
     * paging ends.
     */
    private int total_rows;
    /**
     * Sent as the type parameter and read from the arguments that newInstance sets.
     */
    private String type;

    /**
     * Shows the refresh spinner, resets pageCount to 1 and clears the all-loaded flag, then
     * reloads the first page.
     */
    public void reLoad(){
        swipeToLoad.setRefreshing(true);
        pageCount = 1;
        customRefreshFooterView.setLoadAll(false);
        getContent();
    }


    /**
     * The fragment must be created through this factory, because onViewCreated reads the type
     * argument and getArguments would otherwise be null.
     */
    public static TopicListFragment newInstance(String type) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_circle_topic_page, null);
        mContext = getActivity();
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type=getArguments().getString("type");
        initAdapter();
        setListener();
        // isPrepared is set only after the adapter and listeners exist, so a lazyLoad call before
        // this point cannot reach getContent while the views are unset.
        isPrepared=true;
        lazyLoad();

    }



    private void initViews(View view){
        specialLoad=view.findViewById(R.id.special_load);
        specialReason=view.findViewById(R.id.special_reason);
        specialPicture=view.findViewById(R.id.special_picture);
        recyclerView=view.findViewById(R.id.swipe_target);
        swipeToLoad=view.findViewById(R.id.swipeToLoad);
        customRefreshFooterView=view.findViewById(R.id.swipe_load_more_footer);
    }

    private void setListener(){
        specialLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContent();
            }
        });
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1 and clears the load-all flag, so paging can
                // resume after it had reached the end.
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount=1;
                customRefreshFooterView.setLoadAll(false);
                getContent();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(customRefreshFooterView.getLoadAll()){
                    // 已全部加载，延时收起加载更多
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }},1000);
                }else{
                    // Asks for the page after the last loaded one, e.g. page 3 when pageCount is
                    // 2, without changing pageCount yet.
                    int temp=pageCount+1;
                    getContentMore(temp);
                }
            }
        });
        topicAdapter.setOnItemClickListener(new TopicListAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(mContext, TopicListActivity.class);
                intent.putExtra("fromCircle",false);
                // position indexes the fragment's list, which is the object the adapter holds, so
                // the topic id matches the tapped row.
                intent.putExtra("id",list.get(position).getTopic_id());
                startActivity(intent);
            }
        });
    }

    private void initAdapter(){
        topicAdapter=new TopicListAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(topicAdapter);
    }

    /**
     * Appends one page to list, after the rows set by getContent. A page without rows adds none.
     */
    private void getContentMore(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("page", ""+page);
        params.put("per_page", pageSize + "");
        HttpUtils.get(ConstantEntity.get_topic_list_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The footer is released on both error and response, so a failed or rejected page
                // does not leave it spinning.
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    TopicRootArray root = JsonUtils.parseJSONObject(response, TopicRootArray.class);
                    // Errno 1 is treated as success; any other value shows the server's err text
                    // and leaves the paging state unchanged.
                    if(root.getErrno()==1) {
                        pageCount++;
                        total_rows=root.getRsm().getTotal_rows();
                        // Paging stops once the pages loaded cover total_rows, e.g. total_rows 25
                        // after page 3.
                        if(pageCount*pageSize>=total_rows){
                            customRefreshFooterView.setLoadAll(true);
                        }
                        ArrayList<TopicInfo> listTemp=root.getRsm().getRows();
                        // list can still be null if the first-page response had no rows, so it is
                        // created before appending.
                        if (list == null) list = new ArrayList<>();
                        if (listTemp != null) list.addAll(listTemp);
                        topicAdapter.setList(list);
                        topicAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void getContent(){
        // The spinner is shown here as well as in reLoad, because the retry view's click and the
        // refresh listener also call this method.
        swipeToLoad.setRefreshing(true);
        NetWorkUtils timeUtils = new NetWorkUtils(mContext);
        boolean tag = timeUtils.isNetworkConnected();
        if (tag) {
            specialLoad.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("type", type);
            params.put("per_page", pageSize + "");
            // The page comes from pageCount, which reLoad and onRefresh reset to 1 before calling.
            params.put("page", pageCount + "");
            HttpUtils.get(ConstantEntity.get_topic_list_url, params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    swipeToLoad.setRefreshing(false);
                }

                @Override
                public void onResponse(String response, int id) {
                    swipeToLoad.setRefreshing(false);
                    if (JsonUtils.IsJSONObject(response)) {
                        TopicRootArray root = JsonUtils.parseJSONObject(response, TopicRootArray.class);
                        if (root.getErrno() == 1) {
                            // isLoaded is set only on a successful response, so after a failure or
                            // a missing network lazyLoad tries again the next time it runs.
                            isLoaded=true;
                            total_rows = root.getRsm().getTotal_rows();
                            // Paging ends when the first page already holds every row, e.g.
                            // total_rows 7 with pageSize 10. With exactly 10 rows, load-more still
                            // asks for page 2, and then 2*10>=10 sets the flag.
                            if (total_rows < pageSize) {
                                customRefreshFooterView.setLoadAll(true);
                            }
                            // The list is replaced rather than cleared, so rows from earlier pages
                            // are dropped on refresh.
                            list = root.getRsm().getRows();
                            // A null row array counts as empty and shows the empty-state view over
                            // the list.
                            int temp = list == null ? 0 : list.size();
                            if (temp == 0) {
                                // 无数据时显示空页面提示
                                specialLoad.setVisibility(View.VISIBLE);
                                specialPicture.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.add_empty));
                                specialReason.setText(R.string.not_found_topic);
                            }
                            topicAdapter.setList(list);
                            topicAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            // 无网络时显示重新加载提示
            specialLoad.setVisibility(View.VISIBLE);
            specialPicture.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.reload));
            specialReason.setText(R.string.not_found_network);
            swipeToLoad.setRefreshing(false);
        }
    }

    @Override
    protected void lazyLoad() {
        // Fetches the first page only while none has loaded yet; isVisible and isLoaded are
        // inherited from LazyFragment.
        if(isVisible&&isPrepared&&!isLoaded){
            getContent();
        }
    }
}
