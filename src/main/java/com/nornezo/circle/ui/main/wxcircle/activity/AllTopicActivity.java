/*
 * Fetches a page of topic titles into a list, then fetches and lists the entries of whichever
 * title is selected. onCreate wires the views first, and then gettopicdates loads the titles,
 * marks the first one selected, stores its id in checkid and calls gettopicinfodates. Tapping a
 * title moves the selection flag in listbeans, records the new id in checkid and requests that
 * topic's entries. Each entries reply is applied only if its topic id still equals checkid, so an
 * older reply cannot replace newer content. checkid is also the id handed to CircleListActivity
 * when jinquan_Text is tapped.
 */
package com.nornezo.circle.ui.main.wxcircle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.main.wxcircle.adapter.AllTopicTitleAdapter;
import com.nornezo.circle.ui.main.wxcircle.adapter.TopicInfoAdapter;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareDate;
import com.nornezo.circle.ui.main.wxcircle.entity.HttpBean;
import com.nornezo.circle.ui.main.wxcircle.entity.TopicTitleBean;
import com.nornezo.circle.ui.main.wxcircle.util.L;
import com.nornezo.circle.ui.main.wxcircle.util.ToastHelper;
import com.nornezo.circle.ui.main.wxcircle.view.MyRecyclerView;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AllTopicActivity extends Activity {
    private Context context;
    private MyRecyclerView titleRecy;
    /**
     * Title rows for topicTitleAdapter. The adapter holds this same list, so appending here and
     * then notifying is enough to show new rows.
     */
    private ArrayList<TopicTitleBean> listbeans = new ArrayList<>();
    private AllTopicTitleAdapter topicTitleAdapter;
    private TextView showcheckText, jinquan_Text;
    /**
     * Index in listbeans of the title whose showLeft flag is set. The click handler uses it to
     * clear the previous highlight.
     */
    private int indector = 0;
    int pager = 0;
    private RecyclerView infoRecy;
    private TopicInfoAdapter topicInfoAdapter;
    private ViewStub errorView, loadView, noDataView;
    /**
     * Topic id of the current selection. Entries callbacks compare against it to drop stale
     * replies, and intentTo passes it on.
     */
    private String checkid;
    private ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alltopic_activity);
        context = this;
        immersive();
        // Views and adapters must exist before the first request, because its callback writes to
        // showcheckText, topicTitleAdapter and titleRecy.
        initview();
        gettopicdates();
    }

    private void gettopicdates() {
        Map<String, String> params = new HashMap<>();
        // The token is added only for a logged-in user; otherwise the request is sent without it.
        if (new YFUtils().isLogin()) {
            params.put("access_token", new YFUtils().getAuthToken());
        }
        params.put("page", "0");
        HttpUtils.get(ConstantEntity.select_recom_squal, params, new StringCallback() {
            // A failed title request is ignored: the list stays empty and no entries are
            // requested.
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                if (JsonUtils.IsJSONObject(response)) {
                    L.iJsonFormat("TAG", "查询圈子结果= " + response);
                    Type type = new TypeToken<HttpBean<AllSquareDate>>() {
                    }.getType();
                    HttpBean<AllSquareDate> getdates = new Gson().fromJson(response, type);
                    ArrayList<AllSquareBean> dataslist = getdates.getRsm().getRows();
                    // Only the first row starts selected: it gets the highlight flag, its id
                    // becomes checkid and its title fills showcheckText. For rows A, B and C the
                    // flags come out true, false, false, and checkid is A's id.
                    for (int p = 0; p < dataslist.size(); p++) {
                        TopicTitleBean bean = new TopicTitleBean();
                        if (p == 0) {
                            bean.setShowLeft(true);
                            checkid = dataslist.get(0).getTopic_id();
                            showcheckText.setText(dataslist.get(0).getTopic_title());
                        } else {
                            bean.setShowLeft(false);
                        }
                        bean.setContext(dataslist.get(p).getTopic_title());
                        bean.setTopic_id(dataslist.get(p).getTopic_id());
                        listbeans.add(bean);
                    }
                    // The entries request reads checkid, so it must run after the loop has set it.
                    // The adapter gets the filled list before it is attached, and load-more stays
                    // off for this list.
                    gettopicinfodates(checkid);
                    topicTitleAdapter.setData(listbeans);
                    titleRecy.setMyadapter(topicTitleAdapter);
                    titleRecy.setLoadMoreEnabled(false);
                }
            }
        });
    }

    private void gettopicinfodates(String topic_id) {
        Map<String, String> params = new HashMap<>();
        if (new YFUtils().isLogin()) {
            params.put("access_token", new YFUtils().getAuthToken());
        }

        // Entries always request page 1 with an empty type value.
        params.put("page", "1");
        params.put("topic_id", topic_id);
        params.put("type", "");
        HttpUtils.get(ConstantEntity.square_to_topic, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Replies for a topic that is no longer selected are discarded. For example, if
                // the user taps A and then B, and A answers after B was chosen, A's error or data
                // is dropped.
                if (!TextUtils.equals(topic_id, checkid)) {
                    return;
                }
                // Making a ViewStub visible inflates it the first time. loadView is shown by the
                // click handler and hidden here.
                loadView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int i) {
                if (!TextUtils.equals(topic_id, checkid)) {
                    return;
                }
                loadView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                if (JsonUtils.IsJSONObject(response)) {
                    L.iJsonFormat("TAG", "查询圈子下面话题结果= " + response);
                    Type type = new TypeToken<HttpBean<AllSquareDate>>() {
                    }.getType();
                    HttpBean<AllSquareDate> getdates = new Gson().fromJson(response, type);
                    // An errno of "-1" shows the no-data view and toasts the err text from the
                    // response.
                    if (getdates.getErrno().equals("-1")) {
                        noDataView.setVisibility(View.VISIBLE);
                        ToastHelper.show(context, getdates.getErr());
                    } else {
                        ArrayList<AllSquareBean> dataslist = getdates.getRsm().getRows();
                        // An empty row list also shows the no-data view. On every non-empty reply,
                        // the adapter is attached again with the new data.
                        if (dataslist.size() > 0) {
                            noDataView.setVisibility(View.GONE);
                            topicInfoAdapter.setData(dataslist);
                            infoRecy.setAdapter(topicInfoAdapter);
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    //沉浸式状态栏
    private void immersive() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.immersive_bg)
                .init();
    }

    private void initview() {
        backImg = (ImageView) findViewById(R.id.back_Img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleRecy = (MyRecyclerView) findViewById(R.id.title_Recy);
        // The title list does not refresh on pull, and its load-more is turned off once the first
        // page arrives.
        titleRecy.setPullRefreshEnabled(false);
        topicTitleAdapter = new AllTopicTitleAdapter(this);
        topicTitleAdapter.setOnItemClickLitener(new AllTopicTitleAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The highlight moves from the old index to the tapped one. If the same title is
                // tapped again, the clear step is skipped, so its flag stays true.
                TopicTitleBean getbean = listbeans.get(position);
                getbean.setShowLeft(true);
                showcheckText.setText(getbean.getContext());
                TopicTitleBean lastbean = listbeans.get(indector);
                if (indector != position) {
                    lastbean.setShowLeft(false);
                }
                indector = position;
                topicTitleAdapter.notifyDataSetChanged();
                // The loading view stays up until a matching entries reply or error hides it.
                loadView.setVisibility(View.VISIBLE);
                // checkid is updated before the request, so this request's callbacks match it and
                // those of earlier taps no longer do.
                checkid = getbean.getTopic_id();
                gettopicinfodates(getbean.getTopic_id());
            }
        });
        showcheckText = (TextView) findViewById(R.id.showcheck_Text);

        infoRecy = (RecyclerView) findViewById(R.id.info_Recy);
        infoRecy.setLayoutManager(new LinearLayoutManager(this));
        topicInfoAdapter = new TopicInfoAdapter(this);

        errorView = (ViewStub) findViewById(R.id.errorView);
        loadView = (ViewStub) findViewById(R.id.loadView);
        noDataView = (ViewStub) findViewById(R.id.noDataView);
        jinquan_Text = (TextView) findViewById(R.id.jinquan_Text);
        jinquan_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentTo();
            }
        });
    }

    /**
     * Fetches the given page of titles and appends every row unselected to listbeans. An empty
     * page calls setNoMore(true). refreshComplete(20) is called on error and on any JSON reply,
     * but not on a non-JSON one.
     */
    private void getmoredates(int newpager) {
        Map<String, String> params = new HashMap<>();
        if (new YFUtils().isLogin()) {
            params.put("access_token", new YFUtils().getAuthToken());
        }
        params.put("page", newpager + "");
        HttpUtils.get(ConstantEntity.select_recom_squal, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                titleRecy.refreshComplete(20);
            }

            @Override
            public void onResponse(String response, int i) {
                if (JsonUtils.IsJSONObject(response)) {
                    titleRecy.refreshComplete(20);
                    L.iJsonFormat("TAG", "查询圈子结果= " + response);
                    Type type = new TypeToken<HttpBean<AllSquareDate>>() {
                    }.getType();
                    HttpBean<AllSquareDate> getdates = new Gson().fromJson(response, type);
                    ArrayList<AllSquareBean> dataslist = getdates.getRsm().getRows();
                    if (dataslist.size() > 0) {
                        for (int p = 0; p < dataslist.size(); p++) {
                            TopicTitleBean bean = new TopicTitleBean();
                            bean.setShowLeft(false);
                            bean.setContext(dataslist.get(p).getTopic_title());
                            bean.setTopic_id(dataslist.get(p).getTopic_id());
                            listbeans.add(bean);
                        }
                        // notifychange redraws the shared list, so the new rows appear without
                        // another setData call.
                        titleRecy.notifychange();
                    } else {
                        titleRecy.setNoMore(true);
                    }
                }
            }
        });
    }

    private void intentTo() {
        // The target screen receives the selected topic id as "id" and the fixed type "circle". If
        // no title has loaded yet, checkid is still null.
        Intent in = new Intent(this, CircleListActivity.class);
        in.putExtra("id", checkid);
        in.putExtra("type", "circle");
        startActivity(in);
    }


}
