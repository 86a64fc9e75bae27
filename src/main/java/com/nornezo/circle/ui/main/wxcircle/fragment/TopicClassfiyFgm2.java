/*
 * Shows one category of mixed article and question posts, picked by a "type" argument, as a paged
 * list in a nested recycler, with loading, error and no-data placeholders. getContent and
 * getContentNew fetch the page in pageCount and replace mixList with the parsed rows, while the
 * scroll listener bumps pageCount and calls getContentloadMore to append the next page to that
 * same list. Item and button taps are read by adapter position against mixList, and either open
 * another screen or send a vote or thanks request that updates the row in place. The "type"
 * argument from newInstance must be present before onCreateView runs, and onStart loads the first
 * page only while the list is empty.
 */
package com.nornezo.circle.ui.main.wxcircle.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.util.ToastUtil;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.SPUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.article.ArticleDetailActivity;
import com.nornezo.circle.ui.bean.ArticleQuestionRoot;
import com.nornezo.circle.ui.bean.AttachInfo;
import com.nornezo.circle.ui.bean.MixListInfo;
import com.nornezo.circle.ui.bean.ResultInfo;
import com.nornezo.circle.ui.bean.VoteInfo;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.nornezo.circle.ui.main.wxcircle.adapter.MyContentAdapter;
import com.nornezo.circle.ui.main.wxcircle.util.L;
import com.nornezo.circle.ui.main.wxcircle.view.NestedChildRecyclerView;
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
 * mixList, pageCount and pointContentAdapter are shared by the first-page loaders, the load-more
 * path and the click handlers, all of which run through callbacks on this fragment.
 */
public class TopicClassfiyFgm2 extends Fragment {
    private NestedChildRecyclerView myRecyclerView;
    private RelativeLayout errorView;
    private TextView errorMsgTv;
    private ViewStub loadView;
    private ViewStub noDataView;
    /**
     * 1-based page number sent as "page". The scroll listener increments it before each load-more
     * request, and onStart and setRefresh reset it to 1. A failed load-more decrements it only if
     * it still holds the value that request used.
     */
    private int pageCount = 1;
    /**
     * Sent as "per_page" on every list request, so each page asks for up to 10 rows.
     */
    private int pageSize = 10;
    private Context mContext;

    /**
     * Rows backing the adapter. The first-page loaders swap in a new list object while load-more
     * appends to the current one, so a click position indexes the same rows the adapter shows.
     */
    private ArrayList<MixListInfo> mixList = new ArrayList<MixListInfo>();
    /**
     * Taken from each successful load-more response's total_rows.
     */
    private int total_rows;
    private MyContentAdapter pointContentAdapter;
    /**
     * Last parsed list response. Every list request overwrites it.
     */
    private ArticleQuestionRoot root;
    /**
     * Guards the vote action so only one zan or cancel request runs at a time. It is set false
     * before the request and set true again on error, on any response, or on the unknown-rating
     * branch.
     */
    private boolean isOk = true;
    private RefreshCompleteListener refreshCompleteListener;
    private RefreshErrorListener refreshErrorListener;
    private boolean isFinished = false;

    /**
     * Category key read from the arguments in onCreateView and sent as "type" with every list
     * request.
     */
    private String type;

    public TopicClassfiyFgm2() {
    }

