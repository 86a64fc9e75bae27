/*
 * Shows one circle's page: a header with cover, thumbnail, name, follower and discussion counts
 * and a flow of related topics, above a tabbed pager of CircleListFragment lists whose scrolling
 * slides the header. onCreate binds views and listeners, then sends two GET requests. The topics
 * response sets hasTopics, which initValues uses to size the header before setupAdapter builds one
 * fragment per tab title. The info response fills topicInfo and the header; topicInfo is shared
 * state that the follow, share, more-topics and floating-menu handlers check for null, so those do
 * nothing until it arrives. Results from the info editor and the post composer reload the info or
 * the first tab.
 */
package com.nornezo.circle.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.galnefen.player.manager.VideoViewManager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.parallaxviewpager.ParallaxFragmentPagerAdapter;
import com.nornezo.circle.entity.layout.parallaxviewpager.ParallaxViewPagerBaseActivity;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.bean.TopicRootArray;
import com.nornezo.circle.ui.bean.TopicRootObject;
import com.nornezo.circle.ui.main.wxcircle.activity.MyNewAQActivity;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;
import com.nornezo.circle.ui.main.wxcircle.util.L;
import com.nornezo.circle.ui.search.SearchActivity;
import com.nornezo.circle.ui.topic.MoreTopicActivity;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Extends ParallaxViewPagerBaseActivity, which supplies mHeader, mViewPager, mAdapter,
 * mNumFragments and the header height and translation fields that this class assigns in initValues
 * and reads when scrolling.
 */
public class CircleListActivity extends ParallaxViewPagerBaseActivity {

    private Context mContext;
    private ImageView mHeaderBgimg;
    private TextView mHeaderCirclename;
    private TextView mHeaderCount;
    private ImageView mHeaderBtnState;
    private ImageView mBtnHeaderShare1;
    private ImageView mBtnHeaderShare2;
    private ImageView mBtnHeaderQuery1;
    private ImageView mBtnHeaderQuery2;
    private RelativeLayout mHeaderTitleBar;
    private ImageButton mHeaderTitleBarBack;
    private TextView mHeaderTitleBarTitle;
    private SlidingTabLayout mTablayout;

    private ImageView mHeaderThumbnailimg;
    private TagFlowLayout mHeaderTopicflow;
    private LinearLayout mHeaderTopicLayout;
    private Button mHeaderMoretopic;
    private RelativeLayout mHeaderTop;

    private FloatingActionMenu mFabMenu;
    private FloatingActionButton mFabBtnQuestion;
    private FloatingActionButton mBtnArticle;
    private ImageView mBack;
    /**
     * Null until getInfo gets an errno of 1; the click handlers, doShare and doSearch test it
     * before use.
     */
    private TopicInfo topicInfo;
    /**
     * Read from the "type" extra and defaults to "circle"; it is sent with both requests and
     * handed to every fragment and to MoreTopicActivity.
     */
    public String type;
    /**
     * Read from the "id" extra; getTopics sends it as topic_id and getInfo as id.
     */
    public String circleId;
    /**
     * Seeded from focus_count in the info response, then moved by one on each follow add or
     * remove, so the header count changes without another request.
     */
    private int total;
    /**
     * Tab titles; their length sets both the number of fragments and the pager count.
     */
    private String[] mTitles;
    /**
     * Matched to mTitles by index and passed to the fragment at that index, so it must hold at
     * least as many entries as mTitles.
     */
    private String[] mTitlesVaule;
    /**
     * Chooses between the tall header dimensions (topics shown) and the short ones in initValues.
     */
    private boolean hasTopics = false;
    /**
     * Filled by setupAdapter and served by PagerAdapter.getItem by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<TopicInfo> topics;

    /**
     * doShare passes the channel tag when type is "channel" and the circle tag otherwise.
     */
    public static final String PAGE_TYPE_CIRCLE="cicleSheet";
    public static final String PAGE_TYPE_CIRCLE_ARTICLE="postArtical";
    public static final String PAGE_TYPE_CIRCLE_QUESTION="postQuestion";
    public static final String PAGE_TYPE_CIRCLE_CHANNEL="cicleChannel";
    /**
     * 编辑圈子
     */
    private static final int INFO_EDIT_CODE=10000;
    /**
     * Request code for the post composer; an OK result reloads the first tab.
     */
    private static final int ITEM_CHANGE_CODE=10001;

