/*
 * Shows one circle or topic as a paged, newest-first feed of mixed articles and questions. Above
 * the feed sit a header with the topic's details, a follow toggle and a related-topic tag flow,
 * and a floating menu for writing a new question or article. onCreate reads the topic id and type
 * from the arguments, and onCreateView builds the views, binds the menu and requests page 1. That
 * response installs the adapter and header, and initHeadview then starts the topic-info and
 * related-topic requests. Load-more appends later pages, while swipe refresh reloads page 1 and
 * resets the paging. The callbacks share list, pageCount, topicInfo (null until loaded) and the
 * follower count total.
 */
package com.nornezo.circle.ui.main.wxcircle.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.bean.ArticleQuestionRoot;
import com.nornezo.circle.ui.bean.MixListInfo;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.bean.TopicRootArray;
import com.nornezo.circle.ui.bean.TopicRootObject;
import com.nornezo.circle.ui.main.wxcircle.activity.MyNewAQActivity;
import com.nornezo.circle.ui.main.wxcircle.adapter.AppPointAdapter;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;
import com.nornezo.circle.ui.main.wxcircle.view.MyRecyclerView;
import com.nornezo.circle.ui.topic.MoreTopicActivity;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 指定专题
 */
public class AppointQuanziFgm extends Fragment {

    /**
     * Feed list with a header slot and a load-more footer; its own pull refresh is turned off, so
     * refreshing goes through swipe_refresh_header instead.
     */
    private MyRecyclerView myRecyclerView;
    private AppPointAdapter pointAdapter;

    /**
     * Last page requested. It starts at 1 because the first load asks for page "1", is raised
     * before each load-more request, lowered again on a network error, and reset to 1 by a
     * refresh.
     */
    private int pageCount = 1;
    /**
     * Used only for the end-of-feed check and never sent to the server, so it must match the
     * server's page length.
     */
    private int pageSize = 10;
    private ArticleQuestionRoot root;
    /**
     * Rows of the feed. It stays null until the first page succeeds, is replaced by the first load
     * and by a refresh, and is appended to by load-more.
     */
    private ArrayList<MixListInfo> list;
    /**
     * Filled from the "columnId" argument and sent as topic_id for feed and topic requests, and as
     * id for the topic-info request.
     */
    private String circleId;
    /**
     * Filled from the "type" argument and sent with every request; initViews sets it to "circle"
     * when the argument is absent.
     */
    private String type;


    /**
     * The header fields below stay null until initHeadview binds them inside the header view,
     * which is added only after the first page loads.
     */
    private LinearLayout mHeaderTopicLayout;
    private TagFlowLayout mHeaderTopicflow;
    private Button mHeaderMoretopic;
    private RelativeLayout circleHeaderTitlebar;
    private ImageView circleHeaderBtnback;
    private TextView mHeaderCirclename;
    private ImageView mHeaderBtnState;
    private ImageView circleHeaderThumbnailimg;

    private ImageView mHeaderBgimg;
    private TextView mHeaderCount;
    private RelativeLayout mHeaderTop;
    private CardView mCardViewIv;
    private CardView mCardViewBg;

    //悬浮按钮组
    private FloatingActionMenu mFabMenu;
    /**
     * These two buttons are shown only while mFabMenu is open.
     */
    private FloatingActionButton mFabBtnQuestion,mBtnArticle;
    private SwipeRefreshLayout swipe_refresh_header;
    /**
     * Null until getInfo succeeds. While it is null, the more-topics, follow, new-question and
     * new-article clicks all return without acting.
     */
    private TopicInfo topicInfo;
    private List<TopicInfo> topics;
    /**
     * Follower count shown in the header. It is parsed from focus_count and then moved by one on
     * each follow or unfollow, so the header updates without a new request.
     */
    private int total;

