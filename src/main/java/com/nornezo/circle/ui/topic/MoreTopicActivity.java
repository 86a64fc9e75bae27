package com.nornezo.circle.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.VerticalItemDecoration;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.ui.adapter.MoreTopicAdapter;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.bean.TopicRootArray;
import com.nornezo.circle.ui.main.wxcircle.view.MyRecyclerView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MoreTopicActivity extends Activity {
    private ImageButton mBtnBack;
    private MyRecyclerView mRecyclerview;
    private MoreTopicAdapter adapter;
    private List<TopicInfo> list = new ArrayList<>();
    private String circleId = "";
    private String type = "";
    private View errorView, loadView;
    private TextView errText;
    private LinearLayout searchReturnNull;
    private int pager = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_more_page);
        initViews();
        bindListeners();

        getTopics(pager);
    }

    private void initViews() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getBundleExtra("Date");
        circleId = bundle.getString("circleId");
        type = bundle.getString("type");
        mBtnBack = (ImageButton) findViewById(R.id.moretopic_btn_back);
        mRecyclerview = (MyRecyclerView) findViewById(R.id.my_recycler_view);
        searchReturnNull = (LinearLayout) findViewById(R.id.search_return_null);

        errorView = findViewById(R.id.errorView);
        errText = findViewById(R.id.error_msg);
        errText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                list.clear();
                pager = 1;
                getTopics(1);
            }
        });
        loadView = findViewById(R.id.loadView);
        loadView.setVisibility(View.VISIBLE);

        mRecyclerview.addItemDecoration(new VerticalItemDecoration(Color.parseColor("#e0e0e0"), 1));
        adapter = new MoreTopicAdapter(this);
        adapter.setList(list);

        mRecyclerview.setMyadapter(adapter);

        //下拉刷新
        mRecyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pager = 1;
                        list.clear();
                        getTopics(pager);
                    }
                }, 1000);
            }
        });
        //上拉加载
        mRecyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pager = pager + 1;
                        getTopics(pager);
                    }
                }, 1000);
            }
        });
    }

    private void bindListeners() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClick(new MoreTopicAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(MoreTopicActivity.this, TopicListActivity.class);
                intent.putExtra("id", list.get(position).getTopic_id());
                intent.putExtra("fromCircle", false);//不是从圈子来的
                startActivity(intent);
            }
        });
    }

    private void getTopics(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", circleId);
        params.put("type", type);
        params.put("page", page + "");

        HttpUtils.get(ConstantEntity.get_circle_topic_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mRecyclerview.refreshComplete(20);
                errorView.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                loadView.setVisibility(View.GONE);
                mRecyclerview.refreshComplete(20);
                if (JsonUtils.IsJSONObject(response)) {
                    TopicRootArray root = JsonUtils.parseJSONObject(response, TopicRootArray.class);
                    if (root.getErrno() == 1) {
                        if (root.getRsm().getRows().size() > 0) {
                            searchReturnNull.setVisibility(View.GONE);
                            list.addAll(root.getRsm().getRows());
                            adapter.setList(list);
                            mRecyclerview.notifychange();
                        } else if (list.isEmpty()) {
                            searchReturnNull.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(MoreTopicActivity.this, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
