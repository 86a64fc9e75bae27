/*
 * Shows one paged list of mixed article and question rows for a topic, inside a swipe layout with
 * pull-to-refresh and load-more. newInstance stores position, topic id, sort, type and hasTopics
 * as arguments. onViewCreated reads them back, builds the header and adapter, wires the listeners
 * in bindListeners and calls lazyLoad, which fetches page 1 through getArticleQuestion. Refresh
 * and the empty view call reLoad, and load-more calls getLoadMore with pageCount + 1. The shared
 * list field backs the adapter and is indexed by position in every click handler, and like or
 * unlike requests are gated by isOk.
 */
package com.nornezo.circle.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.layout.OffsetHeaderView;
import com.nornezo.circle.entity.layout.parallaxviewpager.ListViewFragment;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.SPUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.MixListViewAdapter;
import com.nornezo.circle.ui.article.ArticleDetailActivity;
import com.nornezo.circle.ui.bean.ArticleQuestionRoot;
import com.nornezo.circle.ui.bean.MixListInfo;
import com.nornezo.circle.ui.bean.ResultInfo;
import com.nornezo.circle.ui.bean.VoteInfo;
import com.nornezo.circle.ui.main.wxcircle.util.L;
import com.nornezo.circle.ui.question.QuestionActivity;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.nornezo.circle.ui.user.UserFriendsActivity;
import com.nornezo.circle.ui.user.UserMineActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Relies on inherited members mListView, mPosition, mScrollTabHolder and the isVisible, isPrepared
 * and isLoaded flags, which this class reads and partly sets.
 */
public class CircleListFragment extends ListViewFragment {

    private Context mContext;
    /**
     * Rows shown by the adapter: replaced as a whole by each successful page-1 load and appended
     * to by each successful load-more.
     */
    private ArrayList<MixListInfo> list;
    /**
     * Last parsed page-1 reply, read only inside getArticleQuestion.
     */
    private ArticleQuestionRoot root;
    private SwipeToLoadLayout swipeToLoad;
    private OffsetHeaderView swipeHeader;
    private CustomRefreshFooterView customRefreshFooterView;
    private LinearLayout searchReturnNull;
    /**
     * Total row count from the latest successful reply, compared with pageSize to decide when the
     * footer marks everything as loaded.
     */
    private int total_rows;
    /**
     * Taken from the fragment arguments and sent unchanged as query parameters with every page
     * request.
     */
    private String topicId, sortType, type;
    private MixListViewAdapter mAdapter;
    private boolean hasTopics;
    /**
     * Last page loaded successfully: reLoad sets it to 1, and only a successful load-more reply
     * raises it, so a failed load-more asks for the same page again.
     */
    private int pageCount = 1;
    /**
     * Rows expected per page; it is never sent to the server and is only compared with total_rows.
     */
    private int pageSize = 10;
    /**
     * True while no like or unlike request is pending.
     */
    private boolean isOk = true;

    /**
     * onViewCreated reads these values back under the same keys, so renaming a key means changing
     * both places; keeping them in arguments lets a recreated fragment get them back.
     */
    public static CircleListFragment newInstance(int position, boolean hasTopics, String id, String sort, String type) {
        CircleListFragment f = new CircleListFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("id", id);
        b.putString("sort", sort);
        b.putString("type", type);
        b.putBoolean("hasTopics", hasTopics);
        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.circle_swpieload_page, container, false);
        // mListView is an inherited field, so the base class and the scroll listener below work on
        // this same ListView.
        mListView = (ListView) v.findViewById(R.id.swipe_target);
        swipeToLoad = v.findViewById(R.id.swipeToLoad);
        swipeHeader = v.findViewById(R.id.swipe_refresh_header);
        searchReturnNull = v.findViewById(R.id.search_return_null);
        customRefreshFooterView = v.findViewById(R.id.swipe_load_more_footer);

        // The hosting activity, used later for toasts, intents and inflating the header.
        mContext = getActivity();
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are read here rather than in onCreateView, and every later request and click
        // handler depends on these fields.
        mPosition = getArguments().getInt("position");
        topicId = getArguments().getString("id");
        sortType = getArguments().getString("sort");
        type = getArguments().getString("type");
        hasTopics = getArguments().getBoolean("hasTopics");
        View headerView;
        // The header layout is chosen by hasTopics, and either layout must contain placeholder_tv,
        // because that view is passed to the refresh header as its text view.
        if (hasTopics)
            headerView = LayoutInflater.from(mContext).inflate(R.layout.circleheader_placeholder, mListView, false);
        else
            headerView = LayoutInflater.from(mContext).inflate(R.layout.circleheader_placeholder2, mListView, false);

