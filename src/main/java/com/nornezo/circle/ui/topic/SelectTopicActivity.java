package com.nornezo.circle.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.VerticalItemDecoration;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.ui.adapter.SelectTopicAdapter;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.bean.TopicRootArray;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SelectTopicActivity extends AppCompatActivity {
    ImageButton mBtnBack;
    private Context mContext;
    RecyclerView mRecyclerview;
    private SelectTopicAdapter adapter;
    private String circle_id = "";
    SwipeToLoadLayout swipeToLoad;
    private List<TopicInfo> topics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_select_page);
        initViews();
        bindListeners();
    }

    private void initViews() {
        mContext = this;
        circle_id = getIntent().getExtras().getString("circle_id");
        mBtnBack = (ImageButton) findViewById(R.id.selecttopic_btn_back);
        mRecyclerview = (RecyclerView) findViewById(R.id.swipe_target);
        swipeToLoad = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);
        /**
         * 设置上拉加载为false
         */
        swipeToLoad.setLoadMoreEnabled(false);
        /**
         * 设置下拉刷新为false
         */
        swipeToLoad.setRefreshEnabled(false);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new VerticalItemDecoration(Color.parseColor("#e0e0e0"), 1));

        adapter = new SelectTopicAdapter(this);
        mRecyclerview.setAdapter(adapter);

        getTopics();
    }

    private void bindListeners() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("topic_id", "-1234");
                intent.putExtra("topic_name", "其他话题/暂不选择话题");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        adapter.setOnItemClick(new SelectTopicAdapter.OnItemClick() {
            @Override
            public void onClick(String id, String name) {
                Intent intent = new Intent();
                intent.putExtra("topic_id", id);
                intent.putExtra("topic_name", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void getTopics() {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", circle_id);

        HttpUtils.get(ConstantEntity.get_circle_topic_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SelectTopicActivity.this.mContext, "获取话题失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)) {
                    TopicRootArray root = JsonUtils.parseJSONObject(response, TopicRootArray.class);
                    if (root.getErrno() == 1) {
                        topics = root.getRsm().getRows();
                        adapter.setList(topics);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(SelectTopicActivity.this.mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
