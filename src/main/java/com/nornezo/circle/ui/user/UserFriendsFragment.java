/*
 * Shows a user's mixed feed of articles, questions, answers, circles and topics as a paged list
 * fetched over HTTP, with pull-to-refresh, load-more, and taps that open detail screens or send
 * thanks and like requests. newInstance stores position, uid and type as arguments; onCreateView
 * finds the views, and onViewCreated reads the arguments, builds the adapter, binds listeners and
 * calls lazyLoad. getArticleQuestion fetches page pageCount and replaces list, while getLoadMore
 * appends the next page. Both share list, pageCount, total_rows and the footer's load-all flag.
 * Like and thanks results are written back into list entries, and the adapter is then told to
 * redraw.
 */
package com.nornezo.circle.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.UserFriendsListAdapter;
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

/**
 * mListView, mPosition, mScrollTabHolder, isVisible, isPrepared and isLoaded are not declared
 * here; they come from ListViewFragment and are set or read below.
 */
public class UserFriendsFragment extends ListViewFragment {

    private Context mContext;
    private UserFriendsListAdapter mAdapter;
    private SwipeToLoadLayout swipeToLoad;
    private OffsetHeaderView swipeHeader;
    private CustomRefreshFooterView customRefreshFooterView;
    private LinearLayout searchReturnNull;

    /**
     * Holds the last page-one response parsed by getArticleQuestion; getLoadMore parses into a
     * local of the same name, so later pages never replace this field.
     */
    private UserMixRoot root;
    /**
     * Stays null until the first successful page-one load; the load-more listener checks it for
     * null to choose between a first load and a next-page load. The same list is handed to the
     * adapter and later pages are appended to it in place.
     */
    private ArrayList<UserMixRoot.UserMixChildItem> list;

    /**
     * Server-reported total row count, used to decide when the footer should mark everything as
     * loaded.
     */
    private int total_rows;
    /**
     * Number of the last page loaded successfully, starting at 1; sent as the page parameter by
     * getArticleQuestion.
     */
    private int pageCount = 1;
    /**
     * Sent as per_page, and also used in both load-all tests, so it must match the page size the
     * server actually uses.
     */
    private int pageSize = 10;

    /**
     * type is sent to the server as action_type. In the click callbacks a parameter also named
     * type hides this field and means the kind of the tapped item.
     */
    private String uid, type;

    /**
     * Values go into the arguments Bundle rather than fields so they survive fragment re-creation;
     * onViewCreated reads them back under the same keys.
     */
    public static UserFriendsFragment newInstance(int position, String uid, String action_type) {
        UserFriendsFragment f = new UserFriendsFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putString("uid", uid);
        b.putString("type", action_type);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide swipe_target, swipeToLoad, swipe_refresh_header,
        // search_return_null and swipe_load_more_footer, or the casts below will have nothing to
        // bind.
        View v = inflater.inflate(R.layout.user_friends_page, container, false);
        mListView = (ListView) v.findViewById(R.id.swipe_target);
        swipeToLoad = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoad);
        swipeHeader = (OffsetHeaderView) v.findViewById(R.id.swipe_refresh_header);
        searchReturnNull = (LinearLayout) v.findViewById(R.id.search_return_null);
        // mContext is used for the adapter, toasts and intents; getActivity returns null if the
        // fragment is not attached.
        mContext = getActivity();

        // The placeholder is inflated with the list as parent for layout params only, since
        // attachToRoot is false. Its TextView is handed to the refresh header, and the view itself
        // is added as the list's first row.
        final View header = inflater.inflate(R.layout.userheader_placeholder, mListView, false);
        swipeHeader.setTextView((TextView)header.findViewById(R.id.placeholder_tv));

        customRefreshFooterView = (CustomRefreshFooterView) v.findViewById(R.id.swipe_load_more_footer);
        // Added here, before onViewCreated sets the adapter, because older ListView versions only
        // accept header views before an adapter is set.
        mListView.addHeaderView(header);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getArguments is null unless the fragment was built through newInstance, so these reads
        // depend on that factory.
        mPosition = getArguments().getInt("position");
        uid = getArguments().getString("uid");
        type = getArguments().getString("type");