        swipeHeader.setTextView(headerView.findViewById(R.id.placeholder_tv));
        // Added before setAdapter, since older Android versions throw when a header is added after
        // an adapter is set.
        mListView.addHeaderView(headerView);
        mAdapter = new MixListViewAdapter(getActivity());
        mAdapter.setShowHide(false, true);
        mListView.setAdapter(mAdapter);
        // Zero height plus a transparent divider drawable, so rows sit directly against each
        // other.
        mListView.setDividerHeight(0);
        mListView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
        bindListeners();
        // Must be set before lazyLoad, which returns early while isPrepared is false.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video when the fragment leaves the foreground.
        mAdapter.stopVideoPlay();
    }

    /* 添加监听事件 */
    private void bindListeners() {
        // Tapping the empty-result view retries from page 1.
        searchReturnNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoad();
            }
        });
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched on again each time the list is refreshed.
                swipeToLoad.setLoadMoreEnabled(true);
                // A refresh always starts again from page 1 and clears the load-all flag (see
                // reLoad), so paging works again after it.
                reLoad();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When everything is loaded, no request is sent, but the load-more spinner is
                // still cleared after one second so the gesture ends.
                if (customRefreshFooterView.getLoadAll()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);
                } else {
                    // Asks for the next page without changing pageCount, because getLoadMore
                    // raises it only after a successful reply.
                    int mPage = pageCount + 1;
                    getLoadMore(mPage);
                }
            }
        });
        // 绑定屏幕滑动事件
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //scrollTaber
                if (mScrollTabHolder != null) {
                    // Passes the scroll on with this page's mPosition, so the holder can tell
                    // which page scrolled.
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem,
                            visibleItemCount, totalItemCount, mPosition);
                }
                //videoView
                int playingItemPos = mAdapter.getPlayingItemPos();
                // Only a non-negative position is treated as a playing row.
                if (playingItemPos >= 0) {
                    // The lastVisibleItem >= 0 check matters when nothing is laid out:
                    // firstVisibleItem 0 and visibleItemCount 0 give -1, and then a playing row at
                    // 0 is not stopped.
                    int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                    // Stops the video once its row leaves the window. With firstVisibleItem 3 and
                    // visibleItemCount 5, lastVisibleItem is 7, so a playing row at 2 or 8 is
                    // stopped and rows 3 to 7 keep playing.
                    if (playingItemPos < firstVisibleItem || (lastVisibleItem >= 0 && playingItemPos > lastVisibleItem))
                        mAdapter.stopVideoPlay();
                }

            }
        });

        mAdapter.setOnItemClick(new MixListViewAdapter.OnItemClick() {
            @Override
            public void onItemClick(String type, int position) {
                // Each branch opens a screen for the row at this position in list, so the position
                // must match the adapter's current list.
                Intent intent = new Intent();
                if (type.equals("article")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                } else if (type.equals("question")) {
                    L.d("TAGWW", "QuestionActivity");
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", list.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                } else if (type.equals("circle")) {
                    L.d("TAGWW", "CircleListActivity");
                    intent.setClass(mContext, CircleListActivity.class);
                    intent.putExtra("id", list.get(position).getQuanzi().getTopic_id());
                    intent.putExtra("type", "circle");
                    startActivity(intent);
                } else if (type.equals("topic")) {
                    L.d("TAGWW", "TopicListActivity");
                    intent.setClass(mContext, TopicListActivity.class);
                    intent.putExtra("fromCircle", false);
                    intent.putExtra("id", list.get(position).getTopic().getTopic_id());
                    startActivity(intent);
                } else if (type.equals("avatar")) {
                    L.d("TAGWW", "ArticleDetailActivity111111");
                    // Compares the stored uid with the row author's uid: another user's avatar
                    // opens UserFriendsActivity with isCircle set, and the user's own avatar opens
                    // UserMineActivity.
                    Object mineuid = SPUtils.get(mContext, "mineuid", "");
                    if (!mineuid.equals(list.get(position).getUser_info().getUid())) {
                        intent.setClass(mContext, UserFriendsActivity.class);
                        intent.putExtra("uid", list.get(position).getUser_info().getUid());
                        intent.putExtra("isCircle", true);
                    } else {
                        intent.setClass(mContext, UserMineActivity.class);
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void onButtonClick(String type, final int position) {
                Intent intent = new Intent();
                if (type.equals("share")) {
                    // A row with a null id is shared as a question using its content and detail,
                    // and any other row uses its title and message. The image is the first
                    // attachment thumbnail, or a fixed logo when has_attach is 1 but attachs is
                    // null, and it is empty when has_attach is not 1.
                    String posturl = list.get(position).getShare_url();
                    String title = list.get(position).getId() == null ? list.get(position).getQuestion_content() : list.get(position).getTitle();
                    String content = list.get(position).getId() == null ? list.get(position).getQuestion_detail() : list.get(position).getMessage();
                    String avatar = list.get(position).getHas_attach() == 1 ? list.get(position).getAttachs() != null ? list.get(position).getAttachs().get(0).getThumb() : "http://share.example/plug/images/share_logo.png" : "";
                    // Nothing is shared unless title, content and url are all present, and the id
                    // and share kind passed on follow the row's post_type.
                    if (title != null && content != null && posturl != null) {
                        YFUtils yfUtils = new YFUtils();
                        yfUtils.shareData(mContext, posturl, title, content, avatar, TextUtils.equals(list.get(position).getPost_type(), "question") ? list.get(position).getQuestion_id() : list.get(position).getId(), TextUtils.equals(list.get(position).getPost_type(), "question") ? "postQuestion" : "postArtical");
                    }
                } else if (type.equals("zan")) {
                    // isOk blocks a second like or unlike request for any row while one is
                    // pending. It is set back to true when the request ends, by reply or error,
                    // or when the rating is unknown.
                    if (isOk) {
                        isOk = false;
                        // A missing vote_info counts as "0", not yet liked, so "0" sends a like
                        // and "1" sends an unlike.
                        String rating = (list.get(position).getVote_info() == null) ? "0" : list.get(position).getVote_info().getRating();
                        switch (rating) {
                            case "0":
                                ActionUtils.Zan(mContext, "article", list.get(position).getId(), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        isOk = true;
                                        Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String s, int i) {
                                        if (JsonUtils.IsJSONObject(s)) {
                                            ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(s, ActionUtils.ActionItem.class);
                                            if (actionItem.getErrno() == 1) {
                                                // On errno 1 the row is updated in place instead of
                                                // being reloaded: votes "12" becomes "13" and the
                                                // rating becomes "1". getVotes must hold an integer
                                                // string for parseInt.
                                                int votes = Integer.parseInt(list.get(position).getVotes()) + 1;
                                                list.get(position).setVotes(String.valueOf(votes));
                                                VoteInfo voteInfo = new VoteInfo();
                                                voteInfo.setRating("1");
                                                list.get(position).setVote_info(voteInfo);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        // Runs even when the reply is not JSON, so the gate opens
                                        // again.
                                        isOk = true;
                                    }
                                });
                                break;
                            case "1":
                                ActionUtils.CancelZan(mContext, "article", list.get(position).getId(), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        isOk = true;
                                        Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String s, int i) {
                                        if (JsonUtils.IsJSONObject(s)) {
                                            ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(s, ActionUtils.ActionItem.class);
                                            if (actionItem.getErrno() == 1) {
                                                // The mirror of the like branch: votes "13" becomes
                                                // "12" and the rating goes back to "0".
                                                int votes = Integer.parseInt(list.get(position).getVotes()) - 1;
                                                list.get(position).setVotes(String.valueOf(votes));
                                                VoteInfo voteInfo = new VoteInfo();
                                                voteInfo.setRating("0");
                                                list.get(position).setVote_info(voteInfo);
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
                                // Any other rating only shows a message and opens the gate again
                                // without a request.
                                Toast.makeText(mContext, R.string.circle_xu_ed, Toast.LENGTH_SHORT).show();
                                isOk = true;
                                break;
                        }
                    }
                } else if (type.equals("comment")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                } else if (type.equals("thanks")) {
                    // A null thanks_status counts as "0", and only that state sends a request;
                    // otherwise the row is already thanked and a message is shown.
                    String thanks_status = list.get(position).getThanks_status() == null ? "0" : list.get(position).getThanks_status();
                    if (thanks_status.equals("0")) {
                        ActionUtils.Thanks(mContext, "question", list.get(position).getQuestion_id(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                if (JsonUtils.IsJSONObject(s)) {
                                    ResultInfo resultInfo = JsonUtils.parseJSONObject(s, ResultInfo.class);
                                    if (resultInfo.getErrno() == 1) {
                                        // On success the count is raised locally, for example "4"
                                        // to "5", and the status is set to "1" so a second tap
                                        // only shows the message.
                                        int thanks_count = Integer.parseInt(list.get(position).getThanks_count()) + 1;
                                        list.get(position).setThanks_count(String.valueOf(thanks_count));
                                        list.get(position).setThanks_status("1");
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(mContext, resultInfo.getErr(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(mContext, R.string.circle_thanks_ed, Toast.LENGTH_SHORT).show();
                    }
                } else if (type.equals("reply")) {
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", list.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Loads the list again from page 1, resetting paging.
     */
    public void reLoad() {
        // pageCount is reset before the request because getArticleQuestion reads it for the page
        // parameter. Clearing load-all lets load-more request pages again.
        pageCount = 1;
        customRefreshFooterView.setLoadAll(false);
        getArticleQuestion();
    }

    /* 圈子文章提问数据加载 */
    private void getArticleQuestion() {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("sort_type", sortType);
        // A null type is sent as an empty string rather than left out.
        params.put("type", type == null ? "" : type);
        // Uses the current pageCount. A pull-to-refresh, reLoad and the empty-view tap have
        // already reset it to 1.
        params.put("page", pageCount + "");
        // The access token is added only for a logged-in user; otherwise the request goes without
        // it.
        if (new YFUtils().isLogin())
            params.put("access_token", new YFUtils().getAuthToken());
        L.d("TAGCESHI", "id=" + topicId);
        L.d("TAGCESHI", "sort_type=" + sortType);
        L.d("TAGCESHI", "type=" + type);
        L.d("TAGCESHI", "page=" + pageCount);
        HttpUtils.get(ConstantEntity.get_circle_article_question_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On a network error only the refresh spinner stops, and the list and the empty
                // view stay as they were.
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String s, int i) {
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(s)) {
                    root = JsonUtils.parseJSONObject(s, ArticleQuestionRoot.class);
                    if (root.getErrno() == 1) {
                        // Marks the first load as done, so later lazyLoad calls return early.
                        isLoaded = true;
                        total_rows = root.getRsm().getTotal_rows();
                        // A total below one page means no next page: 7 rows marks everything
                        // loaded, while 25 rows leaves load-more on.
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        // The page-1 rows become the list that load-more later appends to.
                        list = root.getRsm().getRows();
                        // An empty first page shows the empty view and hides the swipe layout, and
                        // tapping the empty view calls reLoad.
                        if (list.size() <= 0) {
                            searchReturnNull.setVisibility(View.VISIBLE);
                            swipeToLoad.setVisibility(View.GONE);
                        } else {
                            searchReturnNull.setVisibility(View.GONE);
                            swipeToLoad.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A reply whose errno is not 1 also shows the empty view, along with the
                        // server's message.
                        searchReturnNull.setVisibility(View.VISIBLE);
                        swipeToLoad.setVisibility(View.GONE);
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void getLoadMore(final int p) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("sort_type", sortType);
        params.put("type", type == null ? "" : type);
        // Sends the requested page p, while pageCount keeps the last loaded page until this reply
        // succeeds.
        params.put("page", p + "");
        if (new YFUtils().isLogin())
            params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.get_circle_article_question_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String s, int i) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(s)) {
                    ArticleQuestionRoot articleQuestionRoot = JsonUtils.parseJSONObject(s, ArticleQuestionRoot.class);
                    if (articleQuestionRoot.getErrno() == 1) {
                        // Worked example: pageCount 2 asks for page 3, success makes it 3, and
                        // with 25 total rows 3 * 10 = 30 >= 25 marks everything loaded. With 31
                        // rows load-more stays on.
                        pageCount++;
                        total_rows = articleQuestionRoot.getRsm().getTotal_rows();
                        if (pageCount * pageSize >= total_rows) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        ArrayList<MixListInfo> list2 = articleQuestionRoot.getRsm().getRows();
                        // The list is null if no page-1 load has succeeded yet, so paging starts
                        // from an empty list.
                        if (list == null)
                            list = new ArrayList<>();
                        list.addAll(list2);
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // On failure pageCount stays as it was, so the next load-more asks for the
                        // same page.
                        Toast.makeText(mContext, articleQuestionRoot.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    @Override
    protected void lazyLoad() {
        // Loads only when the page is visible, the view is prepared and nothing has loaded yet. A
        // successful getArticleQuestion sets isLoaded, so at most one first load happens here.
        if (!isVisible || !isPrepared || isLoaded)
            return;
        else
            getArticleQuestion();

    }
}
