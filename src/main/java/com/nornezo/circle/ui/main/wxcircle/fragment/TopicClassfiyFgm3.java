/*
 * Shows a paged list of mixed article and question posts for one type string, fetched from
 * ConstantEntity.topicfiy with page, type, per_page and, when logged in, an access token. onStart
 * loads page one when the list is empty and the network is up; getContent and getContentNew
 * replace mixList with page one, while the scroll listener advances pageCount and
 * getContentloadMore appends later pages to that same list. Clicks from MyContentAdapter carry a
 * tag and a position that index into mixList to open screens, share, like or thank, and counts are
 * changed in place only after a successful response. A host can call setRefresh for
 * pull-to-refresh and hears the outcome through the two listener interfaces, while the error view
 * text goes through formatShowErrorMsgTv.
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
 * Holds one list of posts; the adapter, the click handlers and the three loaders all read or
 * replace the shared mixList field, so any change to how that list is swapped must keep positions
 * in step with the adapter.
 */
public class TopicClassfiyFgm3 extends Fragment {
    private Context mContext;
    private RelativeLayout errorView;
    private TextView errorMsgTv;
    private NestedChildRecyclerView myRecyclerView;
    private MyContentAdapter pointContentAdapter;
    private ViewStub loadView;
    /**
     * Only getContentNew calls this listener, so it fires after a pull-to-refresh and not after
     * the first load from onStart.
     */
    private RefreshCompleteListener refreshCompleteListener;
    /**
     * Called from the error path of both first-page loaders and when getContentNew gets a response
     * whose errno is not 1.
     */
    private RefreshErrorListener refreshErrorListener;
    private ViewStub noDataView;
    /**
     * One-based page number sent as "page"; onStart and setRefresh reset it to 1, the scroll
     * listener raises it and a failed load-more request lowers it again.
     */
    private int pageCount = 1;
    /**
     * Sent as "per_page" on every request, so each page asks for up to ten rows.
     */
    private int pageSize = 10;
    private ArticleQuestionRoot root;
    /**
     * Backing list for the adapter; first-page loads replace the whole object, load-more appends
     * to it, and click positions from the adapter are used as indexes into it.
     */
    private ArrayList<MixListInfo> mixList = new ArrayList<>();
    private String type;
    private boolean isOk = true;
    private int total_rows;
    private boolean isFinished = false;

