/*
 * Shows one topic, taken from the "id" extra, as a header (title, picture, follower and discussion
 * counts, follow toggle) above a swipe-refreshable, paged list of mixed article and question
 * posts. onCreate starts two independent HTTP requests: getInfo fills the header and sets
 * topicInfo, which the follow count, share and the two create buttons need before they act, while
 * getArticleQuestion loads page 1 into the shared list field. Load-more appends later pages to
 * that same list and advances pageCount only when a page arrives, and the footer's load-all flag
 * stops further requests. Adapter callbacks look items up in list by position to open detail
 * screens, share, vote or thank, and patch the item in place after a successful server reply.
 */
package com.nornezo.circle.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.view.GalnefenVideoView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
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
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.bean.TopicRootObject;
import com.nornezo.circle.ui.bean.VoteInfo;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.main.wxcircle.activity.MyNewAQActivity;
import com.nornezo.circle.ui.question.QuestionActivity;
import com.nornezo.circle.ui.user.UserFriendsActivity;
import com.nornezo.circle.ui.user.UserMineActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TopicListActivity extends AppCompatActivity {

    /**
     * View fields are assigned in initViews from activity_topic_page; every listener and network
     * callback below dereferences them, so initViews must run before bindListeners and before any
     * reply is handled.
     */
    ImageButton topicBtnBack;
    TextView topicTextTitle;
    TextView topicBtnShare;
    TextView topicBtnGotocircle;
    ImageView topicThumbnailimg;
    TextView topicTopicname;
    TextView topicCount;
    ImageButton topicBtnState;
    RecyclerView mRecyclerview;
    SwipeToLoadLayout swipeToLoad;
    CustomRefreshFooterView customRefreshFooterView;
    FloatingActionButton mFabBtnQuestion;
    FloatingActionMenu mFabMenu;
    FloatingActionButton mBtnArticle;
    LinearLayout searchReturnNull;
    private Context mContext;
    /**
     * The 1-based index of the last page shown. Refresh and a successful create screen reset it to
     * 1, and getLoadMore increments it only after a page arrives, so a failed load-more asks for
     * the same page index again on the next attempt.
     */
    private int pageCount = 1;
    /**
     * Rows per request, sent as per_page; it is also compared with the server's total_rows to
     * decide when every row has been loaded.
     */
    private int pageSize = 10;
    /**
     * The rows behind the adapter and behind every position lookup in the click callbacks.
     * getArticleQuestion replaces it wholesale and getLoadMore appends to it; it stays null until
     * a first page or load-more reply creates it.
     */
    private ArrayList<MixListInfo> list;
    private MixRecyclerViewAdapter mAdapter;
    /**
     * Starts true so that the first vote tap is accepted.
     */
    private boolean isOk = true;
    private String topicId;
    /**
     * The last parsed page-1 response; only getArticleQuestion writes it.
     */
    private ArticleQuestionRoot root;

    /**
     * Holds getQuanzi() from the topic info and stays null when the topic has none, in which case
     * the go-to-circle button only shows a toast.
     */
    private TopicInfo ciecleInfo;
    /**
     * The follower count shown in topicCount. getInfo parses it from getFocus_count, and each
     * follow reply moves it by one; for example, 12 followers plus an "add" reply shows 13.
     */
    private int total;
    /**
     * Null until getInfo succeeds; while it is null, the create buttons return without acting and
     * follow replies leave the count text unchanged.
     */
    private TopicInfo topicInfo;

    /**
     * Marks results coming from MyNewAQActivity; a RESULT_OK with this code reloads page 1 in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_NEW = 10000;
    /**
     * When true, the go-to-circle button simply finishes this activity instead of opening a new
     * circle screen.
     */
    private boolean fromCircle;
    /**
     * The page-type tag handed to shareData when the topic itself is shared.
     */
    public static final String PAGE_TYPE_TOPIC = "topicSheet";
    /**
     * Total row count reported by the server in the most recent page reply, used for the load-all
     * checks.
     */
    private int total_rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_page);
        initViews();

        // The header request and the first-page request run in parallel and neither waits for the
        // other, so the list can appear before topicInfo is set.
        getInfo();

        getArticleQuestion();
        // Listeners are bound after initViews because they reference the views and the adapter
        // created there.
        bindListeners();
    }

    private void initViews() {
        mContext = this;
        // A missing "fromCircle" key defaults to false, which makes the circle button open
        // CircleListActivity.
        fromCircle = getIntent().getExtras().getBoolean("fromCircle",false);
        // This id is sent as topic_id for page requests, as id for the header request, and is also
        // passed to follow and share.
        topicId = getIntent().getStringExtra("id");
        topicBtnBack = (ImageButton) findViewById(R.id.topic_btn_back);
        topicTextTitle = (TextView) findViewById(R.id.topic_text_title);
        topicBtnShare = (TextView) findViewById(R.id.topic_btn_share);
        topicBtnGotocircle = (TextView) findViewById(R.id.topic_btn_gotocircle);
        topicThumbnailimg = (ImageView) findViewById(R.id.topic_thumbnailimg);
        topicTopicname = (TextView) findViewById(R.id.topic_topicname);
        topicCount = (TextView) findViewById(R.id.topic_count);
        topicBtnState = (ImageButton) findViewById(R.id.topic_btn_state);
        swipeToLoad = findViewById(R.id.swipeToLoad);
        customRefreshFooterView = findViewById(R.id.swipe_load_more_footer);
        mRecyclerview = findViewById(R.id.swipe_target);

        mFabMenu = findViewById(R.id.fab_btn_new);
        mFabBtnQuestion = findViewById(R.id.fab_btn_question);
        mBtnArticle = findViewById(R.id.fab_btn_article);

        searchReturnNull = findViewById(R.id.search_return_null);

        // Rows are laid out in a single vertical column by the linear layout manager.
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerview.addItemDecoration(new VerticalItemDecoration(Color.parseColor("#f8f8f8"), 20, true, true));
        // The adapter is created once here; later, list changes reach it only through setList
        // followed by notifyDataSetChanged.
        mAdapter = new MixRecyclerViewAdapter(mContext);
        mAdapter.setShowHide(false, false);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video in the list so that playback does not continue while the
        // activity is paused.
        mAdapter.stopVideoPlay();
    }

    private void bindListeners() {
        // Watches rows leaving the window so that a video player scrolled off screen is released
        // rather than left holding playback.
        mRecyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a player view return null here and are ignored.
                GalnefenVideoView videoView = view.findViewById(R.id.galnefen_video_view);
                if (videoView != null) {
                    if (videoView.getVisibility() == View.VISIBLE && !videoView.isFullScreen()) {//如果是播放器可见并且没有全屏
                        // A full-screen player is skipped, so playback in full screen continues
                        // even though its row has detached.
                        videoView.release();
                    }
                }
            }
        });
        topicBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        topicBtnState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow request toggles the state on the server. The reply's rsm type, "add"
                // or "remove", decides the new icon and count, so the UI follows the server's
                // answer rather than the tap itself.
                ActionUtils.FoucsCircleTopic(mContext, topicId, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply that is not a JSON object is ignored, leaving the icon and count
                        // unchanged.
                        if (JsonUtils.IsJSONObject(response)) {
                            ActionUtils.ActionItem root = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                            // An errno of 1 means success; any other value shows the server's err
                            // text.
                            if (root.getErrno() == 1) {
                                if (root.getRsm().getType().equals("add")) {
                                    topicBtnState.setImageResource(R.mipmap.attention_selected);
                                    if (topicInfo != null) {
                                        total = total + 1;
                                        // The text is rebuilt with the new follower total and the
                                        // discussion count from topicInfo; for example, 12
                                        // followers becomes "13" after an add.
                                        topicCount.setText(getString(R.string.person_topic, String.valueOf(total), topicInfo.getDiscuss_count()));
                                    }
                                } else if (root.getRsm().getType().equals("remove")) {
                                    topicBtnState.setImageResource(R.mipmap.attention_normal);
                                    if (topicInfo != null) {
                                        total = total - 1;
                                        topicCount.setText(getString(R.string.person_topic, String.valueOf(total), topicInfo.getDiscuss_count()));
                                    }
                                }
                            } else {
                                Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
            }
        });


        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh re-enables load-more and clears the load-all flag before asking for page
                // 1, so paging starts over once the new first page replaces list.
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount = 1;
                customRefreshFooterView.setLoadAll(false);
                getArticleQuestion();
            }
        });

        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once everything is loaded, no request is sent; the loading indicator is only
                // stopped after one second, so the footer stays visible briefly instead of
                // vanishing at once.
                if (customRefreshFooterView.getLoadAll()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);
                } else {
                    // The next page is requested without touching pageCount; getLoadMore
                    // increments it only when that page actually arrives.
                    int index = pageCount + 1;
                    getLoadMore(index);
                }

            }
        });

        mFabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // The two create buttons are shown only while the menu is open and hidden when it
                // closes.
                if (opened) {
                    mFabBtnQuestion.setVisibility(View.VISIBLE);
                    mBtnArticle.setVisibility(View.VISIBLE);
                } else {
                    mFabBtnQuestion.setVisibility(View.GONE);
                    mBtnArticle.setVisibility(View.GONE);
                }
            }
        });
        mFabBtnQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes first, so it shuts even when the login or topicInfo checks below
                // stop the action.
                mFabMenu.close(false);
                if (!new YFUtils().isLogin(mContext)) return;
                // Nothing happens until getInfo has filled topicInfo, because the create screen
                // receives the topic title and the whole topic object.
                if (topicInfo == null) return;

                // Users without a bound mobile number get the binding dialog instead of the create
                // screen.
                if (new YFUtils().isBindMobileNumber()) {
                    Intent intent = new Intent(mContext, MyNewAQActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("typename", topicInfo.getTopic_title());
                    // isQuestion true opens the create screen in question mode; the rest of the
                    // bundle matches the article button.
                    bundle.putBoolean("isQuestion", true);
                    bundle.putString("fromwhere", "HUATI");
                    bundle.putSerializable("AllSquareBean", topicInfo);
                    intent.putExtra("DATA", bundle);
                    // Started for a result so that a successful post can reload page 1 in
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE_NEW);
                } else {
                    new YFUtils().bindMobileNumberDialog(mContext);
                }
            }
        });
        // Works the same way as the question button, except that isQuestion is false, so the
        // create screen opens in article mode.
        mBtnArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFabMenu.close(false);
                if (!new YFUtils().isLogin(mContext)) return;
                if (topicInfo == null) return;

                if (new YFUtils().isBindMobileNumber()) {
                    Intent intent = new Intent(mContext, MyNewAQActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("typename", topicInfo.getTopic_title());
                    bundle.putBoolean("isQuestion", false);
                    bundle.putString("fromwhere", "HUATI");
                    bundle.putSerializable("AllSquareBean", topicInfo);
                    intent.putExtra("DATA", bundle);
                    startActivityForResult(intent, REQUEST_CODE_NEW);
                } else {
                    new YFUtils().bindMobileNumberDialog(mContext);
                }
            }
        });
        mAdapter.setOnItemClick(new MixRecyclerViewAdapter.OnItemClick() {
            @Override
            public void onItemClick(String type, final int position) {
                Intent intent = new Intent();
                // Each item type opens its own screen. Article ids, question_id, and the nested
                // circle or topic ids are read from the row at the clicked position in list.
                if (type.equals("article")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                } else if (type.equals("question")) {
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", list.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                } else if (type.equals("circle")) {
                    intent.setClass(mContext, CircleListActivity.class);
                    intent.putExtra("id", list.get(position).getQuanzi().getTopic_id());
                    intent.putExtra("type", "circle");
                    startActivity(intent);
                } else if (type.equals("topic")) {
                    // Opening another topic reuses this activity with fromCircle false, so that
                    // screen's circle button opens a circle rather than finishing.
                    intent.setClass(mContext, TopicListActivity.class);
                    intent.putExtra("fromCircle", false);
                    intent.putExtra("id", list.get(position).getTopic().getTopic_id());
                    startActivity(intent);
                } else if (type.equals("avatar")) {
                    // The author's uid is compared with the "mineuid" stored in preferences; the
                    // user's own avatar opens UserMineActivity, and anyone else's avatar opens
                    // UserFriendsActivity.
                    if (!SPUtils.get(mContext, "mineuid", "").equals(list.get(position).getUser_info().getUid())) {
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
            public void onButtonClick(String action, int position) {
                Intent intent = new Intent();
                // A row with a null id is treated as a question, so its question content and
                // detail become the title and description. Rows with has_attach of 1 use the first
                // attachment's thumbnail, or a fixed logo when there are no attachments; all other
                // rows share with an empty image.
                if (action.equals("share")) {
                    String shareUrl = list.get(position).getShare_url();
                    String shareTitle = list.get(position).getId() == null ? list.get(position).getQuestion_content() :
                            list.get(position).getTitle();
                    String shareDesc = list.get(position).getId() == null ? list.get(position).getQuestion_detail() :
                            list.get(position).getMessage();
                    String shareAvatar = list.get(position).getHas_attach() == 1 ? list.get(position).getAttachs() != null ? list.get(position).getAttachs().get(0).getThumb()
                            : "http://share.circle-app.example/plug/images/share_logo.png" : "";
                    // If the URL, title or description is null, nothing is shared.
                    if (shareTitle == null || shareDesc == null || shareUrl == null) {
                        return;
                    }
                    // The id and tag are chosen by post_type: "question" passes question_id with
                    // "postQuestion", and any other type passes id with "postArtical".
                    new YFUtils().shareData(mContext,
                            shareUrl,
                            shareTitle,
                            shareDesc,
                            shareAvatar,
                            TextUtils.equals(list.get(position).getPost_type(), "question")
                                    ? list.get(position).getQuestion_id()
                                    : list.get(position).getId(),
                            TextUtils.equals(list.get(position).getPost_type(), "question")?
                                    "postQuestion"
                                    : "postArtical");
                } else if (action.equals("zan")) {
                    // Only one vote request may be in flight at a time. isOk is cleared here and
                    // set back to true when the request ends, by reply or error, or in the default
                    // case below.
                    if (isOk) {
                        isOk = false;
                        // A null vote_info counts as "0", meaning not yet voted. "0" sends a vote,
                        // "1" cancels it, and any other rating only shows a toast.
                        String vote = list.get(position).getVote_info() == null ? "0" : list.get(position).getVote_info().getRating();
                        switch (vote) {
                            case "0"://赞
                                ActionUtils.Zan(mContext, "article", list.get(position).getId(), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        isOk = true;
                                        Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (JsonUtils.IsJSONObject(response)) {
                                            ActionUtils.ActionItem root = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                            if (root.getErrno() == 1) {
                                                // The vote count is kept as a string, so it is
                                                // parsed, incremented and written back; for example,
                                                // "4" becomes "5". The rating is then set to "1", so
                                                // the next tap takes the cancel path.
                                                int votes = Integer.parseInt(list.get(position).getVotes()) + 1;
                                                list.get(position).setVotes(String.valueOf(votes));

                                                VoteInfo vote = new VoteInfo();
                                                vote.setRating("1");

                                                list.get(position).setVote_info(vote);
                                                // notifyDataSetChanged rebinds every row so that the
                                                // updated count and vote state appear.
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        isOk = true;
                                    }
                                });
                                break;
                            case "1"://取消赞
                                ActionUtils.CancelZan(mContext, "article", list.get(position).getId(), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        isOk = true;
                                        Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (JsonUtils.IsJSONObject(response)) {
                                            ActionUtils.ActionItem root = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                            if (root.getErrno() == 1) {
                                                // This mirrors the vote path: "5" becomes "4", and
                                                // the rating is reset to "0", so the next tap votes
                                                // again.
                                                int votes = Integer.parseInt(list.get(position).getVotes()) - 1;
                                                list.get(position).setVotes(String.valueOf(votes));

                                                VoteInfo vote = new VoteInfo();
                                                vote.setRating("0");

                                                list.get(position).setVote_info(vote);
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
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
                } else if (action.equals("comment")) {
                    // Comments open the article detail screen for the row's id.
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                } else if (action.equals("thanks")) {
                    // A null thanks_status counts as "0". Only rows that have not yet been thanked
                    // send a request; there is no way to withdraw thanks, so a thanked row only
                    // shows a toast.
                    String s = list.get(position).getThanks_status() == null ? "0" : list.get(position).getThanks_status();
                    if (s.equals("0")) {//未感谢
                        ActionUtils.Thanks(mContext, "question", list.get(position).getQuestion_id(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (JsonUtils.IsJSONObject(response)) {
                                    ResultInfo root = JsonUtils.parseJSONObject(response, ResultInfo.class);
                                    if (root.getErrno() == 1) {
                                        // thanks_count is parsed, incremented and stored back, and
                                        // the status is set to "1", so a second tap goes to the
                                        // already-thanked toast.
                                        int thanks = Integer.parseInt(list.get(position).getThanks_count()) + 1;
                                        list.get(position).setThanks_count(String.valueOf(thanks));

                                        list.get(position).setThanks_status("1");
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(mContext, R.string.circle_thanks_ed, Toast.LENGTH_SHORT).show();
                    }
                } else if (action.equals("reply")) {
                    // Replying opens the question screen for the row's question_id, with the show
                    // flag set.
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", list.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                }
            }

            // Image clicks are accepted from the adapter but do nothing here.
            @Override
            public void onImageClick(ArrayList<String> images, int position) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The video manager gets the back press first and consumes it when it returns true.
        // Otherwise an open menu is closed, and only when the menu is already closed does back
        // finish the activity.
        if (VideoViewManager.instance().onBackPressed()) return;
        if (mFabMenu.isOpened())
            mFabMenu.close(false);
        else
            finish();
    }

    /**
     * Loads the page numbered pageCount, which is 1 on every caller's path, and replaces list with
     * it. The access token is added only when the user is logged in.
     */
    private void getArticleQuestion() {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("page", "" + pageCount);
        params.put("per_page", "" + pageSize);

        if (new YFUtils().isLogin())
            params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.get_circle_article_question_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Refreshing stops on a network error too; the current list is then left as it is.
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)) {
                    root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (root.getErrno() == 1) {
                        total_rows = root.getRsm().getTotal_rows();
                        // A total smaller than one page means page 1 already holds everything; for
                        // example, 7 rows with pageSize 10 sets load-all, so no load-more request
                        // is sent.
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        // A null or empty row list shows the empty view and hides the swipe
                        // layout; any other result shows the list again.
                        list = root.getRsm().getRows();
                        if (list != null) {
                            if (list.size() <= 0) {
                                searchReturnNull.setVisibility(View.VISIBLE);
                                swipeToLoad.setVisibility(View.GONE);
                            } else {
                                searchReturnNull.setVisibility(View.GONE);
                                swipeToLoad.setVisibility(View.VISIBLE);
                            }
                        } else {
                            searchReturnNull.setVisibility(View.VISIBLE);
                            swipeToLoad.setVisibility(View.GONE);
                        }
                        // The adapter receives the new list even when it is null, replacing the
                        // previous page set.
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches page index and appends it to list. pageCount moves only when the server returns
     * errno 1.
     */
    private void getLoadMore(int index) {
        Map<String, String> params = new HashMap<>();

        params.put("topic_id", topicId);
        params.put("page", "" + index);
        params.put("per_page", "" + pageSize);
        if (new YFUtils().isLogin())
            params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.get_circle_article_question_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The loading indicator stops on error, and pageCount is left unchanged, so the
                // same page is requested next time.
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    ArticleQuestionRoot root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (root.getErrno() == 1) {
                        // Playback is stopped before the list grows and every row is rebound.
                        mAdapter.stopVideoPlay();
                        pageCount++;
                        total_rows = root.getRsm().getTotal_rows();
                        // For example, with 25 total rows, after page 2 20 is less than 25 so
                        // loading continues; after page 3 30 is at least 25, which sets load-all.
                        if (pageCount * pageSize >= total_rows) {
                            customRefreshFooterView.setLoadAll(true);
                        }

                        ArrayList<MixListInfo> listNew = root.getRsm().getRows();
                        // list can still be null here if no earlier page reply created it, so a
                        // new list is made before appending to it.
                        if (list == null) list = new ArrayList<>();
                        if (listNew != null) list.addAll(listNew);
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Loads the topic header and then binds the circle and share buttons; the result feeds
     * topicInfo, ciecleInfo and total.
     */
    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("id", topicId);
        if (new YFUtils().isLogin())
            params.put("access_token", new YFUtils().getAuthToken());

        HttpUtils.get(ConstantEntity.get_single_topic_info, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)) {
                    TopicRootObject root = JsonUtils.parseJSONObject(response, TopicRootObject.class);
                    if (root.getErrno() == 1) {
                        topicInfo = root.getRsm();
                        ciecleInfo = root.getRsm().getQuanzi();

                        // The header title comes from the parent circle's title, and both the
                        // circle and share buttons are visible only when the topic has a circle.
                        topicTextTitle.setText(root.getRsm().getQuanzi() != null ? root.getRsm().getQuanzi().getTopic_title() : "");
                        topicBtnGotocircle.setVisibility(root.getRsm().getQuanzi() == null ? View.GONE : View.VISIBLE);
                        topicBtnShare.setVisibility(root.getRsm().getQuanzi() != null ? View.VISIBLE : View.GONE);

                        // A has_focus of 0 shows the not-followed icon; any other value shows the
                        // followed icon.
                        if (root.getRsm().getHas_focus() == 0) {
                            topicBtnState.setImageResource(R.mipmap.attention_normal);
                        } else {
                            topicBtnState.setImageResource(R.mipmap.attention_selected);
                        }
                        if (mContext != null) {
                            try {
                                // Glide shows default_topic if the picture fails to load, and
                                // exceptions thrown while starting the load are swallowed.
                                Glide.with(mContext)
                                        .load(root.getRsm().getTopic_pic())
                                        .error(R.mipmap.default_topic)
                                        .centerCrop()
                                        .into(topicThumbnailimg);
                            } catch (Exception e) {
                            }
                        }
                        topicTopicname.setText(mContext.getString(R.string.topic_module, root.getRsm().getTopic_title()));
                        topicCount.setText(getString(R.string.person_topic, root.getRsm().getFocus_count(), root.getRsm().getDiscuss_count()));
                        // The focus count arrives as a string and is parsed here so that follow
                        // replies can add or subtract one from it.
                        total = Integer.parseInt(root.getRsm().getFocus_count());
                    } else if (root.getErrno() == -1) {

                        // When errno is -1, the screen waits two seconds, shows a fixed message
                        // and closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "该话题不存在", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }, 2000);

                    } else {
                        // For any other error, the title is cleared and both header buttons are
                        // hidden before the server's message is shown.
                        topicTextTitle.setText("");
                        topicBtnGotocircle.setVisibility(View.GONE);
                        topicBtnShare.setVisibility(View.GONE);
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                    // These listeners are set after any JSON reply, whatever its errno, so before
                    // that reply arrives the circle and share buttons have no click handler.
                    topicBtnGotocircle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the screen was opened from a circle, finishing it avoids
                            // stacking a second circle screen on top.
                            if (fromCircle) {
                                finish();
                            } else {
                                if (ciecleInfo == null) {
                                    Toast.makeText(mContext, R.string.circle_topic_has_no_circle, Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent(mContext, CircleListActivity.class);
                                    intent.putExtra("id", ciecleInfo.getTopic_id());
                                    intent.putExtra("type", "circle");
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    topicBtnShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doShare();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shares the topic page. The button that calls this is made visible only in getInfo's success
     * branch, after topicInfo has been set.
     */
    private void doShare() {
        // URLEncoder applies form encoding to the title, so a space, for example, becomes "+" in
        // the path.
        String shareUrl = "https://we.circle-app.example/m/topic/" + URLEncoder.encode(topicInfo.getTopic_title());
        YFUtils.getInstant().shareData(this, shareUrl, topicInfo.getTopic_title(), "", "", topicId, PAGE_TYPE_TOPIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CODE_NEW) {
            // After a successful post from the create screen, paging restarts at page 1 so the new
            // item can appear in the reloaded list.
            pageCount = 1;
            getArticleQuestion();
        }
    }
}