    /**
     * Use this instead of the empty constructor, because onCreateView reads "type" from
     * getArguments() and needs that bundle to be set.
     */
    public static TopicClassfiyFgm2 newInstance(String type) {
        TopicClassfiyFgm2 fragment = new TopicClassfiyFgm2();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.topicclassfiy_fgm, null);
        // The hosting activity becomes the context for every intent, toast and network check that
        // follows.
        mContext = getActivity();
        type = getArguments().getString("type");
        errorView = (RelativeLayout) convertView.findViewById(R.id.errorView);
        errorMsgTv = (TextView) convertView.findViewById(R.id.error_msg);
        // Tapping the error view retries getContent with the current pageCount, not a reset page.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContent();
            }
        });
        loadView = convertView.findViewById(R.id.loadView);
        // The loading stub stays visible until the first response or error hides it.
        loadView.setVisibility(View.VISIBLE);
        noDataView = convertView.findViewById(R.id.noDataView);
        myRecyclerView = (NestedChildRecyclerView) convertView.findViewById(R.id.my_recycler_view);

        myRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter is built here but attached to the recycler only when a first page with rows
        // arrives.
        pointContentAdapter = new MyContentAdapter(getActivity());
        pointContentAdapter.setShowHide(true,true);
        // The action strings come from the adapter. Each branch reads mixList at the given
        // position, so the list and the adapter must hold the same rows.
        pointContentAdapter.setOnItemClick(new MyContentAdapter.OnItemClick() {
            @Override
            public void onItemClick(String action, int position) {
                Intent intent = new Intent();
                // Articles open by their id, and questions open by question_id with "show" set to
                // true and the row's ipaddress.
                if (action.equals("article")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", mixList.get(position).getId());
                    startActivity(intent);
                } else if (action.equals("question")) {
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", mixList.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    intent.putExtra("ipAddress", mixList.get(position).getIpaddress());
                    startActivity(intent);
                } else if (action.equals("circle")) {
                    intent.setClass(mContext, CircleListActivity.class);
                    intent.putExtra("id", mixList.get(position).getQuanzi().getTopic_id());
                    intent.putExtra("type", "circle");
                    startActivity(intent);
                } else if (action.equals("topic")) {
                    intent.setClass(mContext, TopicListActivity.class);
                    intent.putExtra("fromCircle", false);
                    intent.putExtra("id", mixList.get(position).getTopic().getTopic_id());
                    startActivity(intent);
                } else if (action.equals("avatar")) {
                    // The stored "mineuid" preference, "" by default, is compared with the
                    // author's uid. A match opens the user's own profile screen, and any other
                    // value opens the friend screen for that uid.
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
            public void onButtonClick(String action, int position) {
                Intent intent = new Intent();
                // A row whose id is null is treated as a question: its title and text come from
                // question_content and question_detail, and otherwise from title and message.
                if (action.equals("share")) {
                    String shareUrl = mixList.get(position).getShare_url();
                    String title = mixList.get(position).getId() == null ? mixList.get(position).getQuestion_content() : mixList.get(position).getTitle();
                    String content = mixList.get(position).getId() == null ? mixList.get(position).getQuestion_detail() : mixList.get(position).getMessage();
                    // The logo is the first attachment's thumb when has_attach is 1 and attachs is
                    // non-null, a fixed default image when has_attach is 1 but attachs is null,
                    // and an empty string otherwise.
                    String logo = mixList.get(position).getHas_attach() == 1 ? (mixList.get(position).getAttachs() != null ? mixList.get(position).getAttachs().get(0).getThumb() : "http://share.example/plug/images/share_logo.png") : "";
                    // If title, content or share URL is null, nothing is shared.
                    if (title == null || content == null || shareUrl == null) {
                        return;
                    }
                    // When post_type is "question" the question_id and key "postQuestion" are
                    // passed, and otherwise the id and "postArtical".
                    new YFUtils().shareData(mContext, shareUrl, title, content, logo, TextUtils.equals(mixList.get(position).getPost_type(), "question") ? mixList.get(position).getQuestion_id() : mixList.get(position).getId(), TextUtils.equals(mixList.get(position).getPost_type(), "question") ? "postQuestion" : "postArtical");
                } else if (action.equals("zan")) {
                    // A second tap while a vote request is in flight returns here without sending
                    // anything.
                    if (!isOk) {
                        return;
                    } else {
                        isOk = false;
                    }
                    switch (mixList.get(position).getVote_info() == null ? "0" : mixList.get(position).getVote_info().getRating()) {
                        case "0":
                            ActionUtils.Zan(mContext, "article", mixList.get(position).getId(), new StringCallback() {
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
                                            //成功

                                            int num = Integer.parseInt(mixList.get(position).getVotes()) + 1;
                                            mixList.get(position).setVotes(String.valueOf(num));
                                            // A fresh VoteInfo with rating "1" makes the next tap
                                            // on this row take the cancel branch.
                                            VoteInfo vote = new VoteInfo();
                                            vote.setRating("1");
                                            mixList.get(position).setVote_info(vote);
                                            pointContentAdapter.notifyDataSetChanged();
                                        } else {
                                            //失败
                                            Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // The guard is released after any response, including one that
                                    // is not a JSON object and changes nothing.
                                    isOk = true;
                                }
                            });
                            break;
                        case "1":
                            ActionUtils.CancelZan(mContext, "article", mixList.get(position).getId(), new StringCallback() {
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
                                            //成功
                                            int num = Integer.parseInt(mixList.get(position).getVotes()) - 1;
                                            mixList.get(position).setVotes(String.valueOf(num));
                                            VoteInfo vote = new VoteInfo();
                                            vote.setRating("0");
                                            mixList.get(position).setVote_info(vote);
                                            pointContentAdapter.notifyDataSetChanged();
                                        } else {
                                            //失败
                                            Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    isOk = true;
                                }
                            });
                            break;
                        default:
                            isOk = true;
                            Toast.makeText(mContext, R.string.circle_xu_ed, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else if (action.equals("comment")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", mixList.get(position).getId());
                    startActivity(intent);
                } else if (action.equals("thanks")) {
                    // A null thanks_status counts as "0". Only "0" sends a request, and any other
                    // status shows the already-thanked toast.
                    String status = mixList.get(position).getThanks_status() == null ? "0" : mixList.get(position).getThanks_status();
                    if (status.equals("0")) {
                        ActionUtils.Thanks(mContext, "question", mixList.get(position).getQuestion_id(), new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                if (JsonUtils.IsJSONObject(response)) {
                                    ResultInfo result = JsonUtils.parseJSONObject(response, ResultInfo.class);
                                    if (result.getErrno() == 1) {
                                        // On success thanks_count goes up by one, for example "3"
                                        // to "4", and the status becomes "1", so later taps show
                                        // the toast instead.
                                        int num = Integer.parseInt(mixList.get(position).getThanks_count()) + 1;
                                        mixList.get(position).setThanks_count(String.valueOf(num));
                                        mixList.get(position).setThanks_status("1");
                                        pointContentAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(mContext, result.getErr(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        });
                    } else {
                        Toast.makeText(mContext, R.string.circle_thanks_ed, Toast.LENGTH_SHORT).show();
                    }
                }  else if (action.equals("reply")) {
                    // Opens the same question screen with the same extras as tapping a question
                    // row.
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", mixList.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    intent.putExtra("ipAddress", mixList.get(position).getIpaddress());
                    startActivity(intent);
                }
            }
        });

        // Asks for the next page when the last visible item is within THRESHOLD_LOAD_MORE of the
        // end. For example, with 20 items and the last visible position 16, 20-16-1=3 is at most
        // 3, so a load starts.
        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            final int THRESHOLD_LOAD_MORE = 3;
            boolean hasLoadMore = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Each new drag clears the flag, so one gesture can trigger at most one load-more.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hasLoadMore = false;
                }
                // The check runs only when scrolling settles or goes idle, not while the finger is
                // still dragging.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING && !hasLoadMore && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int layoutPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();//最后一个 可见的view
                    if (recyclerView.getAdapter() != null && (recyclerView.getAdapter().getItemCount() - layoutPosition - 1) <= THRESHOLD_LOAD_MORE) {
                        //进行上拉加载更多的操作
                        hasLoadMore = true;
                        // pageCount is advanced before the request, and the new value is passed
                        // along so onError can roll back only its own increment.
                        pageCount++;
                        getContentloadMore(pageCount);
                    }
                }
            }

        });

        return convertView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mContext is null until onCreateView has run, so nothing happens before that.
        if (mContext != null) {
            if (isNetworkConnected(mContext)) {
                // The first page is fetched only when no rows are held, so returning to a fragment
                // that already has data does not refetch.
                if (mixList != null && mixList.size() == 0) {
                    pageCount = 1;
                    getContent();
                }
            } else {
                if (mixList != null && mixList.size() == 0) {
                    // Offline with no rows, the loading stub is swapped for the error view.
                    // Offline with rows, only a toast is shown and the list stays as it is.
                    loadView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    formatShowErrorMsgTv(R.string.show_http_network_error);
                }else{
                    ToastUtil.showToast(mContext.getString(com.galnefen.android.R.string.http_network_error));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Loads the page in pageCount and replaces the list. Unlike getContentNew, it notifies
     * refreshErrorListener on network failure but never calls refreshCompleteListener.
     */
    private void getContent() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", pageCount + "");
        params.put("type", type);
        params.put("per_page", pageSize + "");
        // access_token is added only for a logged-in user, and anonymous requests omit it.
        if (new YFUtils().isLogin()){
            params.put("access_token", new YFUtils().getAuthToken());
        }
        // When offline, no request is sent, and the error view with the network message is shown.
        if (!isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext.getString(com.galnefen.android.R.string.http_network_error));
            loadView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            formatShowErrorMsgTv(R.string.show_http_network_error);
        } else {

            HttpUtils.get(ConstantEntity.topicfiy, params, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    loadView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    formatShowErrorMsgTv(R.string.show_http_network_error);
                    if (refreshErrorListener!= null){
                        refreshErrorListener.refreshCompleteError();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    // Both placeholders are hidden on any response, even one that is not a JSON
                    // object.
                    loadView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);

                    L.iJsonFormat("TAG", "DSAD=" + response);
                    if (JsonUtils.IsJSONObject(response)) {
                        root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                        if (root.getErrno() == 1) {
                            // Replacing the list object makes any load-more response still in
                            // flight for the old list fail its identity check and be dropped.
                            mixList = root.getRsm().getRows();
                            if ((mixList.size() > 0)) {
                                pointContentAdapter.setData(mixList);
                                // setAdapter is called on each non-empty first page, which rebinds
                                // the recycler to the adapter.
                                myRecyclerView.setAdapter(pointContentAdapter);
                                Log.e("TAG444444","true");
                            } else {
                                // An empty first page shows the no-data stub and empties the
                                // adapter's rows.
                                pointContentAdapter.setData(mixList);
                                pointContentAdapter.notifyDataSetChanged();
                                noDataView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An errno other than 1 shows the server's message and leaves the
                            // current rows and adapter unchanged.
                            Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

    }

    /**
     * The same request and view handling as getContent, but it reports the outcome. errno 1 calls
     * refreshComplete, while another errno or a network error calls refreshCompleteError. A
     * non-JSON response or the offline branch calls neither listener.
     */
    private void getContentNew() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", pageCount + "");
        params.put("type", type);
        params.put("per_page", pageSize + "");
        if (new YFUtils().isLogin()){
            params.put("access_token", new YFUtils().getAuthToken());
        }
        if (!isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext.getString(com.galnefen.android.R.string.http_network_error));
            loadView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            formatShowErrorMsgTv(R.string.show_http_network_error);
        } else {

            HttpUtils.get(ConstantEntity.topicfiy, params, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    loadView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    formatShowErrorMsgTv(R.string.show_http_network_error);
                    if (refreshErrorListener!= null){
                        refreshErrorListener.refreshCompleteError();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    loadView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);

                    L.iJsonFormat("TAG", "DSAD=" + response);
                    if (JsonUtils.IsJSONObject(response)) {
                        root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                        if (root.getErrno() == 1) {
                            mixList = root.getRsm().getRows();
                            if ((mixList.size() > 0)) {
                                pointContentAdapter.setData(mixList);
                                myRecyclerView.setAdapter(pointContentAdapter);
                                Log.e("TAG444444","true");
                            } else {
                                pointContentAdapter.setData(mixList);
                                pointContentAdapter.notifyDataSetChanged();
                                noDataView.setVisibility(View.VISIBLE);
                            }
                            if (refreshCompleteListener != null) {
                                refreshCompleteListener.refreshComplete();
                            }
                        } else {
                            Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                            if (refreshErrorListener != null) {
                                refreshErrorListener.refreshCompleteError();
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * 如果需要刷新
     */
    public void doRefreshIfNeeded(){
        // Does nothing before onCreateView has built the adapter, or while the adapter already
        // shows rows. Otherwise it reloads with the current pageCount, which is not reset here.
        if (pointContentAdapter  == null){
            return ;
        }
        if (pointContentAdapter.getItemCount() > 0){
            return ;
        }
        getContent();
    }



    /**
     * The pageCount parameter hides the field, so the field is reached as
     * TopicClassfiyFgm2.this.pageCount. No network check or placeholder change happens on this
     * path.
     */
    private void getContentloadMore(int pageCount) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", pageCount + "");
        params.put("type", type);
        params.put("per_page", pageSize + "");
        if (new YFUtils().isLogin()){
            params.put("access_token", new YFUtils().getAuthToken());
        }
        // Captures the list object that is current when the request starts, so a response arriving
        // after a refresh has replaced mixList can be detected.
        final ArrayList<MixListInfo> requestList = mixList;
        HttpUtils.get(ConstantEntity.topicfiy, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolls back only if no later load or refresh has changed the page since. For
                // example, field 3 and parameter 3 give 2, but if a refresh has reset the field to
                // 1 it is left alone.
                if (TopicClassfiyFgm2.this.pageCount == pageCount) {
                    TopicClassfiyFgm2.this.pageCount--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // A stale response for a replaced list is ignored, so older rows are never
                // appended onto a freshly refreshed list.
                if (mixList != requestList) {
                    return;
                }
                if (JsonUtils.IsJSONObject(response)) {

                    root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (root.getErrno() == 1) {
                        total_rows = root.getRsm().getTotal_rows();
                        // Appends onto the same list object the adapter already holds, then
                        // notifies it. Adapter positions therefore stay aligned with mixList.
                        mixList.addAll(root.getRsm().getRows());
                        pointContentAdapter.setData(mixList);
                        pointContentAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Restarts from page 1 through getContentNew, so the owner of the listeners hears whether the
     * refresh finished or failed.
     */
    public void setRefresh() {
        pageCount = 1;
        getContentNew();
    }

    public void setRefreshCompleteListener(RefreshCompleteListener refreshCompleteListener) {
        this.refreshCompleteListener = refreshCompleteListener;
    }

    public void setRefreshErrorListener(RefreshErrorListener refreshErrorListener) {
        this.refreshErrorListener = refreshErrorListener;
    }

    /**
     * Called by getContentNew after a response with errno 1, whether or not it had rows.
     */
    public interface RefreshCompleteListener {
        void refreshComplete();
    }

    /**
     * Called on a network error in either first-page loader, or on a non-1 errno in getContentNew.
     */
    public interface RefreshErrorListener {
        void refreshCompleteError();
    }


    /**
     * 判断网络连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network returns false. Otherwise the result is whether the
        // active network reports itself connected.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 显示网络连接错误消息
     *
     * @param errorMsgId
     */
    private void formatShowErrorMsgTv(int errorMsgId) {
        // Ids of zero or below, or a missing TextView, are ignored. The resource is resolved
        // through the TextView's context and passed to the string overload, so the reload-suffix
        // formatting also applies to resource messages.
        if (errorMsgTv != null && errorMsgId > 0) {
            Context ctx = errorMsgTv.getContext();
            if (ctx != null) {
                String msg = ctx.getString(errorMsgId);
                formatShowErrorMsgTv(msg);
            } else {
                errorMsgTv.setText(errorMsgId);
            }
        }
    }

    /**
     * 显示网络连接错误消息
     *
     * @param errorMsg
     */
    private void formatShowErrorMsgTv(String errorMsg) {
        if (errorMsgTv != null && !TextUtils.isEmpty(errorMsg)) {
            Context ctx = errorMsgTv.getContext();
            // When the message ends with the reload prompt, the prompt is removed from the text
            // and passed back as HTML link markup into the show_http_error_format template. For
            // example, "X" plus the prompt gives beforeTxt "X". Any other message is set as plain
            // text.
            if (ctx != null && errorMsg.endsWith("点击重新加载")) {
                String beforeTxt = errorMsg.replace("点击重新加载", "");
                String endTxt = "<font color='#8430ff'><a href=>" + "点击重新加载" + "</a></font>";
                errorMsgTv.setText(Html.fromHtml(String.format(ctx.getString(R.string.show_http_error_format), beforeTxt, endTxt)));
            } else {
                errorMsgTv.setText(errorMsg);
            }
        }
    }

}
