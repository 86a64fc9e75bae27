/*
 * Shows a paged, pull-to-refresh list of mixed items (articles, questions, answers, circles,
 * topics) fetched with the stored auth token, using the "type" intent extra to pick the toolbar
 * title and endpoint. onCreate runs initViews, which binds views and chooses the url, then
 * initData, which sets up the RecyclerView and adapter, registers listeners and requests page 1. A
 * refresh resets to page 1 and replaces the shared list. A load-more requests the next page and
 * appends to it, and pageCount only advances when that request succeeds. Adapter callbacks report
 * a position that indexes into the same list, to open detail screens or to share, thank, reply,
 * comment and like or unlike. Like and unlike patch counts in place, and the isOk flag lets only
 * one such request run at a time.
 */
package com.nornezo.circle.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.view.GalnefenVideoView;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.layout.VerticalItemDecoration;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.UserMixListAdapter;
import com.nornezo.circle.ui.article.ArticleDetailActivity;
import com.nornezo.circle.ui.bean.ResultInfo;
import com.nornezo.circle.ui.bean.UserMixRoot;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.question.QuestionActivity;
import com.nornezo.circle.ui.question.ReplyDetailActivity;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UserMixActivity extends AppCompatActivity {
    private Context mContext;
    private RecyclerView mRecyclerview;
    private ImageButton mBtnBack;
    private TextView toolbarTitle;
    private UserMixListAdapter mAdapter;

    private String url;
    /**
     * Last page successfully loaded, counting from 1. Refresh resets it to 1, and load-more raises
     * it only after a successful response.
     */
    private int pageCount = 1;
    /**
     * Sent as per_page and also used to decide when every row has been fetched, together with
     * total_rows.
     */
    private int pageSize = 10;
    //上拉加载
    private SwipeToLoadLayout swipeToLoad;
    /**
     * Footer whose loadAll flag decides whether a load-more gesture sends a request or just ends
     * the loading indicator.
     */
    private CustomRefreshFooterView customRefreshFooterView;
    /**
     * Holds the most recent first-page response.
     */
    private UserMixRoot root;
    /**
     * Backing rows shared with the adapter; every click position indexes into it. A first-page
     * load replaces the whole list, and load-more appends to it.
     */
    private ArrayList<UserMixRoot.UserMixChildItem> list = new ArrayList<>();
    /**
     * Value of the "type" extra: "post", "answer" or "collect". It is sent as action_type for
     * every value except "collect".
     */
    private String mixType;
    private int total_rows;
    /**
     * Guard for like/unlike requests. It is set false when a request is sent and set back true in
     * every callback branch and in the unknown-status case, so taps during a pending request are
     * ignored.
     */
    private boolean isOk = true;
    //无结果布局
    LinearLayout searchReturnNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_mix_page);

        mContext = UserMixActivity.this;

        // initViews must come first: initData and bindListeners use the views, mixType and url
        // that it sets.
        initViews();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen loses focus. mAdapter is created during
        // onCreate, so it is set by the time onPause can run.
        mAdapter.stopVideoPlay();
    }

    private void initData() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));

        // 添加每个条目之间的间隔
        mRecyclerview.addItemDecoration(new VerticalItemDecoration(Color.parseColor("#f8f8f8"), 20));

        mAdapter = new UserMixListAdapter(mContext);
        mAdapter.setShowHide(true,true);
        mRecyclerview.setAdapter(mAdapter);

        // Listeners are bound after the adapter exists, because one of them is registered on
        // mAdapter.
        bindListeners();
        getArticleQuestion();
    }

    private void bindListeners() {
        mRecyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row scrolls off, its inline player is released if it is visible and not
                // fullscreen, so off-screen rows stop playing while a fullscreen player keeps
                // running.
                GalnefenVideoView btVideoView = view.findViewById(R.id.galnefen_video_view);
                if (btVideoView != null && btVideoView.getVisibility() == View.VISIBLE && !btVideoView.isFullScreen()) {
                    btVideoView.release();
                }
            }
        });

        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh undoes the all-loaded state from an earlier page so that paging can
                // continue after the reload.
                swipeToLoad.setLoadMoreEnabled(true);
                customRefreshFooterView.setLoadAll(false);
                // Reset before the request, so the response is treated as page 1 and replaces the
                // list.
                pageCount = 1;
                getArticleQuestion();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once everything is loaded, no request is sent; the indicator is just closed
                // after one second so the footer is briefly visible.
                if(customRefreshFooterView.getLoadAll()){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    },1000);
                } else {
                    // The next page is computed but not stored. If the request fails, pageCount is
                    // unchanged and the next gesture asks for the same page again.
                    int nextPage = pageCount + 1;
                    getLoadMore(nextPage);
                }
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //item点击监听
        mAdapter.setOnItemClick(new UserMixListAdapter.OnItemClick() {
            @Override
            public void onItemClick(String type, int position) {
                // The type string from the adapter selects the target screen; any other type opens
                // nothing.
                Intent intent = new Intent();
                if (type.equals("article")) {
                    //文章
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    // Each branch reads the row at the reported position, so the adapter's list
                    // and this list must stay in the same order.
                    intent.putExtra("id", list.get(position).getArticle_info().getId());
                    startActivity(intent);
                } else if (type.equals("question")) {
                    //问答
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", list.get(position).getQuestion_info().getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                } else if (type.equals("answer")) {
                    //回复
                    intent.setClass(mContext, ReplyDetailActivity.class);
                    // The reply screen also needs the parent question's id and content and the
                    // answer text, all taken from the same row.
                    intent.putExtra("id", list.get(position).getAnswer_info().getAnswer_id());
                    intent.putExtra("question_id", list.get(position).getQuestion_info().getQuestion_id());
                    intent.putExtra("question_name", list.get(position).getQuestion_info().getQuestion_content());
                    intent.putExtra("answer_content", list.get(position).getAnswer_info().getAnswer_content());
                    startActivity(intent);
                } else if (type.equals("circle")) {
                    //圈子
                    intent.setClass(mContext, CircleListActivity.class);
                    intent.putExtra("id", list.get(position).getCircle_info().getTopic_id());
                    // The circle list is opened with type "circle" and the circle's topic id.
                    intent.putExtra("type", "circle");
                    startActivity(intent);
                } else if (type.equals("topic")) {
                    //话题
                    intent.setClass(mContext, TopicListActivity.class);
                    // The topic list is opened with fromCircle false.
                    intent.putExtra("fromCircle", false);
                    intent.putExtra("id", list.get(position).getTopic_info().getTopic_id());
                    startActivity(intent);
                }
            }

            @Override
            public void onButtonClick(String buttonName, String actionType, int position) {
                Intent intent=new Intent();
                // Share builds a title, description and image from the item kind. Any action type
                // other than article or question is treated as an answer, whose description is the
                // parent question's content.
                if(buttonName.equals("share")){
                    String share_url= list.get(position).getShare_url();
                    String content = "",desc = "",images="";
                    if(actionType.equals("article")) {
                        content = list.get(position).getArticle_info().getTitle();
                        desc = list.get(position).getArticle_info().getMessage();
                        // An image is chosen only when has_attach is 1: a fixed logo if the
                        // attachment list is null, otherwise the first attachment's thumbnail.
                        // When has_attach is not 1, images keeps its initial value.
                        if (list.get(position).getArticle_info().getHas_attach() == 1) {
                            if (list.get(position).getArticle_info().getAttachs() == null) {
                                images = "http://share.example/plug/images/share_logo.png";
                            } else {
                                images = list.get(position).getArticle_info().getAttachs().get(0).getThumb();
                            }
                        }
                    } else if(actionType.equals("question")) {
                        content = list.get(position).getQuestion_info().getQuestion_content();
                        desc = list.get(position).getQuestion_info().getQuestion_detail();
                        if (list.get(position).getQuestion_info().getHas_attach() == 1) {
                            if (list.get(position).getQuestion_info().getAttachs() == null) {
                                images = "http://share.example/plug/images/share_logo.png";
                            } else {
                                images = list.get(position).getQuestion_info().getAttachs().get(0).getThumb();
                            }
                        }
                    } else {
                        content = list.get(position).getAnswer_info().getAnswer_content();
                        desc = list.get(position).getQuestion_info().getQuestion_content();
                        if (list.get(position).getAnswer_info().getHas_attach() == 1) {
                            if (list.get(position).getAnswer_info().getAttachs() == null) {
                                images = "http://share.example/plug/images/share_logo.png";
                            } else {
                                images = list.get(position).getAnswer_info().getAttachs().get(0).getThumb();
                            }
                        }
                    }

                    // Sharing happens only when the title, description and share url are all
                    // non-null; otherwise the tap does nothing.
                    if (content != null && desc != null && share_url != null) {
                        new YFUtils().shareData(mContext, share_url, content, desc, images);
                    }
                }else if(buttonName.equals("thanks")){
                    // A null thanks status counts as "0". Only "0" sends a request; any other
                    // value shows a toast.
                    String thanks_status = list.get(position).getQuestion_info().getThanks_status() == null ? "0" : list.get(position).getQuestion_info().getThanks_status();
                    if (thanks_status.equals("0")) {
                        ActionUtils.Thanks(mContext, "question", list.get(position).getQuestion_info().getQuestion_id(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (JsonUtils.IsJSONObject(response)) {
                                    ResultInfo resultItem = JsonUtils.parseJSONObject(response, ResultInfo.class);
                                    // On errno 1 the count is patched locally instead of
                                    // refetching; for example, a thanks_count of "4" becomes "5"
                                    // and the status becomes "1", so a second tap hits the toast
                                    // branch. A network error leaves everything unchanged.
                                    if (resultItem.getErrno() == 1) {
                                        int thanks_count = Integer.parseInt(list.get(position).getQuestion_info().getThanks_count()) + 1;
                                        list.get(position).getQuestion_info().setThanks_count(String.valueOf(thanks_count));
                                        list.get(position).getQuestion_info().setThanks_status("1");
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(mContext, resultItem.getErr(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(mContext, R.string.circle_thanks_ed, Toast.LENGTH_SHORT).show();
                    }
                }else if(buttonName.equals("reply")){
                    // Reply opens the question screen with show set to true, the same as tapping a
                    // question item.
                    intent.setClass(mContext,QuestionActivity.class);
                    intent.putExtra("id",list.get(position).getQuestion_info().getQuestion_id());
                    intent.putExtra("show",true);
                    startActivity(intent);
                }else if(buttonName.equals("comment")){
                    // Comment goes to article detail for articles; every other action type goes to
                    // the reply detail screen with the answer and question fields.
                    if (actionType.equals("article")) {
                        //文章
                        intent.setClass(mContext, ArticleDetailActivity.class);
                        intent.putExtra("id", list.get(position).getArticle_info().getId());
                        startActivity(intent);
                    } else {
                        //回复
                        intent.setClass(mContext, ReplyDetailActivity.class);
                        intent.putExtra("id", list.get(position).getAnswer_info().getAnswer_id());
                        intent.putExtra("question_id", list.get(position).getQuestion_info().getQuestion_id());
                        intent.putExtra("question_name", list.get(position).getQuestion_info().getQuestion_content());
                        intent.putExtra("answer_content", list.get(position).getAnswer_info().getAnswer_content());
                        startActivity(intent);
                    }
                }else if(buttonName.equals("zan")) {
                    if (actionType.equals("article")) {
                        // Taps are ignored while an earlier like/unlike request is still pending.
                        if(isOk) {
                            isOk = false;
                            // A null status counts as "0". "0" sends a like, "1" cancels it, and
                            // any other value shows a toast and releases the guard without a
                            // request.
                            String agree_status = list.get(position).getArticle_info().getAgree_status() == null ? "0" : list.get(position).getArticle_info().getAgree_status();
                            switch (agree_status) {
                                case "0":
                                    //赞
                                    ActionUtils.Zan(mContext, "article", list.get(position).getArticle_info().getId(), new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            isOk = true;
                                            Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            if (JsonUtils.IsJSONObject(response)) {
                                                ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                                if (actionItem.getErrno() == 1) {
                                                    // The current count falls back to votes when
                                                    // agree_count is null. For example, votes "7" with
                                                    // agree_count null becomes agree_count "8" after a
                                                    // like, and later taps read agree_count.
                                                    String agree = list.get(position).getArticle_info().getAgree_count() == null ? list.get(position).getArticle_info().getVotes() : list.get(position).getArticle_info().getAgree_count();
                                                    int zan = Integer.parseInt(agree) + 1;
                                                    list.get(position).getArticle_info().setAgree_count(String.valueOf(zan));
                                                    list.get(position).getArticle_info().setAgree_status("1");
                                                    mAdapter.notifyDataSetChanged();
                                                } else {
                                                    Toast.makeText(mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            // The guard is released after every response,
                                            // including non-JSON bodies and errno other than 1.
                                            isOk = true;
                                        }
                                    });
                                    break;

                                case "1":
                                    //消除赞
                                    ActionUtils.CancelZan(mContext, "article", list.get(position).getArticle_info().getId(), new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            isOk = true;
                                            Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            if (JsonUtils.IsJSONObject(response)) {
                                                ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                                if (actionItem.getErrno() == 1) {
                                                    String agree = list.get(position).getArticle_info().getAgree_count() == null ? list.get(position).getArticle_info().getVotes() : list.get(position).getArticle_info().getAgree_count();
                                                    // Unlike subtracts one from the same fallback count
                                                    // and sets the status back to "0".
                                                    int zan = Integer.parseInt(agree) - 1;
                                                    list.get(position).getArticle_info().setAgree_count(String.valueOf(zan));
                                                    list.get(position).getArticle_info().setAgree_status("0");
                                                    mAdapter.notifyDataSetChanged();
                                                } else {
                                                    Toast.makeText(mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            isOk = true;
                                        }
                                    });
                                    break;

                                default:
                                    Toast.makeText(mContext, R.string.circle_xu_ed, Toast.LENGTH_SHORT).show();
                                    isOk = true;
                            }
                        }
                    } else {
                        if(isOk) {
                            isOk = false;
                            // The answer path sends the "reply" target with the answer id. Its
                            // count comes straight from agree_count, with no votes fallback.
                            String agree_status = list.get(position).getAnswer_info().getAgree_status() == null ? "0" : list.get(position).getAnswer_info().getAgree_status();
                            switch (agree_status) {
                                case "0":
                                    //赞
                                    ActionUtils.Zan(mContext, "reply", list.get(position).getAnswer_info().getAnswer_id(), new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            isOk = true;
                                            Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            if (JsonUtils.IsJSONObject(response)) {
                                                ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                                if (actionItem.getErrno() == 1) {
                                                    // On success the answer's agree_count goes up by
                                                    // one; for example, "2" becomes "3", and the status
                                                    // becomes "1".
                                                    int zan = Integer.parseInt(list.get(position).getAnswer_info().getAgree_count()) + 1;
                                                    list.get(position).getAnswer_info().setAgree_count(String.valueOf(zan));
                                                    list.get(position).getAnswer_info().setAgree_status("1");
                                                    mAdapter.notifyDataSetChanged();
                                                } else {
                                                    Toast.makeText(mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            isOk = true;
                                        }
                                    });
                                    break;

                                case "1":
                                    //消除赞
                                    ActionUtils.CancelZan(mContext, "reply", list.get(position).getAnswer_info().getAnswer_id(), new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            isOk = true;
                                            Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            if (JsonUtils.IsJSONObject(response)) {
                                                ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                                if (actionItem.getErrno() == 1) {
                                                    // Cancelling subtracts one from the answer's
                                                    // agree_count; for example, "3" becomes "2", and the
                                                    // status returns to "0".
                                                    int zan = Integer.parseInt(list.get(position).getAnswer_info().getAgree_count()) - 1;
                                                    list.get(position).getAnswer_info().setAgree_count(String.valueOf(zan));
                                                    list.get(position).getAnswer_info().setAgree_status("0");
                                                    mAdapter.notifyDataSetChanged();
                                                } else {
                                                    Toast.makeText(mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            isOk = true;
                                        }
                                    });
                                    break;

                                default:
                                    Toast.makeText(mContext, R.string.circle_xu_ed, Toast.LENGTH_SHORT).show();
                                    isOk = true;
                            }
                        }
                    }
                }
            }
        });
    }

    private void initViews() {
        mRecyclerview = (RecyclerView) findViewById(R.id.swipe_target);
        mBtnBack = (ImageButton) findViewById(R.id.usermixpage_btn_back);
        toolbarTitle = (TextView) findViewById(R.id.usermixpage_txt_title);
        swipeToLoad = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);
        customRefreshFooterView = (CustomRefreshFooterView) findViewById(R.id.swipe_load_more_footer);
        searchReturnNull = (LinearLayout) findViewById(R.id.search_return_null);

        // The extra picks the title and endpoint. "post" and "answer" share one url and are told
        // apart by the action_type parameter. Any other value leaves url unset.
        mixType = getIntent().getStringExtra("type");
        switch (mixType) {
            case "post": //进入的是我发起的页面
                toolbarTitle.setText("我发起的");
                url = ConstantEntity.mine_action_url;
                break;

            case "answer": //进入的是我回复的
                toolbarTitle.setText("我回复的");
                url = ConstantEntity.mine_action_url;
                break;

            case "collect": //进入的是我的收藏页面
                toolbarTitle.setText("我的收藏");
                url = ConstantEntity.mine_collect_url;
                break;
        }
    }

    private void getArticleQuestion() {
        Map<String, String> map = new HashMap<>();
        // The collect endpoint gets no action_type; the other two types send theirs.
        if (!mixType.equals("collect")) {
            map.put("action_type", mixType);
        }
        // The page index comes from pageCount, which is 1 after a refresh or on the first load.
        map.put("page", "" + pageCount);
        map.put("per_page", "" + pageSize);
        // A fresh auth token is read for each request.
        map.put("access_token", new YFUtils().getAuthToken());

        HttpUtils.get(url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the refresh spinner stops; the current list and footer state
                // stay as they were.
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)) {
                    // Kept in root for later reads; only errno 1 is treated as success.
                    root = JsonUtils.parseJSONObject(response, UserMixRoot.class);
                    if (root.getErrno() == 1) {
                        total_rows = root.getRsm().getTotal_rows();

                        // If the server has fewer rows in total than one page holds, for example 6
                        // against 10, load-more is marked done right away.
                        if (total_rows <pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        // The list reference is replaced and then handed to the adapter, so later
                        // appends in getLoadMore change what the adapter shows.
                        list = root.getRsm().getRows();
                        // An empty first page shows the no-result layout and hides the swipe
                        // layout; a non-empty one restores them.
                        if (list.size() <= 0) {
                            //无结果显示
                            searchReturnNull.setVisibility(View.VISIBLE);
                            swipeToLoad.setVisibility(View.GONE);
                        } else {
                            searchReturnNull.setVisibility(View.GONE);
                            swipeToLoad.setVisibility(View.VISIBLE);
                        }

                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();

                    } else {
                        // Any errno other than 1 shows the server's message and leaves the list
                        // unchanged.
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void getLoadMore(int page) {
        Map<String, String> map = new HashMap<>();
        if (!mixType.equals("collect")) {
            map.put("action_type", mixType);
        }
        map.put("page", "" + page);
        map.put("per_page", "" + pageSize);
        map.put("access_token", new YFUtils().getAuthToken());

        HttpUtils.get(url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading indicator is closed before parsing, so it ends whether the body
                // parses or not.
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    UserMixRoot loadingRoot = JsonUtils.parseJSONObject(response, UserMixRoot.class);
                    if (loadingRoot.getErrno() == 1) {
                        // pageCount advances only here. For example, going from 1 to 2 with a page
                        // size of 10 covers 20 rows; if total_rows is 18, 20 >= 18 marks
                        // everything loaded.
                        pageCount = pageCount + 1;
                        total_rows = loadingRoot.getRsm().getTotal_rows();
                        if (pageCount * pageSize >= total_rows) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        ArrayList<UserMixRoot.UserMixChildItem> newsList = loadingRoot.getRsm().getRows();
                        // New rows are appended to the shared list, so positions of rows already
                        // shown do not change.
                        list.addAll(newsList);

                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, loadingRoot.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The video manager handles back first, for example to leave fullscreen; the activity
        // closes only if it did not consume the press.
        if (VideoViewManager.instance().onBackPressed()) return;
        super.onBackPressed();
    }
}