    private static final int INFO_EDIT_CODE=10000;
    /**
     * Request code used when opening the question or article editor with startActivityForResult.
     */
    private static final int ITEM_CHANGE_CODE=10001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs a non-null arguments Bundle. Without one, getArguments() returns null
        // and this line throws.
        circleId=getArguments().getString("columnId");
        type=getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes of the XML root are not resolved
        // against container.
        View rootView = inflater.inflate(R.layout.activity_circle_page2, null);

        // The order matters: bindListeners uses the menu fields set here, and the first request's
        // callback needs pointAdapter and myRecyclerView.
        initViews(rootView);

        bindListeners();

        getArticleQuestion();

        return rootView;
    }

    /**
     * Initial load of page 1, newest first. On success it installs the rows and adapter and adds
     * the header. A network error or non-JSON reply leaves the feed empty.
     */
    private void getArticleQuestion() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("topic_id", circleId);
        params.put("sort_type", "new");
        params.put("type", type);
        params.put("page", "1");
        // The token is added only when logged in; anonymous visitors still get the feed.
        if (new YFUtils().isLogin())
            params.put("access_token", new YFUtils().getAuthToken());

        HttpUtils.get(ConstantEntity.get_circle_article_question_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }
            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)){
                    root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    // An errno of 1 marks success here and in every other callback; any other
                    // value shows the server's err text.
                    if (root.getErrno()==1){
                        list = root.getRsm().getRows();
                        pointAdapter.setList(list);
                        myRecyclerView.setMyadapter(pointAdapter);
                        // The header is added only on this first successful load, so the header
                        // views and the getInfo and getTopics requests are set up once; a refresh
                        // does not add another header.
                        View view = myRecyclerView.addHeadView(getActivity(), R.layout.quanzi_head_view);
                        initHeadview(view);
                    }else {
                        Toast.makeText(getActivity(),root.getErr(),Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });

    }

    /**
     * Requests the next page, raising pageCount first. Example: after page 1 a scroll asks for
     * page 2; if the network fails, pageCount drops back to 1 and the next scroll asks for page 2
     * again.
     */
    private void getLoadMore() {

        pageCount++;
        Map<String, String> params = new HashMap<String, String>();
        params.put("topic_id", circleId);
        params.put("sort_type", "new");
        params.put("type", type);
        params.put("page", ""+pageCount);
        if (new YFUtils().isLogin())
            params.put("access_token", new YFUtils().getAuthToken());

        HttpUtils.get(ConstantEntity.get_circle_article_question_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                pageCount--;
                // Ends the loading footer on failure too, so the list is not stuck in the loading
                // state.
                myRecyclerView.refreshComplete(10);
            }

            @Override
            public void onResponse(String response, int id) {
                // Called before any parsing, so the footer stops even when the reply is not JSON
                // or carries an error.
                myRecyclerView.refreshComplete(10);
                if (JsonUtils.IsJSONObject(response)){
                    ArticleQuestionRoot root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (root.getErrno()==1){
                        // Load-more is turned off once the pages loaded cover total_rows, for
                        // example 25 rows after page 3.
                        if (pageCount*pageSize>=root.getRsm().getTotal_rows()){
                            myRecyclerView.setLoadMoreEnabled(false);
                        }
                        ArrayList<MixListInfo> pageRows = root.getRsm().getRows();
                        // New rows are appended to the rows already shown, and notifychange
                        // redraws the list.
                        list.addAll(pageRows);
                        myRecyclerView.notifychange();
                    }else {
                        Toast.makeText(getActivity(),root.getErr(),Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });

    }

    /**
     * Swipe-refresh reload of page 1. It replaces the shown rows instead of appending and stops
     * the spinner on both error and response.
     */
    private void getArticleQuestionpull() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("topic_id", circleId);
        params.put("sort_type", "new");
        params.put("type", type);
        params.put("page", "1");
        if (new YFUtils().isLogin())
            params.put("access_token", new YFUtils().getAuthToken());

        HttpUtils.get(ConstantEntity.get_circle_article_question_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipe_refresh_header.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                    // The spinner stops before parsing, so it also stops for a non-JSON reply or a
                    // server error.
                    swipe_refresh_header.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)){
                    root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (root.getErrno()==1){
                        // Empties the earlier row list before the field is pointed at the fresh
                        // page's rows.
                        if (list != null) {
                            list.clear();
                        }
                        list = root.getRsm().getRows();
                        pointAdapter.setList(list);
                        // Resets paging so the next load-more asks for page 2, and turns load-more
                        // back on in case the end of the feed had turned it off.
                        pageCount = 1;
                        myRecyclerView.setLoadMoreEnabled(true);
                        myRecyclerView.notifychange();
                    }else {
                        Toast.makeText(getActivity(),root.getErr(),Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });

    }

    private void initViews(View rootView) {
        // This must run before any request, because every request sends type; onCreateView calls
        // initViews before the first load.
        if(type==null){
            type="circle";
        }
        myRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        pointAdapter = new AppPointAdapter(getActivity());

        myRecyclerView.setPullRefreshEnabled(false);//关闭下拉刷新
        // Load-more is the only way pages after the first are fetched.
        myRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getLoadMore();
            }
        });

        mFabMenu=rootView.findViewById(R.id.fab_btn_new);
        mFabBtnQuestion=rootView.findViewById(R.id.fab_btn_question);
        mBtnArticle=rootView.findViewById(R.id.fab_btn_article);
        swipe_refresh_header=rootView.findViewById(R.id.swipe_refresh_header);
        swipe_refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 500 ms before reloading while the spinner shows. A Handler built without a
                // Looper posts to the calling thread's looper, here the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getArticleQuestionpull();
                    }
                }, 500);
            }
        });

    }

    /**
     * Binds the views inside the header returned by addHeadView, hides its back button and title
     * bar, and wires the more-topics and follow clicks. It then fills the header through getInfo
     * and getTopics.
     */
    private void initHeadview(View rootView) {
        mHeaderBgimg=rootView.findViewById(R.id.circle_header_bgimg);
        mHeaderCirclename=rootView.findViewById(R.id.circle_header_circlename);
        mHeaderCount=rootView.findViewById(R.id.circle_header_count);
        mHeaderBtnState=rootView.findViewById(R.id.circle_header_btn_state);
        mCardViewBg=rootView.findViewById(R.id.card_view_bg);
        mCardViewIv=rootView.findViewById(R.id.card_view_iv);
        circleHeaderThumbnailimg = rootView.findViewById(R.id.circle_header_thumbnailimg);
        circleHeaderBtnback = rootView.findViewById(R.id.circle_header_btnback);
        circleHeaderBtnback.setVisibility(View.GONE);
        mHeaderTopicLayout=rootView.findViewById(R.id.circle_header_topicLayout);
        mHeaderTopicflow=rootView.findViewById(R.id.circle_header_topicflow);
        mHeaderMoretopic=rootView.findViewById(R.id.circle_header_moretopic);
        circleHeaderTitlebar = rootView.findViewById(R.id.circle_header_titlebar);
        circleHeaderTitlebar.setVisibility(View.GONE);
        mHeaderMoretopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the topic list for this circle with the id, type and topic title packed in
                // a Bundle under the "Date" extra.
                if(topicInfo!=null){
                Intent intent = new Intent(getActivity(), MoreTopicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("circleId",circleId);
                bundle.putString("type",type);
                bundle.putString("circle_name",topicInfo.getTopic_title());
                intent.putExtra("Date", bundle);
                startActivity(intent);
                }
            }
        });

        mHeaderBtnState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicInfo==null){
                    return;
                }
                // Toggles the follow state on the server. The reply's type, "add" or "remove",
                // picks the icon and moves total by one. Example: focus_count "12" gives total 12,
                // an "add" shows 13 and a later "remove" shows 12 again.
                ActionUtils.FoucsCircleTopic(getActivity(), topicInfo.getTopic_id(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getActivity(), R.string.not_found_network, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (JsonUtils.IsJSONObject(response)) {
                            ActionUtils.ActionItem root = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                            if (root.getErrno() == 1) {
                                if (root.getRsm().getType().equals("add")) {
                                    mHeaderBtnState.setBackgroundResource(R.mipmap.join_selected);
                                    if(topicInfo!=null){
                                    total=total+1;
                                    // The second count in the header text comes unchanged from
                                    // topicInfo's discuss count.
                                    mHeaderCount.setText(getString(R.string.person_topic,String.valueOf(total),topicInfo.getDiscuss_count()));
                                    }
                                } else if (root.getRsm().getType().equals("remove")) {
                                    mHeaderBtnState.setBackgroundResource(R.mipmap.join_normal);
                                    if(topicInfo!=null){
                                        total=total-1;
                                        mHeaderCount.setText(getString(R.string.person_topic,String.valueOf(total),topicInfo.getDiscuss_count()));
                                    }
                                }
                            } else {
                                Toast.makeText(getActivity(), root.getErr(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            }
        });

        // Runs after the lookups above, because both callbacks write into these header views.
        getInfo();

        getTopics();

    }

    /**
     * Wires the floating menu: opening it shows the question and article buttons, and each button
     * opens MyNewAQActivity for this topic.
     */
    private void bindListeners() {
        mFabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                // b is true when the menu opens, so the buttons are shown while it is open and
                // hidden while it is closed.
                if (b){
                    mFabBtnQuestion.setVisibility(View.VISIBLE);
                    mBtnArticle.setVisibility(View.VISIBLE);
                }else {
                    mFabBtnQuestion.setVisibility(View.GONE);
                    mBtnArticle.setVisibility(View.GONE);
                }
            }
        });
        mFabBtnQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes first, so it also closes when the user is not logged in or the
                // topic has not loaded.
                mFabMenu.close(false);
                // Uses the Context form of isLogin, unlike the no-argument form used when adding
                // tokens; nothing happens here without a login.
                if (new YFUtils().isLogin(getActivity())){
                    if (topicInfo==null){
                        return;
                    }

                    // A bound mobile number is also needed; without one the binding dialog is
                    // shown instead of the editor.
                    if (new YFUtils().isBindMobileNumber()) {
                        Intent intent=new Intent(getActivity(), MyNewAQActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("isQuestion",true);
                        bundle.putString("fromwhere","quanzi");
                        // The editor gets only the topic title and id through AllSquareBean. This
                        // handler differs from the article button only in isQuestion being true.
                        AllSquareBean allitem =new AllSquareBean();
                        allitem.setTopic_title(topicInfo.getTopic_title());
                        allitem.setTopic_id(topicInfo.getTopic_id());
                        bundle.putSerializable("AllSquareBean",allitem );
                        intent.putExtra("DATA",bundle);
                        startActivityForResult(intent,ITEM_CHANGE_CODE);
                    } else {
                        new YFUtils().bindMobileNumberDialog(getActivity());
                    }

                }

            }
        });
        // Same steps as the question button, except that isQuestion is false.
        mBtnArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFabMenu.close(false);

                if (new YFUtils().isLogin(getActivity())){
                    if (topicInfo==null){

                        return ;
                    }

                    if (new YFUtils().isBindMobileNumber()) {
                        Intent intent=new Intent(getActivity(), MyNewAQActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("isQuestion",false);
                        bundle.putString("fromwhere","quanzi");
                        AllSquareBean allitem =new AllSquareBean();
                        allitem.setTopic_title(topicInfo.getTopic_title());
                        allitem.setTopic_id(topicInfo.getTopic_id());
                        bundle.putSerializable("AllSquareBean",allitem );
                        intent.putExtra("DATA",bundle);
                        startActivityForResult(intent,ITEM_CHANGE_CODE);
                    } else {
                        new YFUtils().bindMobileNumberDialog(getActivity());
                    }

                }
            }
        });

    }

    /**
     * Loads the related topics into the header tag flow. On a network error the tag area stays
     * unchanged.
     */
    private void getTopics() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("topic_id", circleId);
        params.put("type", type);

        HttpUtils.get(ConstantEntity.get_circle_topic_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)){
                    TopicRootArray root = JsonUtils.parseJSONObject(response, TopicRootArray.class);
                    if (root.getErrno()==1){
                        topics = root.getRsm().getRows();
                        // An empty list hides the whole topic area, including the more-topics
                        // button, instead of showing an empty flow.
                        if (topics.size()>0){
                            mHeaderTopicLayout.setVisibility(View.VISIBLE);
                            TopicAdapter adapter=new TopicAdapter(getActivity(),topics);
                            mHeaderTopicflow.setAdapter(adapter);
                        }else {
                            mHeaderTopicLayout.setVisibility(View.GONE);
                        }
                    }else {
                        Toast.makeText(getActivity(),root.getErr(),Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

    }

    /**
     * Loads the topic's details into the header and sets topicInfo, which unlocks the header and
     * menu clicks. The token is sent when logged in so has_focus reflects this user.
     */
    private void getInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id",circleId);
        if (new YFUtils().isLogin()) {
            params.put("access_token", new YFUtils().getAuthToken());
        }
        params.put("type",type);

        HttpUtils.get(ConstantEntity.get_single_topic_info, params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)){
                    TopicRootObject root = JsonUtils.parseJSONObject(response, TopicRootObject.class);
                    if (root.getErrno()==1){
                        topicInfo = root.getRsm();
                        // A has_focus of 0 means not followed and any other value means followed;
                        // this sets the starting icon for the toggle.
                        if (topicInfo.getHas_focus()==0){
                            mHeaderBtnState.setBackgroundResource(R.mipmap.join_normal);
                        }else {
                            mHeaderBtnState.setBackgroundResource(R.mipmap.join_selected);
                        }
                        Glide.with(getActivity()).load(topicInfo.getTopic_cover()).centerCrop().into(mHeaderBgimg);
                        Glide.with(getActivity()).load(topicInfo.getTopic_pic()).centerCrop().into(circleHeaderThumbnailimg);
                        mHeaderCirclename.setText(topicInfo.getTopic_title());
                        // focus_count must be a decimal integer string, or parseInt throws
                        // NumberFormatException.
                        total=Integer.parseInt(topicInfo.getFocus_count());
                        mHeaderCount.setText(getString(R.string.person_topic,topicInfo.getFocus_count(),topicInfo.getDiscuss_count()));
                    }else if(root.getErrno()==-1){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                Toast.makeText(getActivity(),"该圈子不存在",Toast.LENGTH_SHORT).show();
                            }
                        },2000);
                    }else {
                        Toast.makeText(getActivity(),root.getErr(),Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });

    }

    /**
     * Turns each related topic into a tag; tapping a tag opens TopicListActivity with that topic's
     * id and fromCircle set to true.
     */
    private class TopicAdapter extends TagAdapter<TopicInfo> {

        /**
         * Kept so getView and its click handler can look up items by position; it holds the same
         * list handed to super.
         */
        private List<TopicInfo> list;
        private Context mcontext;

        public TopicAdapter(Context context, List<TopicInfo> datas) {
            super(datas);
            this.mcontext = context;
            this.list = datas;
        }

        @Override
        public View getView(FlowLayout parent, int position, TopicInfo info) {
            // Inflated with the flow as parent but not attached, so layout params resolve while
            // TagFlowLayout adds the view itself.
            final TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tag_tv_layout, parent, false);
            tv.setText(list.get(position).getTopic_title());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), TopicListActivity.class);
                    // position is an effectively final parameter, so the click handler reads the
                    // item at that same position when tapped.
                    intent.putExtra("id",list.get(position).getTopic_id());
                    intent.putExtra("fromCircle",true);
                    startActivity(intent);
                }
            });
            return tv;
        }
    }

}
