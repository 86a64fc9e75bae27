/*
 * Shows one paged list of circles, topics, followed users or followers, either for the signed-in
 * user or for another user, chosen by the Intent extras "type", "isMine" and "uid". initViews
 * reads the extras and picks the endpoints, and initAdapter builds the adapter for the type and
 * sends the first-page request. setListener wires pull-to-refresh, load-more, back and item taps.
 * Each type has a first-page loader that replaces its list and a load-more loader that appends to
 * it and advances pageCount only after success. pageCount, total_rows and the footer's load-all
 * flag are shared by every path and decide when loading more stops.
 */
package com.nornezo.circle.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.CustomRefreshFooterView;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.SPUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.AttentionFansAdapter;
import com.nornezo.circle.ui.adapter.CircleListAdapter;
import com.nornezo.circle.ui.adapter.TopicListAdapter;
import com.nornezo.circle.ui.bean.AttentionFansInfo;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.bean.TopicRootArray;
import com.nornezo.circle.ui.bean.UserInfo;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.topic.TopicListActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/*
*   描述：通用的显示多个圈子列表，我的/他的关注，我的/他的粉丝页面合一
*        isMine:是否为我自己的, true-我自己的，false-他人的
        type:圈子：circle, 关注：attention, 粉丝：fans, 话题：topic, 通过这四个值来区分
                1. 圈子要显示所有的圈子列表，
                2. 关注和粉丝要显示用户的列表（不同网络请求，不同列表显示）
                3. 话题要显示话题的列表
*
* */


public class UserInfoItemActivity extends AppCompatActivity {

    ImageButton userInfoBtnBack;//返回按钮
    TextView userInfoTitle;//我的/他的 圈子、关注、粉丝、话题
    RecyclerView mRecyclerView;//显示列表
    SwipeToLoadLayout swipeToLoad;//自定义下拉刷新
    LinearLayout searchReturnNull;//没有数据的情况