        mAdapter = new UserFriendsListAdapter(mContext);
        mAdapter.setShowHide(true, true);
        mListView.setAdapter(mAdapter);
        // A height of 0 and a fully transparent drawable leave no visible separator between rows.
        mListView.setDividerHeight(0);
        mListView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));

        bindListeners();

        // isPrepared is set only after the adapter and listeners exist, so lazyLoad cannot start a
        // fetch whose callbacks would touch unbound views.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any video the adapter is playing so it does not keep running while the fragment is
        // paused.
        mAdapter.stopVideoPlay();
    }

    /**
     * Wires the empty view, refresh, load-more, scroll and adapter click callbacks. It must run
     * after mAdapter is created, because the last call registers on it.
     */
    private void bindListeners() {
        // 点击刷新
        searchReturnNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with whatever pageCount currently holds; it is not reset here.
                getArticleQuestion();
            }
        });

        //下拉刷新
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more, clears the all-loaded flag and resets to page 1 before
                // fetching, because getArticleQuestion reads pageCount and replaces the list.
                swipeToLoad.setLoadMoreEnabled(true);
                customRefreshFooterView.setLoadAll(false);
                pageCount = 1;
                getArticleQuestion();
            }
        });

        //上拉加载更多
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When everything is loaded, no request is made; the load-more indicator is
                // dismissed after 1000 ms on the current thread's looper.
                if(customRefreshFooterView.getLoadAll()){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);
                } else if (list == null) {
                    // A null list means no page-one load has succeeded yet, so the load-more
                    // indicator is stopped and a fresh first-page load is started instead.
                    swipeToLoad.setLoadingMore(false);
                    getArticleQuestion();
                } else {
                    // The next page number is computed without touching pageCount; getLoadMore
                    // advances pageCount only on success, so a failed attempt retries the same
                    // page.
                    int pageCountMore = pageCount + 1;
                    getLoadMore(pageCountMore);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Forwards every scroll with this page's mPosition so the holder can tell which
                // page scrolled.
                if (mScrollTabHolder != null)
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
                // A negative value means nothing is playing; only a playing item is checked
                // against the visible range.
                int playingItem = mAdapter.getPlayingItemPos();
                if (playingItem >= 0) {
                    // lastVisibleItem is the last visible row. With firstVisibleItem 3 and
                    // visibleItemCount 4 it is 6, so a playing item at 2 or at 7 is stopped
                    // while one at 6 keeps playing.
                    int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                    // 只有大于lastVisibleItem时才可关闭
                    if (playingItem < firstVisibleItem || (lastVisibleItem >= 0 && playingItem > lastVisibleItem)) {
                        // When no rows are visible, first 0 and count 0, lastVisibleItem is -1 and
                        // the second test is skipped, so an empty layout pass does not stop
                        // playback.
                        mAdapter.stopVideoPlay();
                    }
                }
            }
        });

        //点击事件
        mAdapter.setOnItemClick(new UserFriendsListAdapter.OnItemClick() {
            // position indexes list directly, so the adapter must report data indexes. A kind
            // other than the five handled ones does nothing and the intent is dropped.
            @Override
            public void onItemClick(String type, int position) {
                Intent intent = new Intent();
                if (type.equals("article")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", list.get(position).getArticle_info().getId());
                    startActivity(intent);
                } else if (type.equals("question")) {
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", list.get(position).getQuestion_info().getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                } else if (type.equals("answer")) {
                    // Answers open the reply screen, which needs both the answer's and its
                    // question's id and text, so these rows must carry both parts.
                    intent.setClass(mContext, ReplyDetailActivity.class);
                    intent.putExtra("id", list.get(position).getAnswer_info().getAnswer_id());
                    intent.putExtra("question_id", list.get(position).getQuestion_info().getQuestion_id());
                    intent.putExtra("question_name", list.get(position).getQuestion_info().getQuestion_content());
                    intent.putExtra("answer_content", list.get(position).getAnswer_info().getAnswer_content());
                    startActivity(intent);
                } else if (type.equals("circle")) {
                    intent.setClass(mContext, CircleListActivity.class);
                    // Circles pass the circle info's topic id along with the fixed type "circle"
                    // for the target screen.
                    intent.putExtra("id", list.get(position).getCircle_info().getTopic_id());
                    intent.putExtra("type", "circle");
                    startActivity(intent);
                } else if (type.equals("topic")) {
                    intent.setClass(mContext, TopicListActivity.class);
                    intent.putExtra("fromCircle", false);
                    intent.putExtra("id", list.get(position).getTopic_info().getTopic_id());
                    startActivity(intent);
                }
            }

            @Override
            public void onButtonClick(String action, String type, int position) {
                Intent intent = new Intent();
                if (action.equals("share")) {
                    // Any kind other than article or question falls into the answer branch. There,
                    // the answer text becomes the title and the question text becomes the content.
                    String shareUrl = list.get(position).getShare_url();
                    String title = "";
                    String content = "";
                    String image = "";
                    if (type.equals("article")) {
                        title = list.get(position).getArticle_info().getTitle();
                        content = list.get(position).getArticle_info().getMessage();
                        // The first attachment's thumbnail is used only when has_attach is 1 and
                        // the attachment list exists; otherwise a fixed logo image is used.
                        if (list.get(position).getArticle_info().getHas_attach() == 1 && list.get(position).getArticle_info().getAttachs() != null) {
                            image = list.get(position).getArticle_info().getAttachs().get(0).getThumb();
                        } else {
                            image = "http://share.example/plug/images/share_logo.png";
                        }
                    } else if (type.equals("question")) {
                        title = list.get(position).getQuestion_info().getQuestion_content();
                        content = list.get(position).getQuestion_info().getQuestion_detail();
                        if (list.get(position).getQuestion_info().getHas_attach() == 1 && list.get(position).getQuestion_info().getAttachs() != null) {
                            image = list.get(position).getQuestion_info().getAttachs().get(0).getThumb();
                        } else {
                            image = "http://share.example/plug/images/share_logo.png";
                        }
                    } else {
                        title = list.get(position).getAnswer_info().getAnswer_content();
                        content = list.get(position).getQuestion_info().getQuestion_content();
                        if (list.get(position).getAnswer_info().getHas_attach() == 1 && list.get(position).getAnswer_info().getAttachs() != null) {
                            image = list.get(position).getAnswer_info().getAttachs().get(0).getThumb();
                        } else {
                            image = "http://share.example/plug/images/share_logo.png";
                        }
                    }
                    // image is always set by the branches above, so only title, content and
                    // shareUrl are checked before sharing.
                    if (title != null && content != null && shareUrl != null) {
                        new YFUtils().shareData(mContext, shareUrl, title, content, image);
                    }
                } else if (action.equals("thanks")) {
                    // A null thanks status counts as "0". Only "0" sends a request; any other
                    // value shows the already-thanked toast.
                    String flag = list.get(position).getQuestion_info().getThanks_status() == null ? "0" : list.get(position).getQuestion_info().getThanks_status();
                    if (flag.equals("0")) {
                        ActionUtils.Thanks(mContext, "question", list.get(position).getQuestion_info().getQuestion_id(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (JsonUtils.IsJSONObject(response)) {
                                    ResultInfo ret = JsonUtils.parseJSONObject(response, ResultInfo.class);
                                    // errno 1 is the success code in every response handled here.
                                    // A thanks_count of "4" becomes "5", and the status flips to
                                    // "1" so a second tap shows the toast instead.
                                    if (ret.getErrno() == 1) {
                                        int thanks_temp = Integer.parseInt(list.get(position).getQuestion_info().getThanks_count()) + 1;
                                        list.get(position).getQuestion_info().setThanks_count(String.valueOf(thanks_temp));
                                        list.get(position).getQuestion_info().setThanks_status("1");
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(mContext, ret.getErr(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(mContext, R.string.circle_thanks_ed, Toast.LENGTH_SHORT).show();
                    }
                } else if (action.equals("reply")) {
                    // Opens the question screen with show set to true, the same as tapping a
                    // question row.
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", list.get(position).getQuestion_info().getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                } else if (action.equals("comment")) {
                    // Articles open the article screen; any other kind is treated as an answer and
                    // opens the reply screen.
                    if (type.equals("article")) {
                        intent.setClass(mContext, ArticleDetailActivity.class);
                        intent.putExtra("id", list.get(position).getArticle_info().getId());
                        startActivity(intent);
                    } else {
                        intent.setClass(mContext, ReplyDetailActivity.class);
                        intent.putExtra("id", list.get(position).getAnswer_info().getAnswer_id());
                        intent.putExtra("question_id", list.get(position).getQuestion_info().getQuestion_id());
                        intent.putExtra("question_name", list.get(position).getQuestion_info().getQuestion_content());
                        intent.putExtra("answer_content", list.get(position).getAnswer_info().getAnswer_content());
                        startActivity(intent);
                    }
                } else if (action.equals("zan")) {
                    if (type.equals("article")) {
                        // A null agree status counts as "0": "0" sends a like, "1" sends a cancel,
                        // and any other value only shows a toast.
                        String val = list.get(position).getArticle_info().getAgree_status() == null ? "0" : list.get(position).getArticle_info().getAgree_status();
                        if (val.equals("0")) {
                            ActionUtils.Zan(mContext, "article", list.get(position).getArticle_info().getId(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (JsonUtils.IsJSONObject(response)) {
                                        ActionUtils.ActionItem ret = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                        if(ret.getErrno() == 1){
                                            // On success an agree_count of "7" becomes "8" with
                                            // status "1"; the cancel branch below turns "8" back
                                            // to "7" with status "0".
                                            int zan_temp = Integer.parseInt(list.get(position).getArticle_info().getAgree_count()) + 1;
                                            list.get(position).getArticle_info().setAgree_count(String.valueOf(zan_temp));
                                            list.get(position).getArticle_info().setAgree_status("1");
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(mContext, ret.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        } else if (val.equals("1")) {
                            ActionUtils.CancelZan(mContext, "article", list.get(position).getArticle_info().getId(),new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (JsonUtils.IsJSONObject(response)) {
                                        ActionUtils.ActionItem ret = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                        if(ret.getErrno() == 1){
                                            int zan_temp = Integer.parseInt(list.get(position).getArticle_info().getAgree_count()) - 1;
                                            list.get(position).getArticle_info().setAgree_count(String.valueOf(zan_temp));
                                            list.get(position).getArticle_info().setAgree_status("0");
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(mContext, ret.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(mContext, R.string.circle_xu_ed, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Non-article items like or unlike the answer, sent to the server as
                        // target "reply" with the answer id.
                        String val = list.get(position).getAnswer_info().getAgree_status() == null ? "0" : list.get(position).getAnswer_info().getAgree_status();
                        if (val.equals("0")) {
                            ActionUtils.Zan(mContext, "reply", list.get(position).getAnswer_info().getAnswer_id(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (JsonUtils.IsJSONObject(response)) {
                                        ActionUtils.ActionItem ret = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                        if(ret.getErrno() == 1){
                                            int zan_temp = Integer.parseInt(list.get(position).getAnswer_info().getAgree_count()) + 1;
                                            list.get(position).getAnswer_info().setAgree_count(String.valueOf(zan_temp));
                                            list.get(position).getAnswer_info().setAgree_status("1");
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(mContext, ret.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        } else if (val.equals("1")) {
                            ActionUtils.CancelZan(mContext, "reply", list.get(position).getAnswer_info().getAnswer_id(),new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (JsonUtils.IsJSONObject(response)) {
                                        ActionUtils.ActionItem ret = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                        if(ret.getErrno() == 1){
                                            int zan_temp = Integer.parseInt(list.get(position).getAnswer_info().getAgree_count()) - 1;
                                            list.get(position).getAnswer_info().setAgree_count(String.valueOf(zan_temp));
                                            list.get(position).getAnswer_info().setAgree_status("0");
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(mContext, ret.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(mContext, R.string.circle_xu_ed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads page pageCount and replaces list with the result. It shows the refresh indicator
     * first, and both callbacks clear it.
     */
    private void getArticleQuestion() {
        swipeToLoad.setRefreshing(true);
        Map<String, String> map = new HashMap<>();
        map.put("action_type", type);
        //帖子列表用户主页的id
        map.put("uid", uid);
        map.put("page", "" + pageCount);
        map.put("per_page", "" + pageSize);
        // access_token is added only for a logged-in user; otherwise the request goes out without
        // it.
        if (new YFUtils().isLogin()) {
            map.put("access_token", new YFUtils().getAuthToken());
        }
        HttpUtils.get(ConstantEntity.get_friend_aq_list_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // The indicator is cleared before parsing; a response that is not a JSON object is
                // otherwise ignored.
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)) {
                    root = JsonUtils.parseJSONObject(response, UserMixRoot.class);
                    if (root.getErrno() == 1) {
                        // isLoaded is set only on success, so a failed first load lets a later
                        // lazyLoad call try again.
                        isLoaded = true;
                        total_rows = root.getRsm().getTotal_rows();
                        // A total below one page marks everything loaded: 7 rows with pageSize 10.
                        // With exactly 10 rows the flag stays false, and the next load-more asks
                        // for page 2, where 2 × 10 ≥ 10 sets it.
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        list = root.getRsm().getRows();
                        // An empty result hides the swipe layout and shows the empty view, whose
                        // click handler reloads.
                        if(list.size() <= 0){
                            searchReturnNull.setVisibility(View.VISIBLE);
                            swipeToLoad.setVisibility(View.GONE);
                        }else {
                            searchReturnNull.setVisibility(View.GONE);
                            swipeToLoad.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A non-success errno also swaps in the empty view and shows the server's
                        // error text.
                        searchReturnNull.setVisibility(View.VISIBLE);
                        swipeToLoad.setVisibility(View.GONE);
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches page page_count and appends it to list. Unlike getArticleQuestion it leaves the
     * refresh indicator and the empty view alone; both callbacks only end the load-more state.
     */
    private void getLoadMore(int page_count) {
        Map<String, String> map = new HashMap<>();
        map.put("action_type", type);
        map.put("uid", uid);
        map.put("page", "" + page_count);
        map.put("per_page", "" + pageSize);
        if (new YFUtils().isLogin()) {
            map.put("access_token", new YFUtils().getAuthToken());
        }
        HttpUtils.get(ConstantEntity.get_friend_aq_list_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    UserMixRoot root = JsonUtils.parseJSONObject(response, UserMixRoot.class);
                    if (root.getErrno() == 1) {
                        // pageCount advances only here, after a successful response, so it always
                        // names the last page actually appended.
                        pageCount++;
                        total_rows = root.getRsm().getTotal_rows();
                        // The footer is marked fully loaded once the pages loaded cover the
                        // server's total_rows, for example 25 rows after page 3. The test uses the
                        // total, not the size of this page.
                        if (pageCount * pageSize >= total_rows) {
                            //已经加载完成
                            customRefreshFooterView.setLoadAll(true);
                        }
                        ArrayList<UserMixRoot.UserMixChildItem> rows = root.getRsm().getRows();
                        // Rows are appended to the same list the adapter already holds, so
                        // existing positions used by the click handlers stay valid.
                        list.addAll(rows);
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // On a non-success errno nothing is appended and pageCount is unchanged.
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        if (isVisible && isPrepared && !isLoaded) {
            getArticleQuestion();
        }
    }
}
