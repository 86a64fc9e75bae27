/*
 * Shows a paged list of mixed articles and questions for the type string given to newInstance,
 * fetched as JSON from the ConstantEntity.topicfiy endpoint. onCreateView wires the views, the
 * item and button click handler and a scroll listener. onStart or doRefreshIfNeeded then load page
 * 1 through getContent, scrolling near the end appends later pages through getContentloadMore, and
 * setRefresh reloads page 1 through getContentNew, which always asks for "hot" and reports back
 * through the two listener interfaces. All paths share mixList, which the adapter shows and the
 * click handlers index by position, and pageCount, the page last requested; like, unlike and
 * thanks replies with errno 1 edit the matching mixList entry in place.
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
 * Must be created through newInstance, because onCreateView reads the "type" argument from
 * getArguments() without checking it for null.
 */
public class TopicClassfiyFgm1 extends Fragment {
    private NestedChildRecyclerView myRecyclerView;
    private MyContentAdapter pointContentAdapter;
    /**
     * Holds the last parsed response from whichever loader answered most recently; each loader
     * overwrites it.
     */
    private ArticleQuestionRoot root;
    private RelativeLayout errorView;
    private ViewStub loadView;
    private ViewStub noDataView;
    /**
     * Page last requested, starting at 1. onStart and setRefresh reset it to 1, the scroll
     * listener increments it before each load-more request, and a failed load-more steps it back.
     */
    private int pageCount = 1;
    /**
     * Sent as per_page on every request, so each page asks for up to 10 rows.
     */
    private int pageSize = 10;
    private int total_rows;
    /**
     * Backing list for the adapter and for every click handler. A successful first-page load
     * replaces the object itself, while load-more appends to it, and getContentloadMore relies on
     * that difference.
     */
    private ArrayList<MixListInfo> mixList = new ArrayList<>();
    private Context mContext;
    private RefreshCompleteListener refreshCompleteListener;
    private RefreshErrorListener refreshErrorListener;
    private String type;
    private TextView errorMsgTv;
    private boolean isOk = true;
    private boolean isFinished = false;