    /**
     * onCreateView reads the "type" argument stored here and sends it with every request, so
     * instances should be built through this method rather than the bare constructor, which leaves
     * the arguments null.
     */
    public static TopicClassfiyFgm3 newInstance(String type) {
        TopicClassfiyFgm3 fragment = new TopicClassfiyFgm3();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.topicclassfiy_fgm, null);
        mContext = getActivity();
        // type is read before any request is made, because onStart and the error view click both
        // send it as a query parameter.
        type = getArguments().getString("type");
        errorView = (RelativeLayout) view.findViewById(R.id.errorView);
        errorMsgTv = (TextView) view.findViewById(R.id.error_msg);
        // Tapping the error view retries the first-page load with whatever pageCount currently
        // holds.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContent();
            }
        });
        loadView = (ViewStub) view.findViewById(R.id.loadView);
        // The loading stub stays visible until the first response or error of a first-page load
        // hides it.
        loadView.setVisibility(View.VISIBLE);
        noDataView = (ViewStub) view.findViewById(R.id.noDataView);
        myRecyclerView = (NestedChildRecyclerView) view.findViewById(R.id.my_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        myRecyclerView.setLayoutManager(layoutManager);

        pointContentAdapter = new MyContentAdapter(getActivity());
        pointContentAdapter.setShowHide(true, true);
        pointContentAdapter.setOnItemClick(new MyContentAdapter.OnItemClick() {
            // Each tag opens a different screen; the id passed comes from a different field of the
            // row, so article rows use getId while question rows use getQuestion_id.
            @Override
            public void onItemClick(String tag, int position) {
                Intent intent = new Intent();
                if (tag.equals("article")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", mixList.get(position).getId());
                    startActivity(intent);
                } else if (tag.equals("question")) {
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", mixList.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                } else if (tag.equals("circle")) {
                    intent.setClass(mContext, CircleListActivity.class);
                    intent.putExtra("id", mixList.get(position).getQuanzi().getTopic_id());
                    intent.putExtra("type", "circle");
                    startActivity(intent);
                } else if (tag.equals("topic")) {
                    intent.setClass(mContext, TopicListActivity.class);
                    intent.putExtra("fromCircle", false);
                    intent.putExtra("id", mixList.get(position).getTopic().getTopic_id());
                    startActivity(intent);
                } else if (tag.equals("avatar")) {
                    // SPUtils returns an Object with an empty string default; when it equals the
                    // row author's uid the user's own profile opens instead of the friend screen.
                    Object mineUid = SPUtils.get(mContext, "mineuid", "");
                    String otherUid = mixList.get(position).getUser_info().getUid();
                    if (!mineUid.equals(otherUid)) {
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
            public void onButtonClick(String tag, int position) {
                Intent intent = new Intent();
                if (tag.equals("share")) {
                    String image = "";
                    String url = mixList.get(position).getShare_url();
                    // A null getId marks a question row, so the question text and detail are used
                    // as title and subtitle; otherwise the article title and message are used.
                    String title = mixList.get(position).getId() == null ? mixList.get(position).getQuestion_content() : mixList.get(position).getTitle();
                    String subTitle = mixList.get(position).getId() == null ? mixList.get(position).getQuestion_detail() : mixList.get(position).getMessage();
                    // With has_attach equal to 1 the first attachment's thumbnail is shared,
                    // falling back to a fixed logo when the attachment list is null; rows without
                    // attachments share an empty image.
                    if (mixList.get(position).getHas_attach() == 1) {
                        if (mixList.get(position).getAttachs() != null) {
                            image = mixList.get(position).getAttachs().get(0).getThumb();
                        } else {
                            image = "http://share.96189.com/plug/images/share_logo.png";
                        }
                    } else {
                        image = "";
                    }
                    // Sharing is skipped silently when any of title, subtitle or url is null.
                    if (title != null && subTitle != null && url != null) {
                        // post_type "question" selects the question id and the "postQuestion"
                        // kind; every other post type sends the article id with "postArtical".
                        new YFUtils().shareData(mContext, url, title, subTitle, image, TextUtils.equals(mixList.get(position).getPost_type(), "question") ?
                                mixList.get(position).getQuestion_id() : mixList.get(position).getId(), TextUtils.equals(mixList.get(position).getPost_type(), "question") ? "postQuestion" : "postArtical");
                    }
                } else if (tag.equals("zan")) {
                    // isOk lets only one like/unlike request run at a time. It is set back to true
                    // in onError, after any response, and for an unknown rating.
                    if (isOk) {
                        isOk = false;
                        // A null vote_info counts as rating "0", so the tap becomes a like; rating
                        // "1" becomes an unlike, and any other value only shows a toast.
                        switch (mixList.get(position).getVote_info() == null ? "0" : mixList.get(position).getVote_info().getRating()) {
                            case "1":  //取消赞
                                ActionUtils.CancelZan(mContext, "article", mixList.get(position).getId(), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        isOk = true;
                                        Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // A response that is not a JSON object leaves the row
                                        // unchanged but still reaches the line that sets isOk back
                                        // to true.
                                        if (JsonUtils.IsJSONObject(response)) {
                                            ActionUtils.ActionItem action = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                            if (action.getErrno() == 1) {
                                                // votes is stored as a string, so it is parsed,
                                                // lowered by one and written back, and the rating is
                                                // reset to "0" so the next tap likes again.
                                                int l = Integer.parseInt(mixList.get(position).getVotes());
                                                mixList.get(position).setVotes(String.valueOf(l - 1));
                                                VoteInfo rate = new VoteInfo();
                                                rate.setRating("0");
                                                mixList.get(position).setVote_info(rate);
                                                pointContentAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, action.getErr(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        isOk = true;
                                    }
                                });
                                break;
                            case "0": //点赞
                                ActionUtils.Zan(mContext, "article", mixList.get(position).getId(), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        isOk = true;
                                        Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        if (JsonUtils.IsJSONObject(response)) {
                                            ActionUtils.ActionItem action = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                            if (action.getErrno() == 1) {
                                                // Mirror of the unlike path: for example votes "4"
                                                // becomes "5" and rating becomes "1" once errno is
                                                // 1.
                                                int l = Integer.parseInt(mixList.get(position).getVotes());
                                                mixList.get(position).setVotes(String.valueOf(l + 1));
                                                VoteInfo rate = new VoteInfo();
                                                rate.setRating("1");
                                                mixList.get(position).setVote_info(rate);
                                                pointContentAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(mContext, action.getErr(), Toast.LENGTH_SHORT).show();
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
                } else if (tag.equals("comment")) {
                    intent.setClass(mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", mixList.get(position).getId());
                    startActivity(intent);
                } else if (tag.equals("thanks")) { //感谢,只适用于问答类型帖子
                    // A null thanks_status counts as "0"; any other status only shows the
                    // already-thanked toast, and this branch has no in-flight guard like isOk.
                    switch (mixList.get(position).getThanks_status() == null ? "0" : mixList.get(position).getThanks_status()) {
                        case "0":  //未感谢
                            ActionUtils.Thanks(mContext, "question", mixList.get(position).getQuestion_id(), new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (JsonUtils.IsJSONObject(response)) {
                                        ResultInfo action = JsonUtils.parseJSONObject(response, ResultInfo.class);
                                        if (action.getErrno() == 1) {
                                            // Same pattern as votes: the count string goes up by
                                            // one and the status becomes "1" only after errno 1.
                                            // A request error only shows a toast.
                                            int l = Integer.parseInt(mixList.get(position).getThanks_count());
                                            mixList.get(position).setThanks_count(String.valueOf(l + 1));
                                            mixList.get(position).setThanks_status("1");
                                            pointContentAdapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(mContext, action.getErr(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                            break;
                        default:
                            Toast.makeText(mContext, R.string.circle_thanks_ed, Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else if (tag.equals("reply")) {
                    intent.setClass(mContext, QuestionActivity.class);
                    intent.putExtra("id", mixList.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    startActivity(intent);
                }
            }
        });
        // Loads the next page when scrolling settles near the end of the list.
        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Example: with 20 items and the last visible position 16, 20 - 16 - 1 = 3 is within
            // the threshold, so page loading starts.
            final int THRESHOLD_LOAD_MORE = 3;
            boolean hasLoadMore = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 判断是否加载更多
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // hasLoadMore is cleared only when a new drag starts, so one settle after a
                    // drag triggers at most one page request even if later scroll states also end
                    // near the bottom.
                    hasLoadMore = false;
                }
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING && !hasLoadMore) {
                    // 获取到recyclerView的layoutManager
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Only a LinearLayoutManager can report the last visible position here; with
                    // any other manager no page is loaded.
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        // 获取adapter的itemCount
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null && adapter.getItemCount() - lastItem - 1 <= THRESHOLD_LOAD_MORE) {
                            hasLoadMore = true;
                            // pageCount is advanced before the request is sent, and it is
                            // stepped back if the request fails.
                            pageCount++;
                            getContentloadMore(pageCount);
                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mContext is set in onCreateView, so this guard skips the load if onStart runs before a
        // view exists.
        if (mContext != null) {
            // 有网络
            if (isNetworkConnected(mContext)) {
                if (mixList != null && mixList.size() == 0) {
                    pageCount = 1;
                    getContent();
                }

            } else {
                // 网络没有连接上
                if (mixList != null && mixList.size() == 0) {
                    // With no network and nothing shown, the loading stub is swapped for the error
                    // view; when rows are already shown only a toast appears so the list stays
                    // visible.
                    loadView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    formatShowErrorMsgTv(R.string.show_http_network_error);
                } else {
                    // 弹出用户的没网的提示告诉用户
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
     * First-page loader used by onStart, the error view and doRefreshIfNeeded; it sends pageCount
     * as it stands and replaces mixList with the returned rows.
     */
    private void getContent() {
        Map<String, String> map = new HashMap<>();
        map.put("page", pageCount + "");
        map.put("type", type);
        map.put("per_page", pageSize + "");
        if (new YFUtils().isLogin()) {
            map.put("access_token", new YFUtils().getAuthToken());
        }
        // Offline requests are never sent; the error view is shown instead, and the refresh
        // listeners are not told.
        if (!isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext.getString(com.galnefen.android.R.string.http_network_error));
            loadView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            formatShowErrorMsgTv(R.string.show_http_network_error);
        } else {
            HttpUtils.get(ConstantEntity.topicfiy, map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    loadView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    formatShowErrorMsgTv(R.string.show_http_network_error);
                    // A failed first load tells the host through the error listener so any refresh
                    // indicator can stop.
                    if (refreshErrorListener != null) {
                        refreshErrorListener.refreshCompleteError();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    // Both the loading stub and the error view are hidden before parsing, so a
                    // response that is not a JSON object leaves an empty screen with neither
                    // shown.
                    loadView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    L.iJsonFormat("TAG", "DSAD=" + response);
                    if (JsonUtils.IsJSONObject(response)) {
                        root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                        if (root.getErrno() == 1) {
                            // Replacing mixList here makes any load-more request still in flight
                            // see a different list and drop its rows.
                            mixList = root.getRsm().getRows();
                            if (mixList.size() > 0) {
                                pointContentAdapter.setData(mixList);
                                // The adapter is attached to the RecyclerView only once rows
                                // arrive; an empty page shows the no-data stub and updates the
                                // adapter without attaching it.
                                myRecyclerView.setAdapter(pointContentAdapter);
                                Log.e("TAG444444", "true");
                            } else {
                                noDataView.setVisibility(View.VISIBLE);
                                pointContentAdapter.setData(mixList);
                                pointContentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

    }

    /**
     * Pull-to-refresh loader; unlike getContent it always pushes the new rows into the adapter and
     * reports success or a server error to the host listeners.
     */
    private void getContentNew() {
        Map<String, String> map = new HashMap<>();
        map.put("page", pageCount + "");
        map.put("type", type);
        map.put("per_page", pageSize + "");
        if (new YFUtils().isLogin()) {
            map.put("access_token", new YFUtils().getAuthToken());
        }
        if (!isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext.getString(com.galnefen.android.R.string.http_network_error));
            loadView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            formatShowErrorMsgTv(R.string.show_http_network_error);
        } else {
            HttpUtils.get(ConstantEntity.topicfiy, map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    loadView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    formatShowErrorMsgTv(R.string.show_http_network_error);
                    if (refreshErrorListener != null) {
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
                            if (mixList.size() > 0) {
                                pointContentAdapter.setData(mixList);
                                myRecyclerView.setAdapter(pointContentAdapter);
                                Log.e("TAG444444", "true");
                            } else {
                                // The no-data stub is shown for an empty first page but is not
                                // hidden again here when a later refresh returns rows.
                                noDataView.setVisibility(View.VISIBLE);
                            }
                            pointContentAdapter.setData(mixList);
                            pointContentAdapter.notifyDataSetChanged();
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
     * Safe to call before the view exists: it returns while the adapter is null, and it only loads
     * when the adapter has no items, using the current pageCount.
     */
    public void doRefreshIfNeeded() {
        if (pointContentAdapter == null) {
            return;
        }
        if (pointContentAdapter.getItemCount() > 0) {
            return;
        }
        getContent();
    }

    /**
     * Appends the returned rows to mixList. total_rows is recorded from each successful page.
     * After a request error the page counter is stepped back so that page is requested again.
     */
    private void getContentloadMore(int pageCount) {
        Map<String, String> map = new HashMap<>();
        map.put("page", pageCount + "");
        map.put("type", type);
        map.put("per_page", pageSize + "");
        if (new YFUtils().isLogin()) {
            map.put("access_token", new YFUtils().getAuthToken());
        }
        // This request uses the same endpoint and type parameter as the first page.
        final ArrayList<MixListInfo> requestList = mixList;
        HttpUtils.get(ConstantEntity.topicfiy, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The counter is stepped back only if nothing moved it since; for example a failed
                // request for page 3 with the field still at 3 leaves it at 2, so the next scroll
                // asks for page 3 again, while a reset to 1 by setRefresh is left alone.
                if (TopicClassfiyFgm3.this.pageCount == pageCount) {
                    TopicClassfiyFgm3.this.pageCount--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Identity comparison, not equality: a fresh list from getContent or getContentNew
                // means this page belongs to an old load and must not be appended.
                if (mixList != requestList) {
                    return;
                }
                if (JsonUtils.IsJSONObject(response)) {
                    root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (root.getErrno() == 1) {
                        total_rows = root.getRsm().getTotal_rows();
                        // Rows are appended to the same list object the adapter already holds,
                        // then setData and notifyDataSetChanged redraw all items.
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
     * 重新加载第一页,下拉刷新用
     */
    public void setRefresh() {
        // Starting again from page one means later load-more requests count up from 2.
        pageCount = 1;
        getContentNew();
    }

    public void setRefreshCompleteListener(RefreshCompleteListener refreshCompleteListener) {
        this.refreshCompleteListener = refreshCompleteListener;
    }

    public void setRefreshErrorListener(RefreshErrorListener refreshErrorListener) {
        this.refreshErrorListener = refreshErrorListener;
    }

    public interface RefreshCompleteListener {
        void refreshComplete();
    }

    public interface RefreshErrorListener {
        void refreshCompleteError();
    }

    /**
     * A null context, or no active network at all, counts as not connected; otherwise the active
     * network's connected state is returned.
     */
    public static boolean isNetworkConnected(Context ctx) {
        if (ctx != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Ignores a missing text view or a non-positive resource id; it resolves the string through
     * the view's context so the string overload can apply its reload-suffix formatting.
     */
    private void formatShowErrorMsgTv(final int errorResError) {
        if (errorMsgTv != null && errorResError > 0) {
            Context context = errorMsgTv.getContext();
            if (context != null) {
                formatShowErrorMsgTv(context.getString(errorResError));
            } else {
                errorMsgTv.setText(errorResError);
            }
        }
    }

    /**
     * Empty strings are ignored; text that does not end with the reload suffix is shown as it is,
     * and text that does is split into its main message and a styled link-like tip.
     */
    private void formatShowErrorMsgTv(final String errorString) {
        if (errorMsgTv == null || TextUtils.isEmpty(errorString)) {
            return;
        }
        Context context = errorMsgTv.getContext();
        if (context == null || !errorString.endsWith("点击重新加载")) {
            errorMsgTv.setText(errorString);
            return;
        }
        // The suffix is removed from the message and placed back as a separate HTML fragment, and
        // both parts are passed to the show_http_error_format string for Html.fromHtml to render.
        String mainErrorMsg = errorString.replace("点击重新加载", "");
        String tipErrorMsg = "<font color='#8430ff'><a href=>" + "点击重新加载" + "</a></font>";
        errorMsgTv.setText(Html.fromHtml(String.format(context.getString(R.string.
                show_http_error_format), mainErrorMsg, tipErrorMsg)));
    }

}
