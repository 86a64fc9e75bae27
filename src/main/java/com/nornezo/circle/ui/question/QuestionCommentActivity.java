/*
 * Shows the paged comment list for the question passed in as the serializable "info" extra, and
 * lets the user reply or open a commenter's profile. The first page loads in onCreate.
 * Pull-to-refresh and a successful comment both reset pageCount to 1 and reload page 1. Load-more
 * asks for pageCount + 1 and advances pageCount only when that request succeeds. The footer's
 * loadAll flag is the shared state that decides whether load-more sends a request at all. Leaving
 * the screen returns the launching intent's extras plus the "thanks" and "collect" counters
 * through setResult(RESULT_OK).
 */
package com.nornezo.circle.ui.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.nornezo.circle.ui.adapter.CommentAdapter;
import com.nornezo.circle.ui.bean.CommentInfo;
import com.nornezo.circle.ui.bean.QuestionCommentRoot;
import com.nornezo.circle.ui.bean.QuestionDetailInfo;
import com.nornezo.circle.ui.dialog.CommentDialog;
import com.nornezo.circle.ui.main.wxcircle.util.L;
import com.nornezo.circle.ui.user.UserFriendsActivity;
import com.nornezo.circle.ui.user.UserMineActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class QuestionCommentActivity extends AppCompatActivity {
    /**
     * Rows currently shown; replaced by every page-1 load and appended to by each load-more.
     */
    private ArrayList<CommentInfo> commentList;
    private Context mContext;
    /**
     * Read from the "info" extra in initViews; every request and dialog uses its question id, and
     * the dialogs also use its author's user name.
     */
    private QuestionDetailInfo info;
    ListView mListView;
    ImageView mBtnBack;
    LinearLayout mBtnComment;
    SwipeToLoadLayout swipeToLoad;
    private CustomRefreshFooterView customRefreshFooterView;
    /**
     * Number of the last page loaded successfully, starting at 1; the next load-more asks for
     * pageCount + 1.
     */
    private int pageCount = 1;
    private int pageSize = 10;
    private CommentAdapter commentAdapter;
    private int total_rows;
    /**
     * Returned to the caller under "thanks" and "collect" on both exit paths.
     */
    private int thanksName = 0;
    private int collectName = 0;
    /**
     * Returned under "foucs" only by the on-screen back button; onBackPressed leaves it out.
     */
    private boolean changeFoucs = false;
    private LinearLayout returnNull;
    private LinearLayout returnMartch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_comment_page);
        mContext = this;
        initViews();
        bindListeners();
        getQuestionComments("default");
    }

    private void initViews() {
        info = (QuestionDetailInfo) getIntent().getSerializableExtra("info");
        mBtnBack = findViewById(R.id.question_detail_btn_back);
        mListView = findViewById(R.id.swipe_target);
        swipeToLoad = findViewById(R.id.swipeToLoad);
        customRefreshFooterView = findViewById(R.id.swipe_load_more_footer);
        mBtnComment = findViewById(R.id.question_detail_btn_comment);
        returnNull = findViewById(R.id.search_return_null);
        returnMartch = findViewById(R.id.return_martch);
        commentAdapter = new CommentAdapter(mContext,"question");
        mListView.setDividerHeight(0);
        // Zero divider height plus a fully transparent divider drawable removes the separator
        // lines between rows.
        mListView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
        mListView.setAdapter(commentAdapter);
    }

    private void bindListeners() {
        commentAdapter.setOnItemClick(new CommentAdapter.OnItemClick() {
            @Override
            public void onClick(View v, int position,String user_name) {
                // The reply dialog opens only when the user is logged in and the mobile-number
                // check passes. The clicked row's user_name goes to the dialog, and "@" plus the
                // question author's name is passed as the last argument.
                if (new YFUtils().isLogin(mContext) && new YFUtils().isBindMobileNumberNew(mContext)) {
                    CommentDialog commentDialog = new CommentDialog(mContext, R.style.CircleReleaseCustomDialog);
                    commentDialog.init("question", info.getQuestion_id(), user_name, new CommentDialog.Callback() {
                        @Override
                        public void onCallback(String commentNum) {
                            //评论成功回调
                            swipeToLoad.setLoadMoreEnabled(true);
                            // Clearing loadAll and resetting to page 1 lets the reload below start
                            // paging again. The "comment" type makes the response handler jump to
                            // the top of the list.
                            customRefreshFooterView.setLoadAll(false);
                            pageCount = 1;
                            getQuestionComments("comment");
                        }
                    }, "@" + info.getUser_info().getUser_name());
                    commentDialog.show();
                }
            }

            @Override
            public void onUserClick(View v, int position, String userUid) {
                Intent intent = new Intent();
                // A uid equal to the stored "mineuid" opens the user's own profile with no extras;
                // any other uid opens UserFriendsActivity with that uid and isCircle set to true.
                if (!SPUtils.get(mContext, "mineuid", "").equals(userUid)) {
                    intent.setClass(mContext, UserFriendsActivity.class);
                    intent.putExtra("uid", userUid);
                    intent.putExtra("isCircle", true);
                } else {
                    intent.setClass(mContext, UserMineActivity.class);
                }
                startActivity(intent);
            }
        });
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // getExtras is non-null here because this screen was started with the "info"
                // extra, which initViews reads. The counters are added to that same bundle, so the
                // caller gets back its own extras as well.
                Bundle bundle = intent.getExtras();
                bundle.putInt("thanks", thanksName);
                bundle.putInt("collect", collectName);
                bundle.putBoolean("foucs", changeFoucs);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh re-enables load-more and clears loadAll before refetching page 1, so
                // paging restarts from scratch.
                swipeToLoad.setLoadMoreEnabled(true);
                pageCount = 1;
                customRefreshFooterView.setLoadAll(false);
                getQuestionComments("default");
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With everything already loaded, no request is sent; the load-more spinner is
                // stopped after 1000 ms.
                if (customRefreshFooterView.getLoadAll()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoad.setLoadingMore(false);
                        }
                    }, 1000);

                } else {
                    // pageCount itself is left alone here. getCommentsMore increments it only on
                    // success, so a failed request retries the same page next time.
                    int pc = pageCount + 1;
                    getCommentsMore(pc);
                }
            }
        });
        mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new YFUtils().isLogin(mContext) && new YFUtils().isBindMobileNumberNew(mContext)) {
                    CommentDialog commentDialog = new CommentDialog(mContext, R.style.ReleaseCustomDialog);
                    commentDialog.init("question", info.getQuestion_id(), "", new CommentDialog.Callback() {
                        @Override
                        public void onCallback(String commentNum) {
                            //评论成功回调
                            swipeToLoad.setLoadMoreEnabled(true);
                            customRefreshFooterView.setLoadAll(false);
                            pageCount = 1;
                            getQuestionComments("comment");
                        }
                    }, "@" + info.getUser_info().getUser_name());
                    commentDialog.show();
                }
            }
        });
    }

    /**
     * Loads page pageCount into the list, replacing what was there. getType is "default" for the
     * initial load and refresh, and "comment" after a successful post. Errors and non-JSON
     * responses only stop the refresh spinner.
     */
    private void getQuestionComments(final String getType) {
        Map<String, String> params = new HashMap<>();
        params.put("question_id", info.getQuestion_id());
        params.put("page", pageCount + "");
        params.put("per_page", pageSize + "");
        HttpUtils.get(ConstantEntity.get_question_comment_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setRefreshing(false);
                L.iJsonFormat("TAG2332", "回复了啥=" + response);
                if (JsonUtils.IsJSONObject(response)) {
                    QuestionCommentRoot bean = JsonUtils.parseJSONObject(response, QuestionCommentRoot.class);
                    // An errno of 1 means success. Any other value shows the server's err text as
                    // a toast and keeps the current list.
                    if (bean.getErrno() == 1) {
                        commentList = bean.getRsm().getRows();
                        total_rows = bean.getRsm().getTotal_rows();
                        // A total smaller than one page means page 1 holds everything. For
                        // example, 7 rows with pageSize 10 marks loadAll at once. With exactly 10
                        // rows the flag stays clear; the next load-more fetches page 2 and then
                        // sets it.
                        if (total_rows < pageSize) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        commentAdapter.setList(commentList);
                        commentAdapter.notifyDataSetChanged();
                        int number = (commentList == null ? 0 : commentList.size());
                        // A null or empty list shows the search_return_null view and hides
                        // return_martch; any rows reverse the two.
                        if (number <= 0) {
                            returnNull.setVisibility(View.VISIBLE);
                            returnMartch.setVisibility(View.GONE);
                        } else {
                            returnNull.setVisibility(View.GONE);
                            returnMartch.setVisibility(View.VISIBLE);
                        }
                        number = commentList != null ? commentList.size() : 0;
                        // After posting a comment, the list jumps to its first row, just below any
                        // header views.
                        if (number > 0 && getType.equals("comment")) {
                            mListView.setSelection(mListView.getHeaderViewsCount());
                        }
                    } else {
                        Toast.makeText(mContext, bean.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Unlike the on-screen back button, this path does not add "foucs" to the result.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        bundle.putInt("thanks", thanksName);
        bundle.putInt("collect", collectName);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Fetches one further page and appends it; page is always pageCount + 1. Errors and non-JSON
     * responses only stop the load-more spinner.
     */
    private void getCommentsMore(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("question_id", info.getQuestion_id());
        params.put("page", page + "");
        params.put("per_page", pageSize + "");
        HttpUtils.get(ConstantEntity.get_question_comment_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeToLoad.setLoadingMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeToLoad.setLoadingMore(false);
                if (JsonUtils.IsJSONObject(response)) {
                    QuestionCommentRoot bean = JsonUtils.parseJSONObject(response, QuestionCommentRoot.class);
                    if (bean.getErrno() == 1) {
                        // pageCount moves forward only on success, so a failed page is asked for
                        // again on the next load-more.
                        pageCount++;
                        ArrayList<CommentInfo> commentInfos = bean.getRsm().getRows();
                        total_rows = bean.getRsm().getTotal_rows();
                        // With pageSize 10 and 25 rows, loading page 2 gives 20 < 25, so paging
                        // continues. Page 3 gives 30 >= 25 and sets loadAll, so later load-more
                        // gestures send no request.
                        if (pageCount * pageSize >= total_rows) {
                            customRefreshFooterView.setLoadAll(true);
                        }
                        // Appends to the list from the first load, starting an empty one if
                        // there is none.
                        if (commentList == null) {
                            commentList = new ArrayList<>();
                        }
                        commentList.addAll(commentInfos);
                        commentAdapter.setList(commentList);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, bean.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
