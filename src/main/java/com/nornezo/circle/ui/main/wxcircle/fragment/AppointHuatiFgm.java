/*
 * Shows one topic as a screen: a header with the topic picture, name, follower and discussion
 * counts and a follow toggle, and below it a paged, pull-to-refresh list of the articles and
 * questions under that topic. The topic id and flags come in through the fragment arguments in
 * onCreate. onCreateView builds the views and starts two independent requests, one for the topic
 * header (getInfo) and one for the first page of the list (getArticleQuestion), and then wires up
 * every listener. The topicInfo field from the header request gates the new-post buttons and the
 * follower count updates. The list, pageCount and total_rows fields are shared by the first-page
 * load, load-more, and the row action handlers that index into the list by adapter position.
 */
package com.nornezo.circle.ui.main.wxcircle.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnefen.android.swipeToLoadLayout.OnLoadMoreListener;
import com.galnefen.android.swipeToLoadLayout.OnRefreshListener;
import com.galnefen.android.swipeToLoadLayout.SwipeToLoadLayout;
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
import com.nornezo.circle.ui.bean.AttachInfo;
import com.nornezo.circle.ui.bean.MixListInfo;
import com.nornezo.circle.ui.bean.ResultInfo;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.bean.TopicRootObject;
import com.nornezo.circle.ui.bean.VoteInfo;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.main.wxcircle.activity.MyNewAQActivity;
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
 * 话题详情
 */

public class AppointHuatiFgm extends Fragment {

    /**
     * Request code passed with both startActivityForResult calls that open MyNewAQActivity for a
     * new question or article.
     */
    private static final int REQUEST_CODE_NEW = 10000;
    /**
     * The hosting activity, assigned in onCreateView and used by every later callback for Toasts,
     * Glide, Intents and action requests.
     */
    private Context mContext;
    /**
     * Set from the topic's getQuanzi() when the topic details arrive.
     */
    private TopicInfo ciecleInfo;
    /**
     * Read from the "fromCircle" argument and false when that argument is absent.
     */
    private boolean fromCircle; //是否从圈子进入
    FrameLayout frameLayout;
    LinearLayout searchReturnNull;
    ImageView topicThumbnailimg;
    TextView topicTopicname;
    TextView topicCount;
    ImageButton topicBtnState;
    SwipeToLoadLayout swipeToLoad;
    CustomRefreshFooterView customRefreshFooterView;
    RecyclerView mRecyclerview;
    FloatingActionMenu mFabMenu;
    FloatingActionButton mFabBtnQuestion;
    FloatingActionButton mBtnArticle;

    /**
     * Number of the last page loaded into the list. A refresh sets it back to 1, and getLoadMore
     * raises it only after a successful response, so a failed load-more asks for the same page
     * again.
     */
    private  int pageCount = 1;// 页面数
    /**
     * Sent as per_page and also used as the threshold that decides whether more pages exist.
     */
    private  int pageSize = 10;// 每一页的条数
    /**
     * Follower count parsed from the topic details, then raised or lowered by one locally on each
     * follow toggle without asking the server again.
     */
    private  int total;// 总数
    /**
     * Total number of rows the server reports for this topic's list, refreshed on every page
     * response.
     */
    private  int total_rows;// 总行数
    /**
     * Rows currently shown. The first page replaces it and each load-more appends to it. The
     * positions that the adapter callbacks report are indexes into this list.
     */
    private ArrayList<MixListInfo> list;
    private MixRecyclerViewAdapter mAdapter;
    /**
     * Parsed response of the most recent first-page request.
     */
    private ArticleQuestionRoot root;
    /**
     * Topic details, null until getInfo gets a successful answer, which keeps the new-post buttons
     * inactive until then.
     */
    private TopicInfo topicInfo;
    /**
     * Taken from the "columnId" argument. It is sent as "id" for the details request and as
     * "topic_id" for the list requests.
     */
    private String topicId;  //社区ID
    /**
     * Starts true so the first like tap is let through.
     */
    private  boolean isOk = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle or this line throws a NullPointerException.
        fromCircle = getArguments().getBoolean("fromCircle", false);
        topicId = getArguments().getString("columnId");
        L.d("TAGNNN","DDDDtopicId+"+topicId);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.d("TAGNNN","DDDD2222");

        // Inflated without a parent. The returned view is attached to the container by the
        // fragment machinery afterwards.
        View view=inflater.inflate(R.layout.activity_topic_page,null);
        initViews(view);

