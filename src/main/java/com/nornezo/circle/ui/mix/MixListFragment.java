/*
 * Shows one category's mixed feed of articles and questions as a paged list, with pull-to-refresh
 * and load-more. The factory puts the category id and sort type into the arguments. The view setup
 * reads them back and then starts the first page load, which runs only once the lazy-loading flags
 * allow it. getArticleQuestion replaces the shared item list with one page, and getLoadMore
 * appends the next page to it. The same list backs the adapter and is indexed by position in every
 * click handler, so a like or a thanks edits an entry in place and then redraws the list.
 */
package com.nornezo.circle.ui.mix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.player.view.GalnefenVideoView;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.inter.LazyFragment;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.layout.VerticalItemDecoration;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.SPUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.MixRecyclerViewAdapter;
import com.nornezo.circle.ui.article.ArticleDetailActivity;
import com.nornezo.circle.ui.bean.ArticleQuestionRoot;
import com.nornezo.circle.ui.bean.MixListInfo;
import com.nornezo.circle.ui.bean.ResultInfo;
import com.nornezo.circle.ui.bean.VoteInfo;
import com.nornezo.circle.ui.circle.CircleListActivity;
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
 * Paging state lives in pageCount, the last page merged into the list, and in the footer's
 * load-all flag. A refresh resets both, and a successful load-more moves them forward.
 */
public class MixListFragment extends LazyFragment {


    private Context mContext;

    RecyclerView mRecyclerview;

    SwipeToLoadLayout swipeToLoad;
    private CustomRefreshFooterView customRefreshFooterView;
    LinearLayout searchReturnNull;
    private MixRecyclerViewAdapter mAdapter;

    /**
     * Holds null until the first page reply succeeds; after that it is the same object handed to
     * the adapter, so click positions from the adapter index straight into it.
     */
    private ArrayList<MixListInfo> list;
    private String id_2;
    private String type;
    private int pageCount = 1;
    private int pageSize = 10;

    /**
     * Only getArticleQuestion writes this field; getLoadMore parses into a local of the same name
     * and leaves it unchanged.
     */
    private ArticleQuestionRoot root;
    private int total_rows;

    /**
     * Guards the vote button so only one vote or unvote request runs at a time. It is set to false
     * before the request and back to true on error or on any reply.
     */
    boolean isOk = true;


