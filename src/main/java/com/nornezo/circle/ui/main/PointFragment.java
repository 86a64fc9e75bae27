/*
 * Shows a paged feed of mixed article and question rows in a pull-to-refresh list, with a header
 * of three category tiles. lazyLoad runs after onViewCreated has built the views, adapter and
 * listeners, and fetches the categories and the first page. Pull-to-refresh reloads page 1 and
 * replaces the shared mixList, while load-more appends the next page until the footer's load-all
 * flag is set. The adapter reports row and button taps by type and position, which index into
 * mixList to open other screens, share, or send like and thanks requests whose responses update
 * the row in place and redraw the list. A scroll listener estimates the scroll distance from
 * recorded row heights to toggle a back-to-top button, and stops video playback when the playing
 * row scrolls out of view.
 */
package com.nornezo.circle.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.nornezo.circle.entity.utils.SPUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.SearchContentAdapter;
import com.nornezo.circle.ui.article.ArticleDetailActivity;
import com.nornezo.circle.ui.bean.ArticleQuestionRoot;
import com.nornezo.circle.ui.bean.MixCategoryInfo;
import com.nornezo.circle.ui.bean.MixCategoryRoot;
import com.nornezo.circle.ui.bean.MixListInfo;
import com.nornezo.circle.ui.bean.ResultInfo;
import com.nornezo.circle.ui.bean.VoteInfo;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.mix.MixActivity;
import com.nornezo.circle.ui.question.QuestionActivity;
import com.nornezo.circle.ui.search.SearchActivity;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.nornezo.circle.ui.user.UserFriendsActivity;
import com.nornezo.circle.ui.user.UserMineActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PointFragment extends LazyFragment {

    private LinearLayout searchContent;
    private SwipeToLoadLayout swipeToLoad;
    private CustomRefreshFooterView customRefreshFooterView;
    private View pointHeader;
    private ImageView returnTop;
    private ListView pointListView;
    private TextView pointTitleThird;
    private ImageView pointIconThird;
    private TextView pointTitleSecond;
    private ImageView pointIconSecond;
    private TextView pointTitleFirst;
    private ImageView pointIconFirst;
    private LinearLayout pointThird;
    private LinearLayout pointSecond;
    private LinearLayout pointFirst;

    private Context mContext;
    private SearchContentAdapter pointContentAdapter;
    /**
     * Rows currently shown, handed to the adapter through setList. Tap positions from the adapter
     * index into this list. getContent replaces it with the server's first-page rows and
     * getLoadMore appends to it.
     */
    private ArrayList<MixListInfo> mixList = new ArrayList<>();

    /**
     * Categories behind the three header tiles; stays null until getPointCategory gets a response,
     * so tile taps do nothing before then.
     */
    private List<MixCategoryInfo> list;

    /**
     * Number of the last page loaded successfully. It only advances in a successful getLoadMore
     * response, so a failed load-more asks for the same page again next time.
     */
    private int pageCount = 1;
    private int pageSize = 10;
    /**
     * Total row count reported by the last successful list response; it is compared against
     * pageCount * pageSize to decide when the footer stops loading.
     */
    private int total_rows;

    /**
     * Last first-page response parsed by getContent; getLoadMore parses into its own local
     * variable and leaves this unchanged.
     */
    private ArticleQuestionRoot root;
    private MixCategoryRoot categoryInfo;

    //控制点击过程中不能重复点击
    private boolean isOk = true;

    private RelativeLayout loadView;


    /**
     * Shows the refresh indicator, then resets pageCount to 1 and requests the first page again,
     * as onRefresh does.
     */
    public void reLoad() {
        swipeToLoad.setRefreshing(true);
        // Unlike onRefresh, this does not call setLoadMoreEnabled(true) before reloading.
        pageCount = 1;
        customRefreshFooterView.setLoadAll(false);
        getContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_point, null);
        // mContext must be set before initViews, which inflates the header through
        // LayoutInflater.from(mContext).
        mContext = getActivity();
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter has to exist before setListener, which registers the item click callback on
        // it; swapping these two calls would hit a null adapter.
        initAdapter();
        setListener();
        // Marks the views as ready so lazyLoad will no longer return early on the preparation
        // check; the visibility and loaded flags still decide whether it fetches.
        isPrepared = true;
        lazyLoad();
    }


    private void initAdapter() {
        // The header is added before setAdapter, which older platform versions require, and it
        // takes list position 0.
        pointListView.addHeaderView(pointHeader);
        pointContentAdapter = new SearchContentAdapter(mContext);
        pointContentAdapter.setShowHide(true, true);
        pointListView.setAdapter(pointContentAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops any playing video when the fragment pauses, so playback does not continue off
        // screen.
        pointContentAdapter.stopVideoPlay();
    }

    private void setListener() {
        returnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll is posted to the list's message queue so it starts after any pending
                // layout pass.
                pointListView.post(new Runnable() {
                    @Override
                    public void run() {
                        pointListView.smoothScrollToPosition(0);
                    }
                });
            }
        });
        pointListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //记录ListView的位置和对应item的高度
            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (null != firstView){
                    // Reuses the record for this position if one exists; the height and top are
                    // overwritten with the current measurements each scroll callback.
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord){
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                    int h =getScrollY();//滚动距离
                    // The back-to-top button appears once the estimated scroll distance passes 200
                    // pixels and hides again above that.
                    if(h > 200){
                        returnTop.setVisibility(View.VISIBLE);
                    }else{
                        returnTop.setVisibility(View.GONE);
                    }
                }

                int firstVisiblePos = firstVisibleItem;
                int lastVisiblePos = firstVisiblePos + visibleItemCount;
                int playingPos = pointContentAdapter.getPlayingItemPos();
                // Stops playback once the playing row leaves the visible range. lastVisiblePos is
                // one past the last visible row, so with first 3 and count 4 it is 7. A playing
                // row at 2, 7 or 8 is stopped.
                if(playingPos >= 0 && (playingPos < firstVisiblePos || (lastVisiblePos >= 0 && playingPos >= lastVisiblePos))){
                    pointContentAdapter.stopVideoPlay();
                }
            }

            class ItemRecod{
                int height = 0;
                int top = 0;
            }

            // Estimates how far the list has scrolled: the sum of the recorded heights of all
            // positions before the first visible one, minus the first visible row's top, which is
            // zero or negative. Example: rows 0 and 1 recorded at 300 and 250 px and row 2 first
            // visible with top -40 give 550 + 40 = 590. Positions never recorded count as zero
            // height, so fast flings that skip rows make the estimate low.
            private int getScrollY(){
                int height = 0;
                for (int i = 0;i<mCurrentfirstVisibleItem;i++){
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if (null != itemRecod) {
                        height += itemRecod.height;
                    }
                }
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod){
                    itemRecod = new ItemRecod();
                }
                return (height - itemRecod.top);
            }
        });

        //下拉刷新
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more, resets to page 1 and clears load-all before fetching;
                // getContent then replaces the whole list instead of appending.
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount = 1;
                customRefreshFooterView.setLoadAll(false);
                getContent();
            }
        });

        //加载跟多
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When every row is already loaded, no request is sent; the loading indicator is
                // only dismissed after a 1000 ms delay.
                if (customRefreshFooterView.getLoadAll()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);

                } else {
                    // Requests the page after the last loaded one; pageCount itself is only
                    // advanced when that response succeeds.
                    int nextPage = pageCount + 1;
                    getLoadMore(nextPage);
                }
            }
        });

        //搜索
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        pointFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each header tile opens the category at the same index in list (0, 1 or 2),
                // passing its id as a string and its title.
                if (list != null && list.get(0) != null) {
                    Intent intent = new Intent(mContext, MixActivity.class);
                    intent.putExtra("id", "" + list.get(0).getId());
                    intent.putExtra("name", list.get(0).getTitle());
                    startActivity(intent);
                }
            }
        });

        pointSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list != null && list.get(1) != null) {
                    Intent intent = new Intent(mContext, MixActivity.class);
                    intent.putExtra("id", "" + list.get(1).getId());
                    intent.putExtra("name", list.get(1).getTitle());
                    startActivity(intent);
                }
            }
        });

        pointThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list != null && list.get(2) != null) {
                    Intent intent = new Intent(mContext, MixActivity.class);
                    intent.putExtra("id", "" + list.get(2).getId());
                    intent.putExtra("name", list.get(2).getTitle());
                    startActivity(intent);
                }
            }
        });

        pointContentAdapter.setOnItemClick(new SearchContentAdapter.OnItemClick() {
            @Override
            public void onItemClick(String type, int position) {
                Intent intent = new Intent();
                // The type string from the adapter picks the target screen; article rows are
                // opened by row id, while question rows use question_id.
                if (type.equals("article")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", mixList.get(position).getId());
                    startActivity(intent);
                } else if (type.equals("question")) {
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", mixList.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                } else if (type.equals("circle")) {
                    intent.setClass(mContext, CircleListActivity.class);
                    // Circle and topic rows pass the topic_id of the row's nested quanzi or topic
                    // object respectively.
                    intent.putExtra("id", mixList.get(position).getQuanzi().getTopic_id());
                    intent.putExtra("type", "circle");
                    startActivity(intent);
                } else if (type.equals("topic")) {
                    intent.setClass(mContext, TopicListActivity.class);
                    intent.putExtra("fromCircle", false);
                    intent.putExtra("id", mixList.get(position).getTopic().getTopic_id());
                    startActivity(intent);
                } else if (type.equals("avatar")) {
                    // Compares the logged-in user's uid stored under "mineuid" with the row
                    // author's uid: another user opens the friend page with that uid and isCircle
                    // true, and the user's own avatar opens the own-profile screen with no extras.
                    if (!SPUtils.get(mContext, "mineuid", "").equals(mixList.get(position).getUser_info().getUid())) {
                        intent.setClass(mContext, UserFriendsActivity.class);
                        intent.putExtra("uid", mixList.get(position).getUser_info().getUid());
                        intent.putExtra("isCircle", true);
                    } else {
                        intent.setClass(mContext, UserMineActivity.class);
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void onButtonClick(String type, int position) {
                Intent intent = new Intent();
                if (type.equals("share")) {
                    String url = mixList.get(position).getShare_url();
                    // A row with a null id is treated as a question, taking title and description
                    // from its question content and detail; otherwise the article title and
                    // message are used.
                    String title = mixList.get(position).getId() == null ? mixList.get(position).getQuestion_content() : mixList.get(position).getTitle();
                    String desc = mixList.get(position).getId() == null ? mixList.get(position).getQuestion_detail() : mixList.get(position).getMessage();
                    String image = "";
                    // An image is only set for rows with has_attach equal to 1: the first
                    // attachment's thumbnail if an attachment list exists, otherwise a fixed share
                    // logo address. Other rows share an empty image string.
                    if (mixList.get(position).getHas_attach() == 1) {
                        image = mixList.get(position).getAttachs() != null ? (mixList.get(position).getAttachs().get(0).getThumb()) : "http://share.example/plug/images/share_logo.png";
                    }
                    // Sharing is skipped silently when title, description or share URL is null.
                    if (title != null && desc != null && url != null) {
                        YFUtils yfUtils = new YFUtils();
                        yfUtils.shareData(mContext, url, title, desc, image);
                    }
                } else if (type.equals("zan")) {
                    // isOk is cleared here and set back to true in onError, after any response, or
                    // in the default branch. While it is false, further like taps are
                    // ignored.
                    if (isOk) {
                        isOk = false;
                        // A row without vote_info counts as not liked ("0"); "0" sends a like, "1"
                        // cancels it, and any other rating only shows the circle_xu_ed message.
                        String rating = mixList.get(position).getVote_info() == null ? "0" : mixList.get(position).getVote_info().getRating();
                        switch (rating) {
                            case "0":
                                //点赞
                                ActionUtils.Zan(mContext, "article", mixList.get(position).getId(), new StringCallback() {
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
                                                // On errno 1 the row is updated locally, votes + 1
                                                // and rating "1", instead of reloading the list.
                                                // Integer.parseInt throws NumberFormatException if
                                                // votes is not a decimal integer string.
                                                int votes = Integer.parseInt(mixList.get(position).getVotes()) + 1;
                                                mixList.get(position).setVotes(String.valueOf(votes));
                                                VoteInfo voteInfo = new VoteInfo();
                                                voteInfo.setRating("1");
                                                mixList.get(position).setVote_info(voteInfo);
                                                pointContentAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        // Resets the guard whether or not the response was JSON or
                                        // the server accepted the like.
                                        isOk = true;
                                    }
                                });
                                break;
                            case "1":
                                //取消点赞
                                ActionUtils.CancelZan(mContext, "article", mixList.get(position).getId(), new StringCallback() {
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
                                                // Mirrors the like branch: on success votes - 1 and
                                                // rating "0", so the next tap on this row sends a
                                                // like again.
                                                int votes = Integer.parseInt(mixList.get(position).getVotes()) - 1;
                                                mixList.get(position).setVotes(String.valueOf(votes));
                                                VoteInfo voteInfo = new VoteInfo();
                                                voteInfo.setRating("0");
                                                mixList.get(position).setVote_info(voteInfo);
                                                pointContentAdapter.notifyDataSetChanged();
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
                                break;
                        }
                    }
                } else if (type.equals("comment")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", mixList.get(position).getId());
                    startActivity(intent);
                } else if (type.equals("thanks")) {
                    // A null thanks_status counts as not thanked. Only then is a thanks request
                    // sent for the row's question_id; this branch has no isOk guard, so repeated
                    // taps before the response can send several requests.
                    String thanks_status = mixList.get(position).getThanks_status() == null ? "0" : mixList.get(position).getThanks_status();
                    if (thanks_status.equals("0")) {
                        ActionUtils.Thanks(mContext, "question", mixList.get(position).getQuestion_id(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (JsonUtils.IsJSONObject(response)) {
                                    ResultInfo resultInfo = JsonUtils.parseJSONObject(response, ResultInfo.class);
                                    if (resultInfo.getErrno() == 1) {
                                        // On success the thanks count is incremented locally and
                                        // the status set to "1", so later taps on this row show
                                        // circle_thanks_ed instead of sending again.
                                        int thanks = Integer.parseInt(mixList.get(position).getThanks_count()) + 1;
                                        mixList.get(position).setThanks_count(String.valueOf(thanks));
                                        mixList.get(position).setThanks_status("1");
                                        pointContentAdapter.notifyDataSetChanged();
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
                    intent.putExtra("id", mixList.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                }
            }
        });
    }


    private void initViews(View view) {
        searchContent = (LinearLayout) view.findViewById(R.id.search_content);
        swipeToLoad = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoad);
        customRefreshFooterView = (CustomRefreshFooterView) view.findViewById(R.id.swipe_load_more_footer);
        returnTop = (ImageView) view.findViewById(R.id.point_return_top);
        pointListView = (ListView) view.findViewById(R.id.swipe_target);
        loadView = (RelativeLayout) view.findViewById(R.id.load_view);
        // Inflating with the list as parent but attachToRoot false gives the header layout params
        // suited to the ListView without adding it yet; initAdapter adds it.
        pointHeader = LayoutInflater.from(mContext).inflate(R.layout.point_header_mode_layout, pointListView, false);
        pointTitleThird = (TextView) pointHeader.findViewById(R.id.topic_title_third);
        pointIconThird = (ImageView) pointHeader.findViewById(R.id.topic_icon_third);
        pointTitleSecond = (TextView) pointHeader.findViewById(R.id.topic_title_second);
        pointIconSecond = (ImageView) pointHeader.findViewById(R.id.topic_icon_second);
        pointTitleFirst = (TextView) pointHeader.findViewById(R.id.topic_title_first);
        pointIconFirst = (ImageView) pointHeader.findViewById(R.id.topic_icon_first);
        pointThird = (LinearLayout) pointHeader.findViewById(R.id.topic_third);
        pointSecond = (LinearLayout) pointHeader.findViewById(R.id.topic_second);
        pointFirst = (LinearLayout) pointHeader.findViewById(R.id.topic_first);
        pointListView.setDivider(new ColorDrawable(Color.parseColor("#f8f8f8")));
        float margin = 10.0f;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Converts a 10 dp divider to pixels with the system display density; at density 3.0 this
        // gives 30 px, truncated to an int below.
        float y = margin*dm.density;//像素转换
        pointListView.setDividerHeight((int) y);
    }

    //列表加载更多
    private void getLoadMore(int nextPage) {
        Map<String, String> params = new HashMap<>();
        // Same query as getContent except for the page number, so each page comes from the same
        // endpoint and page size.
        params.put("page", nextPage+"");
        params.put("per_page", pageSize+"");
        // The access token is only sent when logged in; anonymous requests carry just page and
        // per_page.
        if (new YFUtils().isLogin()) {
            params.put("access_token", new YFUtils().getAuthToken());
        }
        HttpUtils.get(ConstantEntity.get_mix_point_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure only stops the load-more indicator; pageCount and the list are left as
                // they were.
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    ArticleQuestionRoot root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (root.getErrno() == 1) {
                        pageCount = pageCount + 1;
                        total_rows = root.getRsm().getTotal_rows();
                        // Marks the footer as fully loaded once the pages loaded cover total_rows.
                        // Example: total_rows 25 with pageSize 10 sets load-all after page 3, and
                        // from then on load-more only dismisses itself.
                        if (pageCount * pageSize >= total_rows) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        ArrayList<MixListInfo> newList = root.getRsm().getRows();
                        // New rows are appended to the existing list and the same list is handed
                        // back to the adapter, so earlier positions stay valid for tap callbacks.
                        mixList.addAll(newList);
                        pointContentAdapter.setList(mixList);
                        pointContentAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //获取文章列表
    private void getContent() {
        Map<String, String> params = new HashMap<>();
        params.put("page", pageCount+"");
        params.put("per_page", pageSize+"");
        if (new YFUtils().isLogin()) {
            params.put("access_token", new YFUtils().getAuthToken());
        }
        HttpUtils.get(ConstantEntity.get_mix_point_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The full-screen loading view and the refresh indicator are hidden on both
                // failure and response, so neither stays up after the request ends.
                loadView.setVisibility(View.GONE);
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                loadView.setVisibility(View.GONE);
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)) {
                    root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (root.getErrno() == 1) {
                        // isLoaded is only set after a successful first page, so after a failure a
                        // later lazyLoad call fetches again.
                        isLoaded = true;
                        total_rows = root.getRsm().getTotal_rows();
                        // With fewer rows in total than one page, e.g. total_rows 8 against
                        // pageSize 10, load-more is disabled at once. With exactly 10, load-all
                        // stays false until a load-more for page 2 succeeds and 2 * 10 >= 10 sets
                        // it.
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        // Replaces the list object instead of clearing it, so a refresh drops
                        // every appended page and positions restart at the new first page.
                        mixList = root.getRsm().getRows();
                        pointContentAdapter.setList(mixList);
                        pointContentAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //获取分类
    private void getPointCategory() {
        Map<String, String> params = new HashMap<>();
        // Sent without parameters; failures are ignored, leaving list null so the header tiles
        // stay inert.
        HttpUtils.get(ConstantEntity.get_mix_category_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The result is only stored while the hosting activity exists and is not
                // finishing, which keeps a late response from touching a fragment whose activity
                // is gone.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (JsonUtils.IsJSONObject(response)) {
                        categoryInfo = JsonUtils.parseJSONObject(response, MixCategoryRoot.class);
                        list = categoryInfo.getRsm();
                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Fetches only when the fragment is visible, its views are prepared by onViewCreated, and
        // the first page has not loaded successfully yet; otherwise it returns without any
        // request.
        if(!isVisible || !isPrepared || isLoaded) {
            return;
        }
        getPointCategory();
        // Shows the loading view before the first-page request; both getContent callbacks hide it
        // again.
        loadView.setVisibility(View.VISIBLE);
        getContent();
    }

}