        mContext = getActivity();   //注意 不能为null
        // Both requests run asynchronously and do not depend on each other, so either response may
        // arrive first. Each one updates only its own part of the screen.
        getInfo();
        getArticleQuestion();
        // Listeners are bound after the requests start. The follow and post buttons still do
        // nothing useful until topicInfo arrives.
        bindListeners();

        return view;



    }

    /*
       初始化view控件
    */
    private void initViews(View view) {

        // Hidden at start and not made visible again anywhere in this code.
        frameLayout = (FrameLayout) view.findViewById(R.id.frame_layout);
        frameLayout.setVisibility(View.GONE);
        topicThumbnailimg = (ImageView) view.findViewById(R.id.topic_thumbnailimg);
        topicTopicname = (TextView) view.findViewById(R.id.topic_topicname);
        topicCount = (TextView) view.findViewById(R.id.topic_count);
        topicBtnState = (ImageButton) view.findViewById(R.id.topic_btn_state);
        swipeToLoad = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoad);
        customRefreshFooterView = (CustomRefreshFooterView) view.findViewById(R.id.swipe_load_more_footer);
        mRecyclerview = (RecyclerView) view.findViewById(R.id.swipe_target);
        mFabMenu = (FloatingActionMenu) view.findViewById(R.id.fab_btn_new);
        mFabBtnQuestion = (FloatingActionButton) view.findViewById(R.id.fab_btn_question);
        mBtnArticle = (FloatingActionButton) view.findViewById(R.id.fab_btn_article);
        searchReturnNull = (LinearLayout) view.findViewById(R.id.search_return_null);

        // Vertical list. The decoration adds light grey separators between rows.
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerview.addItemDecoration(new VerticalItemDecoration(Color.parseColor("#f8f8f8"),20,true,true));

        // One adapter instance lives for the whole view. The list requests later hand their rows
        // to it with setList.
        mAdapter = new MixRecyclerViewAdapter(getActivity());
        mAdapter.setShowHide(false,false);
        mRecyclerview.setAdapter(mAdapter);




    }

    /*
        获取话题详情数据
     */
    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        // The topic id is the only required parameter for the details request.
        params.put("id", topicId);
        // The access token is added only when a user is logged in, so guests still get the topic
        // details.
        if(new YFUtils().isLogin())
            params.put("access_token",new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.get_single_topic_info, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!isAdded()) {
                    return; // the screen closed before the answer came: no strings, no image load
                }
                if (JsonUtils.IsJSONObject(response)) {
                    TopicRootObject root = JsonUtils.parseJSONObject(response, TopicRootObject.class);
                    // A value of 1 in errno counts as success throughout this code. Any other
                    // value shows the server's err text as a Toast.
                    if (root.getErrno() == 1) {
                        topicInfo = root.getRsm();
                        ciecleInfo = root.getRsm().getQuanzi();
                        // A has_focus of 0 means the user does not follow the topic, and any other
                        // value shows the followed icon.
                        if (root.getRsm().getHas_focus()==0) {
                            topicBtnState.setImageResource(R.mipmap.attention_normal);
                        } else
                            topicBtnState.setImageResource(R.mipmap.attention_selected);
                        // The topic picture is center-cropped into the thumbnail, with a default
                        // topic image if loading fails.
                        Glide.with(mContext)
                                .load(root.getRsm().getTopic_pic())
                                .error(R.mipmap.default_topic)
                                .centerCrop()
                                .into(topicThumbnailimg);
                        topicTopicname.setText(mContext.getString(R.string.topic_module, root.getRsm().getTopic_title()));
                        // The template receives the follower and discussion counts, both passed as
                        // the strings the server sent.
                        topicCount.setText(getString(R.string.person_topic, root.getRsm().getFocus_count(), root.getRsm().getDiscuss_count()));
                        // The follower count becomes the starting value for the local follow
                        // toggle. For example, "12" gives total 12. A value that is not an integer
                        // string makes parseInt throw after the header text is already set.
                        total = Integer.parseInt(root.getRsm().getFocus_count());
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }


    /**
     * Stops any video the adapter is playing when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        mAdapter.stopVideoPlay();
    }

    /*
        绑定监听事件
     */
    private void bindListeners() {
        mRecyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a video view return null here and are skipped.
                GalnefenVideoView videoView = view.findViewById(R.id.galnefen_video_view);
                if (videoView != null) {
                    // A video is released once its row scrolls off screen, unless it is playing
                    // full screen, so a full-screen player keeps running.
                    if (videoView.getVisibility() == View.VISIBLE) {
                        if (!videoView.isFullScreen()) {
                            videoView.release();
                        }
                    }
                }
            }
        });

        topicBtnState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles following of the topic. The server's answer type ("add" or "remove")
                // decides the icon and count, rather than the icon currently shown.
                ActionUtils.FoucsCircleTopic(mContext, topicId, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) {
                            return; // the screen closed before the answer came: its count can't be written
                        }
                        if (JsonUtils.IsJSONObject(response)) {
                            ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                            if (item.getErrno() == 1) {
                                if (item.getRsm().getType().equals("add")) {
                                    topicBtnState.setImageResource(R.mipmap.attention_selected);
                                    // The count text needs the discussion count from topicInfo, so
                                    // the local total changes only after the details have loaded.
                                    // For example, total 12 with "add" becomes 13, and with
                                    // "remove" becomes 11.
                                    if(topicInfo!=null) {
                                        total++;
                                        topicCount.setText(getString(R.string.person_topic, String.valueOf(total), topicInfo.getDiscuss_count()));
                                    }
                                } else if (item.getRsm().getType().equals("remove")) {
                                    topicBtnState.setImageResource(R.mipmap.attention_normal);
                                    if(topicInfo!=null) {
                                        total--;
                                        topicCount.setText(getString(R.string.person_topic, String.valueOf(total), topicInfo.getDiscuss_count()));
                                    }
                                }
                            } else {
                                Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });

        // A refresh re-enables load-more, resets the page number and clears the all-loaded flag
        // before fetching page 1 again. getArticleQuestion may turn load-more off again if the
        // first page already holds everything.
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount = 1;
                customRefreshFooterView.setLoadAll(false);
                getArticleQuestion();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer's load-all flag is the only signal that no pages remain. It is set by
                // either list request.
                if (customRefreshFooterView.getLoadAll()) {
                    //没有更多数据
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);
                } else {
                    // The page number is not advanced here. getLoadMore does that only once the
                    // server answers successfully.
                    int nexPage = pageCount + 1;
                    getLoadMore(nexPage);
                }
            }
        });
        // The two sub-buttons are shown only while the menu is open and hidden when it closes.
        mFabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (opened) {
                    mFabBtnQuestion.setVisibility(View.VISIBLE);
                    mBtnArticle.setVisibility(View.VISIBLE);
                } else {
                    mFabBtnQuestion.setVisibility(View.GONE);
                    mBtnArticle.setVisibility(View.GONE);
                }
            }
        });

        // The question and article buttons open the same screen with the same extras. They differ
        // only in the isQuestion flag. Both wait for the topic details, which go along as
        // AllSquareBean. A user who is logged in but has no bound mobile number gets the binding
        // dialog instead.
        mFabBtnQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes without animation before anything else happens, even when the
                // login check below fails.
                mFabMenu.close(false);
                // Guests and taps made before the topic details arrive do nothing.
                if (new YFUtils().isLogin(mContext) && topicInfo != null) {
                    if (new YFUtils().isBindMobileNumber()) {  //判断是否绑定手机号
                        Intent intent = new Intent(mContext, MyNewAQActivity.class);
                        Bundle data = new Bundle();
                        data.putString("typename", topicInfo.getTopic_title());
                        data.putBoolean("isQuestion", true); //是否是问答
                        data.putString("fromwhere", "HUATI"); //所在的页面
                        // The whole topic object goes to the new-post screen, which needs
                        // TopicInfo to be Serializable.
                        data.putSerializable("AllSquareBean", topicInfo);
                        intent.putExtra("DATA", data);
                        startActivityForResult(intent, REQUEST_CODE_NEW);
                    } else {
                        new YFUtils().bindMobileNumberDialog(mContext);
                    }
                }
            }
        });

        mBtnArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFabMenu.close(false);
                // Same checks as the question button.
                if (new YFUtils().isLogin(mContext) && topicInfo != null) {
                    if (new YFUtils().isBindMobileNumber()) {  //判断是否绑定手机号
                        Intent intent = new Intent(mContext, MyNewAQActivity.class);
                        Bundle data = new Bundle();
                        data.putString("typename", topicInfo.getTopic_title());
                        data.putBoolean("isQuestion", false); //是否是问答 false 表示文章
                        data.putString("fromwhere", "HUATI");    //所在的页面
                        data.putSerializable("AllSquareBean", topicInfo);
                        intent.putExtra("DATA", data);
                        startActivityForResult(intent, REQUEST_CODE_NEW);
                    } else {
                        new YFUtils().bindMobileNumberDialog(mContext);
                    }
                }
            }
        });

        // Each callback gets a type string and a position in list. Types not matched by any branch
        // are ignored.
        mAdapter.setOnItemClick(new MixRecyclerViewAdapter.OnItemClick() {
            @Override
            public void onItemClick(String type, int position) {
                Intent intent = new Intent();
                // Articles are opened by their id, while questions below are opened by
                // question_id.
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
                }else if (type.equals("topic")) {
                    intent.setClass(mContext, TopicListActivity.class);
                    intent.putExtra("fromCircle", false);
                    intent.putExtra("id", list.get(position).getTopic().getTopic_id());
                    startActivity(intent);
                } else if (type.equals("avatar")) {   //默认为点击头像 判断是否是本人
                    // The uid saved under "mineuid" is compared with the row author's uid. The
                    // user's own avatar opens UserMineActivity, and anyone else's opens
                    // UserFriendsActivity with isCircle set to true.
                    if (!SPUtils.get(mContext, "mineuid", "").equals(list.get(position).getUser_info().getUid())) {
                        intent.setClass(mContext, UserFriendsActivity.class);
                        intent.putExtra("uid", list.get(position).getUser_info().getUid());
                        intent.putExtra("isCircle", true);

                    } else
                        intent.setClass(mContext, UserMineActivity.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onButtonClick(String type, int position) {
                Intent intent = new Intent();
                if (type.equals("share")) {
                    // A row with a null id is treated as a question: its question content and
                    // detail become the title and text. Other rows use the article title and
                    // message.
                    String url = list.get(position).getShare_url();
                    String title = list.get(position).getId()==null?
                            list.get(position).getQuestion_content():list.get(position).getTitle();
                    String content = list.get(position).getId()==null?
                            list.get(position).getQuestion_detail():list.get(position).getMessage();
                    String img_url = "";
                    // The share image is the first attachment's thumbnail when has_attach is 1 and
                    // attachments are present, a default logo when has_attach is 1 but the
                    // attachment list is null, and an empty string when has_attach is not 1.
                    if (list.get(position).getHas_attach() == 1 ) {
                        if (list.get(position).getAttachs() != null) {
                            img_url = list.get(position).getAttachs().get(0).getThumb();
                        }else{
                            img_url = "http://share.circle.example/plug/images/share_logo.png"; //分享内容的默认图标
                        }
                    }
                    // Sharing happens only when the url, title and text are all non-null.
                    // Otherwise the tap has no effect.
                    if (title != null && content != null && url != null) {
                        new YFUtils().shareData(mContext, url, title, content, img_url);
                    }
                } else if (type.equals("zan")) {
                    // isOk lets only one like or unlike request run at a time, across all rows.
                    // Each path that finishes handling the request sets it back to true: the error
                    // callbacks, every response, and the default branch.
                    if (isOk) {
                        isOk = false;
                        // A missing vote_info counts as not liked. Rating "0" sends a like, "1"
                        // cancels it, and any other value shows a message and sends nothing.
                        String rating = list.get(position).getVote_info()==null?"0":list.get(position).getVote_info().getRating();
                        switch (rating) {
                            case "0":  //没有点赞
                                ActionUtils.Zan(mContext, "article", list.get(position).getId(),
                                        new StringCallback() {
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
                                                        // The vote count is kept as a string, so it is
                                                        // parsed, raised by one and stored back. For
                                                        // example, "4" becomes "5". Setting the rating to
                                                        // "1" makes the next tap cancel the like.
                                                        int temp = Integer.parseInt(list.get(position).getVotes()) + 1;
                                                        list.get(position).setVotes(String.valueOf(temp));
                                                        VoteInfo info =  new VoteInfo();
                                                        info.setRating("1");
                                                        list.get(position).setVote_info(info);
                                                        // The whole list is redrawn, not just the changed
                                                        // row.
                                                        mAdapter.notifyDataSetChanged();
                                                    } else {
                                                        Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                                // Reached whether or not the body parsed as JSON or
                                                // the server reported an error.
                                                isOk = true;
                                            }
                                        });
                                break;
                            case "1":  //点赞了
                                ActionUtils.CancelZan(mContext, "article", list.get(position).getId(),
                                        new StringCallback() {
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
                                                        // The reverse of a like: for example, "5" becomes
                                                        // "4", and the rating goes back to "0" so the next
                                                        // tap likes again.
                                                        int temp = Integer.parseInt(list.get(position).getVotes()) - 1;
                                                        list.get(position).setVotes(String.valueOf(temp));
                                                        VoteInfo info =  new VoteInfo();
                                                        info.setRating("0");
                                                        list.get(position).setVote_info(info);
                                                        mAdapter.notifyDataSetChanged();
                                                    } else {
                                                        Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                                isOk = true;
                                            }
                                        });
                                break;
                            default: {  //其他状态
                                Toast.makeText(mContext, R.string.circle_xu_ed, Toast.LENGTH_SHORT).show();
                                isOk = true;
                                break;
                            }
                        }
                    }
                } else if (type.equals("comment")) {  //评论
                    // Tapping the comment button opens the same article detail screen as tapping
                    // the row.
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);

                } else if (type.equals("thanks")) {
                    // A missing thanks status counts as "0" (not yet thanked). Only that case
                    // sends a thanks request, keyed by question_id.
                    String status = list.get(position).getThanks_status()==null? "0":list.get(position). getThanks_status();//0 未感谢过 1 感谢过
                    if (status.equals("0")) {
                        ActionUtils.Thanks(mContext, "question", list.get(position).getQuestion_id(),
                                new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (JsonUtils.IsJSONObject(response)) {
                                            ResultInfo info = JsonUtils.parseJSONObject(response, ResultInfo.class);
                                            if (info.getErrno() == 1) {
                                                // On success the thanks count is raised by one, for
                                                // example "2" becomes "3". The status becomes "1",
                                                // so later taps only show the already-thanked
                                                // message.
                                                int temp = Integer.parseInt(list.get(position).getThanks_count()) + 1;
                                                list.get(position).setThanks_count(String.valueOf(temp));
                                                list.get(position).setThanks_status("1");
                                               mAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, info.getErr(), Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }
                                });
                    } else {  //已经感谢过了
                        Toast.makeText(mContext, R.string.circle_thanks_ed, Toast.LENGTH_SHORT).show();
                    }
                } else if (type.equals("reply")) {  //回答数  问题情况下
                    // The reply count button opens the question screen, the same as tapping a
                    // question row.
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", list.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);

                }
            }

            @Override
            public void onImageClick(ArrayList<String> imgList, int imgPosition) {

            }
        });

    }

    /*
     初始获取圈子问答 文章等列表
     */
    private void getArticleQuestion() {
        // Requests page pageCount, which is 1 both on first display and after a refresh.
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("page", "" + pageCount);
        params.put("per_page", "" + pageSize);
        // Same login-dependent token as the details request.
        if(new YFUtils().isLogin())
            params.put("access_token",new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.get_circle_article_question_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The refresh spinner is stopped on failure as well as on success.
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)) {
                    root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (root.getErrno() == 1) {
                        total_rows = root.getRsm().getTotal_rows();
                        // If the total is smaller than one page, load-more is switched off and the
                        // footer is marked as all loaded. For example, 7 rows with a page size of
                        // 10 fit on page 1.
                        if (total_rows < pageSize) {
                            swipeToLoad.setLoadMoreEnabled(false);
                            customRefreshFooterView.setLoadAll(true);
                        }
                        // The rows replace the list instead of being appended, which is what
                        // clears pages added by earlier load-mores when the user refreshes.
                        list = root.getRsm().getRows();
                        // A null or empty result shows the empty-state view and hides the whole
                        // swipe layout. Any rows show the list instead.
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
                        // The adapter holds this same list object, and getLoadMore later appends
                        // to it.
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /*
      加载更多圈子问答 文章等列表
      */
    private void getLoadMore(int page) {
        // Fetches the requested page, which is always pageCount + 1 when called from the load-more
        // listener.
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("page", "" + page);
        params.put("per_page", "" + pageSize);
        if(new YFUtils().isLogin())
            params.put("access_token",new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.get_circle_article_question_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the spinner stops. pageCount stays the same, so the next pull
                // asks for the same page again.
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    // A local root is used, so the root field keeps the first page's response.
                    ArticleQuestionRoot root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (root.getErrno() == 1) {
                        // Playback stops before the list grows and every row is bound again.
                        mAdapter.stopVideoPlay();
                        // The page counts as loaded only now, after a successful answer.
                        pageCount++;
                        total_rows = root.getRsm().getTotal_rows();
                        // No pages remain once the loaded pages cover the total. For example, page
                        // 2 with a page size of 10 covers 20 rows: that is at least 18, so
                        // everything is loaded, but with 25 rows load-more stays available.
                        if (pageCount * pageSize >= total_rows) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        ArrayList<MixListInfo> listTemp = root.getRsm().getRows();
                        // The list can be null if the first page returned no rows, so it is
                        // created here to make the append work.
                        if (list == null) list = new ArrayList<>();
                        // A null row set from the server adds nothing but still counts as a loaded
                        // page.
                        if (listTemp != null) list.addAll(listTemp);
                        mAdapter.setList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