    /**
     * Set to the activity itself in initViews, and used for adapters, toasts, intents and the
     * SPUtils lookup.
     */
    private Context mContext;
    /**
     * Only the adapter that matches type is ever created; the other two stay null, which is why
     * setListener checks each one before attaching a click handler.
     */
    private CircleListAdapter circleAdapter;
    private TopicListAdapter topicListAdapter;
    private AttentionFansAdapter attentionAdapter;
    /**
     * Starts empty so the attention/fans adapter has a list before the first response.
     * getAttention later replaces this reference with the response rows and hands the new list to
     * the adapter.
     */
    private List<UserInfo> attentionFansList = new ArrayList<>();
    /**
     * Null until the first successful topic response; getTopicMore appends to it and the item
     * click handler indexes it by adapter position.
     */
    private List<TopicInfo> topicList;
    /**
     * Null until the first successful circle response; getCircleMore appends to it and the circle
     * click handler indexes it by adapter position.
     */
    private List<TopicInfo> circleList;
    /**
     * uid is sent only when isMine is false. type must be one of "circle", "topic", "attention" or
     * "fans"; any other value matches no case, so no adapter, title or request is set up.
     */
    private String uid,type;
    private boolean isMine;
    /**
     * All three URLs are fixed once in initViews from isMine and never change afterwards.
     */
    private String circle_url;
    private String topic_url;
    private String attention_fans_url;//关注或粉丝的网络请求url都是一样的，只有在type上面有区别
    /**
     * Reset to 1 by a refresh and raised only in the load-more success handlers, so it always
     * equals the last page that was actually appended.
     */
    private int pageCount = 1; //需要向服务器传递的页数
    private int pageSize = 10;//需要向服务器传递的条目数
    /**
     * Total row count reported by the last successful response. It is compared with pageSize (with
     * pageCount * pageSize after a load-more) to decide whether the footer should stop offering
     * more.
     */
    private int total_rows;
    /**
     * The footer's load-all flag is what onLoadMore reads to decide whether to send another
     * request at all.
     */
    private CustomRefreshFooterView customRefreshFooterView;//底部上拉加载的布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews must run first because initAdapter reads type, isMine and the
        // views. initAdapter must run before setListener, since listeners are attached only to
        // adapters that already exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_item_page);
        initViews();
        initAdapter();
        setListener();
    }

    private void initViews(){
        mContext = this;
        // Defaults to false when the extra is missing, which selects the other-user endpoints and
        // adds uid to every request.
        isMine = getIntent().getBooleanExtra("isMine",false);
        type = getIntent().getStringExtra("type");//type类型为：circle, attention, fans, topic
        uid = getIntent().getStringExtra("uid");
        //从常量类中导入数据（通过isMine的值，切换不同的圈子列表）
        circle_url = isMine ? ConstantEntity.mine_circle_url : ConstantEntity.yf_user_circle_url;
        // The same isMine choice is made for topics and for the shared attention/fans endpoint.
        topic_url = isMine ? ConstantEntity.mine_topic_url : ConstantEntity.yf_user_topic_url;
        attention_fans_url = isMine ? ConstantEntity.mine_attention_fans_url : ConstantEntity.yf_user_attention_fans_url;
        userInfoBtnBack = (ImageButton) findViewById(R.id.user_info_btn_back);
        userInfoTitle = (TextView) findViewById(R.id.user_info_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeToLoad = (SwipeToLoadLayout) findViewById(R.id.swipeToLoad);
        searchReturnNull = (LinearLayout) findViewById(R.id.search_return_null);
        customRefreshFooterView = (CustomRefreshFooterView) findViewById(R.id.swipe_load_more_footer);
    }

    /*
    *   初始化适配器
    * */
    private void initAdapter(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Each case sets the title, creates and attaches the matching adapter, then sends the
        // page-1 request. "attention" and "fans" share the adapter and loader and differ only in
        // the "type" parameter built inside getAttention.
        switch (type){
            case "circle":
                if (isMine){
                    userInfoTitle.setText("我的圈子");
                }else{
                    userInfoTitle.setText("他的圈子");
                }
                circleAdapter = new CircleListAdapter(mContext,false);//是否显示比赛的图标
                mRecyclerView.setAdapter(circleAdapter);
                getCircle();
                break;
            case "topic":
                if (isMine){
                    userInfoTitle.setText("我的话题");
                }else{
                    userInfoTitle.setText("他的话题");
                }
                topicListAdapter = new TopicListAdapter(mContext);
                mRecyclerView.setAdapter(topicListAdapter);
                getTopic();
                break;
            case "attention":
                if (isMine){
                    userInfoTitle.setText("我的关注");
                }else{
                    userInfoTitle.setText("他的关注");
                }
                attentionAdapter = new AttentionFansAdapter(mContext);
                // Gives the adapter the empty initial list so it has data to bind before the first
                // response arrives.
                attentionAdapter.setList(attentionFansList);
                mRecyclerView.setAdapter(attentionAdapter);
                getAttention();
                break;
            case "fans":
                if (isMine){
                    userInfoTitle.setText("我的粉丝");
                }else{
                    userInfoTitle.setText("他的粉丝");
                }
                attentionAdapter = new AttentionFansAdapter(mContext);
                attentionAdapter.setList(attentionFansList);
                mRecyclerView.setAdapter(attentionAdapter);
                getAttention();
                break;
        }

    }

    private void setListener(){
        /*
        *  下拉刷新
        * */
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh clears the load-all flag and turns load-more back on, since an earlier
                // error may have disabled it. Resetting pageCount to 1 makes the first-page loader
                // send page 1 and replace the list rather than append to it.
                customRefreshFooterView.setLoadAll(false);
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount = 1;
                switch (type) {
                    case "circle":
                        getCircle();
                        break;
                    case "topic":
                        getTopic();
                        break;
                    case "attention":
                        getAttention();
                        break;
                    case "fans":
                        getAttention();
                        break;
                }
            }

        });

        /*
        * 上拉加载，
        * */
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //如果已经加载完所有数据，让加载的圈圈取消显示
                if (customRefreshFooterView.getLoadAll()) {
                    // When everything is already loaded, no request is sent; the spinner is
                    // stopped after one second through a Handler on the current thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);// 结束加载更多的状态
                        }
                    }, 1000);
                } else {
                    //请求下一页数据，请求成功后pageCount才加1
                    int nextPage = pageCount + 1;
                    // Example: after the first page pageCount is 1, so page 2 is requested. If
                    // that request fails, pageCount stays 1 and the next pull asks for page 2
                    // again.
                    switch (type) {
                        case "circle":
                            getCircleMore(nextPage);
                            break;
                        case "topic":
                            getTopicMore(nextPage);
                            break;
                        case "attention":
                            getAttentionLoadMore(nextPage);
                            break;
                        case "fans":
                            getAttentionLoadMore(nextPage);
                            break;
                    }
                }
            }
        });

        /*
        * 返回按钮
        * */
        userInfoBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /*
        *   圈子列表触发事件，点击item和加入圈子的按钮
        * */
        if (circleAdapter!=null){
            // position indexes circleList, the same list object last passed to
            // circleAdapter.setList, so rows and data line up. The row's topic_id is sent as "id"
            // together with type "circle".
            circleAdapter.setOnItemClickListener(new CircleListAdapter.onItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, CircleListActivity.class);
                    intent.putExtra("id",circleList.get(position).getTopic_id());
                    intent.putExtra("type","circle");
                    startActivity(intent);
                }

                // Join-button taps are accepted but nothing is done with them on this screen.
                @Override
                public void onJoinClick(View view, int position, int type,int rightType) {

                }
            });
        }

       if (topicListAdapter!=null){
           // position indexes topicList, the list given to topicListAdapter. The row's topic_id is
           // passed as "id", and fromCircle is set to false.
           topicListAdapter.setOnItemClickListener(new TopicListAdapter.onItemClickListener() {
               @Override
               public void onItemClick(View view, int position) {
                   Intent intent = new Intent(mContext, TopicListActivity.class);
                   intent.putExtra("fromCircle",false);
                   intent.putExtra("id",topicList.get(position).getTopic_id());
                   startActivity(intent);
               }
           });
       }

       if (attentionAdapter!=null){
            attentionAdapter.setOnClickListener(new AttentionFansAdapter.onItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent();
                    // Compares the stored "mineuid" preference (default "") with the tapped user's
                    // uid. Your own entry opens UserMineActivity; anyone else opens
                    // UserFriendsActivity with that uid and isCircle set to true.
                    if (!SPUtils.get(mContext,"mineuid","").equals(attentionFansList.get(position).getUid())){
                        intent.setClass(mContext, UserFriendsActivity.class);
                        intent.putExtra("uid",attentionFansList.get(position).getUid());
                        intent.putExtra("isCircle",true);
                    }else{
                        intent.setClass(mContext, UserMineActivity.class);
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /*
    * 根据网络请求获取圈子数据
    * */
    private void getCircle(){
        Log.d("在这里","在这里！");
        // Query is page/per_page. For another user's list it adds uid, plus the access token only
        // when logged in. For your own list the token is always added.
        Map<String,String> map = new HashMap<>();
        map.put("page",pageCount+"");
        map.put("per_page",pageSize+"");
        if (!isMine){
            map.put("uid",uid);
            if (new YFUtils().isLogin()){
                map.put("access_token",new YFUtils().getAuthToken());
            }
        }else{
            map.put("access_token",new YFUtils().getAuthToken());
        }

        HttpUtils.get(circle_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed first page stops the refresh spinner and also disables load-more; only
                // a later refresh turns load-more back on.
                swipeToLoad.setLoadMoreEnabled(false);
                swipeToLoad.setRefreshing(false);
            }
            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                Log.d("在这里","在这里response！=" + response);
                // A body that is not a JSON object is ignored apart from the spinner already being
                // stopped.
                if (JsonUtils.IsJSONObject(response)){
                    TopicRootArray topicRootArray = JsonUtils.parseJSONObject(response, TopicRootArray.class);
                    // errno 1 is treated as success; any other value only disables load-more and
                    // shows the server's err text.
                    if (topicRootArray.getErrno() == 1){
                        total_rows = topicRootArray.getRsm().getTotal_rows();
                        // Example: with pageSize 10, total_rows 7 sets load-all at once.
                        // total_rows 10 does not, so one load-more asks for page 2, and then 2*10
                        // >= 10 sets load-all.
                        if (total_rows<pageSize){
                            customRefreshFooterView.setLoadAll(true);
                        }
                        // Replaces the list reference, so a refresh drops every page appended
                        // earlier.
                        circleList = topicRootArray.getRsm().getRows();
                        if (circleList != null) {
                            // An empty or null row list shows the empty-state view and hides the
                            // swipe layout; any rows reverse that.
                            if (circleList.size() <= 0) {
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
                        // The adapter holds this same list object, which lets getCircleMore append
                        // to circleList and just notify.
                        circleAdapter.setList(circleList);
                        circleAdapter.notifyDataSetChanged();
                    }else{
                        swipeToLoad.setLoadMoreEnabled(false);
                        Toast.makeText(mContext, topicRootArray.getErr(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /*
    *  滑动加载更多圈子列表
    * */
    private void getCircleMore(int page){
        // Builds the same query as getCircle, except that page is the requested next page rather
        // than pageCount.
        Map<String,String> map = new HashMap<>();
        map.put("page",page+"");
        map.put("per_page",pageSize+"");
        if (!isMine){
            map.put("uid",uid);
            if (new YFUtils().isLogin()){
                map.put("access_token",new YFUtils().getAuthToken());
            }
        }else{
            map.put("access_token",new YFUtils().getAuthToken());
        }
        HttpUtils.get(circle_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed load-more only stops the spinner; pageCount is unchanged, so the same
                // page is requested next time.
                swipeToLoad.setLoadingMore(false);
            }
            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)){
                    TopicRootArray topicRootArray = JsonUtils.parseJSONObject(response, TopicRootArray.class);
                    if (topicRootArray.getErrno() == 1){
                        // Example: pageSize 10, total_rows 25. After page 2, pageCount is 2 and 20
                        // < 25, so more is allowed. After page 3, 30 >= 25 sets load-all.
                        pageCount+=1;
                        total_rows = topicRootArray.getRsm().getTotal_rows();
                        if (pageCount*pageSize>=total_rows){
                            customRefreshFooterView.setLoadAll(true);
                        }
                        ArrayList<TopicInfo> data = topicRootArray.getRsm().getRows();
                        // A null row list appends nothing, but the adapter is still re-set and
                        // notified.
                        if (data != null) {
                            circleList.addAll(data);
                        }
                        circleAdapter.setList(circleList);
                        circleAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(mContext, topicRootArray.getErr(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /*
    *  网络请求话题
    * */
    private void getTopic(){
        // Same parameter rules as getCircle; per_page and page go into a HashMap, so the order
        // they are put in has no effect.
        Map<String,String> map = new HashMap<>();
        map.put("per_page",pageSize+"");
        map.put("page",pageCount+"");
        if (!isMine){
            map.put("uid",uid);
            if (new YFUtils().isLogin()){
                map.put("access_token",new YFUtils().getAuthToken());
            }
        }else{
            map.put("access_token",new YFUtils().getAuthToken());
        }
        HttpUtils.get(topic_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed topic first page only stops the refresh spinner; unlike getCircle, it
                // leaves load-more enabled.
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)){
                    TopicRootArray topicRootArray = JsonUtils.parseJSONObject(response, TopicRootArray.class);
                    if (topicRootArray.getErrno() == 1){
                        // Same load-all test as getCircle: a total below pageSize means a single
                        // page holds everything.
                        total_rows = topicRootArray.getRsm().getTotal_rows();
                        if (total_rows<pageSize){
                            customRefreshFooterView.setLoadAll(true);
                        }
                        topicList = topicRootArray.getRsm().getRows();
                        // The new list is handed to the adapter before the empty-state visibility
                        // is decided; both happen in the same callback.
                        topicListAdapter.setList(topicList);
                        topicListAdapter.notifyDataSetChanged();
                        if (topicList != null) {
                            if (topicList.size() <= 0) {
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
                    }else{
                        // On a non-1 errno the toast is shown, and the previous topicList and
                        // adapter contents stay on screen.
                        Toast.makeText(mContext, topicRootArray.getErr(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /*
    * 加载更多话题
    * */
    private void getTopicMore(int page){
        // Mirrors getCircleMore for topics, sending the requested page to topic_url.
        Map<String,String> map = new HashMap<>();
        map.put("page",page+"");
        map.put("per_page",pageSize+"");
        if (!isMine){
            map.put("uid",uid);
            if (new YFUtils().isLogin()){
                map.put("access_token",new YFUtils().getAuthToken());
            }
        }else{
            map.put("access_token",new YFUtils().getAuthToken());
        }
        HttpUtils.get(topic_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setLoadingMore(false);
            }
            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)){
                    TopicRootArray topicRootArray = JsonUtils.parseJSONObject(response, TopicRootArray.class);
                    if (topicRootArray.getErrno() == 1){
                        // pageCount advances only here, once the server has confirmed the page.
                        // The load-all test then uses the new count, as in getCircleMore.
                        pageCount+=1;
                        total_rows = topicRootArray.getRsm().getTotal_rows();
                        if (pageCount*pageSize>=total_rows){
                            customRefreshFooterView.setLoadAll(true);
                        }
                        ArrayList<TopicInfo> data = topicRootArray.getRsm().getRows();
                        // Appends to the list the adapter already holds, then re-sets it and
                        // notifies so the new rows show up.
                        topicList.addAll(data);
                        topicListAdapter.setList(topicList);
                        topicListAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(mContext, topicRootArray.getErr(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /*
    *  根据网络请求获取关注列表数据
    * */
    private void getAttention(){
        // Same paging and token rules as the other loaders, plus a "type" parameter, because
        // attention and fans share one URL.
        Map<String,String> map = new HashMap<>();
        map.put("page",pageCount+"");
        map.put("per_page",pageSize+"");
        map.put("type", type.equals("attention") ? "follows" : "fans");//根据type切换，关注：follows，粉丝：fans
        if (!isMine){
            map.put("uid",uid);
            if (new YFUtils().isLogin()){
                map.put("access_token",new YFUtils().getAuthToken());
            }
        }else{
            map.put("access_token",new YFUtils().getAuthToken());
        }
        HttpUtils.get(attention_fans_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed attention/fans first page only stops the refresh spinner.
                swipeToLoad.setRefreshing(false);
            }
            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                if (JsonUtils.IsJSONObject(response)){
                    AttentionFansInfo attentionFansInfo = JsonUtils.parseJSONObject(response, AttentionFansInfo.class);
                    if (attentionFansInfo.getErrno() == 1){
                        // The load-all rule is the same as for circles and topics: total_rows
                        // below pageSize ends paging after page 1.
                        total_rows = attentionFansInfo.getRsm().getTotal_rows();
                        if (total_rows<pageSize){
                            customRefreshFooterView.setLoadAll(true);
                        }
                        // Replaces the list created at field initialisation. The adapter is
                        // re-pointed below, so the click handler, which reads attentionFansList,
                        // indexes the same rows the adapter shows.
                        attentionFansList = attentionFansInfo.getRsm().getRows();
                        if (attentionFansList != null) {
                            if (attentionFansList.size() <= 0) {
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
                        // Must follow the reassignment above; otherwise the adapter would keep
                        // showing the previous list object.
                        attentionAdapter.setList(attentionFansList);
                        attentionAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(mContext, attentionFansInfo.getErr(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /*
     *  滑动加载更多
     * */
    private void getAttentionLoadMore(int page){
        // Mirrors getAttention but sends the requested next page instead of pageCount.
        Map<String,String> map = new HashMap<>();
        map.put("page",page+"");
        map.put("per_page",pageSize+"");
        map.put("type", type.equals("attention") ? "follows" : "fans");//根据type切换，关注：follows，粉丝：fans
        if (!isMine){
            map.put("uid",uid);
            if (new YFUtils().isLogin()){
                map.put("access_token",new YFUtils().getAuthToken());
            }
        }else{
            map.put("access_token",new YFUtils().getAuthToken());
        }
        HttpUtils.get(attention_fans_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure only stops the load-more spinner; pageCount is unchanged, so the same
                // page is retried on the next pull.
                swipeToLoad.setLoadingMore(false);
            }
            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)){
                    AttentionFansInfo attentionFansInfo = JsonUtils.parseJSONObject(response, AttentionFansInfo.class);
                    if (attentionFansInfo.getErrno() == 1){
                        // Same paging rule as the other load-more loaders: the count advances only
                        // on success, and load-all is set once pageCount*pageSize reaches
                        // total_rows.
                        pageCount+=1;
                        total_rows = attentionFansInfo.getRsm().getTotal_rows();
                        if (pageCount*pageSize>=total_rows){
                            customRefreshFooterView.setLoadAll(true);
                        }
                        List<UserInfo> data = attentionFansInfo.getRsm().getRows();
                        // Appends the new users to the list the adapter and click handler share,
                        // then re-sets and notifies the adapter.
                        attentionFansList.addAll(data);
                        attentionAdapter.setList(attentionFansList);
                        attentionAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(mContext, attentionFansInfo.getErr(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }



}