    /**
     * The two values travel in the arguments bundle under the keys "id" and "type", which
     * onViewCreated reads back; category and sort order are therefore fixed for the life of the
     * fragment.
     */
    public static MixListFragment newInstance(String id_d, String sort_type) {
        MixListFragment fragment = new MixListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id_d);
        bundle.putString("type", sort_type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swpieload_page, container, false);
        swipeToLoad = view.findViewById(R.id.swipeToLoad);
        mRecyclerview = view.findViewById(R.id.swipe_target);
        customRefreshFooterView = view.findViewById(R.id.swipe_load_more_footer);
        searchReturnNull = view.findViewById(R.id.search_return_null);
        // Taken from the hosting activity, so every Toast, Intent and adapter here depends on the
        // fragment being attached.
        mContext = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getArguments() is assumed to be set, which holds when the fragment is built through
        // newInstance.
        id_2 = getArguments().getString("id");
        type = getArguments().getString("type");
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerview.addItemDecoration(new VerticalItemDecoration(Color.parseColor("#f8f8f8"), 20));
        mAdapter = new MixRecyclerViewAdapter(mContext);
        mAdapter.setShowHide(true, true);
        mRecyclerview.setAdapter(mAdapter);
        bindListeners();
        // Setting isPrepared before lazyLoad means the first fetch can start here if the page is
        // already visible; otherwise it waits for the inherited visibility path to call lazyLoad.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any inline video so playback does not carry on while the screen is paused.
        mAdapter.stopVideoPlay();
    }

    private void bindListeners() {
        // Rows can scroll off with a video still loaded; this hook frees the player for a detached
        // row.
        mRecyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                GalnefenVideoView galnefenVideoView = view.findViewById(R.id.galnefen_video_view);
                if (galnefenVideoView != null && galnefenVideoView.getVisibility() == View.VISIBLE) {
                    // A full-screen player is left alone, because releasing it would end playback
                    // the user is still watching.
                    if (!galnefenVideoView.isFullScreen()) {
                        galnefenVideoView.release();
                    }
                }
            }
        });

        searchReturnNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state view doubles as a retry button. It requests the page in
                // pageCount again, using the current sort and category.
                getArticleQuestion();
            }
        });

        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more, pageCount and the load-all flag are all reset before the request, so
                // a refresh after reaching the end starts paging again from page 1.
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount = 1;
                customRefreshFooterView.setLoadAll(false);
                getArticleQuestion();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When every row is already loaded, no request is made; the footer spinner is
                // stopped after one second so the gesture still gets visible feedback.
                if (customRefreshFooterView.getLoadAll()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);
                } else {
                    // The next page is pageCount + 1, but pageCount itself only advances inside a
                    // successful load-more reply, so a failed request is retried for the same page
                    // next time.
                    int page = 1 + pageCount;
                    getLoadMore(page);
                }
            }
        });
        mAdapter.setOnItemClick(new MixRecyclerViewAdapter.OnItemClick() {
            @Override
            public void onItemClick(String type, int postion) {
                Intent intent = new Intent();
                // The type string chosen by the adapter decides the target screen. Articles pass
                // getId(), while questions and answers pass getQuestion_id(). Circles and topics
                // pass the nested topic id, and any other type does nothing.
                if (type.equals("article")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", list.get(postion).getId());
                    startActivity(intent);
                } else if (type.equals("question")) {
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", list.get(postion).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                } else if (type.equals("circle")) {
                    intent.setClass(mContext, CircleListActivity.class);
                    intent.putExtra("id", list.get(postion).getQuanzi().getTopic_id());
                    intent.putExtra("type", "circle");
                    startActivity(intent);
                } else if (type.equals("topic")) {
                    intent.setClass(mContext, TopicListActivity.class);
                    intent.putExtra("fromCircle", false);
                    intent.putExtra("id", list.get(postion).getTopic().getTopic_id());
                    startActivity(intent);
                } else if (type.equals("avatar")) {

                    // The stored "mineuid" defaults to "", so a user who is not logged in never
                    // matches and always opens the other-user profile; the own-profile screen gets
                    // no extras.
                    if (SPUtils.get(mContext, "mineuid", "").equals(list.get(postion).getUser_info().getUid())) {
                        intent.setClass(mContext, UserMineActivity.class);
                    } else {
                        intent.setClass(mContext, UserFriendsActivity.class);
                        intent.putExtra("uid", list.get(postion).getUser_info().getUid());
                        intent.putExtra("isCircle", true);
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void onButtonClick(String type, int postion) {
                Intent intent = new Intent();
                if (type.equals("share")) {
                    /*分享功能*/
                    String share_url = list.get(postion).getShare_url();
                    // An entry with a null id is treated as a question and shares its question
                    // text; otherwise the article title and message are used.
                    String title = list.get(postion).getId() == null ? list.get(postion).getQuestion_content() : list.get(postion).getTitle();
                    String detail = list.get(postion).getId() == null ? list.get(postion).getQuestion_detail() : list.get(postion).getMessage();
                    // Uses the first attachment thumbnail when has_attach is 1 and attachments
                    // exist, the fixed logo URL when has_attach is 1 with no attachment list, and
                    // an empty string for anything else.
                    String imageurl = list.get(postion).getHas_attach() == 1 ? list.get(postion).getAttachs() != null ? list.get(postion).getAttachs().get(0).getThumb() : "http://share.example/plug/images/share_logo.png" : "";
                    // Sharing is skipped silently if any of the title, detail or URL is missing.
                    if (title != null && detail != null && share_url != null) {
                        new YFUtils().shareData(mContext, share_url, title, detail, imageurl);
                    }
                } else if (type.equals("zan")) {
                    if (isOk) {
                        isOk = false;
                        // A missing vote_info counts as "0" (not voted), so such an entry goes
                        // down the voting path.
                        String vote_type = list.get(postion).getVote_info() == null ? "0" : list.get(postion).getVote_info().getRating();
                        // Only "0" and "1" send a request; any other rating shows the
                        // already-voted message. isOk is restored there at once, since no callback
                        // will do it.
                        switch (vote_type) {
                            case "0":
                                /*未投票的情况*/
                                ActionUtils.Zan(mContext, "article", list.get(postion).getId(), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        isOk = true;
                                        Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (JsonUtils.IsJSONObject(response)) {
                                            ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                            if (item.getErrno() == 1) {
                                                // Votes are kept as a string and parsed here; for
                                                // example "5" becomes "6" and the rating becomes
                                                // "1", so the next tap goes to the cancel branch.
                                                int votes = Integer.parseInt(list.get(postion).getVotes()) + 1;
                                                list.get(postion).setVotes(String.valueOf(votes));
                                                VoteInfo info = new VoteInfo();
                                                info.setRating("1");
                                                list.get(postion).setVote_info(info);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        // Reset after any reply, including a non-JSON body, so the
                                        // button never stays locked; a non-JSON reply leaves the
                                        // counts unchanged.
                                        isOk = true;
                                    }
                                });
                                break;
                            default:
                                Toast.makeText(mContext, R.string.circle_xu_ed, Toast.LENGTH_SHORT).show();
                                isOk = true;
                                break;
                            case "1":
                                // The mirror of the voting path: on success "6" would go back to
                                // "5" and the rating to "0".
                                ActionUtils.CancelZan(mContext, "article", list.get(postion).getId(), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        isOk = true;
                                        Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (JsonUtils.IsJSONObject(response)) {
                                            ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                            if (item.getErrno() == 1) {
                                                int votes = Integer.parseInt(list.get(postion).getVotes()) - 1;
                                                list.get(postion).setVotes(String.valueOf(votes));
                                                VoteInfo info = new VoteInfo();
                                                info.setRating("0");
                                                list.get(postion).setVote_info(info);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        isOk = true;
                                    }
                                });
                                break;
                        }
                    }
                } else if (type.equals("comment")) {
                    /*评论*/
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", list.get(postion).getId());
                    startActivity(intent);
                } else if (type.equals("thanks")) {
                    /*感谢*/
                    String thanks_status = list.get(postion).getThanks_status() == null ? "0" : list.get(postion).getThanks_status();
                    if (thanks_status.equals("0")) {
                        ActionUtils.Thanks(mContext, "question", list.get(postion).getQuestion_id(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (JsonUtils.IsJSONObject(response)) {
                                    ResultInfo info = JsonUtils.parseJSONObject(response, ResultInfo.class);
                                    if (info.getErrno() == 1) {
                                        // On success the count string is bumped by one, for
                                        // example "2" to "3". The status becomes "1", and later
                                        // taps then only show the already-thanked message.
                                        int thanks = Integer.parseInt(list.get(postion).getThanks_count()) + 1;
                                        list.get(postion).setThanks_count(String.valueOf(thanks));
                                        list.get(postion).setThanks_status("1");
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(mContext, info.getErr(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(mContext, R.string.circle_thanks_ed, Toast.LENGTH_SHORT).show();
                    }
                } else if (type.equals("reply")) {
                    /*回答*/
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", list.get(postion).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                }
            }

            @Override
            public void onImageClick(ArrayList<String> list, int postion) {
                new YFUtils().jumpToViewPicture(mContext, list, postion);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Returns early unless the page is visible, the views are ready and no successful load has
        // happened yet. isLoaded becomes true only after a first-page reply with errno 1, so a
        // failed or empty-error load is tried again the next time this runs.
        if (!isVisible || !isPrepared || isLoaded) {
            return;
        }
        getArticleQuestion();

    }

    /**
     * 获取问答列表
     */
    private void getArticleQuestion() {
        // The spinner is shown by code as well, so the retry tap and lazy load look the same as a
        // pull-to-refresh; every callback path turns it off again.
        swipeToLoad.setRefreshing(true);
        Map<String, String> params = new HashMap<>();
        params.put("category_id", id_2);
        params.put("sort_type", type);
        params.put("page", "" + pageCount);
        params.put("per_page", "" + pageSize);
        // The access token is added only when logged in, so anonymous users still get the public
        // feed.
        if (new YFUtils().isLogin()) {
            params.put("access_token", new YFUtils().getAuthToken());
        }
        HttpUtils.get(ConstantEntity.get_mix_article_question_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)) {
                    root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (root.getErrno() == 1) {
                        isLoaded = true;
                        total_rows = root.getRsm().getTotal_rows();
                        // On the first page, a total smaller than one page means nothing more
                        // exists; for example 7 rows with pageSize 10 marks the footer as fully
                        // loaded.
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        // The whole list is replaced rather than merged, which is what makes a
                        // refresh drop the rows from later pages.
                        list = root.getRsm().getRows();
                        // An empty result hides the list and shows the tappable empty view, which
                        // is the only way to retry from that state.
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
                        // A server error takes the same empty-view path, plus a toast with the
                        // server's message. A network error or a non-JSON reply only stops the
                        // spinner and leaves the current view as it was.
                        searchReturnNull.setVisibility(View.VISIBLE);
                        swipeToLoad.setVisibility(View.GONE);
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * 加载更多
     *
     * @param sort_number
     */

    private void getLoadMore(int sort_number) {
        // Builds the same query as the first-page load, except that the page number is supplied by
        // the caller.
        Map<String, String> params = new HashMap<>();
        params.put("category_id", id_2);
        params.put("sort_type", type);
        params.put("page", "" + sort_number);
        params.put("per_page", "" + pageSize);
        if (new YFUtils().isLogin()) {
            params.put("access_token", new YFUtils().getAuthToken());
        }
        HttpUtils.get(ConstantEntity.get_mix_article_question_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    ArticleQuestionRoot root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (root.getErrno() == 1) {
                        // pageCount advances only here, once the page has arrived, so it always
                        // matches the number of pages merged into the list.
                        pageCount = pageCount + 1;
                        total_rows = root.getRsm().getTotal_rows();
                        // End-of-data check. With pageCount 3, pageSize 10 and total_rows 28, 30
                        // >= 28 marks everything as loaded and later load-more gestures are not
                        // sent.
                        if (pageCount * pageSize >= total_rows) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        ArrayList<MixListInfo> list_next = root.getRsm().getRows();
                        // Appending needs list to be non-null, which holds only after a successful
                        // first-page load. The new rows share the adapter's list, so positions
                        // from earlier pages keep their meaning.
                        list.addAll(list_next);
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // On a server error the page counter stays put and the existing rows are
                        // kept, so the next load-more asks for the same page again.
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


}