    /**
     * Stores the type under the "type" key, which onCreateView reads back and getContent and
     * getContentloadMore send as the request's type parameter.
     */
    public static TopicClassfiyFgm1 newInstance(String type) {
        TopicClassfiyFgm1 f = new TopicClassfiyFgm1();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        f.setArguments(bundle);
        return f;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params declared on the XML root are not
        // applied by a container.
        View view = inflater.inflate(
                R.layout.topicclassfiy_fgm, null);
        this.mContext = getActivity();
        this.type = getArguments().getString("type");
        this.errorView = (RelativeLayout) view.findViewById(R.id.errorView);
        this.errorMsgTv = (TextView) view.findViewById(R.id.error_msg);
        // Tapping the error view retries getContent with the current pageCount; it does not reset
        // the page.
        this.errorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TopicClassfiyFgm1.this.getContent();
            }
        });
        this.loadView = (ViewStub) view.findViewById(R.id.loadView);
        // Setting a ViewStub visible inflates its layout. The loader stays up until a response or
        // an error from getContent or getContentNew hides it.
        this.loadView.setVisibility(View.VISIBLE);
        this.noDataView = (ViewStub) view.findViewById(R.id.noDataView);
        this.myRecyclerView = (NestedChildRecyclerView) view.findViewById(R.id.my_recycler_view);
        this.myRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        // The adapter is created here but only attached to the RecyclerView once getContent or
        // getContentNew receives a non-empty first page.
        this.pointContentAdapter = new MyContentAdapter(getActivity());
        this.pointContentAdapter.setShowHide(true, true);
        this.pointContentAdapter.setOnItemClick(new MyContentAdapter.OnItemClick() {
            // Dispatches on the tag the adapter reports for the tapped region. position indexes
            // mixList directly, so the list the adapter shows must be that same list; unknown tags
            // do nothing.
            public void onItemClick(String tag, int position) {
                Intent intent = new Intent();
                if (tag.equals("article")) {
                    intent.setClass(TopicClassfiyFgm1.this.mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", TopicClassfiyFgm1.this.mixList.get(position).getId());
                    TopicClassfiyFgm1.this.startActivity(intent);
                } else if (tag.equals("question")) {
                    intent.setClass(TopicClassfiyFgm1.this.mContext, QuestionActivity.class);
                    intent.putExtra("id", TopicClassfiyFgm1.this.mixList.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    TopicClassfiyFgm1.this.startActivity(intent);
                } else if (tag.equals("circle")) {
                    intent.setClass(TopicClassfiyFgm1.this.mContext, CircleListActivity.class);
                    intent.putExtra("id", TopicClassfiyFgm1.this.mixList.get(position).getQuanzi().getTopic_id());
                    intent.putExtra("type", "circle");
                    TopicClassfiyFgm1.this.startActivity(intent);
                } else if (tag.equals("topic")) {
                    intent.setClass(TopicClassfiyFgm1.this.mContext, TopicListActivity.class);
                    intent.putExtra("fromCircle", false);
                    intent.putExtra("id", TopicClassfiyFgm1.this.mixList.get(position).getTopic().getTopic_id());
                    TopicClassfiyFgm1.this.startActivity(intent);
                } else if (tag.equals("avatar")) {
                    // Compares the uid saved under "mineuid" (default empty) with the post
                    // author's uid. A match opens the user's own page with no extras; otherwise
                    // the friend page gets the uid and isCircle set to true.
                    if (!SPUtils.get(TopicClassfiyFgm1.this.mContext, "mineuid", "").equals(TopicClassfiyFgm1.this.mixList.get(position).getUser_info().getUid())) {
                        intent.setClass(TopicClassfiyFgm1.this.mContext, UserFriendsActivity.class);
                        intent.putExtra("uid", TopicClassfiyFgm1.this.mixList.get(position).getUser_info().getUid());
                        intent.putExtra("isCircle", true);
                    } else {
                        intent.setClass(TopicClassfiyFgm1.this.mContext, UserMineActivity.class);
                    }
                    TopicClassfiyFgm1.this.startActivity(intent);
                }
            }

            public void onButtonClick(String tag, final int position) {
                Intent intent = new Intent();
                if (tag.equals("share")) {
                    String shareUrl = TopicClassfiyFgm1.this.mixList.get(position).getShare_url();
                    // A null id marks a question post, so the title and message come from the
                    // question fields; otherwise they come from the article's title and message.
                    String title = TopicClassfiyFgm1.this.mixList.get(position).getId() == null ? TopicClassfiyFgm1.this.mixList.get(position).getQuestion_content() : TopicClassfiyFgm1.this.mixList.get(position).getTitle();
                    String message = TopicClassfiyFgm1.this.mixList.get(position).getId() == null ? TopicClassfiyFgm1.this.mixList.get(position).getQuestion_detail() : TopicClassfiyFgm1.this.mixList.get(position).getMessage();
                    // Without attachments the image is empty. With has_attach equal to 1, it is
                    // the first attachment's thumbnail, or a fixed logo URL when the attachment
                    // list is null.
                    String imageUrl = TopicClassfiyFgm1.this.mixList.get(position).getHas_attach() == 1 ? TopicClassfiyFgm1.this.mixList.get(position).getAttachs() != null ? TopicClassfiyFgm1.this.mixList.get(position).getAttachs().get(0).getThumb() : "http://share.example/plug/images/share_logo.png" : "";
                    // Sharing is skipped silently when any of title, message or share URL is null.
                    if (!(title == null || message == null || shareUrl == null)) {
                        // For posts whose post_type is "question", the question_id is shared with
                        // the label "postQuestion"; all other posts share their id with
                        // "postArtical".
                        new YFUtils().shareData(TopicClassfiyFgm1.this.mContext, shareUrl, title, message, imageUrl, TextUtils.equals(TopicClassfiyFgm1.this.mixList.get(position).getPost_type(), "question") ? TopicClassfiyFgm1.this.mixList.get(position).getQuestion_id() : TopicClassfiyFgm1.this.mixList.get(position).getId(), TextUtils.equals(TopicClassfiyFgm1.this.mixList.get(position).getPost_type(), "question") ? "postQuestion" : "postArtical");
                    }
                } else if (tag.equals("zan")) {
                    // isOk blocks a second like or unlike tap while a request is pending; it is
                    // set back to true when the request ends, by reply or error, or by the default
                    // branch.
                    if (TopicClassfiyFgm1.this.isOk) {
                        TopicClassfiyFgm1.this.isOk = false;
                        // A post with no vote_info counts as not yet liked, so it takes the like
                        // branch.
                        String zan = TopicClassfiyFgm1.this.mixList.get(position).getVote_info() == null ? "0" : TopicClassfiyFgm1.this.mixList.get(position).getVote_info().getRating();
                        // 65535 is the largest char value and acts as a no-match marker, so any
                        // rating other than "0" or "1" falls to the default branch.
                        char c = 65535;
                        // Matches by hash first, then by equals: "0".hashCode() is 48 and
                        // "1".hashCode() is 49, so rating "1" sets c to 1 and sends an unlike
                        // request.
                        switch (zan.hashCode()) {
                            case 48:
                                if (zan.equals("0")) {
                                    c = 0;
                                    break;
                                }
                                break;
                            case 49:
                                if (zan.equals("1")) {
                                    c = 1;
                                    break;
                                }
                                break;
                        }
                        switch (c) {
                            case 0:
                                ActionUtils.Zan(TopicClassfiyFgm1.this.mContext, "article", TopicClassfiyFgm1.this.mixList.get(position).getId(), new StringCallback() {
                                    public void onError(Call call, Exception e, int i) {
                                        TopicClassfiyFgm1.this.isOk = true;
                                        Toast.makeText(TopicClassfiyFgm1.this.mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                    }

                                    public void onResponse(String response, int i) {
                                        if (JsonUtils.IsJSONObject(response)) {
                                            ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                            if (actionItem.getErrno() == 1) {
                                                // votes is kept as a decimal string, so the count is
                                                // parsed, incremented and written back; for example,
                                                // "7" becomes "8". A fresh VoteInfo with rating "1"
                                                // makes the next tap send an unlike.
                                                int vote = Integer.parseInt(TopicClassfiyFgm1.this.mixList.get(position).getVotes()) + 1;
                                                TopicClassfiyFgm1.this.mixList.get(position).setVotes(String.valueOf(vote));
                                                VoteInfo voteInfo = new VoteInfo();
                                                voteInfo.setRating("1");
                                                TopicClassfiyFgm1.this.mixList.get(position).setVote_info(voteInfo);
                                                TopicClassfiyFgm1.this.pointContentAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(TopicClassfiyFgm1.this.mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        // Reached for JSON and non-JSON replies alike, so the
                                        // pending-request guard is released however the reply
                                        // looks.
                                        TopicClassfiyFgm1.this.isOk = true;
                                    }
                                });
                                return;
                            case 1:
                                ActionUtils.CancelZan(TopicClassfiyFgm1.this.mContext, "article", TopicClassfiyFgm1.this.mixList.get(position).getId(), new StringCallback() {
                                    public void onError(Call call, Exception e, int i) {
                                        TopicClassfiyFgm1.this.isOk = true;
                                        Toast.makeText(TopicClassfiyFgm1.this.mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                                    }

                                    public void onResponse(String response, int i) {
                                        if (JsonUtils.IsJSONObject(response)) {
                                            ActionUtils.ActionItem actionItem = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                                            if (actionItem.getErrno() == 1) {
                                                // The unlike mirror of the like reply: for example,
                                                // "8" becomes "7", and rating "0" makes the next tap
                                                // send a like again.
                                                int vote = Integer.parseInt(TopicClassfiyFgm1.this.mixList.get(position).getVotes()) - 1;
                                                TopicClassfiyFgm1.this.mixList.get(position).setVotes(String.valueOf(vote));
                                                VoteInfo voteInfo = new VoteInfo();
                                                voteInfo.setRating("0");
                                                TopicClassfiyFgm1.this.mixList.get(position).setVote_info(voteInfo);
                                                TopicClassfiyFgm1.this.pointContentAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(TopicClassfiyFgm1.this.mContext, actionItem.getErr(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        TopicClassfiyFgm1.this.isOk = true;
                                    }
                                });
                                return;
                            // Any other rating shows the circle_xu_ed message and releases the
                            // guard at once, because no request was sent.
                            default:
                                Toast.makeText(TopicClassfiyFgm1.this.mContext, R.string.circle_xu_ed, Toast.LENGTH_SHORT).show();
                                TopicClassfiyFgm1.this.isOk = true;
                                return;
                        }
                    }
                } else if (tag.equals("comment")) {
                    intent.setClass(TopicClassfiyFgm1.this.mContext, ArticleDetailActivity.class);
                    intent.putExtra("id", TopicClassfiyFgm1.this.mixList.get(position).getId());
                    TopicClassfiyFgm1.this.startActivity(intent);
                } else if (tag.equals("thanks")) {
                    // A null thanks_status counts as "0", so thanks is sent; any other value shows
                    // circle_thanks_ed instead.
                    String status = TopicClassfiyFgm1.this.mixList.get(position).getThanks_status() == null ? "0" : TopicClassfiyFgm1.this.mixList.get(position).getThanks_status();
                    // Thanks has no pending-request flag. The only guard is thanks_status, which
                    // changes only after a reply with errno 1.
                    if (status.equals("0")) {
                        ActionUtils.Thanks(TopicClassfiyFgm1.this.mContext, "question", TopicClassfiyFgm1.this.mixList.get(position).getQuestion_id(), new StringCallback() {
                            public void onError(Call call, Exception e, int i) {
                                Toast.makeText(TopicClassfiyFgm1.this.mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                            }

                            public void onResponse(String response, int i) {
                                if (JsonUtils.IsJSONObject(response)) {
                                    ResultInfo resultInfo = JsonUtils.parseJSONObject(response, ResultInfo.class);
                                    if (resultInfo.getErrno() == 1) {
                                        // thanks_count is a decimal string, parsed and
                                        // incremented; the status set to "1" turns later taps into
                                        // the already-thanked message.
                                        int vote = Integer.parseInt(TopicClassfiyFgm1.this.mixList.get(position).getThanks_count()) + 1;
                                        TopicClassfiyFgm1.this.mixList.get(position).setThanks_count(String.valueOf(vote));
                                        TopicClassfiyFgm1.this.mixList.get(position).setThanks_status("1");
                                        TopicClassfiyFgm1.this.pointContentAdapter.notifyDataSetChanged();
                                        return;
                                    }
                                    Toast.makeText(TopicClassfiyFgm1.this.mContext, resultInfo.getErr(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(TopicClassfiyFgm1.this.mContext, R.string.circle_thanks_ed, Toast.LENGTH_SHORT).show();
                    }
                } else if (tag.equals("reply")) {
                    intent.setClass(TopicClassfiyFgm1.this.mContext, QuestionActivity.class);
                    intent.putExtra("id", TopicClassfiyFgm1.this.mixList.get(position).getQuestion_id());
                    intent.putExtra("show", true);
                    TopicClassfiyFgm1.this.startActivity(intent);
                }
            }
        });
        // Loads the next page once the list is scrolled to within a few items of its end
        this.myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Number of items that may remain after the last visible one while still triggering a
            // load.
            final int THRESHOLD_LOAD_MORE = 3;
            boolean hasLoadMore = false;

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A new drag re-arms loading, so each gesture triggers at most one page request.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    this.hasLoadMore = false;
                }
                // Checked when scrolling settles or flings, not while the finger is down, and only
                // with a LinearLayoutManager.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING && !this.hasLoadMore && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Before the first page arrives the adapter is unattached and this check
                    // fails. For example, with 20 items and last visible position 16, 20 - 16 - 1
                    // = 3, which is within the threshold, so page pageCount + 1 is requested.
                    if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() - lastVisibleItemPosition - 1 <= THRESHOLD_LOAD_MORE) {
                        this.hasLoadMore = true;
                        // pageCount is advanced before the request is sent; getContentloadMore's
                        // error path steps it back.
                        TopicClassfiyFgm1.this.pageCount = TopicClassfiyFgm1.this.pageCount + 1;
                        TopicClassfiyFgm1.this.getContentloadMore(TopicClassfiyFgm1.this.pageCount);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Runs on each start, including a return to this screen, but only fetches when the list is
     * still empty, so loaded content and scroll position are kept.
     */
    public void onStart() {
        super.onStart();
        if (this.mContext == null) {
            return;
        }
        if (isNetworkConnected(this.mContext)) {
            // An empty list with a network connection means nothing has loaded yet, so loading
            // restarts from page 1.
            if (this.mixList != null && this.mixList.size() == 0) {
                this.pageCount = 1;
                getContent();
            }
        } else if (this.mixList == null || this.mixList.size() != 0) {
            ToastUtil.showToast(this.mContext.getString(com.galnefen.android.R.string.http_network_error));
        } else {
            // Offline with nothing loaded, the loader is swapped for the tappable error view.
            this.loadView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
            formatShowErrorMsgTv(R.string.show_http_network_error);
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Loads the page in pageCount for the fragment's own type and, on success, replaces mixList
     * rather than appending to it. It calls the error listener on failure but never the complete
     * listener.
     */
    private void getContent() {
        Map<String, String> param = new HashMap<>();
        param.put("page", pageCount + "");
        param.put("type", type);
        param.put("per_page", pageSize + "");
        if (new YFUtils().isLogin()) {
            param.put("access_token", new YFUtils().getAuthToken());
        }
        // The network is checked after the parameters are built, and only this path shows both the
        // toast and the error view before returning.
        if (!isNetworkConnected(this.mContext)) {
            ToastUtil.showToast(this.mContext.getString(com.galnefen.android.R.string.http_network_error));
            this.loadView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
            formatShowErrorMsgTv(R.string.show_http_network_error);
            return;
        }
        HttpUtils.get(ConstantEntity.topicfiy, param, new StringCallback() {
            public void onError(Call call, Exception e, int i) {
                TopicClassfiyFgm1.this.loadView.setVisibility(View.GONE);
                TopicClassfiyFgm1.this.errorView.setVisibility(View.VISIBLE);
                TopicClassfiyFgm1.this.formatShowErrorMsgTv(R.string.show_http_network_error);
                // Lets a host with pull-to-refresh stop its indicator when the request itself
                // fails.
                if (TopicClassfiyFgm1.this.refreshErrorListener != null) {
                    TopicClassfiyFgm1.this.refreshErrorListener.refreshCompleteError();
                }
            }

            public void onResponse(String response, int i) {
                // Both overlays are hidden as soon as any reply arrives, before the body is
                // checked, so a non-JSON reply leaves an empty screen with no error view.
                TopicClassfiyFgm1.this.loadView.setVisibility(View.GONE);
                TopicClassfiyFgm1.this.errorView.setVisibility(View.GONE);
                L.iJsonFormat("TAG", "DSAD=" + response);
                if (JsonUtils.IsJSONObject(response)) {
                    TopicClassfiyFgm1.this.root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (TopicClassfiyFgm1.this.root.getErrno() == 1) {
                        // A new list object replaces mixList here, which makes any load-more reply
                        // still bound to the old list discard itself.
                        TopicClassfiyFgm1.this.mixList = TopicClassfiyFgm1.this.root.getRsm().getRows();
                        if (TopicClassfiyFgm1.this.mixList.size() > 0) {
                            TopicClassfiyFgm1.this.pointContentAdapter.setData(TopicClassfiyFgm1.this.mixList);
                            // setAdapter is called on every non-empty first page, and the first
                            // such call is what attaches the adapter at all.
                            TopicClassfiyFgm1.this.myRecyclerView.setAdapter(TopicClassfiyFgm1.this.pointContentAdapter);
                            Log.e("TAG444444", "true");
                        } else {
                            TopicClassfiyFgm1.this.pointContentAdapter.setData(TopicClassfiyFgm1.this.mixList);
                            TopicClassfiyFgm1.this.pointContentAdapter.notifyDataSetChanged();
                            // On an empty first page the no-data stub is inflated and shown; the
                            // adapter gets the empty list, but it may still be unattached.
                            TopicClassfiyFgm1.this.noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A reply with errno other than 1 only shows the server's err text;
                        // mixList and the adapter are left as they were.
                        Toast.makeText(TopicClassfiyFgm1.this.mContext, TopicClassfiyFgm1.this.root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Same flow as getContent, but the type is always "hot" whatever type this fragment was
     * created with. It also calls the complete listener on success and the error listener on a
     * server-side error as well as on a request error.
     */
    private void getContentNew() {
        Map<String, String> param = new HashMap<>();
        param.put("page", pageCount + "");
        param.put("type", "hot");
        param.put("per_page", pageSize + "");
        if (new YFUtils().isLogin()) {
            param.put("access_token", new YFUtils().getAuthToken());
        }
        if (!isNetworkConnected(this.mContext)) {
            ToastUtil.showToast(this.mContext.getString(com.galnefen.android.R.string.http_network_error));
            this.loadView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
            formatShowErrorMsgTv(R.string.show_http_network_error);
            return;
        }
        HttpUtils.get(ConstantEntity.topicfiy, param, new StringCallback() {
            public void onError(Call call, Exception e, int i) {
                TopicClassfiyFgm1.this.loadView.setVisibility(View.GONE);
                TopicClassfiyFgm1.this.errorView.setVisibility(View.VISIBLE);
                TopicClassfiyFgm1.this.formatShowErrorMsgTv(R.string.show_http_network_error);
                if (TopicClassfiyFgm1.this.refreshErrorListener != null) {
                    TopicClassfiyFgm1.this.refreshErrorListener.refreshCompleteError();
                }
            }

            public void onResponse(String response, int i) {
                TopicClassfiyFgm1.this.loadView.setVisibility(View.GONE);
                TopicClassfiyFgm1.this.errorView.setVisibility(View.GONE);
                L.iJsonFormat("TAG", "DSAD=" + response);
                if (JsonUtils.IsJSONObject(response)) {
                    TopicClassfiyFgm1.this.root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (TopicClassfiyFgm1.this.root.getErrno() == 1) {
                        TopicClassfiyFgm1.this.mixList = TopicClassfiyFgm1.this.root.getRsm().getRows();
                        if (TopicClassfiyFgm1.this.mixList.size() > 0) {
                            TopicClassfiyFgm1.this.pointContentAdapter.setData(TopicClassfiyFgm1.this.mixList);
                            TopicClassfiyFgm1.this.myRecyclerView.setAdapter(TopicClassfiyFgm1.this.pointContentAdapter);
                            Log.e("TAG444444", "true");
                        } else {
                            TopicClassfiyFgm1.this.pointContentAdapter.setData(TopicClassfiyFgm1.this.mixList);
                            TopicClassfiyFgm1.this.pointContentAdapter.notifyDataSetChanged();
                            TopicClassfiyFgm1.this.noDataView.setVisibility(View.VISIBLE);
                        }
                        // Called after both the non-empty and the empty case, so a host's refresh
                        // indicator stops either way.
                        if (TopicClassfiyFgm1.this.refreshCompleteListener != null) {
                            TopicClassfiyFgm1.this.refreshCompleteListener.refreshComplete();
                        }
                    } else {
                        Toast.makeText(TopicClassfiyFgm1.this.mContext, TopicClassfiyFgm1.this.root.getErr(), Toast.LENGTH_SHORT).show();
                        if (TopicClassfiyFgm1.this.refreshErrorListener != null) {
                            TopicClassfiyFgm1.this.refreshErrorListener.refreshCompleteError();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches only once the adapter exists, which is after onCreateView, and reports no items;
     * otherwise the visible content is kept.
     */
    public void doRefreshIfNeeded() {
        if (this.pointContentAdapter != null && this.pointContentAdapter.getItemCount() <= 0) {
            getContent();
        }
    }

    /**
     * Requests the given page and appends its rows to mixList. Unlike the first-page loaders, it
     * does no network check and does not touch the loading or error views.
     */
    private void getContentloadMore(int page) {
        Map<String, String> param = new HashMap<>();
        param.put("page", page + "");
        param.put("type", type);
        param.put("per_page", this.pageSize + "");
        if (new YFUtils().isLogin()) {
            param.put("access_token", new YFUtils().getAuthToken());
        }
        // Captures the list this page belongs to, so a reply that arrives after a first-page
        // reload replaced mixList can be recognised.
        final ArrayList<MixListInfo> requestList = this.mixList;
        HttpUtils.get(ConstantEntity.topicfiy, param, new StringCallback() {
            public void onError(Call call, Exception e, int i) {
                // The page counter is stepped back only if no later request has moved it; for
                // example, with page 3 failing while pageCount is still 3, it goes back to 2 and
                // the next scroll asks for 3 again.
                if (TopicClassfiyFgm1.this.pageCount == page) {
                    TopicClassfiyFgm1.this.pageCount = TopicClassfiyFgm1.this.pageCount - 1;
                }
            }

            public void onResponse(String response, int i) {
                // Compared by identity: a first-page reload in between makes this reply stale, and
                // appending it would put old rows after the new page 1.
                if (TopicClassfiyFgm1.this.mixList != requestList) {
                    return;
                }
                if (JsonUtils.IsJSONObject(response)) {
                    TopicClassfiyFgm1.this.root = JsonUtils.parseJSONObject(response, ArticleQuestionRoot.class);
                    if (TopicClassfiyFgm1.this.root.getErrno() == 1) {
                        TopicClassfiyFgm1.this.total_rows = TopicClassfiyFgm1.this.root.getRsm().getTotal_rows();
                        // Rows are appended to the shared list in place, so positions already
                        // shown stay valid for the click handlers.
                        TopicClassfiyFgm1.this.mixList.addAll(TopicClassfiyFgm1.this.root.getRsm().getRows());
                        TopicClassfiyFgm1.this.pointContentAdapter.setData(TopicClassfiyFgm1.this.mixList);
                        TopicClassfiyFgm1.this.pointContentAdapter.notifyDataSetChanged();
                        return;
                    }
                    Toast.makeText(TopicClassfiyFgm1.this.mContext, TopicClassfiyFgm1.this.root.getErr(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Used for an external refresh: restarting at page 1 means the next load-more after it asks
     * for page 2.
     */
    public void setRefresh() {
        this.pageCount = 1;
        getContentNew();
    }

    public void setRefreshCompleteListener(RefreshCompleteListener refreshCompleteListener) {
        this.refreshCompleteListener = refreshCompleteListener;
    }

    public void setRefreshErrorListener(RefreshErrorListener refreshErrorListener) {
        this.refreshErrorListener = refreshErrorListener;
    }

    /**
     * Implemented by a host that needs to know when getContentNew finished with a successful
     * reply.
     */
    public interface RefreshCompleteListener {
        void refreshComplete();
    }

    /**
     * Implemented by a host that needs to know when a first-page load failed, either as a request
     * error or, for getContentNew, as a reply with errno other than 1.
     */
    public interface RefreshErrorListener {
        void refreshCompleteError();
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * Ignores a missing text view and resource ids that are not positive. Without a context it
     * sets the raw resource; otherwise it loads the string and passes it to the String overload.
     */
    private void formatShowErrorMsgTv(int resId) {
        if (this.errorMsgTv != null && resId > 0) {
            Context context = this.errorMsgTv.getContext();
            if (context == null) {
                this.errorMsgTv.setText(resId);
                return;
            }
            formatShowErrorMsgTv(context.getString(resId));
        }
    }

    /**
     * Plain messages are shown as they are; only a message ending in the fixed reload phrase gets
     * that phrase rebuilt as a coloured link.
     */
    private void formatShowErrorMsgTv(String msg) {
        String repeatText;
        if (this.errorMsgTv != null && !TextUtils.isEmpty(msg)) {
            Context context = this.errorMsgTv.getContext();
            // Also covers a null context, since the format resource used below needs one.
            if (context == null || !msg.endsWith("点击重新加载")) {
                this.errorMsgTv.setText(msg);
                return;
            }
            // replace removes every occurrence of the phrase, not just the trailing one, so
            // preText is the message with the phrase taken out wherever it appears.
            String preText = msg.replace("点击重新加载", "");
            StringBuilder sb = new StringBuilder();
            sb.append("<font color='#8430ff'>");
            // The anchor's href is formatted from an empty string; taps are handled by the error
            // view's own click listener, which retries getContent.
            sb.append(String.format("<a href=%s>", ""));
            sb.append("点击重新加载");
            sb.append("</a></font>");
            repeatText = sb.toString();
            // show_http_error_format receives preText and the linked phrase as its two arguments,
            // and Html.fromHtml turns the markup into styled text.
            this.errorMsgTv.setText(Html.fromHtml(String.format(context.getString(R.string.show_http_error_format), preText, repeatText)));
        }
    }
}