    private CardView mCardViewBg;
    private CardView mCardViewIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_page);
        initViews();
        bindListeners();
        // Both requests are asynchronous and may answer in either order. The pager is built only
        // when the topics request ends (without topics if it fails), because the header height
        // depends on whether topics exist. The header fields are filled only from the info response.
        getTopics();
        getInfo();
    }

    /**
     * Must run before bindListeners and the requests, since they dereference these views and read
     * circleId and type.
     */
    private void initViews(){
        L.d("TAG111","DDDDD22");
        mContext = this;
        mTitles = getResources().getStringArray(R.array.live_titles);
        mTitlesVaule = getResources().getStringArray(R.array.live_titles_vaule);

        circleId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        if(type==null){
            type="circle";
        }
        mHeader = findViewById(R.id.circle_page_header);
        mHeaderTop = (RelativeLayout) findViewById(R.id.circle_header_root);
        mHeaderTitleBar = (RelativeLayout) findViewById(R.id.circle_header_titlebar);
        mHeaderTitleBarBack = (ImageButton) findViewById(R.id.circle_header_titlebar_back);
        mHeaderTitleBarTitle = (TextView) findViewById(R.id.circle_header_titlebar_title);
        mTablayout = (SlidingTabLayout) findViewById(R.id.circle_page_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.circle_page_viewpager);

        mHeaderBgimg = (ImageView) findViewById(R.id.circle_header_bgimg);
        mHeaderCirclename = (TextView) findViewById(R.id.circle_header_circlename);
        mHeaderCount = (TextView) findViewById(R.id.circle_header_count);
        mHeaderBtnState = (ImageView) findViewById(R.id.circle_header_btn_state);
        mBtnHeaderShare1 = (ImageView) findViewById(R.id.circle_header_share);
        mBtnHeaderShare2 = (ImageView) findViewById(R.id.circle_header_titlebar_share);
        mBtnHeaderQuery1 = (ImageView)findViewById(R.id.circle_header_query);
        mBtnHeaderQuery2 = (ImageView)findViewById(R.id.circle_header_titlebar_query2);

        mHeaderThumbnailimg = (ImageView) findViewById(R.id.circle_header_thumbnailimg);
        mHeaderTopicflow = (TagFlowLayout) findViewById(R.id.circle_header_topicflow);
        mHeaderMoretopic = (Button) findViewById(R.id.circle_header_moretopic);
        mFabMenu = (FloatingActionMenu) findViewById(R.id.fab_btn_new);
        mFabBtnQuestion = (FloatingActionButton) findViewById(R.id.fab_btn_question);
        mBtnArticle = (FloatingActionButton) findViewById(R.id.fab_btn_article);
        mHeaderTopicLayout = (LinearLayout) findViewById(R.id.circle_header_topicLayout);
        mBack = (ImageView) findViewById(R.id.circle_header_btnback);

        mCardViewBg = (CardView) findViewById(R.id.card_view_bg);
        mCardViewIv= (CardView) findViewById(R.id.card_view_iv);

        // Multiplying by density turns 8dp into pixels; at a density of 3.0 the elevation is 24px.
        mCardViewBg.setCardElevation(Resources.getSystem().getDisplayMetrics().density*8);
        mCardViewIv.setCardElevation(Resources.getSystem().getDisplayMetrics().density*8);

    }

    private void bindListeners(){
        // Both back controls, the one in the large header and the one in the collapsed title bar,
        // just finish the activity.
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeaderTitleBarBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The thumbnail and the name both open the info screen for a result, so a successful edit
        // there triggers getInfo again.
        mHeaderThumbnailimg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CircleInfoActivity.class);
                intent.putExtra("id", circleId);
                startActivityForResult(intent,INFO_EDIT_CODE);
            }
        });
        mHeaderCirclename.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CircleInfoActivity.class);
                intent.putExtra("id", circleId);
                startActivityForResult(intent,INFO_EDIT_CODE);
            }
        });

        // The two child buttons are visible only while the menu is open.
        mFabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                if (b) {
                    mFabBtnQuestion.setVisibility(View.VISIBLE);
                    mBtnArticle.setVisibility(View.VISIBLE);
                } else {
                    mFabBtnQuestion.setVisibility(View.GONE);
                    mBtnArticle.setVisibility(View.GONE);
                }
            }
        });
        // The composer opens only when the user is logged in, topicInfo has loaded and a mobile
        // number is bound; when only the binding check fails, a binding dialog is shown instead.
        mFabBtnQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes without animation before any check, so it is closed even when
                // nothing opens.
                mFabMenu.close(false);

                if (new YFUtils().isLogin(mContext)) {
                    if (topicInfo != null) {
                        if (new YFUtils().isBindMobileNumber()) {
                            Intent intent = new Intent(mContext, MyNewAQActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isQuestion", true);
                            bundle.putString("fromwhere", "quanzi");
                            AllSquareBean allSquareBean = new AllSquareBean();
                            allSquareBean.setTopic_title(topicInfo.getTopic_title());
                            allSquareBean.setTopic_id(topicInfo.getTopic_id());
                            bundle.putSerializable("AllSquareBean", allSquareBean);
                            intent.putExtra("DATA", bundle);
                            startActivityForResult(intent,ITEM_CHANGE_CODE);
                        }else{
                            new YFUtils().bindMobileNumberDialog(mContext);
                        }
                    }
                }
            }
        });
        // Same flow as the question button, except isQuestion is false.
        mBtnArticle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFabMenu.close(false);
                if (new YFUtils().isLogin(mContext)) {
                    if (topicInfo != null) {
                        if (new YFUtils().isBindMobileNumber()) {
                            Intent intent = new Intent(mContext, MyNewAQActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isQuestion", false);
                            bundle.putString("fromwhere", "quanzi");
                            AllSquareBean allSquareBean = new AllSquareBean();
                            allSquareBean.setTopic_title(topicInfo.getTopic_title());
                            allSquareBean.setTopic_id(topicInfo.getTopic_id());
                            bundle.putSerializable("AllSquareBean", allSquareBean);
                            intent.putExtra("DATA", bundle);
                            startActivityForResult(intent,ITEM_CHANGE_CODE);
                        }else{
                            new YFUtils().bindMobileNumberDialog(mContext);
                        }
                    }
                }
            }
        });
        // Does nothing until info has loaded, because the circle name comes from topicInfo; the
        // extras travel as one bundle under the "Date" key.
        mHeaderMoretopic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(topicInfo!=null){
                    Intent intent = new Intent(mContext,MoreTopicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("circleId",circleId);
                    bundle.putString("type", type);
                    bundle.putString("circle_name",topicInfo.getTopic_title());
                    intent.putExtra("Date",bundle);
                    CircleListActivity.this.startActivity(intent);
                }
            }
        });
        // All four header icons share one listener that dispatches on the view id.
        mBtnHeaderShare1.setOnClickListener(mShareListener);
        mBtnHeaderShare2.setOnClickListener(mShareListener);
        mBtnHeaderQuery1.setOnClickListener(mShareListener);
        mBtnHeaderQuery2.setOnClickListener(mShareListener);
        // Toggles following; the server reply decides which way the state went.
        mHeaderBtnState.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(topicInfo==null){
                    return;
                }
                ActionUtils.FoucsCircleTopic(mContext, topicInfo.getTopic_id(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(JsonUtils.IsJSONObject(response)){
                            ActionUtils.ActionItem rootobject = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                            if(rootobject.getErrno()==1){
                                // A reply type of "add" selects the joined icon and raises the
                                // count, e.g. total 10 becomes 11 and the header shows 11 with the
                                // unchanged discussion count; "remove" does the reverse, and any
                                // other type changes nothing.
                                if(rootobject.getRsm().getType().equals("add")){
                                    mHeaderBtnState.setBackgroundResource(R.mipmap.join_selected);
                                    if(topicInfo!=null){
                                        total++;
                                        mHeaderCount.setText(getString(R.string.person_topic,String.valueOf(total),topicInfo.getDiscuss_count()));
                                    }
                                }else if(rootobject.getRsm().getType().equals("remove")){
                                    mHeaderBtnState.setBackgroundResource(R.mipmap.join_normal);
                                    if(topicInfo!=null){
                                        total--;
                                        mHeaderCount.setText(getString(R.string.person_topic,String.valueOf(total),topicInfo.getDiscuss_count()));
                                    }
                                }
                            }else{
                                // An errno other than 1 shows the server's error text and leaves
                                // the icon and count as they were.
                                Toast.makeText(mContext, rootobject.getErr(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });

        // Realigns the header when the user swipes to another tab, since each tab keeps its own
        // scroll position.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The cast holds because setupAdapter fills every page with a CircleListFragment.
                CircleListFragment currentFragment = (CircleListFragment) mAdapter.getItem(i);
                float currentScrollY = currentFragment.getScrollY();
                // Clamps the new page's scroll to the collapse limit and keeps the result at or
                // below zero: with mMinHeaderTranslation -480, scroll 150 gives -150, scroll 600
                // gives -480, and scroll -20 gives -20.
                float newTranslationY = -Math.abs(Math.max(-currentScrollY, mMinHeaderTranslation));
                mHeader.setTranslationY(newTranslationY);
                // The compact title bar shows only once the new page is scrolled past the collapse
                // distance, matching scrollHeader.
                if(currentScrollY >= Math.abs(mMinHeaderTranslation)){
                    mHeaderTitleBar.setVisibility(View.VISIBLE);
                }else{
                    mHeaderTitleBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * The large-header and title-bar share icons both call doShare, and the two search icons both
     * call doSearch.
     */
    private OnClickListener mShareListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.circle_header_share) {
                doShare();
            } else if (view.getId() == R.id.circle_header_titlebar_share) {
                doShare();
            }else if(view.getId()==R.id.circle_header_query){
                doSearch();
            }else if (view.getId()==R.id.circle_header_titlebar_query2){
                doSearch();
            }
        }
    };

    /**
     * 分享
     */
    private void doShare(){
        // Sharing does nothing before info has loaded, since the URL and title come from
        // topicInfo.
        if(topicInfo!=null){
            // The title is URL-encoded before being appended to the path.
            String shareURL = "https://circle.example/m/topic/"+ URLEncoder.encode(topicInfo.getTopic_title());
            if(TextUtils.equals("channel",type)){
                YFUtils.getInstant().shareData(CircleListActivity.this,shareURL,topicInfo.getTopic_title(),"","",circleId,PAGE_TYPE_CIRCLE_CHANNEL);
            }else{
                YFUtils.getInstant().shareData(CircleListActivity.this,shareURL,topicInfo.getTopic_title(),"","",circleId,PAGE_TYPE_CIRCLE);
            }
        }

    }

    /**
     * 搜索
     */
    private void doSearch(){
        // Search opens even without info; the topic_id extra is added only once topicInfo exists.
        Intent intent = new Intent(CircleListActivity.this,SearchActivity.class);
        if(topicInfo!=null){
            intent.putExtra("topic_id",topicInfo.getTopic_id());
        }
        startActivity(intent);
    }


    /**
     * Decides whether the header shows topics, then builds the pager; initValues and setupAdapter
     * are reached only from here.
     */
    private void getTopics(){
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", circleId);
        params.put("type",type);
        HttpUtils.get(ConstantEntity.get_circle_topic_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e,int id) {
                // Without topics the pager is still built, using the shorter header.
                mHeaderTopicLayout.setVisibility(View.GONE);
                hasTopics = false;
                initValues();
                setupAdapter();
            }

            @Override
            public void onResponse(String response, int id) {
                // Only an errno of 1 leads on to initValues and setupAdapter; another errno shows
                // the server message, and a body that is not a JSON object is ignored.
                if (JsonUtils.IsJSONObject(response)) {
                    TopicRootArray rootobject = JsonUtils.parseJSONObject(response, TopicRootArray.class);
                    if (rootobject.getErrno() == 1) {
                        topics = rootobject.getRsm().getRows();
                        // A non-empty list shows the topic row and selects the tall header; an
                        // empty one hides it and selects the short header.
                        if (topics.size() > 0) {
                            mHeaderTopicLayout.setVisibility(View.VISIBLE);
                            TopicAdapter adapter = new TopicAdapter(mContext,topics);
                            mHeaderTopicflow.setAdapter(adapter);
                            hasTopics = true;
                        } else {
                            mHeaderTopicLayout.setVisibility(View.GONE);
                            hasTopics = false;
                        }
                        // initValues has to run first, because it sets mNumFragments and the
                        // header heights that setupAdapter and scrolling depend on.
                        initValues();
                        setupAdapter();
                    } else {
                        Toast.makeText(mContext, rootobject.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Runs at start and again after an OK result from the info editor, refreshing topicInfo and
     * every header field.
     */
    private void getInfo(){
        Map<String, String> params = new HashMap<>();
        params.put("id", circleId);
        // The access token is added only when the user is logged in.
        if (new YFUtils().isLogin()) {
            params.put("access_token", new YFUtils().getAuthToken());
        }
        params.put("type",type);
        HttpUtils.get(ConstantEntity.get_single_topic_info,params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)) {
                    TopicRootObject rootobject = JsonUtils.parseJSONObject(response, TopicRootObject.class);
                    if (rootobject.getErrno() == 1) {
                        topicInfo = rootobject.getRsm();
                        // A has_focus of 0 shows the not-joined icon; any other value shows the
                        // joined one.
                        if(topicInfo.getHas_focus()==0){
                            mHeaderBtnState.setBackgroundResource(R.mipmap.join_normal);
                        }else{
                            mHeaderBtnState.setBackgroundResource(R.mipmap.join_selected);
                        }
                        // Loading with the application context ties the request to the app rather
                        // than to this activity.
                        Glide.with(getApplicationContext())
                                .load(topicInfo.getTopic_cover())
                                .centerCrop()
                                .into(mHeaderBgimg);
                        Glide.with(getApplicationContext())
                                .load(topicInfo.getTopic_pic())
                                .centerCrop()
                                .into(mHeaderThumbnailimg);
                        mHeaderCirclename.setText(topicInfo.getTopic_title());
                        mHeaderTitleBarTitle.setText(topicInfo.getTopic_title());
                        // focus_count is parsed as a decimal integer to seed total, e.g. "25"
                        // becomes 25, which the follow toggle then raises or lowers.
                        total = Integer.parseInt(topicInfo.getFocus_count());
                        mHeaderCount.setText(getString(R.string.person_topic,topicInfo.getFocus_count(),topicInfo.getDiscuss_count()));
                    } else if(rootobject.getErrno() == -1){
                       new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "该圈子不存在", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        },2000);
                    } else{
                        Toast.makeText(mContext, rootobject.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Sizes the header for the hasTopics case and sets how far it may slide up.
     */
    @Override
    protected void initValues() {

        int screenTabHeight = getResources().getDimensionPixelSize(R.dimen.circle_tab_height);
        RelativeLayout.LayoutParams headerParams = null;
        LinearLayout.LayoutParams topParams = null;
        // The minimum and full header heights are set to the same dimension, so the header has one
        // fixed height in each case.
        if (hasTopics) {
            mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.circle_header_height);
            mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.circle_header_height);
            headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.circle_header_height));
            topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.circle_img_height));
        } else {
            mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.circle_header_height2);
            mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.circle_header_height2);
            headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.circle_header_height2));
            topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.circle_img_height2));
        }
        mHeader.setLayoutParams(headerParams);
        mHeaderTop.setLayoutParams(topParams);
        // The header may slide up until only the tab strip stays visible: a 600px header with a
        // 120px tab strip gives -480.
        mMinHeaderTranslation = -mMinHeaderHeight + screenTabHeight;

        // One fragment per tab title.
        mNumFragments = mTitles.length;
    }

    /**
     * Called by the base class with the current list's scroll offset.
     */
    @Override
    protected void scrollHeader(int scrollY) {
        // With mMinHeaderTranslation -480, scroll 200 moves the header to -200 and scroll 700
        // stops it at -480.
        float mHeaderScrollY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(mHeaderScrollY);
        // The compact title bar appears once the header is fully collapsed, e.g. at scroll 480 or
        // more in that example.
        if(scrollY >= Math.abs(mMinHeaderTranslation)){
            mHeaderTitleBar.setVisibility(View.VISIBLE);
        }else{
            mHeaderTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the fragments and attaches the pager and tab strip; it runs after initValues so
     * mNumFragments is set.
     */
    @Override
    protected void setupAdapter() {
        for(int i=0;i<mNumFragments;i++){
            // Each fragment gets its index, whether the tall header is in use, the circle id, its
            // matching value from mTitlesVaule and the page type.
            fragments.add(CircleListFragment.newInstance(i,hasTopics,circleId,mTitlesVaule[i],type));
        }
        mAdapter = new PagerAdapter(getSupportFragmentManager(), mNumFragments);
        // Keeping every page alive means each fragment and its scroll position are still there
        // when onPageSelected reads them.
        mViewPager.setOffscreenPageLimit(mNumFragments);
        mViewPager.setAdapter(mAdapter);
        // The tab strip is bound after the adapter is set, because it reads the titles through
        // getPageTitle.
        mTablayout.setViewPager(mViewPager);
    }

    @Override
    public void onBackPressed() {
        // When the video manager reports that it handled back, nothing else happens.
        if (VideoViewManager.instance().onBackPressed()) return;

        // An open floating menu is closed first; only a second back press finishes the page.
        if (mFabMenu.isOpened()) {
            mFabMenu.close(false);
        }else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if(resultCode!= Activity.RESULT_OK){
            return;
        }
        if(requestCode==INFO_EDIT_CODE){
            getInfo();
        }else if(requestCode==ITEM_CHANGE_CODE){
            // After a post, the first tab reloads; the cast holds because every page is a
            // CircleListFragment.
            CircleListFragment circleListFragment = (CircleListFragment) mAdapter.getItem(0);
            circleListFragment.reLoad();
        }
    }

    /**
     * Renders each related topic as a tag in the header flow; tapping a tag opens that topic's
     * list with fromCircle set.
     */
    private class TopicAdapter extends TagAdapter<TopicInfo> {

        private List<TopicInfo> list;
        private Context mContext;

        public TopicAdapter(Context context, List<TopicInfo> list) {
            super(list);
            this.mContext = context;
            this.list = list;
        }

        @Override
        public View getView(FlowLayout parent, int position, TopicInfo info) {
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tag_tv_layout_channel_main, parent, false);
            // The title comes from the adapter's own list at this position, the same row the
            // library passes as info.
            tv.setText(list.get(position).getTopic_title());
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, TopicListActivity.class);
                        intent.putExtra("id", list.get(position).getTopic_id());
                        intent.putExtra("fromCircle", true);
                        CircleListActivity.this.startActivity(intent);
                    }
                });
            return tv;
        }
    }

    /**
     * Serves the pre-built fragments by position and takes titles from mTitles.
     */
    private class PagerAdapter extends ParallaxFragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm, int numTabs) {
            super(fm, numTabs);
        }

        @Override
        public int getCount() {
            // Uses mTitles.length, the same count setupAdapter used to build the fragments, so
            // getItem stays within the list.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public View getView(int position) {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
